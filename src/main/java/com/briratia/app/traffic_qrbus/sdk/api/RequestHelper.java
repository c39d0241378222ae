/*
 * Package-level static helpers; identity returns its argument unchanged.
 */
package com.briratia.app.traffic_qrbus.sdk.api;

class RequestHelper {

    static String identity(String src) {
        return src;
    }

    static boolean isValid(BaseResponse response) {
        return true;
    }
}
