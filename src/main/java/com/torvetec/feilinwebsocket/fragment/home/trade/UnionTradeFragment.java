/*
 * Shows the union's profile. Each time the fragment becomes visible it fetches the record; on
 * success it fills the address, contact and member text views, loads the picture with Glide and
 * renders the intro HTML in a WebView. initData configures that WebView. A response that fails the
 * login check or carries a non-zero code leaves all views unchanged.
 */
package com.torvetec.feilinwebsocket.fragment.home.trade;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.UnionTradeInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class UnionTradeFragment extends BaseFragment {
    private View mRootView;
    private WebView mWebView;
    private TextView mTv_address;
    private TextView mTv_contact;
    private TextView mTv_member;
    private ImageView mIv_img;
    /**
     * Built once from the base address and the path constant.
     */
    private String get_chamber_gsl_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBER_GSL;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_union_trade, null);
        mWebView = (WebView) mRootView.findViewById(R.id.webView);
        mIv_img = (ImageView) mRootView.findViewById(R.id.iv_img);
        mTv_address = (TextView) mRootView.findViewById(R.id.tv_address);
        mTv_contact = (TextView) mRootView.findViewById(R.id.tv_contact);
        mTv_member = (TextView) mRootView.findViewById(R.id.tv_member);
        return mRootView;
    }

    @Override
    public void initData() {
      initWebViewSetting();

    }


    /**
     * Sends the request with the login token as a header; results arrive in
     * unionTrade_httpListener.
     */
    private void initUnionTrade() {
        Request<UnionTradeInfo> params = new JavaBeanRequest<>(get_chamber_gsl_url, UnionTradeInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, unionTrade_httpListener, true);
    }

    HttpListener<UnionTradeInfo> unionTrade_httpListener = new HttpListener<UnionTradeInfo>() {
        @Override
        public void onSucceed(int what, Response<UnionTradeInfo> response) {
            BaseActivity  activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            // Continues only if checkLogin accepts the response; a non-zero code then shows the
            // server's message as a toast.
            if (activity.checkLogin(commonData, "")) {
                UnionTradeInfo unionTradeInfo = response.get();
                if (unionTradeInfo.getCode() != 0) {
                    showToast(unionTradeInfo.getMsg());
                } else {
                    UnionTradeInfo.DataBean.GslBean gslInfo = unionTradeInfo.getData().getGsl();
                    String address = gslInfo.getAddress();
                    mTv_address.setText(address);
                    String contact = gslInfo.getContact();
                    mTv_contact.setText(contact);
                    String member = gslInfo.getMember();
                    mTv_member.setText(member);
                    String pic = gslInfo.getPic();
                    // Glide is bound to the context cast to an Activity; bg_union is shown while
                    // the picture loads and again if loading fails.
                    Glide.with((Activity) mContext).load(pic)
                            .placeholder(R.drawable.bg_union)
                            .error(R.drawable.bg_union)
                            .centerCrop()
                            .into(mIv_img);
                    String intro = gslInfo.getIntro();
                    // Prepends a style block that caps intro images at 350px wide so they fit the
                    // view.
                    String CSS_STYPE = "<head><style type=>img{max-width:350px !important;}</style></head>";
                    // HTMLURL serves as the base, so relative links and image paths in the intro
                    // resolve against it.
                    mWebView.loadDataWithBaseURL(MyConstants.API.HTMLURL, CSS_STYPE + intro, "text/html", "utf-8", null);

                }
            }
        }

        @Override
        public void onFailed(int what, Response<UnionTradeInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void initWebViewSetting() {
        WebSettings webSettings_rule = mWebView.getSettings();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lays pages out zoomed out to fit the view's width.
        webSettings_rule.setLoadWithOverviewMode(true);
        webSettings_rule.setJavaScriptEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings_rule.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Keeps network images loading in the page.
        mWebView.getSettings().setBlockNetworkImage(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refetches on every visibility, so the views are refreshed each time the fragment is
        // shown.
        initUnionTrade();
    }

}
