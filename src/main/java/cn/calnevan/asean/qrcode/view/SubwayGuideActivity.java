/*
 * Shows a guide screen whose confirm action either goes straight to the pay-type screen or first
 * asks the server to open the user's subway code account. Callers start it through
 * intentSubwayGuide, and the boolean extra "isApply" picks the branch in onGuideAffirm. The
 * title-bar back view and the hardware back key both go through back(). After a successful apply
 * request, or at once when isApply is true, it opens SubwayPayTypeActivity and finishes, so
 * backing out of the pay-type screen skips this guide.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.databinding.ActivitySubwayGuideBinding;
import cn.calnevan.asean.qrcode.models.CheckUserStatusModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;

import com.github.mzule.activityrouter.annotation.Router;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONObject;

@Router("SubwayGuideActivity")
public class SubwayGuideActivity extends BaseActivity {

    /**
     * The "isApply" key must match the one read in onGuideAffirm. SubwayHomeActivity passes true
     * when the account is applied but has no default pay channel, and false when it is not
     * applied.
     */
    public static void intentSubwayGuide(Context context, boolean isApply) {
        Intent intent = new Intent(context, SubwayGuideActivity.class);
        intent.putExtra("isApply", isApply);
        context.startActivity(intent);
    }

    private ActivitySubwayGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subway_guide);
        binding.includeTopTitle.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               back();
            }
        });
        // Must run after the binding is assigned, because initLangauge writes the title texts into
        // it.
        initLangauge();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key so that back() is the single exit path; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void back() {
        finish();
    }

    public void onGuideAffirm(View view) {
        // A missing extra reads as false, so an Intent without "isApply" triggers the apply
        // request rather than skipping it.
        if (getIntent().getBooleanExtra("isApply", false)) {
            SubwayPayTypeActivity.intentSubwayPayType(this);
            finish();
        } else {
            applyUserAccount();
        }
    }

    public void applyUserAccount() {
        showProgressDialog("开通中...");

        // The request body is an empty JSON object, "{}"; only the Authorization token identifies
        // the user.
        JSONObject jsonObject = new JSONObject();
        OkHttpUtils.postString()
                .addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_USER_CODE_APPLY_STATUS)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(new HttpObjectCallback<CheckUserStatusModel>(this) {
                    @Override
                    public void onSuccess(CheckUserStatusModel response, String message) {
                        // The returned model is not read, so any success response counts as the
                        // account being opened.
                        dismissProgressDialog();
                        //开通地铁二维码成功以后，跳去选择支付方式的页面：

                        SubwayPayTypeActivity.intentSubwayPayType(SubwayGuideActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // On failure the screen stays open, so the user can confirm again to
                        // retry.
                        IconToast.showFailMsg(error, SubwayGuideActivity.this);
                        dismissProgressDialog();
                    }
                });
    }


    public void initLangauge() {
        binding.includeTopTitle.setTitleText(getResources().getString(R.string.pay_guide_title));
        binding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));
    }
}
