// Plain stand-in for the push SDK (com.alibaba.sdk.android.push, not to be had).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
