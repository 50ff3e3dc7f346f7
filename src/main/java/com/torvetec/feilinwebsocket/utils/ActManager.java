/*
 * Tracks live activities in one static list fed by lifecycle callbacks, which must be registered
 * with the Application before the list fills. Creation and resume move an activity to the end, and
 * destruction drops it. Lookups walk from the end backwards. The list has no locking; lifecycle
 * callbacks arrive on the main thread.
 */
package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of created activities, the last one on top.
 */
public class ActManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing first keeps the list free of duplicates.
            sActivities.remove(activity);
            sActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // the resumed one becomes the top
            sActivities.remove(activity);
            sActivities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Without this removal the list would keep destroyed activities and hold them in
            // memory.
            sActivities.remove(activity);
        }
    };

    /**
     * The top activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        // Walks from the end so the most recently created or resumed activity wins, skipping any
        // that are already finishing.
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void finishAll() {
        // Iterates a copy so the list can change during the loop without a
        // ConcurrentModificationException; the list is then cleared outright.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
