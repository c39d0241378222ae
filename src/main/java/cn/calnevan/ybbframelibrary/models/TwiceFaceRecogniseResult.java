/*
 * Serializable holder of four public String fields, set and read directly with no methods.
 */
package cn.calnevan.ybbframelibrary.models;

import java.io.Serializable;

public class TwiceFaceRecogniseResult implements Serializable {
    /**
     * 人证核验令牌
     */
    public String certifyBody;
    /**
     * 二次活体人脸检测交易Id
     */
    public String transactionId;
    /**
     * 是否授权
     */
    public String userAuth;
    public String loginAccount;
}
