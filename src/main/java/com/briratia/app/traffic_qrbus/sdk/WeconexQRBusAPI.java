/*
 * Declares the QR bus operations the SDK offers: checking whether a product is enabled, operating
 * an account, clearing cached QR data, and creating or updating that cache. Only clearAllQRBusData
 * returns its result directly; the others report back through the listener interfaces nested here.
 * The update and account listeners also receive a text to be signed and return a String, so the
 * app takes part in signing.
 */
package com.briratia.app.traffic_qrbus.sdk;

import com.briratia.app.traffic_qrbus.sdk.param.AbstractQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.UpdateQRBusParam;

public interface WeconexQRBusAPI {

	/**
	 * Log tag shared by implementations of this interface.
	 */
	String TAG = "WeconexQRBusAPI";
	
	/**
	 * 校验二维码公交产品是否开通
	 * @param merchantNo 商户号
	 * @param productInfo product 枚举
	 */
	void checkQRBusValidate(String merchantNo,String productInfo,OnCheckQRBusValidateCallbackListener onCheckQRBusValidateCallbackListener);
    /**
     * 开通交通二维码账户
     */
    @Deprecated
    void operateAccount(final AbstractQRBusAccountParam qrbusAccountParam, final OnOperateAccountCallbackListener onOperateAccountCallbackListener);
    
    /**
     * 清除SDK内的所有二维码数据
     * @param merchantNo 商户号
     * @param productInfo product 枚举
     */
    boolean clearAllQRBusData(String merchantNo,String productInfo);
    /**
     * 更新二维码缓存数据
     */
    void updateQRBus(final UpdateQRBusParam param,final OnUpdateQRBusCallbackListener onUpdateQRBusCallbackListener);
    
    /**
     * 创建二维码缓存数据
     * @param merchantNo 商户号
     * @param productInfo product 枚举
     */
    void createQRBus(String merchantNo,String productInfo,OnCreateQRBusCallbackListener onCreateQRBusCallbackListener);
    
    /**
     * Receives a single boolean telling whether the product is enabled.
     */
    public interface OnCheckQRBusValidateCallbackListener{
    	/**
    	 * 校验回调，返回二维码业务对应的产品是否开通；
    	 * true 开通； false 未开通
    	 */
    	void onCheckQRBusValidate(boolean isValidate);
    }
    
    /**
     * Either onSuccess with the cached QR bytes or onError with a result code and message is
     * expected.
     */
    public interface OnCreateQRBusCallbackListener{
    	/**
    	 * 二维码缓存数据创建成功
    	 * @param qrdatas 二维码缓存数据
    	 */
    	void onSuccess(byte[] qrdatas);
    	/**
    	 * 二维码缓存数据创建失败
    	 */
    	void onError(String resultCode, String resultMsg);
    }
    
    /**
     * Besides the success and error outcomes, supplies the signing text through onGetSignAfterText
     * while a request is being prepared.
     */
    public interface OnUpdateQRBusCallbackListener{
    	/**
    	 * 更新二维码缓存数据成功
    	 */
    	void onSuccess();
    	/**
    	 * 更新二维码缓存数据失败
    	 */
    	void onError(String resultCode, String resultMsg);
    	/** 计算签名前的字符串 **/
    	String onGetSignAfterText(String signAfterText);
    }

    /**
     * Reports the type of account transaction that succeeded together with the returned QR info
     * string.
     */
    public interface OnOperateAccountCallbackListener {
        /** 开卡/销卡/注件操作成功，返回二维码信息流 */
        void onSuccess(AbstractQRBusAccountParam.AccountTransType accountTransType, String qrcodeInfo);
        /** 操作失败 */
        void onError(String resultCode, String resultMsg);
        /** 计算签名前的字符串 **/
        String onGetSignAfterText(String signAfterText);
    }
}
