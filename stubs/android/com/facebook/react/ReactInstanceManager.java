// Stand-in for React Native's ReactInstanceManager: builds the React context and its native modules once, with no JS engine, and tracks the host activity.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /** Builds the context on the calling thread the first time; later calls do nothing. */
    public synchronized void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
        }
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = context;
        // Listeners run here on the calling thread while this method's lock is held, whereas React
        // Native posts them to the UI thread.
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    /** A paused activity stays the current one, as in React Native. */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mCurrentActivity = null;
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
    }
}
