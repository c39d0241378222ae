// Part of the app server's stand-in: the general translation API that TranslateFragment and the
// speech SDK call. It checks appid, salt and sign = MD5(appid + q + salt + key) and translates
// between zh and en word by word from its glossary, leaving unknown words as they are.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TranslateApi {
    static final String APP_ID = "YOUR_APP_ID";
    static final String KEY = "YOUR_SECURITY_KEY";

    private final Map<String, String> zhToEn = new HashMap<>();
    private final Map<String, String> enToZh = new HashMap<>();
    private int longestZh;

    TranslateApi(AppServer server) {
        for (List<String> pair : AppServer.data("glossary.json", new TypeToken<List<List<String>>>() {
        })) {
            zhToEn.put(pair.get(0), pair.get(1));
            enToZh.put(pair.get(1).toLowerCase(), pair.get(0));
            longestZh = Math.max(longestZh, pair.get(0).length());
        }
        server.route("/api/trans/vip/translate", request -> new AppServer.RawAnswer(answer(request).toString()));
        server.route("/api/trans/sdk/tts", request -> {
            String sign = md5(request.param("appid") + request.param("q") + request.param("salt") + request.param("cuid")
                    + request.param("imei") + request.param("mac") + request.param("type") + KEY);
            if (!APP_ID.equals(request.param("appid")) || !sign.equals(request.param("sign"))) {
                return new AppServer.RawAnswer("{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}");
            }
            return new AppServer.Audio(speech(request.param("q"), request.param("to")));
        });
    }

    /** The "speech" of a text: an MPEG audio header followed by the text it says. */
    static byte[] speech(String text, String language) {
        byte[] said = (language + ":" + text).getBytes(StandardCharsets.UTF_8);
        byte[] audio = new byte[4 + said.length];
        audio[0] = (byte) 0xFF;
        audio[1] = (byte) 0xFB;
        audio[2] = (byte) 0x90;
        audio[3] = 0x64;
        System.arraycopy(said, 0, audio, 4, said.length);
        return audio;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject answer(AppServer.Request request) {
        JsonObject answer = new JsonObject();
        String q = request.param("q");
        if (!APP_ID.equals(request.param("appid"))) {
            answer.addProperty("error_code", "52003");
            answer.addProperty("error_msg", "UNAUTHORIZED USER");
            return answer;
        }
        // An empty salt gets 54001 here, but the public translation API answers a missing required
        // parameter with 54000.
        if (request.param("salt").isEmpty() || !md5(APP_ID + q + request.param("salt") + KEY).equals(request.param("sign"))) {
            answer.addProperty("error_code", "54001");
            answer.addProperty("error_msg", "Invalid Sign");
            return answer;
        }
        String to = request.param("to");
        // The request's "from" is echoed as sent, so "auto" comes back unchanged; the public API
        // answers with the language it detected.
        answer.addProperty("from", request.param("from"));
        answer.addProperty("to", to);
        JsonObject result = new JsonObject();
        result.addProperty("src", q);
        // Any target other than "zh" gets the glossary's English here, where the public API
        // translates into the requested language.
        result.addProperty("dst", "zh".equals(to) ? toChinese(q) : toEnglish(q));
        JsonArray results = new JsonArray();
        // The whole of q becomes a single result here, while the public API gives one trans_result
        // entry per line of q.
        results.add(result);
        answer.add("trans_result", results);
        return answer;
    }

    /** Longest glossary match at each place; other characters are kept. */
    String toEnglish(String text) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (at < text.length()) {
            String word = null;
            for (int length = Math.min(longestZh, text.length() - at); length > 0 && word == null; length--) {
                String english = zhToEn.get(text.substring(at, at + length));
                if (english != null) {
                    word = english;
                    at += length;
                }
            }
            if (word == null) {
                word = String.valueOf(text.charAt(at++));
                if (word.trim().isEmpty()) {
                    continue;
                }
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word);
        }
        return out.toString();
    }

    /** Word by word; words missing from the glossary are kept. */
    String toChinese(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String bare = word.replaceAll("[^A-Za-z']", "").toLowerCase();
            String chinese = enToZh.get(bare);
            out.append(chinese == null ? word : chinese);
        }
        return out.toString();
    }
}
