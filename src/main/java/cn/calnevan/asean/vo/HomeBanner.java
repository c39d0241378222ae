package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A picture of the home banner.
 */
public class HomeBanner implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
