package cn.calnevan.ybbframelibrary.router;

import android.content.Context;

import com.github.mzule.activityrouter.router.Routers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YbbRouter {

    /**
     * 打开 ybb:// 前缀的页面
     *
     * @param url 页面 URL（不含 ybb://）
     */
    public static void open(Context context, String url) {
        Routers.open(context, RouterTable.url(url));
    }

    /**
     * 入口
     * @return YbbRouter
     */
    public static YbbRouter shareYbbRouter() {
        // Each call returns a new instance. The class has no instance fields, so any instance
        // behaves the same, and callers may discard it after one use.
        return new YbbRouter();
    }

    /**
     * @param url         地址
     * @param isShowClose 是否显示关闭
     */
    public void routerToWebView(Context context, String url, String title, boolean isShowClose, String appId) {
        try {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url, "UTF-8")
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&appId=" + appId));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch runs only if the
            // named-charset call throws. It then rebuilds the same address with the one-argument
            // encode, which uses the platform default charset.
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url)
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&appId=" + appId));
            e.printStackTrace();
        }
    }

    /**
     * 重载方法：传入appId 和 shareId
     *
     * @param context
     * @param url
     * @param title
     * @param isShowClose
     * @param appId
     * @param shareId
     */
    public void routerToWebView(Context context, String url, String title, boolean isShowClose, String appId, String shareId) {
        // Same address as the four-argument overload, with shareId appended after appId.
        try {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url, "UTF-8")
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&appId=" + appId + "&shareId=" + shareId));
        } catch (UnsupportedEncodingException e) {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url)
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&appId=" + appId + "&shareId=" + shareId));
            e.printStackTrace();
        }
    }

    /**
     * Overload resolution depends on argument order. A call written (context, url, title, true,
     * "x") selects the appId overload above, while (context, url, title, "x", true) selects this
     * one, which sends recordName instead of appId.
     */
    public void routerToWebView(Context context, String url, String title, String recordName, boolean isShowClose) {
        try {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url, "UTF-8")
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&recordName=" + recordName));
        } catch (UnsupportedEncodingException e) {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url)
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&recordName=" + recordName));
            e.printStackTrace();
        }
    }

    /**
     * The two booleans map to isShowClose and cancelHistory in that order. For example, (true,
     * false) yields isShowClose=1&cancelHistory=0. No appId is sent.
     */
    public void routerToWebView(Context context, String url, String title, final boolean isShowClose, final boolean cancelHistory) {
        try {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url, "UTF-8")
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&cancelHistory=" + (cancelHistory ? "1" : "0")));
        } catch (UnsupportedEncodingException e) {
            Routers.open(context, RouterTable.url(RouterTable.hybridapiWebView + "?url=" + URLEncoder.encode(url)
                    + "&title=" + title + "&isShowClose=" + (isShowClose ? "1" : "0") + "&cancelHistory=" + (cancelHistory ? "1" : "0")));
            e.printStackTrace();
        }
    }

    /**
     * 图片预览
     *
     * @param imgUrl 图片地址
     */
    public void routerToImagePreview(Context context, String imgUrl) {
        try {
            Routers.open(context, RouterTable.url(RouterTable.image_preview + "?imageUrl=" + URLEncoder.encode(imgUrl, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            Routers.open(context, RouterTable.url(RouterTable.image_preview + "?imageUrl=" + URLEncoder.encode(imgUrl)));
            e.printStackTrace();
        }
    }

    // 页面 URL 统一写在 RouterTable 中
    // 参数通过链接的形式拼接到 URL 中, 其中 url 参数经过 URLEncoder 编码
    public static class RouterTable {
        /**
         * Prepended by url(); the other constants here hold only the part after it.
         */
        public final static String prefix = "ybb://";

        /* 目录 URL */
        public final static String home = "HomeActivity";
        // 服务大厅
        public final static String dynamic = "dynamic";
        // 优惠
        public final static String credit = "credit";
        public final static String growup = "growup";
        // 设置
        public final static String setting = "setting";

        // 登录
        public final static String login = "login";
        // 注册
        public final static String register = "Register";
        // 市内wifi
        public final static String cityWiFi = "cityWiFi";

        public final static String paypwdsettingactivity = "paypwdsettingactivity";
        // 首次登陆设置化登录密码引导
        public final static String loginpwdsettingguide = "loginpwdsettingguide";
        //实名认证 fillBaseInfo  实名认证流程
        public final static String identityFill_realNameFlow = "identityFill?action=realNameFlow";
        //极速认证 实名认证
        public static final String realNameSDK="RealNameSDKActivity";

        // 广告页
        public final static String ad = "ADActivity";

        public static final String welCome = "welComeActivity";

        public static final String createGesture = "createGesture";

        public static final String gestureLogin = "gestureLogin";

        // 通过手机号码查询身份证号码
        public static final String checkidentitynoquery = "checkidentitynoquery";

        // 直接查询身份证
        public static final String checkidentitywithquery = "checkidentitywithquery";

        public static final String checkloginpwdactivity = "checkloginpwdactivity";
        // 支付密码设置
        public static final String checkpaypwdactivity = "checkpaypwdactivity";

        public static final String barCode = "barCode";

        // 修改昵称
        public static final String nickname = "nickname";

        public static final String checkphone = "checkphone";

        public static final String setloginpwd = "setloginpwd";

        public static final String pwdresetactivity = "pwdresetactivity";

        // 账户安全
        public static final String accountSecurity = "AccountSecurityActivity";

        public static final String addsupplementfeedbackactivity = "addsupplementfeedbackactivity";

        public static final String help_feedback = "help_feedback";

        public static final String help_feedback_records = "help_feedback_records";

        public static final String authenticationchannelsactivity1 = "authenticationchannelsactivity1";

        // 我的身份证电子卡

        public static final String digital_card = "DigitalCard";

        // 我的生活卡
        public static final String life_card = "LifeCard";

        //相亲二维码名片
        public static final String qr_code = "QrCodeActivity";

        //相亲展示二维码图片
        public static final String openQRCodeDetail = "openQRCodeDetail";

        /**
         * Target page for every routerToWebView overload. The query parameters built there are
         * appended after it.
         */
        public static final String hybridapiWebView = "HybridapiWebView";

        /**
         * Target page for routerToImagePreview.
         */
        public static final String image_preview = "ImagePreview";

        // 相亲个人信息相关
        public static final String myInfoEdit = "MyInfoEdit";

        //老人订阅
        public static final String older_service = "older_service";
        //添加服务
        public static final String addMyApp = "channelDetails";

        //首页添加服务
        public static final String addMyAppInHome = "addMyAppInHome";

        public static final String oneCodeMain = "OneCodeMain";

        public static final String oneCodeBillDetail = "OneCodeBillDetail";

        public static final String subwayMain = "RailtransitRedirectURI";

        public static final String subwayHome = "SubwayHome";

        public static final String subwayQCcode = "SubwayQRCodeRedirectURI";

        public static final String subwayOrderDetails = "SubwayOrderDetails";

        public static final String SubwayGuide = "SubwayGuideActivity";

        public static final String subwayRecharge = "SubwayRecharge";

        public static final String SubwayEditFeedBackActivity = "SubwayEditFeedBackActivity";

        public static final String SubwayApplySucceed = "SubwayApplySucceed";

        public static final String OneCodePaySign = "OneCodePaySign";

        public static final String MyCoupons = "tickets";
        //社保卡
        public static final String ESSCMain = "social_security_card";
        //社保卡帮助
        public static final String ESSCHelp = "social_security_card_help";

        /**
         * 各 UI 模块共用 ybb:// 前缀加上相应的页面 URL
         * 这里只用写 URL 而不用写 ybb:// 完整地址
         *
         * @param url 访问地址
         * @return URL
         */
        public static String url(String url) {
            return prefix + url;
        }

        // 好友邀请
        public final static String share = "share";
        // 搜索页面
        public final static String search = "search";

        // 地铁公交雷达页面
        public final static String bus = "bus";

        // 预约挂号
        public final static String smart_healthcare = "smart_healthcare";

        //工单列表
        public final static String feedBackList = "FeedBackList";

        public static final String OneCodeOrderList = "OneCodeBill";
        //地铁历史订单
        public static final String SubwayOrderList = "SubwayOrderList";
        //新增反馈
        public static final String addFeedBack = "addFeedBack";
        //扫码结果页
        public static final String sweepResultPage = "sweepResultPage";
        // 身份证实名认证
        public static final String IDCard = "IDCard";
        // 在线客服
        public static final String Guestbook = "Guestbook";

        public static final String Infomation = "Infomation";

        //销毁程序重新load新的补丁资源
        public static final String HotFix = "HotFix";

        public static final String subway="subway";


    }
}
