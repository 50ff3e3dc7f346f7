/*
 * Native form of the news screen: it inflates fragment_news2 and returns it as the fragment's
 * root, with no data loading or event handling here.
 */
package com.torvetec.feilinwebsocket.fragment.home;

import android.view.View;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;

/**
 * 新闻（纯原生 方式）
 */

public class NewsFragment2 extends BaseFragment {

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_news2, null);
        return rootView;
    }
}
