/*
 * Screen for sending a dynamic post. It sets the title and shows a submit button in the title bar,
 * and this activity is the click handler for submit and back. Only back has an action, which
 * closes the screen.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;

public class SendDynamicActivity extends BaseActivity {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_send_dynamic;
    }


    @Override
    protected void initView() {
        // The title bar's submit view is made visible here, before initEvent attaches the click
        // handler to it.
        findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_send_dynamic);
        Bundle bundle = getIntent().getExtras();
        bundle.getInt(MyConstants.SEND_DYNAMIC_TYPE, 0);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
