/*
 * Holds an article's title, time, picture address and link, all kept as the strings received.
 * Being Serializable, an article can be put whole into a Bundle.
 */
package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * An article of the Found tab (and a content link of a search result).
 */
public class Find implements Serializable {

    private String name;
    /**
     * The time is kept as text, and nothing here parses it.
     */
    private String contenttime;
    private String imgurl;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContenttime() {
        return contenttime;
    }

    public void setContenttime(String contenttime) {
        this.contenttime = contenttime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
