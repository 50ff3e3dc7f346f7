/*
 * Lets the user pick a region. The province list comes from the bundled citys.json asset, one list
 * shows province names and the other shows the entries of the chosen province, and tapping an
 * entry saves "province,entry" under MyConstants.CITY and closes the screen. A dialog lets the
 * user type a region instead, which is saved under the "country" key. Both keys are cleared on
 * start, so ConditionSearchResultActivity, which reads them in onResume, sees only what was chosen
 * in this visit. mCityPosition and mCityName carry the province choice from the first list's click
 * handler to the second's.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.CityListAdapter;
import com.torvetec.feilinwebsocket.adapter.CityTabAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CityBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CityActivity extends BaseActivity {
    private ListView mTab_listView,mList_listView;
    private List<CityBean.ProvinceBean> mTabDatas;
    public AlertDialog dialog_input;
    private CityTabAdapter mTabAdapter;
    private CityListAdapter mListAdapter;
    /**
     * Index into mTabDatas of the province whose entries fill the right list. It stays 0 until a
     * province is tapped, which matches the list that initData shows first.
     */
    private int mCityPosition;
    /**
     * Province name put before the saved entry. It keeps this initial value if the user picks an
     * entry without tapping a province first.
     */
    private String mCityName="北京";
    private RelativeLayout input_city;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initView() {
        mTab_listView = (ListView)findViewById(R.id.listView_tab);
        mList_listView = (ListView)findViewById(R.id.listView_list);
        input_city = (RelativeLayout)findViewById(R.id.input_city);
        // Clears both result keys so that the caller does not read back a region from an earlier
        // visit if the user leaves with back.
        SPUtils.putParam("country","");
        SPUtils.remove(MyConstants.CITY);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_city);
        mTabDatas = initJson();
        mTabAdapter = new CityTabAdapter(CityActivity.this,mTabDatas);
        mTab_listView.setAdapter(mTabAdapter);

        mListAdapter = new CityListAdapter(CityActivity.this);
        mList_listView.setAdapter(mListAdapter);
        //初始化显示第一个市列表
        mListAdapter.updateData(mTabDatas.get(0).getItem());
    }

    /**
     * Reads the asset line by line into one string and parses it with Gson. readLine drops the
     * line breaks, which JSON does not need between tokens. On IOException the trace is printed
     * and parsing goes on with whatever text was read.
     */
    private List<CityBean.ProvinceBean> initJson(){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("citys.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        CityBean cityBean = gson.fromJson(stringBuilder.toString(),CityBean.class);
        return cityBean.getProvince();

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTab_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTabAdapter.setSelectItem(position);//更改选中状态
                mListAdapter.updateData(mTabDatas.get(position).getItem());//更改列表数据
                // A newly chosen province's list starts with its first row marked, and nothing is
                // saved yet.
                mListAdapter.setSelectItem(0);//默认选中列表第一个item

                mCityPosition = position;
                mCityName = mTabDatas.get(position).getName();
            }
        });
        mList_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListAdapter.setSelectItem(position);
                // Looks the entry up through mCityPosition, not through the adapter. For example,
                // if province 1 named P was tapped and row 3 holds S, CITY becomes "P,S".
                String streetName = mTabDatas.get(mCityPosition).getItem().get(position);

                SPUtils.putParam(MyConstants.CITY,mCityName+","+streetName);
                finish();
            }
        });
        // The dialog is kept in dialog_input so that its button handlers and onDestroy can reach
        // it.
        input_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_input = DialogUtils.createAlertDialogInput(CityActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_input.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_input.dismiss();
                        // The input field lives in the window layout that DialogUtils gives the
                        // dialog, so it is looked up there and not in the activity.
                        EditText et_msg_dialog = (EditText) dialog_input.getWindow().findViewById(R.id.et_msg_dialog);
                        String s;
                        if (et_msg_dialog.getText()==null) {
                            s = "";
                        } else {
                            // Surrounding spaces are trimmed, so input made only of spaces counts
                            // as empty. On empty input the dialog closes and the picker stays
                            // open.
                            s = et_msg_dialog.getText().toString().trim();
                        }
                        // 保存手动输入的地区
                        if (!s.equalsIgnoreCase("")) {
                            SPUtils.putParam("country",s);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (dialog_input!=null) {
            dialog_input.dismiss();
        }
    }
}
