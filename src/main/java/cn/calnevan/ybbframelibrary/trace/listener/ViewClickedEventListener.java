/*
 * Logs clicks by giving every clickable view in a screen's or fragment's view tree an
 * accessibility delegate that writes the page name and the view's id name to the trace log. A
 * single shared instance is used, and the trees are walked at the moment of the call.
 */
package cn.calnevan.ybbframelibrary.trace.listener;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import cn.calnevan.ybbframelibrary.trace.TraceLog;

/**
 * Records the clicks on the views of a screen or fragment in the trace log.
 */
public class ViewClickedEventListener {
    private static final ViewClickedEventListener INSTANCE = new ViewClickedEventListener();

    public static ViewClickedEventListener getInstance() {
        return INSTANCE;
    }

    public void setActivityTracker(Activity activity) {
        // The whole window, from the decor view down, is walked, so views outside the content area
        // are included.
        track(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    public void setFragmentTracker(Fragment fragment) {
        // A fragment with no view yet has nothing to walk.
        if (fragment.getView() != null) {
            track(fragment.getClass().getSimpleName(), fragment.getView());
        }
    }

    /**
     * Recurses through the tree depth-first; only views present now get a delegate, and any
     * delegate a view already had is replaced.
     */
    private void track(final String page, View view) {
        if (view.isClickable()) {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    // A click on a view sends TYPE_VIEW_CLICKED through its delegate, which is
                    // what makes this a click hook.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        // A view without an id is logged with an empty name, for example
                        // "MainActivity/".
                        String name = host.getId() == View.NO_ID ? "" : host.getResources().getResourceEntryName(host.getId());
                        TraceLog.shareTraceLog().showDebug("click", page + "/" + name);
                    }
                    // The event is still passed on, so accessibility services keep receiving it.
                    super.sendAccessibilityEvent(host, eventType);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(page, group.getChildAt(i));
            }
        }
    }
}
