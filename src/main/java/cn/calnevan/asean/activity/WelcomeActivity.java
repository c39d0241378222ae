/*
 * Splash screen: shows the welcome layout without the top bar, waits 1500 ms, then opens
 * MainActivity and finishes, so back does not return here. onDestroy drops the pending runnable.
 */
package cn.calnevan.asean.activity;

import android.content.Intent;
import android.os.Handler;

import cn.calnevan.asean.MainActivity;
import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;

import com.jaeger.library.StatusBarUtil;

public class WelcomeActivity extends BaseHardActivity {
    private final Handler handler = new Handler();

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent over the welcome image.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected void init() {
        hideTopView();
        // The delay runs on the main thread's handler, which onDestroy clears.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIntent = new Intent();
                mIntent.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            }
        }, 1500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left (or made again) before its time opens no main screen.
        handler.removeCallbacksAndMessages(null);
    }
}
