package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

/**
 * Starts screens from the top activity of ActManager, or from the application with a new task when
 * no activity is open.
 */
public class ActivityUtils {

    public static void startActivity(Class<?> cls) {
        startActivity(null, cls);
    }

    public static void startActivity(Bundle extras, Class<?> cls) {
        Activity top = ActManager.getTopActivity();
        Context context = top != null ? top : GlobalUtils.getContext();
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every open activity and ends the app's process.
     */
    public static void AppExit(Context context) {
        ActManager.finishAll();
        Process.killProcess(Process.myPid());
    }
}
