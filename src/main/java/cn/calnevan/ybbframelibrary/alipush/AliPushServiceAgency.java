/*
 * Sets up the cloud push SDK and manages which account receives pushes. initCloudChannel runs once
 * with the application context. On Android 8 and later it first registers a notification channel,
 * then starts the push service and registers the device, storing the device id in the static
 * deviceId field. bindAccount and unBindAccount use the same service that initCloudChannel
 * initializes, and they report neither success nor failure to their caller.
 */
package cn.calnevan.ybbframelibrary.alipush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.calnevan.ybbnetlibrary.comm.YbbLog;

/**
 * 阿里推动管理代理
 */
public class AliPushServiceAgency {

    /**
     * Starts empty. It is filled right after init and read again when registration succeeds, so
     * code that reads it early can see an old or empty value.
     */
    public static String deviceId = "";

    public static void initCloudChannel(Context applicationContext){
        //向系统注册推送频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // High importance lets notifications on this channel pop up on screen; the second
            // argument is the name users see in system settings.
            NotificationChannel channel = new NotificationChannel("ybb_android_notification_channel_10000", "爱南宁", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The first value is the delay before vibrating, and the rest alternate between on and
            // off: wait 100 ms, vibrate 200, pause 300, vibrate 400, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel that already exists with this id does not create a duplicate, so
            // calling this method on every app start is fine.
            notificationManager.createNotificationChannel(channel);
        }
        /**
         * 初始化推送服务
         */
        PushServiceFactory.init(applicationContext);

        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        // This reads the id before registration has finished, so it may not be final yet;
        // onSuccess reads it again.
        deviceId = pushService.getDeviceId();

        pushService.register(applicationContext,new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                // Success is logged through showError too, along with a pseudo-unique device id,
                // which keeps it visible at the error log level.
                YbbLog.shareLog().showError("init cloudchannel success  " + response +" "+ DeviceUtil.getUniquePsuedoID());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                YbbLog.shareLog().showError("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

    /*
    绑定账号名称
     */
    public static void bindAccount(String accountStr){
        // Both callbacks are empty, so a failed bind goes unnoticed and nothing is retried.
        PushServiceFactory.getCloudPushService().bindAccount(accountStr, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }


    public static void unBindAccount(){
        // As with bindAccount, the result of the unbind is not passed on.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }
}
