/*
 * Holds the header fields that every SDK request shares and starts each request's parameter map
 * with them, while subclasses extend buildParams and supply getUrl.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;

import java.util.LinkedHashMap;

abstract class BaseRequest {

    /**
     * Kept so that subclasses can read their endpoint URL from it in getUrl.
     */
    protected WeconexQRBusAPIConfigure configure;

    //版本号
    protected String version = "01";
    //商户号
    protected String merchantNo;
    //字符集
    protected String charset;
    //签名类型
    protected String signType;

    /**
     * Reads the merchant number and the codes of the charset and sign type once; getCharset and
     * getSignType must not return null, or getCode throws NullPointerException.
     */
    public BaseRequest(WeconexQRBusAPIConfigure configure) {
        this.configure = configure;
        this.merchantNo = configure.getMerchantNo();
        this.charset = configure.getCharset().getCode();
        this.signType = configure.getSignType().getCode();
    }

    public String getVersion() {
        return version;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getCharset() {
        return charset;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Builds a fresh map on each call, with the four shared fields in a fixed order; version is
     * always "01" because no setter changes it.
     */
    public LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("version", getVersion());
        params.put("merchantNo", getMerchantNo());
        params.put("charset", getCharset());
        params.put("signType", getSignType());
        return params;
    }

    public abstract String getUrl();

    @Override
    public String toString() {
        // Calls buildParams through dynamic dispatch, so a subclass's extra fields appear too.
        return buildParams().toString();
    }
}
