/*
 * Shows the React Native page named News inside a fragment; it creates no native view and does not
 * override the launch options.
 */
package com.torvetec.feilinwebsocket.fragment.home;

import android.view.View;
import android.widget.FrameLayout;

import com.dranera.BaseReactFragment;

/**
 * 新闻（需使用RN 渲染）暂时没有做数据处理
 */

public class NewsFragment extends BaseReactFragment {

    private FrameLayout mContainer;

    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected String getMainPageName() {
        return "News";
    }
}
