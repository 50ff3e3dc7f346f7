/*
 * Second step of registration: it reads the phone and SMS code passed from RegisterActivity, lets
 * the user pick a gender from an action sheet, and checks the name and password fields before
 * posting everything to the register endpoint. On a reply with code 0, it stores the token and the
 * IM token through SPUtils, opens LoginActivity and closes itself. mActionSheet holds the open
 * sheet from a selection until it is dismissed, so the back key closes the sheet rather than the
 * screen.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.RegisterBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PatternUtil;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class RegisterActivity1 extends BaseActivity implements ActionSheet.ActionSheetListener {
    private EditText mEt_name,
            mEt_pwd,
            mEt_pwd_repeat;
    private TextView mTv_sex;
    private String mTel,
            mSms_code;
    private String register_Url = MyConstants.API.BASE_URL + MyConstants.API.REGISTER;
    /**
     * mSex_sheet identifies which sheet a button click came from; mActionSheet is the sheet the
     * back key should dismiss.
     */
    private ActionSheet mActionSheet, mSex_sheet;
    /**
     * 1 means 男 (the default shown before any choice) and 2 means 女; these are the values sent as
     * GENDER.
     */
    private int gender = 1;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_register1;
    }

    @Override
    protected void initView() {
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_pwd = (EditText) findViewById(R.id.et_pwd);
        mEt_pwd_repeat = (EditText) findViewById(R.id.et_pwd_repeat);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_register);
        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to empty strings, and those are posted as they are.
        mTel = bundle.getString(MyConstants.TEL, "");
        mSms_code = bundle.getString(MyConstants.SMS_CODE, "");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_sex).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                // The theme is switched before the sheet is built so that the sheet is drawn in
                // that style.
                setTheme(R.style.ActionSheetStyleiOS7);
                mSex_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("男", "女")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.btn_confirm:
                requestRegister();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /*
    后台请求注册
     */
    private void requestRegister() {
        String name = mEt_name.getText().toString().trim();
        String pwd = mEt_pwd.getText().toString().trim();
        String pwd_repeat = mEt_pwd_repeat.getText().toString().trim();
        // Checks run in order: all three fields non-empty, then the password has no Chinese, then
        // both entries match. Unlike the reset screen, no minimum length is checked.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_repeat)) {
            if (PatternUtil.isContainChinese(pwd)) {
                showToast("密码不能为中文");
                return;
            }
            if (!pwd.equals(pwd_repeat)) {
                showToast("密码输入不一致");
                return;
            }
        } else {
            showToast("输入不能为空");
            return;
        }

        Request<RegisterBean> params = new JavaBeanRequest<>(register_Url, RegisterBean.class);
        params.add(MyConstants.TEL, mTel);
        params.add(MyConstants.SMS_CODE, mSms_code);
        params.add(MyConstants.GENDER, gender);
        params.add(MyConstants.PASSWD, pwd);
        params.add(MyConstants.NAME, name);
        // The log line carries the phone, SMS code, gender and name but not the password.
        Logger.i(TAG, "mTel" + mTel + "mSms_codesms_code"
                + mSms_code + "Gender" + gender + "name" + name);
        request(100, params, register_httpListener, false);

    }

    HttpListener<RegisterBean> register_httpListener = new HttpListener<RegisterBean>() {
        @Override
        public void onSucceed(int what, Response<RegisterBean> response) {
            RegisterBean registerInfo = response.get();
            // Only code 0 counts as success; any other code leaves the user on this screen with
            // the server message.
            if (registerInfo.getCode() == 0) {
                SPUtils.putParam(MyConstants.TOKEN, registerInfo.getData().getToken());
                SPUtils.putParam(MyConstants.RYIM_TOKEN, registerInfo.getData().getRyim_token());
                startActivity(LoginActivity.class);
                finish();
            }
            // This runs on both paths, so the server message is also shown after a successful
            // register closes the screen.
            showToast(registerInfo.getMsg());
        }

        @Override
        public void onFailed(int what, Response<RegisterBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(RegisterActivity1.this.TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // Cleared on every dismissal, whether cancelled or after a choice, so the back key then
        // finishes the activity.
        mActionSheet = null;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // Kept until the sheet has closed, so onBackPressed dismisses it instead of finishing.
        mActionSheet = actionSheet;
        // Index 0 maps to 男 (gender 1) and index 1 to 女 (gender 2); any other index leaves the
        // gender unchanged.
        if (actionSheet.equals(mSex_sheet)) {
            switch (index) {
                case 0:
                    mTv_sex.setText("男");
                    gender = 1;
                    break;
                case 1:
                    mTv_sex.setText("女");
                    gender = 2;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a sheet is tracked, back only dismisses it; the next back press finishes the
        // screen.
        if (mActionSheet != null) {
            mActionSheet.dismiss();
        } else {
            finish();
        }
    }
}
