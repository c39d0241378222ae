/*
 * Describes one banner entry, with image paths for two screen ratios, and converts it into an
 * ApplyNew. OneCodeAdPresenter opens that ApplyNew when a banner page is tapped.
 */
package cn.calnevan.asean.qrcode.models;

import cn.calnevan.ybbframelibrary.models.ApplyNew;

import java.io.Serializable;

/**
 * @Description 横幅信息
 */
public class MedicalBannerModel implements Serializable {
    public String clientId;
    public String appId;
    public String name;
    public String imgPath;
    public String img16_9Path;
    public String img19_9Path;
    public String appGuideId;
    public String linkurl;
    public String bgColor;
    public String cardType;
    public int realCert;
    public int loginFlag;
    public int status;
    public String shareId;
    public int devStatus;

    /**
     * Copies the int flags as they are and maps name to appName and linkurl to appUrl. Image
     * paths, bgColor, status and clientId are left out.
     */
    public ApplyNew toApplyNew(){
        ApplyNew applyNew = new ApplyNew();
        applyNew.setDevStatus(devStatus);
        applyNew.setAppGuideId(appGuideId);
        applyNew.setAppId(appId);
        applyNew.setLoginFlag(loginFlag);
        applyNew.setRealCert(realCert);
        applyNew.setAppName(name);
        applyNew.setAppUrl(linkurl);
        applyNew.setCardType(cardType);
        applyNew.setShareId(shareId);
        return applyNew;
    }
}
