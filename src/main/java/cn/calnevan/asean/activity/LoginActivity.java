/*
 * Login screen offering password or SMS-code login by phone number, WeChat authorization and the
 * China Mobile one-tap login SDK. Successful responses all end in loginSuccess, which stores the
 * user and closes the screen. init must run first: it registers the WeChat broadcast receiver, the
 * one-tap token listener and the SMS sender whose success starts a countdown. The countdown lives
 * in mHandler and in the persisted SystemConfig send time, so it carries on when the screen is
 * left and reopened. SDK and broadcast results are posted to showDialogHandler, which starts the
 * matching HTTP login or shows a retry dialog.
 */
package cn.calnevan.asean.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseApplication;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.dialog.MobileWarningDialog;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SendSmsUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.models.UserInfo;

import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.calnevan.ybbnetlibrary.comm.NetWorkUtils;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
@Router("login")
public class LoginActivity extends BaseHardActivity implements CustOnClickListener {

    /**
     * Stored user read in init; its language is copied onto whichever user a login returns.
     */
    private User user;
    private BaseApplication app;
    /**
     * Persisted config whose sms_login_date holds the millisecond time the last login SMS was
     * sent, or 0 when no countdown is pending.
     */
    private SystemConfig systemConfig;
    private final int VERIFY_CODE = 1;
    private SendSmsUtil sendSms;
    /**
     * True while the 60 s resend countdown runs; it blocks a new send from the sendcode button.
     */
    private boolean isSend = false;
    private final int LOGIN_TYPE_PSW = 1;
    private final int LOGIN_TYPE_SMS = 2;
    /**
     * Selects whether httpLogin validates and sends the password or the SMS code; it starts as
     * password.
     */
    private int loginType;
    /**
     * Drives the resend countdown once a second on the looper of the thread that creates the
     * activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VERIFY_CODE:
                    long date = new Date().getTime();
                    // Remaining seconds are recomputed from the stored send time on every tick
                    // instead of being decremented, so the count stays right after the screen is
                    // recreated; e.g. 12400 ms after sending, 12400 / 1000 = 12 and last = 48,
                    // shown as "48s".
                    long last = 60 - ((date - systemConfig.getSms_login_date()) / 1000);
                    if (last > 0) {
                        isSend = true;
                        setText(R.id.sendcode, last + "s");
                        Message message = Message.obtain();
                        message.what = VERIFY_CODE;
                        // Schedules the next tick; the chain stops only through the else branch or
                        // onDestroy.
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {
                        isSend = false;
                        // No code is waiting: reopening the screen starts no countdown.
                        systemConfig.setSms_login_date(0);
                        SystemConfigUtil.commitUser(systemConfig);
                        // Drops any tick still queued; 1 equals VERIFY_CODE.
                        mHandler.removeMessages(1);
                        setText(R.id.sendcode, getResources().getString(R.string.send_code));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in init and unregistered in onDestroy; the two must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private InnerReceiver innerReceiver;
    private final String PAY_TYPE_ALIPAY = "asean-alipay";
    /**
     * Channel value that the WECHAT_HTTP case passes to httpOrtherLogin.
     */
    private final String PAY_TYPE_WECHAT = "asean-wx";

