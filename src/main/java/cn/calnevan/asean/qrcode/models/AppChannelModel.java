/*
 * Holds one app channel entry and turns it into the framework's ApplyNew through toApplyNew. Being
 * Serializable, the whole entry can be passed between components.
 */
package cn.calnevan.asean.qrcode.models;

import cn.calnevan.ybbframelibrary.models.ApplyNew;

import java.io.Serializable;

public class AppChannelModel implements Serializable {
    public boolean realCert;
    public boolean loginFlag;
    /**
     * These empty-string defaults mean toApplyNew forwards "" rather than null for channelCode,
     * en_appName and en_url unless a caller sets them to null.
     */
    public String channelCode = "";
    public String url;
    public String appId;
    public String appName;
    public String appDesc;
    public String shareId;
    public String en_appName = "";
    public String en_url = "";
    public String backgroundColor;
    public String icon;
    public String grayIcon;
    public String grayIconText;
    public String appColBgIcon;
    public String appColBgGrayIcon;
    public String statu;
    public int devStatus;

    /**
     * Booleans become 1 or 0 for ApplyNew, and cardType and appGuideId are set to null. The icon,
     * colour, background and statu fields are not carried over.
     */
    public ApplyNew toApplyNew() {
        ApplyNew applyNew = new ApplyNew();
        applyNew.setDevStatus(devStatus);
        applyNew.setAppName(appName);
        applyNew.setLoginFlag(loginFlag ? 1 : 0);
        applyNew.setCardType(null);
        applyNew.setRealCert(realCert ? 1 : 0);
        applyNew.setAppGuideId(null);
        applyNew.setAppUrl(url);
        applyNew.setAppId(appId);
        applyNew.setAppDesc(appDesc);
        applyNew.setShareId(shareId);
        applyNew.setEn_appName(en_appName);
        applyNew.setEn_url(en_url);
        applyNew.setChannelCode(channelCode);
        return applyNew;
    }
}
