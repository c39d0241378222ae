package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Gives a "SHA1PRNG" SecureRandom that, once seeded, always yields the same bytes for the same
 * seed, so a key derived from a password can be derived again. (Newer Android has no such
 * generator of its own.)
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG key derivation");
        put("SecureRandom.SHA1PRNG", SeededSha1Random.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /** state = SHA-1 of the seeds; each output block = SHA-1(state || counter). */
    public static final class SeededSha1Random extends SecureRandomSpi {
        private final MessageDigest sha1;
        private byte[] state = new byte[0];
        private long counter;

        public SeededSha1Random() {
            try {
                sha1 = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            sha1.update(state);
            state = sha1.digest(seed);
            counter = 0;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int offset = 0;
            while (offset < bytes.length) {
                sha1.update(state);
                for (int i = 0; i < 8; i++) {
                    sha1.update((byte) (counter >>> (8 * i)));
                }
                counter++;
                byte[] block = sha1.digest();
                int length = Math.min(block.length, bytes.length - offset);
                System.arraycopy(block, 0, bytes, offset, length);
                offset += length;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            new java.security.SecureRandom().nextBytes(seed);
            return seed;
        }
    }
}
