/*
 * Password reset screen: it requests an SMS code with type 2, running the same 60-second button
 * countdown as registration, then validates the phone, code and new password before posting them
 * to the reset endpoint. A saved "phone" value prefills and locks the phone field. On code 0, it
 * stores the new token and IM token in SPUtils, sets MainApplication's mToken, and closes. Both
 * requests use what 100, but each has its own listener.
 */
package com.torvetec.feilinwebsocket.activity;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.ResetPwdInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PatternUtil;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ResetPwdActivity extends BaseActivity {
    private Button mBtn_verifyCode,
            mBtn_confirm;
    private TimeCount timer;
    private EditText mEt_smsCode,
            mEt_telPhone,
            mEt_pwd,
            mEt_pwd_repeat;
    /**
     * Set from the phone field on each verify-code tap and read by initSmsCode.
     */
    private String mTel;
    private String getSmsCode_Url = MyConstants.API.BASE_URL + MyConstants.API.GET_SMSCODE;
    /*
     重置密码url
     */
    private String reSetPwd_Url = MyConstants.API.BASE_URL + MyConstants.API.RESET_PASSWD;
    /**
     * SMS request type for password reset; registration sends 1.
     */
    private int type = 2;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        mBtn_verifyCode = (Button) findViewById(R.id.btn_verifyCode);
        mEt_smsCode = (EditText) findViewById(R.id.et_smsCode);
        mEt_telPhone = (EditText) findViewById(R.id.et_telPhone);
        mEt_pwd = (EditText) findViewById(R.id.et_pwd);
        mEt_pwd_repeat = (EditText) findViewById(R.id.et_pwd_repeat);
        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_resetPwd);
        // The "" default makes the comparison work on first use; a non-empty saved phone is shown
        // and locked.
        String phone = (String) SPUtils.getParam("phone","");
        if(!phone.equalsIgnoreCase("")){
            mEt_telPhone.setText(phone);
            // The field stays readable in code, so onClick and reSetPwd still take the prefilled
            // number.
            mEt_telPhone.setFocusable(false);//设置电话号码不可编辑
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_verifyCode).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtn_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                mTel = mEt_telPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mTel)) {
                    showToast("电话号码不能为空!");
                    return;
                }
                initSmsCode();
                timer = new TimeCount(60000, 1000);
                timer.start();
                break;
            case R.id.btn_confirm:
                reSetPwd();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /*
    重置密码
     */
    private void reSetPwd() {
        String tel = mEt_telPhone.getText().toString().trim();
        String pwd = mEt_pwd.getText().toString().trim();
        String pwd_repeat = mEt_pwd_repeat.getText().toString().trim();
        String smsCode = mEt_smsCode.getText().toString().trim();
        // The first failing check toasts its message and returns, so only one problem is reported
        // per tap; for example, a 5-character password like "12345" stops at the length check.
        if (TextUtils.isEmpty(tel)) {
            showToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("没有输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_repeat)) {
            showToast("没有设置新密码");
            return;
        }
        // The length is counted after trimming, so surrounding spaces do not count toward the 6
        // characters.
        if (pwd.length() < 6) {
            showToast("密码不能小于6位");
            return;
        }
        if (PatternUtil.isContainChinese(pwd)) {
            showToast("密码不能为中文");
            return;
        }
        if (!pwd.equals(pwd_repeat)) {
            showToast("两次密码输入不一致");
            return;
        }

        Request<ResetPwdInfo> params = new JavaBeanRequest<>(reSetPwd_Url, ResetPwdInfo.class);
        params.add(MyConstants.TEL, tel);
        // pwd_repeat equals pwd at this point, so either could be sent.
        params.add(MyConstants.PASSWD, pwd_repeat);
        params.add(MyConstants.SMS_CODE, smsCode);
        request(100, params, reSetPwd_httpListener, true);

    }

    HttpListener<ResetPwdInfo> reSetPwd_httpListener = new HttpListener<ResetPwdInfo>() {
        @Override
        public void onSucceed(int what, Response<ResetPwdInfo> response) {
            CommonData commonData =response.get();
            // The reply is handled only when BaseActivity's checkLogin returns true for it;
            // otherwise nothing is shown here.
            if(checkLogin(commonData,"")){
                // This is the same object as commonData, taken again with its specific type to
                // read code and data.
                ResetPwdInfo resetPwdInfo = response.get();
                if (resetPwdInfo.getCode() == 0) {
                    SPUtils.putParam(MyConstants.TOKEN, resetPwdInfo.getData().getToken());
                    SPUtils.putParam(MyConstants.RYIM_TOKEN, resetPwdInfo.getData().getRyim_token());
                    // The in-memory token is set as well as the stored one.
                    MainApplication.getInstance().mToken = resetPwdInfo.getData().getToken();
                    showToast(resetPwdInfo.getMsg());
                    // Both the server message and the fixed success text are toasted around
                    // finish.
                    finish();
                    showToast("重置密码成功");
                } else {
                    showToast(resetPwdInfo.getMsg());
                }
            }
        }


        @Override
        public void onFailed(int what, Response<ResetPwdInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(ResetPwdActivity.this.TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 获取短信验证码
     */
    private void initSmsCode() {
        Request<BaseBean> params = new JavaBeanRequest<>(getSmsCode_Url, BaseBean.class);
        // mTel was set from the field just before this call in onClick.
        params.add(MyConstants.TEL, mTel);
        params.add(MyConstants.TYPE, type);
        request(100, params, getSmsCode_httpListener, false);

    }

    /*
    短信验证码Listener
     */
    HttpListener<BaseBean> getSmsCode_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            BaseBean smsCodeInfo = response.get();

            showToast(smsCodeInfo.getMsg());
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(ResetPwdActivity.this.TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 验证码计时器
     */
    private class TimeCount extends CountDownTimer {
        // The button's own background, put back when the countdown ends.
        private final Drawable mBackground = mBtn_verifyCode.getBackground();

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        }

        /**
         * Same countdown display as registration: the button is locked and greyed each tick, and
         * whole seconds are shown, so 30999 ms reads "30秒".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mBtn_verifyCode.setClickable(false);//防止重复点击
            mBtn_verifyCode.setBackgroundResource(R.color.colorGrey6);
            mBtn_verifyCode.setText(millisUntilFinished / 1000 + "秒");


        }

        @Override
        public void onFinish() {
            mBtn_verifyCode.setText(R.string.getSmsCode_again);
            mBtn_verifyCode.setClickable(true);
            mBtn_verifyCode.setBackground(mBackground);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
