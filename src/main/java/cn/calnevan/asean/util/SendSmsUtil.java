/*
 * httpSendSms checks the phone number, posts it with the purpose as JSON to Const.USER_SEND_SMS,
 * then calls sendSuccess on success or shows the server's message on failure. The activity must be
 * a BaseActivity, because both toasts go through it.
 */
package cn.calnevan.asean.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a phone, for one purpose: sms_login, register,
 * forget_pwd or third_bind. sendSuccess runs when the code is on its way.
 */
public abstract class SendSmsUtil {
    private final Activity activity;

    public SendSmsUtil(Activity activity) {
        this.activity = activity;
    }

    public abstract void sendSuccess();

    public void httpSendSms(String mobile, String type) {
        // A null or empty number is stopped here with a toast, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.toast_user_check_phone));
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("type", type);
        } catch (JSONException e) {
            // The keys are fixed strings, so this exception is not expected; it is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
        // The lang header carries the stored user's language as "en" or "zh"; the body is the JSON
        // object above, sent as UTF-8.
        OkHttpUtils.postString()
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_SEND_SMS)
                .content(data.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new HttpObjectCallback<String>(activity) {
            @Override
            public void onSuccess(String result, String message) {
                sendSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                ((BaseActivity) activity).showToast(message);
            }
        });
    }
}
