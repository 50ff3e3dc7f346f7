package com.torvetec.feilinwebsocket.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A null context (a fragment already detached) uses the application.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context != null ? context : GlobalUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
