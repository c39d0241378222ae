/*
 * Shows the outcome of a subway QR code payment and, on failure, lets the user pay again. The
 * factories set the extra "retTag" to 1 for success or 0 for failure. Failure also carries a
 * reason message and the order as a Parcelable. onCreate fills the same views in two ways by tag.
 * A retry posts to the charge-create endpoint, hands the returned string to App.pay, and in the
 * pay callback opens a fresh result screen for either outcome before finishing this one. On
 * success it also broadcasts refresh actions to the code and order screens.
 */
package cn.calnevan.asean.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.databinding.ActivitySubwayPayResultBinding;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;

import com.calnevan.pay.App;
import com.calnevan.pay.CalnevanPayCallBack;
import com.calnevan.pay.CalnevanPayResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class SubwayPayResultActivity extends BaseActivity {

    public static void intentSucceedSubwayPayResult(Context context) {
        Intent intent = new Intent(context, SubwayPayResultActivity.class);
        intent.putExtra("retTag", 1);
        context.startActivity(intent);
    }

    public static void intentSucceedSubwayPayResult(Context context,String style) {
        Intent intent = new Intent(context, SubwayPayResultActivity.class);
        intent.putExtra("retTag", 1);
        intent.putExtra("resultRouter", style);
        context.startActivity(intent);
    }

    public static void intentFailuredSubwayPayResult(Context context, String msg, SubwayQRCodeOrderModel subwayQRCodeOrderModel) {
        Intent intent = new Intent(context, SubwayPayResultActivity.class);
        intent.putExtra("retTag", 0);
        intent.putExtra("msg", msg);
        intent.putExtra("SubwayQRCodeOrderModel", subwayQRCodeOrderModel);
        context.startActivity(intent);
    }

    private ActivitySubwayPayResultBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subway_pay_result);

        // A missing extra defaults to 0, so any start without "retTag" shows the failure layout.
        int retTag = getIntent().getIntExtra("retTag", 0);
        if (retTag == 1) {
            binding.sprHint1.setText("支付成功！");
            binding.sprHint2.setVisibility(View.GONE);
            binding.sprBtn.setText("完成");
            binding.includeTopTitle.setCenterTitle("支付成功");
            binding.sprIcon.setImageResource(R.mipmap.img_succeed_qingxiushan);
            binding.sprBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            binding.sprHint1.setText("支付失败！");
            binding.sprHint2.setText("失败原因："+getIntent().getStringExtra("msg"));
            binding.sprHint2.setVisibility(View.VISIBLE);
            binding.sprBtn.setText("重新支付");
            binding.includeTopTitle.setCenterTitle("支付失败");
            binding.sprIcon.setImageResource(R.mipmap.img_failure_qingxiushan);
            binding.sprBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is read from the Intent at click time. If it is absent, the retry
                    // button does nothing.
                    SubwayQRCodeOrderModel item = getIntent().getParcelableExtra("SubwayQRCodeOrderModel");
                    if (item != null) {
                        pay(item, SubwayPayResultActivity.this);
                    }
                }
            });
        }
    }


    /**
     * Called here with this activity as context. The instanceof checks keep the dialog and result
     * steps tied to an activity context.
     */
    private void pay(SubwayQRCodeOrderModel item, Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog("支付中...");
        }

        // Form parameters come from the order: orderNo is taken from tradeId, and payChannel is
        // always "alipay".
        Map<String, String> params = new HashMap<>();
        params.put("channel", item.channel);
        params.put("codeType", item.codeType);
        params.put("orderNo", item.tradeId);
        params.put("payChannel", "alipay");
        params.put("repayApp", "YOUR_PAY_APP_ID");

        OkHttpUtils.post()
                .addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_CHARGE_CREATE)
                .params(params)
                .build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String response, String message) {
                        // The server's response string is passed unchanged to App.pay. The
                        // progress dialog stays up until the pay callback dismisses it.
                        App.pay(context, response, new CalnevanPayCallBack() {
                            @Override
                            public void onCalnevanPayed(CalnevanPayResponse reponse) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissProgressDialog();
                                }

                                // A state code of 1 is success. Any other value is failure, and
                                // getReultDes gives the reason shown on the next result screen.
                                final int stateCode = reponse.getStateCode();
                                if (context instanceof Activity) {
                                    if (stateCode == 1) {
                                        // The action strings must match what each screen's
                                        // receiver listens for, or those screens will not refresh
                                        // after the payment.
                                        OneCodeMainActivity.sendLocalBroadcast(SubwayPayResultActivity.this, "OneCodeMainActivity.refresh");
                                        OneCodeOrderListActivity.sendLocalBroadcast(SubwayPayResultActivity.this, "SubwayQRCodeOrderListActivity_refresh");
                                        SubwayQRCodeOrderDetailsActivity.sendLocalBroadcast(SubwayPayResultActivity.this, "SubwayQRCodeOrderDetailsActivity_refresh");
                                        SubwayPayResultActivity.intentSucceedSubwayPayResult(context);
                                    } else {
                                        SubwayPayResultActivity.intentFailuredSubwayPayResult(context, reponse.getReultDes(), item);
                                    }
                                    // Finishes after starting the new result screen, so only one
                                    // result screen stays on the stack for either outcome.
                                    SubwayPayResultActivity.this.finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // On failure only the dialog is dismissed, with no message. The screen
                        // stays open, so the user can press retry again.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                    }
                });
    }
}
