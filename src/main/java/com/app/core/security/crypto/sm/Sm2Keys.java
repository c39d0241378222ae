package com.app.core.security.crypto.sm;

import java.security.PublicKey;

import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2 key handling: the public key that a ticket carries as a compressed point (33 bytes: 02 or 03,
 * then x), as an X.509 SubjectPublicKeyInfo on the SM2 curve (EcPublicKeys.derHeader followed by
 * x || y).
 */
class Sm2Keys {

    static PublicKey publicKeyFromPrivate(byte[] compressedPoint) {
        Sm2Signer.create();
        ECPoint point = Sm2Signer.curve.decodePoint(compressedPoint).normalize();
        final byte[] encoded = new byte[EcPublicKeys.derHeader.length + 64];
        System.arraycopy(EcPublicKeys.derHeader, 0, encoded, 0, EcPublicKeys.derHeader.length);
        System.arraycopy(point.getEncoded(false), 1, encoded, EcPublicKeys.derHeader.length, 64);
        return new PublicKey() {
            @Override
            public String getAlgorithm() {
                return "EC";
            }

            @Override
            public String getFormat() {
                return "X.509";
            }

            @Override
            public byte[] getEncoded() {
                return encoded.clone();
            }
        };
    }
}
