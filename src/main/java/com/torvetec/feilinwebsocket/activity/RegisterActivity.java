/*
 * First step of registration: it collects a phone number and an SMS code and passes both in a
 * Bundle to RegisterActivity1. On start it fetches the type-5 about text, and the protocol link
 * forwards that text to ProtocolActivity. Tapping the verify-code button posts an SMS request and
 * starts a 60-second TimeCount that greys out and locks the button. The countdown is cancelled in
 * onDestroy. Each request goes through BaseActivity's request with a numeric what code, and the
 * listeners use that code to tell replies apart.
 */
package com.torvetec.feilinwebsocket.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.AboutInfo;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class RegisterActivity extends BaseActivity {
    private Button mBtn_verifyCode;
    /**
     * Built anew on each verify-code tap and null until the first tap, which is why onDestroy
     * checks it before cancelling.
     */
    private TimeCount timer;
    private EditText mEt_telPhone,
            mEt_smsCode;
    private String mTel,
            mSms_code;
    private String getSmsCode_Url = MyConstants.API.BASE_URL + MyConstants.API.GET_SMSCODE;
    private String get_other_url =MyConstants.API.BASE_URL + MyConstants.API.GET_OTHER;
    /**
     * Sent as the SMS request type; this screen sends 1, while the reset-password screen sends 2.
     */
    private int type = 1;
    /**
     * Protocol text filled by the what-105 reply; it stays null until that reply arrives, so
     * tapping the protocol link earlier passes null.
     */
    private String  data;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mBtn_verifyCode = (Button) findViewById(R.id.btn_verifyCode);
        mEt_telPhone = (EditText) findViewById(R.id.et_telPhone);
        mEt_smsCode = (EditText) findViewById(R.id.et_smsCode);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_register);
        // Type 5 is the about text that the protocol link later forwards.
        initAboutInfo(5);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.btn_verifyCode).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    /*
  关于信息
   */
    private void initAboutInfo(int type) {
        Request<AboutInfo> params = new JavaBeanRequest<>(get_other_url, AboutInfo.class);
        params.add(MyConstants.TYPE, type);
        // Each type maps to what = 100 + type; for example, 5 becomes 105. Only type 1 passes true
        // as the last argument, and a type outside 1 to 5 sends nothing.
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
        }
    }
    HttpListener<AboutInfo> about_httpListener = new HttpListener<AboutInfo>() {
        @Override
        public void onSucceed(int what, Response<AboutInfo> response) {
            AboutInfo aboutInfo = response.get();

            // Only what 105 is kept; replies for the other about types are ignored here.
            switch (what) {
                case 105:
                    data = aboutInfo.getData().getContent();
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<AboutInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(RegisterActivity.this.TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                // The number is only checked for being non-empty; its format is not checked before
                // the SMS request.
                mTel = mEt_telPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mTel)) {
                    showToast("电话号码不能为空!");
                    return;
                }
                initSmsCode();
                // 60000 ms with 1000 ms ticks gives a 60-second lock on the button.
                timer = new TimeCount(60000, 1000);
                timer.start();
                break;
            case R.id.tv_protocol:
                Bundle protocolBundle =new Bundle();
                // data may still be null if the about reply has not arrived or failed.
                protocolBundle.putString(MyConstants.WEB_DATA,data);
                protocolBundle.putString(MyConstants.TITLE, "用户协议");
                protocolBundle.putInt(MyConstants.TYPE, 5);
                startActivity(protocolBundle,ProtocolActivity.class);
                break;
            case R.id.btn_next:
                mTel = mEt_telPhone.getText().toString().trim();
                mSms_code = mEt_smsCode.getText().toString().trim();
                // Both fields must be non-empty, but the code is not checked here;
                // RegisterActivity1 sends it to the server with the register request.
                if (!TextUtils.isEmpty(mTel) && !TextUtils.isEmpty(mSms_code)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(MyConstants.TEL, mTel);
                    bundle.putString(MyConstants.SMS_CODE, mSms_code);
                    startActivity(bundle,RegisterActivity1.class);
                } else {
                    showToast("输入不能为空");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void initSmsCode() {
        // The phone number and type are posted under what 100, and the reply goes to
        // getSmsCode_httpListener.
        Request<BaseBean> params = new JavaBeanRequest<>(getSmsCode_Url, BaseBean.class);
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

            // The server message is toasted whatever its result, so a rejected number shows the
            // server's own text.
            showToast(smsCodeInfo.getMsg());
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(RegisterActivity.this.TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 验证码计时器
     */
    private class TimeCount extends CountDownTimer {
        // The button's own background, put back when the countdown ends.
        private final Drawable mBackground = mBtn_verifyCode.getBackground();

        /**
         * The countdown state lives in the CountDownTimer base; this class only maps ticks and the
         * finish onto the verify-code button.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        }

        /**
         * Each tick locks and greys the button and shows whole seconds left; integer division
         * turns 59500 ms into "59秒".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mBtn_verifyCode.setClickable(false);//防止重复点击
            mBtn_verifyCode.setBackgroundResource(R.color.colorGrey6);
            mBtn_verifyCode.setText(millisUntilFinished / 1000 + "秒");

        }

        /**
         * Unlocks the button and puts back the background captured when this TimeCount was built.
         */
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
