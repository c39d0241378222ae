// Plain stand-in for the company payment SDK (com.calnevan.pay, not to be had): where a WeChat
// payment's caller leaves its callback for WXPayEntryActivity.
package com.calnevan.pay;

public class WxPayCallBackActivity {
    public static CalnevanPayCallBack calnevanPayCallBack;
}
