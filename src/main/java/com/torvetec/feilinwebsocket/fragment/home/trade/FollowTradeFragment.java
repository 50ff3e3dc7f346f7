/*
 * Lists the chambers of commerce the user follows, loaded from the user chamber list API. The list
 * is requested each time the fragment becomes visible and on every pull-to-refresh. initList sends
 * a request with the offset, page and token, and followTrade_httpListener stops the spinner and
 * checks the response code. Code 444 or 443 opens a shared login dialog; code 0 replaces mDatas
 * and rebuilds the adapter; any other code shows the server message. Tapping a row opens
 * TradeDetailActivity with that chamber's id and name. The dialog can switch the parent
 * TradeFragment to its list tab or open the login screen.
 */
package com.torvetec.feilinwebsocket.fragment.home.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.LoginActivity;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.adapter.FollowTradeAdapter;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.FollowTradeInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.home.TradeFragment;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 关注的商会
 */

public class FollowTradeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built once when the fragment is created, from the base URL and the chamber list path.
     */
    private String get_user_chamberlst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_CHAMBERLST;

    private View mRootView;
    private ListView mListView;
    private SwipeRefreshLayout swipeRefresh;
    private List<FollowTradeInfo.DataBean.ChamberlstBean> mDatas;

    private AlertDialog dialog_login;
    private HomeActivity activity;
    /**
     * Sent as the OFFSET parameter on every request; nothing here changes it.
     */
    private int offset = 10;
    /**
     * Sent as PAGE; onRefresh resets it to 1 and nothing here moves it forward, so every request
     * asks for the same page.
     */
    private int page = 1;      //default 1

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_follow_trade, null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        activity = (HomeActivity) getActivity();

        return mRootView;
    }

    @Override
    public void initData() {

    }

    private void initList() {
        // The request is typed as FollowTradeInfo, so the listener gets the parsed object from
        // response.get(); the offset and page go in as parameters and the token as a header.
        Request<FollowTradeInfo> params = new JavaBeanRequest<>(get_user_chamberlst_url, FollowTradeInfo.class);
        params.add(MyConstants.OFFSET, offset);
        params.add(MyConstants.PAGE, page);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

        // The result comes back to followTrade_httpListener with what set to 100, which the
        // listener does not check.
        request(100, params, followTrade_httpListener, true);
    }

    HttpListener<FollowTradeInfo> followTrade_httpListener = new HttpListener<FollowTradeInfo>() {
        @Override
        public void onSucceed(int what, Response<FollowTradeInfo> response) {
            // The spinner is stopped before any other step, so it ends on every success path,
            // including the login prompts and error codes.
            swipeRefresh.setRefreshing(false);
            // The same response object is checked as a CommonData, so the login codes 444 and 443
            // are handled before the chamber-specific code is read.
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                FollowTradeInfo respInfo = response.get();
                int code = respInfo.getCode();

                // For any non-zero code that is not a login code, only a toast appears and the
                // list on screen keeps its previous data.
                if (code != 0) {
                    showToast(respInfo.getMsg());
                } else {
                    // The whole list is replaced rather than appended to, which fits page always
                    // being 1.
                    mDatas = respInfo.getData().getChamberlst();
                    setListData();
                }
            }


        }

        @Override
        public void onFailed(int what, Response<FollowTradeInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
            swipeRefresh.setRefreshing(false);
        }
    };

    private void setListData() {
        // A new adapter is built around mDatas on every load, so mDatas must already hold the new
        // list when this is called.
        FollowTradeAdapter followTradeAdapter = new FollowTradeAdapter(mContext, R.layout.item_follow_trade_fragment, mDatas);
        mListView.setAdapter(followTradeAdapter);
        followTradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入商会详情 存入: ID 和名称
                Logger.i(TAG,"ID: "+mDatas.get(position).getId());
                // The tapped position indexes mDatas directly, which matches the rows because the
                // adapter was built on this same list.
                String tradeId = mDatas.get(position).getId();
                String tradeName = mDatas.get(position).getName();
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.TRADE_ID, tradeId);
                bundle.putString(MyConstants.TRADE_NAME, tradeName);
                startActivity(bundle, TradeDetailActivity.class);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page is reset to 1 before the reload; the listener clears the spinner on both success
        // and failure.
        swipeRefresh.setRefreshing(true);
        page = 1;
        initList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The list is fetched again on every visibility change, so coming back to this tab always
        // reloads from the server.
        initList();
    }

    public boolean checkLogin(CommonData response, String msg) {
        boolean next = false;
        // Returns true only when the code is neither 444 nor 443. For example, code 444 shows the
        // expired-login message and returns false, so onSucceed skips the data.
        if (response.getCode() == 444) {
            String message = "您的登陆已过期,是否重新登陆?";
            showLoginAlertDialog(message);
        } else if (response.getCode() == 443) {
            String message = "登录后开启更多服务功能哦~";
            showLoginAlertDialog(message);
        } else {
            next = true;
        }
        return next;
    }

    public void showLoginAlertDialog(String message) {
        // The dialog is created once and reused; later calls show it again. A non-null message
        // replaces its text.
        if (dialog_login == null) {
            dialog_login = DialogUtils.createAlertDialogLogin(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first button dismisses the dialog and moves the parent to the chamber
                    // list tab; the second dismisses it and opens LoginActivity.
                    dialog_login.dismiss();
                    //转跳商会列表
                    toListTradeFragment();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_login.dismiss();
                    //转跳登陆
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            });
        } else {
            // Only an existing dialog is shown again here; the text is then replaced below when a
            // message is given.
            dialog_login.show();
        }
        if (message != null) {
            ((TextView) dialog_login.findViewById(R.id.tv_msg_dialog)).setText(message);
        }

    }

    private void toListTradeFragment() {
        // The cast requires this fragment to sit inside TradeFragment; move(1) selects the list
        // tab and also keeps it selected for the next onStart.
        TradeFragment fragment = (TradeFragment) getParentFragment();
        fragment.move(1);
    }

}
