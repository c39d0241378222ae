/*
 * Carries one configured entry (name, description, link, icon, badge colours, login and
 * certification flags) plus an optional list of ApplyNew children, and moves it as an Android
 * Parcel or through Java serialization. Fields are set and read through plain accessors, and no
 * method validates or derives a value. writeToParcel and the protected parcel constructor form a
 * pair that must stay in step: the constructor reads back the same 19 values in the same order,
 * including the child list through ApplyNew's CREATOR. Java serialization carries every field, the
 * Parcel form only those 19.
 */
package cn.calnevan.ybbframelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ApplyConfig implements Parcelable, Serializable {
    /**
     * 开发状态
     */
    private int devStatus;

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
    private String appName;

    /**
     * 应用描述
     */
    private String appDesc;

    /**
     * 配置位码
     */
    private String configCode;

    /**
     * 跳转URL
     */
    private String appUrl;

    /**
     * icon地址
     */
    private String iconPath;

    /**
     * 部署位置
     */
    private String nameDirection;

    /**
     * 角标颜色
     */
    private String fontColor;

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
     * 状态
     */
    private int status;

    /**
     * 配置位码主键id
     */
    private int id;
    /**
     * 是否需要登录
     */
    private int loginFlag;

    /**
     * 卡类型
     */
    private String cardType = "";

    /**
     * 发放未领取模块类型
     */

    private String boothType = "";

    /**
     * 模块布局样式
     */
    private String boothStyle = "";

    /**
     * 是否需要实名认证
     */
    private int realCert;
    /**
     * 背景色
     */
    private String backgroundColor;
    /**
     * clientId, appGuideId and appId are carried by Java serialization but are not among the
     * values written to a Parcel.
     */
    private String clientId;
    private String appGuideId;
    private String appId;

    /**
     * Nested ApplyNew entries; a null list is written by writeTypedList and comes back null from
     * createTypedArrayList, while an empty list comes back empty.
     */
    private List<ApplyNew> child;

    /**
     * The badge and label colour accessors below store and return the colour strings as given,
     * with no parsing.
     */
    public String getTabContentColor() {
        return tabContentColor;
    }

    public void setTabContentColor(String tabContentColor) {
        this.tabContentColor = tabContentColor;
    }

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

    public int getTagViewStatus() {
        return tagViewStatus;
    }

    public void setTagViewStatus(int tagViewStatus) {
        this.tagViewStatus = tagViewStatus;
    }

    public String getBoothStyle() {
        return boothStyle;
    }

    public void setBoothStyle(String boothStyle) {
        this.boothStyle = boothStyle;
    }

    public String getBoothType() {
        return boothType;
    }

    public void setBoothType(String boothType) {
        this.boothType = boothType;
    }

    /**
     * 是否需要登录
     */
    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }
    /**
     * 设置 卡类型
     *
     * @param cardType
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
     * 设置 是否需要实名认证
     *
     * @param realCert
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
    public String getBackgroundColor() {
        return backgroundColor;
    }
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppGuideId(String appGuideId) {
        this.appGuideId = appGuideId;
    }

    public String getAppGuideId() {
        return appGuideId;
    }

    public void setId(int id) {
        this.id = id;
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
     * Returns the stored list itself, so changes the caller makes to it are seen by this object;
     * it is null until set or unparcelled.
     */
    public List<ApplyNew> getChild() {
        return child;
    }

    public void setChild(List<ApplyNew> child) {
        this.child = child;
    }

    /**
     * Writes 19 values in a fixed order: three ints, eight strings (backgroundColor placed between
     * appDesc and configCode), status, the child list, then the booth and badge fields. Parcel
     * reads are positional, so any field added, removed or moved here must change at the same
     * position in the parcel constructor, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(devStatus);
        dest.writeInt(columnNum);
        dest.writeInt(cSequence);
        dest.writeString(appName);
        dest.writeString(appDesc);
        dest.writeString(backgroundColor);
        dest.writeString(configCode);
        dest.writeString(appUrl);
        dest.writeString(iconPath);
        dest.writeString(nameDirection);
        dest.writeString(fontColor);
        dest.writeInt(status);
        dest.writeTypedList(child);
        dest.writeString(boothType);
        dest.writeString(boothStyle);
        dest.writeInt(tagViewStatus);
        dest.writeString(tagBackgroudColor);
        dest.writeString(tabContentColor);
        dest.writeString(tagContent);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly writeToParcel's order. Fields outside the parcel keep their initial values:
     * id, loginFlag and realCert are 0, cardType is the empty string from its initializer, and
     * clientId, appGuideId and appId are null.
     */
    protected ApplyConfig(Parcel in) {
        devStatus = in.readInt();
        columnNum = in.readInt();
        cSequence = in.readInt();
        appName = in.readString();
        appDesc = in.readString();
        backgroundColor = in.readString();
        configCode = in.readString();
        appUrl = in.readString();
        iconPath = in.readString();
        nameDirection = in.readString();
        fontColor = in.readString();
        status = in.readInt();
        // Delegates each child to ApplyNew.CREATOR, so ApplyNew's own write and read order must
        // also agree for this list and every value after it to come back correctly.
        child = in.createTypedArrayList(ApplyNew.CREATOR);
        boothType = in.readString();
        boothStyle = in.readString();
        tagViewStatus = in.readInt();
        tagBackgroudColor = in.readString();
        tabContentColor = in.readString();
        tagContent  = in.readString();
    }

    /**
     * Leaves every int at 0 and every String null except cardType, boothType and boothStyle, which
     * start as the empty string; child stays null.
     */
    public ApplyConfig() {

    }

    /**
     * Used by Parcel readers such as ApplyData's createTypedArrayList to rebuild single instances
     * and typed arrays.
     */
    public static final Creator<ApplyConfig> CREATOR = new Creator<ApplyConfig>() {
        @Override
        public ApplyConfig createFromParcel(Parcel in) {
            return new ApplyConfig(in);
        }

        @Override
        public ApplyConfig[] newArray(int size) {
            return new ApplyConfig[size];
        }
    };
}
