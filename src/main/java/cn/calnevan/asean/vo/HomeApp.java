/*
 * Serializable value object for one app module entry: its id, data source, English and Chinese
 * names, icon address, keywords, link, memo, and flags for whether the module needs data
 * permission or login and whether it is on its first load. Each field is read and written only
 * through a plain getter and setter that do no checking, so nulls and empty strings pass through
 * unchanged.
 */
package cn.calnevan.asean.vo;

import java.io.Serializable;

public class HomeApp implements Serializable {

    public HomeApp() {
    }

    /**
     * moduleid	String	编号
     * datasource	String	默认
     * enname	String	英文名称
     * iconimg	String	图标地址
     * keywords	String	关键词
     * link	String	链接地址
     * memo	String	简介
     * name	String	中文名称
     * requiredataperm	boolean	是否需要数据权限
     */

    private String moduleid;
    private String datasource;
    private String enname;
    private String iconimg;
    private String keywords;
    /**
     * link and memo share one declaration but are separate fields, each with its own getter and
     * setter.
     */
    private String link, memo;
    private String name;
    private boolean requiredataperm;//是否需要数据权限

    public boolean isRequirelogin() {
        return requirelogin;
    }

    public void setRequirelogin(boolean requirelogin) {
        this.requirelogin = requirelogin;
    }

    //应用是否需要登录
    private boolean requirelogin;

    /**
     * Starts true for every new instance, while requiredataperm and requirelogin start false; only
     * setFirstLoad(false) clears it.
     */
    private boolean isFirstLoad = true;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getIconimg() {
        return iconimg;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRequiredataperm() {
        return requiredataperm;
    }

    public void setRequiredataperm(boolean requiredataperm) {

        this.requiredataperm = requiredataperm;
    }


}
