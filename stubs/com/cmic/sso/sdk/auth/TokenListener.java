// Plain stand-in for the one-tap sign-in SDK (com.cmic.sso.sdk, not to be had).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
