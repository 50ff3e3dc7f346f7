/*
 * Lets the user choose a native place from a short tab list and a street list read from a bundled
 * JSON asset. The chosen place is saved in preferences, and the screen then closes. initData fills
 * both lists, using initJson for the streets, and initEvent wires up the clicks. The first tab
 * shows the streets. Any other tab saves a fixed value and finishes. Tapping a street saves
 * "city,street" under MyConstants.PLACE. mCityName carries the tab choice over to the street
 * listener.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.NativePlaceListAdapter;
import com.torvetec.feilinwebsocket.adapter.NativePlaceTabAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.NativeBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 籍贯选择
 */
public class NativePlaceActivity extends BaseActivity {
    private ListView mTab_listView;
    private ListView mList_listView;
    private NativePlaceListAdapter mListAdapter;
    private NativePlaceTabAdapter mTabAdapter;
    private List<String> mList_list, mTab_list;
    private String[] tabData = new String[]{"福清市", "其他"};
    /**
     * Starts as the first tab entry, so a street tapped before any tab click is still saved with a
     * city prefix.
     */
    private String mCityName = "福清市";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_native_place;
    }

    @Override
    protected void initView() {
        mTab_listView = (ListView) findViewById(R.id.listView_tab);
        mList_listView = (ListView) findViewById(R.id.listView_list);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_native_place);
        mTab_list = new ArrayList<>();
        mTab_list.addAll(Arrays.asList(tabData));

        mTabAdapter = new NativePlaceTabAdapter(this, mTab_list);
        mTab_listView.setAdapter(mTabAdapter);

        // The street click looks up names by position in this list, so it must stay in the same
        // order as the adapter rows.
        mList_list = initJson();
        mListAdapter = new NativePlaceListAdapter(this);
        mList_listView.setAdapter(mListAdapter);
        mListAdapter.updateData(mList_list);
    }

    /**
     * 从 assets 中的 native.json 读取籍贯列表
     */
    private List<String> initJson() {
        // Lines are joined without separators, which is harmless for JSON because line breaks are
        // only whitespace between tokens.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("native.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        NativeBean nativeBean = gson.fromJson(stringBuilder.toString(), NativeBean.class);
        return nativeBean.getItem();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        mTab_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTabAdapter.setSelectItem(position);
                mCityName = mTab_list.get(position);
                // Position 0 restores the street list. Any other position saves the fixed text
                // with no street, clears the list and closes the screen.
                if (position == 0) {
                    mListAdapter.updateData(mList_list);
                } else {
                    mListAdapter.clearData();
                    SPUtils.putParam(MyConstants.PLACE, "其他");
                    finish();
                }
            }
        });


        mList_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListAdapter.setSelectItem(position);
                String streetName = mList_list.get(position);
                Logger.i(TAG, mCityName + "," + streetName);
                // For example, city "A" and street "B" are stored as "A,B".
                SPUtils.putParam(MyConstants.PLACE, mCityName + "," + streetName);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registered in initEvent is handled here. Other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
