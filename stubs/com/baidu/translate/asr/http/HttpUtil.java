// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): builds a URL with
// its query and downloads it to the params' save path.
package com.baidu.translate.asr.http;

import com.baidu.translate.asr.crypto.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpUtil {

    public static String buildUrl(String url, RequestParams params) {
        StringBuilder full = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.params.entrySet()) {
                full.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return full.toString();
    }

    /** The same text in the same voice gives the same name, whatever salt or sign it was sent with. */
    public static String buildCacheName(String url, RequestParams params) {
        return Md5Util.md5(url + "|" + params.params.get("q") + "|" + params.params.get("from") + "|" + params.params.get("to")) + ".mp3";
    }

    public HttpResult download(Object callback, String url, RequestParams params) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            result.statusCode = connection.getResponseCode();
            result.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // names found whatever their case
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    result.headers.put(header.getKey(), header.getValue());
                }
            }
            if (result.isSuccess() && params.savePath != null) {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(params.savePath))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            result.statusCode = result.statusCode == 0 ? -1 : result.statusCode;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
