package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A row of the translation list: the text, its translation and the id of the voice result it came from.
 */
public class Translate implements Serializable {

    private String text;
    private String result;
    private String replayid;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReplayid() {
        return replayid;
    }

    public void setReplayid(String replayid) {
        this.replayid = replayid;
    }
}
