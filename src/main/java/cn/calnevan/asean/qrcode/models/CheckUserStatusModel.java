/*
 * Serializable result of a user status check: account and apply flags, open limits, and a list of
 * pay channels, each with its own status, protocol number and enabled flag.
 */
package cn.calnevan.asean.qrcode.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckUserStatusModel implements Serializable{

    public static class PayChannels implements  Serializable {
        public String payCode;
        public String payIcon;
        public String payName;
        public String processStatus;
        public String subTitle;
        public String payProtocalNo;
        public boolean payChannelStatus = false;
    }

    public String appUrl;
    public String defaultPayChannel;
    public boolean applyStatus;
    public boolean limitOpenEnable;
    public String limitOpenNum;
    public String accountStatus;
    /**
     * Starts empty with capacity 1, so readers can iterate without a null check unless the list is
     * replaced with null.
     */
    public List<PayChannels> payChannels = new ArrayList<>(1);
}
