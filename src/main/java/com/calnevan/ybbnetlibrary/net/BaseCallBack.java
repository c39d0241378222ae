/*
 * Adapts Retrofit callbacks whose body is a ResponseInfo envelope into three outcomes: success
 * data, token timeout or error. Each outcome goes first to the subclass hook and then, if one is
 * configured, to the static GlobalProxy shared by every instance, so app-wide handling runs after
 * per-request handling. Both callback paths first return early when the context is missing or its
 * Activity is destroyed, then call stopReflash before dispatching.
 */
package com.calnevan.ybbnetlibrary.net;

import android.app.Activity;
import android.content.Context;

import com.calnevan.ybbnetlibrary.comm.NetWorkUtils;
import com.calnevan.ybbnetlibrary.comm.YbbLog;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<ResponseInfo<T>> {
    private Context mContext;
    /**
     * These are business codes compared with ResponseInfo.getCode, not HTTP status codes; they are
     * mutable statics, so changing one affects every callback.
     */
    public static int HTTP_RESPONSE_OK = 10000;//正常
    public static int HTTP_TOKEN_TIME_OUT = 20000;//token超时

    /**
     * Code set on the error envelope when a failure happens with no network connection.
     */
    public static final int NET_FAILURE = -400;


    /**
     * Null until a response or failure arrives; afterwards it holds the received body or a freshly
     * built failure envelope.
     */
    public ResponseInfo<T> responseInfo;

    //全局监听者，主要用于统一处理数据解析和展示
    public static GlobalProxy mGlobalProxy;
    /**
     * 配置全局监听者
     */
    public static void configGlobalProxy(GlobalProxy proxy){
        BaseCallBack.mGlobalProxy = proxy;
    }
    /**
     * Global counterpart of the subclass hooks; it takes plain Object arguments so one proxy can
     * serve callbacks of any data type.
     */
    public interface GlobalProxy {
        void parseDestInfo(Object destInfo);
        void showError(Object responseInfo);
        void tokenTimeOut();
    }

    public BaseCallBack(Context context) {
        this.mContext = context;
    }

    protected abstract void parseDestInfo(T destInfo);

    protected abstract void showError(ResponseInfo<T> responseInfo);

    /**
     * Hook run on every delivered response or failure before any outcome is dispatched; the
     * default does nothing.
     */
    public void stopReflash() {

    }

    protected void tokenTimeOut() {

    }


    @Override
    public void onResponse(Call<ResponseInfo<T>> call, Response<ResponseInfo<T>> response) {
        try {
            if(isContextDestroyed()){
                return;
            }
            stopReflash();
            responseInfo = response.body();
            ResponseInfo<T> recResponseInfo = response.body();
            if (recResponseInfo != null) {
                // With the default codes, a body code of 10000 passes the data payload, which may
                // itself be null, to parseDestInfo.
                if (HTTP_RESPONSE_OK==(recResponseInfo.getCode())) {
                    parseDestInfo(recResponseInfo.getData());
                    if (mGlobalProxy != null) {
                        mGlobalProxy.parseDestInfo(recResponseInfo.getData());
                    }
                } else if (HTTP_TOKEN_TIME_OUT==(recResponseInfo.getCode())) {
                    tokenTimeOut();
                    if (mGlobalProxy != null) {
                        mGlobalProxy.tokenTimeOut();
                    }
                } else {
                    // Any code other than the OK and timeout values, for example 500, hands the
                    // whole body to showError so the hook can read its message.
                    if (responseInfo == null) {
                        responseInfo = new ResponseInfo<T>();
                    }
                    showError(responseInfo);
                    if (mGlobalProxy != null) {
                        mGlobalProxy.showError(responseInfo);
                    }
                }
            } else {
                // A null body is treated as an error and reported with an empty envelope.
                YbbLog.shareLog().showError("BaseCallBack", "请求接口数据为空");
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo<T>();
                }
                showError(responseInfo);
                if (mGlobalProxy != null) {
                    mGlobalProxy.showError(responseInfo);
                }
            }
        } catch ( Exception e) {
        }
    }

    @Override
    public void onFailure(Call<ResponseInfo<T>> call, Throwable t) {
        try {
            if(isContextDestroyed()){
                return;
            }
            stopReflash();
            // A new envelope replaces any earlier body, so showError sees only this failure's
            // message.
            responseInfo = new ResponseInfo<T>();
            // Connectivity picks the outcome: with no network the envelope also gets NET_FAILURE,
            // otherwise only the retry message is set and the code keeps its default.
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                responseInfo.setMessage("当前网络不佳，请检查网络！");
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo<T>();
                }
                responseInfo.setCode(NET_FAILURE);
                showError(responseInfo);

            } else {
                responseInfo.setMessage("数据获取失败，请稍后重试！");
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo<T>();
                }
                showError(responseInfo);
            }
            if (mGlobalProxy != null) {
                mGlobalProxy.showError(responseInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null context counts as destroyed, so such a callback never dispatches; a context that is
     * not an Activity always counts as alive.
     */
    private boolean isContextDestroyed() {
        if(mContext == null){
            return true;
        }
        if(mContext != null && mContext instanceof Activity){
            return ((Activity) mContext).isDestroyed();
        }

        return false;
    }
}
