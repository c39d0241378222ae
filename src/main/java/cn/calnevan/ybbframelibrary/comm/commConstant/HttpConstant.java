package cn.calnevan.ybbframelibrary.comm.commConstant;

/**
 * Where the server is. The host comes from the setting "asean.server" (a system property), so a
 * run points the app at the server of its own machine; paths of the H5 pages hang on it.
 */
public class HttpConstant {
    public static final String SERVER_SETTING = "asean.server";

    public static final String HTTP_SUBWAY_PAYNOTE = "/ymtc/metro/paynote.html";
    public static final String HTTP_NOTICE = "/ymtc/metro/notice.html";
    public static final String HTTP_FIND_LOST = "/ymtc/metro/lost.html";

    /** The server's address, without a trailing "/". */
    public static String host() {
        String host = System.getProperty(SERVER_SETTING, "http://127.0.0.1:8096");
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** The Retrofit base URL: the host with a trailing "/". */
    public static String baseUrl() {
        return host() + "/";
    }

    public static String choiceHost(String path) {
        return host() + path;
    }
}
