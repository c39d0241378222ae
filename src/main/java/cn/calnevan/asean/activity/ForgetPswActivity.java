/*
 * Resets a forgotten password in two requests: an SMS code check, then the reset itself. The send
 * button uses SendSmsUtil with type forget_pwd and the same countdown scheme as the bind screen,
 * based on the persisted sms_forget_date. Submitting validates the form and posts mobile and code.
 * On success, the returned forget_pwd_session_code and the new password go to httpReset, which
 * closes the screen when the server accepts them.
 */
package cn.calnevan.asean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SendSmsUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.SystemConfig;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends BaseHardActivity implements CustOnClickListener {

    private SendSmsUtil sendSms;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_forget_psw;
    }

    private final int VERIFY_CODE = 1;

    protected void init() {
        setTitle(getResources().getString(R.string.text_find_psw));
        setBackground(R.mipmap.user_background);
        setOnClickListener(this, R.id.button_submit, R.id.sendcode);
        this.systemConfig = SystemConfigUtil.getSystemConfig();
        // Seconds since the last reset code was sent; only a value from 1 to 59 resumes the
        // countdown. For example, a send 40 s ago leaves 20s on the button.
        long resday = ((new Date().getTime() - systemConfig.getSms_forget_date()) / 1000);
        if (resday < 60 && resday > 0) {
            isSend = true;
            Message messages = Message.obtain();
            messages.what = VERIFY_CODE;
            mHandler.sendMessage(messages);
        }

        sendSms = new SendSmsUtil(this) {
            @Override
            public void sendSuccess() {
                // Saving the send time lets init resume the countdown when the screen is reopened
                // within 60 seconds.
                systemConfig.setSms_forget_date(new Date().getTime());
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
                httpCheck();
                break;
            case R.id.sendcode:
                // Ignored while isSend is true, that is, during a countdown started here or
                // resumed by init.
                if (!isSend) {
                    sendSms.httpSendSms(getTextView(R.id.text_mobile).getText().toString(), "forget_pwd");
                }
                break;
        }
    }

    private SystemConfig systemConfig;
    private boolean isSend = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_CODE:
                    // Remaining time is recomputed from the stored time on each tick, so message
                    // delays do not add up. At 60 s or more, the else branch restores the send
                    // label.
                    long resd = ((new Date().getTime() - systemConfig.getSms_forget_date()) / 1000);
                    long res = (60 - resd);
                    if (res > 0) {
                        isSend = true;
                        setText(R.id.sendcode, res + "s");
                        Message messages = Message.obtain();
                        messages.what = VERIFY_CODE;
                        mHandler.sendMessageDelayed(messages, 1000);
                    } else {
                        isSend = false;
                        // No code is waiting: reopening the screen starts no countdown.
                        systemConfig.setSms_forget_date(0);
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
        // Stops the tick chain; the stored time remains, so reopening the screen within the minute
        // resumes the countdown.
        mHandler.removeMessages(VERIFY_CODE);
    }

    public void httpCheck() {
        // final because the success callback passes mobile and pwd on to httpReset.
        final String mobile = getTextView(R.id.text_mobile).getText().toString();
        final String msms = getTextView(R.id.text_sms).getText().toString();
        final String pwd = getTextView(R.id.text_password).getText().toString();
        String apwd = getTextView(R.id.text_again_password).getText().toString();
        JSONObject json = new JSONObject();
        try {
            // Checks run in the order mobile, password length, password match, code, and the first
            // failure toasts and returns. For example, a 7-character password with an empty code
            // reports only the length.
            if (mobile.length() == 0) {
                showToast(getResources().getString(R.string.toast_user_check_phone));
                return;
            }
            // Accepts 8 to 16 characters inclusive: 16 passes, 17 fails.
            if (!(pwd.length() >= 8 && pwd.length() <= 16)) {
                showToast(getResources().getString(R.string.toast_user_check_psw));
                return;
            }
            if (!(pwd.equals(apwd))) {
                showToast(getResources().getString(R.string.toast_user_check_psw_again));
                return;
            }
            if (msms.length() == 0) {
                showToast(getResources().getString(R.string.toast_user_check_sms));
                return;
            }
            json.put("mobile", mobile);
            json.put("verifyCode", msms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_check));
        OkHttpUtils
                .postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_CHECK_SMS)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<JSONObject>(this) {

                    @Override
                    public void onSuccess(JSONObject jsonObject, String msg) {
                        // Goes straight on to the reset request with the session code from the
                        // check response, together with the captured mobile and password.
                        httpReset(mobile, pwd, jsonObject.optString("forget_pwd_session_code"));
                        showWait.dismiss();
                    }

                    @Override
                    public void onFail(int status, String message) {
                        showWait.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * Sends mobile, new password and session code. On success it shows the server's message and
     * closes the screen; on failure it shows the message and stays open.
     */
    public void httpReset(String mobile, String pwd, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("pwd", pwd);
            json.put("session_code", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_upload));
        OkHttpUtils
                .postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_RESET_PASSWORD)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<String>(this) {

                    @Override
                    public void onSuccess(String data, String msg) {
                        showToast(msg);
                        showWait.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(int status, String message) {
                        showWait.dismiss();
                        showToast(message);
                    }
                });
    }

}
