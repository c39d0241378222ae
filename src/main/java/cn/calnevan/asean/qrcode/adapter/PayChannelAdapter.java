/*
 * Lists payment channels with an icon and a name, and marks one row as selected by tracking its
 * position. A bind localizes the name when the language setting is 1, shows a maintenance icon for
 * status "00" and, for status "01", shows a tick on the selected row only. Tapping a status "01"
 * row moves the selection, tells the listener and redraws the list so the old tick is cleared.
 */
package cn.calnevan.asean.qrcode.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.qrcode.models.PayChannelsModel;
import cn.calnevan.asean.util.UserUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class PayChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String defaultPayChannel;
    private SybwayPayTypeListener mListener;
    private List<PayChannelsModel.Items> mRspBillList;
    /**
     * Position of the selected row; it starts at 0, so the first row shows the tick before any tap
     * if its status is "01".
     */
    private int curIndex=0;

    public PayChannelAdapter(String defaultPayChannel, List<PayChannelsModel.Items> items, SybwayPayTypeListener listener) {
        mRspBillList = items;
        mListener = listener;
        this.defaultPayChannel = defaultPayChannel;
    }

    public void setData(String defaultPayChannel, List<PayChannelsModel.Items> items) {
        mRspBillList = items;
        // A new list starts from its first row, as a new adapter does.
        curIndex = 0;
        this.defaultPayChannel = defaultPayChannel;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_channel, parent, false);
        return new SybwayPayTypeItemHolder(itemView);
    }

    class SybwayPayTypeItemHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView pay_channel_item_icon;//图标
        TextView pay_channel_item_title_l;//   文案
        ImageView pay_channel_item_title_r;//   图标

        SybwayPayTypeItemHolder(View view) {
            super(view);
            root = view;
            pay_channel_item_icon = (ImageView) view.findViewById(R.id.pay_channel_item_icon);
            pay_channel_item_title_r = (ImageView) view.findViewById(R.id.pay_channel_item_title_r);
            pay_channel_item_title_l = (TextView) view.findViewById(R.id.pay_channel_item_title_l);
        }

        /**
         * position is the adapter position at bind time, and it is what the click handler stores
         * as the new selection.
         */
        public void setInfomationData(final PayChannelsModel.Items item, final int position) {
            Glide.with(root.getContext()).load(item.iconUrl).into(pay_channel_item_icon);
            String name = item.payChannelName;
            // Matching is by substring and in order, so a name holding two of these words takes
            // the first match; names matching none are shown unchanged.
            if (1 == UserUtil.getUser().getLanguage()) {//英语状态
                //逐个替换多语言
                if (name.contains("支付宝")) {
                    name = "Alipay Pay";
                } else if (name.contains("微信")) {
                    name = "WeChat Pay";
                } else if (name.contains("银联")) {
                    name = "Unionpay Pay";
                }
            }

            pay_channel_item_title_l.setText(name);

            if ("00".equals(item.status)) {//维护状态
                pay_channel_item_title_r.setVisibility(View.VISIBLE);
                pay_channel_item_title_r.setImageResource(R.mipmap.ic_jijiangkaifang);
            } else if ("01".equals(item.status)) {//正常状态

                // Compares against the bound position, e.g. after tapping row 2, only row 2 shows
                // the tick once the list is redrawn.
                if (curIndex == position) {//选中状态
                    pay_channel_item_title_r.setVisibility(View.VISIBLE);
                    pay_channel_item_title_r.setImageResource(R.mipmap.ic_tick_qingxiushan);
                } else {
                    pay_channel_item_title_r.setVisibility(View.GONE);
                }
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows in other states ignore taps and leave the selection unchanged.
                    if ("01".equals(item.status)) {//正常状态
                        curIndex = position;
                        if (mListener != null) {
                            mListener.itemOnClick(v, item);
                        }
                        // Redraws every row, because the previously ticked row's position is not
                        // stored separately.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SybwayPayTypeItemHolder item = (SybwayPayTypeItemHolder) holder;
        // Also passes position so the holder can compare it with curIndex.
        item.setInfomationData(mRspBillList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mRspBillList != null) {
            return mRspBillList.size();
        }
        return 0;
    }

    /**
     * Called with the tapped channel after curIndex is updated but before the list is redrawn, and
     * only for rows with status "01".
     */
    public interface SybwayPayTypeListener {
        public void itemOnClick(View v, PayChannelsModel.Items currentItem);
    }
}
