/*
 * Carries the status and signature fields common to server responses. Subclasses add their
 * payload, and success is judged by the code field alone.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

abstract class BaseResponse {
    protected String charset;
    //响应码
    protected String code;
    //响应码描述
    protected String desc;
    /**
     * A secondary result code and description, kept alongside code and desc but not read by
     * isResponseSuccess.
     */
    protected String resultCode;
    protected String resultDesc;
    //签名内容
    protected String signMsg;
    //签名类型
    protected String signType;

    public String getCharset() {
        return charset;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSignMsg() {
        return signMsg;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Only the exact code "00" counts as success; a null code, or any other value such as "01",
     * gives false, and resultCode is not consulted.
     */
    public boolean isResponseSuccess() {
        return "00".equals(getCode());
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSignMsg(String signMsg) {
        this.signMsg = signMsg;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

}
