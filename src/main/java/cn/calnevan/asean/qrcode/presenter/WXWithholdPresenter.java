/*
 * Launches WeChat mini programs through the WeChat OpenSDK, either straight from values the caller
 * supplies or after asking the backend to create a charge. openMiniProgram is static and needs no
 * network: it builds and sends the launch request at once. launchMiniProgram posts the order form
 * with the user's token. Only when the server answers with code 10000 does it launch a fixed mini
 * program at the page path the server returned.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.content.Context;

import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.trace.TraceLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WXWithholdPresenter {

    /**
     * userName picks the mini program and path picks the page inside it. With isUrlDecode set, the
     * path is first percent-decoded as UTF-8, so "pages%2Findex" becomes "pages/index". Any
     * exception, such as an IllegalArgumentException from a malformed escape, ends the method with
     * no request sent.
     */
    public static void openMiniProgram(Context context, String userName, String path, String miniprogramType, boolean isUrlDecode){
        try{
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            if(isUrlDecode){
                req.path = java.net.URLDecoder.decode(path, "utf-8");
            }else {
                req.path = path;
            }

            // 2 = preview, 1 = test, 0 = release
            if ("WXMiniProgramTypePreview".equals(miniprogramType)){
                req.miniprogramType = 2;
            }else if("WXMiniProgramTypeTest".equals(miniprogramType)){
                req.miniprogramType = 1;
            }else if("WXMiniProgramTypeRelease".equals(miniprogramType)){
                req.miniprogramType = 0;
            }else {
                req.miniprogramType = 0;
            }
            api.sendReq(req);
        }catch (Exception e){

        }
    }

    /**
     * personId, payMerchantId, cityCode and appId go into a nested map under the extra key, and
     * the repay app id is fixed. The launch itself happens later, in the response callback.
     */
    public void launchMiniProgram(final Context context, String channel, String codeType,String orderNo,String payChannel
            ,String personId, String payMerchantId, String cityCode, String appId) {

        if (context instanceof BaseActivity)
            ((BaseActivity) context).showProgressDialog("跳转中...");

        Map params = new HashMap<>();
        params.put("channel",channel);
        params.put("codeType",codeType);
        params.put("orderNo",orderNo);
        params.put("payChannel",payChannel);
        params.put("repayApp","YOUR_REPAY_APP_ID");
        Map<String,Object> extra = new HashMap<>();
        extra.put("personId", personId);
        extra.put("payMerchantId", payMerchantId);
        extra.put("cityCode", cityCode);
        extra.put("appId", appId);
        params.put("extra",extra);

        PostFormBuilder form = OkHttpUtils.post();
        form.addHeader("Authorization", UserUtil.getUser().getToken());
        form.url(Const.QRCODE_PAY_CHARGE_CREATE)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // getInteger returns an Integer that is unboxed for this comparison. A
                            // body with no code, or one that does not parse, therefore throws here
                            // and lands in the catch that shows the generic failure toast.
                            if(jsonObject.getInteger("code")==10000){
                                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = "YOUR_MINI_PROGRAM_ID";
                                // Unlike openMiniProgram, the path comes from the server's data
                                // field, is never URL-decoded, and uses the release type 0.
                                req.path = jsonObject.getString("data");
                                req.miniprogramType = 0;
                                api.sendReq(req);
                                TraceLog.shareTraceLog().showError("WXLaunchMiniProgram-->"+req.path);
                            }else{
                                IconToast.showFailMsg(jsonObject.getString("message"),context);
                            }
                        }catch (Exception e){
                            IconToast.showFailMsg("获取支付报文失败",context);
                        }

                        // The catch does not return, so this line runs after both branches and the
                        // dialog closes however the body was handled.
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).dismissProgressDialog();
                    }
                });
    }
}
