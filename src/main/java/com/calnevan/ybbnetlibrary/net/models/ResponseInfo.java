package com.calnevan.ybbnetlibrary.net.models;

/**
 * The server's answer {code, message, result, data} with its data typed.
 */
public class ResponseInfo<T> extends NetBaseModel {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
