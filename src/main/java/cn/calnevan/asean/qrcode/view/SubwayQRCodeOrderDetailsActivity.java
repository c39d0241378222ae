/*
 * Shows the details of one transit QR code order. onCreate reads orderNo and channelno from the
 * launching Intent and posts a list query limited to one record. The callback stores the first
 * result in the shared outModel field and renders it through paddingData, then showConsume, then
 * paddingItemData. A local receiver registered under Receiver_Key marks the order as paid and
 * renders it again without a new query. Long-pressing a row tagged with a String copies that text,
 * and onRefreshPay sends an unpaid order to a web page, a mini program or PayChannelActivity.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.databinding.ActivitySubwayQrcodeOrderDetailsBinding;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.qrcode.presenter.WXWithholdPresenter;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * funtion : 乘车码订单详情
 */

@Router("OneCodeBillDetail")
public class SubwayQRCodeOrderDetailsActivity extends BaseActivity implements View.OnLongClickListener{

    //上页刷新接收（支付完成后）
    public final static String Receiver_Key = "SubwayQRCodeOrderDetailsActivity_refresh";

    /**
     * Assigned first in onCreate; every other method reads it, so none of them may run before
     * setContentView has returned.
     */
    private ActivitySubwayQrcodeOrderDetailsBinding mActivitySubwayOrderDetailsBinding;

    /**
     * Starts as an empty model until the query answers. The callback replaces it with the first
     * returned record, and the refresh receiver changes its payResult in place.
     */
    private SubwayQRCodeOrderModel outModel = new SubwayQRCodeOrderModel();
    /**
     * Both keys are overwritten in onCreate from Intent extras and sent as query parameters;
     * getStringExtra returns null when an extra is absent, which replaces these "" defaults.
     */
    private String orderNo = "";
    private String channelno = "";

    //进入页面
    public static void intentSubwayQRCodeOrderDetails(Context context, String orderNo,
                                                      String channelno) {
        // The extra keys "orderNo" and "channelno" must match the names onCreate reads back.
        Intent intent = new Intent(context, SubwayQRCodeOrderDetailsActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("channelno", channelno);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating and binding must come first, because queryInfomations, the receiver and
        // initLangauge all reach views through this binding.
        mActivitySubwayOrderDetailsBinding = DataBindingUtil.setContentView(this, R.layout.activity_subway_qrcode_order_details);

        orderNo = getIntent().getStringExtra("orderNo");
        channelno = getIntent().getStringExtra("channelno");

        // The loading view stays up while the request runs; paddingData, the empty-list branch and
        // onFail each hide it.
        showLoadingView();
        queryInfomations();

        //上一页刷新（消费完成后）
        registerLocalReceiver(Receiver_Key, new InteriorReceiverCallBack() {
            // Forces payResult to "01" so paddingItemData takes the paid branch. Nothing is
            // fetched again, so every other field keeps the values from the last query.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 状态切换为完成
                outModel.payResult = "01";
                // 刷新详情
                paddingData();
            }
        });

        initLangauge();

    }


