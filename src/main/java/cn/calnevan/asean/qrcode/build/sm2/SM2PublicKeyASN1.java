/*
 * Decodes either key form into one curve point and re-encodes that point on demand, so a key read
 * in one form can be written in the other.
 */
package cn.calnevan.asean.qrcode.build.sm2;

import org.bouncycastle.math.ec.ECPoint;

/**
 * An SM2 public key as an X.509 SubjectPublicKeyInfo (SM2PublicKey.asn1 followed by x || y), or as
 * a compressed point (33 bytes: 02 or 03, then x).
 */
public class SM2PublicKeyASN1 {
    private final ECPoint point;

    public SM2PublicKeyASN1(byte[] encoded) throws IllegalArgumentException {
        int header = SM2PublicKey.asn1Hex.length;
        // For a header of h bytes, the input must be exactly h + 64 bytes: 32 for x and 32 for y.
        if (encoded == null || encoded.length != header + 64) {
            throw new IllegalArgumentException("not an SM2 public key");
        }
        byte[] uncompressed = new byte[65];
        // The leading 4 marks the uncompressed form that decodePoint expects, ahead of the 64
        // copied bytes.
        uncompressed[0] = 4;
        System.arraycopy(encoded, header, uncompressed, 1, 64);
        SM2.Instance();
        point = SM2.ecc_curve.decodePoint(uncompressed);
    }

    private SM2PublicKeyASN1(ECPoint point) {
        this.point = point;
    }

    public static SM2PublicKeyASN1 getInstanceFromCompressed(byte[] compressed) throws IllegalArgumentException {
        if (compressed == null || compressed.length != 33) {
            throw new IllegalArgumentException("not a compressed SM2 point");
        }
        SM2.Instance();
        return new SM2PublicKeyASN1(SM2.ecc_curve.decodePoint(compressed));
    }

    public byte[] getCompressed() {
        return point.getEncoded(true);
    }

    public byte[] getEncoded() {
        // getEncoded(false) yields 4, x, y; the leading 4 is skipped, so only the 64 coordinate
        // bytes follow the header.
        byte[] uncompressed = point.getEncoded(false);
        byte[] encoded = new byte[SM2PublicKey.asn1Hex.length + 64];
        System.arraycopy(SM2PublicKey.asn1Hex, 0, encoded, 0, SM2PublicKey.asn1Hex.length);
        System.arraycopy(uncompressed, 1, encoded, SM2PublicKey.asn1Hex.length, 64);
        return encoded;
    }
}
