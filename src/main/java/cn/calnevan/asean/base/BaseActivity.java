/*
 * Base for the app's activities: onCreate fixes the setup order and calls the subclass hooks,
 * onResume applies the user's saved language, and helpers launch other activities and show a
 * custom toast. All launches reuse the mIntent field, which starts as the intent that opened this
 * activity.
 */
package cn.calnevan.asean.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnevan.asean.R;
import cn.calnevan.asean.util.LanguageUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;

import com.jaeger.library.StatusBarUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {
    protected Intent mIntent;
    protected Toast toast;
    public MProgressDialog showWait;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incoming intent is kept so that later skipActivity calls carry its extras along to
        // the next screen.
        mIntent = this.getIntent();
        showWait = new MProgressDialog(this);
        if (mIntent == null)
            mIntent = new Intent();
        // Subclass hooks run in a set order: onGodCreate first, then the status bar is made
        // transparent, then init.
        onGodCreate(savedInstanceState);
        setStatusBar();
        init();
    }


    protected abstract void onGodCreate(Bundle savedInstanceState);

    protected abstract void init();

    @Override
    protected void onResume() {
        User user = UserUtil.getUser();
        // Language code 0 picks Chinese and 1 picks English; any other value leaves the locale as
        // it is.
        if (user.getLanguage() == 0) {
            LanguageUtil.changeCn(this);
        } else if (user.getLanguage() == 1) {
            LanguageUtil.changeEn(this);
        }
        super.onResume();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);

    }


    public void skipActivity(Class aClass) {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        // Only the target class of the shared intent changes, so extras set on it earlier are also
        // sent.
        mIntent.setClass(this, aClass);
        startActivity(mIntent);
    }

    public void skipActivity(Class aClass, int requestCode) {
        mIntent.setClass(this, aClass);
        startActivityForResult(mIntent, requestCode);
    }

    public void skipActivityFinish(Class aClass) {
        mIntent.setClass(this, aClass);
        startActivity(mIntent);
        // The current activity is finished just after the start call, so the new screen replaces
        // it on the back stack.
        finish();
    }

    public void skipActivityFinish(Class aClass, int requestCode) {
        mIntent.setClass(this, aClass);
        startActivityForResult(mIntent, requestCode);
        finish();
    }

    public void setBackground(int resId) {
        // The current layout must contain a view with id whole.
        findViewById(R.id.whole).setBackgroundDrawable(getResources()
            .getDrawable(resId));
    }

    public void showToast(String string) {
        // One Toast is created lazily and reused, so a new message replaces the current one.
        if (toast == null)
            toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout inflate = (LinearLayout) getLayoutInflater().inflate(R.layout
            .toast_cust, null);
        TextView viewById = (TextView) inflate.findViewById(R.id.text);
        viewById.setText(string);
        toast.setView(inflate);
        toast.show();
    }

    public Activity getContext() {
        return this;
    }
}
