/*
 * Serializable holder of five public fields, read and written directly with no accessors; toString
 * prints all five and quotes the three String fields.
 */
package cn.calnevan.ybbframelibrary.models;

import java.io.Serializable;

public class BdcResult implements Serializable {
    public String getBizNo;

    public String getBody;

    public Object getParams;

    public boolean isSuccess;

    public String url;

    @Override
    public String toString() {
        return "BdcResult{" +
                "getBizNo='" + getBizNo + '\'' +
                ", getBody='" + getBody + '\'' +
                ", getParams=" + getParams +
                ", isSuccess=" + isSuccess +
                ", url='" + url + '\'' +
                '}';
    }
}
