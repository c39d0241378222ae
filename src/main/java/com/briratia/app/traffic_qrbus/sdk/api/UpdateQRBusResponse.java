/*
 * Holds the key download result: the base status fields plus a list of key entries, each of which
 * QRBusApiImpl turns into one Ticket before caching it.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

import java.util.List;

public class UpdateQRBusResponse extends BaseResponse {
    /**
     * Null unless set; QRBusApiImpl calls size() on it, so a null list on a successful response
     * ends in its "-2" error.
     */
    private List<KeyInfo> rescontentlist;

    public List<KeyInfo> getRescontentlist() {
        return rescontentlist;
    }

    public void setRescontentlist(List<KeyInfo> rescontentlist) {
        this.rescontentlist = rescontentlist;
    }

    /**
     * One downloaded key: QRBusApiImpl copies instInvalidTime to the ticket's time,
     * payPrivatelicKey to its id, staticInstData to its data and useSize to its remaining count.
     */
    public static class KeyInfo {
        private String instInvalidTime;
        private String payPrivatelicKey;
        private String staticInstData;
        private int useSize;

        public String getInstInvalidTime() {
            return instInvalidTime;
        }

        public String getPayPrivatelicKey() {
            return payPrivatelicKey;
        }

        public String getStaticInstData() {
            return staticInstData;
        }

        public int getUseSize() {
            return useSize;
        }

        public void setInstInvalidTime(String instInvalidTime) {
            this.instInvalidTime = instInvalidTime;
        }

        public void setPayPrivatelicKey(String payPrivatelicKey) {
            this.payPrivatelicKey = payPrivatelicKey;
        }

        public void setStaticInstData(String staticInstData) {
            this.staticInstData = staticInstData;
        }

        public void setUseSize(int useSize) {
            this.useSize = useSize;
        }
    }
}
