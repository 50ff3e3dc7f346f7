/*
 * Shows a titled page of HTML in a WebView, taking the title and the content choice from the
 * launching intent. initData applies the WebView settings first. When the intent's TYPE is 5, it
 * fetches the content from the server and loads it once about_httpListener receives it. Any other
 * TYPE loads the intent's PROTOCOL_INFO text behind a small style header. The field data holds the
 * last content that was fetched.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.AboutInfo;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 协议
 */

public class ProtocolActivity extends BaseActivity {
    private String get_other_url = MyConstants.API.BASE_URL + MyConstants.API.GET_OTHER;
    private WebView mWebView;
    private String data;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webView);

    }

    @Override
    protected void initData() {
        String protocolInfo = getIntent().getStringExtra(MyConstants.PROTOCOL_INFO);
        String title = getIntent().getStringExtra(MyConstants.TITLE);
        getIntent().getStringExtra(MyConstants.WEB_DATA);
        // A missing TYPE gives -1, which takes the PROTOCOL_INFO branch like any value other than
        // 5.
        int type = getIntent().getIntExtra(MyConstants.TYPE, -1);
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(title);
        // The settings are applied before either branch loads content, so they are already in
        // effect for the first page.
        initWebViewSetting();
        if (type == 5) {
            initAboutInfo(type);
        } else
            initWebView(protocolInfo);
    }

    private void initWebView(String protocolInfo) {
        // This header caps images at 350 px wide and is placed in front of the intent's HTML. If
        // there is no PROTOCOL_INFO extra, Java string joining turns the null into the text
        // "null".
        String CSS_STYPE = "<head>" +
                "<style type=" + ">" +
                "img{max-width:350px !important;}" +
                "</style>" +
                "</head>";
        // HTMLURL is the base URL, so relative links and image paths in the text resolve against
        // it.
        mWebView.loadDataWithBaseURL(MyConstants.API.HTMLURL, CSS_STYPE + protocolInfo, "text/html", "utf-8", null);
    }

    private void initWebViewWithData(String data) {
        mWebView.loadData(data, "text/html", "utf-8");
    }

    /**
     * Used for fetched content. It adds no style header and no base URL, so the content is shown
     * as the server sent it.
     */
    public static void loadData(WebView webView, String htmlData) {
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    //WebView设置
    private void initWebViewSetting() {
        WebSettings webSettings_rule = mWebView.getSettings();
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings_rule.setLoadWithOverviewMode(true);
        // Both calls change the same settings object, and this later false is what stays, so
        // scripts remain off.
        webSettings_rule.setJavaScriptEnabled(false);
        // setMixedContentMode exists only from API 21, so the check keeps older devices from
        // calling it. Always allowing mixed content lets http resources load inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings_rule.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initAboutInfo(int type) {
        Request<AboutInfo> params = new JavaBeanRequest<>(get_other_url, AboutInfo.class);
        // Each type from 1 to 5 is sent with its own request id, 101 to 105, which the listener
        // receives back as what. Only type 1 passes true as the last argument, and any other type
        // sends no request.
        params.add(MyConstants.TYPE, type);
        switch (type) {
            case 1:
                request(101, params, about_httpListener, true);
                break;
            case 2:
                request(102, params, about_httpListener, false);
                break;
            case 3:
                request(103, params, about_httpListener, false);
                break;
            case 4:
                request(104, params, about_httpListener, false);
                break;
            case 5:
                request(105, params, about_httpListener, false);
                break;
            default:
        }
    }

    HttpListener<AboutInfo> about_httpListener = new HttpListener<AboutInfo>() {
        @Override
        public void onSucceed(int what, Response<AboutInfo> response) {
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                AboutInfo aboutInfo = response.get();
                // Ids 102 to 105 load the content; id 101 and any other id leave the page as it
                // is. initData requests only type 5, so only id 105 arrives from this class.
                switch (what) {
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                        data = aboutInfo.getData().getContent();
                        loadData(mWebView, data);
                        break;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<AboutInfo> response) {
            // On failure the message is shown and logged under TAG, and the page keeps whatever it
            // showed before.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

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
