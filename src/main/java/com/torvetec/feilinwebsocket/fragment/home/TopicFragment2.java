/*
 * Native form of the topic screen: it inflates fragment_topic2 and returns it as the root view,
 * with no data loading or event handling here.
 */
package com.torvetec.feilinwebsocket.fragment.home;

import android.view.View;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;

/**
 * 热门话题（纯native 方式）
 */

public class TopicFragment2 extends BaseFragment {

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_topic2, null);
        return rootView;
    }
}
