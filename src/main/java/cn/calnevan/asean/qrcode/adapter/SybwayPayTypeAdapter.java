/*
 * Lists the user's password-free payment channels, each with a logo, a localized name, an open or
 * not-open status, and a highlighted look for the default channel. The default comes from
 * defaultPayChannel and is compared with each row's payCode on every bind; setData swaps both and
 * redraws. Taps are passed straight to the listener, and the adapter itself keeps no selection
 * state.
 */
package cn.calnevan.asean.qrcode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.qrcode.models.CheckUserStatusModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class SybwayPayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Pay code of the row drawn as selected; rows are matched against it with equals.
     */
    public String defaultPayChannel;
    private SybwayPayTypeListener mListener;
    private List<CheckUserStatusModel.PayChannels> mRspBillList;
    /**
     * Captured in onCreateViewHolder and used by every bind for string resources.
     */
    private Context mContext;

    public SybwayPayTypeAdapter(String defaultPayChannel, List<CheckUserStatusModel.PayChannels> items, SybwayPayTypeListener listener) {
        mRspBillList = items;
        mListener = listener;
        this.defaultPayChannel = defaultPayChannel;
    }

    public void setData(String defaultPayChannel, List<CheckUserStatusModel.PayChannels> items) {
        mRspBillList = items;
        this.defaultPayChannel = defaultPayChannel;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subwaypaytype, parent, false);
        return new SybwayPayTypeItemHolder(itemView);
    }

    class SybwayPayTypeItemHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView spt_checkimg;//选中状态
        ImageView spt_logo;//图标
        TextView spt_txt_c;//   文案
        ImageView spt_arrow;//   图标
        TextView spt_txt_r;//   文案

        SybwayPayTypeItemHolder(View view) {
            super(view);
            // The click target and background are the inner spt_frame view, not the whole item
            // view.
            root = view.findViewById(R.id.spt_frame);
            spt_checkimg = (ImageView) view.findViewById(R.id.spt_checkimg);
            spt_logo = (ImageView) view.findViewById(R.id.spt_logo);
            spt_txt_c = (TextView) view.findViewById(R.id.spt_txt_c);
            spt_arrow = (ImageView) view.findViewById(R.id.spt_arrow);
            spt_txt_r = (TextView) view.findViewById(R.id.spt_txt_r);
        }

        public void setInfomationData(final CheckUserStatusModel.PayChannels item) {
            Glide.with(root.getContext()).load(item.payIcon).into(spt_logo);
            // The localized name is written back into the model, so later binds of the same item
            // show the replaced text; only the first matching keyword applies.
            if (item.payName.indexOf("支付宝") > -1) {
                item.payName = mContext.getResources().getString(R.string.text_alipay);
            } else if (item.payName.indexOf("微信") > -1) {
                item.payName = mContext.getResources().getString(R.string.text_wechat);
            } else if (item.payName.indexOf("一网通") > -1) {//一网通支付
                item.payName = mContext.getResources().getString(R.string.pay_netcom);
            }
            // The row reads as the channel name followed by the password-free suffix, separated by
            // one space.
            spt_txt_c.setText(item.payName + " " + mContext.getResources().getString(R.string.pay_nopsw_pay));

            // payChannelStatus takes precedence; processStatus "1" is consulted only for channels
            // that are not yet open.
            if (item.payChannelStatus) {//开启状态
                spt_txt_r.setText(mContext.getResources().getString(R.string.pay_opened));
            } else {
                if ("1".equals(item.processStatus)) {//1:存在开通流程
                    spt_txt_r.setText(mContext.getResources().getString(R.string.pay_binded_unopen));
                } else {
                    spt_txt_r.setText(mContext.getResources().getString(R.string.pay_un_opened));
                }
            }

            // payCode must be non-null; a null defaultPayChannel simply leaves every row
            // unselected.
            if (item.payCode.equals(defaultPayChannel)) {//默认选中
                spt_txt_r.setTextColor(Color.parseColor("#ff0d9deb"));
                spt_arrow.setImageResource(R.mipmap.btn_arrow_zhifubao);
                root.setBackgroundResource(R.mipmap.bg_alipay_erweimacengche);
                spt_checkimg.setImageResource(R.mipmap.circle_alipay_sel);
                // Overrides the status text set above, so the default row shows the selected label
                // whether or not it is open.
                spt_txt_r.setText(mContext.getResources().getString(R.string.pay_selected));
            } else {//正常
                spt_txt_r.setTextColor(Color.parseColor("#999999"));
                spt_arrow.setImageResource(R.mipmap.btn_arrow_zhifubao_nor);
                root.setBackgroundResource(R.mipmap.bg_alipay_nor);
                spt_checkimg.setImageResource(R.mipmap.circle_alipay_nor);
            }

            // Each tap forwards the bound item; nothing here changes defaultPayChannel, so the
            // highlight moves only when the caller sets it and redraws.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemOnClick(v, item);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SybwayPayTypeItemHolder item = (SybwayPayTypeItemHolder) holder;
        item.setInfomationData(mRspBillList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mRspBillList != null) {
            return mRspBillList.size();
        }
        return 0;
    }

    /**
     * Implemented by the host to react to a tapped channel row.
     */
    public interface SybwayPayTypeListener {
        public void itemOnClick(View v, CheckUserStatusModel.PayChannels currentItem);
    }
}
