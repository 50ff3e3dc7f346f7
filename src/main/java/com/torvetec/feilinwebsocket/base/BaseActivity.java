/*
 * Base for screens that fixes the startup order in onCreate: portrait lock and shared request
 * queue, the subclass layout, a screen hook, status bar styling, then the initView, initData and
 * initEvent hooks, and last a connectivity broadcast receiver that onDestroy unregisters.
 * Subclasses send network calls through request, which tags each with one per-activity cancel sign
 * and wraps the callback in HttpResponseListener. checkLogin turns server codes 444 and 443 into a
 * reusable login dialog. A login chain stores tokens, fetches the user profile into preferences
 * and opens HomeActivity, and on HomeActivity the back key must be pressed twice within 2 s to
 * exit.
 */
package com.torvetec.feilinwebsocket.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.LoginActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.LoginInfo;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.HttpResponseListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.receiver.NetWorkReceiver;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.ScreenUtils;
import com.torvetec.feilinwebsocket.utils.StatusBar;
import com.torvetec.feilinwebsocket.utils.ToastUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Concrete subclasses must provide onClick, since this abstract class takes on
 * View.OnClickListener without defining it.
 */
public abstract class BaseActivity extends AppCompatActivity implements NetWorkReceiver.onNetWorkStataChangedListener, View.OnClickListener {

    private NetWorkReceiver mMyReceiver;
    private AlertDialog dialog_login;
    private AlertDialog dialog_inpu;
    /**
     * Taken from the runtime class, so logs from a subclass such as HomeActivity carry
     * "HomeActivity", not "BaseActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    /**
     * Starts at 0, so the first back press on HomeActivity always shows the hint toast, because
     * the current time minus 0 exceeds 2000.
     */
    private long mPreClickTime;

    private RequestQueue mQueue;
    /**
     * One object per activity set as the cancel sign on every request it sends, so all of them
     * share one sign in the queue.
     */
    private Object object = new Object();
    private int errorCode;
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_INFO;
    private String login_url = MyConstants.API.BASE_URL + MyConstants.API.LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any hook so mQueue is set before initData or another hook calls request.
        setBaseConfig();

        setContentView(setContentViewId());

        setScreen();
        // Assigned after setContentView and setScreen, so a setScreen override still sees mContext
        // as null; initView and later hooks see it set.
        mContext = this;

        //状态栏
        StatusBar.setSameColorStatusBar(this);
        StatusBar.setTransparentStatusBar(this);

