// Plain stand-in for the push SDK (com.alibaba.sdk.android.push, not to be had): no push server is
// here; the account binding is only kept, and each call succeeds.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private String account;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("");
    }
}
