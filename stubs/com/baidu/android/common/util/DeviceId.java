// Stand-in for the device id helper of the speech SDK (com.baidu.android.common.util, not served):
// a stable id of this install, and the phone's IMEI, which apps can no longer read ("").
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getIMEI(Context context) {
        return "";
    }
}
