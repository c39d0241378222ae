/*
 * Signs messages with an elliptic-curve scheme whose prime-field curve comes from hex strings. The
 * constructor builds the curve, generator point and domain, then seeds a key-pair generator that
 * supplies the per-attempt random scalar k and point kG. sign hashes the ZA value from
 * Sm3Digest.computeZa followed by the message, retries ephemeral keys until r and s pass their
 * checks, and packs both into 64 bytes. Each construction overwrites the static prime and curve
 * fields that all instances share.
 */
package com.app.core.security.crypto.sm;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class Sm2Signer {
    /**
     * Six values, read by the constructor in order as field prime, curve a, curve b, group order,
     * generator x and generator y.
     */
    public static String[] paramHexes = {"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"};
    public static String[] paramHexesAlt = {"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"};
    public BigInteger curveA;
    public BigInteger curveB;
    public ECDomainParameters domain;
    public ECFieldElement fieldX;
    public ECFieldElement fieldY;
    public static ECCurve curve;
    public BigInteger genX;
    public BigInteger genY;
    public ECPoint generator;
    public ECKeyPairGenerator keyGen;
    public BigInteger order;
    public String[] params;
    public static BigInteger prime;
    public boolean usePrimary;

    public Sm2Signer(boolean primary) {
        this.params = paramHexes;
        this.usePrimary = primary;
        // false selects paramHexesAlt; create() passes false.
        if (!primary) {
            this.params = paramHexesAlt;
        }
        // prime and curve are static, so building another signer replaces them for every existing
        // instance as well.
        prime = new BigInteger(this.params[0], 16);
        this.curveA = new BigInteger(this.params[1], 16);
        this.curveB = new BigInteger(this.params[2], 16);
        this.order = new BigInteger(this.params[3], 16);
        this.genX = new BigInteger(this.params[4], 16);
        this.genY = new BigInteger(this.params[5], 16);
        this.fieldX = new ECFieldElement.Fp(prime, this.genX);
        this.fieldY = new ECFieldElement.Fp(prime, this.genY);
        curve = new ECCurve.Fp(prime, this.curveA, this.curveB);
        this.generator = new ECPoint.Fp(curve, this.fieldX, this.fieldY);
        this.domain = new ECDomainParameters(curve, this.generator, this.order);
        // Each signer gets its own SecureRandom, and each generateKeyPair call in sign draws a
        // fresh k.
        ECKeyGenerationParameters keyGenParams = new ECKeyGenerationParameters(this.domain, new SecureRandom());
        this.keyGen = new ECKeyPairGenerator();
        this.keyGen.init(keyGenParams);
    }

    public static Sm2Signer create() {
        return new Sm2Signer(false);
    }

    /**
     * Copies length bytes from offset; throws ArrayIndexOutOfBoundsException when source has fewer
     * than offset + length bytes.
     */
    public static byte[] copyRange(byte[] source, int offset, int length) {
        byte[] range = new byte[length];
        for (int index = 0; index < length; index++) {
            range[index] = source[offset + index];
        }
        return range;
    }

    // Returns r || s, each as 32 big-endian bytes
    public byte[] sign(byte[] message, byte[] publicKey, byte[] privateKey) {
        byte[] signature;
        Sm3Digest sm3Digest = new Sm3Digest();
        // publicKey must hold at least 64 bytes: x in the first 32, y in the next 32.
        byte[] publicX = copyRange(publicKey, 0, 32);
        // A fixed 16-byte user ID is hashed with the curve constants and public point, and that
        // 32-byte result is fed into the digest before the message.
        byte[] za = sm3Digest.computeZa(publicX, copyRange(publicKey, 32, 32), "1234567812345678".getBytes());
        sm3Digest.update(za, 0, za.length);
        sm3Digest.update(message, 0, message.length);
        byte[] hashBytes = new byte[32];
        sm3Digest.doFinal(hashBytes, 0);
        // Signum 1 makes both values non-negative even when their top byte has its high bit set.
        BigInteger hashValue = new BigInteger(1, hashBytes);
        BigInteger privateKeyValue = new BigInteger(1, privateKey);
        while (true) {
            AsymmetricCipherKeyPair ephemeral = this.keyGen.generateKeyPair();
            BigInteger k = ((ECPrivateKeyParameters) ephemeral.getPrivate()).getD();
            ECPoint kG = ((ECPublicKeyParameters) ephemeral.getPublic()).getQ();
            // r = (e + x1) mod n, where e is the hash and x1 is the x-coordinate of kG.
            BigInteger r = hashValue.add(kG.getX().toBigInteger()).mod(this.order);
            // A zero r, or r + k equal to n, discards this k and draws another.
            if (!r.equals(BigInteger.ZERO) && !r.add(k).equals(this.order)) {
                // s = ((1 + d)^-1 * (k - r*d)) mod n; the inner mod keeps k - r*d non-negative,
                // and modInverse throws ArithmeticException if 1 + d has no inverse mod n.
                BigInteger s = privateKeyValue.add(BigInteger.ONE).modInverse(this.order).multiply(k.subtract(r.multiply(privateKeyValue)).mod(this.order)).mod(this.order);
                if (!s.equals(BigInteger.ZERO)) {
                    signature = new byte[64];
                    // toByteArray may add a leading zero sign byte or give fewer than 32 bytes;
                    // copying at most the last 32 and right-aligning handles both, e.g. 33 bytes
                    // lose the leading zero and 31 bytes land at offset 1 behind a zero.
                    byte[] rBytes = r.toByteArray();
                    byte[] sBytes = s.toByteArray();
                    int rLength = Math.min(32, rBytes.length);
                    int sLength = Math.min(32, sBytes.length);
                    System.arraycopy(rBytes, rBytes.length - rLength, signature, 32 - rLength, rLength);
                    System.arraycopy(sBytes, sBytes.length - sLength, signature, 64 - sLength, sLength);
                    break;
                }
            }
        }
        return signature;
    }
}
