/*
 * Request for cancelling a bus-QR account. It carries only the member number and area code, and
 * its transaction type is fixed at CANCEL, code "3".
 */
package com.briratia.app.traffic_qrbus.sdk.param;

/** 注销QR码公交账户参数
 */
public class CancelQRBusAccountParam  extends AbstractQRBusAccountParam {

    /**会员号
     */
    private String memberNo;

    /**地域码
     */
    private String areaNo;

    @Override
    public AccountTransType getAccountTransType() {
        return AccountTransType.CANCEL;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

}
