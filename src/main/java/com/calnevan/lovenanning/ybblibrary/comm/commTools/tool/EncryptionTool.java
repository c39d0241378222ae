/*
 * Encrypts and decrypts strings in one of two ways chosen by API level. Above API 27 the nested
 * AES class uses a key taken from the per-install "rule" preference, or from overKey when set,
 * plus a fixed IV, with Base64 output. On API 27 and below the older form seeds SHA1PRNG with the
 * stored "key" preference to derive an AES-128 key and uses a zero IV. init must run first,
 * because it supplies mContext and mKey to the older form.
 */
package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionTool extends BaseEncryptionTool {

    /**
     * The storage rule: made once per install and kept in private preferences. Its first field,
     * doubled, is the AES key of {@link AES}.
     */
    public static String catchRuleStr(Context context) {
        // Same preference file as keyFromJNI; the two values sit under separate entries, "rule"
        // and "key".
        android.content.SharedPreferences prefs = context.getSharedPreferences("EncryptionTool", Context.MODE_PRIVATE);
        String rule = prefs.getString("rule", null);
        if (rule == null) {
            // generateKey gives 40 hex characters from 20 random bytes, and the first 16 are kept;
            // if generateKey returns null, substring throws.
            rule = new EncryptionTool().generateKey().substring(0, 16);
            prefs.edit().putString("rule", rule).apply();
        }
        return rule;
    }

    public static native String testHint(Context context, String input);

    /**
     * Unlike createEncryptionTool, this factory calls init before returning.
     */
    public static EncryptionTool shareEncryptionTool(Context context) {
        EncryptionTool encryptionTool = new EncryptionTool();
        encryptionTool.init(context);
        return encryptionTool;
    }

    private Context mContext;
    private String mKey;

    @Override
    public void init(Context context) {
        mContext = context;
        mKey = keyFromJNI();
    }

    /**
     * The local storage key: made once per install and kept in private preferences.
     */
    private String keyFromJNI() {
        android.content.SharedPreferences prefs = mContext.getSharedPreferences("EncryptionTool", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            key = generateKey();
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }


    /**
     * Null gives ""; each byte becomes two uppercase hex digits, e.g. {0x0A, -1} gives "0AFF".
     */
    public String toHex(byte[] buf) {
        if (buf == null) return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private final static String HEX = "0123456789ABCDEF";

    private void appendHex(StringBuffer sb, byte b) {
        // Masking with 0x0f removes sign extension: for b = -1, b >> 4 is -1 and & 0x0f gives 15,
        // which is 'F'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 生成真正的加密key
     */
    public String generateKey() {
        String key = null;
        try {
            // On any exception the result is null.
            SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
            byte[] key_buff = new byte[20];
            rand.nextBytes(key_buff);
            key = toHex(key_buff);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Encrypt and decrypt both derive their key from mKey here, so they agree only if the seeded
     * generator yields the same bytes for the same seed; the generator comes from CryptoProvider
     * on API 17 and above.
     */
    private byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //4.2以上用下面代码完善
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            //4.2以下，现有代码适用
            sr = SecureRandom.getInstance("SHA1PRNG");
        }

        sr.setSeed(seed);
        kgen.init(128, sr);//256 bits or 128 bits,192bits
        byte[] raw = kgen.generateKey().getEncoded();
        return raw;
    }

    private byte[] encrypt(byte[] clear) throws Exception {
        byte[] raw = getRawKey(mKey.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is all zero bytes, one block long (16 for AES), and decrypt uses the same one.
        IvParameterSpec ivspec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * 解密
     */
    private byte[] decrypt(byte[] encrypted) throws Exception {
        byte[] raw = getRawKey(mKey.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivspec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * MD5加密
     */
    public static String EncoderByMd5(String str) {
        try {
            //确定计算方法
            MessageDigest md5 = MessageDigest.getInstance("md5");
            //摘要结果
            byte[] _md = md5.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : _md) {
                String shaStr = Integer.toHexString(b & 0xFF);
                if (shaStr.length() == 1) sb.append("0");
                sb.append(shaStr);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String decrypt(String encrypted) {
        // Data kept before the system passed API 27 is in the older form, so what AES cannot read
        // is read with that.
        String aesStr = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 ? AES.decrypt(mContext, encrypted) : null;
        // AES.decrypt returns null for empty input and on any failure, so null falls through to
        // the older form.
        if (aesStr != null) {
            return aesStr;
        } else {
            String decStr = null;
            // Null or empty input is returned as it is.
            if (encrypted == null || "".equals(encrypted))
                return encrypted;
            try {
                byte[] encToByte = Base64Decoder.decodeToBytes(encrypted);
                byte[] sourceByte = decrypt(encToByte);
                decStr = new String(sourceByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null if Base64 decoding or decryption threw.
            return decStr;
        }
    }

    @Override
    public String encrypt(String clear) {
        // The branches differ at the edges: AES.encrypt returns null for empty text and "" on
        // error, while the older form returns null or empty input unchanged and null on error.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return AES.encrypt(mContext, clear);
        } else {
            String encStr = null;
            if (clear == null || "".equals(clear))
                return clear;
            try {
                byte[] clearByte = clear.getBytes();
                byte[] encrByte = encrypt(clearByte);
                encStr = Base64Encoder.encode(encrByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encStr;
        }
    }

    public static class AES {
        /**
         * When non-empty, its UTF-8 bytes replace the rule-derived key in both directions, and
         * they must be 16, 24 or 32 bytes long or the cipher throws.
         */
        public static String overKey;

        public static String encrypt(Context context, String cleartext) {
            if (TextUtils.isEmpty(cleartext)) {
                return null;
            }
            try {
                String rule;
                String hashKey;
                rule = catchRuleStr(context);
                String[] ruleArr = rule.split("\\|");

                // A 16-byte IV, one AES block; decrypt uses the same string.
                byte[] initParm = "hur84ye7dkho902h".getBytes();
                byte[] seedBytes;
                if (!TextUtils.isEmpty(overKey)) {
                    seedBytes = overKey.getBytes("utf-8");
                } else {
                    // As written by catchRuleStr the rule is 16 hex characters with no '|', so
                    // ruleArr[0] is the whole rule, and doubling it gives 32 UTF-8 bytes, a
                    // 256-bit AES key.
                    hashKey = ruleArr[0] + ruleArr[0];
                    seedBytes = hashKey.getBytes("utf-8");
                }
                SecretKeySpec skeySpec = new SecretKeySpec(seedBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(initParm);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] result = cipher.doFinal(cleartext.getBytes());
                Base64 base64 = new Base64();
                return base64.encode(result);
            } catch (Exception e) {
                return "";
            }
        }

        public static String decrypt(Context context, String encrypted) {
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            try {
                String rule;
                String hashKey;
                rule = catchRuleStr(context);
                String[] ruleArr = rule.split("\\|");

                byte[] initParm = "hur84ye7dkho902h".getBytes();
                byte[] seedBytes;
                if (!TextUtils.isEmpty(overKey)) {
                    seedBytes = overKey.getBytes("utf-8");
                } else {
                    hashKey = ruleArr[0] + ruleArr[0];
                    seedBytes = hashKey.getBytes("utf-8");
                }
                SecretKeySpec skeySpec = new SecretKeySpec(seedBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(initParm);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                Base64 base64 = new Base64();
                // Base64 decoding comes before decryption; a wrong key, bad padding or bad Base64
                // throws, and this method then returns null.
                byte[] result = cipher.doFinal(base64.decode(encrypted));
                return new String(result);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
