/*
 * Starts a RongIM connection with a token and handles the three connect callbacks by logging. Only
 * the token-rejected case does more, and only when the context passed in is a HomeActivity.
 */
package com.torvetec.feilinwebsocket.utils;

import android.content.Context;

import com.torvetec.feilinwebsocket.activity.HomeActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongYunUtil {

    private static final String TAG = "RongYunUtil";

    /**
     * Connects to the IM server with the token; a rejected token asks HomeActivity for a new one.
     */
    public static void connect(final Context context, String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Logger.e(TAG, "token incorrect");
                // For any other context the rejection is only logged, and no new token is
                // requested.
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).getNewRyToken();
                }
            }

            @Override
            public void onSuccess(String userId) {
                Logger.i(TAG, "connected: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(TAG, "connect error: " + errorCode);
            }
        });
    }
}
