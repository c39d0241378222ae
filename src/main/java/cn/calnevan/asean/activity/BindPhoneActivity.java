/*
 * Binds a phone number to an account with an SMS code and then logs the user in. init wires the
 * buttons, resumes any countdown still running from an earlier send, and creates the SMS sender.
 * The sender's success callback writes the send time into the persisted SystemConfig and starts
 * the handler. The handler ticks once a second from that stored time and keeps isSend true, which
 * blocks new sends until 60 seconds pass. Submitting posts phone, code and session_code, and the
 * server's status either logs in here or hands off to CheckIDCardActivity.
 */
package cn.calnevan.asean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SendSmsUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.models.UserInfo;

import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseHardActivity implements CustOnClickListener {

    /**
     * Created in init; its sendSuccess override is the only place in this class that records a new
     * send time.
     */
    private SendSmsUtil sendSms;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Message what value for the countdown tick; onDestroy removes pending ticks by this value.
     */
    private final int VERIFY_CODE = 1;

    protected void init() {
        setTitle(getResources().getString(R.string.text_bind_phone));
        setBackground(R.mipmap.user_background);
        setOnClickListener(this, R.id.button_submit, R.id.sendcode);
        this.systemConfig = SystemConfigUtil.getSystemConfig();
        // Whole seconds since the last bind code was sent, with the fraction dropped. For example,
        // a send 25.7 s ago gives 25, so the countdown resumes and first shows 35s. A result of 0,
        // or of 60 and over, starts nothing.
        long resday = ((new Date().getTime() - systemConfig.getSms_bind_date()) / 1000);
        if (resday < 60 && resday > 0) {
            isSend = true;
            Message messages = Message.obtain();
            messages.what = VERIFY_CODE;
            mHandler.sendMessage(messages);
        }

        sendSms = new SendSmsUtil(this) {
            @Override
            public void sendSuccess() {
                // The time is saved before the first tick, so a screen reopened within the minute
                // resumes the same countdown.
                systemConfig.setSms_bind_date(new Date().getTime());
                SystemConfigUtil.commitUser(systemConfig);
                Message messages = Message.obtain();
                messages.what = VERIFY_CODE;
                mHandler.sendMessage(messages);
            }
        };
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                httpBind();
                break;
            case R.id.sendcode:
                // While a countdown runs, isSend is true and clicks on the send button are
                // ignored.
                if (!isSend) {
                    sendSms.httpSendSms(getTextView(R.id.text_mobile).getText().toString(), "third_bind");
                }
                break;
        }
    }

    private SystemConfig systemConfig;
    private boolean isSend = false;
    private boolean ischoose = true;
    /**
     * Built as a field while the activity is constructed on the main thread, so ticks arrive on
     * the UI thread and can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_CODE:
                    // Remaining seconds are recomputed from the stored time on every tick instead
                    // of being decremented, so late messages do not add drift. For example, a send
                    // 58 s ago gives 2, shown as 2s, then 1s, then the else branch runs.
                    long resd = ( (new Date().getTime() - systemConfig.getSms_bind_date()) / 1000);
                    long res = (60 - resd);
                    if (res > 0) {
                        isSend = true;
                        setText(R.id.sendcode, res + "s");
                        Message messages = Message.obtain();
                        messages.what = VERIFY_CODE;
                        // Each tick schedules the next one a second later; the chain ends only in
                        // the else branch or through onDestroy.
                        mHandler.sendMessageDelayed(messages, 1000);
                    } else {
                        isSend = false;
                        // No code is waiting: reopening the screen starts no countdown.
                        systemConfig.setSms_bind_date(0);
                        SystemConfigUtil.commitUser(systemConfig);
                        mHandler.removeMessages(VERIFY_CODE);
                        setText(R.id.sendcode, getResources().getString(R.string.send_code));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so no view of a destroyed activity is updated; the stored time
        // stays, so a reopened screen can resume.
        mHandler.removeMessages(VERIFY_CODE);
    }

    public void httpBind() {
        String phone = getTextView(R.id.text_mobile).getText().toString();
        String code = getTextView(R.id.text_sms).getText().toString();
        JSONObject json = new JSONObject();
        try {
            // An empty phone is checked before an empty code, so only the first missing field is
            // toasted, and neither case sends a request.
            if (phone.length() == 0) {
                showToast(getResources().getString(R.string.toast_user_check_phone));
                return;
            }
            if (code.length() == 0) {
                showToast(getResources().getString(R.string.toast_user_check_sms));
                return;
            }
            json.put("mobile", phone);
            json.put("verifyCode", code);
            // The session code is taken from this activity's intent extra.
            json.put("session_code", mIntent.getStringExtra("session_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_login));
        // Posts the JSON with the stored user's language as the lang header; the reply is parsed
        // by hand below instead of through HttpObjectCallback.
        OkHttpUtils
                .postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_BIND_PHONE)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new Callback<String>() {


                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        showWait.dismiss();
                        showToast(getResources().getString(R.string.order_unknown));
                    }

                    @Override
                    public void onResponse(String arraySet, int id) {
                        showWait.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(arraySet);
                            int status = jsonObject.getInt("code");
                            // Status 10000 logs in with data parsed as a User, 20029 carries a new
                            // session_code in data for the ID-card step, and any other status
                            // shows the server's message.
                            if (status == 10000) {
                                User user = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), User.class);
                                loginSuccess(user);
                            } else if (status == 20029) {//未验证
                                // Overwrites the session_code extra in mIntent, the same key
                                // CheckIDCardActivity posts with the ID card, before skipActivity
                                // opens that screen.
                                mIntent.putExtra("session_code", jsonObject.getJSONObject("data").getString("session_code"));
                                skipActivity(CheckIDCardActivity.class);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });


    }

    public void loginSuccess(User user) {
        // Carries the locally stored language over onto the User from the server before that User
        // is committed.
        user.setLanguage(UserUtil.getUser().getLanguage());
        UserUtil.commitUser(user);
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(user.getMobile());
        userInfo.setNickname(user.getNickname());
        userInfo.setLoginAccount(user.getUserid());
        UserInfo.saveUserInfo(this, userInfo);
        // The account is saved both through UserUtil and as a UserInfo, and user_auth is set as
        // RetrofitHttpUtil's token before Const.isfinish is cleared and the screen closes.
        RetrofitHttpUtil.setToken(user.getUser_auth());
        Const.isfinish = false;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the screen comes back to the front and the stored user reports isLogin, for example
        // after CheckIDCardActivity's loginSuccess, it closes itself.
        if (UserUtil.getUser().isLogin()) {
            finish();
        }
    }
}
