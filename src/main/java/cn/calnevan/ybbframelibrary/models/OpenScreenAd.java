/*
 * Public-field holder pairing a hashcode string with a list of Ad elements.
 */
package cn.calnevan.ybbframelibrary.models;

import java.util.ArrayList;

/**
 * 开屏广告
 */

public class OpenScreenAd {

    public String hashcode;

    /**
     * 开屏广告集合
     */
    public ArrayList<Ad> openScreenAdvertList;
}
