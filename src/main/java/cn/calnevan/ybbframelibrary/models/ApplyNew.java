/*
 * Describes one entry (names, link, icon, badge and colour fields, login and certification flags)
 * that can be passed as an Android Parcel, through Java serialization, or copied with clone. Apart
 * from the Parcel methods, toString and clone, every method is a plain accessor. The Parcel form
 * covers 21 values written by writeToParcel and read back in the same order by the protected
 * constructor, while Java serialization and clone carry every field. isTitle and name are public
 * and are read or set directly.
 */
package cn.calnevan.ybbframelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ApplyNew implements Parcelable, Serializable,Cloneable {
    /**
     * 开发状态
     */
    private int devStatus=1;
    /**
     * 栏目个数
     */
    private int columnNum;

    /**
     * 顺序
     */
    private int cSequence;

    /**
     * 应用名称
     */
    private String appName = "";
    /**
     * en_appName and en_url start empty and change only through their accessors, and name has no
     * accessor at all; none of the three is written to the Parcel or shown by toString.
     */
    private String en_appName = "";
    private String en_url = "";
    public String name = "";
    /**
     * 应用描述
     */
    private String appDesc = "";

    /**
     * 配置位码
     */
    private String configCode = "";

    /**
     * Most String fields start as the empty string, so a new instance returns "" rather than null
     * from them; tagContent, tagBackgroudColor, tabContentColor and createTimeTxt start null, and
     * after unparcelling a field holds whatever was written, null included.
     */
    private String clientId="";
    /**
     * 跳转URL
     */
    private String appUrl = "";

    /**
     * icon地址
     */
    private String iconPath = "";

    /**
     * 部署位置
     */
    private String nameDirection = "";

    /**
     * 应用渠道
     */
    private String channelCode = "";

    /**
     * 角标颜色
     */
    private String fontColor = "";


    /**
     * 状态
     */
    private int status;

    /**
     * 创建时间
     */
    private String createTimeTxt;

    /**
     * 配置位码主键id
     */
    private int id;
    /**
     * appId is a String while id is an int; both are part of the Parcel form.
     */
    private String appId = "";

    /**
     * 是否需要登录
     */
    private int loginFlag;

    /**
     * 卡类型
     */

    private String cardType = "";
    /**
     * 是否需要实名认证
     */
    private int realCert;
    /**
     * @param cardType
     * 设置 卡类型
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    /**
     * 卡类型
     */
    public String getCardType() {
        return cardType;
    }
    /**
     * @param realCert
     * 设置 是否需要实名认证
     */
    public void setRealCert(int realCert) {
        this.realCert = realCert;
    }
    /**
     * 是否需要实名认证
     */
    public int getRealCert() {
        return realCert;
    }

    /**
     * Declared among the accessors; it is the sixteenth value in the Parcel form, written between
     * id and clientId.
     */
    private String backgroundColor = "";

    /**
     * 一级栏目ID和卡ID
     */

    private String appGuideId = "";

    /**
     * 分享ID
     */
    private String shareId = "";

    /**
     * 角标名称
     */
    private String tagContent;

    /**
     * 控制角标试图的显示状态
     */
    private int tagViewStatus;

    /**
     * 角标背景颜色
     */
    private String tagBackgroudColor;

    /**
     * 应用图标文字颜色
     */

    private String tabContentColor;



    /**
     * tagContent, tagViewStatus and tagBackgroudColor are part of the Parcel form, while
     * tabContentColor is not.
     */
    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public String getTagBackgroudColor() {
        return tagBackgroudColor;
    }

    public void setTagBackgroudColor(String tagBackgroudColor) {
        this.tagBackgroudColor = tagBackgroudColor;
    }

    public String getTabContentColor() {
        return tabContentColor;
    }

    public void setTabContentColor(String tabContentColor) {
        this.tabContentColor = tabContentColor;
    }

    /**
     * createTimeTxt starts null and appears in neither the Parcel form nor toString.
     */
    public String getCreateTimeTxt() {
        return createTimeTxt;
    }

    public void setCreateTimeTxt(String createTimeTxt) {
        this.createTimeTxt = createTimeTxt;
    }

    public int getTagViewStatus() {
        return tagViewStatus;
    }

    public void setTagViewStatus(int tagViewStatus) {
        this.tagViewStatus = tagViewStatus;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置 分享ID
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * 分享ID
     */
    public String getShareId() {
        return shareId;
    }


    /**
     * 是否需要登录
     */
    public int getLoginFlag() {
        return loginFlag;
    }
    /**
     * 设置是否需要登录
     *
     * @param loginFlag
     */
    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * 设置一级栏目ID和卡ID
     *
     * @param appGuideId
     */
    public void setAppGuideId(String appGuideId) {
        this.appGuideId = appGuideId;
    }

    /**
     * 一级栏目ID和卡ID
     */
    public String getAppGuideId() {
        return appGuideId;
    }

    //是否是标题栏目
    public boolean isTitle = false;


    /**
     * Builds a debug string of 24 fields; String values are quoted except tagContent,
     * tagBackgroudColor and tabContentColor, and en_appName, en_url, name, channelCode,
     * createTimeTxt and shareId are left out.
     */
    @Override
    public String toString() {
        return "ApplyNew{" +
                "devStatus=" + devStatus +
                ", columnNum=" + columnNum +
                ", cSequence=" + cSequence +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", configCode='" + configCode + '\'' +
                ", clientId='" + clientId + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", nameDirection='" + nameDirection + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", status=" + status +
                ", tagContent=" + tagContent +
                ", tagViewStatus=" + tagViewStatus +
                ", tagBackgroudColor=" + tagBackgroudColor +
                ", tabContentColor=" + tabContentColor +
                ", id=" + id +
                ", appId='" + appId + '\'' +
                ", loginFlag=" + loginFlag +
                ", cardType='" + cardType + '\'' +
                ", realCert=" + realCert +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", appGuideId='" + appGuideId + '\'' +
                ", isTitle=" + isTitle +
                '}';
    }

    /**
     * Returns a field-by-field copy from Object.clone, which succeeds because the class implements
     * Cloneable. Every field is an int, a boolean or a String, so the copy shares no mutable state
     * with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    public int getId() {
        return id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Leaves devStatus at 1, most Strings at the empty string, every other int at 0 and isTitle
     * false.
     */
    public ApplyNew() {
    }

    /**
     * Restores only the 21 fields that writeToParcel writes. shareId, appGuideId, cardType,
     * channelCode, en_appName, en_url and name come back as "" from their initializers, and
     * createTimeTxt and tabContentColor as null. devStatus is overwritten by the read value, not
     * left at 1.
     */
    protected ApplyNew(Parcel in) {

        devStatus = in.readInt();
        columnNum = in.readInt();
        cSequence = in.readInt();
        appName = in.readString();
        appDesc = in.readString();
        configCode = in.readString();
        appUrl = in.readString();
        iconPath = in.readString();
        nameDirection = in.readString();
        fontColor = in.readString();
        status = in.readInt();
        tagContent = in.readString();
        tagViewStatus = in.readInt();
        tagBackgroudColor = in.readString();
        id = in.readInt();
        backgroundColor = in.readString();
        clientId = in.readString();
        appId = in.readString();
        loginFlag = in.readInt();
        realCert = in.readInt();
        isTitle = in.readByte() != 0;
    }

    /**
     * Used by ApplyConfig's parcel constructor to rebuild its child list, one element per
     * parcelled entry.
     */
    public static final Creator<ApplyNew> CREATOR = new Creator<ApplyNew>() {
        @Override
        public ApplyNew createFromParcel(Parcel in) {
            return new ApplyNew(in);
        }

        @Override
        public ApplyNew[] newArray(int size) {
            return new ApplyNew[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getcSequence/setcSequence and getCSequence/setCSequence read and write the same cSequence
     * field, so the two pairs are interchangeable.
     */
    public int getcSequence() {
        return cSequence;
    }

    public void setcSequence(int cSequence) {
        this.cSequence = cSequence;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public int getCSequence() {
        return cSequence;
    }

    public void setCSequence(int cSequence) {
        this.cSequence = cSequence;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getNameDirection() {
        return nameDirection;
    }

    public void setNameDirection(String nameDirection) {
        this.nameDirection = nameDirection;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Writes 21 values whose order the parcel constructor mirrors exactly. Reads are positional,
     * so inserting, removing or reordering a line here without the same change there shifts every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(devStatus);
        dest.writeInt(columnNum);
        dest.writeInt(cSequence);
        dest.writeString(appName);
        dest.writeString(appDesc);
        dest.writeString(configCode);
        dest.writeString(appUrl);
        dest.writeString(iconPath);
        dest.writeString(nameDirection);
        dest.writeString(fontColor);
        dest.writeInt(status);
        dest.writeString(tagContent);
        dest.writeInt(tagViewStatus);
        dest.writeString(tagBackgroudColor);
        dest.writeInt(id);
        dest.writeString(backgroundColor);
        dest.writeString(clientId);
        dest.writeString(appId);
        dest.writeInt(loginFlag);
        dest.writeInt(realCert);
        // isTitle travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (isTitle ? 1 : 0));
    }

    public String getEn_appName() {
        return en_appName;
    }

    public void setEn_appName(String en_appName) {
        this.en_appName = en_appName;
    }

    public String getEn_url() {
        return en_url;
    }

    public void setEn_url(String en_url) {
        this.en_url = en_url;
    }

    /**
     * channelCode is kept by Java serialization and by clone but not by the Parcel form.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
