/*
 * Counts started activities across the whole application from lifecycle callbacks. A change
 * between zero and one triggers the listener. Only onActivityStarted and onActivityStopped do
 * work.
 */
package com.common.library.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener when the application goes to the background (its last started activity
 * stops) and when it comes back to the foreground (an activity starts while none was started).
 */
public class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        void onBackground();

        void onForeground();
    }

    private final AppStateListener listener;
    /**
     * Number of activities started and not yet stopped.
     */
    private int startedActivities = 0;

    /**
     * Private: track() is the only way to make and register a tracker.
     */
    private AppStateTracker(AppStateListener listener) {
        this.listener = listener;
    }

    public static void track(Application app, AppStateListener listener) {
        app.registerActivityLifecycleCallbacks(new AppStateTracker(listener));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count. For example, A starts (0 to 1, onForeground),
        // then B starts (1 to 2, no call). When one activity opens another, the new one starts
        // before the old one stops, so the switch fires neither callback.
        if (startedActivities++ == 0) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count. Continuing the example, A stops (2 to 1, no call),
        // then B stops (1 to 0, onBackground).
        if (--startedActivities == 0) {
            listener.onBackground();
        }
    }

    /**
     * The remaining callbacks are required by the interface and deliberately empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
