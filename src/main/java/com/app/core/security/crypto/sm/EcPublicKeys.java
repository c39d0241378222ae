/*
 * Turns a private key into the 64 public-key bytes that Sm2Signer.sign splits into x and y halves,
 * using the encoded key from Sm2Keys.
 */
package com.app.core.security.crypto.sm;

import org.bouncycastle.util.encoders.Hex;

public class EcPublicKeys {
    static final byte[] derHeader = Hex.decode("3059301306072A8648CE3D020106082A811CCF5501822D03420004");

    // Strips the DER header and returns the raw 64-byte x || y point
    public static byte[] derivePublicKey(byte[] privateKey) {
        try {
            byte[] encoded = Sm2Keys.publicKeyFromPrivate(privateKey).getEncoded();
            byte[] publicKey = new byte[64];
            // Copying starts right after a prefix of derHeader.length bytes, so a longer or
            // shorter prefix yields shifted bytes; any exception is printed and gives null.
            System.arraycopy(encoded, derHeader.length, publicKey, 0, 64);
            return publicKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
