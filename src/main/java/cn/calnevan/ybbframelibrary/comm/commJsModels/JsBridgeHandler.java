/*
 * Abstract base for JS bridge actions: a subclass runs action() with the public jsData, activity
 * and function fields, and can register itself under a tag. A result later delivered through
 * handleCallbackOneTime reaches that handler's onCallBack once, and then the tag is dropped. The
 * registry is one static map shared by every handler.
 */
package cn.calnevan.ybbframelibrary.comm.commJsModels;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class JsBridgeHandler {
    private static Map<String,JsBridgeHandler> cacheBridgeHandler;
    public String jsData;
    public Activity activity;
    public CallBackFunction function;

    public static void registerBridgeHandler(String tag,JsBridgeHandler handler){
        if (cacheBridgeHandler == null){
            cacheBridgeHandler = new HashMap<String,JsBridgeHandler>();
        }
        cacheBridgeHandler.put(tag,handler);
    }

    public static void handleCallbackOneTime(String tag,Object obj,int requestCode){
        if (cacheBridgeHandler == null)return;
        JsBridgeHandler handler = cacheBridgeHandler.get(tag);
        if (handler == null)return;
        handler.onCallBack(obj,requestCode);
        clearBridgeHandler(tag);
    }

    public static void clearBridgeHandler(String tag){
        if (cacheBridgeHandler != null){
            cacheBridgeHandler.remove(tag);
        }
    }

    public abstract void action();
    public void onCallBack(Object obj,int requestCode){}

    protected String getCallBackJsonStr(String result){
        return getJsonData(result);
    }

    protected String getCallBackJson(String result, String errorCode){
        // Concatenates result unescaped, so result must already be JSON text; getJsonData instead
        // escapes result as a JSON string and fixes errorCode at "0".
        return "{\"result\":" + result + ", \"errorCode\":\"" + errorCode + "\"}";
    }

    public String getJsonData(String result){
        Gson gson = new Gson();
        Map<String,String> map = new HashMap<String,String>();
        map.put("result",result);
        map.put("errorCode","0");
        return gson.toJson(map);
    }
}
