/*
 * Shows the members of one chamber, identified by the id passed in the launching intent, as a
 * paged list fetched from the chamber member endpoint. Two refresh layouts share the screen. One
 * wraps the list and drives both pull-to-refresh and load-more through its paging controller. The
 * other is shown only when there is nothing to list, and it supports refresh alone. Refresh and
 * load-more build the same request, tagged 104 or 105. The single response listener uses that tag
 * to replace or extend mDataList, switches between the two layouts, and tells each controller
 * which page comes next.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.TradeMemberAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.TradeMemberBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.view.refreshlayout.MyOnPagingController;
import com.torvetec.feilinwebsocket.view.refreshlayout.RefreshLayout;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TradeMemberActivity extends BaseActivity {
    private String mTradeId;
    private RecyclerView mRecyclerView;
    private TradeMemberAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RefreshLayout mSwipeRefresh;
    private RefreshLayout mSwipeRefreshForNoData;
    /**
     * Backs the adapter. A refresh replaces this reference with the list returned by the server,
     * and load-more appends into whatever list it currently holds.
     */
    private List<TradeMemberBean.DataBean> mDataList = new ArrayList<>();
    /**
     * The page sent with the next request, set by a controller before it calls in. It starts at 1,
     * so the first load asks for page 1.
     */
    private int mPage = 1;
    /**
     * Page size sent with every request, and also the threshold for deciding whether another page
     * may exist.
     */
    private int offset = 20;
    /**
     * Drives the list layout. A pull re-requests from the page number the controller gives, and
     * reaching the end fetches that page for appending.
     */
    private MyOnPagingController mOnPagingController = new MyOnPagingController() {
        @Override
        protected void onRefresh(int pageNum) {
            mPage = pageNum;
            doRefresh();
        }

        @Override
        protected void onNext(int pageNum) {
            mPage = pageNum;
            doMoreMemeberList();
        }
    };

    /**
     * Drives the empty-state layout, which only supports pull-to-refresh. Its onNext does nothing,
     * so no further pages are requested from it.
     */
    private MyOnPagingController mOnPagingController2 = new MyOnPagingController() {
        @Override
        protected void onRefresh(int pageNum) {
            mPage = pageNum;
            doRefresh();
        }

        @Override
        protected void onNext(int pageNum) {
        }
    };
    /**
     * Both request methods post to this one URL with the same parameters; only their request code
     * differs.
     */
    private String getChamberNumberUrl = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBER_MEMBER_DETAIL;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_trade_member;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // An empty id is used when the extras carry no trade id.
        mTradeId = bundle.getString(MyConstants.TRADE_ID, "");
        ((TextView) (findViewById(R.id.tv_title))).setText(R.string.member_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSwipeRefresh = (RefreshLayout) findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.theme_green, R.color.red_com, R.color.yellow_btn, R.color.gray_hint);
        mSwipeRefresh.setOnRefreshListener(mOnPagingController);
        mOnPagingController.setRefreshLayout(mSwipeRefresh);

        mSwipeRefreshForNoData = (RefreshLayout) findViewById(R.id.swipeRefresh_for_no_data);
        mSwipeRefreshForNoData.setColorSchemeResources(R.color.theme_green, R.color.red_com, R.color.yellow_btn, R.color.gray_hint);
        mSwipeRefreshForNoData.setOnRefreshListener(mOnPagingController2);
        mOnPagingController2.setRefreshLayout(mSwipeRefreshForNoData);

        mDataList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TradeMemberAdapter(this, mDataList);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The initial load uses code 104, so its result replaces the list rather than appending to
        // it.
        doRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Code 105 makes the listener append this page's items after the ones already shown.
     */
    private void doMoreMemeberList() {
        Request<TradeMemberBean> params = new JavaBeanRequest<>(getChamberNumberUrl, TradeMemberBean.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add(MyConstants.CHAMBER_ID, mTradeId);
        params.add(MyConstants.PAGE, mPage);
        params.add(MyConstants.OFFSET, offset);
        request(105, params, mTradeMemberBeanHttpListener, true);
    }

    private void doRefresh() {
        Request<TradeMemberBean> params = new JavaBeanRequest<>(getChamberNumberUrl, TradeMemberBean.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add(MyConstants.CHAMBER_ID, mTradeId);
        params.add(MyConstants.PAGE, mPage);
        params.add(MyConstants.OFFSET, offset);
        request(104, params, mTradeMemberBeanHttpListener, true);
    }


    HttpListener<TradeMemberBean> mTradeMemberBeanHttpListener = new HttpListener<TradeMemberBean>() {
        @Override
        public void onSucceed(int what, Response<TradeMemberBean> response) {
            TradeMemberBean tradeMemberBean = response.get();
            if (response.get().getCode() != 0) {
                showToast(tradeMemberBean.getMsg());
            } else {
                List<TradeMemberBean.DataBean> list = tradeMemberBean.getData();
                if (list != null && list.size() > 0) {
                    setNoDate(false);
                    // Tag 104 replaces the list wholesale; tag 105 adds the page's items to the
                    // end of the current list.
                    if (104 == what) {
                        mDataList = list;
                        mAdapter.setData(mDataList);
                    } else if (105 == what) {
                        mDataList.addAll(list);
                        mAdapter.setData(mDataList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "onSucceed: " + mAdapter.getItemCount());
                    // An empty refresh, or an empty page while nothing is shown yet, switches to
                    // the empty view. An empty load-more page keeps the items already loaded.
                    if (104 == what || mAdapter.getItemCount() == 0) {
                        mSwipeRefresh.setRefreshing(false);
                        setNoDate(true);
                    }
                }
                // The empty-state controller is always given the current page as the next one,
                // since it never loads more.
                mOnPagingController2.setPage(mPage, offset, mPage);
                // A short page ends paging. With offset 20, twenty items on page 1 pass 2 as the
                // next page, while seven items pass 1 again. A null list is treated the same as a
                // short one.
                if (list == null || list.size() < offset) {
                    mOnPagingController.setPage(mPage, offset, mPage);
                } else {
                    int next = mPage + 1;
                    mOnPagingController.setPage(mPage, offset, next);
                }
            }

        }

        @Override
        public void onFailed(int what, Response<TradeMemberBean> response) {
            // Errors end the load of both the list and the empty-state controller.
            mOnPagingController.setError();
            mOnPagingController2.setError();
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Exactly one of the two refresh layouts is visible at a time: true shows the empty-state
     * layout and false shows the list.
     */
    public void setNoDate(boolean b) {
        if (b) {
            mSwipeRefresh.setVisibility(View.GONE);
            mSwipeRefreshForNoData.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mSwipeRefreshForNoData.setVisibility(View.GONE);
        }
    }
}
