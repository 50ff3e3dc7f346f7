package com.torvetec.feilinwebsocket.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranera.MainApplication;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.HttpResponseListener;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.ToastUtils;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Base page: builds its view through initView, then initData and initEvent, and reports
 * onVisible/onHidden when it is shown or hidden in a pager (setUserVisibleHint) or by hide/show.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    private boolean isFirstResume = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        initData();
        initEvent();
        return view;
    }

    /**
     * 初始化view
     */
    protected abstract View initView();

    /**
     * 初始化data
     */
    public void initData() {
    }

    /**
     * 设置监听器
     */
    public void initEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first time the page is on screen counts as becoming visible.
        if (isFirstResume) {
            isFirstResume = false;
            if (isShownToUser()) {
                onVisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pager that detaches this page makes a new view on its return: that counts as a first resume.
        isFirstResume = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onHidden();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden) {
                onHidden();
            } else {
                onVisible();
            }
        }
    }

    /**
     * True when this page and every parent page are the current, not hidden ones.
     */
    private boolean isShownToUser() {
        Fragment fragment = this;
        while (fragment != null) {
            if (!fragment.getUserVisibleHint() || fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    /**
     * 可见
     */
    protected void onVisible() {
    }

    /**
     * 不可见
     */
    protected void onHidden() {
    }

    /**
     * 网络请求方法
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback, boolean isLoading) {
        MainApplication.getInstance().getQuestQueue().add(what, request, new HttpResponseListener<T>(getActivity(), request, callback, isLoading));
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    public void startActivity(Class<?> activity) {
        ActivityUtils.startActivity(activity);
    }

    public void startActivity(Bundle bundle, Class<?> activity) {
        ActivityUtils.startActivity(bundle, activity);
    }
}
