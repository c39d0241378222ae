/*
 * On every broadcast it receives, it creates a WeChat API object without an app id and registers
 * this app with WeChat under WXEntryActivity.APP_ID.
 */
package cn.calnevan.asean.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnevan.asean.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp(WXEntryActivity.APP_ID);
    }
}
