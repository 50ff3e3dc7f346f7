/*
 * Adapts a NoHttp OnResponseListener to the app's HttpListener. It adds an optional loading dialog
 * around the request and user-facing toasts on failure. The dialog exists only when an activity
 * was given and isLoading was true; onStart shows it and onFinish dismisses it. A success is
 * passed straight through, while a failure is classified by exception type, logged, and then
 * passed on.
 */
package com.torvetec.feilinwebsocket.net;

import android.app.Activity;
import android.os.SystemClock;

import com.torvetec.feilinwebsocket.dialog.LoadingDialog;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.ThreadUtils;
import com.torvetec.feilinwebsocket.utils.ToastUtils;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    private String TAG = HttpResponseListener.class.getSimpleName();
    private Activity mActivity;
    private Request<?> mRequest;
    /**
     * Receives the forwarded results; when it is null, results are handled only here.
     */
    private HttpListener<T> callback;
    // 进度提示框
    private LoadingDialog mLoadingDialog;

    /**
     *
     * @param activity    context用来实例化dialog。
     * @param request     请求对象。
     * @param httpCallback 回调对象。
     * @param isLoading   是否显示加载框
     */
    public HttpResponseListener(Activity activity, Request<?> request, HttpListener<T> httpCallback, boolean isLoading) {
        this.mActivity = activity;
        this.mRequest = request;
        //isLoading控制是否显示加载框
        if (activity != null && isLoading) {
            //sleep2秒
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                }
            });
            mLoadingDialog=new LoadingDialog(activity,"正在加载中...");
        }

        this.callback = httpCallback;
    }

    /**
     * 开始请求, 这里显示一个dialog。
     */
    @Override
    public void onStart(int what) {
        // Skips showing the dialog over an activity that is finishing, since its window would have
        // no live owner, and avoids a second show if this listener starts again.
        if (mLoadingDialog != null && !mActivity.isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 结束请求, 这里关闭dialog。
     */
    @Override
    public void onFinish(int what) {
        // The isShowing check makes this a no-op when the dialog was never shown, for example
        // because the activity was finishing at onStart.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 成功后的回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败后的回调。
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        //网络没有连接 异常
        //请求超时  异常
        //找不到服务器 异常
        //URL错误  异常
        //缓存中找不到 该条请求
        Exception exception = response.getException();
        // The checks run in order, and only the first matching type picks the toast;
        // NotFoundCacheError shows nothing, and any other exception gets the generic message.
        if (exception instanceof NetworkError) {// 网络不好
            ToastUtils.showToast(mActivity, "请检查网络");
        } else if (exception instanceof TimeoutError) {// 请求超时
            ToastUtils.showToast(mActivity, "请求超时,网络不好或者服务器不稳定");
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            ToastUtils.showToast(mActivity, "未发现指定服务器,请切换网络后重试");
        } else if (exception instanceof URLError) {// URL是错的
            ToastUtils.showToast(mActivity, "URL有误");
        } else if (exception instanceof NotFoundCacheError) {
            //没有缓存大不了就是了
        } else {
            ToastUtils.showToast(mActivity, "未知错误");
        }

        // Logging and the callback happen for every failure, including the silent cache miss.
        Logger.e(TAG, "错误：" + exception.getMessage());

        if (callback != null) {
            callback.onFailed(what, response);
        }

    }
}
