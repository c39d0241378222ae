/*
 * A single-method callback that receives the View that was clicked.
 */
package cn.calnevan.ybbframelibrary.interfaces;

import android.view.View;

public interface EmptyViewClickListener {
    void onEmptyViewClick(View view);
}
