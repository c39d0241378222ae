package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * The newest version of the app: its number, what changed and where the APK is.
 */
public class VersionData implements Serializable {

    private String version;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
