package cn.calnevan.asean.qrcode.build.sm2;

import com.app.core.security.crypto.sm.Sm3Digest;

/**
 * SM3 (bouncycastle's), with the SM2 user hash Z_A of a public key.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

    /** Z_A = SM3(ENTL || ID || a || b || xG || yG || xA || yA); this digest's own state is untouched. */
    public byte[] getSM2Za(byte[] publicX, byte[] publicY, byte[] userId) {
        return new Sm3Digest().computeZa(publicX, publicY, userId);
    }
}
