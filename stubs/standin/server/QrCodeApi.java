// Part of the app server's stand-in: the ride QR code. Per account it keeps the abnormal-consumption
// and blacklist flags, and a batch of codes: each with an SM2 key pair made here, the compressed
// public key at bytes 22..54 of the code, an expiry time and the batch's lastModifyDate. It also
// serves the channel grid of the QR screen, the server's time, the QR screens' banners per key and
// the metro notices, from the data files beside it.
package standin.server;

import com.google.gson.reflect.TypeToken;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QrCodeApi {
    private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static final ECCurve CURVE = new ECCurve.Fp(P, A, B);
    private static final ECPoint G = CURVE.createPoint(
            new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
            new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16));
    /** How long a code of a batch stays valid. */
    public static final long VALID_MILLIS = 60 * 60 * 1000L;

    /** How far the server's clock is ahead of this machine's (ms); POST /serverInfo tells its time. */
    public volatile long clockOffset;
    private final AccountApi accounts;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, boolean[]> flags = new ConcurrentHashMap<>();
    private final Map<String, String> batchDates = new ConcurrentHashMap<>();
    final List<Map<String, Object>> channels = AppServer.data("channels.json", new TypeToken<List<Map<String, Object>>>() {
    });
    /** The banners, each under its "key"; their images and links are served here. */
    public final List<Map<String, Object>> adverts = AppServer.data("adverts.json", new TypeToken<List<Map<String, Object>>>() {
    });
    /** The notices, each of its "scenes". */
    public final List<Map<String, Object>> notices = AppServer.data("notices.json", new TypeToken<List<Map<String, Object>>>() {
    });

    QrCodeApi(AppServer server, AccountApi accounts) {
        this.accounts = accounts;
        server.route("/qrcode/api/v2/identity/status", request -> {
            boolean[] state = flags.get(request.param("loginAccount"));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("abnormalConsumeStatus", flag(state != null && state[0], "您有一笔乘车订单未支付，请先完成支付"));
            status.put("blacklistStatus", flag(state != null && state[1], "您的身份二维码已被限制使用"));
            return status;
        });
        server.route("/qrcode/api/v2/identity/codesv2", this::codes);
        server.route("/serverInfo", request -> java.util.Collections.singletonMap("time", System.currentTimeMillis() + clockOffset));
        server.route("/mc/api/advert/v1/h5/", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> advert : adverts) {
                if (advert.get("key").equals(lastSegment(request))) {
                    Map<String, Object> copy = served(server, advert, "linkurl", "imgPath", "img16_9Path", "img19_9Path");
                    copy.remove("key");
                    list.add(copy);
                }
            }
            return list;
        });
        server.route("/onecode/life/api/v1/notice/list/", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> notice : notices) {
                if (notice.get("scenes").equals(lastSegment(request))) {
                    list.add(notice);
                }
            }
            return list;
        });
        server.route("/onecode/life/api/v1/appChannel/situation/", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> channel : channels) {
                list.add(served(server, channel, "url", "icon", "grayIcon", "appColBgIcon", "appColBgGrayIcon"));
            }
            return list;
        });
    }

    /** A copy of the entry whose images (named after its appId) and relative link are served here. */
    private static Map<String, Object> served(AppServer server, Map<String, Object> entry, String link, String... images) {
        Map<String, Object> copy = new LinkedHashMap<>(entry);
        for (String image : images) {
            copy.put(image, server.url() + "/images/" + entry.get("appId") + "-" + image + ".png");
        }
        if (String.valueOf(copy.get(link)).startsWith("/")) {
            copy.put(link, server.url() + copy.get(link));
        }
        return copy;
    }

    private static String lastSegment(AppServer.Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    /** Sets the account's abnormal-consumption (unpaid order) and blacklist flags. */
    public void flags(String loginAccount, boolean unpaid, boolean blacklisted) {
        flags.put(loginAccount, new boolean[]{unpaid, blacklisted});
    }

    private static Map<String, Object> flag(boolean status, String text) {
        Map<String, Object> flag = new LinkedHashMap<>();
        flag.put("status", status);
        flag.put("abNormalText", status ? text : "");
        return flag;
    }

    private Object codes(AppServer.Request request) throws AppServer.Reply {
        accounts.session(request);
        String loginAccount = request.param("loginAccount");
        int size = Math.max(1, Math.min(20, ContentApi.number(request.param("size"), 10)));
        boolean online = "00".equals(request.param("codeType"));
        batchDates.putIfAbsent(loginAccount, String.valueOf(System.currentTimeMillis()));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> codes = new ArrayList<>();
        for (int i = 0; i < (online ? 1 : size); i++) {
            codes.add(code(loginAccount, now + VALID_MILLIS));
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("instInvalidTime", now + VALID_MILLIS);
        model.put("useSize", String.valueOf(codes.size()));
        model.put("staticInstData", "");
        model.put("lastModifyDate", batchDates.get(loginAccount));
        model.put("qrcodes", codes);
        model.put("payPrivatelicKey", "");
        return model;
    }

    /** A code: 22 bytes of header (version, account, serial), the 33-byte compressed public key, then 24 bytes of expiry and check data. */
    private Map<String, Object> code(String loginAccount, long invalidTime) {
        BigInteger d;
        do {
            d = new BigInteger(256, random);
        } while (d.signum() == 0 || d.compareTo(N.subtract(BigInteger.ONE)) >= 0);
        byte[] publicKey = G.multiply(d).normalize().getEncoded(true);
        byte[] code = new byte[22 + 33 + 24];
        code[0] = 0x02;
        byte[] account = loginAccount.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(account, 0, code, 1, Math.min(13, account.length));
        byte[] serial = new byte[8];
        random.nextBytes(serial);
        System.arraycopy(serial, 0, code, 14, 8);
        System.arraycopy(publicKey, 0, code, 22, 33);
        long seconds = invalidTime / 1000;
        for (int i = 0; i < 8; i++) {
            code[55 + i] = (byte) (seconds >>> (56 - 8 * i));
        }
        byte[] check = new byte[16];
        random.nextBytes(check);
        System.arraycopy(check, 0, code, 63, 16);
        byte[] privateKey = d.toByteArray();
        byte[] fixed = new byte[32];
        int length = Math.min(32, privateKey.length);
        System.arraycopy(privateKey, privateKey.length - length, fixed, 32 - length, length);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("userPrivateKey", org.bouncycastle.util.encoders.Hex.toHexString(fixed));
        entry.put("qrcode", Base64.getEncoder().encodeToString(code));
        entry.put("invalidTime", invalidTime);
        return entry;
    }
}
