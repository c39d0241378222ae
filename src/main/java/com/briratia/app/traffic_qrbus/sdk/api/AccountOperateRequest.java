/*
 * Builds the request for opening, changing or cancelling a member's QR bus account. It turns one
 * of three account parameter objects into the form fields and endpoint for that operation. Each
 * constructor copies only the fields its operation uses and records the transaction type carried
 * by the parameter. buildParams and getUrl both branch on that stored type, so the type, not the
 * constructor that ran, decides which fields are sent and which configured URL is used. Values are
 * not checked here; QRBusApiImpl checks the required fields before it constructs a request.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;
import com.briratia.app.traffic_qrbus.sdk.param.AbstractQRBusAccountParam.AccountTransType;
import com.briratia.app.traffic_qrbus.sdk.param.CancelQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.ChangeQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.OpenQRBusAccountParam;

import java.util.LinkedHashMap;

/**
 * Extends BaseRequest, so the shared header fields and the configure reference come from the
 * superclass and only the account-specific fields live here.
 */
public class AccountOperateRequest extends BaseRequest {

    /**
     * Selects the branch in buildParams and getUrl and is set only from the parameter's
     * getAccountTransType; a value other than OPEN, CHANGE or CANCEL leaves the request with only
     * the base fields and a null URL.
     */
    private AccountTransType accountTransType;

    //会员账户号
    private String memberNo;
    //会员账户类型
    private String memberType;
    //区域编号
    private String areaNo;
    //免密支付协议号
    private String freePayProtocolNo;
    //支付账户
    private String payAccountNo;
    //支付渠道编码
    private String payChannelNo;
    //性别
    private String sex;
    //姓名
    private String name;
    //手机号码
    private String phone;
    //证件类型
    private String idType;
    //证件号码
    private String idCardNum;
    //卡号
    private String cardNo;

    /**
     * Open account: copies memberType and the personal and payment details, leaving cardNo null.
     */
    public AccountOperateRequest(WeconexQRBusAPIConfigure configure, OpenQRBusAccountParam param) {
        super(configure);
        this.setMemberNo(param.getMemberNo());
        this.setMemberType(param.getMemberType());
        this.setAreaNo(param.getAreaNo());
        this.setFreePayProtocolNo(param.getFreePayProtocolNo());
        this.setPayAccountNo(param.getPayAccountNo());
        this.setPayChannelNo(param.getPayChannelNo());
        this.setSex(param.getSex());
        this.setName(param.getName());
        this.setPhone(param.getPhone());
        this.setIdCardNum(param.getIdCardNum());
        this.setIdType(param.getIdType());
        this.accountTransType = param.getAccountTransType();
    }

    /**
     * Change account: copies cardNo in place of memberType, which stays null; the other fields
     * match the open constructor.
     */
    public AccountOperateRequest(WeconexQRBusAPIConfigure configure, ChangeQRBusAccountParam param) {
        super(configure);
        this.setMemberNo(param.getMemberNo());
        this.setCardNo(param.getCardNo());
        this.setAreaNo(param.getAreaNo());
        this.setFreePayProtocolNo(param.getFreePayProtocolNo());
        this.setPayAccountNo(param.getPayAccountNo());
        this.setPayChannelNo(param.getPayChannelNo());
        this.setSex(param.getSex());
        this.setName(param.getName());
        this.setPhone(param.getPhone());
        this.setIdCardNum(param.getIdCardNum());
        this.setIdType(param.getIdType());
        this.accountTransType = param.getAccountTransType();
    }

    /**
     * Cancel account: copies only memberNo and areaNo, and every other field stays null.
     */
    public AccountOperateRequest(WeconexQRBusAPIConfigure configure, CancelQRBusAccountParam param) {
        super(configure);
        this.setMemberNo(param.getMemberNo());
        this.setAreaNo(param.getAreaNo());
        this.accountTransType = param.getAccountTransType();
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setFreePayProtocolNo(String freePayProtocolNo) {
        this.freePayProtocolNo = freePayProtocolNo;
    }

    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
    }

    public void setPayChannelNo(String payChannelNo) {
        this.payChannelNo = payChannelNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public LinkedHashMap<String, String> buildParams() {
        // Starts from the four base entries (version, merchantNo, charset, signType) and appends
        // after them, so insertion order puts the shared fields first.
        LinkedHashMap<String, String> params = super.buildParams();
        // OPEN adds eleven entries for 15 in total, CHANGE adds eleven with cardNo in place of
        // memberType, and CANCEL adds two for 6 in total; unset fields go in as null values, which
        // LinkedHashMap accepts.
        if (accountTransType == AccountTransType.OPEN) {
            params.put("memberNo", getMemberNo());
            params.put("memberType", getMemberType());
            params.put("areaNo", getAreaNo());
            params.put("freePayProtocolNo", getFreePayProtocolNo());
            params.put("payAccountNo", getPayAccountNo());
            params.put("payChannelNo", getPayChannelNo());
            params.put("sex", getSex());
            params.put("name", getName());
            params.put("phone", getPhone());
            params.put("idType", getIdType());
            params.put("idCardNum", getIdCardNum());
        } else if (accountTransType == AccountTransType.CHANGE) {
            params.put("memberNo", getMemberNo());
            params.put("areaNo", getAreaNo());
            params.put("cardNo", getCardNo());
            params.put("freePayProtocolNo", getFreePayProtocolNo());
            params.put("payAccountNo", getPayAccountNo());
            params.put("payChannelNo", getPayChannelNo());
            params.put("sex", getSex());
            params.put("name", getName());
            params.put("phone", getPhone());
            params.put("idType", getIdType());
            params.put("idCardNum", getIdCardNum());
        } else if (accountTransType == AccountTransType.CANCEL) {
            params.put("memberNo", getMemberNo());
            params.put("areaNo", getAreaNo());
        }
        // A new map is built on each call, so BaseRequest.toString shows the field values as they
        // are at that moment.
        return params;
    }

    @Override
    public String getUrl() {
        // Maps each transaction type to its own configured endpoint; any other type yields null.
        if (accountTransType == AccountTransType.OPEN) {
            return configure.getOpenAccountUrl();
        } else if (accountTransType == AccountTransType.CHANGE) {
            return configure.getChangeAccountUrl();
        } else if (accountTransType == AccountTransType.CANCEL) {
            return configure.getCancelAccountUrl();
        }
        return null;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getFreePayProtocolNo() {
        return freePayProtocolNo;
    }

    public String getPayAccountNo() {
        return payAccountNo;
    }

    public String getPayChannelNo() {
        return payChannelNo;
    }

    public String getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getCardNo() {
        return cardNo;
    }
}
