/*
 * Holds SDK-wide settings in one eagerly created singleton: merchant number, sign type, charset,
 * debug flag, account URLs, download URL and key size. init is the expected first call. It resets
 * several fields to defaults, stores the Application and registers a receiver for time-change
 * broadcasts; destroy unregisters that receiver. Setters return the instance, so calls can be
 * chained.
 */
package com.briratia.app.traffic_qrbus.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * SDK 配置文件.
 */
public final class WeconexQRBusAPIConfigure {
	
	/**
	 * 
	 * 签名方式
	 */
	public static enum SignType {
		/**
		 * The only sign type; its code "1" is what getCode returns.
		 */
		RSA("1");

		private String code;

		private SignType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * 
	 * 编码格式
	 */
	public static enum Charset {
		/**
		 * The only charset; its code is also "1".
		 */
		UTF_8("1");

		private String code;

		private Charset(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

	}

	/**
	 * Built when the class loads; the private constructor keeps it the only instance.
	 */
	public static final WeconexQRBusAPIConfigure INSTANCE = new WeconexQRBusAPIConfigure();

    private String merchantNo;// 商户号
    private SignType signType = SignType.RSA;// 签名方式

    private Charset charset = Charset.UTF_8; // 编码格式
    
    private Application application;
    
    private boolean debug = false;
    
    /**
     * The account URLs stay empty strings until their setters are called.
     */
    private String  openAccountUrl = "";  
    private String changeAccountUrl = "";
    private String cancelAccountUrl = "";
    
    /**
     * Stays null until init or setDownloadUrl sets it.
     */
    private String downloadUrl;
	
    /**
     * Defaults to 3 and is kept within 1..6 by setKeySize.
     */
    private int keySize = 3;//密钥长度
    /**
     * 单例模式
     */
    private WeconexQRBusAPIConfigure() {
        super();
    }
    
    public Application getApplication() {
		return application;
	}

    public String getCancelAccountUrl() {
        return cancelAccountUrl;
    }

    public String getChangeAccountUrl() {
        return changeAccountUrl;
    }

    public Charset getCharset() {
        return charset;
    }

    public String getDownloadUrl()
    {
    	return this.downloadUrl;
    }
    
    public int getKeySize(){
    	return this.keySize;
    }
    
    public String getMerchantNo() {
        return merchantNo;
    }

    public String getOpenAccountUrl() {
        return openAccountUrl;
    }

    public SignType getSignType() {
        return signType;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Only unregisters when init has stored an Application; otherwise it does nothing.
     */
    public static synchronized void destroy()
    {
    	if (INSTANCE.application != null){
    		INSTANCE.application.unregisterReceiver(broadcastReceiver);
    	}
    }
    
    /**
	 * 初始化
	 * @param merchantNo 交易商户号
	 */
	public static synchronized WeconexQRBusAPIConfigure init(Application app, String merchantNo){
		// Each call resets debug, charset and sign type, overriding earlier setter calls. The
		// download URL is the "qrbus.server" system property, or a built-in local base if it is
		// unset, followed by "/downLoad".
		INSTANCE.setMerchantNo(merchantNo).setDebug(false)
				.setCharset(Charset.UTF_8)
				.setDownloadUrl(System.getProperty("qrbus.server", "http://127.0.0.1:8096") + "/downLoad")
                .setSignType(SignType.RSA);
		// The Application must be stored before registering, because registration goes through it.
		INSTANCE.application = app;
		//注册监听
		IntentFilter filter = new IntentFilter();  
		filter.addAction(Intent.ACTION_TIME_CHANGED);       
		INSTANCE.application.registerReceiver(broadcastReceiver, filter); 
		return INSTANCE;
	}
	
	/**
	 * Static, so destroy unregisters the same receiver object that init registered.
	 */
	private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){  
        @Override
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            Intent.ACTION_TIME_CHANGED.equals(action);
        }   
     }; 

    /**
     * 设置商户号
     */
	public WeconexQRBusAPIConfigure setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
        return this;
	}

    /**
     * 设置开启调试模式
     */
	public  WeconexQRBusAPIConfigure setDebug(boolean debug) {
		this.debug = debug;
        return this;
	}

    /**
     * 设置编码格式
     */
	public WeconexQRBusAPIConfigure setCharset(Charset charset) {
		this.charset = charset;
        return this;
	}

    /**
     * 设置签名方式
     */
	public WeconexQRBusAPIConfigure setSignType(SignType signType) {
		this.signType = signType;
        return this;
	}

    /**
     * 设置开通交通二维码账户地址
     */
    public WeconexQRBusAPIConfigure setOpenAccountUrl(String openAccountUrl) {
        this.openAccountUrl = openAccountUrl;
        return this;
    }
    /**
     * 设置换件的交易地址
     */
    public WeconexQRBusAPIConfigure setChangeAccountUrl(String changeAccountUrl) {
        this.changeAccountUrl = changeAccountUrl;
        return this;
    }

    /**
     * 设置销卡的交易地址
     */
    public WeconexQRBusAPIConfigure setCancelAccountUrl(String cancelAccountUrl) {
        this.cancelAccountUrl = cancelAccountUrl;
        return this;
    }

	public WeconexQRBusAPIConfigure setDownloadUrl(String url) {
		this.downloadUrl = url;
		return this;
	}
	
	/**
	 * Clamps the value: anything over 6 becomes 6, and anything under 1 falls back to the default
	 * 3 rather than 1. For example, 9 gives 6 and 0 gives 3.
	 */
	public WeconexQRBusAPIConfigure setKeySize(int size){
		if (size > 6)
			this.keySize = 6;
		else if (size < 1)
			this.keySize = 3;
		else 
			this.keySize = size;
		return this;
	}
}
