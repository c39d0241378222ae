package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A content result of a search: its summary and page.
 */
public class Title implements Serializable {

    private String summary;
    private String url;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
