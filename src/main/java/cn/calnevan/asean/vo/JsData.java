package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * The payload of a page's dd.native.call: which handler it asks for.
 */
public class JsData implements Serializable {

    private String handlerName;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }
}
