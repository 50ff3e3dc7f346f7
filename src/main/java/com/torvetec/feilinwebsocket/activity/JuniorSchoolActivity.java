/*
 * Lets the user choose a school and saves the choice as a preference. On start it requests the
 * school list with the stored token and fills the left tab list with the returned groups. It then
 * shows the first group's schools in the right list. Tapping a tab shows that group's schools.
 * Tapping a school, or submitting non-empty typed text, writes the name under MyConstants.C_SCHOOL
 * and closes the screen. mTabDatas is the one list shared by the tab adapter, the response handler
 * and the click handlers.
 */
package com.torvetec.feilinwebsocket.activity;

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
import com.torvetec.feilinwebsocket.bean.SchoolList;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class JuniorSchoolActivity extends BaseActivity {

    private ListView mTab_listView;
    private ListView mList_listView;
    private SchoolTabAdapter mTabAdapter;
    private SchoolListAdapter mListAdapter;
    private EditText mEt_input;
    private String[] tabData = {"初中"};
    private String[] listData = {"福清一中", "福清二中", "福清三中", "福清四中", "福清五中", "福清六中"};
    /**
     * This list object is passed to SchoolTabAdapter at construction, so the response handler
     * refills it in place instead of replacing it, and tab positions index straight into it.
     */
    private List<SchoolList.DataBean> mTabDatas = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        return R.layout.activity_junior_school;
    }

    @Override
    protected void initView() {
        mTab_listView = findViewById(R.id.listView_tab);
        mList_listView = findViewById(R.id.listView_list);
        mEt_input = findViewById(R.id.et_input);
        
    }

    @Override
    protected void initData() {


        // The shared header's title view is hidden on this screen, while the submit text in the
        // same header is shown and handled in onClick.
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        
        ((TextView) findViewById(R.id.tv_submit)).setText(R.string.submit);
        findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        
        mTabAdapter = new SchoolTabAdapter(this, mTabDatas);
        mTab_listView.setAdapter(mTabAdapter);

        mListAdapter = new SchoolListAdapter(this);
        mList_listView.setAdapter(mListAdapter);

        // The request is sent only after both adapters exist, because the response handler writes
        // into them.
        getSchoolList();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        mTab_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tab positions line up with mTabDatas indices, so the selected group's school
                // list replaces the right list's contents.
                mTabAdapter.setSelectItem(position);
                if (position == 0) {
                    mListAdapter.updateData(mTabDatas.get(0).getSchool());
                } else {
                    mListAdapter.updateData(mTabDatas.get(position).getSchool());
                }
            }
        });

        mList_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListAdapter.setSelectItem(position);
                // The adapter's current data is the school list of the selected tab, so the tapped
                // position indexes into that list.
                SchoolList.DataBean.SchoolBean bean = mListAdapter.getDatas().get(position);
                // Typed input in onClick is stored under the same key, so whichever path runs last
                // decides the saved school.
                SPUtils.putParam(MyConstants.C_SCHOOL, bean.getSchool());
                finish();
            }
        });
    }

    /**
     * This field initializer runs when the activity is constructed, so the URL is ready before
     * initData calls getSchoolList.
     */
    private String get_shcool_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SCHOOL_LIST;

    /**
     * 获取学校列表
     */
    private void getSchoolList() {
        Request<SchoolList> params = new JavaBeanRequest<>(get_shcool_url, SchoolList.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // TYPE is sent as 1 for this screen; the request id 100 is handed back to the listener as
        // "what".
        params.add(MyConstants.TYPE, 1);
        request(100, params, userInfo_httpListener, true);
    }

    HttpListener<SchoolList> userInfo_httpListener = new HttpListener<SchoolList>() {
        @Override
        public void onSucceed(int what, Response<SchoolList> response) {
            
            // SchoolList is used here as a CommonData, and the list is processed only when
            // checkLogin accepts the response.
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                
                SchoolList schoolList = response.get();
                // Only code 0 updates the lists; any other code leaves them unchanged with no
                // message.
                if (schoolList.getCode() == 0) {
                    mTabDatas.clear();
                    mTabDatas.addAll(schoolList.getData());
                    mTabAdapter.notifyDataSetChanged();
                    // The guard keeps get(0) from running on an empty result; in that case the
                    // right list keeps its previous contents.
                    if (mTabDatas.size()>0){
                        mListAdapter.updateData(mTabDatas.get(0).getSchool());
                    }
                }
            }
           
        }

        @Override
        public void onFailed(int what, Response<SchoolList> response) {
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
                // The text is trimmed before the check, so input of "  " becomes "" and triggers
                // the empty-input toast, and the screen stays open.
                String et_input = mEt_input.getText().toString().trim();
                if (TextUtils.isEmpty(et_input)) {
                    showToast("输入不能为空");
                    return;
                }
                SPUtils.putParam(MyConstants.C_SCHOOL, et_input);
                finish();
                break;
        }
    }
}
