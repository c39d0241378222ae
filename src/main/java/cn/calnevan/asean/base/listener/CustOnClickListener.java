/*
 * Callback interface whose single method takes a View and returns nothing.
 */
package cn.calnevan.asean.base.listener;

import android.view.View;

public interface CustOnClickListener {
    void OnClickListener(View view);
}
