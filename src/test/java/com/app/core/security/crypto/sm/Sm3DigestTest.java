/*
 * Checks Sm3Digest against two standard example messages, "abc" and a 64-byte one, by comparing
 * hex output.
 */
package com.app.core.security.crypto.sm;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class Sm3DigestTest {

    /**
     * Hashes the whole message in one update and returns the 32-byte result as lowercase hex.
     */
    private static String sm3(byte[] message) {
        Sm3Digest digest = new Sm3Digest();
        digest.update(message, 0, message.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Test
    public void digestsTheStandardExamples() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", sm3("abc".getBytes()));
        // 64 bytes: the padding takes a second block
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                sm3("abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd".getBytes()));
    }
}
