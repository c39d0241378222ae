/*
 * Holds the area code, bus card number and free-form custom data for updating bus-QR data. It does
 * not extend AbstractQRBusAccountParam, so it carries no transaction type.
 */
package com.briratia.app.traffic_qrbus.sdk.param;

/** 更新QR码公交数据的参数
 *
 */
public class UpdateQRBusParam {

    /**行政区域代码
     */
    private String areaNo;

    /**公交卡号
     */
    private String cardNo;

    /**更新自定义数据
     */
    private String customData;

    public String getAreaNo() {
        return areaNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomData() {
        return customData;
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

}
