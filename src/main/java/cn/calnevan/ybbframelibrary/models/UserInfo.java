/*
 * Holds the signed-in user's profile, verification statuses and gesture-lock settings, and keeps
 * one process-wide copy in a static cache. saveUserInfo sets the cache, records the mobile number
 * under loginTxt/userName, binds the push account to loginAccount and writes AES-encrypted JSON to
 * the "UserInfo" preferences. userInfo(Context) fills the cache from that store on first use, and
 * clearUserInfo empties the cache, token, push binding and store. Instances can also travel as a
 * Parcelable, but the parcel carries only some of the fields.
 */
package cn.calnevan.ybbframelibrary.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.calnevan.ybbframelibrary.alipush.AliPushServiceAgency;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable, Parcelable {


    /**
     * String fields start as empty strings, so a new instance's getters return "" rather than
     * null; idCardNo has no initializer and starts null.
     */
    private String truename = "";
    private String real_session_code = "";
    private String mobile = "";
    private String nickname = "";
    private String headIconPath = "";
    private String bizAccount = "";
    private String loginAccount = "";

    private String idCardNo;
    /**
     * The four status ints are 0 on a new or reset user.
     */
    private int certificationStatus;//证件认证状态
    private int zhimaStatus;//芝麻分认证状态
    private int ssStatus;//社保认证状态
    private int psStatus;//公积金认证状态

    private String gesture = "";//手势密码
    private long gestureLockExpireTime;//手势密码的状态时间
    private boolean havePayPassword;//是否设置支付密码
    private boolean havePassword;//是否设置登录密码
    /**
     * Both lists start empty. The setters replace the list object itself and the getters return
     * the live list, so edits by a caller change this instance.
     */
    private List<String> needVerifyGesPwdAppIDs = new ArrayList<>();//需要验证手势密码应用的ID
    private List<String> needVerifyGesPwdURLs = new ArrayList<>();//需要验证手势密码应用的URL

    public UserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. Fields not in the parcel, such as mobile, bizAccount,
     * gesture and needVerifyGesPwdURLs, keep their initializer values.
     */
    public UserInfo(Parcel in) {
        truename = in.readString();
        real_session_code = in.readString();
        nickname = in.readString();
        headIconPath = in.readString();
        idCardNo = in.readString();
        certificationStatus = in.readInt();
        zhimaStatus = in.readInt();
        ssStatus = in.readInt();
        psStatus = in.readInt();
        loginAccount = in.readString();
        // Fills the list already created by the field initializer instead of assigning a new one.
        in.readStringList(needVerifyGesPwdAppIDs);
    }

    /**
     * The Android framework uses this to rebuild instances from a parcel, delegating to the Parcel
     * constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public List<String> getNeedVerifyGesPwdAppIDs() {
        return needVerifyGesPwdAppIDs;
    }

    public void setNeedVerifyGesPwdAppIDs(List<String> needVerifyGesPwdAppIDs) {
        this.needVerifyGesPwdAppIDs = needVerifyGesPwdAppIDs;
    }

    public List<String> getNeedVerifyGesPwdURLs() {
        return needVerifyGesPwdURLs;
    }

    public void setNeedVerifyGesPwdURLs(List<String> needVerifyGesPwdURLs) {
        this.needVerifyGesPwdURLs = needVerifyGesPwdURLs;
    }

    public boolean isHavePayPassword() {
        return havePayPassword;
    }

    public void setHavePayPassword(boolean havePayPassword) {
        this.havePayPassword = havePayPassword;
    }

    public boolean isHavePassword() {
        return havePassword;
    }

    public void setHavePassword(boolean havePassword) {
        this.havePassword = havePassword;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public long getGestureLockExpireTime() {
        return gestureLockExpireTime;
    }

    public void setGestureLockExpireTime(long gestureLockExpireTime) {
        this.gestureLockExpireTime = gestureLockExpireTime;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "truename='" + truename + '\'' +
                ", real_session_code='" + real_session_code + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headIconPath='" + headIconPath + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", certificationStatus=" + certificationStatus +
                ", zhimaStatus=" + zhimaStatus +
                ", ssStatus=" + ssStatus +
                ", psStatus=" + psStatus +
                ", loginAccount='" + loginAccount + '\'' +
                ", havePassword='" + havePassword + '\'' +
                ", gesture='" + gesture + '\'' +
                ", gestureLockExpireTime='" + gestureLockExpireTime + '\'' +
                ", havePayPassword='" + havePayPassword + '\'' +
                ", needVerifyGesPwdAppIDs='" + needVerifyGesPwdAppIDs + '\'' +
                ", needVerifyGesPwdAppIDs='" + needVerifyGesPwdAppIDs + '\'' +
                ", needVerifyGesPwdURLs='" + needVerifyGesPwdURLs + '\'' +
                '}';
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setBizAccount(String bizAccount) {
        this.bizAccount = bizAccount;
    }

    public String getBizAccount() {
        return bizAccount;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setSsStatus(int ssStatus) {
        this.ssStatus = ssStatus;
    }

    public int getSsStatus() {
        return ssStatus;
    }

    public void setPsStatus(int psStatus) {
        this.psStatus = psStatus;
    }

    public int getPsStatus() {
        return psStatus;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTruename() {
        return truename;
    }

    public void setReal_session_code(String real_session_code) {
        this.real_session_code = real_session_code;
    }

    public String getReal_session_code() {
        return real_session_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNickname(String nick) {
        this.nickname = nick;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is what the Parcel constructor reads back.
        dest.writeString(truename);
        dest.writeString(real_session_code);
        dest.writeString(nickname);
        dest.writeString(headIconPath);
        dest.writeString(idCardNo);
        dest.writeInt(certificationStatus);
        dest.writeInt(zhimaStatus);
        dest.writeInt(ssStatus);
        dest.writeInt(psStatus);
        dest.writeString(loginAccount);
        dest.writeStringList(needVerifyGesPwdAppIDs);
    }

    /**
     * Process-wide cached user. Because it is static, Gson leaves it out when serializing an
     * instance; it lasts until clearUserInfo runs or the process ends.
     */
    private static UserInfo userInfo;

    /**
     * Persists the cached user without touching the push binding or the saved login name, and does
     * nothing when nothing is cached. It encrypts with shareEncryptionTool rather than AES, which
     * userInfo(Context) still reads through its fallback decrypt.
     */
    public static void checkPointUserInfo(Context context) {
        if (userInfo != null) {
            String userInfoJson = new Gson().toJson(userInfo);
            String encrypt = EncryptionTool.shareEncryptionTool(context).encrypt(userInfoJson);
            context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                    .edit().putString("UserInfo_json", encrypt)
                    .apply();
        }
    }

    /**
     * Returns the cached user, loading it from preferences on the first call. It never returns
     * null: if the stored value is missing, cannot be decrypted or fails to parse, the stored
     * token is removed and an empty UserInfo is cached. Later calls then return that same empty
     * object until saveUserInfo replaces it.
     */
    public static UserInfo userInfo(Context context) {
        if (userInfo == null) {
            String legacyEncryptedJson = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                    .getString("UserInfo_json", "");

            // AES is tried first, and an empty result falls through to shareEncryptionTool, so
            // values written by either saveUserInfo or checkPointUserInfo load.
            String json = EncryptionTool.AES.decrypt(context, legacyEncryptedJson);
            if (TextUtils.isEmpty(json)) {
                json = EncryptionTool.shareEncryptionTool(context).decrypt(legacyEncryptedJson);
            }

            // A null from the fallback decrypt, or an empty string, skips parsing.
            if (json != null && json.length() > 0) {
                try {
                    userInfo = new Gson().fromJson(json, UserInfo.class);
                    return userInfo;
                } catch (Exception ignored) {
                }
            }

            // Reached on every load failure, including a parse exception swallowed above, so a
            // stored token is not kept alongside an empty user.
            SharePreferenceHelper.getInstance(context).remove("token");
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * A null argument is ignored. Otherwise the given object itself becomes the cache, so later
     * edits through it show up in userInfo(Context) but reach storage only after another save or
     * checkPointUserInfo.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            UserInfo.userInfo = userInfo;
            // The mobile number saved here is what getSharePreferenceUserName returns;
            // clearUserInfo does not remove it.
            context.getSharedPreferences("loginTxt", Context.MODE_PRIVATE)
                    .edit().putString("userName", userInfo.getMobile()).apply();
            AliPushServiceAgency.bindAccount(userInfo.getLoginAccount());

            String userInfoJson = new Gson().toJson(userInfo);
            String encrypt = EncryptionTool.AES.encrypt(context, userInfoJson);
            context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                    .edit().putString("UserInfo_json", encrypt)
                    .apply();
        }
    }

    /**
     * Logs out locally by dropping the cache, the in-memory and stored token, and the push
     * binding, then clearing the whole "UserInfo" preferences file. The next userInfo(Context)
     * call therefore finds nothing and returns an empty user.
     */
    public static void clearUserInfo(Context context) {
        if (UserInfo.userInfo != null)
            UserInfo.userInfo = null;
        RetrofitHttpUtil.setToken(null);
        SharePreferenceHelper.getInstance(context).remove("token");
        AliPushServiceAgency.unBindAccount();
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().apply();
    }


    /**
     * 已保存的 token 无法用 AES 解密时，清除登录信息
     */
    public static void clearTokenInThisVersion(Context context) {
        // An absent or empty token leaves everything as it is; only a non-empty token that AES
        // decrypts to empty triggers clearUserInfo.
        String token = SharePreferenceHelper.getInstance(context).getValueByStringName("token");
        if (!TextUtils.isEmpty(token)) {
            String oldToken = EncryptionTool.AES.decrypt(context, token);
            if (TextUtils.isEmpty(oldToken)) {
                clearUserInfo(context);
            }
        }
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Checks only the token held by RetrofitHttpUtil; the cached UserInfo plays no part.
        return !android.text.TextUtils.isEmpty(RetrofitHttpUtil.getToken());
    }

    /**
     * Returns "" when nothing was saved.
     */
    public static String getSharePreferenceUserName(Context context) {
        return context.getSharedPreferences("loginTxt", Context.MODE_PRIVATE)
                .getString("userName", "");
    }

}
