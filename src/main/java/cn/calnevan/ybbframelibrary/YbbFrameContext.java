package cn.calnevan.ybbframelibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.calnevan.ybbwidgetlibrary.waiget.keyboard.CustomKeyboardManager;

import java.util.List;

public class YbbFrameContext {
    //单例
    public static YbbFrameContext interior;

    /**
     * 获取单例
     *
     * @return YbbFrameContext
     */
    public static YbbFrameContext shareSingle() {
        // Created lazily on the first call. interior is public, so other code can also replace it.
        if (interior == null) {
            interior = new YbbFrameContext();
        }
        return interior;
    }
    /**
     * 获取自定义键盘管理器
     *
     * @return CustomKeyboardManager
     */
    public CustomKeyboardManager getCustomKeyboardManager(Activity activity) {
        // Builds a new manager on every call; nothing is cached.
        return new CustomKeyboardManager(activity);
    }

    /**
     * 获取应用版本名称
     *
     * @param context 上下文
     * @return String
     */
    public String getAppVersionName(Context context) {
        // Stays "" if the package lookup throws. It is null if the package declares no
        // versionName.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * 判断app是否在前台，后台
     *
     * @param context
     * @return 1 表示前台 2，后台 3，其他
     */
    public int getAppSatus(Context context, String pageName) {
        // pageName is compared with package names. Returns 1 if the first task's top activity is
        // in that package, 2 if any of up to 20 tasks has it on top, and 3 otherwise (also when no
        // task, or no top activity, is visible to the caller).
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses =
                activityManager.getRunningTasks(20);//值越大获得信息越多
        if (!appProcesses.isEmpty() && appProcesses.get(0).topActivity != null
                && appProcesses.get(0).topActivity.getPackageName().equals(pageName)) {
            //app界面在前台运行
            return 1;
        }
        for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
            if (appProcess.topActivity != null && appProcess.topActivity.getPackageName().equals(pageName)) {
                //app在后台运行
                return 2;
            }
        }
        //app未在运行
        return 3;
    }

    /**
     * 发送广播
     *
     * @param context
     * @param action
     */
    public static void sendBroadcast(Context context, String action) {
        // Delivered only inside this process. Receivers must register with LocalBroadcastManager,
        // not with Context.registerReceiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        //定义广播
        Intent intent = new Intent(action);
        localBroadcastManager.sendBroadcast(intent);//发送广播
    }

    /**
     * 获取View所在的Activity
     * @param view
     * @return
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Unwraps base contexts until an Activity appears. Returns null once the chain reaches a
        // context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
