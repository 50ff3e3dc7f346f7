package com.torvetec.feilinwebsocket.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

public class TabUtils {

    /**
     * Narrows the tab indicator: each tab gets an equal width and the given left and right margins
     * (dip) inside the tab strip.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        try {
            // the tab strip is the TabLayout's only child
            LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
            int left = DensityUtils.dip2px(tabs.getContext(), leftDip);
            int right = DensityUtils.dip2px(tabs.getContext(), rightDip);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View child = tabStrip.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
