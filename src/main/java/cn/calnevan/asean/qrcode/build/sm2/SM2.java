/*
 * Implements SM2 signing, signature checking and key exchange over curve parameters given as hex
 * strings, using BouncyCastle curve arithmetic and SM3 hashing. The constructor builds the curve,
 * base point and a SecureRandom key-pair generator; that generator supplies the per-signature
 * nonce in Sm2Sign and the ephemeral key in KeyExchange. The byte-level entry points hash the
 * message with a Za value from SM3Digest.getSM2Za and a fixed user ID, sign through Sm2Sign(md,
 * ...), and pack r and s into 64 bytes. The static ecc_p and ecc_curve are shared by all
 * instances, and Verify reads them, so the most recent construction decides which curve Verify
 * uses.
 */
package cn.calnevan.asean.qrcode.build.sm2;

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
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class SM2 {
    /**
     * Static, so every constructor call replaces it for all instances; Verify builds the
     * public-key point on this curve.
     */
    public static ECCurve ecc_curve;
    public static BigInteger ecc_p;
    /**
     * Hex curve constants, read by the constructor in index order as p, a, b, n, Gx, Gy.
     */
    public static String[] sm2_test_param = new String[]{
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",
            "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",
            "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
            "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"};
    public static String[] sm2_param = new String[]{
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",
            "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",
            "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
            "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"};
    /**
     * When true, Sm2Sign uses a fixed nonce instead of a random one, so its output can be
     * reproduced.
     */
    public boolean sm2Test = false;
    public String[] ecc_param;
    public BigInteger ecc_a;
    public BigInteger ecc_b;
    public BigInteger ecc_n;
    public BigInteger ecc_gx;
    public BigInteger ecc_gy;
    public ECFieldElement ecc_gx_fieldelement;
    public ECFieldElement ecc_gy_fieldelement;
    public ECPoint ecc_point_g;
    /**
     * Built with the three-argument BouncyCastle constructor, so its cofactor h is one;
     * KeyExchange multiplies by getH().
     */
    public ECDomainParameters ecc_bc_spec;
    public ECKeyPairGenerator ecc_key_pair_generator;

    /**
     * Parses the six hex parameters, builds the curve and base point G, and seeds the key-pair
     * generator with a new SecureRandom; the generator must be ready before Sm2Sign or
     * KeyExchange.Init can run.
     */
    public SM2(boolean test) {
        this.ecc_param = SM2.sm2_test_param;
        this.sm2Test = test;
        if (test) {
            this.ecc_param = SM2.sm2_test_param;
        } else {
            this.ecc_param = SM2.sm2_param;
        }
        // Writes the static prime, which also changes it for any SM2 objects built earlier.
        SM2.ecc_p = new BigInteger(this.ecc_param[0], 16);
        this.ecc_a = new BigInteger(this.ecc_param[1], 16);
        this.ecc_b = new BigInteger(this.ecc_param[2], 16);
        this.ecc_n = new BigInteger(this.ecc_param[3], 16);
        this.ecc_gx = new BigInteger(this.ecc_param[4], 16);
        this.ecc_gy = new BigInteger(this.ecc_param[5], 16);
        this.ecc_gx_fieldelement = new ECFieldElement.Fp(SM2.ecc_p, this.ecc_gx);
        this.ecc_gy_fieldelement = new ECFieldElement.Fp(SM2.ecc_p, this.ecc_gy);
        SM2.ecc_curve = new ECCurve.Fp(SM2.ecc_p, this.ecc_a, this.ecc_b);
        this.ecc_point_g = new ECPoint.Fp(SM2.ecc_curve, this.ecc_gx_fieldelement, this.ecc_gy_fieldelement);
        this.ecc_bc_spec = new ECDomainParameters(SM2.ecc_curve, this.ecc_point_g, this.ecc_n);
        ECKeyGenerationParameters ecc_ecgenparam = new ECKeyGenerationParameters(this.ecc_bc_spec, new SecureRandom());
        this.ecc_key_pair_generator = new ECKeyPairGenerator();
        this.ecc_key_pair_generator.init(ecc_ecgenparam);
    }

    /**
     * Production parameters with a random signing nonce.
     */
    public static SM2 Instance() {
        return new SM2(false);
    }

    /**
     * Test parameter set with the fixed signing nonce.
     */
    public static SM2 InstanceTest() {
        return new SM2(true);
    }

    /**
     * Hashes ENTL || ID || a || b || Gx || Gy || xA || yA with SM3, where ENTL is the ID length in
     * bits as two big-endian bytes and each curve value is 32 unsigned bytes.
     */
    public byte[] Sm2GetZ(byte[] userId, ECPoint userKey) {
        SM3Digest sm3 = new SM3Digest();
        // A 16-byte ID gives len = 128, so the two bytes hashed are 0x00 and 0x80; only the low 16
        // bits of the bit count reach the hash.
        int len = userId.length * 8;
        sm3.update((byte) (len >> 8 & 0xFF));
        sm3.update((byte) (len & 0xFF));
        sm3.update(userId, 0, userId.length);
        byte[] p = BigIntegers.asUnsignedByteArray(32, this.ecc_a);
        sm3.update(p, 0, p.length);
        p = BigIntegers.asUnsignedByteArray(32, this.ecc_b);
        sm3.update(p, 0, p.length);
        p = BigIntegers.asUnsignedByteArray(32, this.ecc_gx);
        sm3.update(p, 0, p.length);
        p = BigIntegers.asUnsignedByteArray(32, this.ecc_gy);
        sm3.update(p, 0, p.length);
        p = userKey.getX().getEncoded();
        sm3.update(p, 0, p.length);
        p = userKey.getY().getEncoded();
        sm3.update(p, 0, p.length);

        byte[] md = new byte[sm3.getDigestSize()];
        sm3.doFinal(md, 0);
        return md;
    }

    /**
     * Signs digest md with private scalar userD and writes r and s into sm2Result; it retries with
     * a new nonce until r and s pass all the checks.
     */
    public void Sm2Sign(byte[] md, BigInteger userD, ECPoint userKey, SM2Result sm2Result) {
        // The digest is read as an unsigned big-endian integer e.
        BigInteger e = new BigInteger(1, md);
        BigInteger k = null;
        ECPoint kp = null;
        BigInteger r = null;
        BigInteger s = null;
        do {
            do {
                do {
                    if (!this.sm2Test) {
                        // The generated pair gives the nonce k and the point kG in one step.
                        AsymmetricCipherKeyPair keypair = this.ecc_key_pair_generator.generateKeyPair();
                        ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) keypair.getPrivate();
                        ECPublicKeyParameters ecpub = (ECPublicKeyParameters) keypair.getPublic();
                        k = ecpriv.getD();
                        kp = ecpub.getQ();
                    } else {
                        k = new BigInteger("6CB28D99385C175C94F94E934817663FC176D925DD72B727260DBAAE1FB2F96F", 16);
                        kp = this.ecc_point_g.multiply(k);
                    }

                    // r = (e + x(kG)) mod n.
                    r = e.add(kp.getX().toBigInteger());
                    r = r.mod(this.ecc_n);
                } while (r.equals(BigInteger.ZERO));
            } while (r.add(k).equals(this.ecc_n));

            // s = ((1 + d)^-1 * (k - r*d)) mod n. Toy trace with n = 7, d = 2, k = 5, r = 3: 3^-1
            // mod 7 = 5, 5 - 6 = -1 → 6, and 5 * 6 = 30 mod 7 = 2.
            BigInteger da_1 = userD.add(BigInteger.ONE);
            // modInverse throws ArithmeticException when d + 1 is a multiple of n.
            da_1 = da_1.modInverse(this.ecc_n);
            BigInteger rda = r.multiply(userD);
            s = k.subtract(rda);
            s = s.mod(this.ecc_n);
            s = da_1.multiply(s);
            s = s.mod(this.ecc_n);
        } while (s.equals(BigInteger.ZERO));

        sm2Result.r = r;
        sm2Result.s = s;
    }

    /**
     * Checks signature signData (r then s) over message nn against public key pubKeyer, which must
     * hold at least 64 bytes: 32 bytes of X followed by 32 bytes of Y.
     */
    public boolean Verify(byte[] nn, byte[] signData, byte[] pubKeyer) {
        byte[] pKeyX = SubByte(pubKeyer, 0, 32);
        byte[] pKeyY = SubByte(pubKeyer, 32, 32);


        BigInteger n = new BigInteger(1, pKeyX);
        BigInteger n1 = new BigInteger(1, pKeyY);

        ECFieldElement.Fp x = new ECFieldElement.Fp(ecc_p, n);
        ECFieldElement.Fp y = new ECFieldElement.Fp(ecc_p, n1);
        // The point is built on the static curve, so it follows the curve of the most recently
        // constructed SM2.
        ECPoint temp = new ECPoint.Fp(SM2.ecc_curve, x, y);


        byte[] userId = "1234567812345678".getBytes();
        SM3Digest digest = new SM3Digest();
        // Za is derived from the key coordinates and the same fixed user ID the signing methods
        // use, so both sides must agree on that ID.
        byte[] Za = digest.getSM2Za(pKeyX, pKeyY, userId);
        digest.update(Za, 0, Za.length);
        digest.update(nn, 0, nn.length);
        byte[] bs = new byte[32];
        digest.doFinal(bs, 0);
        // Prints the message digest as hex to standard output.
        System.out.println("\u8f93\u5165\u5185\u5bb9\ufffd?2\u6b21SM3\u52a0\u7b7e\u540e\u6570\ufffd?:"
                + Hex.toHexString(bs));
        // A 64-byte signature splits into r = bytes 0..31 and s = bytes 32..63; with an odd
        // length, s gets the extra byte.
        byte[] rNum = SubByte(signData, 0, signData.length / 2);
        byte[] sNum = SubByte(signData, rNum.length, signData.length - rNum.length);
        BigInteger r = new BigInteger(1, rNum);
        BigInteger s = new BigInteger(1, sNum);

        BigInteger cHash = new BigInteger(1, bs);

        // t = (r + s) mod n; a zero t rejects the signature before any point arithmetic.
        BigInteger t = r.add(s).mod(this.ecc_n);

        if (t.equals(BigInteger.ZERO)) {
            return false;
        } else {
            // Recomputes R = (e + x(sG + tP)) mod n and accepts only when it equals r.
            BigInteger cR = cHash.add(this.ecc_point_g.multiply(s).add(temp.multiply(t)).getX().toBigInteger()).mod(this.ecc_n);
            return r.equals(cR);
        }
    }

    /**
     * Copies length bytes from offset i; it throws when i + length exceeds input.length or when
     * length is negative.
     */
    public static byte[] SubByte(byte[] input, int i, int length) {
        byte[] output = new byte[length];
        for (int j = 0; j < length; j++) {
            output[j] = input[j + i];
        }

        return output;
    }

    /**
     * Hashes Za || nn with SM3, signs with private key bytes pkKeyBytes, and returns the 64-byte r
     * || s as a Base64 string; pukKeyBytes supplies X (bytes 0..31) and Y (bytes 32..63) for Za.
     */
    public String Sm2Sign(byte[] nn, byte[] pukKeyBytes, byte[] pkKeyBytes) {
        byte[] userId = "1234567812345678".getBytes();
        SM3Digest digest = new SM3Digest();
        byte[] pukKeyXBytes = SubByte(pukKeyBytes, 0, 32);
        byte[] Za = digest.getSM2Za(pukKeyXBytes, SubByte(pukKeyBytes, 32, 32), userId);
        digest.update(Za, 0, Za.length);
        digest.update(nn, 0, nn.length);
        byte[] bs = new byte[32];
        digest.doFinal(bs, 0);

        // Private key bytes are read as unsigned, so a leading high bit does not make the value
        // negative.
        BigInteger pkKeyBi = new BigInteger(1, pkKeyBytes);
        // A fresh random k for each signature, from the same signing step as Sm2Sign(md, ...).
        SM2Result sm2Result = new SM2Result();
        // Sm2Sign(md, ...) does not read the point argument, so null is passed.
        Sm2Sign(bs, pkKeyBi, null, sm2Result);
        BigInteger r = sm2Result.r;
        BigInteger s = sm2Result.s;

        // r fills bytes 0..31 and s fills 32..63, each right-aligned as a 32-byte big-endian
        // value.
        byte[] sigBytes = new byte[64];
        byte[] rBytes = r.toByteArray();
        byte[] sBytes = s.toByteArray();
        // toByteArray gives 33 bytes when the top bit is set, such as 00 9A ..., and the else
        // branch then keeps the last 32; a 31-byte value is copied to offset 1, leaving one
        // leading zero.
        if (rBytes.length < 32) {
            System.arraycopy(rBytes, 0, sigBytes, 32 - rBytes.length, rBytes.length);
        } else {
            System.arraycopy(rBytes, rBytes.length - 32, sigBytes, 0, 32);
        }

        if (sBytes.length < 32) {
            System.arraycopy(sBytes, 0, sigBytes, 32 + 32 - sBytes.length, sBytes.length);
        } else {
            System.arraycopy(sBytes, sBytes.length - 32, sigBytes, 32, 32);
        }

        byte[] rBytesNew = r.toByteArray();
        byte[] sBytesNew = s.toByteArray();
        // BouncyCastle Base64 returns ASCII bytes, which the String constructor turns into the
        // result.
        byte[] signBytes = Base64.encode(sigBytes);

        // Writes r and s in hex to standard output.
        System.out.println("sss--r\ufffd?" + r.toString(16));
        System.out.println("sss--s\ufffd?" + s.toString(16));
        return (new String(signBytes));
    }

    /**
     * Signs the same way as Sm2Sign(nn, ...) but returns the Base64 bytes without printing.
     */
    public byte[] signToByteBase64(byte[] nn, byte[] pukKeyBytes, byte[] pkKeyBytes) {
        byte[] userId = "1234567812345678".getBytes();
        SM3Digest digest = new SM3Digest();
        byte[] pukKeyXBytes = SubByte(pukKeyBytes, 0, 32);
        byte[] Za = digest.getSM2Za(pukKeyXBytes, SubByte(pukKeyBytes, 32, 32), userId);
        digest.update(Za, 0, Za.length);
        digest.update(nn, 0, nn.length);
        byte[] bs = new byte[32];
        digest.doFinal(bs, 0);

        BigInteger pkKeyBi = new BigInteger(1, pkKeyBytes);
        // A fresh random k for each signature, from the same signing step as Sm2Sign(md, ...).
        SM2Result sm2Result = new SM2Result();
        Sm2Sign(bs, pkKeyBi, null, sm2Result);
        BigInteger r = sm2Result.r;
        BigInteger s = sm2Result.s;

        byte[] sigBytes = new byte[64];
        byte[] rBytes = r.toByteArray();
        byte[] sBytes = s.toByteArray();
        if (rBytes.length < 32) {
            System.arraycopy(rBytes, 0, sigBytes, 32 - rBytes.length, rBytes.length);
        } else {
            System.arraycopy(rBytes, rBytes.length - 32, sigBytes, 0, 32);
        }

        if (sBytes.length < 32) {
            System.arraycopy(sBytes, 0, sigBytes, 32 + 32 - sBytes.length, sBytes.length);
        } else {
            System.arraycopy(sBytes, sBytes.length - 32, sigBytes, 32, 32);
        }

        byte[] rBytesNew = r.toByteArray();
        byte[] sBytesNew = s.toByteArray();
        byte[] signBytes = Base64.encode(sigBytes);
        return signBytes;
    }

    /**
     * Signs the same way but returns the raw 64-byte r || s with no Base64 step.
     */
    public byte[] signToByte(byte[] nn, byte[] pukKeyBytes, byte[] pkKeyBytes) {
        byte[] userId = "1234567812345678".getBytes();
        SM3Digest digest = new SM3Digest();
        byte[] pukKeyXBytes = SubByte(pukKeyBytes, 0, 32);
        byte[] Za = digest.getSM2Za(pukKeyXBytes, SubByte(pukKeyBytes, 32, 32), userId);
        digest.update(Za, 0, Za.length);
        digest.update(nn, 0, nn.length);
        byte[] bs = new byte[32];
        digest.doFinal(bs, 0);

        BigInteger pkKeyBi = new BigInteger(1, pkKeyBytes);
        // A fresh random k for each signature, from the same signing step as Sm2Sign(md, ...).
        SM2Result sm2Result = new SM2Result();
        Sm2Sign(bs, pkKeyBi, null, sm2Result);
        BigInteger r = sm2Result.r;
        BigInteger s = sm2Result.s;

        byte[] sigBytes = new byte[64];
        byte[] rBytes = r.toByteArray();
        byte[] sBytes = s.toByteArray();
        if (rBytes.length < 32) {
            System.arraycopy(rBytes, 0, sigBytes, 32 - rBytes.length, rBytes.length);
        } else {
            System.arraycopy(rBytes, rBytes.length - 32, sigBytes, 0, 32);
        }

        if (sBytes.length < 32) {
            System.arraycopy(sBytes, 0, sigBytes, 32 + 32 - sBytes.length, sBytes.length);
        } else {
            System.arraycopy(sBytes, sBytes.length - 32, sigBytes, 32, 32);
        }
        byte[] rBytesNew = r.toByteArray();
        byte[] sBytesNew = s.toByteArray();
        return sigBytes;
    }

    /**
     * Returns a new array holding bt1 followed by bt2.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Each byte becomes two uppercase hex digits; 0x0A gives "a", padded to "0a", and then "0A",
     * while -1 masks to 0xFF and gives "FF".
     */
    public static String printHexString(byte[] b) {
        StringBuffer string = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            string.append(hex.toUpperCase());
        }
        return string.toString();
    }

    /**
     * 将字节数组转换为int,这里转换2位
     *
     * @param b 输入字节数组
     * @return 返回int值
     */
    public static int byteToInt2(byte[] b) {

        int value = 0;

        for (int i = 0; i < 2; i++) {

            // Reads the first two bytes big-endian; {0x01, 0x02} gives 258. The array needs at
            // least two bytes.
            value = value << 8 | (b[i] & 0xff);//向左移动8位
        }

        return value;
    }

    /**
     * One party's side of SM2 key exchange. Call Init or a test variant first, then DoA_4_10 on
     * the initiator or DoB_1_10 on the responder, and GetKey only after one of these has
     * succeeded, because key stays null until then.
     */
    public class KeyExchange {
        private SM2 sm2;
        /**
         * 2^w and 2^w - 1, used to turn an x-coordinate into x̄ = 2^w + (x & (2^w - 1)).
         */
        BigInteger _2w;
        BigInteger _2w_1;
        private BigInteger rD;
        private ECPoint rKey;
        private BigInteger userD;
        private ECPoint userKey;
        /**
         * KDF counter; together with keyOff it lets GetKey continue the key stream across calls.
         */
        private int ct = 1;
        private SM3Digest sm3keybase = null;
        private int keyOff = 0;
        private byte[] key = null;

        /**
         * Stores the long-term key pair and draws a random ephemeral scalar rD with point rKey =
         * rD*G.
         */
        public void Init(SM2 sm2, BigInteger userD, ECPoint userKey) {
            this.sm2 = sm2;
            this.userD = userD;
            this.userKey = userKey;

            AsymmetricCipherKeyPair key = sm2.ecc_key_pair_generator.generateKeyPair();
            ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) key.getPrivate();
            ECPublicKeyParameters ecpub = (ECPublicKeyParameters) key.getPublic();
            this.rD = ecpriv.getD();
            this.rKey = ecpub.getQ();
            // For a 256-bit n, w = 127, so _2w = 2^127 and _2w_1 = 2^127 - 1.
            int w = (sm2.ecc_n.bitLength() / 2) - 1;
            this._2w = BigInteger.ONE.shiftLeft(w);
            this._2w_1 = this._2w.subtract(BigInteger.ONE);
        }

        /**
         * Runs Init, then replaces the random ephemeral key with a fixed scalar so the exchange is
         * repeatable.
         */
        public void Init_test_a(SM2 sm2, BigInteger userD, ECPoint userKey) {
            this.Init(sm2, userD, userKey);
            this.rD = new BigInteger("83A2C9C8B96E5AF70BD480B472409A9A327257F1EBB73F5B073354B248668563", 16);
            this.rKey = sm2.ecc_point_g.multiply(this.rD);
        }

        public void Init_test_b(SM2 sm2, BigInteger userD, ECPoint userKey) {
            this.Init(sm2, userD, userKey);
            this.rD = new BigInteger("33FE21940342161C55619C4A0C060293D543C80AF19748CE176D83477DE71C80", 16);
            this.rKey = sm2.ecc_point_g.multiply(this.rD);
        }

        /**
         * The initiator's first message is just its ephemeral point RA.
         */
        public void DoA_1_3(SM2Result sm2Result) {
            sm2Result.keyra = this.rKey;
        }

        /**
         * Responder step: tb = (dB + x̄2*rB) mod n and V = [h*tb](PA + x̄1*RA). When V is the
         * point at infinity, sb and s2 stay null, which signals failure to the caller.
         */
        public void DoB_1_10(byte[] ida, byte[] idb, ECPoint pa, ECPoint ra, SM2Result sm2Result) {
            sm2Result.keyrb = this.rKey;
            sm2Result.sb = null;
            sm2Result.s2 = null;
            byte[] za = null;
            byte[] zb = null;
            if (ida != null) {
                // ZA comes from the initiator's ID and public key pa, and ZB from this side's own
                // key; a null ID leaves that Z out of every hash below.
                za = this.sm2.Sm2GetZ(ida, pa);
            }

            if (idb != null) {
                zb = this.sm2.Sm2GetZ(idb, this.userKey);
            }

            BigInteger x2_ = this._2w.add(this.rKey.getX().toBigInteger().and(this._2w_1));
            BigInteger tb = this.userD.add(this.rD.multiply(x2_));
            tb = tb.mod(this.sm2.ecc_n);
            BigInteger x1_ = this._2w.add(ra.getX().toBigInteger().and(this._2w_1));
            ECPoint pAraA_ = pa.add(ra.multiply(x1_));
            ECPoint pb_ = pAraA_.multiply(tb.multiply(this.sm2.ecc_bc_spec.getH()));
            if (pb_.isInfinity()) {
            } else {
                // Holds xV || yV || ZA || ZB as the prefix that NextKey extends with each counter
                // value.
                this.sm3keybase = new SM3Digest();
                byte[] p = pb_.getX().getEncoded();
                this.sm3keybase.update(p, 0, p.length);
                p = pb_.getY().getEncoded();
                this.sm3keybase.update(p, 0, p.length);
                if (za != null) {
                    this.sm3keybase.update(za, 0, za.length);
                }

                if (zb != null) {
                    this.sm3keybase.update(zb, 0, zb.length);
                }

                this.ct = 1;
                this.key = new byte[32];
                this.keyOff = 0;
                // Fills the first 32-byte key block at ct = 1, leaving ct at 2.
                this.NextKey();
                byte[] s2 = new byte[32];
                byte[] sb = new byte[32];
                byte[] inner_hash = new byte[32];
                SM3Digest sm3 = new SM3Digest();
                p = pb_.getX().getEncoded();
                sm3.update(p, 0, p.length);
                if (za != null) {
                    sm3.update(za, 0, za.length);
                }

                if (zb != null) {
                    sm3.update(zb, 0, zb.length);
                }

                p = ra.getX().getEncoded();
                sm3.update(p, 0, p.length);
                p = ra.getY().getEncoded();
                sm3.update(p, 0, p.length);
                p = this.rKey.getX().getEncoded();
                sm3.update(p, 0, p.length);
                p = this.rKey.getY().getEncoded();
                sm3.update(p, 0, p.length);
                // inner_hash = SM3(xV || ZA || ZB || xRA || yRA || xRB || yRB); the order matches
                // DoA_4_10 so both sides hash the same bytes.
                sm3.doFinal(inner_hash, 0);
                sm3.reset();
                byte sb2 = 2;
                sm3.update(sb2);
                p = pb_.getY().getEncoded();
                sm3.update(p, 0, p.length);
                sm3.update(inner_hash, 0, inner_hash.length);
                // SB = SM3(0x02 || yV || inner_hash); when both sides derived the same point, it
                // equals the initiator's S1.
                sm3.doFinal(sb, 0);
                sm3.reset();
                byte s22 = 3;
                sm3.update(s22);
                p = pb_.getY().getEncoded();
                sm3.update(p, 0, p.length);
                sm3.update(inner_hash, 0, inner_hash.length);
                // S2 uses prefix 0x03 and matches the initiator's SA.
                sm3.doFinal(s2, 0);
                sm2Result.s2 = s2;
                sm2Result.sb = sb;
            }
        }

        /**
         * Initiator step: ta = (dA + x̄1*rA) mod n and U = [h*ta](PB + x̄2*RB). It fills sa and s1
         * only when U is not the point at infinity.
         */
        public void DoA_4_10(byte[] ida, byte[] idb, ECPoint pb, ECPoint rb, SM2Result sm2Result) {
            sm2Result.keyra = this.rKey;
            sm2Result.sa = null;
            sm2Result.s1 = null;
            byte[] za = null;
            byte[] zb = null;
            if (ida != null) {
                za = this.sm2.Sm2GetZ(ida, this.userKey);
            }

            if (idb != null) {
                zb = this.sm2.Sm2GetZ(idb, pb);
            }

            BigInteger x1_ = this._2w.add(this.rKey.getX().toBigInteger().and(this._2w_1));
            BigInteger x2_ = this._2w.add(rb.getX().toBigInteger().and(this._2w_1));
            BigInteger ta = this.userD.add(this.rD.multiply(x1_));
            ta = ta.mod(this.sm2.ecc_n);
            ECPoint pbRaB_ = pb.add(rb.multiply(x2_));
            ECPoint pa_ = pbRaB_.multiply(ta.multiply(this.sm2.ecc_bc_spec.getH()));
            if (pa_.isInfinity()) {
            } else {
                SM3Digest sm3 = new SM3Digest();
                byte[] p = pa_.getX().getEncoded();
                sm3.update(p, 0, p.length);
                p = pa_.getY().getEncoded();
                sm3.update(p, 0, p.length);
                if (za != null) {
                    sm3.update(za, 0, za.length);
                }
                if (zb != null) {
                    sm3.update(zb, 0, zb.length);
                }
                // Same KDF prefix layout as the responder, xU || yU || ZA || ZB, so equal points
                // give equal keys.
                this.sm3keybase = new SM3Digest();
                p = pa_.getX().getEncoded();
                this.sm3keybase.update(p, 0, p.length);
                p = pa_.getY().getEncoded();
                this.sm3keybase.update(p, 0, p.length);
                if (za != null) {
                    this.sm3keybase.update(za, 0, za.length);
                }
                if (zb != null) {
                    this.sm3keybase.update(zb, 0, zb.length);
                }
                this.ct = 1;
                this.key = new byte[32];
                this.keyOff = 0;
                this.NextKey();
                byte[] s1 = new byte[32];
                byte[] sa = new byte[32];
                byte[] inner_hash = new byte[32];
                SM3Digest sm3_2 = new SM3Digest();
                p = pa_.getX().getEncoded();
                sm3_2.update(p, 0, p.length);
                if (za != null) {
                    sm3_2.update(za, 0, za.length);
                }

                if (zb != null) {
                    sm3_2.update(zb, 0, zb.length);
                }

                p = this.rKey.getX().getEncoded();
                sm3_2.update(p, 0, p.length);
                p = this.rKey.getY().getEncoded();
                sm3_2.update(p, 0, p.length);
                p = rb.getX().getEncoded();
                sm3_2.update(p, 0, p.length);
                p = rb.getY().getEncoded();
                sm3_2.update(p, 0, p.length);
                // The inner hash puts the initiator's own RA before RB, the same order the
                // responder uses.
                sm3_2.doFinal(inner_hash, 0);
                sm3_2.reset();
                byte sa2 = 3;
                sm3_2.update(sa2);
                p = pa_.getY().getEncoded();
                sm3_2.update(p, 0, p.length);
                sm3_2.update(inner_hash, 0, inner_hash.length);
                // SA uses prefix 0x03, so it can be compared with the responder's S2, and S1
                // (0x02) with SB.
                sm3_2.doFinal(sa, 0);
                sm3_2.reset();
                byte s12 = 2;
                sm3_2.update(s12);
                p = pa_.getY().getEncoded();
                sm3_2.update(p, 0, p.length);
                sm3_2.update(inner_hash, 0, inner_hash.length);
                sm3_2.doFinal(s1, 0);
                sm2Result.s1 = s1;
                sm2Result.sa = sa;
            }
        }

        /**
         * Copies the next kData.length bytes of the key stream. Asking for 48 bytes after setup
         * takes all 32 bytes of block ct = 1, computes block 2, and uses 16 of its bytes, leaving
         * keyOff = 16 for the next call.
         */
        public void GetKey(byte[] kData) {
            for (int i = 0; i < kData.length; ++i) {
                if (this.keyOff == this.key.length) {
                    this.NextKey();
                }

                kData[i] = this.key[this.keyOff++];
            }

        }

        private void NextKey() {
            // K = SM3(xU || yU || ZA || ZB || ct): the shared part kept in sm3keybase, then the counter.
            org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest(this.sm3keybase);
            // The counter is appended as four big-endian bytes, so ct = 1 hashes 00 00 00 01.
            // Hashing a copy of the base digest leaves sm3keybase intact for later counters.
            sm3.update((byte) (this.ct >> 24 & 255));
            sm3.update((byte) (this.ct >> 16 & 255));
            sm3.update((byte) (this.ct >> 8 & 255));
            sm3.update((byte) (this.ct & 255));
            sm3.doFinal(this.key, 0);
            this.keyOff = 0;
            ++this.ct;
        }
    }


    /**
     * Output holder: r and s for signatures; keyra and keyrb, the ephemeral points; and sa, sb, s1
     * and s2, the confirmation hashes from key exchange.
     */
    public class SM2Result {
        public BigInteger r;
        public BigInteger s;
        public BigInteger R;
        public ECPoint keyra;
        public ECPoint keyrb;
        public byte[] sa;
        public byte[] sb;
        public byte[] s1;
        public byte[] s2;

        public SM2Result() {
        }
    }

}
