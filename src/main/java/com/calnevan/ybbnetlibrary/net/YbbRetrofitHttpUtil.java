package com.calnevan.ybbnetlibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the base URL given to init. getNetApi reads typed JSON answers;
 * getNetApiByAutoConverter reads them through the subclass's converter. The session token is kept
 * in the "config" preferences, so it outlives the process: init reads it back for the first call.
 */
public abstract class YbbRetrofitHttpUtil {
    private static final String TOKEN = "token";

    public static String baseUrl;
    public static WeakReference<Context> mWeakContext;
    protected static String devID;
    protected static String token;
    protected static String mSecurityCode;

    protected boolean gzip;
    protected RequestHeaderCallback headerCallback;
    private OkHttpClient client;

    public static void init(String baseUrl, Context context) {
        YbbRetrofitHttpUtil.baseUrl = baseUrl;
        mWeakContext = new WeakReference<>(context);
        devID = DeviceUtil.getUniquePsuedoID();
        token = SharePreferenceHelper.getInstance(context).getValueByStringName(TOKEN);
    }

    public static void setToken(String newToken) {
        token = newToken;
        Context context = mWeakContext == null ? null : mWeakContext.get();
        if (context != null) {
            SharePreferenceHelper helper = SharePreferenceHelper.getInstance(context);
            if (TextUtils.isEmpty(newToken)) {
                helper.remove(TOKEN);
            } else {
                helper.saveToken(context, newToken);
            }
        }
    }

    public static String getToken() {
        return token;
    }

    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    public <T> T getNetApi(Class<T> service) {
        return retrofit(GsonConverterFactory.create()).create(service);
    }

    public <T> T getNetApiByAutoConverter(Class<T> service) {
        return retrofit(getConverterFactory()).create(service);
    }

    /**
     * Answers reach their callbacks on the main thread, as Retrofit gives them on Android; on any
     * other VM, this host's too, it would give them on OkHttp's threads.
     */
    private Retrofit retrofit(Converter.Factory converter) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client()).addConverterFactory(converter)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    /** One client for all the calls of this instance, so that they share its connections and threads. */
    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(getInterceptor());
            HttpLoggingInterceptor logging = HttpLoghelper.loggingInterceptor();
            if (logging != null) {
                builder.addInterceptor(logging);
            }
            client = builder.build();
        }
        return client;
    }

    public abstract void httpLog(String message);

    public abstract Interceptor getInterceptor();

    public abstract String encrypt(String text);

    public abstract String decrypt(String text);

    public abstract Converter.Factory getConverterFactory();
}
