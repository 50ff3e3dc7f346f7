/*
 * Trade campaign screen built around a SwipeRefreshLayout and a RecyclerView of TradeCampaign
 * rows. initData sets the title, wires back to onClick and makes this activity the refresh
 * listener. initRecyclerView attaches a CommonAdapter over mDatas, a vertical LinearLayoutManager
 * and item click hooks. onRefresh has no body, so a pull-down only shows the spinner.
 */
package com.torvetec.feilinwebsocket.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TradeCampaignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerview;
    public List<TradeCampaign> mDatas;
    private CommonAdapter<TradeCampaign> adapter;

    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefresh;


    @Override
    protected int setContentViewId() {
        return R.layout.activity_trade_campaign;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_trade_doing);
        findViewById(R.id.iv_back).setOnClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // These four colors cycle in the spinner while a refresh is in progress.
        swipeRefresh.setColorSchemeResources(R.color.theme_green, R.color.red_com, R.color.yellow_btn, R.color.gray_hint);
        // A pull-down gesture calls onRefresh on this activity.
        swipeRefresh.setOnRefreshListener(this);

    }

    private void initRecyclerView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // convert binds nothing, so each row shows item_list_trade_campaign as inflated.
        adapter = new CommonAdapter<TradeCampaign>(this, R.layout.item_list_trade_campaign, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, TradeCampaign item, final int position) {
            }
        };

        recyclerview.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        // The item click listener comes from MultiItemTypeAdapter, which CommonAdapter extends.
        // Both methods must be implemented.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back is the only view wired to this handler, in initData.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {

    }
}
