// Stand-in for the QQ SDK's Tencent: no QQ app is reached; it keeps the last share request and reports it done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final String SHARE_TO_QQ = "QQ";
    public static final String SHARE_TO_QZONE = "QZONE";

    private volatile Bundle mLastShare;
    private volatile String mLastShareTarget;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Share results reach the listener when the share is made, so nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(SHARE_TO_QQ, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(SHARE_TO_QZONE, params, listener);
    }

    /** The parameters of the last share request, or null. */
    public Bundle getLastShare() {
        return mLastShare;
    }

    /** SHARE_TO_QQ or SHARE_TO_QZONE for the last share request, or null. */
    public String getLastShareTarget() {
        return mLastShareTarget;
    }

    private void share(String target, Bundle params, IUiListener listener) {
        mLastShareTarget = target;
        mLastShare = params;
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }
}
