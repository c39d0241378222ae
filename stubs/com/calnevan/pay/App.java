// Plain stand-in for the company payment SDK (com.calnevan.pay, not to be had): no payment service
// is here, so every payment answers unpaid (state 2).
package com.calnevan.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class App {
    public static final String UNPAID = "payment service unavailable";

    public static void pay(Context context, String payload, final CalnevanPayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCalnevanPayed(new CalnevanPayResponse(-1, 2, UNPAID));
            }
        });
    }
}
