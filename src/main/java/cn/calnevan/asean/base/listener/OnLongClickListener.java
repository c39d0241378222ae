/*
 * Callback interface whose single method takes a View and returns a boolean.
 */
package cn.calnevan.asean.base.listener;

import android.view.View;

public interface OnLongClickListener {
    boolean OnLongClickListener(View view);
}
