/*
 * Plain pair of a command string and its parameter data; the empty defaults are always replaced by
 * the constructor's arguments, including null.
 */
package com.calnevan.ybbnetlibrary.net;

public class RequestInfo {
    private String reqCmd = "";
    private String reqParaData = "";

    public RequestInfo(String reqCmd, String reqParaData) {
        this.reqCmd = reqCmd;
        this.reqParaData = reqParaData;
    }

    public String getReqCmd() {
        return reqCmd;
    }

    public void setReqCmd(String reqCmd) {
        this.reqCmd = reqCmd;
    }

    public String getReqParaData() {
        return reqParaData;
    }

    public void setReqParaData(String reqParaData) {
        this.reqParaData = reqParaData;
    }
}
