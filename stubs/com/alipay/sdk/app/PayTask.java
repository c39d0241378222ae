// Plain stand-in for the Alipay SDK (com.alipay.sdk, not to be had): with no Alipay here, no page
// URL is taken over as a payment, so nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
