// Stand-in for React Native's ReactContext: no JS runs here; it holds the native modules, the current activity and the events sent to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private static final String TAG = "ReactNative";

    private final List<NativeModule> mNativeModules = new CopyOnWriteArrayList<>();
    private final List<Pair<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();
    private volatile Activity mCurrentActivity;

    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    mEmittedEvents.add(Pair.create(eventName, data));
                    Log.i(TAG, "event to JS: " + eventName + " " + data);
                }
            };

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the instance manager for each module its packages create. */
    public void addNativeModule(NativeModule module) {
        mNativeModules.add(module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    /** Only the device event emitter is known; its events are kept (see getEmittedEvents) and logged. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        return jsInterface.cast(mEventEmitter);
    }

    /** The (name, data) pairs emitted to JS so far, oldest first. */
    public List<Pair<String, Object>> getEmittedEvents() {
        return mEmittedEvents;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }
}
