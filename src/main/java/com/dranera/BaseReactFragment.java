package com.dranera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.torvetec.feilinwebsocket.base.BaseFragment;

import javax.annotation.Nullable;

/**
 * Fragment that shows the React Native page named by getMainPageName on the app's shared
 * ReactInstanceManager, and passes the host activity's resume, pause and destroy on to it.
 */
public abstract class BaseReactFragment extends BaseFragment {

    private ReactRootView mReactRootView;
    /**
     * native_data (JSON) sent to the page by subclasses.
     */
    protected String data;

    /**
     * RN 页面名称
     */
    protected abstract String getMainPageName();

    /**
     * Initial props of the page; the login token by default.
     */
    @Nullable
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("token", MainApplication.getInstance().getToken());
        return bundle;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is started once and its root view is reused when the pager rebuilds the view.
        if (mReactRootView == null) {
            mReactRootView = new ReactRootView(mContext);
            mReactRootView.startReactApplication(getReactInstanceManager(), getMainPageName(), getLaunchOptions());
        } else if (mReactRootView.getParent() != null) {
            ((ViewGroup) mReactRootView.getParent()).removeView(mReactRootView);
        }
        return mReactRootView;
    }

    /**
     * Gives the page new props.
     */
    public void refreshData(Bundle bundle) {
        if (mReactRootView != null) {
            mReactRootView.setAppProperties(bundle);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        getReactInstanceManager().onHostResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReactRootView = null;
        getReactInstanceManager().onHostDestroy(getActivity());
    }
}
