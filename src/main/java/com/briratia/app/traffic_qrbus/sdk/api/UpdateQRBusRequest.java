/*
 * Builds the request that downloads QR bus keys for one card in one area. It sends the area, card,
 * custom data and the configured number of keys to the download URL.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;
import com.briratia.app.traffic_qrbus.sdk.param.UpdateQRBusParam;

import java.util.LinkedHashMap;

public class UpdateQRBusRequest extends BaseRequest {

    //区域号
    private String areaNo;
    //卡号
    private String cardNo;
    //自定义信息
    private String customData;
    //更新数量
    private int keySize = 1;

    /**
     * Copies area, card and custom data from the parameter, but takes the key count from the
     * configuration, so keySize's initial value of 1 is always replaced here.
     */
    public UpdateQRBusRequest(WeconexQRBusAPIConfigure configure, UpdateQRBusParam param) {
        super(configure);
        this.setAreaNo(param.getAreaNo());
        this.setCardNo(param.getCardNo());
        this.setCustomData(param.getCustomData());
        this.keySize = configure.getKeySize();
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    public LinkedHashMap<String, String> buildParams() {
        // Appends after the four base entries for eight in total; keySize is sent as text, so a
        // configured 5 becomes "5".
        LinkedHashMap<String, String> params = super.buildParams();
        params.put("areaNo", getAreaNo());
        params.put("cardNo", getCardNo());
        params.put("keySize", String.valueOf(getKeySize()));
        params.put("customData", getCustomData());
        return params;
    }

    @Override
    public String getUrl() {
        return configure.getDownloadUrl();
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomData() {
        return customData;
    }

    public int getKeySize() {
        return keySize;
    }
}
