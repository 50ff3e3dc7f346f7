/*
 * Opens a page in a WebView. It parses the "native_data" intent extra as a JSON object and loads
 * its "url" member after WebViewUtil applies its settings. The back icon closes the screen through
 * its own listener, so the activity-level onClick is empty.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.utils.WebViewUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        webView = (WebView) findViewById(R.id.webView);
        WebViewUtil.webViewSetting(webView);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String data = getIntent().getStringExtra("native_data");
        JsonObject object = new JsonParser().parse(data).getAsJsonObject();
        // Without a url member nothing is loaded and the view stays empty.
        if (object.get("url") != null) {
            String url = object.get("url").getAsString();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
