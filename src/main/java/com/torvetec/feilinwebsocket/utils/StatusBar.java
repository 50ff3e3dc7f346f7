package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the bar is transparent and the page's own top colour shows through it.
 */
public class StatusBar {

    /**
     * The page root keeps clear of the status bar, so its background fills the bar's area.
     */
    public static void setSameColorStatusBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
