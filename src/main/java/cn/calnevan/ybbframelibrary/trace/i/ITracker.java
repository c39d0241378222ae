package cn.calnevan.ybbframelibrary.trace.i;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.calnevan.ybbframelibrary.trace.listener.ActivityLifecycleListener;

/**
 * Follows the screens of the app and the clicks in them.
 */
public interface ITracker {
    void attachActivity(Activity activity);

    void attachFragment(Fragment fragment);

    ActivityLifecycleListener getActivityLifecycleListener();
}
