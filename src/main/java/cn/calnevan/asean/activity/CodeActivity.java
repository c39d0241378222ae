/*
 * Shows the activity_code layout with the base class's top bar hidden and handles no input of its
 * own.
 */
package cn.calnevan.asean.activity;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;

public class CodeActivity extends BaseHardActivity {
    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    protected void init() {
        hideTopView();
    }
}
