/*
 * Converts a public key between its 64-byte X-then-Y form and a compressed form by putting the
 * fixed header bytes in asn1Hex in front of it and parsing the result with SM2PublicKeyASN1. Both
 * methods print the stack trace and return null when anything inside their try fails.
 */
package cn.calnevan.asean.qrcode.build.sm2;

import org.bouncycastle.util.encoders.Hex;

public class SM2PublicKey {

    final static String asn1 = "3059301306072A8648CE3D020106082A811CCF5501822D03420004";
    final static byte[] asn1Hex = Hex.decode(asn1);

    /**
     * 返回一个长度为33字节的公钥
     */
    public static byte[] compressed(byte[] publicKey) {
        byte[] temp = new byte[asn1Hex.length + 64];
        System.arraycopy(asn1Hex, 0, temp, 0, asn1Hex.length);
        // This copy is outside the try, so a key shorter than 64 bytes throws instead of returning
        // null.
        System.arraycopy(publicKey, 0, temp, asn1Hex.length, 64);

        try {
            SM2PublicKeyASN1 key = new SM2PublicKeyASN1(temp);
            byte[] compressed = key.getCompressed();
            return compressed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从一个长度为33的字节数据获取长度为一个64长度的公钥
     */
    public static byte[] getEncoded(byte[] compressed) {
        try {
            SM2PublicKeyASN1 key = SM2PublicKeyASN1.getInstanceFromCompressed(compressed);
            byte[] encoded = key.getEncoded();

            byte[] publicKey = new byte[64];
            // Takes the 64 bytes that follow a header of asn1Hex's length.
            System.arraycopy(encoded, asn1Hex.length, publicKey, 0, 64);

            return publicKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
