/*
 * Produces identity QR code content, preferring an online code from the server and falling back to
 * a cached batch of offline codes signed on the device. checkIDOfflineCode sends an online request
 * with codeType "00". The lastModifyDate in that reply decides whether the cached batch is kept or
 * a new one is fetched with codeType "01". Each batch is encrypted with EncryptionTool and stored
 * in the "OfflineCodeUtil" preferences under keys ending in the login account. If the online
 * request fails, a random cached code is framed with a timestamp and an SM2 signature, and the
 * result goes to Callback. Instances hold no fields, so all shared state lives in those
 * preferences.
 */
package cn.calnevan.asean.qrcode.build;

import android.content.Context;
import android.text.TextUtils;

import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.qrcode.build.sm2.SM2KeyPair;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.models.UserInfo;

import com.alibaba.fastjson.JSON;
import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.net.BaseCallBack;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.annotations.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 离线二维码工具
 */

public class OfflineCodeUtil {

    /** 刷新频率 */
    public final static int RefreshInterval = 3000;

    /**
     * onNetFailed passes on the request's code and message, onQRCodeSuccess gets the code bytes as
     * an ISO-8859-1 string with one char per byte, and onQRCodeFailed reports a failure while
     * signing locally.
     */
    public interface Callback {

        void onNetFailed(int retCode, String retMessage);
        void onQRCodeSuccess(String qrCode);
        void onQRCodeFailed();

    }

    /**
     * Creates a new instance on every call rather than sharing one; this is harmless because no
     * state is kept in fields.
     */
    public static OfflineCodeUtil shareOfflineCodeUtil() {
        return new OfflineCodeUtil();
    }

