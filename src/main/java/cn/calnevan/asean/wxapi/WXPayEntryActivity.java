/*
 * Receives WeChat payment results and hands them to the payment callback kept in
 * WxPayCallBackActivity. onCreate, and onNewIntent when the activity is reused, pass the intent to
 * the WeChat API, which then calls onReq or onResp on this activity. onReq only logs. onResp acts
 * only on pay responses: it turns the WeChat error code into a CalnevanPayResponse, invokes the
 * waiting callback and closes the screen.
 */
package cn.calnevan.asean.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;

import com.calnevan.pay.CalnevanPayCallBack;
import com.calnevan.pay.CalnevanPayResponse;
import com.calnevan.pay.WxPayCallBackActivity;
import com.calnevan.ybbnetlibrary.comm.YbbLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WXPayEntryActivity
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;	//  = 0;    //成功
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_COMM;	//  = -1;	//错误
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;	//  = -2;	//用户取消
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_SENT_FAILED;	//  = -3;	//发送失败
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_AUTH_DENIED;	//  = -4;	//认证被否决
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_UNSUPPORT;	//  = -5;	//不支持错误
 * com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_BAN;	//  = -6;	//不支持错误
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private String TAG = "WXPayEntryActivity";

    /**
     * Public and static; onResp overwrites it with the callback from WxPayCallBackActivity and
     * sets it back to null before returning.
     */
    public static CalnevanPayCallBack calnevanPayCallBack;
    private IWXAPI iwxapi; //微信API

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent. iwxapi already exists here
        // because onCreate runs before any new intent is delivered.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        iwxapi = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        iwxapi.handleIntent(intent, this);
    }

    //请求回调
    @Override
    public void onReq(BaseReq baseReq) {
        YbbLog.shareLog().showError("WXPayEntryActivity->onReq->" + baseReq.toString());
        int type = baseReq.getType();
        String openId = baseReq.openId;
        String transaction = baseReq.transaction;
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        YbbLog.shareLog().showError("WXPayEntryActivity->onResp->" + baseResp.toString());
        // Responses of any other type skip the whole block, so neither the callback nor finish is
        // called for them.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            CalnevanPayResponse payResponse = null;
            // Codes 0, -1 and -2 build responses whose second value is 1, 2 and 3. For -1 the
            // WeChat code and message are passed, while -2 passes 0 along with the message. Any
            // other code, such as -3, leaves payResponse null, and the callback is then invoked
            // with null.
            switch (baseResp.errCode) {
                case 0:
                    payResponse = new CalnevanPayResponse(0, 1, null);
                    break;
                case -1:
                    payResponse = new CalnevanPayResponse(baseResp.errCode, 2, baseResp.errStr);
                    IconToast.showInfoMsg("微信账号登出、微信版本过低、其他异常等", WXPayEntryActivity.this);
                    finish();
                    break;
                case -2:
                    payResponse = new CalnevanPayResponse(0, 3, baseResp.errStr);
                    finish();
                    break;
            }
            // The callback is read from the shared static, invoked once, then both static
            // references are cleared so a later result cannot reach it again. A result that no
            // payment of this process waits for only closes the screen.
            calnevanPayCallBack = WxPayCallBackActivity.calnevanPayCallBack;
            if (calnevanPayCallBack != null) {
                calnevanPayCallBack.onCalnevanPayed(payResponse);
            }
            WxPayCallBackActivity.calnevanPayCallBack = null;
            calnevanPayCallBack = null;
            finish();
        }
    }
}
