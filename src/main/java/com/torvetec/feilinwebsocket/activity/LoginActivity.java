/*
 * Signs the user in with phone number and password, then runs two follow-up requests that carry
 * the new token. login() checks the fields and posts the credentials. On code 0 the login listener
 * saves the token and the IM token to preferences and to MainApplication fields, then fires the
 * user-info and device-id requests. The user-info listener saves name, phone, id and avatar URL,
 * opens HomeActivity and closes this screen. Both the toolbar back button and the system back key
 * go to HomeActivity rather than just closing.
 */
package com.torvetec.feilinwebsocket.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.LoginInfo;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class LoginActivity extends BaseActivity {
    private EditText mEt_telPhone;
    private EditText mEt_pwd;
    /**
     * The three endpoint URLs are built once per instance from the shared base URL.
     */
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_INFO;
    private String login_url = MyConstants.API.BASE_URL + MyConstants.API.LOGIN;
    private String set_device_id = MyConstants.API.BASE_URL + MyConstants.API.SET_DEVICE_ID;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mEt_telPhone = findViewById(R.id.et_telPhone);
        mEt_pwd = findViewById(R.id.et_pwd);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_login);
    }

    private void login() {
        String tel = mEt_telPhone.getText().toString().trim();
        String passwd = mEt_pwd.getText().toString().trim();
        // Both fields are trimmed, so a whitespace-only phone number or password counts as empty
        // and no request is sent.
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(passwd)) {
            showToast("手机号或者密码不能为空");
            return;
        }
        Request<LoginInfo> params = new JavaBeanRequest<>(login_url, LoginInfo.class);
        params.add(MyConstants.TEL, tel);
        params.add(MyConstants.PASSWD, passwd);
        request(100, params, login_httpListener, false);
    }

    HttpListener<LoginInfo> login_httpListener = new HttpListener<LoginInfo>() {
        @Override
        public void onSucceed(int what, Response<LoginInfo> response) {
            LoginInfo loginInfo = response.get();
            // Code 0 means success; any other code only shows the server's message and leaves the
            // user on this screen.
            if (loginInfo.getCode() == 0) {
                Logger.i(TAG, "id: " + loginInfo.getData().getId());
                // The tokens go into preferences here, so they are saved beyond the in-memory
                // fields set just below.
                SPUtils.putParam(MyConstants.TOKEN, loginInfo.getData().getToken());
                SPUtils.putParam(MyConstants.RYIM_TOKEN, loginInfo.getData().getRyim_token());
                // The in-memory token is assigned before initUserInfo and setDeviceId run, and
                // both add getToken() as a header.
                MainApplication.getInstance().mToken = loginInfo.getData().getToken();
                MainApplication.getInstance().ryim_token = loginInfo.getData().getRyim_token();

                showToast(loginInfo.getMsg());
                // Two separate requests are fired back to back. Only the user-info response moves
                // on to HomeActivity; the device-id result has no part in navigation.
                initUserInfo();
                setDeviceId();

            } else {
                showToast(loginInfo.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<LoginInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void initUserInfo() {
        Request<UserInfo> params = new JavaBeanRequest<>(userInfo_url, UserInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, userInfo_httpListener, true);
    }

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            UserInfo userInfo = response.get();
            UserInfo.DataBean.UserlistBean userlist = null;
            // Exceptions from reading the nested data are caught and printed, which leaves
            // userlist null.
            try {
                userlist = userInfo.getData().getUserlist();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo.getCode() == 0) {

                //获取图片地址
                String avator_url = userlist.getAvatar();
                String name = userlist.getName();
                userlist.getTel();
                if (avator_url != null) {
                    Uri.parse(avator_url);
                }
                // The profile values are stored under the keys "username", "phone", USER_ID and
                // "avator_url" for other screens to read.
                SPUtils.putParam("username", name);
                SPUtils.putParam("phone", userInfo.getData().getUserlist().getTel());
                SPUtils.putParam(MyConstants.USER_ID, userlist.getId());
                SPUtils.putParam("avator_url", avator_url);
                // The user id is also kept on MainApplication so it can be read without going
                // through preferences.
                MainApplication.getInstance().user_id = userlist.getId();
                // This activity is finished after HomeActivity starts, so pressing back from Home
                // does not return to login.
                startActivity(HomeActivity.class);
                finish();
            } else {

                showToast(userInfo.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetPwd:
                startActivity(ResetPwdActivity.class);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    private void setDeviceId() {
        Request<CommonData> params = new JavaBeanRequest<>(set_device_id, CommonData.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // The push registration id for this context is sent as the device_id parameter of the
        // token-authenticated request.
        String registrationID = JPushInterface.getRegistrationID(this);
        params.add(MyConstants.device_id, registrationID);
        request(100, params, setDeviceIdListener, true);
    }

    //设置device_id
    HttpListener<CommonData> setDeviceIdListener = new HttpListener<CommonData>() {
        // A successful device-id update gives no feedback; only failures show a toast and a log
        // line.
        @Override
        public void onSucceed(int what, Response<CommonData> response) {
            
        }

        @Override
        public void onFailed(int what, Response<CommonData> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the toolbar back button.
        back();
    }

    /**
     * Leaving login always lands on HomeActivity, whatever screen launched this one.
     */
    private void back() {
        startActivity(HomeActivity.class);
        finish();
    }
}
