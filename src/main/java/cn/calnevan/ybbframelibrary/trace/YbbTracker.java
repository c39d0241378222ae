/*
 * Installs click and lifecycle tracking once per process. The first getInstantiate call builds the
 * tracker, which registers an ActivityLifecycleListener on the Application. attachActivity and
 * attachFragment hand their targets to the ViewClickedEventListener singleton.
 */
package cn.calnevan.ybbframelibrary.trace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.calnevan.ybbframelibrary.trace.i.ITracker;
import cn.calnevan.ybbframelibrary.trace.listener.ActivityLifecycleListener;
import cn.calnevan.ybbframelibrary.trace.listener.ViewClickedEventListener;

import java.lang.ref.WeakReference;

public class YbbTracker implements ITracker {

    private static volatile ITracker mInstantiate;
    private volatile WeakReference<Context> mWeakContext;

    /**
     * Double-checked creation that locks on TraceIntentService.class. The context passed on later
     * calls is ignored once the instance exists.
     */
    public static ITracker getInstantiate(Context context) {
        if (mInstantiate == null) {
            synchronized (TraceIntentService.class) {
                if (mInstantiate == null) {
                    mInstantiate = new YbbTracker(context);
                }
            }
        }
        return mInstantiate;
    }

    /**
     * 入口方法
     */
    public static void initTracker(Application context) {
        getInstantiate(context);
    }

    /**
     * Each construction registers another lifecycle listener, because getActivityLifecycleListener
     * returns a new object each time.
     */
    public YbbTracker(Context context) {
        init(context);
    }

    // 注册Activity生命周期监听
    private void init(Context context) {
        // Only the application context is kept, weakly. Casting it to Application is required for
        // registering the callbacks.
        this.mWeakContext = new WeakReference<Context>(context.getApplicationContext());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(getActivityLifecycleListener());
    }

    @Override
    public void attachActivity(Activity activity) {
        ViewClickedEventListener.getInstance().setActivityTracker(activity);
    }

    @Override
    public void attachFragment(Fragment fragment) {
        ViewClickedEventListener.getInstance().setFragmentTracker(fragment);
    }

    @Override
    public ActivityLifecycleListener getActivityLifecycleListener() {
        return new ActivityLifecycleListener();
    }
}
