/*
 * Sends a ShareLink.DataBean to QQ, Qzone or WeChat. The QQ paths build one parameter Bundle and
 * post the SDK call to the activity's UI thread. The WeChat path builds a web-page message, loads
 * a square thumbnail with Glide synchronously and sends it through the application's WeChat API
 * object. wechatshare2 moves that blocking work to a worker thread.
 */
package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.ShareLink;

/**
 * Shares a link (title, content, pic, url) to QQ, Qzone or WeChat. Nothing happens while the link
 * is null (not loaded yet).
 */
public class ShareUtil {

    private static final String TAG = "ShareUtil";
    /**
     * Thumbnail edge in pixels; Glide centre-crops the picture to 150 by 150.
     */
    private static final int THUMB_SIZE = 150;

    public static void shareToQQ(final Activity activity, ShareLink.DataBean bean, final IUiListener listener) {
        if (bean == null) {
            return;
        }
        final Bundle params = qqParams(activity, bean);
        // Only the SDK call is posted to the UI thread, so these methods can be called from any
        // thread; the Bundle is built first, on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainApplication.getInstance().mTencent.shareToQQ(activity, params, listener);
            }
        });
    }

    public static void shareToQzone(final Activity activity, ShareLink.DataBean bean, final IUiListener listener) {
        if (bean == null) {
            return;
        }
        final Bundle params = qqParams(activity, bean);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainApplication.getInstance().mTencent.shareToQzone(activity, params, listener);
            }
        });
    }

    private static Bundle qqParams(Activity activity, ShareLink.DataBean bean) {
        // The app label from the package manager names the source app, and the same label joined
        // with the QQ app id fills the app-source field.
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Bundle params = new Bundle();
        params.putString(MyConstants.PARAM_TARGET_URL, bean.getUrl());
        params.putString(MyConstants.PARAM_TITLE, bean.getTitle());
        params.putString(MyConstants.PARAM_IMAGE_URL, bean.getPic());
        params.putString(MyConstants.PARAM_SUMMARY, bean.getContent());
        params.putString(MyConstants.PARAM_APPNAME, appName);
        params.putString(MyConstants.PARAM_APP_SOURCE, appName + MyConstants.QQ_appid);
        return params;
    }

    /**
     * Sends the link as a WeChat web page; scene 0 = chat, 1 = moments. Blocks while the thumbnail
     * loads, so it is called off the main thread.
     */
    public static void wechatshare(ShareLink.DataBean bean, int scene) {
        if (bean == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getContent();
        Bitmap thumb = loadThumb(bean.getPic());
        // A missing or failed thumbnail still sends the share, only without an image.
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction tag tells requests apart; two shares in the same millisecond
        // would get the same tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene value other than 0 goes to the timeline, so 2 or -1 also shares to moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The returned flag is only logged; a false result is not reported to the caller.
        boolean sent = MainApplication.getInstance().iwxapi.sendReq(req);
        Logger.i(TAG, "wechat share sent: " + sent);
    }

    /**
     * wechatshare on a worker thread.
     */
    public static void wechatshare2(final ShareLink.DataBean bean, final int scene) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                wechatshare(bean, scene);
            }
        });
    }

    private static Bitmap loadThumb(String pic) {
        // A null or empty pic skips loading entirely.
        if (TextUtils.isEmpty(pic)) {
            return null;
        }
        try {
            // into(w, h).get() waits on Glide's future; any exception here, interruption included,
            // is logged and yields null.
            return Glide.with(MainApplication.getInstance()).load(pic).asBitmap().centerCrop().into(THUMB_SIZE, THUMB_SIZE).get();
        } catch (Exception e) {
            Logger.e(TAG, "thumbnail failed: " + e.getMessage());
            return null;
        }
    }
}
