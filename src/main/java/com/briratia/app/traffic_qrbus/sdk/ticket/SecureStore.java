/*
 * Persists string values in a private SharedPreferences file. Each key is hashed with
 * CryptoUtils.md5Hex, and each value is encrypted with CryptoUtils using keySeed as the password.
 * The preferences handle is static and created once, so every instance returned by getInstance
 * shares it. The SDK configuration must be initialized before the first instance is built.
 */
package com.briratia.app.traffic_qrbus.sdk.ticket;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;
import com.briratia.app.traffic_qrbus.sdk.crypto.CryptoUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * SecureStore implements accesses to SharedPreferences with safety.
 */
class SecureStore {

    private static SharedPreferences prefs;
    private static final Object lock = new Object();

    /**
     * Replaced at class load by its Base64 form, which serves both as the preferences file name
     * and as the encryption password. Changing it makes previously stored data unreachable.
     */
    private static String keySeed = "";

    static {
        keySeed = Base64.encodeToString(keySeed.getBytes(), Base64.DEFAULT);
    }

    public static SecureStore getInstance() {
        return new SecureStore();
    }

    private SecureStore() {
        // Fails when WeconexQRBusAPIConfigure.INSTANCE is unset, since the Application is needed
        // to open the preferences.
        if (WeconexQRBusAPIConfigure.INSTANCE == null) throw new IllegalArgumentException("");
        Application app = WeconexQRBusAPIConfigure.INSTANCE.getApplication();
        // The double-checked lock makes concurrent first constructions open the preferences only
        // once.
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    prefs = app.getSharedPreferences(keySeed, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public String get(String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Must hash the same way as put, which reaches the same md5Hex through hashKey. A null key
        // becomes "null" through concatenation, and the method returns null when nothing is
        // stored.
        key = CryptoUtils.md5Hex(key + "");
        String value = prefs.getString(key, null);
        return value == null ? null : new CryptoHelper().decrypt(keySeed, value);
    }

    public void put(String key, String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SharedPreferences.Editor edit = prefs.edit();
        key = new CryptoHelper().hashKey(key + "");
        value = new CryptoHelper().encrypt(keySeed, value);
        edit.putString(key, value);
        // commit writes synchronously, so a later get from any instance sees the value.
        edit.commit();
    }

    /**
     * Removes only the hashed entry and does no decryption, hence the shorter exception list.
     */
    public void remove(String key) throws NoSuchAlgorithmException {
        SharedPreferences.Editor edit = prefs.edit();
        key = CryptoUtils.md5Hex(key + "");
        edit.remove(key);
        edit.commit();
    }

    /**
     * Thin wrapper over CryptoUtils: put goes through it, while get and remove call CryptoUtils
     * directly with the same hashing.
     */
    private static class CryptoHelper {

        public CryptoHelper() {
        }

        public String hashKey(String key) throws NoSuchAlgorithmException {
            return CryptoUtils.md5Hex(key);
        }

        public String encrypt(String password, String clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            return CryptoUtils.encrypt(password, clear);
        }

        public String decrypt(String password, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            return CryptoUtils.decrypt(password, encrypted);
        }
    }
}
