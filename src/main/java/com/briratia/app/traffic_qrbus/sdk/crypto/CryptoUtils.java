/*
 * Password-based string encryption built from AES and hex. encrypt turns the password into a
 * 256-bit key with deriveKey, encrypts the text's bytes and returns uppercase hex. decrypt
 * reverses each step using hexToBytes and the same key derivation. Strings become bytes with the
 * platform default charset, so both ends of a round trip need the same charset. The hex helpers
 * and md5Hex also work on their own, and no state is kept between calls.
 */
package com.briratia.app.traffic_qrbus.sdk.crypto;

import android.annotation.SuppressLint;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static String encrypt(String password, String clear)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The same password gives the same key on every call, which is what lets decrypt recover
        // the text.
        return bytesToHex(aesEncrypt(deriveKey(password.getBytes()), clear.getBytes()));

    }

    public static String bytesToHex(byte[] bytes) {
        // Null input gives an empty string rather than an exception.
        if (bytes == null)
            return "";
        StringBuffer hex = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(hex, bytes[i]);
        }
        return hex.toString();
    }

    private static void appendHexByte(StringBuffer hex, byte b) {
        // The mask undoes sign extension. For byte 0xA7 (-89), b >> 4 is -6, which masked gives 10
        // and so 'A'. b & 0x0f is 7, so the output is "A7".
        hex.append("0123456789ABCDEF".charAt(0x0f & (b >> 4)));
        hex.append("0123456789ABCDEF".charAt(0x0f & b));
    }

    public static byte[] hexToBytes(String hexString) {
        // For an odd-length string the last character is dropped. A pair that is not hex makes
        // Integer.valueOf throw NumberFormatException.
        byte[] b = new byte[hexString.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int offset = i * 2;
            // The pair is parsed as an int and then narrowed, because values above 127 do not fit
            // a signed byte: "A7" parses to 167, and byteValue gives -89, the same byte bytesToHex
            // started from.
            int j = Integer.valueOf(hexString.substring(offset, offset + 2), 16).byteValue();
            b[i] = (byte) j;
        }
        return b;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKey skey = new SecretKeySpec(key, "AES");
        // Plain "AES" leaves mode and padding to the provider's defaults. aesDecrypt asks for the
        // same string, so the two stay matched.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        return cipher.doFinal(data);
    }


    public static String md5Hex(String s) throws NoSuchAlgorithmException {
        byte[] bytesOfMessage = s.getBytes();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(bytesOfMessage);
        // An MD5 digest is 16 bytes, so the result is 32 uppercase hex characters.
        byte[] digest = md.digest();
        return bytesToHex(digest);

    }

    public static String decrypt(String password, String encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = deriveKey(password.getBytes());
        byte[] encryptedBytes = hexToBytes(encrypted);
        // The decrypted bytes become text with the platform default charset, matching the getBytes
        // call in encrypt.
        return new String(aesDecrypt(keyBytes, encryptedBytes));

    }

    // Derives a 256-bit AES key deterministically from the seed via a seeded SHA1PRNG.
    @SuppressLint("TrulyRandom")
    private static byte[] deriveKey(byte[] key) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        // From API 17 on, the generator is taken from a CryptoProvider instance. Earlier releases
        // look up SHA1PRNG among the installed providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(key);
        // A 256-bit size gives a 32-byte key, and getEncoded hands those raw bytes to
        // SecretKeySpec in the AES helpers.
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] aesDecrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKey skey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skey);
        return cipher.doFinal(data);
    }

}
