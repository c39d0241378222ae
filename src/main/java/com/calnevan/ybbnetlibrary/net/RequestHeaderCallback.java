/*
 * Lets callers add or change headers on each outgoing request's builder.
 */
package com.calnevan.ybbnetlibrary.net;

import okhttp3.Request;

public interface RequestHeaderCallback {
    void functionCallBack(Request.Builder builder);
}
