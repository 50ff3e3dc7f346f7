/*
 * Lists the activities of one chamber. initData reads the chamber id and requests a single page of
 * 10 entries with status 1. The response either fills the ListView through TradeDoingAdapter or
 * shows a default background image when no entries come back. Tapping an entry opens
 * ChamberActivity with that entry's id.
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

import java.util.List;

public class TradeDoingActivity extends BaseActivity {

    private String get_chamberdoinglst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBERDOINGLST;


    private String mTradeId;
    private ListView mListView;
    private List<TradeDoingInfo.DataBean.DoinglstBean> mDatas;

    /**
     * Page size and page number for the request. Neither value changes anywhere in this class, so
     * only page 1 with up to 10 entries is ever requested.
     */
    private int offset = 10;//每页数据
    private int page = 1; //页码
    private ImageView ivDefBg;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_trade_doing;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        ivDefBg = (ImageView) findViewById(R.id.ivDefBg);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_trade_doing);

        Bundle bundle = this.getIntent().getExtras();
        // getString without a default returns null when the extra is missing. That null is then
        // sent as the chamber id.
        mTradeId = bundle.getString(MyConstants.TRADE_ID);

        initList();
    }

    private void initList() {

        // 请求参数
        Request<TradeDoingInfo> params = new JavaBeanRequest<>(get_chamberdoinglst_url, TradeDoingInfo.class);
        params.add(MyConstants.OFFSET, offset);
        params.add(MyConstants.PAGE, page);
        params.add(MyConstants.STATUS, 1);
        params.add(MyConstants.CHAMBER_ID, mTradeId);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

        // 发起请求
        request(100, params, followTrade_httpListener, true);
    }

    HttpListener<TradeDoingInfo> followTrade_httpListener = new HttpListener<TradeDoingInfo>() {
        @Override
        public void onSucceed(int what, Response<TradeDoingInfo> response) {

            CommonData commonData = response.get();

            // Nothing changes on screen unless checkLogin accepts the response. A nonzero code
            // shows only the server message.
            if (checkLogin(commonData, "")) {
                TradeDoingInfo tradeDoingInfo = response.get();
                if (tradeDoingInfo.getCode() != 0) {
                    showToast(tradeDoingInfo.getMsg());
                } else {
                    mDatas = tradeDoingInfo.getData().getDoinglst();

                    //是否有数据
                    if (mDatas != null && mDatas.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        ivDefBg.setVisibility(View.GONE);
                        setListData();
                    } else {
                        mListView.setVisibility(View.GONE);
                        ivDefBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<TradeDoingInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // A new adapter is built over mDatas for each successful response, replacing any earlier
        // one.
        TradeDoingAdapter tradeDoingAdapter = new TradeDoingAdapter(mContext, R.layout.item_tradedoing_activity, mDatas);
        mListView.setAdapter(tradeDoingAdapter);
        tradeDoingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes mDatas directly, because the adapter was built over
                // that same list.
                String chamber_doing_id = mDatas.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.CHAMBER_DOING_ID, chamber_doing_id);
                startActivity(bundle, ChamberActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener. List taps go through the item
        // listener above.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
