package cn.calnevan.asean.support;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Plays the page's part of the JS bridge (a WebView runs no script here): the page's queued message
 * reaches the app through the WebView client, and the app's answer comes back as the script that
 * the page would run.
 */
public final class Page {
    private static int callbacks;

    /** The page calls a handler by name with data; returns the answer sent to its callback (or null). */
    public static String call(WebView webView, String handlerName, String data) {
        String callbackId = "cb_" + (++callbacks);
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
            String queue = new JSONArray().put(message).toString();
            open(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
            Ui.idleFor(10);
            return answer(webView, callbackId);
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The page navigates to url; returns whether the app took the navigation over. */
    public static boolean open(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static String answer(WebView webView, String callbackId) throws JSONException {
        JSONObject reply = lastMessage(webView);
        return reply != null && callbackId.equals(reply.optString("responseId")) ? reply.optString("responseData", null) : null;
    }

    /** The answer in the last message that the app sent to the page (an answer that came later). */
    public static String lastAnswer(WebView webView) throws JSONException {
        JSONObject reply = lastMessage(webView);
        return reply == null ? null : reply.optString("responseData", null);
    }

    private static JSONObject lastMessage(WebView webView) throws JSONException {
        String script = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        return new JSONObject(script.substring(prefix.length(), script.length() - 3).replace("\\'", "'").replace("\\\\", "\\"));
    }
}