    // 清除本地记录
    public void clearCache(Context context) {
        // Keys are suffixed with this account, so only the current user's entries are blanked.
        // Writing "" works because every reader treats an empty value as absent.
        String loginAccount = UserInfo.userInfo(context).getLoginAccount();
        context.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE)
                .edit().putString("IdOfflineCode"+loginAccount, "").apply();
        context.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE)
                .edit().putString("SubwayOfflineCode"+loginAccount, "").apply();
        // Clearing the stored date makes the next checkIDOfflineCode validate the offline cache
        // straight away instead of waiting for the online reply.
        context.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE)
                .edit().putString("IdOfflineCode_lastModifyDate"+loginAccount, "").apply();
    }

    /**
     * Does nothing, and calls no callback, when the user is not logged in. Because the online
     * request is asynchronous, the local check below runs before its reply arrives, so the
     * callback may hear from both paths.
     */
    public void checkIDOfflineCode(Context context, @NonNull Callback callback){

        if (UserInfo.isLogin()) {

            // 请求在线二维码
            requestIdOnlineCode(context, callback);

            // 判断本地是否有数据
            String loginAccount = UserInfo.userInfo(context).getLoginAccount();
            String lastModifyDate = context.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE)
                    .getString("IdOfflineCode_lastModifyDate"+loginAccount,"");
            // An empty date means this account has never stored one, or clearCache ran, so the
            // cache is checked now.
            if (TextUtils.isEmpty(lastModifyDate)) {
                checkIdOfflineCode(context,callback);
            }
        }

    }

    /**
     * Fetches a new offline batch when the cache is missing, cannot be decrypted, cannot be
     * parsed, or its first code has expired. A valid cache triggers no callback at all.
     */
    private void checkIdOfflineCode(Context context, Callback callback) {
        String loginAccount = UserInfo.userInfo(context).getLoginAccount();
        String localAESData = context.getSharedPreferences("OfflineCodeUtil",Context.MODE_PRIVATE)
                .getString("IdOfflineCode"+loginAccount,"");
        String localData = EncryptionTool.shareEncryptionTool(context).decrypt(localAESData);
        if (TextUtils.isEmpty(localAESData) ||
                TextUtils.isEmpty(localData)) {
            requestIdOfflineCodeNoHandle(context,callback);
        } else {
            try {
                OfflineCodeModel model = JSON.parseObject(localData,OfflineCodeModel.class);
                // Only the first code's invalidTime is checked against the clock in milliseconds.
                // A null or empty list leaves the cache untouched.
                if (model.qrcodes != null && model.qrcodes.size() > 0 &&
                        System.currentTimeMillis() > model.qrcodes.get(0).invalidTime) {
                    requestIdOfflineCodeNoHandle(context,callback);
                }
            } catch (Exception e) {
                // This also catches a null parse result, whose field access throws, so unreadable
                // data leads to a refetch.
                requestIdOfflineCodeNoHandle(context,callback);
            }
        }
    }

    /** 手动触发获取离线码 */
    public void requestIdOfflineCodeNoHandle(final Context context,final Callback callback) {
        JSONObject json = new JSONObject();
        try {
            // The body carries the user id from UserUtil, while the cache keys use UserInfo's
            // login account. JSON errors are only printed, and the request is still sent.
            json.put("loginAccount", UserUtil.getUser().getUserid());
            json.put("codeType", "01");
            json.put("size", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same endpoint and token header as the online request; only codeType differs.
        OkHttpUtils.postString()
                .addHeader("Authorization",UserUtil.getUser().getToken())
                .url(Const.QRCODE_IDCARD)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<OfflineCodeModel>(context) {
                    @Override
                    public void onSuccess(OfflineCodeModel result, String message) {
                        // Any encrypt or write error is swallowed, so the previous cache stays and
                        // nothing is reported.
                        try {
                            String loginAccount = UserInfo.userInfo(context).getLoginAccount();
                            String localData = EncryptionTool.shareEncryptionTool(context)
                                    .encrypt(JSON.toJSONString(result));

                            context.getSharedPreferences("OfflineCodeUtil",Context.MODE_PRIVATE)
                                    .edit().putString("IdOfflineCode"+loginAccount,localData)
                                    .apply();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (callback != null) {
                            callback.onNetFailed(code,message);
                        }
                    }
                });
    }

    /** 获取在线离线码 */
    private void requestIdOnlineCode(final Context context,@NonNull final Callback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("loginAccount", UserUtil.getUser().getUserid());
            json.put("codeType", "00");
            json.put("size", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .addHeader("Authorization",UserUtil.getUser().getToken())
                .url(Const.QRCODE_IDCARD)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpObjectCallback<OfflineCodeModel>(context) {
                    @Override
                    public void onSuccess(OfflineCodeModel result, String message) {
                        if (TextUtils.isEmpty(result.lastModifyDate)) {
                            // 没值则检查本地离线码，无效则重新请求离线码
                            checkIdOfflineCode(context,callback);
                        } else {
                            String loginAccount = UserInfo.userInfo(context).getLoginAccount();
                            String preModifyDate = context.getSharedPreferences(
                                    "OfflineCodeUtil", Context.MODE_PRIVATE)
                                    .getString("IdOfflineCode_lastModifyDate"+loginAccount, "");
                            // lastModifyDate不对,重新请求离线码
                            if (preModifyDate.equals(result.lastModifyDate)) {
                                checkIdOfflineCode(context,callback);
                            } else {
                                requestIdOfflineCodeNoHandle(context,callback);
                            }
                            context.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE)
                                    .edit().putString("IdOfflineCode_lastModifyDate"+loginAccount, result.lastModifyDate).apply();
                        }

                        // Shows the first online code: its Base64 text is decoded and mapped byte
                        // for byte into a string.
                        if (result.qrcodes.size() > 0 && callback != null) {
                            try {
                                byte[] b64ByteArr = Base64.decode(result.qrcodes.get(0).qrcode);
                                String qrcodeData = new String(b64ByteArr,"ISO-8859-1");
                                callback.onQRCodeSuccess(qrcodeData);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Falls back to the cache. No cache, a null list, an expired first code, or
                    // any exception reports onNetFailed. A valid cache is signed and shown
                    // instead.
                    @Override
                    public void onFail(int code, String message) {
                        try {
                            String loginAccount = UserInfo.userInfo(
                                    context).getLoginAccount();
                            String localAESData = context
                                    .getSharedPreferences(
                                            "OfflineCodeUtil",
                                            Context.MODE_PRIVATE)
                                    .getString("IdOfflineCode"+loginAccount, "");
                            if (!TextUtils.isEmpty(localAESData)) {
                                String localData = EncryptionTool
                                        .shareEncryptionTool(context)
                                        .decrypt(localAESData);
                                OfflineCodeModel localModel = JSON.parseObject(
                                        localData, OfflineCodeModel.class);
                                // 判断失效时间，如果有数据且有效，就使用本地的，没数据或者无效，就返回错误信息
                                if (localModel.qrcodes == null) {
                                    if (callback != null) {
                                        callback.onNetFailed(code, message);
                                    }
                                    return;
                                }
                                boolean needRefresh = false;
                                // With an empty list needRefresh stays false;
                                // generateIdOfflineQrCode then skips its work, so the callback
                                // gets nothing.
                                if (localModel.qrcodes.size() <= 0) {
                                    needRefresh = false;
                                } else {
                                    // For example, if invalidTime is 1,700,000,000,000 and now is
                                    // one millisecond later, the network error is reported instead
                                    // of an offline code.
                                    if (System.currentTimeMillis() > localModel.qrcodes
                                            .get(0).invalidTime) {
                                        needRefresh = true;
                                    } else {
                                        needRefresh = false;
                                    }
                                }
                                if (needRefresh == true) {
                                    if (callback != null) {
                                        callback.onNetFailed(code, message);
                                    }
                                } else {
                                    generateIdOfflineQrCode(localModel, callback);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onNetFailed(code, message);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onNetFailed(code, message);
                            }
                        }
                    }
                });
    }

    /** 检查手机时间 */
    public void checkTimestamp(final Context context) {
        // Only shows a warning: there is no callback, and errors are ignored by the empty
        // showError.
        OfflineCodeAPI api = RetrofitHttpUtil.getInstance()
                .getNetApi(OfflineCodeAPI.class);
        api.serverInfo().enqueue(new BaseCallBack<ServerInfoModel>(context) {

            @Override
            protected void parseDestInfo(ServerInfoModel serverInfo) {
                long currentMillis = System.currentTimeMillis();
                // Both times are in milliseconds and the difference counts in either direction.
                // For example, a server time of 1,000,000 and a phone time of 1,012,000 differ by
                // 12,000, which is over 10,000, so the alert appears.
                if (Math.abs(serverInfo.time - currentMillis) > 10000) {
                    IconToast.showAlert(context, "提示",
                            "手机时间不准确，校准手机时间后方可正常使用此功能", "我知道了");
                }
            }

            @Override
            protected void showError(ResponseInfo<ServerInfoModel> responseInfo) {

            }
        });
    }


    /** 生成离线码二维码 */
    private void generateIdOfflineQrCode(OfflineCodeModel localModel,@NonNull Callback callback) {
        if (localModel.qrcodes.size() > 0) {
            try {
                Random random = new Random();
                int randomIndex = random.nextInt(localModel.qrcodes.size());

                byte[] priData = Hex.decode(localModel.qrcodes.get(randomIndex).userPrivateKey);
                byte[] qrData = Base64.decode(localModel.qrcodes.get(randomIndex).qrcode);
                byte[] pubData = new byte[33];
                // Takes the 33 bytes at offset 22 of qrData as the public key input. A shorter
                // qrData throws, which is caught and reported as onQRCodeFailed.
                System.arraycopy(qrData, 22, pubData, 0, 33);
                pubData = SM2KeyPair.getEncoded(pubData);
                int senParamLen = qrData.length;
                // 1字节标识 + 2字节长度 + 内容 + 4字节时间戳
                byte sendData[] = new byte[senParamLen + 4 + 3];
                // qrcodeId
                byte[] senDataTemp = new byte[1];
                senDataTemp[0] = 0x01;
                System.arraycopy(senDataTemp, 0, sendData, 0,
                        senDataTemp.length);
                // 二维码长度
                senDataTemp = Hex.decode(coverStr(
                        Integer.toHexString(sendData.length + 64 - 3), 4, "0",
                        "left"));
                System.arraycopy(senDataTemp, 0, sendData, 1,
                        senDataTemp.length);
                // 实际二维码内容
                senDataTemp = qrData;
                System.arraycopy(senDataTemp, 0, sendData, 3,
                        senDataTemp.length);
                // 秒单位的时间戳
                senDataTemp = dateMillisToByte(System.currentTimeMillis());
                System.arraycopy(senDataTemp, 0, sendData, sendData.length - 4,
                        senDataTemp.length);
                // 对报文进行签名，生成64字节报文
                byte[] sign = new SM2KeyPair().sign(sendData, pubData, priData);
                byte[] dataTemp = new byte[sendData.length + 64];
                System.arraycopy(sendData, 0, dataTemp, 0, sendData.length);
                System.arraycopy(sign, 0, dataTemp, dataTemp.length - 64,
                        64);

                if (callback != null) {
                    callback.onQRCodeSuccess(new String(dataTemp,"ISO-8859-1"));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onQRCodeFailed();
                }
            }
        }
    }

    /**
     * Pads str with prefix up to size characters, on the left when depict is "left" and on the
     * right otherwise. For example, "a8" with size 4 becomes "00a8", and longer strings come back
     * unchanged.
     */
    private String coverStr(String str, int size, String prefix, String depict) {
        for (int i = str.length(); i < size; i++) {
            if (depict.equals("left"))
                str = prefix + str;
            else
                str += prefix;
        }

        return str;
    }

    /**
     * Converts to whole seconds and writes them big-endian, lowest byte last. For example,
     * 1,700,000,000,123 ms becomes 1,700,000,000 s = 0x6553F100, written as 65 53 F1 00.
     */
    private byte[] dateMillisToByte(long date) {
        int time = (int) (date / 1000);

        byte[] uid = new byte[4];
        for (int i = uid.length - 1; i >= 0; i--) {
            uid[i] = (byte) (time & 0xFF);
            time = time >> 8;
        }
        return uid;
    }

    /**
     * Fastjson fills this from the server reply and from cached JSON written with
     * JSON.toJSONString. This file reads only lastModifyDate and qrcodes.
     */
    public static class OfflineCodeModel {
        public long instInvalidTime;
        public String useSize;
        public String staticInstData;
        public String lastModifyDate;
        public List<QRCodes> qrcodes;
        public String payPrivatelicKey;

        public class QRCodes {
            public String userPrivateKey;
            public String qrcode;
            /**
             * Epoch milliseconds, compared directly with System.currentTimeMillis().
             */
            public long invalidTime;
        }

    }

    /**
     * Retrofit interface obtained through RetrofitHttpUtil. Of its methods, only serverInfo is
     * called in this file.
     */
    public interface OfflineCodeAPI {
        @POST("/qrcode/api/v2/identity/codesv2")
        Call<ResponseInfo<OfflineCodeModel>> codes(@Body RequestBody body);

        @POST("/serverInfo")
        Call<ResponseInfo<ServerInfoModel>> serverInfo();

        /** 查询地铁码 */
        @POST
        Call<ResponseInfo<List<OfflineCodeModel>>> querySubwayQrcode(@Url String url);
    }

    public static class ServerInfoModel {
        /**
         * Server clock in milliseconds, compared with the phone's clock in checkTimestamp.
         */
        public long time;
    }

}
