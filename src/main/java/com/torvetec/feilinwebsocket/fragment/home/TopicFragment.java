/*
 * Shows the React Native page named Home inside a fragment and creates no native view of its own.
 */
package com.torvetec.feilinwebsocket.fragment.home;

import android.view.View;

import com.dranera.BaseReactFragment;

/**
 * 热门话题（使用RN 渲染）
 */

public class TopicFragment extends BaseReactFragment {

    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected String getMainPageName() {
        return "Home";
    }
}
