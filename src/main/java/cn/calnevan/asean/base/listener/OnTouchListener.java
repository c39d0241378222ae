/*
 * Callback interface taking a View and a MotionEvent, returning a boolean.
 */
package cn.calnevan.asean.base.listener;

import android.view.MotionEvent;
import android.view.View;

public interface OnTouchListener {

    boolean OnTouchListener(View view, MotionEvent motionEvent);

}
