/*
 * Requests the user's trade list once when initData runs and shows it in a ListView. Tapping a row
 * opens TradeDetailActivity with that trade's id and name. The request carries the page-size and
 * page parameters (10 and 1) and the session token. A successful response is stored in mDatas and
 * wrapped in a new MyTradeAdapter. The click handler reads mDatas by row position, so that list
 * must match the adapter's.
 */
package com.torvetec.feilinwebsocket.fragment.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.adapter.MyTradeAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseMyContactFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyTradeInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 通讯录-我的交易-Fragment
 * A simple {@link Fragment} subclass.
 */
public class MyTradeFragment extends BaseMyContactFragment {

    private View mRootView;

    private ListView mListView;
    private List<MyTradeInfo.DataBean.ChamberBean> mDatas;

    private String get_user_chamberlst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_CHAMBERLST2;
    /**
     * Sent as request parameters and never changed here, so each request returns the same first
     * page.
     */
    private int offset = 10;
    private int page = 1;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_my_trade, null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        return mRootView;
    }

    @Override
    public void initData() {

        // The only trigger for the fetch in this class; no reload happens on visibility.
        initList();
    }

    private void initList() {

        Request<MyTradeInfo> params = new JavaBeanRequest<>(get_user_chamberlst_url,MyTradeInfo.class);
        params.add(MyConstants.OFFSET,offset);
        params.add(MyConstants.PAGE,page);
        params.addHeader(MyConstants.TOKEN,MainApplication.getInstance().getToken());
        // The what value 100 is not checked by the listener.
        request(100, params, followTrade_httpListener, true);
    }

    HttpListener<MyTradeInfo> followTrade_httpListener = new HttpListener<MyTradeInfo>() {
        @Override
        public void onSucceed(int what, Response<MyTradeInfo> response) {
            // Assumes the host activity is a BaseActivity, which provides checkLogin.
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData all = response.get();
            // Nothing below runs unless checkLogin returns true for the body.
            if (activity.checkLogin(all,"")) {

                MyTradeInfo data = response.get();
                // On a nonzero code only the server message is toasted; mDatas and the adapter
                // stay as before.
                if (data.getCode()!=0){
                    showToast(data.getMsg());
                }else {

                    // The click handler reads this list, so replacing it must be followed by
                    // building the adapter over it.
                    mDatas = data.getData().getChamber();

                    setListData();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<MyTradeInfo> response) {
            showToast("请求失败 : "+response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    private void setListData() {
        // Each successful response builds a fresh adapter with the trade row layout over the
        // current mDatas.
        MyTradeAdapter myTradeAdapter = new MyTradeAdapter(mContext, R.layout.item_my_trade_fragment, mDatas);
        mListView.setAdapter(myTradeAdapter);

        myTradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row position indexes mDatas directly, because the adapter was built over that
                // same list.
                String tradeId = mDatas.get(position).getId();
                String tradeName = mDatas.get(position).getName();
                Bundle bundleUpdate = new Bundle();
                bundleUpdate.putString(MyConstants.TRADE_ID,tradeId);
                bundleUpdate.putString(MyConstants.TRADE_NAME,tradeName);
                // The id and name travel in a Bundle under TRADE_ID and TRADE_NAME to the
                // inherited startActivity overload.
                startActivity(bundleUpdate,TradeDetailActivity.class);
            }
        });
    }

}
