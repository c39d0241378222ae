/*
 * Serializable payload for one transit code trade: times, addresses, amounts and status as
 * strings, plus advert cards and an optional lottery draw. Most string fields default to empty so
 * they can be shown directly. tradeType and payStatus have no default and stay null until set.
 */
package cn.calnevan.asean.qrcode.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubwayCodePushModel implements Serializable {
    public boolean fromConsume;

    public String tradeType;
    public String advertType = "";
    public String channel = "";
    public String channelIcon = "";
    public String channelName = "";
    public String discountReason = "";
    public String inTradeDate = "";
    public String inTradeAddress = "";
    public String loginAccount = "";
    public String payStatus;
    public String noticeMsg = "";
    public String orderId = "";
    public String parseTradeMoney = "";
    public String tradeMoney = "";
    public String tradeAddress = "";
    public String tradeDate = "";
    public String tradeStatus = "";
    public String failMsg = "";
    public String realMoney = "";

    public boolean discounted = false;

    public static class Adverts implements Serializable {
        public String subTitle;
        public String title;
        public String content;
        public String bgColor;
        public String imgPath;
        public String img16_9Path;
        public String img19_9Path;
        public String imgx_xPath;
        public String linkurl;
        public String btnText;
        public String btnColor;
        public String name;
    }
    /**
     * Empty by default, so having no adverts means an empty list rather than null.
     */
    public List<Adverts> adverts = new ArrayList<>();

    public static class LotteryDraw implements Serializable{
        public int times;
        public String url = "";
        public String imageUrl = "";
        public String description = "";
        public String bTime = "";
        public String eTime = "";
        public String name = "";

    }
    /**
     * Stays null when no lottery draw is attached, so readers must check before use.
     */
    public LotteryDraw lotteryDraw = null;
}
