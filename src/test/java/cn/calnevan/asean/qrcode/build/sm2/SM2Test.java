/*
 * Checks the SM2 helper. The signing test uses a generated key pair through four signing entry
 * points, verifies each signature, and requires repeated signatures to differ. The exchange test
 * runs a two-party key exchange twice with the same long-term key pairs. Each round, the two
 * sides' confirmation values and 48-byte keys must match, and the key must change from round to
 * round. Finally, Sm2GetZ must equal SM3Digest.getSM2Za over the public point's coordinates and
 * the identity.
 */
package cn.calnevan.asean.qrcode.build.sm2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.util.Arrays;

public class SM2Test {
    private static final byte[] MESSAGE = "ride 0001".getBytes();

    @Test
    public void eachSignatureTakesAFreshNonceAndVerifies() {
        SM2KeyPair keys = new SM2KeyPair();
        keys.generateKeyPair();
        SM2 sm2 = SM2.Instance();
        byte[] first = sm2.signToByte(MESSAGE, keys.getPublicKey(), keys.getPrivateKey());
        byte[] second = sm2.signToByte(MESSAGE, keys.getPublicKey(), keys.getPrivateKey());
        // signToByteBase64 and Sm2Sign return Base64 text, which is decoded before Verify.
        byte[] base64 = Base64.decode(sm2.signToByteBase64(MESSAGE, keys.getPublicKey(), keys.getPrivateKey()));
        byte[] string = Base64.decode(sm2.Sm2Sign(MESSAGE, keys.getPublicKey(), keys.getPrivateKey()));
        for (byte[] signature : new byte[][]{first, second, base64, string}) {
            assertTrue(sm2.Verify(MESSAGE, signature, keys.getPublicKey()));
        }
        // Differing signatures over the same message and key show a random nonce per signature; a
        // fixed nonce would make first equal second.
        assertFalse(Arrays.equals(first, second));
        assertFalse(Arrays.equals(base64, string));
    }

    @Test
    public void bothSidesOfAKeyExchangeAgreeOnConfirmationsAndANewKeyEachTime() {
        SM2 sm2 = SM2.Instance();
        AsymmetricCipherKeyPair a = sm2.ecc_key_pair_generator.generateKeyPair();
        AsymmetricCipherKeyPair b = sm2.ecc_key_pair_generator.generateKeyPair();
        byte[] ida = "ALICE123@YAHOO.COM".getBytes();
        byte[] idb = "BILL456@YAHOO.COM".getBytes();
        byte[] previous = null;
        for (int round = 0; round < 2; round++) {
            // KeyExchange and SM2Result are inner classes, so they are created through the sm2
            // instance.
            SM2.KeyExchange initiator = sm2.new KeyExchange();
            SM2.KeyExchange responder = sm2.new KeyExchange();
            initiator.Init(sm2, ((ECPrivateKeyParameters) a.getPrivate()).getD(), ((ECPublicKeyParameters) a.getPublic()).getQ());
            responder.Init(sm2, ((ECPrivateKeyParameters) b.getPrivate()).getD(), ((ECPublicKeyParameters) b.getPublic()).getQ());
            SM2.SM2Result sent = sm2.new SM2Result();
            // The initiator's first steps put its ephemeral point in keyra, which is the only
            // thing passed to the responder.
            initiator.DoA_1_3(sent);
            SM2.SM2Result answer = sm2.new SM2Result();
            // The responder takes both identities, the initiator's long-term public point and
            // keyra, and writes keyrb, sb and s2 into answer.
            responder.DoB_1_10(ida, idb, ((ECPublicKeyParameters) a.getPublic()).getQ(), sent.keyra, answer);
            SM2.SM2Result confirmed = sm2.new SM2Result();
            initiator.DoA_4_10(ida, idb, ((ECPublicKeyParameters) b.getPublic()).getQ(), answer.keyrb, confirmed);
            // Two-way key confirmation: the initiator's s1 must equal the responder's sb, and the
            // responder's s2 must equal the initiator's sa.
            assertArrayEquals(answer.sb, confirmed.s1);
            assertArrayEquals(answer.s2, confirmed.sa);
            byte[] keyA = new byte[48];
            byte[] keyB = new byte[48];
            initiator.GetKey(keyA);
            responder.GetKey(keyB);
            assertArrayEquals(keyA, keyB);
            // In round 0, previous is null so this passes; in round 1 it requires the new
            // ephemeral keys to give a different key from the same long-term pairs.
            assertFalse(Arrays.equals(keyA, previous));
            previous = keyA;
        }
        // Z of a key exchange is the standard user hash, as the signatures use it
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) a.getPublic();
        assertArrayEquals(new SM3Digest().getSM2Za(publicKey.getQ().getX().getEncoded(), publicKey.getQ().getY().getEncoded(), ida),
                sm2.Sm2GetZ(ida, publicKey.getQ()));
    }
}
