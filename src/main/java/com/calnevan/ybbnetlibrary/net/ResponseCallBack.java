/*
 * Subclasses turn a raw server string into a view update and a typed value; failure and
 * empty-success hooks default to false.
 */
package com.calnevan.ybbnetlibrary.net;

public abstract class ResponseCallBack<T> {

    public abstract boolean updateView(String serverDate);

    public abstract T getReturn(String serverDate);

    public boolean disposeFail(String reason) {
        return false;
    }

    public boolean disposeSuccessButNoData() {
        return false;
    }

    public void finish() {

    }
}
