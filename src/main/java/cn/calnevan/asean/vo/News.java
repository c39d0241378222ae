/*
 * Holds one news item with its id, title, body and publish time, all kept as the strings received.
 * Being Serializable, an item can be put whole into a Bundle.
 */
package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A news item; infoid tells seen and unseen news apart.
 */
public class News implements Serializable {

    private String infoid;
    private String name;
    private String content;
    /**
     * The publish time is kept as the text received, and nothing here parses it.
     */
    private String publishtime;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }
}
