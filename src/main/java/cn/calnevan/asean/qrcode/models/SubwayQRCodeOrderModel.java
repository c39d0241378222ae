/*
 * Carries one transit QR code order between Android components as a Parcelable, with a nested
 * Extra parcelable for merchant, person, city and app ids. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and the CREATOR objects are how the framework
 * rebuilds both classes. Adding a field means adding it at the same position in both methods;
 * otherwise every later field is read from the wrong slot.
 */
package cn.calnevan.asean.qrcode.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubwayQRCodeOrderModel implements Parcelable {
    /**
     * The empty-string defaults hold only for objects built with the no-argument constructor. The
     * Parcel constructor overwrites them, so a field written as null comes back null.
     */
    public String tradeId = "";// 订单编号
    public String tradeDate    = "";// 交易日期
    public String inTradeDate  = "";// 入闸日期
    public String inTradeAddress = "";// 入闸地址
    public String tradeAddress = "";// 交易地址
    public String tradeMoney   = "";// 交易金额
    public String payType      = "";// 付款方式
    public String payResult    = "";// 交易结果
    public String mergeType    = "";// 出闸类型
    public String channel      = "";// 交易渠道
    public String codeType     = "";// 交易类型
    public String icoUrl       = "";// 支付渠道图标
    public String channelName  = "";// 渠道名称 交易渠道对应的名称
    public String dealDate     = "";// 最后处理时间
    public String payReason    = "";// 支付失败原因
    public String failReason   = "";// 失败原因
    public String refundReason = "";// 退款原因
    public String refundMoney  = "";// 退款金额
    public String realMoney    = "";// 实付金额
    public String discountReason = "";//优惠说明
    public boolean discounted  = false;//优惠标识

    /**
     * The repay fields and extra have no default and stay null until set.
     */
    public String repayType;
    public String repayUri;
    public String payOrderNo;
    public Extra extra;

    /**
     * Used to build an order in code rather than from a Parcel.
     */
    public SubwayQRCodeOrderModel(){

    }

    /**
     * Field initializers run before this body, then each read replaces them in writeToParcel's
     * order.
     */
    protected SubwayQRCodeOrderModel(Parcel in) {
        tradeId = in.readString();
        tradeDate = in.readString();
        inTradeDate = in.readString();
        inTradeAddress = in.readString();
        tradeAddress = in.readString();
        tradeMoney = in.readString();
        payType = in.readString();
        payResult = in.readString();
        mergeType = in.readString();
        channel = in.readString();
        codeType = in.readString();
        icoUrl = in.readString();
        channelName = in.readString();
        dealDate = in.readString();
        payReason = in.readString();
        failReason = in.readString();
        refundReason = in.readString();
        refundMoney = in.readString();
        realMoney = in.readString();
        discountReason = in.readString();
        // discounted travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        discounted = in.readByte() != 0;

        // The repay fields and extra come after discounted, in the same positions they take in
        // writeToParcel.
        repayType = in.readString();
        repayUri = in.readString();
        payOrderNo = in.readString();
        // Passing Extra's class loader lets the Parcel resolve the nested class. A null extra
        // written by writeParcelable reads back as null.
        extra = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Writes the twenty string fields, then discounted as a byte, then the three repay strings,
     * then extra. This order is the contract the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeId);
        dest.writeString(tradeDate);
        dest.writeString(inTradeDate);
        dest.writeString(inTradeAddress);
        dest.writeString(tradeAddress);
        dest.writeString(tradeMoney);
        dest.writeString(payType);
        dest.writeString(payResult);
        dest.writeString(mergeType);
        dest.writeString(channel);
        dest.writeString(codeType);
        dest.writeString(icoUrl);
        dest.writeString(channelName);
        dest.writeString(dealDate);
        dest.writeString(payReason);
        dest.writeString(failReason);
        dest.writeString(refundReason);
        dest.writeString(refundMoney);
        dest.writeString(realMoney);
        dest.writeString(discountReason);
        dest.writeByte((byte) (discounted ? 1 : 0));
        dest.writeString(repayType);
        dest.writeString(repayUri);
        dest.writeString(payOrderNo);
        dest.writeParcelable(extra, flags);
    }

    /**
     * Returns 0 because neither class holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static field the Android framework looks up to recreate orders, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<SubwayQRCodeOrderModel> CREATOR = new Creator<SubwayQRCodeOrderModel>() {
        @Override
        public SubwayQRCodeOrderModel createFromParcel(Parcel in) {
            return new SubwayQRCodeOrderModel(in);
        }

        @Override
        public SubwayQRCodeOrderModel[] newArray(int size) {
            return new SubwayQRCodeOrderModel[size];
        }
    };

    //===================Extra=================================
    public static class Extra implements Parcelable {
        public String payMerchantId = "";
        public String personId = "";
        public String cityCode = "";
        public String appId = "";


        /**
         * The only constructor, so Extra instances are built from a Parcel through CREATOR,
         * reading the four ids in writeToParcel's order.
         */
        protected Extra(Parcel in) {
            payMerchantId = in.readString();
            personId = in.readString();
            cityCode = in.readString();
            appId = in.readString();
        }

        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same four-field order the Parcel constructor reads; changing one side alone shifts
            // every later id.
            dest.writeString(payMerchantId);
            dest.writeString(personId);
            dest.writeString(cityCode);
            dest.writeString(appId);
        }
    }
}
