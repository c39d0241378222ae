/*
 * Receives the lifecycle callbacks of every activity in the app once registered with the
 * Application; only the resume callback acts, and the rest are left empty.
 */
package cn.calnevan.ybbframelibrary.trace.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.calnevan.ybbframelibrary.trace.YbbTracker;

/**
 * Attaches every screen that comes to the front to the tracker.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, not only the first, so a screen coming back to the front is
        // attached again, including views added since its last visit.
        YbbTracker.getInstantiate(activity).attachActivity(activity);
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
    }
}
