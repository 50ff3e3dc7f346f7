/*
 * Three level methods each check the shared static flag before delegating to android.util.Log.
 */
package com.torvetec.feilinwebsocket.utils;

import android.util.Log;

/**
 * Log that writes only while isDebug is set.
 */
public class Logger {

    /**
     * Starts false, so nothing logs until some code sets it; the flag is public and
     * unsynchronized.
     */
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
