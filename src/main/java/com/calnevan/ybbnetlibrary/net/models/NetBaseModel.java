package com.calnevan.ybbnetlibrary.net.models;

/**
 * The envelope of the server's answers, {code, message, result}, for models that add their data.
 */
public class NetBaseModel {
    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
