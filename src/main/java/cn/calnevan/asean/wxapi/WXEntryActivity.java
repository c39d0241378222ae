/*
 * Activity that WeChat opens with its callbacks. onCreate builds an API object for APP_ID and
 * hands it the launching intent, which leads the SDK to call onReq, which is ignored, or onResp.
 * onResp broadcasts the error code, authorization code and state with action "wechat", then closes
 * the screen.
 */
package cn.calnevan.asean.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private final String TAG = getClass().getSimpleName();
    /**
     * APPID 开发平台申请的appId
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "请自己填写";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument asks the SDK to check the app signature.
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction("wechat");
        // Restricting the broadcast to this package means only receivers in this app get the
        // authorization code.
        intent.setPackage(getPackageName());
        intent.putExtra("errcode", baseResp.errCode);
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        intent.putExtra("code", (resp.code));
        intent.putExtra("state", (resp.state));
        sendBroadcast(intent);
        finish();
    }
}
