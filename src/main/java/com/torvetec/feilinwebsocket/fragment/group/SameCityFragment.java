/*
 * A plain native screen: it inflates fragment_same_city and returns only its fl_my_group
 * FrameLayout as the fragment's root view. newInstance creates the fragment with an empty argument
 * bundle.
 */
package com.torvetec.feilinwebsocket.fragment.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;

/**
 * 同城工商联 (纯原生界面，需要时候可用)
 */

public class SameCityFragment extends BaseFragment {

    private FrameLayout mContainer;

    @Override
    protected View initView() {
        View sameCityFragmentView = View.inflate(mContext, R.layout.fragment_same_city, null);
        mContainer = (FrameLayout) sameCityFragmentView.findViewById(R.id.fl_my_group);

        // 从父布局移除，以便作为根视图返回
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // Android throws IllegalStateException when a view that already has a parent is added to
        // another parent, so the container has to be detached before it is returned.
        return mContainer;
    }

    public static SameCityFragment newInstance(String bundleUrl) {
        SameCityFragment fragment = new SameCityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
