package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A language of the H5 page picker: its name, its page and its number (0 Chinese, 1 English).
 */
public class Language implements Serializable {

    private String name;
    private String url;
    private int language;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
