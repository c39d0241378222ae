/*
 * Configures the Retrofit setup inherited from YbbRetrofitHttpUtil: an interceptor that stamps
 * auth and device headers on every request, AES helpers for URLs, and a converter that decrypts
 * every response body into a String. There are two lazy singletons, a plain one and one that also
 * sends a gzip header, while getInstance(callback) builds a new object on each call that carries
 * its own header callback. The interceptor reads token, devID and the security code from inherited
 * fields at request time, so later changes to them reach the next request.
 */
package com.calnevan.ybbnetlibrary.net;

import android.text.TextUtils;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.calnevan.ybbnetlibrary.comm.WebCodeUtil;
import com.calnevan.ybbnetlibrary.comm.YbbLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitHttpUtil extends YbbRetrofitHttpUtil {

    private static volatile RetrofitHttpUtil retrofitHttpUtil;
    private static volatile RetrofitHttpUtil retrofitHttpGzipUtil;

    /**
     * @param callback retrofit 添加请求头的接口回调
     */
    public static RetrofitHttpUtil getInstance(RequestHeaderCallback callback) {
        // Not cached: each call returns a new instance, and its gzip flag is not set here.
        return new RetrofitHttpUtil(callback);
    }

    public static RetrofitHttpUtil getInstance() {
        if (retrofitHttpUtil == null) {
            synchronized (RetrofitHttpUtil.class) {
                if (retrofitHttpUtil == null) {
                    retrofitHttpUtil = new RetrofitHttpUtil();
                    // The plain and gzip singletons differ only in this flag, which decides
                    // whether the interceptor adds the compress header.
                    retrofitHttpUtil.gzip = false;
                }
            }
        }
        return retrofitHttpUtil;
    }

    public static RetrofitHttpUtil getInstanceForGzip() {
        if (retrofitHttpGzipUtil == null) {
            synchronized (RetrofitHttpUtil.class) {
                if (retrofitHttpGzipUtil == null) {
                    retrofitHttpGzipUtil = new RetrofitHttpUtil();
                    retrofitHttpGzipUtil.gzip = true;
                }
            }
        }
        return retrofitHttpGzipUtil;
    }

    public RetrofitHttpUtil() {

    }

    public RetrofitHttpUtil(RequestHeaderCallback callback) {
        headerCallback = callback;

    }


    @Override
    public void httpLog(String message) {
        // Logs through the error channel and substitutes a marker text when the message is empty.
        YbbLog.shareLog().showError(TextUtils.isEmpty(message) ? "httpRet-->空返回" : "httpRet-->" + message);
    }

    @Override
    public Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                // Existing values are removed first because addHeader appends, so without this a
                // header could carry two values.
                builder.removeHeader("Content-Type");
                builder.removeHeader("token");
                builder.removeHeader("devID");
                builder.removeHeader("timestamp");
                builder.removeHeader("securityCode");
                builder.removeHeader("version");

                // One timestamp feeds both the timestamp header and the MD5 input, so the two
                // always match; a timestamp of 12345 sends the header 12345 and hashes PRIVATE_KEY
                // followed by 12345.
                long timeMillis = System.currentTimeMillis();
                builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                builder.addHeader("timestamp", String.valueOf(timeMillis));
                if (gzip) builder.addHeader("compress", "gzip");
                // A null devID or token is sent as an empty value rather than being left out.
                builder.addHeader("devID", devID == null ? "" : devID);
                builder.addHeader("token", token == null ? "" : token);
                String checkSecurityCode = EncryptionTool.EncoderByMd5(WebCodeUtil.PRIVATE_KEY + timeMillis);
                // A non-empty preset mSecurityCode takes precedence over the computed hash.
                builder.addHeader("securityCode", !TextUtils.isEmpty(mSecurityCode) ? mSecurityCode : checkSecurityCode);

                // The version header is added only while the weak context is still alive.
                if (mWeakContext != null && mWeakContext.get() != null)
                    builder.addHeader("version", DeviceUtil.getAppVersionName(mWeakContext.get()));

                // The header callback runs after every built-in header is set, so it can override
                // or remove any of them.
                if (headerCallback != null) {
                    headerCallback.functionCallBack(builder);
                }
                return chain.proceed(builder.build());
            }
        };
    }

    @Override
    public String encrypt(String baseUrl) {
        // Returns an empty string, not the input, once the context has been cleared; decrypt below
        // works the same way.
        if (mWeakContext != null && mWeakContext.get() != null)
            return EncryptionTool.AES.encrypt(mWeakContext.get(), baseUrl);
        return "";
    }

    @Override
    public String decrypt(String baseUrl) {
        if (mWeakContext != null && mWeakContext.get() != null)
            return EncryptionTool.AES.decrypt(mWeakContext.get(), baseUrl);
        return "";
    }

    @Override
    public Converter.Factory getConverterFactory() {
        // Used for every response type, so it yields a String whatever type the service method
        // declares.
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                    Retrofit retrofit) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody body) throws IOException {
                        // Only with a live context is the body read in full and AES-decrypted;
                        // otherwise the body is never read and an empty string is returned.
                        if (YbbRetrofitHttpUtil.mWeakContext != null && YbbRetrofitHttpUtil.mWeakContext.get() != null) {
                            String string = body.string();
                            return EncryptionTool.AES.decrypt(YbbRetrofitHttpUtil.mWeakContext.get(), string);
                        }
                        return "";
                    }
                };
            }
        };
    }
}
