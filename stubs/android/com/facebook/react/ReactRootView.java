// Stand-in for React Native's ReactRootView: no JS component renders here; it shows the component's name as plain text.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        TextView name = new TextView(getContext());
        name.setText(moduleName);
        addView(name);
        // Here the context is built before this returns; React Native builds it on a background
        // thread.
        reactInstanceManager.createReactContextInBackground();
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
    }
}
