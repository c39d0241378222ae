/*
 * Public-field holder with no validation; offlineDate is a long and showRate an int, both kept
 * exactly as assigned.
 */
package cn.calnevan.ybbframelibrary.models;

/**
 *    弹窗对象
 */

public class PopupInfo {
    /**
     * 弹窗id
     */
    public int id;
    /**
     * 弹窗名称
     */
    public String popupName;
    /**
     * 弹窗下线时间
     */
    public long offlineDate;
    /**
     * 弹窗图片地址
     */
    public String pic;
    /**
     * 弹窗跳转URL
     */
    public String link;
    /**
     * 弹窗显示频率
     */
    public int showRate;

    /**
     * Prints all six fields, quoting popupName, pic and link.
     */
    @Override
    public String toString() {
        return "PopupInfo{" +
                "id=" + id +
                ", popupName='" + popupName + '\'' +
                ", offlineDate=" + offlineDate +
                ", pic='" + pic + '\'' +
                ", link='" + link + '\'' +
                ", showRate=" + showRate +
                '}';
    }
}
