// Part of the app server's stand-in: accounts. Users with passwords, the SMS codes that its SMS
// gateway "sends" (kept for a run to read: smsCode(mobile, type), or GET /standin/sms), sessions
// (user_auth and token), WeChat identities bound to phones, profiles and head photos.
package standin.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers account routes on the AppServer and keeps all state in memory: accounts by mobile,
 * sessions under both their user_auth and token, the last SMS code per mobile and purpose, and
 * pending multi-step states by session code. Each code is six random digits, printed to standard
 * output, and removed once a check matches it. Password reset needs checkSms first, whose session
 * code resetPassword consumes. A WeChat login with an unknown auth code asks for bindPhone;
 * binding a registered phone signs in, while an unknown phone is asked for checkIdCard, which
 * creates the account with a random password. Handlers fail by throwing AppServer.Reply, and
 * session() finds the caller by the Authorization header, then the user_auth field.
 */
public class AccountApi {
    public static final int BIND_PHONE = 20028;
    public static final int CHECK_ID_CARD = 20029;

    public static class Account {
        public String userid;
        public String mobile;
        public String pwd;
        public String nickname;
        public String region;
        public int sex;
        public String headIconPath = "";
        public String idCard;
        public String wechat;
        public String user_auth;
        public String token;
        public long headSize;
    }

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    final Map<String, Account> bySession = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    private int nextUser = 1000;

    AccountApi(AppServer server) {
        this.server = server;
        server.route("/app/api/v1/user/sms", this::sendSms);
        server.route("/standin/sms", request -> smsCode(request.param("mobile"), request.param("type")));
        server.route("/app/api/v1/user/login", this::login);
        server.route("/app/api/v1/user/register", this::register);
        server.route("/app/api/v1/user/checkSms", this::checkSms);
        server.route("/app/api/v1/user/resetPassword", this::resetPassword);
        server.route("/app/api/v1/user/otherLogin", this::otherLogin);
        server.route("/app/api/v1/user/mobileLogin", request -> {
            throw new AppServer.Reply(AppServer.FAILED, "one-tap sign-in is not available");
        });
        server.route("/app/api/v1/user/bindPhone", this::bindPhone);
        server.route("/app/api/v1/user/checkIdCard", this::checkIdCard);
        server.route("/app/api/v1/user/update", this::update);
        server.route("/app/api/v1/user/uploadHead", this::uploadHead);
        server.route("/app/api/v1/user/exit", request -> {
            Account account = session(request);
            bySession.remove(account.user_auth);
            bySession.remove(account.token);
            return "已退出登录";
        });
    }

    /** The code last "sent" to the phone for the purpose, or null. */
    public String smsCode(String mobile, String type) {
        return smsCodes.get(mobile + "|" + type);
    }

    /** An account made directly, as if registered earlier. */
    public Account account(String mobile, String pwd) {
        Account account = new Account();
        account.userid = String.valueOf(nextUser++);
        account.mobile = mobile;
        account.pwd = pwd;
        account.nickname = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
        byMobile.put(mobile, account);
        return account;
    }

    public Account accountOf(String mobile) {
        return byMobile.get(mobile);
    }

    private Object sendSms(AppServer.Request request) throws AppServer.Reply {
        String mobile = request.param("mobile");
        String type = request.param("type");
        if (!mobile.matches("1\\d{10}")) {
            throw new AppServer.Reply(AppServer.FAILED, "手机号格式不正确");
        }
        boolean known = byMobile.containsKey(mobile);
        if ("register".equals(type) && known) {
            throw new AppServer.Reply(AppServer.FAILED, "该手机号已注册");
        }
        if (("sms_login".equals(type) || "forget_pwd".equals(type)) && !known) {
            throw new AppServer.Reply(AppServer.FAILED, "该手机号未注册");
        }
        if (!"register".equals(type) && !"sms_login".equals(type) && !"forget_pwd".equals(type) && !"third_bind".equals(type)) {
            throw new AppServer.Reply(AppServer.FAILED, "unknown SMS type");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile + "|" + type, code);
        System.out.println("[SMS stand-in] to " + mobile + " (" + type + "): " + code);
        return "验证码已发送";
    }

    private void checkCode(String mobile, String type, String code) throws AppServer.Reply {
        String sent = smsCodes.get(mobile + "|" + type);
        if (sent == null || !sent.equals(code)) {
            throw new AppServer.Reply(AppServer.FAILED, "验证码错误");
        }
        smsCodes.remove(mobile + "|" + type);
    }

    /** Lets the account in, as its login does: a new session; the user as the app receives it. */
    public Map<String, Object> signIn(Account account) {
        account.user_auth = UUID.randomUUID().toString();
        account.token = UUID.randomUUID().toString();
        bySession.put(account.user_auth, account);
        bySession.put(account.token, account);
        return view(account);
    }

    private static Map<String, Object> view(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", account.userid);
        user.put("nickname", account.nickname);
        user.put("mobile", account.mobile);
        user.put("user_auth", account.user_auth);
        user.put("token", account.token);
        user.put("headIconPath", account.headIconPath);
        user.put("region", account.region);
        user.put("sex", account.sex);
        return user;
    }

    private Object login(AppServer.Request request) throws AppServer.Reply {
        Account account = byMobile.get(request.param("mobile"));
        if (account == null) {
            throw new AppServer.Reply(AppServer.FAILED, "该手机号未注册");
        }
        if (request.params.containsKey("verifyCode")) {
            checkCode(account.mobile, "sms_login", request.param("verifyCode"));
        } else if (!account.pwd.equals(request.param("pwd"))) {
            throw new AppServer.Reply(AppServer.FAILED, "密码错误");
        }
        return signIn(account);
    }

