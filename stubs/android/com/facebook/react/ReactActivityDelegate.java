// Stand-in for React Native's ReactActivityDelegate: puts a ReactRootView for the component on its activity and passes the activity's lifecycle to the instance manager.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    void onCreate() {
        if (mMainComponentName != null) {
            ReactRootView rootView = new ReactRootView(mActivity);
            rootView.startReactApplication(reactInstanceManager(), mMainComponentName, getLaunchOptions());
            mActivity.setContentView(rootView);
        }
    }

    void onResume() {
        // React Native touches the instance manager here only when the host already has an
        // instance; this stub builds one on demand.
        reactInstanceManager().onHostResume(mActivity);
    }

    void onPause() {
        reactInstanceManager().onHostPause(mActivity);
    }

    void onDestroy() {
        reactInstanceManager().onHostDestroy(mActivity);
    }

    private ReactInstanceManager reactInstanceManager() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
