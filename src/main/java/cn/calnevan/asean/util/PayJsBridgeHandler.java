/*
 * Reads the params of the page's call from jsData, hands them to App.pay as a string, and answers
 * through the page's callback when the payment ends. The constructor fills the activity, callback
 * and data fields that action uses.
 */
package cn.calnevan.asean.util;

import android.app.Activity;

import cn.calnevan.ybbframelibrary.comm.commJsModels.JsBridgeHandler;

import com.calnevan.pay.App;
import com.calnevan.pay.CalnevanPayCallBack;
import com.calnevan.pay.CalnevanPayResponse;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A page's "biz.util.pay": pays the order of its params and answers the page with the outcome
 * {result: state, errorCode} (state 1 paid, 2 failed, 3 cancelled).
 */
public class PayJsBridgeHandler extends JsBridgeHandler {

    public PayJsBridgeHandler(Activity activity, CallBackFunction function, String data) {
        this.activity = activity;
        this.function = function;
        this.jsData = data;
    }

    @Override
    public void action() {
        JsonObject call = new JsonParser().parse(jsData).getAsJsonObject();
        JsonElement params = call.get("params");
        // A missing params gives an empty payload, and a string is passed without its quotes. An
        // object or array is passed as its JSON text, e.g. {"id":1} stays {"id":1}.
        String payload = params == null ? "" : params.isJsonPrimitive() ? params.getAsString() : params.toString();
        App.pay(activity, payload, new CalnevanPayCallBack() {
            @Override
            public void onCalnevanPayed(CalnevanPayResponse response) {
                // The numeric state code becomes the result string, e.g. 3 gives "3".
                function.onCallBack(getCallBackJson(String.valueOf(response.getStateCode()), response.getErrCode()));
            }
        });
    }
}
