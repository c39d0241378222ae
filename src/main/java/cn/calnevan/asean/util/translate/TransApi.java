package cn.calnevan.asean.util.translate;

import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the general translation API: q, from, to, appid, salt and
 * sign = MD5(appid + q + salt + key).
 */
public class TransApi {
    /** The translation API: the setting "asean.translate", else the server's own. */
    public static final String TRANS_API_HOST = System.getProperty("asean.translate", HttpConstant.host() + "/api/trans/vip/translate");

    private final String appid;
    private final String securityKey;

    public TransApi(String appId, String securityKey) {
        this.appid = appId;
        this.securityKey = securityKey;
    }

    public Map<String, String> getParams(String query, String from, String to) {
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);
        params.put("appid", appid);
        String salt = String.valueOf(System.currentTimeMillis());
        params.put("salt", salt);
        params.put("sign", EncryptionTool.EncoderByMd5(appid + query + salt + securityKey));
        return params;
    }
}
