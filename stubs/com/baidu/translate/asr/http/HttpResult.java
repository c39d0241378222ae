// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): a request's status
// and headers.
package com.baidu.translate.asr.http;

import java.util.List;
import java.util.Map;

public class HttpResult {
    public int statusCode;
    public Map<String, List<String>> headers;

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
