/*
 * Collects the server call addresses as strings that are built once, when the class loads, by
 * joining HOST with fixed paths. It also holds a session flag and a check for the app's own pages.
 * HOST is read from HttpConstant.host() at that moment, so a host change after loading does not
 * reach these constants.
 */
package cn.calnevan.asean.util;

import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;

/**
 * Addresses of the server's calls, all on the host of the "asean.server" setting.
 */
public class Const {
    /** Set once a finished session has sent the user to the login screen. */
    public static boolean isfinish = false;

    /**
     * This is not a compile-time constant, since it comes from a method call; every address below
     * is fixed from the value that call returned at class load.
     */
    public static final String HOST = HttpConstant.host();
    public static final String H5_HOST = HOST;

    /** Whether url is a page of the app's own H5 host, the only pages that get the user's token. */
    public static boolean isH5Page(String url) {
        // The slash after the host is required: with host h, h + "/page" matches, but h + "x/page"
        // and h itself do not, and null gives false.
        return url != null && url.startsWith(H5_HOST + "/");
    }

    /**
     * Calls under /app/api/v1 for the version check, the home banner and apps, the find and news
     * lists, and search.
     */
    public static final String CHECK_APP = HOST + "/app/api/v1/version/check";
    public static final String HOME_INIT_BANNER_DATA = HOST + "/app/api/v1/home/banner";
    public static final String HOME_INIT_APP_DATA = HOST + "/app/api/v1/home/apps";
    public static final String FIND_LIST_DATA = HOST + "/app/api/v1/find/list";
    public static final String NEWS_LIST_DATA = HOST + "/app/api/v1/news/list";
    public static final String SEARCH_DATA = HOST + "/app/api/v1/search";

    /**
     * User account calls, also under /app/api/v1/user.
     */
    public static final String USER_SEND_SMS = HOST + "/app/api/v1/user/sms";
    public static final String USER_LOGIN = HOST + "/app/api/v1/user/login";
    public static final String USER_ORTHER_LOGIN = HOST + "/app/api/v1/user/otherLogin";
    public static final String USER_ORTHER_MOBILE_LOGIN = HOST + "/app/api/v1/user/mobileLogin";
    public static final String USER_BIND_PHONE = HOST + "/app/api/v1/user/bindPhone";
    public static final String USER_CHECK_IDCARD = HOST + "/app/api/v1/user/checkIdCard";
    public static final String USER_REGEISTER = HOST + "/app/api/v1/user/register";
    public static final String USER_CHECK_SMS = HOST + "/app/api/v1/user/checkSms";
    public static final String USER_RESET_PASSWORD = HOST + "/app/api/v1/user/resetPassword";
    public static final String USER_UPDATE_INFO = HOST + "/app/api/v1/user/update";
    public static final String USER_UPLOAD_HEAD = HOST + "/app/api/v1/user/uploadHead";
    public static final String USER_EXIT = HOST + "/app/api/v1/user/exit";

    /**
     * The two identity calls use the v2 path under /qrcode/api.
     */
    public static final String QRCODE_IDCARD_STATUS = HOST + "/qrcode/api/v2/identity/status";
    public static final String QRCODE_IDCARD = HOST + "/qrcode/api/v2/identity/codesv2";
    /** The login account is appended. */
    public static final String QRCODE_APP_CHANNEL = HOST + "/onecode/life/api/v1/appChannel/situation/";
    /**
     * These subway calls share /onecode/life/api/subway/v1; unlike the slash-ended ones, they take
     * no appended path segment.
     */
    public static final String QRCODE_ORDER_LIST = HOST + "/onecode/life/api/subway/v1/orderList";
    public static final String QRCODE_PAY_CHANNELS = HOST + "/onecode/life/api/subway/v1/payChannels";
    public static final String QRCODE_PAY_CHARGE_CREATE = HOST + "/onecode/life/api/subway/v1/chargeCreate";
    public static final String QRCODE_USER_CODE_STATUS = HOST + "/onecode/life/api/subway/v1/userCodeStatus";
    public static final String QRCODE_USER_CODE_APPLY_STATUS = HOST + "/onecode/life/api/subway/v1/userCodeApply";
    /** The pay code is appended. */
    public static final String QRCODE_PAY_SIGN = HOST + "/onecode/life/api/subway/v1/paySignUrl/";
    /** The contract number is appended. */
    public static final String QRCODE_PAY_SET_CONCRATE = HOST + "/onecode/life/api/subway/v1/resetDefaultPayContract/";
    /** The contract number is appended. */
    public static final String QRCODE_PAY_CENCEL_CONCRATE = HOST + "/onecode/life/api/subway/v1/cancelPayContract/";
    /**
     * Two further subway calls under the same v1 path.
     */
    public static final String QRCODE_PAY_CMB_SIGN = HOST + "/onecode/life/api/subway/v1/cmbSignPay";
    public static final String QRCODE_PAY_CMB_UNBINDCARD = HOST + "/onecode/life/api/subway/v1/cmbUnBindCard";
}
