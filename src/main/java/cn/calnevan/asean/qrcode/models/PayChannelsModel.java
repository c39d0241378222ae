/*
 * Serializable list of pay channel items, each with a code, name, icon, status and status text.
 */
package cn.calnevan.asean.qrcode.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayChannelsModel implements Serializable {

    /**
     * Non-static inner class, so each Items keeps a reference to its PayChannelsModel.
     */
    public class Items implements Serializable{
        public String payChannel;
        public String payChannelName;
        public String status;
        public String iconUrl;
        public String statusDesc;
    }

    public List<Items> items = new ArrayList<>();
}
