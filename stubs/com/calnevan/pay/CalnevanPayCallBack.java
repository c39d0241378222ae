// Plain stand-in for the company payment SDK (com.calnevan.pay, not to be had): the answer of a
// payment.
package com.calnevan.pay;

public interface CalnevanPayCallBack {
    void onCalnevanPayed(CalnevanPayResponse response);
}
