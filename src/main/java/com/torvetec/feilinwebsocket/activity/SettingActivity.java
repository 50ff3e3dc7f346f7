/*
 * Settings menu with password, privacy and about entries, each opening its own screen, plus a back
 * button that closes this one. initEvent registers this activity for the four views, and onClick
 * routes each click by view id.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_setting;
    }
    @Override
    protected void initEvent() {
        // The four views share one listener, this activity. A new entry needs both a registration
        // here and a case in onClick, or its click does nothing.
        findViewById(R.id.tv_setPwd).setOnClickListener(this);
        findViewById(R.id.tv_setPrivacy).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_setting);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setPwd:
                startActivity(ResetPwdActivity.class);
                break;
            case R.id.tv_setPrivacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
        }
    }
}
