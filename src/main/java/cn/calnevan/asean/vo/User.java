package cn.calnevan.asean.vo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The user of this phone, as the server sends it at login, plus the language chosen here
 * (0 Chinese, 1 English). Logged in while it has a user id.
 */
public class User implements Serializable {

    private String userid = "";
    private String nickname;
    private String mobile;
    private String user_auth;
    private String token;
    private String headIconPath;
    private String region;
    /** 0 not given, 1 man, 2 woman. */
    private int sex;
    private int language;

    public String getUserid() {
        return userid == null ? "" : userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_auth() {
        return user_auth;
    }

    public String getToken() {
        return token;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /** The "lang" header of requests: "en" for English, else "zh". */
    public String getLangauge() {
        return language == 1 ? "en" : "zh";
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserid());
    }
}
