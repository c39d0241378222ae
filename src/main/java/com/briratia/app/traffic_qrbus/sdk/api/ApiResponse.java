package com.briratia.app.traffic_qrbus.sdk.api;

/**
 * The server's answer to an account operation: the card number (the QR information stream) of the
 * account.
 */
public class ApiResponse extends BaseResponse {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
