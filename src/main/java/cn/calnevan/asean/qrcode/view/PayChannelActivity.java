/*
 * Lets the user pick a payment channel for one bill and pay it. The order arrives as a Parcelable
 * extra together with a resultRouter string; creation shows the order's channel name and amount,
 * then loads the channel list with a GET and preselects its first channel. Tapping a channel in
 * PayChannelAdapter replaces that choice through itemOnClick. onPay posts a JSON charge request,
 * and a response code of 10000 hands the returned data object to App.pay. A success state from
 * App.pay broadcasts refreshes to the QR main page, the bill list and the order details, opens the
 * success result page and closes this one.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.databinding.ActivityPayChannelBinding;
import cn.calnevan.asean.qrcode.adapter.PayChannelAdapter;
import cn.calnevan.asean.qrcode.models.PayChannelsModel;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnevan.pay.App;
import com.calnevan.pay.CalnevanPayCallBack;
import com.calnevan.pay.CalnevanPayResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class PayChannelActivity extends BaseActivity implements PayChannelAdapter.SybwayPayTypeListener {

    private ActivityPayChannelBinding binding;
    /**
     * Null or empty until the channel list loads; onPay returns early while it is empty, so paying
     * needs a loaded channel.
     */
    private String payChannel;
    private SubwayQRCodeOrderModel orderModel;

    /**
     * resultRouter is not used here; it is handed on unchanged to the success page after payment.
     */
    public static void intentPayChannel(Context context, SubwayQRCodeOrderModel item,String resultRouter) {
        Intent intent = new Intent(context, PayChannelActivity.class);
        intent.putExtra("SubwayQRCodeOrderModel", item);
        intent.putExtra("resultRouter",resultRouter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_channel);

        orderModel = getIntent().getParcelableExtra("SubwayQRCodeOrderModel");
        binding.payChannelTitleL.setText(orderModel.channelName);
        // The amount is shown as the text of tradeMoney, prefixed with ￥.
        binding.payChannelTitleR.setText("￥" + orderModel.tradeMoney);
        initRecyclerViewData();
        // The channel request starts only after the RecyclerView has its layout manager, so the
        // adapter set in onSuccess can lay out at once.
        request();
        initLangauge();
    }

    public void initRecyclerViewData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1 dp divider gap below each channel row.
                outRect.set(0, 0, 0, DensityUtils.dp2px(PayChannelActivity.this, 1));
            }
        });
    }

    private void request() {
        showProgressDialog();
        OkHttpUtils.get().addHeader("Authorization", UserUtil.getUser().getToken()).url(Const.QRCODE_PAY_CHANNELS).build()
                .execute(new HttpObjectCallback<PayChannelsModel>(this) {
                    @Override
                    public void onSuccess(PayChannelsModel data, String message) {
                        dismissProgressDialog();
                        // The first channel becomes the default choice; an empty list leaves
                        // payChannel as "", so onPay stays inert and there is no row to pick.
                        payChannel = data.items.size() > 0 ? data.items.get(0).payChannel : "";
                        binding.recyclerView.setAdapter(new PayChannelAdapter("", data.items, PayChannelActivity.this));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // On failure no adapter is set and payChannel stays null, so the pay
                        // button does nothing.
                        IconToast.showFailMsg(message, PayChannelActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    public void onPay(View view) {
        if (orderModel == null) return;
        if (TextUtils.isEmpty(payChannel)) return;
        showProgressDialog("支付中...");
        JSONObject json = new JSONObject();
        // channel and codeType are taken straight from the order, and its tradeId goes out as
        // orderNo.
        json.put("channel",orderModel.channel);
        json.put("codeType",orderModel.codeType);
        json.put("orderNo",orderModel.tradeId);
        json.put("payChannel",payChannel);
        json.put("repayApp","YOUR_REPAY_APP_ID");

        // postString sends the JSON text as the raw body with a JSON media type, not as form
        // fields.
        OkHttpUtils.postString().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_CHARGE_CREATE)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is returned as raw text so that onResponse can read code, message and
                // data itself.
                return response.body().string();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    // fastjson's getInteger returns null when "code" is absent, and unboxing that
                    // throws; the catch below turns that, like any parse error, into the generic
                    // failure toast.
                    if (json.getInteger("code") == 10000) {
                        // The "data" object is written back to a JSON string because App.pay takes
                        // the payment message as text.
                        App.pay(PayChannelActivity.this, JSON.toJSONString(json.getJSONObject("data")), new CalnevanPayCallBack() {
                            @Override
                            public void onCalnevanPayed(CalnevanPayResponse calnevanPayResponse) {
                                // The progress dialog stays up until the payment call reports
                                // back.
                                dismissProgressDialog();
                                // Only state 1 counts as success; any other state shows its
                                // description and keeps this page open, so the user can tap pay
                                // again.
                                if (calnevanPayResponse.getStateCode() == 1) {
                                    // The keys must match the receivers: REFRESH_TAG re-checks
                                    // identity on the main page and Receiver_Key refreshes the
                                    // bill list; the third key is a literal that the details page
                                    // must register under.
                                    OneCodeMainActivity.sendLocalBroadcast(PayChannelActivity.this, OneCodeMainActivity.REFRESH_TAG);
                                    OneCodeOrderListActivity.sendLocalBroadcast(PayChannelActivity.this, OneCodeOrderListActivity.Receiver_Key);
                                    SubwayQRCodeOrderDetailsActivity.sendLocalBroadcast(PayChannelActivity.this, "SubwayQRCodeOrderDetailsActivity_refresh");
                                    SubwayPayResultActivity.intentSucceedSubwayPayResult(PayChannelActivity.this,getIntent().getStringExtra("resultRouter"));
                                    finish();
                                } else {
                                    IconToast.showFailMsg(calnevanPayResponse.getReultDes(), PayChannelActivity.this);
                                }
                            }
                        });
                    } else {
                        dismissProgressDialog();
                        IconToast.showFailMsg(json.getString("message"), PayChannelActivity.this);
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    IconToast.showFailMsg("获取支付报文失败", PayChannelActivity.this);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only closes the progress dialog; no message is shown.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void itemOnClick(View view, PayChannelsModel.Items item) {
        // The tapped channel replaces the default first one with no further checks; the next onPay
        // sends it.
        payChannel = item.payChannel;
    }

    public void initLangauge() {
        // Title and close texts come from string resources rather than the layout.
        binding.includeTopTitle.setTitleText(getResources().getString(R.string.order_make_title));
        binding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));
    }
}
