package cn.calnevan.asean.base.https;

import com.google.gson.JsonElement;

/**
 * The server's answer {code, message, data}, with data left as JSON for the callback to read.
 */
public class BaseBean {
    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
