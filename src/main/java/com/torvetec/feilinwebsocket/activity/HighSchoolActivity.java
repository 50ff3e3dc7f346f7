/*
 * Lets the user choose a school from a server list, or type one, and saves it in SPUtils under
 * G_SCHOOL before closing. ExactSearchResultActivity reads that key as a search filter. The stored
 * value is cleared when the screen opens, so leaving by back saves nothing. The server response
 * fills the left list with groups and the right list with the first group's schools. Tapping a
 * group swaps the right list; tapping a school, or submitting non-empty text, saves the value and
 * finishes.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.SchoolListAdapter;
import com.torvetec.feilinwebsocket.adapter.SchoolTabAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.SchoolBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HighSchoolActivity extends BaseActivity {

    private ListView mTab_listView;
    private ListView mList_listView;
    private EditText mEt_input;

    /**
     * These groups come from the server, and each group's getSchool list is what the right-hand
     * adapter shows.
     */
    private List<SchoolList.DataBean> mTabDatas = new ArrayList<>();
    private List<SchoolList.DataBean.SchoolBean> mList_list;

    private SchoolTabAdapter mTabAdapter;
    private SchoolListAdapter mListAdapter;

    /**
     * The endpoint is the base URL plus the school-list path.
     */
    private String get_shcool_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SCHOOL_LIST;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_high_school;
    }

    @Override
    protected void initView() {
        // The saved school is reset on entry. A back press then leaves it empty, and the search
        // request omits G_SCHOOL.
        SPUtils.putParam(MyConstants.G_SCHOOL, "");
        mTab_listView = (ListView) findViewById(R.id.listView_tab);
        mList_listView = (ListView) findViewById(R.id.listView_list);
        mEt_input = (EditText) findViewById(R.id.et_input);
    }

    @Override
    protected void initData() {
        // The shared title bar is reused here: the title is hidden and its submit text view is
        // shown as the confirm button.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_submit)).setText(R.string.submit);
        findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);

        mTabAdapter = new SchoolTabAdapter(this, mTabDatas);
        mTab_listView.setAdapter(mTabAdapter);

        // The school adapter starts empty and gets its data only when the response arrives.
        mListAdapter = new SchoolListAdapter(this);

        mList_listView.setAdapter(mListAdapter);

        getSchoolList();

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mTab_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped group is highlighted, and its school list replaces what the right
                // list shows.
                mTabAdapter.setSelectItem(position);
                if(position==0){
                    mListAdapter.updateData(mTabDatas.get(0).getSchool());
                }else{
                    mListAdapter.updateData(mTabDatas.get(position).getSchool());
                }

            }
        });
        mList_listView.setOnItemClickListener((new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListAdapter.setSelectItem(position);

                // The entry is read from the adapter's current data, so the index matches the
                // group now displayed.
                SchoolList.DataBean.SchoolBean bean = mListAdapter.getDatas().get(position);

                // The chosen school name is saved, and the screen closes right away.
                SPUtils.putParam(MyConstants.G_SCHOOL, bean.getSchool());
                finish();

            }
        }));

    }
    private void getSchoolList(){
        Request<SchoolList> params = new JavaBeanRequest<>(get_shcool_url, SchoolList.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // TYPE is sent as 2 on this request.
        params.add(MyConstants.TYPE, 2);
        request(100, params, userInfo_httpListener, true);
    }

    HttpListener<SchoolList> userInfo_httpListener = new HttpListener<SchoolList>() {
        @Override
        public void onSucceed(int what, Response<SchoolList> response) {

            CommonData temp = response.get();
            if (checkLogin(temp, "")) {
                SchoolList schoolList = response.get();
                // Only code 0 updates the lists; any other code is ignored without a message.
                if (schoolList.getCode() == 0) {
                    mTabDatas.clear();
                    mTabDatas.addAll(schoolList.getData());
                    mTabAdapter.notifyDataSetChanged();
                    // The size check stops get(0) from failing when the server returns no groups.
                    if(mTabDatas.size()>0){
                        mListAdapter.updateData(mTabDatas.get(0).getSchool());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<SchoolList> response) {
            // On failure the exception message is both shown in a toast and logged.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Input is trimmed, so whitespace-only text counts as empty and keeps the screen
                // open with a toast.
                String et_input = mEt_input.getText().toString().trim();
                if(TextUtils.isEmpty(et_input)){
                    showToast("输入不能为空");
                    return;
                }
                // The typed text is saved as the school as-is, the same way a tapped list entry
                // is.
                SPUtils.putParam(MyConstants.G_SCHOOL, et_input);

                finish();
                break;
        }
    }

    private List<SchoolBean.ItemBean> initJson() {
        /**
         * 第一步 获取json字符串
         * 通过AssetManager来获取文件输入流，然后通过缓存流读取
         * 最后append字符串
         */
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("school.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        /**
         * 第二步 使用gson将字符串转化为对应的对象
         */
        Gson gson = new Gson();
        SchoolBean temp = gson.fromJson(stringBuilder.toString(), SchoolBean.class);

        return temp.getItem();
    }


}
