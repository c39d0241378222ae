/*
 * Holds an optional OkHttp logging interceptor that writes full request and response bodies to
 * Logcat under the tag RetrofitLog. install(true) creates a new one, install(false) only records
 * the flag and leaves any earlier interceptor in place, and unInstall clears it so
 * loggingInterceptor() returns null.
 */
package com.calnevan.ybbnetlibrary.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 功能描述： 用于http接口打印
 */

public class HttpLoghelper {

    public static boolean mIsActivation;

    public static void install(boolean isActivation) {
        mIsActivation = isActivation;
        if (mIsActivation) {
            loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("RetrofitLog", "retrofitBack = " + message);
                }
            });
//        HttpLoggingInterceptor.Level.BODY 包括请求头和请求体
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
    }

    public static void unInstall() {
        loggingInterceptor = null;
    }

    static HttpLoggingInterceptor loggingInterceptor;

    public static HttpLoggingInterceptor loggingInterceptor() {
        return loggingInterceptor;
    }

}
