/*
 * Checks Sm2Signer's signatures against an SM2 verification written here with Bouncy Castle's
 * curve arithmetic and SM3. It also checks that Sm3Digest.computeZa matches the user hash built by
 * za. Both helpers take the curve, generator and order from Sm2Signer and take public keys as 64
 * bytes, x then y.
 */
package com.app.core.security.crypto.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Sm2SignerTest {
    private static final Sm2Signer CURVE = Sm2Signer.create();

    /** Verifies r || s with bouncycastle's curve arithmetic and SM3: R = (e + x1) mod n, (x1, y1) = s·G + (r + s)·P. */
    private static boolean verify(byte[] message, byte[] publicKey, byte[] signature) {
        byte[] za = za(publicKey);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(za, 0, za.length);
        sm3.update(message, 0, message.length);
        byte[] e = new byte[32];
        // e is the SM3 hash of the user hash followed by the message.
        sm3.doFinal(e, 0);
        // The signature's first 32 bytes are r and its last 32 are s, both unsigned big-endian.
        BigInteger r = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 0, 32));
        BigInteger s = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 32, 64));
        ECPoint p = Sm2Signer.curve.createPoint(new BigInteger(1, java.util.Arrays.copyOfRange(publicKey, 0, 32)),
                new BigInteger(1, java.util.Arrays.copyOfRange(publicKey, 32, 64)));
        // r + s is reduced mod n before it multiplies the public key point.
        ECPoint point = CURVE.generator.multiply(s).add(p.multiply(r.add(s).mod(CURVE.order))).normalize();
        return r.equals(new BigInteger(1, e).add(point.getAffineXCoord().toBigInteger()).mod(CURVE.order));
    }

    private static byte[] za(byte[] publicKey) {
        SM3Digest sm3 = new SM3Digest();
        byte[] id = "1234567812345678".getBytes();
        // The ID's bit length goes in two bytes, high byte first: 16 bytes give 128, so 0x00 then
        // 0x80; an ID of 32 bytes or more would overflow the low byte.
        sm3.update((byte) 0);
        sm3.update((byte) (id.length * 8));
        sm3.update(id, 0, id.length);
        // Adds the four curve values at indices 1, 2, 4 and 5 of paramHexes, each decoded from
        // hex.
        for (int i : new int[]{1, 2, 4, 5}) {
            byte[] field = Hex.decode(Sm2Signer.paramHexes[i]);
            sm3.update(field, 0, field.length);
        }
        sm3.update(publicKey, 0, 64);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        return out;
    }

    @Test
    public void signaturesVerifyWithBouncycastleForTheKeysPublicKey() {
        byte[] privateKey = new byte[32];
        new SecureRandom().nextBytes(privateKey);
        // Clearing the top bit keeps the random key below 2^255.
        privateKey[0] &= 0x7f;
        byte[] compressed = CURVE.generator.multiply(new BigInteger(1, privateKey)).normalize().getEncoded(true);
        byte[] publicKey = EcPublicKeys.derivePublicKey(compressed);
        byte[] message = "ticket 0001".getBytes();

        byte[] signature = new Sm2SignerFacade().sign(message, publicKey, privateKey);

        assertEquals(64, signature.length);
        assertTrue(verify(message, publicKey, signature));
        // A different message changes e, so the same signature must fail.
        assertFalse(verify("ticket 0002".getBytes(), publicKey, signature));
    }

    @Test
    public void theUserHashIsTheStandardOne() {
        // A fixed scalar gives one repeatable public key, which is then hashed both ways.
        byte[] publicKey = EcPublicKeys.derivePublicKey(CURVE.generator.multiply(new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16)).normalize().getEncoded(true));
        assertEquals(Hex.toHexString(za(publicKey)),
                Hex.toHexString(new Sm3Digest().computeZa(java.util.Arrays.copyOfRange(publicKey, 0, 32), java.util.Arrays.copyOfRange(publicKey, 32, 64), "1234567812345678".getBytes())));
    }
}
