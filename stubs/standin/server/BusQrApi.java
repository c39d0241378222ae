// Stand-in for the bus QR SDK's server: it opens, changes and cancels QR bus accounts and hands out
// ticket keys. Each request's signMsg must be the merchant's SHA256withRSA signature (Base64) over
// the request's fields other than signMsg, sorted by name, as k=v joined by '&'. Merchants are
// registered with merchant(merchantNo), which gives the key that their side signs with. A ticket
// carries the compressed SM2 public key of its private key (payPrivatelicKey) at bytes 155..187.
package standin.server;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class BusQrApi {
    private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static final ECCurve CURVE = new ECCurve.Fp(P,
            new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16),
            new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16));
    private static final ECPoint G = CURVE.createPoint(
            new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
            new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16));
    private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);

    /** A QR bus account: its card number and the member it belongs to. */
    public static class BusAccount {
        public String cardNo;
        public String memberNo;
        public String areaNo;
        public String payChannelNo;
        public boolean cancelled;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, PublicKey> merchants = new ConcurrentHashMap<>();
    public final Map<String, BusAccount> accounts = new ConcurrentHashMap<>();
    /** The private keys handed out, by card number: what a reader needs to check signed tickets. */
    public final Map<String, List<String>> issuedKeys = new ConcurrentHashMap<>();

    BusQrApi(AppServer server) {
        server.route("/qrbus/open", request -> account(request, "open"));
        server.route("/qrbus/change", request -> account(request, "change"));
        server.route("/qrbus/cancel", request -> account(request, "cancel"));
        server.route("/downLoad", request -> new AppServer.RawAnswer(AppServer.GSON.toJson(download(request))));
    }

    /** Registers a merchant; its side signs requests with the returned key. */
    public PrivateKey merchant(String merchantNo) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            KeyPair pair = generator.generateKeyPair();
            merchants.put(merchantNo, pair.getPublic());
            return pair.getPrivate();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The merchant's signature of a sign string, as its side makes it. */
    public static String sign(PrivateKey key, String signString) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(signString.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(String code, String desc) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("charset", "1");
        answer.put("code", code);
        answer.put("desc", desc);
        answer.put("resultCode", code);
        answer.put("resultDesc", desc);
        answer.put("signType", "1");
        return answer;
    }

    /** null when the request is signed by its merchant, else the refusal. */
    private Map<String, Object> refusal(AppServer.Request request) {
        PublicKey key = merchants.get(request.param("merchantNo"));
        if (key == null) {
            return answer("10", "商户不存在");
        }
        TreeMap<String, String> fields = new TreeMap<>(request.params);
        fields.remove("signMsg");
        StringBuilder signString = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (signString.length() > 0) {
                signString.append('&');
            }
            signString.append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(signString.toString().getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(Base64.getDecoder().decode(request.param("signMsg")))) {
                return answer("11", "签名错误");
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return answer("11", "签名错误");
        }
        return null;
    }

    private Object account(AppServer.Request request, String operation) {
        Map<String, Object> refusal = refusal(request);
        if (refusal != null) {
            return new AppServer.RawAnswer(AppServer.GSON.toJson(refusal));
        }
        String memberNo = request.param("memberNo");
        Map<String, Object> answer;
        if ("open".equals(operation)) {
            BusAccount account = new BusAccount();
            account.cardNo = String.format("%016d", Math.abs(random.nextLong()) % 10_000_000_000_000_000L);
            account.memberNo = memberNo;
            account.areaNo = request.param("areaNo");
            account.payChannelNo = request.param("payChannelNo");
            accounts.put(account.cardNo, account);
            answer = answer("00", "开户成功");
            answer.put("cardNo", account.cardNo);
        } else {
            BusAccount account = null;
            for (BusAccount each : accounts.values()) {
                if (each.memberNo.equals(memberNo) && !each.cancelled
                        && ("cancel".equals(operation) || each.cardNo.equals(request.param("cardNo")))) {
                    account = each;
                }
            }
            if (account == null) {
                answer = answer("20", "账户不存在");
            } else if ("change".equals(operation)) {
                account.payChannelNo = request.param("payChannelNo");
                answer = answer("00", "变更成功");
                answer.put("cardNo", account.cardNo);
            } else {
                account.cancelled = true;
                answer = answer("00", "注销成功");
                answer.put("cardNo", account.cardNo);
            }
        }
        return new AppServer.RawAnswer(AppServer.GSON.toJson(answer));
    }

    private Map<String, Object> download(AppServer.Request request) {
        Map<String, Object> refusal = refusal(request);
        if (refusal != null) {
            return refusal;
        }
        BusAccount account = accounts.get(request.param("cardNo"));
        if (account == null || account.cancelled) {
            return answer("20", "账户不存在");
        }
        int keySize = Math.max(1, Math.min(6, ContentApi.number(request.param("keySize"), 3)));
        String invalid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
        List<Map<String, Object>> keys = new ArrayList<>();
        List<String> issued = issuedKeys.computeIfAbsent(account.cardNo, card -> new ArrayList<>());
        for (int i = 0; i < keySize; i++) {
            BigInteger d;
            do {
                d = new BigInteger(256, random);
            } while (d.signum() == 0 || d.compareTo(N.subtract(BigInteger.ONE)) >= 0);
            byte[] ticket = new byte[200];
            random.nextBytes(ticket);
            byte[] card = account.cardNo.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(card, 0, ticket, 0, Math.min(card.length, 16));
            System.arraycopy(G.multiply(d).normalize().getEncoded(true), 0, ticket, 155, 33);
            byte[] fixed = new byte[32];
            byte[] raw = d.toByteArray();
            int length = Math.min(32, raw.length);
            System.arraycopy(raw, raw.length - length, fixed, 32 - length, length);
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("instInvalidTime", invalid);
            key.put("payPrivatelicKey", Hex.toHexString(fixed));
            key.put("staticInstData", Base64.getEncoder().encodeToString(ticket));
            key.put("useSize", 5);
            keys.add(key);
            issued.add(Hex.toHexString(fixed));
        }
        Map<String, Object> answer = answer("00", "下载成功");
        answer.put("rescontentlist", keys);
        return answer;
    }
}