        initView();
        initData();
        initEvent();
        // Registered after the hooks; network changes then reach onNetWorkStataChanged through the
        // listener set on the receiver.
        registerReceiver();
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mMyReceiver = new NetWorkReceiver();
        mMyReceiver.setOnNetWorkStataChangedListener(this);//创建自定义接口
        this.registerReceiver(mMyReceiver, intentFilter);
    }

    /**
     * 基本配置
     */
    private void setBaseConfig() {
        //竖屏
        ScreenUtils.setPortrait(this);
        Logger.isDebug = true;
        // The queue comes from the application object, so requests from every activity share that
        // one queue.
        mQueue = MainApplication.getInstance().getQuestQueue();
    }

    /**
     * 设置布局
     *
     * @return
     */
    protected abstract int setContentViewId();

    /**
     * 初始化屏幕设置
     */
    protected void setScreen() {
    }

    /**
     * 初始化view
     */
    protected void initView() {

    }

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 设置监听器
     */
    protected void initEvent() {

    }

    public void startActivity(Class<?> activity) {
        ActivityUtils.startActivity(activity);
    }

    public void startActivity(Bundle bundle, Class<?> activity) {
        ActivityUtils.startActivity(bundle, activity);
    }

    /**
     * 网络请求方法
     *
     * @param what
     * @param request
     * @param callback
     * @param isLoading
     * @param <T>
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback, boolean isLoading) {
        request.setCancelSign(object);
        // what is passed back to the callbacks to tell requests apart; isLoading is handed to
        // HttpResponseListener along with this activity.
        mQueue.add(what, request, new HttpResponseListener<T>(this, request, callback, isLoading));
    }

    /**
     * check登录
     *
     * @param response
     * @return true 成功，false 失败
     */
    public boolean checkLogin(CommonData response, String msg) {
        // 444 and 443 each show the login dialog with their own text and return false; every other
        // code, including other error codes, returns true and leaves handling to the caller.
        if (response.getCode() == 444) {
            String message = "您的登陆已过期,是否重新登陆?";
            showLoginAlertDialog(message);
            return false;
        } else if (response.getCode() == 443) {
            showLoginAlertDialog("登录后开启更多服务功能哦~");
            return false;
        } else {
            return true;
        }
    }

    public void showLoginAlertDialog(String message) {
        // The dialog is built once and reused; later calls show it again. A non-null message
        // replaces its text.
        if (dialog_login == null) {
            // The first button only dismisses; the second dismisses and then opens LoginActivity.
            dialog_login = DialogUtils.createAlertDialogLogin(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_login.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_login.dismiss();
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            });
        } else {
            dialog_login.show();
        }
        if (message != null) {
            ((TextView) dialog_login.findViewById(R.id.tv_msg_dialog)).setText(message);
        }
    }

    /**
     * login
     *
     * @param tel
     * @param passwd
     */
    private void login(String tel, String passwd) {
        // Posts the phone number and password under the TEL and PASSWD keys, sent with what 100
        // and without a loading indicator.
        Request<LoginInfo> params = new JavaBeanRequest<>(login_url, LoginInfo.class);
        params.add(MyConstants.TEL, tel);
        params.add(MyConstants.PASSWD, passwd);
        request(100, params, login_httpListener, false);
    }

    /**
     * login
     */
    HttpListener<LoginInfo> login_httpListener = new HttpListener<LoginInfo>() {

        @Override
        public void onSucceed(int what, Response<LoginInfo> response) {
            LoginInfo loginInfo = response.get();
            // Code 0 means success; both tokens are stored before initUserInfo sends its request,
            // which carries the token in a header.
            if (loginInfo.getCode() == 0) {
                Logger.i(TAG, "id: " + loginInfo.getData().getId());

                SPUtils.putParam(MyConstants.TOKEN, loginInfo.getData().getToken());
                SPUtils.putParam(MyConstants.RYIM_TOKEN, loginInfo.getData().getRyim_token());

                showToast(loginInfo.getMsg());
                initUserInfo();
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

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {

        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            UserInfo userInfo = response.get();
            UserInfo.DataBean.UserlistBean userlist = null;
            try {
                // If getData() throws, for instance on a null data block, the exception is caught
                // and userlist stays null.
                userlist = userInfo.getData().getUserlist();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo.getCode() == 0) {
                String avator_url = userlist.getAvatar();
                String name = userlist.getName();
                String tel = userlist.getTel();

                Uri uri;
                if (avator_url != null) {
                    uri = Uri.parse(avator_url);
                }

                // Name, phone, user id and avatar URL are kept in preferences under these keys for
                // later screens.
                SPUtils.putParam("username", name);
                SPUtils.putParam("phone", userInfo.getData().getUserlist().getTel());
                SPUtils.putParam(MyConstants.USER_ID, userlist.getId());
                SPUtils.putParam("avator_url", avator_url);

                // Finishing after the start removes this screen from the back stack, so back from
                // HomeActivity does not return here.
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

    private void initUserInfo() {
        Request<UserInfo> params = new JavaBeanRequest<UserInfo>(userInfo_url, UserInfo.class);
        // The profile request authenticates with the token header and shows loading, unlike the
        // login request.
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, userInfo_httpListener, true);
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onNetWorkStataChanged(String mNetWorkTypeName) {
        //网络切换
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        if (mMyReceiver != null) {
            this.unregisterReceiver(mMyReceiver);
        }
        // Dismissed so no window outlives the activity, and reset to null so a later call to
        // showLoginAlertDialog would build it again.
        if (dialog_login != null) {
            dialog_login.dismiss();
            dialog_login = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 双击退出app
     */
    @Override
    public void onBackPressed() {
        if (this instanceof HomeActivity) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // gives 1500, not above 2000, and exits; a press at 12500 ms instead would give 2500,
            // toast again and store 12500.
            if (System.currentTimeMillis() - mPreClickTime > 2000) { // 2秒钟内按下返回键，则退出程序
                showToast("再按一次,退出APP");
                mPreClickTime = System.currentTimeMillis();
            } else {
                ActivityUtils.AppExit(this);
            }
        } else {
            super.onBackPressed();
        }
    }
}
