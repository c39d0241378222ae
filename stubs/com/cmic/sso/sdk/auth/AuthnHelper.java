// Plain stand-in for the one-tap sign-in SDK (com.cmic.sso.sdk, not to be had): the sign-in
// service is absent, so every request is refused.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public static final String REFUSED = "200024";
    private static AuthnHelper sInstance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper();
        }
        return sInstance;
    }

    /**
     * Unlike the real SDK, this contacts no service and ignores both keys; the listener always
     * gets REFUSED.
     */
    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("resultCode", REFUSED);
                    result.put("desc", "one-tap sign-in unavailable");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onGetTokenComplete(result);
            }
        });
    }
}
