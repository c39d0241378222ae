/*
 * Wraps one SharedPreferences file and one Editor taken from it at construction, so every setter
 * writes through that same editor. getInstance keeps a single lazily created helper over the
 * "config" file, while obtainInstance returns a new helper for the named file on each call.
 * Arbitrary objects are stored by Java-serializing them and Base64-encoding the bytes into a
 * string entry, and getObjectFromShare reverses this. Most getters fall back to 0, an empty string
 * or an empty set when a key is absent, but getStringHashSetDatas returns null instead.
 */
package com.calnevan.ybbnetlibrary.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

public class SharePreferenceHelper {

    /**
     * Created on the first getInstance call and never replaced, so the Context passed in that
     * first call decides the preferences object that every later caller shares.
     */
    private static SharePreferenceHelper mInstance;
    private SharedPreferences mSharePreference;
    private SharedPreferences.Editor mSeetingEditor;

    public SharePreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app. The editor is created once here and reused by
        // every write.
        mSharePreference = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        mSeetingEditor = mSharePreference.edit();
    }

    public SharePreferenceHelper(Context context, String tag){
        mSharePreference = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        mSeetingEditor = mSharePreference.edit();
    }

    public static SharePreferenceHelper getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new SharePreferenceHelper(context);
        }
        return mInstance;
    }

    public static SharePreferenceHelper obtainInstance(Context context, String tag){
        return new SharePreferenceHelper(context, tag);
    }

    public SharedPreferences getSharePreference() {
        return mSharePreference;
    }

    /**
     * Writes through the shared "config" helper rather than through this instance, so a helper
     * built on another file still stores login data in "config". The removal is applied on the
     * same editor before each put and commit, so the new value is what ends up stored.
     */
    public void saveLoginInfo(Context context, String token, String realSessionCode) {
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(context);
        helper.remove("token");
        helper.setVauleByString("token", token);

        helper.remove("real_session_code");
        helper.setVauleByString("real_session_code", realSessionCode);
    }

    /**
     * Does the same as the token half of saveLoginInfo and leaves real_session_code unchanged.
     */
    public void saveToken(Context context, String token) {
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(context);
        helper.remove("token");
        helper.setVauleByString("token", token);
    }

    public int getValueByIntName(String name) {
        return mSharePreference.getInt(name, 0);
    }

    public long getValueByLongName(String name) {
        return mSharePreference.getLong(name, 0);
    }

    public boolean getBooleanValueByStringName(String key, boolean defValue) {
        return mSharePreference.getBoolean(key, defValue);
    }

    public void setBooleanValueByStringName(String key, boolean value) {
        mSeetingEditor.putBoolean(key, value);
        mSeetingEditor.commit();
    }

    public String getValueByStringName(String key) {
        return mSharePreference.getString(key, "");
    }

    public Set<String> getHistorySearch(String stringName) {
        // The default is a new empty set, so callers get a non-null set when the key is missing.
        return mSharePreference.getStringSet(stringName, new HashSet<String>());
    }

    /**
     * 对象存入share
     */
    public boolean setObjectToShare(Object obj, String tag) {
        // A null object removes the entry instead of storing anything, so a later
        // getObjectFromShare for this tag returns null.
        if (obj == null) {
            mSeetingEditor.remove(tag);
            return mSeetingEditor.commit();
        }
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            // obj and everything it references must be Serializable. Otherwise writeObject throws
            // an IOException (NotSerializableException), and false is returned with nothing
            // written.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);// 将当前对象写进流中
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // 将字节流编码成base64的字符窜
        String objectVal = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        // The streams are closed only after the bytes are encoded. A failure to close is printed,
        // but the value is still saved.
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mSeetingEditor.putString(tag, objectVal);
        return mSeetingEditor.commit();
    }

    /**
     * share到对象
     */
    public Object getObjectFromShare(String tag) {
        try {
            // A missing key and an empty stored string both give null, the same result as for an
            // entry removed by setObjectToShare(null, tag).
            String WordBase64 = mSharePreference.getString(tag, "");
            if (WordBase64 == null || WordBase64.equals(""))
            {
                return null;
            }
            // 将base64格式字符串还原成byte数组
            byte[] objBytes = Base64.decode(WordBase64.getBytes(), Base64.DEFAULT);
            // 把byte数组反序列化成对象
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any failure, whether bad Base64, a corrupt stream or a class that can't be found, is
            // caught below and turns into null. A null result therefore cannot tell a missing
            // value from a damaged one.
            Object obj = ois.readObject();
            bais.close();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setVauleByInt(String key, int value) {
        mSeetingEditor.putInt(key, value);
        mSeetingEditor.commit();
    }
    public void setVauleByLong(String key, long value) {
        mSeetingEditor.putLong(key, value);
        mSeetingEditor.commit();
    }

    public void setVauleByString(String key, String value) {
        mSeetingEditor.putString(key, value);
        mSeetingEditor.commit();
    }

    /**
     * Unlike the setters, this uses apply: the removal reaches memory at once but is written to
     * disk in the background.
     */
    public void remove(String key) {
        mSeetingEditor.remove(key);
        mSeetingEditor.apply();
    }
    /**
     * Clears every key in this helper's file, not only the keys written through this helper.
     */
    public void clearAll(){
        mSeetingEditor.clear();
        mSeetingEditor.commit();
    }

    public long getLastSubmitFeedbackTime(String key){
        return mSharePreference.getLong(key, 0l);
    }

    public void putLastSubmitFeedbackTime(String key, long mills){
        mSeetingEditor.putLong(key, mills);
        mSeetingEditor.commit();
    }

    public void putStringHashSetDatas(String key, Set<String> noTipList){
        mSeetingEditor.putStringSet(key, noTipList);
        mSeetingEditor.commit();
    }

    /**
     * Returns null when the key is missing, unlike getHistorySearch, which returns an empty set.
     */
    public Set<String> getStringHashSetDatas(String key){
       return mSharePreference.getStringSet(key, null);
    }
}