    private Object register(AppServer.Request request) throws AppServer.Reply {
        String mobile = request.param("mobile");
        if (byMobile.containsKey(mobile)) {
            throw new AppServer.Reply(AppServer.FAILED, "该手机号已注册");
        }
        if (request.param("pwd").length() < 8 || request.param("pwd").length() > 16) {
            throw new AppServer.Reply(AppServer.FAILED, "密码须为8-16位");
        }
        checkCode(mobile, "register", request.param("verifyCode"));
        account(mobile, request.param("pwd"));
        return "注册成功";
    }

    private Object checkSms(AppServer.Request request) throws AppServer.Reply {
        String mobile = request.param("mobile");
        if (!byMobile.containsKey(mobile)) {
            throw new AppServer.Reply(AppServer.FAILED, "该手机号未注册");
        }
        checkCode(mobile, "forget_pwd", request.param("verifyCode"));
        String session = UUID.randomUUID().toString();
        pending.put(session, "forget|" + mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forget_pwd_session_code", session);
        return data;
    }

    private Object resetPassword(AppServer.Request request) throws AppServer.Reply {
        String mobile = request.param("mobile");
        if (!("forget|" + mobile).equals(pending.remove(request.param("session_code")))) {
            throw new AppServer.Reply(AppServer.FAILED, "操作已过期，请重新验证");
        }
        if (request.param("pwd").length() < 8 || request.param("pwd").length() > 16) {
            throw new AppServer.Reply(AppServer.FAILED, "密码须为8-16位");
        }
        byMobile.get(mobile).pwd = request.param("pwd");
        return "密码已重置";
    }

    /** The WeChat auth code names the WeChat user here. */
    private Object otherLogin(AppServer.Request request) throws AppServer.Reply {
        String wechat = request.param("authcode");
        if (wechat.isEmpty()) {
            throw new AppServer.Reply(AppServer.FAILED, "授权失败");
        }
        for (Account account : byMobile.values()) {
            if (wechat.equals(account.wechat)) {
                return signIn(account);
            }
        }
        throw nextStep("wechat|" + wechat, BIND_PHONE, "请绑定手机号");
    }

    /** The reply that asks for the next step of a WeChat login, with a new session that keeps its state. */
    private AppServer.Reply nextStep(String state, int code, String message) {
        String session = UUID.randomUUID().toString();
        pending.put(session, state);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("session_code", session);
        return new AppServer.Reply(code, message, data);
    }

    private Object bindPhone(AppServer.Request request) throws AppServer.Reply {
        String state = pending.remove(request.param("session_code"));
        if (state == null || !state.startsWith("wechat|")) {
            throw new AppServer.Reply(AppServer.FAILED, "操作已过期，请重新登录");
        }
        String mobile = request.param("mobile");
        checkCode(mobile, "third_bind", request.param("verifyCode"));
        Account account = byMobile.get(mobile);
        if (account != null) {
            account.wechat = state.substring(7);
            return signIn(account);
        }
        throw nextStep("idcard|" + mobile + "|" + state.substring(7), CHECK_ID_CARD, "请验证身份证");
    }

    private Object checkIdCard(AppServer.Request request) throws AppServer.Reply {
        String state = pending.get(request.param("session_code"));
        if (state == null || !state.startsWith("idcard|")) {
            throw new AppServer.Reply(AppServer.FAILED, "操作已过期，请重新登录");
        }
        String idCard = request.param("idCard");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new AppServer.Reply(AppServer.FAILED, "身份证号格式不正确");
        }
        pending.remove(request.param("session_code"));
        String[] parts = state.split("\\|");
        Account account = account(parts[1], UUID.randomUUID().toString());
        account.wechat = parts[2];
        account.idCard = idCard.toUpperCase();
        return signIn(account);
    }

    /** The account of the request's session (header Authorization, or field user_auth); else 20000. */
    Account session(AppServer.Request request) throws AppServer.Reply {
        String authorization = request.headers.get("authorization");
        Account account = authorization == null ? null : bySession.get(authorization);
        if (account == null && !request.param("user_auth").isEmpty()) {
            account = bySession.get(request.param("user_auth"));
        }
        if (account == null) {
            throw new AppServer.Reply(AppServer.SESSION_OVER, "登录已过期，请重新登录");
        }
        return account;
    }

    private Object update(AppServer.Request request) throws AppServer.Reply {
        Account account = session(request);
        if (request.params.containsKey("nickname")) {
            account.nickname = request.param("nickname");
        }
        if (request.params.containsKey("region")) {
            account.region = request.param("region");
        }
        if (request.params.containsKey("sex")) {
            account.sex = ContentApi.number(request.param("sex"), account.sex);
        }
        return view(account);
    }

    private Object uploadHead(AppServer.Request request) throws AppServer.Reply {
        Account account = session(request);
        long size = ContentApi.number(request.param("file.size"), 0);
        if (size == 0) {
            throw new AppServer.Reply(AppServer.FAILED, "请选择头像图片");
        }
        if (size > 500_000) {
            throw new AppServer.Reply(AppServer.FAILED, "500 头像图片过大");
        }
        account.headSize = size;
        account.headIconPath = server.url() + "/images/head-" + account.userid + ".png";
        return "头像已更新";
    }
}
