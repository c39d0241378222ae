/*
 * Plain notice record; unlike its sibling models it is not Serializable.
 */
package cn.calnevan.asean.qrcode.models;

public class NoticeData {
    public int id;
    public String title;
    public String content;
    public String onlineTime;
    public String scenes;
    public int isTop;
    public String noticeUrl;
}
