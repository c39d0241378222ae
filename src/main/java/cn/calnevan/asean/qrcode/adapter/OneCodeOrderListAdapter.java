/*
 * Renders a list of order records as rows showing a channel icon, a title, the trade time, a
 * signed amount and a status label, and sends taps on to payment or detail screens. The adapter
 * keeps the list and the Context captured when a holder is created. Each bind passes one order to
 * the holder, which resets its recycled views, picks the status text and colours from the merge
 * type and pay result, and attaches fresh click listeners. Unpaid orders get a pay button whose
 * action depends on the repay type and pay type.
 */
package cn.calnevan.asean.qrcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.qrcode.presenter.WXWithholdPresenter;
import cn.calnevan.asean.qrcode.view.PayChannelActivity;
import cn.calnevan.asean.qrcode.view.SubwayQRCodeOrderDetailsActivity;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class OneCodeOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list; it may be null, in which case the list shows no rows.
     */
    private List<SubwayQRCodeOrderModel> mRspBillList;

    public OneCodeOrderListAdapter(List<SubwayQRCodeOrderModel> pois) {
        mRspBillList = pois;
    }

    /**
     * Replaces the whole list and redraws every row; the given list object itself is held, so
     * later changes to it show on the next redraw.
     */
    public void setDynamicInfos(List<SubwayQRCodeOrderModel> pois) {
        mRspBillList = pois;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for resource lookups in the holder; binding relies on a holder having been created
        // first, which RecyclerView always does before binding it.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subway_order_list, parent, false);
        return new SubwayQRCodeOrderItemHolder(itemView);
    }

    class SubwayQRCodeOrderItemHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView iconL;
        TextView txtTL;
        TextView txtBL;
        TextView txtTR;
        TextView txtBR;
        View line;
        TextView goPay;

        public SubwayQRCodeOrderItemHolder(final View view) {
            super(view);
            root = view;
            iconL = (ImageView) itemView.findViewById(R.id.iconL);
            txtTL = (TextView) itemView.findViewById(R.id.txtTL);
            txtBL = (TextView) itemView.findViewById(R.id.txtBL);
            txtTR = (TextView) itemView.findViewById(R.id.txtTR);
            txtBR = (TextView) itemView.findViewById(R.id.txtBR);
            line = itemView.findViewById(R.id.line);
            goPay = (TextView) itemView.findViewById(R.id.goPay);

        }

        public void setInfomationData(final SubwayQRCodeOrderModel item) {
            // Holders are recycled, so the divider and pay button are hidden first. They are shown
            // again only for unpaid orders. The status is cleared for states that have no label.
            line.setVisibility(View.GONE);
            goPay.setVisibility(View.GONE);
            txtTR.setText("");

            // A merged bill takes precedence: its pay result is not checked and it never shows the
            // pay button.
            if ("02".equals(item.mergeType)) {//合并账单
                txtBR.setTextColor(Color.parseColor("#666666"));
                txtTR.setText(mContext.getResources().getString(R.string.order_list_untransaction));
                txtTR.setTextColor(Color.parseColor("#FC0D1B"));
            } else {
                if ("01".equals(item.payResult)) {//支付成功
                    txtBR.setTextColor(Color.parseColor("#F2842C"));
                    txtTR.setText(mContext.getResources().getString(R.string.order_trade_success));
                } else if ("02".equals(item.payResult) || "04".equals(item.payResult)) {//待支付
                    txtBR.setTextColor(Color.parseColor("#666666"));
                    txtTR.setText(mContext.getResources().getString(R.string.order_unpay));

                    line.setVisibility(View.VISIBLE);
                    goPay.setVisibility(View.VISIBLE);

                    // The listener captures this bind's item, so rebinding a recycled holder
                    // replaces it with one for the new order.
                    goPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked in order: a repay type of "01" opens repayUri in a web page
                            // whatever the pay type; only otherwise does pay type "01" with pay
                            // result "04" start the mini program; all other unpaid cases open the
                            // pay channel screen.
                            if ("01".equals(item.repayType)) {//打开网页支付
                                Intent intent = new Intent();
                                intent.putExtra("url", item.repayUri);
                                CommUtils.loadWebPage(root.getContext(), item.repayUri, "");
                            } else if ("01".equals(item.payType) && "04".equals(item.payResult)) {//微信小程序扣款

                                // Reads several fields from item.extra, so extra must be present
                                // for orders that reach this branch.
                                new WXWithholdPresenter().launchMiniProgram(root.getContext(),item.channel,item.codeType,item.tradeId, item.payType, item.extra.personId, item.extra.payMerchantId, item.extra.cityCode, item.extra.appId);

                            } else {//跳转支付渠道界面
                                // Passes the whole order along with the fixed tag "OneCodeMain".
                                PayChannelActivity.intentPayChannel(root.getContext(), item, "OneCodeMain");
                            }
                        }
                    });
                } else if ("03".equals(item.payResult)) {//退款成功
                    txtBR.setTextColor(Color.parseColor("#F2842C"));
                    txtTR.setText(mContext.getResources().getString(R.string.order_refund_success));
                }
                // Applies to every non-merged row, including pay results outside the listed codes,
                // whose status text stays empty.
                txtTR.setTextColor(Color.parseColor("#333333"));
            }

            //渲染icon
            Glide.with(iconL.getContext()).load(item.icoUrl).into(iconL);

            String titStr = item.channelName + mContext.getResources().getString(R.string.order_expenditure);

            // When the user's language setting is 1, the suffix is dropped and the channel name
            // alone is shown.
            titStr = 1 == UserUtil.getUser().getLanguage() ? item.channelName : titStr;//英语版写死

            txtTL.setText(titStr);//消费名称
            txtBL.setText(item.tradeDate);//消费时间
            // The amount is prefixed as a charge, e.g. a tradeMoney of "3.50" shows as "-¥3.50".
            txtBR.setText("-¥" + item.tradeMoney);//消费金额

            // Tapping anywhere on the row opens the order's details by trade id and channel; the
            // pay button has its own listener.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubwayQRCodeOrderDetailsActivity.intentSubwayQRCodeOrderDetails(root.getContext(), item.tradeId, item.channel);
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubwayQRCodeOrderItemHolder item = (SubwayQRCodeOrderItemHolder) holder;
        item.setInfomationData(mRspBillList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mRspBillList != null) {
            return mRspBillList.size();
        }
        return 0;
    }
}