    /**
     * 处理UI
     */
    private void paddingData() {
        // paddingData is also reached from the refresh receiver, so hiding the loading view here
        // covers both paths.
        hideLoadingView();

        // A null or empty channelName becomes "". A name containing one of the three Chinese
        // channel words is swapped for its localized label, and any other name is shown unchanged.
        String titleStr = TextUtils.isEmpty(outModel.channelName) ? "" : outModel.channelName;

        if (titleStr.indexOf("支付宝") > -1) {
            titleStr = getResources().getString(R.string.text_alipay);
        } else if (titleStr.indexOf("微信") > -1) {
            titleStr = getResources().getString(R.string.text_wechat);
        } else if (titleStr.indexOf("一网通") > -1) {
            titleStr = getResources().getString(R.string.pay_netcom);
        }
        String titlezh = titleStr + " " + getResources().getString(R.string.order_expenditure);
        // Only language 1 shows the bare channel label; every other value appends a space and
        // order_expenditure. Example: a channelName containing 微信 with language 0 gives
        // text_wechat + " " + order_expenditure.
        titleStr = UserUtil.getUser().getLanguage() != 1 ? titlezh : titleStr;
        mActivitySubwayOrderDetailsBinding.txtTopT.setText(titleStr);
        // 显示消费图标
        Glide.with(SubwayQRCodeOrderDetailsActivity.this).load(outModel.icoUrl).into(mActivitySubwayOrderDetailsBinding.icon);

        // 显示消费
        showConsume();
        // The grey colour is applied after paddingItemData has set the status text that this view
        // shows.
        mActivitySubwayOrderDetailsBinding.txtTopB.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * 显示消费
     */
    private void showConsume() {
        // 判断支付渠道
        if ("00".equals(outModel.channel)) {

            // Channel "00" uses two location rows: entry (inTradeAddress, inTradeDate) in row 1
            // and exit (tradeAddress, tradeDate) in row 2. Frames 4 to 7, lineB and refreshPay are
            // hidden first, so paddingItemData re-shows only the ones its status branch fills.
            mActivitySubwayOrderDetailsBinding.frameT.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame5.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame6.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame7.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.lineB.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.refreshPay.setVisibility(View.GONE);

            mActivitySubwayOrderDetailsBinding.imageView25.setVisibility(View.VISIBLE);
            String txtl1 = "  " + outModel.inTradeAddress;
            mActivitySubwayOrderDetailsBinding.txtL1.setText(txtl1);

            mActivitySubwayOrderDetailsBinding.imageView26.setVisibility(View.VISIBLE);
            String txtl2 = "  " + outModel.tradeAddress;
            mActivitySubwayOrderDetailsBinding.iconInLine.setVisibility(View.GONE);

            mActivitySubwayOrderDetailsBinding.txtR1.setText(outModel.inTradeDate);
            mActivitySubwayOrderDetailsBinding.txtR2.setText(outModel.tradeDate);
            mActivitySubwayOrderDetailsBinding.txtL2.setText(txtl2);

            // 设置
            paddingItemData();
        } else {
            // Other channels show a single location row and hide frame2. Frame 3 gets the order
            // number and a copy tag, but paddingItemData then either hides frame3 or rewrites its
            // texts in each of its three known-status branches.
            mActivitySubwayOrderDetailsBinding.frameT.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame2.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame5.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame6.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.frame7.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.lineB.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.refreshPay.setVisibility(View.GONE);

            mActivitySubwayOrderDetailsBinding.imageView25.setVisibility(View.VISIBLE);
            String txtl1 = "  " + outModel.tradeAddress;
            mActivitySubwayOrderDetailsBinding.txtL1.setText(txtl1);
            mActivitySubwayOrderDetailsBinding.iconInLine.setVisibility(View.GONE);
            mActivitySubwayOrderDetailsBinding.txtR1.setText(outModel.tradeDate);


            mActivitySubwayOrderDetailsBinding.txtL3.setText(getResources().getString(R.string.order_number));
            mActivitySubwayOrderDetailsBinding.txtR3.setText(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame3.setTag(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame3.setOnLongClickListener(this);

            // 设置
            paddingItemData();
        }

        // The payment order number row appears only when payOrderNo is non-empty. Its tag carries
        // the number for onLongClick to copy.
        if (!TextUtils.isEmpty(outModel.payOrderNo)) {
            mActivitySubwayOrderDetailsBinding.frame8.setVisibility(View.VISIBLE);
            mActivitySubwayOrderDetailsBinding.txtL8.setText(getResources().getString(R.string.order_pay_number));
            mActivitySubwayOrderDetailsBinding.txtR8.setText(outModel.payOrderNo);
            mActivitySubwayOrderDetailsBinding.frame8.setTag(outModel.payOrderNo);
            mActivitySubwayOrderDetailsBinding.frame8.setOnLongClickListener(this);
        } else {
            mActivitySubwayOrderDetailsBinding.frame8.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据项目
     */
    private void paddingItemData() {
        // 判断支付状态
        if ("01".equals(outModel.payResult)) {
            // Status "01" (paid) fills rows 3 to 5: the optional pay reason, the deal time, and
            // the trade number, which can be copied.
            mActivitySubwayOrderDetailsBinding.txtTopC.setText("-￥" + outModel.tradeMoney);
            // 显示支付成功
            mActivitySubwayOrderDetailsBinding.txtTopB.setText(getResources().getString(R.string.order_trade_success));
            // 判断支付原因
            if (TextUtils.isEmpty(outModel.payReason)) {
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.GONE);
            } else {
                mActivitySubwayOrderDetailsBinding.txtL3.setText(getResources().getString(R.string.order_reason));
                mActivitySubwayOrderDetailsBinding.txtR3.setText(outModel.payReason);
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.VISIBLE);
            }

            // 订单时间
            mActivitySubwayOrderDetailsBinding.txtL4.setText(getResources().getString(R.string.order_trade_time));
            mActivitySubwayOrderDetailsBinding.txtR4.setText(outModel.dealDate);
            mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.VISIBLE);

            // 订单号码
            mActivitySubwayOrderDetailsBinding.txtL5.setText(getResources().getString(R.string.order_trade_number));
            mActivitySubwayOrderDetailsBinding.txtR5.setText(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame5.setVisibility(View.VISIBLE);
            mActivitySubwayOrderDetailsBinding.frame5.setTag(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame5.setOnLongClickListener(this);

            // The struck-through figure is realMoney, and the saving shown is realMoney minus
            // tradeMoney. Both strings must parse as BigDecimal. setScale(2) has no rounding mode,
            // so it works only when the difference needs at most two decimals: 4.00 - 3.50 = 0.50
            // is shown as "0.50", while a difference of 0.005 would throw ArithmeticException.
            if (outModel.discounted) {
                mActivitySubwayOrderDetailsBinding.preferentialRoot.setVisibility(View.VISIBLE);
                mActivitySubwayOrderDetailsBinding.preferentialTxtT.setText("￥" + outModel.realMoney);
                mActivitySubwayOrderDetailsBinding.preferentialTxtT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                BigDecimal tradeAmount = new BigDecimal(outModel.tradeMoney);
                BigDecimal realMoney = new BigDecimal(outModel.realMoney);
                BigDecimal thisAmount = realMoney.subtract(tradeAmount);
                thisAmount = thisAmount.setScale(2);
                mActivitySubwayOrderDetailsBinding.preferentialTxtB.setText(outModel.discountReason + "￥" + thisAmount.toString());
            }
        } else if ("02".equals(outModel.payResult) || "04".equals(outModel.payResult)) {
            //正在支付或待支付
            mActivitySubwayOrderDetailsBinding.txtTopC.setText("-￥" + outModel.tradeMoney);
            // 显示未支付
            mActivitySubwayOrderDetailsBinding.txtTopB.setText(getResources().getString(R.string.order_unpay));
            // 判断支付原因
            if (TextUtils.isEmpty(outModel.payReason)) {
                // Statuses "02" and "04" shift the rows down by one compared with the paid branch:
                // 3 is the pay reason, 4 the fail reason, 5 the time and 6 the copyable trade
                // number.
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.GONE);
            } else {
                mActivitySubwayOrderDetailsBinding.txtL3.setText(getResources().getString(R.string.order_reason));
                mActivitySubwayOrderDetailsBinding.txtR3.setText(outModel.payReason);
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.VISIBLE);
            }
            // 失败原因
            if (TextUtils.isEmpty(outModel.failReason)) {
                // Frame 4 appears only when failReason has text; otherwise it stays hidden, as
                // showConsume left it.
                mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.GONE);
            } else {
                mActivitySubwayOrderDetailsBinding.txtL4.setText(getResources().getString(R.string.order_fail_reason));
                mActivitySubwayOrderDetailsBinding.txtR4.setText(outModel.failReason);
                mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.VISIBLE);
            }

            // 订单时间
            mActivitySubwayOrderDetailsBinding.txtL5.setText(getResources().getString(R.string.order_trade_time));
            mActivitySubwayOrderDetailsBinding.txtR5.setText(outModel.dealDate);
            mActivitySubwayOrderDetailsBinding.frame5.setVisibility(View.VISIBLE);

            // 订单号码
            mActivitySubwayOrderDetailsBinding.txtL6.setText(getResources().getString(R.string.order_trade_number));
            mActivitySubwayOrderDetailsBinding.txtR6.setText(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame6.setVisibility(View.VISIBLE);
            mActivitySubwayOrderDetailsBinding.frame6.setTag(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame6.setOnLongClickListener(this);

            // refreshPay becomes visible only in this branch, after showConsume hid it, so only
            // statuses "02" and "04" offer it.
            mActivitySubwayOrderDetailsBinding.refreshPay.setVisibility(View.VISIBLE);

        } else if ("03".equals(outModel.payResult)) {
            // Status "03" (refunded) keeps the trade amount at the top with a minus sign and adds
            // refundTxt below it, showing refundMoney with a plus sign.
            mActivitySubwayOrderDetailsBinding.txtTopC.setText("-￥" + outModel.tradeMoney);
            // 显示退款成功
            mActivitySubwayOrderDetailsBinding.txtTopB.setText(getResources().getString(R.string.order_refund_success));
            // 判断退款原因
            if (TextUtils.isEmpty(outModel.refundReason)) {
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.GONE);
            } else {
                mActivitySubwayOrderDetailsBinding.txtL3.setText(getResources().getString(R.string.order_refund_reason));
                mActivitySubwayOrderDetailsBinding.txtR3.setText(outModel.refundReason);
                mActivitySubwayOrderDetailsBinding.frame3.setVisibility(View.VISIBLE);
            }

            //订单时间
            mActivitySubwayOrderDetailsBinding.txtL4.setText(getResources().getString(R.string.order_trade_time));
            mActivitySubwayOrderDetailsBinding.txtR4.setText(outModel.dealDate);
            mActivitySubwayOrderDetailsBinding.frame4.setVisibility(View.VISIBLE);

            // 订单号码
            mActivitySubwayOrderDetailsBinding.txtL5.setText(getResources().getString(R.string.order_trade_number));
            mActivitySubwayOrderDetailsBinding.txtR5.setText(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame5.setVisibility(View.VISIBLE);
            mActivitySubwayOrderDetailsBinding.frame5.setTag(outModel.tradeId);
            mActivitySubwayOrderDetailsBinding.frame5.setOnLongClickListener(this);

            mActivitySubwayOrderDetailsBinding.refundTxt.setVisibility(View.VISIBLE);
            // 退款金额
            mActivitySubwayOrderDetailsBinding.refundTxt.setText(
                    getResources().getString(R.string.order_refund_price)
                            + "    +￥" + outModel.refundMoney);

        } else {
            // Any other payResult, null included, covers the page with an empty view showing
            // order_unknown, the same text onFail uses.
            showEmptyView(0, 0, getResources().getString(R.string.order_unknown), false, null);
        }


    }

    /**
     * The checks run in a fixed order, and the first match returns. repayType "01" opens repayUri
     * in a web page. Next, payType "01" with status "04" launches a mini program, which reads
     * outModel.extra, so extra must be non-null on that path. Otherwise PayChannelActivity opens
     * with a route chosen by channel "00".
     */
    public void onRefreshPay(View view) {
        if ("01".equals(outModel.repayType)) {
            CommUtils.loadWebPage(SubwayQRCodeOrderDetailsActivity.this, outModel.repayUri, "");
            return;
        }
        if ("01".equals(outModel.payType) && "04".equals(outModel.payResult)) {
            WXWithholdPresenter presenter = new WXWithholdPresenter();
            presenter.launchMiniProgram(SubwayQRCodeOrderDetailsActivity.this,
                    outModel.channel,
                    outModel.codeType,
                    outModel.tradeId,
                    outModel.payType,
                    outModel.extra.personId,
                    outModel.extra.payMerchantId,
                    outModel.extra.cityCode,
                    outModel.extra.appId);
            return;
        }


        if ("00".equals(outModel.channel)) {
            PayChannelActivity.intentPayChannel(this, outModel, "SubwayQRCodeRedirectURI");
        } else {
            PayChannelActivity.intentPayChannel(this, outModel, "OneCodeMain");
        }

    }
    /**
     * 查询信息
     */
    public void queryInfomations() {
        // Page 1 with page size 1, filtered by orderNo and channelno, so at most one record is
        // used even if the list endpoint matches more.
        Map<String, String> params = new HashMap<>();

        params.put("loginAccount", UserUtil.getUser().getUserid());
        params.put("channelno", channelno);
        params.put("orderNo", orderNo);
        params.put("pageSize", "1");
        params.put("pageNum", "1");
        // Language 0 sends "cn" and any other value sends "en", while paddingData treats only
        // value 1 as the bare-label case.
        String lang = UserUtil.getUser().getLanguage() == 0 ? "cn" : "en";
        PostFormBuilder formBuilder = OkHttpUtils
                .post()
                .addHeader("Authorization", UserUtil.getUser().getToken())
                .addHeader("lang", lang)
                .url(Const.QRCODE_ORDER_LIST);

        formBuilder.params(params);

        formBuilder
                .build()
                .execute(new HttpArrayCallback<SubwayQRCodeOrderModel>(this) {

                    @Override
                    public void onSuccess(List<SubwayQRCodeOrderModel> subwayOrderModels, String msg) {
                        // With an empty list, and likewise on failure, the loading view gives way
                        // to an empty view that says so.
                        if (subwayOrderModels.size() > 0) {
                            // Replacing the whole model discards any payResult the refresh
                            // receiver set before this response arrived.
                            outModel = subwayOrderModels.get(0);
                            paddingData();
                        } else {
                            hideLoadingView();
                            showEmptyView(getResources().getString(R.string.order_nothing));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        hideLoadingView();
                        // A failed request and an unknown payment status end on the same
                        // order_unknown empty view.
                        showEmptyView(getResources().getString(R.string.order_unknown));
                    }
                });

    }

    @Override
    public boolean onLongClick(View v) {
        // Only rows given a String tag copy anything: frames 3, 5, 6 and 8 as set above. The
        // method returns true even without a tag, so every long press counts as handled.
        if (v.getTag() != null && v.getTag() instanceof String) {
            // 复制 订单，支付，交易 号码
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The order_copy string serves both as the clip label and as the toast text.
            ClipData clipData = ClipData.newPlainText(this.getResources().getString(R.string.order_copy), (String) v.getTag());
            clipboardManager.setPrimaryClip(clipData);
            IconToast.showInfoMsg(this.getResources().getString(R.string.order_copy), this);
        }
        return true;
    }

    /**
     * 初始化语言
     */
    public void initLangauge() {
        // Both the page title and the close text come from resources, so they follow the app's
        // current locale.
        mActivitySubwayOrderDetailsBinding.includeTopTitle.setTitleText(getResources().getString(R.string.order_details));
        mActivitySubwayOrderDetailsBinding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));

    }

}
