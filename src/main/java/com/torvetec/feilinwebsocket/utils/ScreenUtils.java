/*
 * Locks the given activity to portrait orientation by setting its requested screen orientation.
 */
package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenUtils {

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