    @Override
    protected void init() {
        loginType = LOGIN_TYPE_PSW;
        // Must run before any press of the mobile button, because preGetPhone uses the
        // mAuthnHelper and mListener set up here.
        initChinaMobile();
        innerReceiver = new InnerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechat");
        // The WeChat authorization result arrives as a broadcast with the action "wechat".
        registerReceiver(innerReceiver, intentFilter);
        setTitle(getResources().getString(R.string.text_login));
        setBackground(R.mipmap.user_background);
        app = (BaseApplication) getApplication();
        setOnClickListener(this, R.id.button_login, R.id.button_admin, R.id.button_sms,
                R.id.button_login, R.id.button_reg, R.id.button_forget, R.id.sendcode,
                R.id.button_alipay, R.id.button_wechat, R.id.button_mobile);
        user = UserUtil.getUser();
        systemConfig = SystemConfigUtil.getSystemConfig();
        long date = new Date().getTime();
        // Resumes a countdown left running when the screen was last closed: a send 15 s ago gives
        // last = 15 and the first tick then shows "45s". A stored 0 gives a huge difference, so no
        // countdown starts; last of exactly 0 also starts none.
        long last = (date - systemConfig.getSms_login_date()) / 1000;
        if (last < 60 && last > 0) {
            isSend = true;
            Message message = Message.obtain();
            message.what = VERIFY_CODE;
            mHandler.sendMessage(message);
        }
        // On a successful send the time is persisted before the first tick, which then shows "60s"
        // because less than a second has passed and the division gives 0.
        sendSms = new SendSmsUtil(this) {
            @Override
            public void sendSuccess() {
                systemConfig.setSms_login_date(new Date().getTime());
                SystemConfigUtil.commitUser(systemConfig);
                Message message = Message.obtain();
                message.what = VERIFY_CODE;
                mHandler.sendMessage(message);
            }
        };
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            // Switches to password mode: shows the password area and the forgot link and hides the
            // code area; button_sms does the reverse.
            case R.id.button_admin:
                setTextColor(v.getId(), getResources().getColor(R.color.white));
                setTextColor(R.id.button_sms, getResources().getColor(R.color.colorFontText));
                setVisibility(R.id.psw_cover);
                setGone(R.id.code_cover);
                setVisibility(R.id.button_forget);
                loginType = LOGIN_TYPE_PSW;
                break;
            case R.id.button_sms:
                loginType = LOGIN_TYPE_SMS;
                setTextColor(v.getId(), getResources().getColor(R.color.white));
                setTextColor(R.id.button_admin, getResources().getColor(R.color.colorFontText));
                setVisibility(R.id.code_cover);
                setGone(R.id.button_forget);
                setGone(R.id.psw_cover);
                break;
            case R.id.sendcode:
                // Ignored while a countdown runs; the typed mobile is sent without local checks,
                // with the purpose "sms_login".
                if (!isSend) {
                    sendSms.httpSendSms(getTextView(R.id.text_mobile).getText().toString(), "sms_login");
                }
                break;
            case R.id.button_login:
                httpLogin();
                break;
            case R.id.button_alipay:
                // Alipay goes straight to phone binding, without a session_code extra.
                skipActivity(BindPhoneActivity.class);
                break;
            case R.id.button_wechat:
                wechatLogin();
                break;
            case R.id.button_forget://忘记密码
                skipActivity(ForgetPswActivity.class);
                break;
            case R.id.button_reg://去注册
                skipActivity(RegActivity.class);
                break;
            case R.id.button_mobile:
                preGetPhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued countdown ticks so the handler no longer updates this screen's views.
        mHandler.removeMessages(1);
        unregisterReceiver(innerReceiver);
    }

