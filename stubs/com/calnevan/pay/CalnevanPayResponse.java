// Plain stand-in for the company payment SDK (com.calnevan.pay, not to be had): a payment's
// outcome; state 1 paid, 2 failed, 3 cancelled.
package com.calnevan.pay;

public class CalnevanPayResponse {
    private final int code;
    private final int state;
    private final String message;

    public CalnevanPayResponse(int code, int state, String message) {
        this.code = code;
        this.state = state;
        this.message = message;
    }

    public int getStateCode() {
        return state;
    }

    public String getErrCode() {
        return String.valueOf(code);
    }

    public String getReultDes() {
        return message;
    }
}
