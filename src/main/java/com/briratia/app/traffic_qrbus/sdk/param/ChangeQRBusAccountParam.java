/*
 * Mutable request holding the identity, contact and third-party payment details for changing a
 * bus-QR account. Every field is a plain string with no defaults or checks, so any field left
 * unset stays null. Unlike the open request, it carries a bus card number and no member type.
 * getAccountTransType reports CHANGE, whose code is "2".
 */
package com.briratia.app.traffic_qrbus.sdk.param;

/** 变更QR码公交账户参数
 *
*/
public class ChangeQRBusAccountParam extends AbstractQRBusAccountParam {

    /**行政地域代码
     */
    private String areaNo;

    /**第三方支付通道代码
     */
    private String payChannelNo;

    /**用户会员号
     */
    private String memberNo;

    /**用户证件类型
     */
    private String idType;

    /**用户证件号码
     */
    private String idCardNum;

    /**用户姓名
     */
    private String name;

    /**用户手机号码
     */
    private String phone;

    /**用户性别
     */
    private String sex;

    /**公交卡号
     */
    private String cardNo;

    /**第三方支付账号
     */
    private String payAccountNo;

    /**第三方协议号。用于免密支付的交易协议号
     */
    private String freePayProtocolNo;

    @Override
    public AccountTransType getAccountTransType() {
        // The type is fixed by the class rather than by a field, so callers can tell a change
        // request from open and cancel requests without reading its data.
        return AccountTransType.CHANGE;
    }

    public String getAreaNo() {
        return areaNo;
    }

    /**
     * Only the change request, among the shown account requests, carries a card number.
     */
    public String getCardNo() {
        return cardNo;
    }

    public String getFreePayProtocolNo() {
        return freePayProtocolNo;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getIdType() {
        return idType;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getName() {
        return name;
    }

    public String getPayAccountNo() {
        return payAccountNo;
    }

    public String getPayChannelNo() {
        return payChannelNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Holds the third-party protocol number used for password-free payment, and is stored as
     * given.
     */
    public void setFreePayProtocolNo(String freePayProtocolNo) {
        this.freePayProtocolNo = freePayProtocolNo;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
    }

    public void setPayChannelNo(String payChannelNo) {
        this.payChannelNo = payChannelNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
