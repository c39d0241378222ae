/*
 * Static entry points for JavaScript bridge messages from a WebViewActivity page.
 * filterOnInitBefore matches the raw text against fixed action names, acts directly on the
 * activity, and returns whether the message is consumed. CreateBridgeHandler parses the message as
 * JsData and returns a handler for the pay action only.
 */
package cn.calnevan.asean.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.vo.JsData;
import cn.calnevan.ybbframelibrary.comm.commJsModels.JsBridgeHandler;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.trace.TraceLog;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

/**
 *  交互处理工厂
 */
public class BridgeHandlerFactory {



    /**
     *  初始化WebView的时候，对某些功能的处理！
     */
    public static boolean filterOnInitBefore(String data,CallBackFunction function, WebViewActivity webViewActivity) {
        TraceLog.shareTraceLog().showError("JsBridgeHandler", data);
        // Matching is by substring in this order, so the first listed action found anywhere in the
        // text wins, and a null message falls through to false. Image actions store their tag and
        // callback on the activity so that a later result can answer through them.
        if (data != null && data.contains("device.notification.selectImg")) {
            webViewActivity.jsBridgeTag="device.notification.selectImg";
            webViewActivity.functionOnChooseImage=function;
            return true;
        }else if (data != null && data.contains("device.notification.chooseImage")) {
            webViewActivity.jsBridgeTag="device.notification.chooseImage";
            webViewActivity.functionOnChooseImage=function;
            return true;
        }else if (data != null && data.contains("device.notification.uploadImages")) {
            webViewActivity.jsBridgeTag="device.notification.uploadImages";
            webViewActivity.functionOnChooseImage=function;
            // Stores the tag and callback like the other image actions, but returns false.
            return false;
        }else if (data != null && data.contains("biz.navigation.hide")) {
            // Returns true without changing headView.
            return true;//隐藏导航
        }else if (data != null && data.contains("biz.navigation.show")) {
            webViewActivity.headView.setVisibility(View.VISIBLE);
            return true;//显示导航
        }else if (data != null && data.contains("biz.navigation.close")) {
            webViewActivity.finish();//关闭网页
            return true;
        }else if (data != null && data.contains("user.login")) {
            CommUtils.goLoginActivityAndClear(webViewActivity);
            webViewActivity.finish();
            return true;
        }else{
            return false;
        }
    }

    /**
     * 交互处理工厂
     *
     * @return 返回有不同出来逻辑的对象
     */
    public static JsBridgeHandler CreateBridgeHandler(Activity webViewActivity, String data, CallBackFunction function) {
        // Only handlerName decides which handler is created; the full data string goes to the pay
        // handler.
        String webHandlerName = new Gson().fromJson(data, JsData.class).getHandlerName();
        //界面逻辑处理类！
        if (TextUtils.equals(webHandlerName, "biz.util.pay")) {
            return new PayJsBridgeHandler(webViewActivity, function, data);
        }
        // Any other handler name yields null, so callers must check the result.
        return null;
    }




}
