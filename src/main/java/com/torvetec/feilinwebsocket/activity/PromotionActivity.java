/*
 * Lists items for one chamber, whose id arrives in the launching intent's extras under TRADE_ID.
 * initData reads that id, and initList requests the list with fixed paging values. The answer
 * replaces the contents of mDatas and the adapter is refreshed; an empty result hides the list and
 * shows the placeholder image instead. Tapping a row opens ChamberActivity with that row's id
 * under CHAMBER_DOING_ID.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.TradeDoingAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.TradeDoingInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广圈子
 */

public class PromotionActivity extends BaseActivity {
    private String get_chamberdoinglst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBERDOINGLST;
    /**
     * Sent as the OFFSET and PAGE parameters. Nothing in this class changes them, so every call
     * sends the same values, 10 and 1.
     */
    private int offset = 10;
    private int page = 1;
    private ListView mListView;
    private ImageView ivDefBg;
    private TradeDoingAdapter tradeDoingAdapter;
    /**
     * The click handler indexes this list by row position, so it must hold the rows in the order
     * the adapter shows them.
     */
    private List<TradeDoingInfo.DataBean.DoinglstBean> mDatas = new ArrayList<>();
    private String mTradeId;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_promotion;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        ivDefBg = (ImageView) findViewById(R.id.ivDefBg);
        tradeDoingAdapter = new TradeDoingAdapter(mContext, R.layout.item_tradedoing_activity, mDatas);
        mListView.setAdapter(tradeDoingAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mDatas directly; tapping the third row, for example,
                // reads mDatas.get(2).
                String chamber_doing_id = mDatas.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.CHAMBER_DOING_ID, chamber_doing_id);
                startActivity(bundle, ChamberActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_trade_advice);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras() is used here without a
        // check.
        mTradeId = bundle.getString(MyConstants.TRADE_ID);
        initList();
    }

    private void initList() {

        Request<TradeDoingInfo> params = new JavaBeanRequest<>(get_chamberdoinglst_url, TradeDoingInfo.class);
        params.add(MyConstants.OFFSET, offset);
        params.add(MyConstants.PAGE, page);
        // STATUS is sent as the fixed value 2, together with the chamber id taken from the intent.
        params.add(MyConstants.STATUS, 2);
        params.add(MyConstants.CHAMBER_ID, mTradeId);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, followTrade_httpListener, true);
    }


    HttpListener<TradeDoingInfo> followTrade_httpListener = new HttpListener<TradeDoingInfo>() {
        @Override
        public void onSucceed(int what, Response<TradeDoingInfo> response) {
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                TradeDoingInfo tradeDoingInfo = response.get();
                // Once checkLogin has passed, code 0 means success. Any other code shows the
                // server's message and leaves the current list as it was.
                if (tradeDoingInfo.getCode() == 0) {
                    // Clearing before addAll makes the list hold only this answer's rows, never
                    // rows left over from an earlier load.
                    mDatas.clear();
                    mDatas.addAll(tradeDoingInfo.getData().getDoinglst());
                    // With zero rows, the list is hidden and ivDefBg is shown. With one or more
                    // rows, it is the other way round and the adapter is told to redraw.
                    if (mDatas != null && mDatas.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        ivDefBg.setVisibility(View.GONE);
                        setListData();
                    } else {
                        mListView.setVisibility(View.GONE);
                        ivDefBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(tradeDoingInfo.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<TradeDoingInfo> response) {
            // On failure the message is shown and logged under TAG, and the list keeps its earlier
            // rows.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // This is called only after mDatas has been refilled, so the adapter redraws from the new
        // rows.
        tradeDoingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }
}
