/*
 * Second step of the phone-bind flow: sends the entered ID card number with the session_code from
 * the bind step and logs in on success. The submit button calls httpBind, whose HttpObjectCallback
 * returns either a parsed User or a failure code and message.
 */
package cn.calnevan.asean.activity;

import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.models.UserInfo;

import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIDCardActivity extends BaseHardActivity implements CustOnClickListener {

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_check_idcard;
    }

    private final int VERIFY_CODE = 1;

    protected void init() {
        setTitle(getResources().getString(R.string.text_idcard));
        setBackground(R.mipmap.user_background);
        setOnClickListener(this, R.id.button_submit);
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                httpBind();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void httpBind() {
        // A blank ID card number is rejected with a toast before any request is made or progress
        // dialog is shown.
        String idcard = getTextView(R.id.text_idcard).getText().toString();
        JSONObject json = new JSONObject();
        try {
            if (idcard.length() == 0) {
                showToast(getResources().getString(R.string.text_idcard_input));
                return;
            }
            json.put("idCard", idcard);
            // Reads session_code from this activity's intent extra, the key BindPhoneActivity sets
            // in its mIntent when the server answers 20029.
            json.put("session_code", mIntent.getStringExtra("session_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWait.show(getResources().getString(R.string.progress_login));
        // Unlike the bind request, this one sends no lang header; the shared HttpObjectCallback
        // decides success and parses data into a User.
        OkHttpUtils
                .postString()
                .url(Const.USER_CHECK_IDCARD)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<User>(this) {

                    @Override
                    public void onSuccess(User user, String msg) {
                        loginSuccess(user);
                        showWait.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showWait.dismiss();
                        // The failure message from the server is shown as it is, and the entered
                        // number stays in the field for editing.
                        showToast(msg);
                    }
                });
    }

    public void loginSuccess(User user) {
        // Same login steps as BindPhoneActivity.loginSuccess but without resetting Const.isfinish:
        // keep the stored language, commit the user, save a UserInfo, set the token, then close.
        user.setLanguage(UserUtil.getUser().getLanguage());
        UserUtil.commitUser(user);
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(user.getMobile());
        userInfo.setNickname(user.getNickname());
        userInfo.setLoginAccount(user.getUserid());
        UserInfo.saveUserInfo(this, userInfo);
        RetrofitHttpUtil.setToken(user.getUser_auth());
        finish();
    }
}
