// Plain stand-in for the share SDK (com.umeng, not to be had).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
