/*
 * Fills a ListView with the industries in assets/industry.json and closes when a row or the back
 * icon is tapped. BaseActivity supplies the layout id and calls initView, initData and initEvent.
 * initData and initEvent both use mListView, so initView has to run first. The list parsed in
 * initData is kept in mDatas, so the click handler reads the name from the same rows the adapter
 * shows.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.IndustryAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.IndustryBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Industry picker over assets/industry.json. The picked name is passed back through SPUtils under
 * PROFESSION, not through an activity result.
 */
public class IndustryActivity extends BaseActivity {
    private ListView mListView;
    /**
     * The adapter is given this same list, so a click position indexes straight into it.
     */
    private List<IndustryBean.ItemBean> mDatas;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_industry;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择行业");
        mDatas = initJson();
        mListView.setAdapter(new IndustryAdapter(this, R.layout.item_industry, mDatas));
    }

    /**
     * Reads the asset line by line into one string and maps it onto IndustryBean with Gson. Line
     * breaks are dropped, which JSON text doesn't need. It returns the item list.
     */
    private List<IndustryBean.ItemBean> initJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("industry.json"), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            // Closing the outer reader also closes the asset stream it wraps. This only runs when
            // no read failed.
            bf.close();
        } catch (IOException e) {
            // A read failure is only printed, and parsing goes on with whatever text was read
            // before it.
            e.printStackTrace();
        }
        IndustryBean industryBean = new Gson().fromJson(stringBuilder.toString(), IndustryBean.class);
        return industryBean.getItem();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is written before finish, so it is already stored when this screen goes
                // away. The back icon path stores nothing.
                SPUtils.putParam(MyConstants.PROFESSION, mDatas.get(position).getName());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is wired to this listener in initEvent.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
