// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): query parameters,
// and the file that a download is saved to.
package com.baidu.translate.asr.http;

import java.util.Map;
import java.util.TreeMap;

public class RequestParams {
    final Map<String, String> params;
    String savePath;

    public RequestParams(Map<String, String> params) {
        this.params = new TreeMap<>(params);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
