/*
 * Shows the result of a subway code scan: a JSON payload arrives URL-encoded in the "sweepResult"
 * extra, is decoded in onCreate and is parsed into a SubwayCodePushModel by showStationInfo.
 * showStationInfo picks one of four result layouts from the discount flag, the amounts and the
 * addresses, inflates it into sweep_state_result_frame, and then calls showExpenceTypeLayout to
 * fill the entry and exit rows. The parsed model is kept in a field, so the advert click handler
 * can later open the first advert's link.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.databinding.ActivitySweepCodeResultBinding;
import cn.calnevan.asean.qrcode.models.SubwayCodePushModel;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.router.YbbRouter;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbutilslibrary.commTools.DateUtils;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;

import com.alibaba.fastjson.JSON;
import com.calnevan.ybbnetlibrary.imageloader.ImageHelper;
import com.github.mzule.activityrouter.annotation.Router;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * intentSweepCodeResult opens this route name, and onCreate reads the query value back from the
 * "sweepResult" extra.
 */
@Router(value = "sweepResultPage")
public class SweepCodeResultActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Encodes the JSON as UTF-8 so that characters such as '&', '=' or spaces cannot break the
     * query string; onCreate reverses this with URLDecoder. Every Java platform must support
     * UTF-8, so the catch only logs.
     */
    public static void intentSweepCodeResult(Context context, String sweepResult) {
        try {
            YbbRouter.open(context, "sweepResultPage?sweepResult=" + URLEncoder.encode(sweepResult, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set in onCreate; showStationInfo uses it for the advert image, its ratio container and the
     * page background.
     */
    private ActivitySweepCodeResultBinding binding;
    /**
     * Stays null until showStationInfo parses a payload, and also when parsing fails, which is why
     * onClick checks it for null first.
     */
    private SubwayCodePushModel subwayCodePushModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sweep_code_result);
        // The listener is attached before any payload is parsed, so onClick itself checks that
        // advert data exists.
        binding.imageSweepAdvert.setOnClickListener(this);
        String jsonString = getIntent().getStringExtra("sweepResult");
        try {
            jsonString = URLDecoder.decode(jsonString, "UTF-8");
            // An empty decoded payload skips showStationInfo, leaving the base layout without a
            // result panel.
            if (!TextUtils.isEmpty(jsonString)) {
                showStationInfo(jsonString);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_sweep_advert: {
                // Opens the first advert only when the model exists, has at least one advert, and
                // that advert has a non-empty link; the advert name is passed along with the link.
                if (subwayCodePushModel != null
                        && subwayCodePushModel.adverts.size() > 0
                        && !TextUtils.isEmpty(subwayCodePushModel.adverts.get(0).linkurl)) {
                    CommUtils.loadWebPage(
                            this,
                            subwayCodePushModel.adverts.get(0).linkurl,
                            subwayCodePushModel.adverts.get(0).name
                    );
                }
                break;
            }
        }
    }

    /*    *************************************************地铁************************************/

    public void showStationInfo(String msg) {
        try {
            // Any exception from here on is caught at the end and stops the rest of the setup,
            // leaving whatever was already inflated. Examples are malformed JSON, a missing amount
            // reaching Double.parseDouble, or a bad colour string.
            subwayCodePushModel = JSON.parseObject(msg, SubwayCodePushModel.class);
            View parent = null;
            // Discounted with a charged amount of 0 or less picks the miandan layout, and
            // discounted with a positive amount picks zhekou. A no-entry-address,
            // has-trade-address, no-amount payload picks insubway; anything else is normal. E.g.
            // discounted with parseTradeMoney "0" takes this first branch.
            if (subwayCodePushModel.discounted
                    && Double.parseDouble(subwayCodePushModel.parseTradeMoney) <= 0) {
                parent = LayoutInflater.from(SweepCodeResultActivity.this).inflate(
                        R.layout.sweep_code_miandan_result,
                        (ViewGroup) findViewById(R.id.sweep_state_result_frame), true);
                BigDecimal parseTradeMoney = new BigDecimal(subwayCodePushModel.parseTradeMoney);
                BigDecimal realTradeMoney = new BigDecimal(subwayCodePushModel.realMoney);
                // The struck-out amount is realMoney minus parseTradeMoney, rounded half up to two
                // places: realMoney "3.5" and parseTradeMoney "0" give "3.50".
                BigDecimal diff = realTradeMoney.subtract(parseTradeMoney);
                diff = diff.setScale(2, RoundingMode.HALF_UP);
                ((TextView) parent.findViewById(R.id.parse_trade_money)).setText(Html.fromHtml("本次消费<s>"
                        + diff.toString() + "</s>元，已为您全额减免"));
            } else if (subwayCodePushModel.discounted
                    && Double.parseDouble(subwayCodePushModel.parseTradeMoney) > 0) {
                parent = LayoutInflater.from(SweepCodeResultActivity.this).inflate(
                        R.layout.sweep_code_zhekou_result,
                        (ViewGroup) findViewById(R.id.sweep_state_result_frame), true);
                ((TextView) parent.findViewById(R.id.sweep_minus_price)).setText(Html
                        .fromHtml("- " + subwayCodePushModel.parseTradeMoney
                                + "<small><small><small>元</small></small></small>"));

                ((TextView) parent.findViewById(R.id.real_money)).setText(subwayCodePushModel.realMoney
                        + "元");
                ((TextView) parent.findViewById(R.id.real_money)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                BigDecimal parseTradeMoney = new BigDecimal(subwayCodePushModel.parseTradeMoney);
                BigDecimal realTradeMoney = new BigDecimal(subwayCodePushModel.realMoney);
                // The saving shown is realMoney minus parseTradeMoney at two decimals: realMoney
                // "4" and parseTradeMoney "1.555" give 2.445, which rounds half up to "2.45".
                BigDecimal diff = realTradeMoney.subtract(parseTradeMoney);
                diff = diff.setScale(2, RoundingMode.HALF_UP);
                ((TextView) parent.findViewById(R.id.parse_trade_money)).setText("已享"
                        + subwayCodePushModel.discountReason + "优惠" + diff.toString() + "元");
            } else if (TextUtils.isEmpty(subwayCodePushModel.inTradeAddress)
                    && !TextUtils.isEmpty(subwayCodePushModel.tradeAddress)
                    && TextUtils.isEmpty(subwayCodePushModel.parseTradeMoney)) {
                parent = LayoutInflater.from(SweepCodeResultActivity.this).inflate(
                        R.layout.sweep_code_insubway_result,
                        (ViewGroup) findViewById(R.id.sweep_state_result_frame), true);
            } else {
                // The two-argument inflate still attaches to the frame because a root is given.
                // Here real_money is looked up on the activity, not on parent.
                parent = LayoutInflater.from(SweepCodeResultActivity.this).inflate(
                        R.layout.sweep_code_normal_result,
                        (ViewGroup) findViewById(R.id.sweep_state_result_frame));
                ((TextView) findViewById(R.id.real_money)).setText(Html
                        .fromHtml("-" + subwayCodePushModel.parseTradeMoney
                                + "<small><small><small>元</small></small></small>"));
            }

            // Each result layout must contain sweep_result_sure_btn; tapping it closes this
            // activity.
            parent.findViewById(R.id.sweep_result_sure_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SweepCodeResultActivity.this.finish();
                }
            });
            // Runs only after a layout is inflated, so the entry and exit rows exist inside
            // parent.
            showExpenceTypeLayout(parent, subwayCodePushModel);
            // The screen check chooses both the advert container's ratio and which image path to
            // load. The image loads only when at least one advert is present.
            if (DensityUtils.isRatio16_9(this)) {
                binding.radiolayout.setRatio(2.1111f);
                if (subwayCodePushModel.adverts.size() > 0) {
                    ImageHelper.getInstance(this).displayImage(subwayCodePushModel.adverts.get(0).img16_9Path, binding.imageSweepAdvert);
                }
            } else {
                binding.radiolayout.setRatio(1.7778f);
                if (subwayCodePushModel.adverts.size() > 0) {
                    ImageHelper.getInstance(this).displayImage(subwayCodePushModel.adverts.get(0).img19_9Path, binding.imageSweepAdvert);
                }
            }
            // When the first advert has a bgColor, it is logged and applied to the whole page.
            // Color.parseColor throws on a string it cannot parse, and the catch then skips the
            // channel icon and title below.
            if (subwayCodePushModel.adverts.size() > 0 && !TextUtils.isEmpty(subwayCodePushModel.adverts.get(0).bgColor)) {
                TraceLog.shareTraceLog().showError(SweepCodeResultActivity.class.getSimpleName(), subwayCodePushModel.adverts.get(0).bgColor);
                binding.sweepCodeResultPage.setBackgroundColor(Color.parseColor(subwayCodePushModel.adverts.get(0).bgColor));
            }
            // The channel icon and title are looked up in parent, so every result layout needs
            // sweep_channel_icon and sweep_channel_title.
            ImageHelper.getInstance(this).displayImage(subwayCodePushModel.channelIcon, (ImageView) parent.findViewById(R.id.sweep_channel_icon));
            ((TextView) parent.findViewById(R.id.sweep_channel_title)).setText(subwayCodePushModel.channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If either address is empty, only the sweep_in_info row is filled, with noticeMsg,
     * tradeAddress and tradeDate. If both are present, dot_patch and sweep_out_info are revealed,
     * and the rows show inTradeAddress/inTradeDate as entry and tradeAddress/tradeDate as exit.
     * All times use "HH:mm".
     */
    public void showExpenceTypeLayout(View parent, SubwayCodePushModel subwayCodePushModel) {

        if (TextUtils.isEmpty(subwayCodePushModel.inTradeAddress)
                || TextUtils.isEmpty(subwayCodePushModel.tradeAddress)) {
            View ChildFrame_in = parent.findViewById(R.id.sweep_in_info);
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_tv))
                    .setText(subwayCodePushModel.noticeMsg);
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_name))
                    .setText(subwayCodePushModel.tradeAddress);
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_time))
                    .setText(DateUtils.tampToDate(subwayCodePushModel.tradeDate, "HH:mm"));

        } else {
            // These views are made visible only in the two-address case; the single-row case
            // leaves them as the layout defines them.
            parent.findViewById(R.id.dot_patch).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.sweep_out_info).setVisibility(View.VISIBLE);
            View ChildFrame_in = parent.findViewById(R.id.sweep_in_info);
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_tv)).setText("进站");
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_name))
                    .setText(subwayCodePushModel.inTradeAddress);
            ((TextView) ChildFrame_in.findViewById(R.id.sweep_in_out_expense_time))
                    .setText(DateUtils.tampToDate(subwayCodePushModel.inTradeDate, "HH:mm"));

            View ChildFrame_out = parent.findViewById(R.id.sweep_out_info);
            ((TextView) ChildFrame_out.findViewById(R.id.sweep_in_out_expense_tv)).setText("出站");
            ((TextView) ChildFrame_out.findViewById(R.id.sweep_in_out_expense_name))
                    .setText(subwayCodePushModel.tradeAddress);
            ((TextView) ChildFrame_out.findViewById(R.id.sweep_in_out_expense_time))
                    .setText(DateUtils.tampToDate(subwayCodePushModel.tradeDate, "HH:mm"));
        }
    }
}