    /**
     * 登录
     */
    public void httpLogin() {
        // Builds the JSON body from the device id, the mobile and either the password or the SMS
        // code, returning early with a toast at the first failed check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devID", DeviceUtil.getUniquePsuedoID());
            String mobile = getTextView(R.id.text_mobile).getText().toString();
            String psw = getTextView(R.id.text_password).getText().toString();
            String code = getTextView(R.id.text_sms).getText().toString();
            // For the mobile number only emptiness is checked.
            if (mobile.length() == 0) {
                showToast(getResources().getString(R.string.toast_user_check_phone));
                return;
            } else {
                jsonObject.put("mobile", mobile);
            }
            if (loginType == LOGIN_TYPE_PSW) {
                // Password length must be 8 to 16 characters inclusive; 7 or 17 characters stop
                // here.
                if (psw.length() < 8 || psw.length() > 16) {
                    showToast(getResources().getString(R.string.toast_user_check_psw));
                    return;
                } else {
                    jsonObject.put("pwd", getTextView(R.id.text_password).getText().toString());
                }
            } else if (loginType == LOGIN_TYPE_SMS) {
                if (code.length() == 0) {
                    showToast(getResources().getString(R.string.toast_user_check_sms));
                    return;
                } else {
                    jsonObject.put("verifyCode", code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_login));
        // Posts the JSON with the stored user's language as the "lang" header; HttpObjectCallback
        // hands over either the parsed User or a code and message.
        OkHttpUtils.postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_LOGIN)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<User>(this) {
                    @Override
                    public void onSuccess(User response, String message) {
                        showWait.dismiss();
                        loginSuccess(response);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        showWait.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * 第三方登录
     *
     * @param channel  asean-wx: 微信
     * @param authcode 微信code
     */
    public void httpOrtherLogin(String channel, String authcode) {
        // Same body shape as httpLogin, but the user is identified by the third-party channel and
        // its authorization code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devID", DeviceUtil.getUniquePsuedoID());
            jsonObject.put("channel", channel);
            jsonObject.put("authcode", authcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_login));

        OkHttpUtils.postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_ORTHER_LOGIN)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only closes the progress dialog; no message is shown.
                        showWait.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showWait.dismiss();
                        try {
                            JSONObject resultJson = new JSONObject(response);
                            int code = resultJson.getInt("code");
                            // 10000 turns "data" into a User and completes the login, 20028 stores
                            // the returned session_code on mIntent and opens BindPhoneActivity,
                            // and any other code shows the server message.
                            if (code == 10000) {
                                JSONObject dataJson = resultJson.getJSONObject("data");
                                User user = new Gson().fromJson(dataJson.toString(), User.class);
                                loginSuccess(user);
                            } else if (code == 20028) {
                                JSONObject dataJson = resultJson.getJSONObject("data");
                                mIntent.putExtra("session_code", dataJson.getString("session_code"));
                                skipActivity(BindPhoneActivity.class);
                            } else {
                                showToast(resultJson.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Exchanges the one-tap SDK token for a User; appType "android" is sent alongside the device
     * id.
     */
    public void httpMobileLogin(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devID", DeviceUtil.getUniquePsuedoID());
            jsonObject.put("appType", "android");
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_login));

        OkHttpUtils.postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_ORTHER_MOBILE_LOGIN)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<User>(this) {
                    @Override
                    public void onSuccess(User response, String message) {
                        loginSuccess(response);
                        showWait.dismiss();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        showWait.dismiss();
                        showToast(message);
                    }
                });
    }

      /*
    第三方登录拿到返回broadcast调用
    */

    public class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errcode counts as 0, so such a broadcast is handled as a success.
            int errCode = intent.getIntExtra("errcode", 0);
            if (errCode == 0) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("code", intent.getStringExtra("code"));
                message.what = WECHAT_HTTP;
                message.setData(bundle);
                // Posted to showDialogHandler, whose WECHAT_HTTP case starts httpOrtherLogin with
                // the received code.
                showDialogHandler.sendMessage(message);
            }
        }
    }

    private final int MOBILE_SHOWTOAST = 20;
    private final int MOBILE_HTTP = 30;
    private final int WECHAT_HTTP = 40;
    /**
     * Collects results from the WeChat receiver and the one-tap token listener and acts on them on
     * the looper this handler was created on.
     */
    private Handler showDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOBILE_SHOWTOAST:
                    // Retry restarts the one-tap flow through preGetPhone, so the permission check
                    // runs again.
                    new MobileWarningDialog(LoginActivity.this) {
                        @Override
                        public void retry() {
                            preGetPhone();
                            dismiss();
                        }
                    }.show();
                    break;

                case MOBILE_HTTP:
                    String token = msg.getData().getString("token");
                    httpMobileLogin(token);
                    break;
                case WECHAT_HTTP:
                    String code = msg.getData().getString("code");
                    httpOrtherLogin(PAY_TYPE_WECHAT, code);
                    break;
            }
        }
    };

    /**
     * 微信用到方法
     */
    public void wechatLogin() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showToast("Service error");
            return;
        }
        SharePreferenceHelper.getInstance(this).setVauleByInt("tmp_config", 1); //临时标识，是微信登录还是支付宝登陆
        IWXAPI api;
        // Nothing here waits for the result; this screen acts on it only when a "wechat" broadcast
        // reaches InnerReceiver.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Without the WeChat app installed no request is sent and a toast asks for it to be
        // installed.
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com_hame_music_wechat_login";
            api.sendReq(req);
        } else {
            showToast("请先安装微信APP");
        }
    }

    private AuthnHelper mAuthnHelper;
    private TokenListener mListener;

    private void initChinaMobile() {
        mAuthnHelper = AuthnHelper.getInstance(getApplicationContext());
        // Maps the SDK result: "200020" is ignored, "103000" forwards the token as MOBILE_HTTP,
        // and any other code opens the retry dialog via MOBILE_SHOWTOAST.
        mListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject obj) {
                try {
                    Message message = new Message();
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equals("200020")) {
                        return;
                    } else if (resultCode.equals("103000")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("token", obj.getString("token"));
                        message.what = MOBILE_HTTP;
                        message.setData(bundle);
                        showDialogHandler.sendMessage(message);
                    } else {
                        message.what = MOBILE_SHOWTOAST;
                        showDialogHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN = 2000;

    /*
    中国移动一键登录，需要读取手机状态权限
    */
    private void preGetPhone() {
        // From Android 6.0 on, READ_PHONE_STATE is a runtime permission; when it is not yet
        // granted, this branch only requests it and does not call loginAuth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN);

            } else {
                // Android版本大于M，权限已授权
                mAuthnHelper.loginAuth("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", mListener);
            }
        } else {
            // Android版本小于M
            mAuthnHelper.loginAuth("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", mListener);
        }
    }

    /*
    登录成功处理
    */
    public void loginSuccess(User user1) {
        // Keeps the language of the user loaded in init instead of the one in the response, then
        // commits the user.
        user1.setLanguage(user.getLanguage());
        UserUtil.commitUser(user1);
        // 设置当前用户信息
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(user1.getMobile());
        userInfo.setNickname(user1.getNickname());
        userInfo.setLoginAccount(user1.getUserid());
        UserInfo.saveUserInfo(this, userInfo);
        // Hands the auth token to RetrofitHttpUtil for later requests.
        RetrofitHttpUtil.setToken(user1.getUser_auth());
        Const.isfinish = false;
        finish();
    }

    @Override
    protected void onResume() {
        // Closes the screen whenever it comes back to the front while the stored user is logged
        // in, so it closes if a login completed on a screen opened from here.
        if (UserUtil.getUser().isLogin()) {
            finish();
        }
        super.onResume();
    }

}
