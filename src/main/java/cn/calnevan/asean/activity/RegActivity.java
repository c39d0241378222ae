/*
 * Runs the registration screen. It collects the mobile number, password, repeated password and SMS
 * code, checks them on the device, and posts them as JSON to the register endpoint, closing the
 * screen when that succeeds. The send-code button shows a countdown driven by Handler messages
 * that re-post themselves every second. The countdown is measured from a send timestamp kept in
 * the persisted SystemConfig, so it resumes if the screen is reopened within 60 seconds. The
 * agreement checkbox state controls whether a submit goes ahead, and two clickable spans in the
 * agreement text open web pages.
 */
package cn.calnevan.asean.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SendSmsUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.SystemConfig;

import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页面
 */
public class RegActivity extends BaseHardActivity implements CustOnClickListener {
    /**
     * Message code for countdown ticks, shared by init, sendSuccess and handleMessage, and cleared
     * in onDestroy.
     */
    private final int VERIFY_CODE = 1;
    private SendSmsUtil sendSms;
    private SystemConfig systemConfig;
    /**
     * While true, taps on the send-code button are ignored; the countdown handler sets it and
     * clears it.
     */
    private boolean isSend = false;//是否发送验证码
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox.
     */
    private boolean ischoose = true;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VERIFY_CODE) {
                // Remaining seconds are 60 minus whole seconds since the saved send time: a send
                // 12,400 ms ago gives 12 by integer division, so the button shows "48s".
                long time = 60 - (new Date().getTime() - systemConfig.getSms_reg_date()) / 1000;
                if (time > 0) {
                    isSend = true;
                    setText(R.id.sendcode, time + "s");
                    Message message = Message.obtain();
                    message.what = VERIFY_CODE;
                    // Re-posting the tick one second later keeps the loop alive until the
                    // remaining time drops to zero or below.
                    mHandler.sendMessageDelayed(message, 1000);

                } else {
                    isSend = false;
                    // No code is waiting: reopening the screen starts no countdown.
                    systemConfig.setSms_reg_date(0);
                    SystemConfigUtil.commitUser(systemConfig);
                    // Drops any tick still queued so the loop ends here.
                    mHandler.removeMessages(VERIFY_CODE);
                    setText(R.id.sendcode, getResources().getString(R.string.send_code));
                }
            }
        }
    };

    @Override
    protected void init() {
        setTitle(getResources().getString(R.string.text_register));
        setBackground(R.mipmap.user_background);
        initAgreement();
        setOnClickListener(this, R.id.button_submit, R.id.sendcode, R.id.choose, R.id.agreement);
        systemConfig = SystemConfigUtil.getSystemConfig();
        // Whole seconds since the saved send time; once the timestamp has been reset to 0 this
        // value is huge, so no countdown starts.
        long time = (new Date().getTime() - systemConfig.getSms_reg_date()) / 1000;
        // Resumes only for 1 to 59 elapsed seconds: 59 resumes with "1s", while 60 or more leaves
        // the button idle.
        if (time < 60 && time > 0) {
            isSend = true;
            Message message = Message.obtain();
            message.what = VERIFY_CODE;
            // The first tick runs at once, and handleMessage works out the remaining time itself.
            mHandler.sendMessage(message);
        }
        // On a successful send the time is stored and persisted before the first tick is posted,
        // so the tick reads the new timestamp and starts from 60.
        sendSms = new SendSmsUtil(this) {
            @Override
            public void sendSuccess() {
                systemConfig.setSms_reg_date(new Date().getTime());
                SystemConfigUtil.commitUser(systemConfig);
                Message message = Message.obtain();
                message.what = VERIFY_CODE;
                mHandler.sendMessage(message);
            }
        };
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.button_submit: //提交
                // Submitting is refused while the agreement checkbox is unticked.
                if (!ischoose) {
                    showToast(getResources().getString(R.string.toast_read_agreement));
                } else {
                    httpReg();
                }
                break;
            case R.id.sendcode: //发送验证码
                if (!isSend) {
                    // Sends the mobile text exactly as typed, with the "register" tag passed to
                    // SendSmsUtil.
                    sendSms.httpSendSms(getTextView(R.id.text_mobile).getText().toString(), "register");
                }
                break;
            case R.id.choose:  //是否同意协议
                if (ischoose) {
                    ischoose = false;
                    setImageResource(R.id.choose, R.mipmap.check_false_icon);
                } else {
                    ischoose = true;
                    setImageResource(R.id.choose, R.mipmap.check_true_icon);
                }
                break;
        }
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued ticks so the handler stops after the screen is gone; the saved timestamp
        // stays, so reopening resumes the countdown.
        mHandler.removeMessages(VERIFY_CODE);
    }

    public void httpReg() {
        JSONObject data = new JSONObject();
        try {
            data.put("devID", DeviceUtil.getUniquePsuedoID());
            String num = getTextView(R.id.text_mobile).getText().toString();
            String psw = getTextView(R.id.text_password).getText().toString();
            String psw_again = getTextView(R.id.text_again_password).getText().toString();
            String sms = getTextView(R.id.text_sms).getText().toString();
            // The mobile number is only checked for being non-empty.
            if (num.length() == 0) { // mobile check
                showToast(getResources().getString(R.string.toast_user_check_phone));
                return;
            }

            // Password length must be 8 to 16 inclusive (7 characters are rejected, 16 are
            // accepted). The repeated password is compared exactly, and only after the length
            // check passes.
            if (psw.length() < 8 || psw.length() > 16) { //password ckeck
                showToast(getResources().getString(R.string.toast_user_check_psw));
                return;
            } else if (!psw.equals(psw_again)) {
                showToast(getResources().getString(R.string.toast_user_check_psw_again));
                return;
            }

            if (sms.length() == 0) {//sms ckeck
                showToast(getResources().getString(R.string.toast_user_check_sms));
                return;
            }

            data.put("mobile", num);
            data.put("pwd", psw);
            data.put("verifyCode", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog opens before the request, and both callbacks dismiss it.
        showWait.show(getResources().getString(R.string.progress_reg));

        // Posts the JSON body with a "lang" header taken from the current user's language setting.
        OkHttpUtils.postString().addHeader("lang", UserUtil.getUser().getLangauge()).url(Const.USER_REGEISTER).content(data.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new HttpObjectCallback<String>(this) {
            @Override
            public void onSuccess(String s, String msg) {
                showToast(msg);
                showWait.dismiss();
                // The server's message is shown as a toast, then the screen closes.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                showWait.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 加载相关协议
     */
    public void initAgreement() {
        String agreement1 = getResources().getString(R.string.text_reg_agreement1);
        String agreement2 = getResources().getString(R.string.text_reg_agreement2);
        String agreement3 = getResources().getString(R.string.text_reg_agreement3);
        String agreement4 = getResources().getString(R.string.text_reg_agreement4);
        // The four agreement strings are joined with single spaces; parts 2 and 4 become links.
        String text = agreement1 + " " + agreement2 + " " + agreement3 + " " + agreement4;
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // indexOf returns the first occurrence in the joined text, so each span covers the first
        // place where its part appears.
        int index = text.indexOf(agreement2);
        int index1 = text.indexOf(agreement4);
        //协议链接1 (type=1)
        ClickableSpan agreement_user = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass applies the default link style first; the colour and underline
                // set afterwards override it to white and underlined.
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Title and URL travel as extras on the shared mIntent to the web view screen.
                mIntent.putExtra("title", getResources().getString(R.string.text_agreements));
                mIntent.putExtra("url", Const.H5_HOST + "/mobile/agreement/detail.html?type=1");
                skipActivity(WebViewUserActivity.class);
            }
        };
        //协议链接2 (type=0)
        ClickableSpan agreement_info = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                mIntent.putExtra("title", getResources().getString(R.string.text_agreements_user));
                mIntent.putExtra("url", Const.H5_HOST + "/mobile/agreement/detail.html?type=0");
                skipActivity(WebViewUserActivity.class);
            }
        };
        // Exclusive-exclusive bounds keep text inserted at either edge out of the link.
        spannable.setSpan(agreement_user, index, index + agreement2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第2段文字超链接
        spannable.setSpan(agreement_info, index1, index1 + agreement4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //第4段文字超链接

        TextView agreement = getTextView(R.id.agreement);
        agreement.setTextSize(14);
        agreement.setText(spannable);
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
