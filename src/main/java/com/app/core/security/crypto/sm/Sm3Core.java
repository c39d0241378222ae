/*
 * Provides the stateless parts of a block hash over 64-byte blocks and a 32-byte state of eight
 * 32-bit words: padding, message expansion and a 64-round compression. hash turns a state and a
 * block into words, compresses them, and turns the result back into bytes; Sm3Digest holds the
 * running state and pushes each block through it. Word conversion goes through ByteUtil on
 * reversed byte arrays, and rotations in compress and expand are done on byte arrays by rotlMod.
 */
package com.app.core.security.crypto.sm;

import java.math.BigInteger;

class Sm3Core {
    /**
     * 64 hex digits whose top digit is below 8, so toByteArray gives exactly 32 bytes with no
     * extra sign byte.
     */
    public static final byte[] iv = new BigInteger("7380166f4914b2b9172442d7da8a0600a96f30bc163138aae38dee4db0fb0e4e", 16).toByteArray();
    /**
     * One value for rounds 0-15 and another for 16-63; compress rotates each by its round number.
     */
    public static int[] constants = new int[64];

    static {
        int index = 0;
        while (index < 16) {
            constants[index] = 2043430169;
            index++;
        }
        for (int round = 16; round < 64; round++) {
            constants[round] = 2055708042;
        }
    }

    public static int rotl(int value, int bits) {
        return (value << bits) | (value >> (32 - bits));
    }

    private static int boolXor(int x, int y, int z) {
        return (x ^ y) ^ z;
    }

    /**
     * Rounds 0-15 XOR the three words, later rounds take the bitwise majority.
     */
    private static int ff(int x, int y, int z, int round) {
        if (round < 0 || round > 15) {
            return majority(x, y, z);
        }
        return boolXor(x, y, z);
    }

    private static byte[] wordToBytes(int word) {
        return reverse(ByteUtil.intToBytes(word));
    }

    // Appends the 0x80 marker, zero fill and the total message length in bits
    public static byte[] pad(byte[] data, int blockCount) {
        // Counts the zero bits after the 1 bit so that data plus padding is 448 mod 512; a
        // negative result moves the fill into the next block. Example: 60 bytes are 480 bits, 448
        // - 481 = -33, so 960 - 481 = 479 zeros, padLength 480 gives 60 bytes, and 60 + 60 + 8 =
        // 128 bytes, two blocks.
        int padBits = 448 - (((data.length * 8) + 1) % 512);
        if (padBits < 0) {
            padBits = 960 - (((data.length * 8) + 1) % 512);
        }
        int padLength = padBits + 1;
        byte[] padding = new byte[(padLength / 8)];
        padding[0] = (byte) 0x80;
        byte[] padded = new byte[((padding.length + data.length) + 8)];
        System.arraycopy(data, 0, padded, 0, data.length);
        System.arraycopy(padding, 0, padded, data.length + 0, padding.length);
        int lengthOffset = padding.length + 0 + data.length;
        // The bit count covers blocks already compressed (blockCount * 512) plus the bytes passed
        // here, placed in the last bytes after reversing ByteUtil's output.
        byte[] lengthBytes = reverse(ByteUtil.longToBytes((long) ((blockCount * 512) + (data.length * 8))));
        System.arraycopy(lengthBytes, 0, padded, lengthOffset, lengthBytes.length);
        return padded;
    }

    /**
     * state must be 32 bytes and block 64, giving 8 and 16 words.
     */
    public static byte[] hash(byte[] state, byte[] block) {
        return wordsToBytes(compress(bytesToWords(state), bytesToWords(block)));
    }

    private static byte[] wordsToBytes(int[] words) {
        byte[] bytes = new byte[(words.length * 4)];
        for (int index = 0; index < words.length; index++) {
            System.arraycopy(wordToBytes(words[index]), 0, bytes, index * 4, 4);
        }
        return bytes;
    }

    /**
     * bytes.length must be a multiple of 4, or the last arraycopy throws.
     */
    private static int[] bytesToWords(byte[] bytes) {
        int[] words = new int[(bytes.length / 4)];
        byte[] wordBytes = new byte[4];
        int offset = 0;
        while (offset < bytes.length) {
            System.arraycopy(bytes, offset, wordBytes, 0, 4);
            words[offset / 4] = bytesToInt(wordBytes);
            offset += 4;
        }
        return words;
    }

    public static int[] compress(int[] state, int[] block) {
        int regA = state[0];
        int regB = state[1];
        int regC = state[2];
        int regD = state[3];
        int regE = state[4];
        int regF = state[5];
        int regG = state[6];
        int regH = state[7];
        int[][] expanded = expand(block);
        int[] w = expanded[0];
        int[] wPrime = expanded[1];
        for (int round = 0; round < 64; round++) {
            // SS1 = ((A <<< 12) + E + (T <<< round)) <<< 7; int addition wraps modulo 2^32, and
            // rotlMod reduces round 32-63 rotations modulo 32.
            int ss1 = rotlMod(rotlMod(regA, 12) + regE + rotlMod(constants[round], round), 7);
            int ss2 = rotlMod(regA, 12) ^ ss1;
            int tt1 = ff(regA, regB, regC, round) + regD + ss2 + wPrime[round];
            int tt2 = gg(regE, regF, regG, round) + regH + ss1 + w[round];
            int rotatedB = rotlMod(regB, 9);
            int rotatedF = rotlMod(regF, 19);
            int permuted = p0(tt2);
            // Assignments run from D down to A and from H down to E so each register takes the old
            // value of its neighbour before that neighbour is overwritten.
            regD = regC;
            regC = rotatedB;
            regB = regA;
            regA = tt1;
            regH = regG;
            regG = rotatedF;
            regF = regE;
            regE = permuted;
        }
        // The round output is XORed with the input state to give the new chaining state.
        return new int[]{regA ^ state[0], regB ^ state[1], regC ^ state[2], regD ^ state[3], regE ^ state[4], regF ^ state[5], regG ^ state[6], regH ^ state[7]};
    }

    private static int p0(int value) {
        rotl(value, 9);
        int rotated9 = rotlMod(value, 9);
        rotl(value, 17);
        return (value ^ rotated9) ^ rotlMod(value, 17);
    }

    // Rotates a word left by whole bytes, then by the remaining bits
    private static int rotlMod(int value, int bits) {
        // Example: 12 gives byteShift 1 and bitShift 4, so one byte rotation then a 4-bit shift
        // across the array.
        int shift = bits % 32;
        byte[] bytes = wordToBytes(value);
        int byteShift = shift / 8;
        int bitShift = shift % 8;
        if (byteShift > 0) {
            bytes = rotateBytes(bytes, byteShift);
        }
        if (bitShift > 0) {
            bytes = shiftBytes(bytes, bitShift);
        }
        return bytesToInt(bytes);
    }

    private static int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (z & y);
    }

    /**
     * Rounds 0-15 use parity, later rounds choose bits of y or z by x.
     */
    private static int gg(int x, int y, int z, int round) {
        if (round < 0 || round > 15) {
            return choose(x, y, z);
        }
        return parity(x, y, z);
    }

    private static int bytesToInt(byte[] bytes) {
        return ByteUtil.bytesToInt(reverse(bytes));
    }

    private static byte[] shiftBytes(byte[] bytes, int bits) {
        byte[] shifted = new byte[bytes.length];
        int index = 0;
        while (index < shifted.length) {
            int next = index + 1;
            // Each byte takes its own bits shifted left plus the top bits of the next byte, and
            // next wraps to index 0 so bits rotate around instead of dropping; bits must be 1-7,
            // which rotlMod guarantees.
            shifted[index] = (byte) ((((byte) ((bytes[index] & 255) << bits)) & 255) | (((byte) ((bytes[next % shifted.length] & 255) >> (8 - bits))) & 255));
            index = next;
        }
        return shifted;
    }

    /**
     * block may hold at most 16 words; W16-W67 are built from earlier words and each W' is W[j] ^
     * W[j + 4] for the 64 rounds.
     */
    private static int[][] expand(int[] block) {
        int[] w = new int[68];
        int[] wPrime = new int[64];
        for (int index = 0; index < block.length; index++) {
            w[index] = block[index];
        }
        for (int index = 16; index < 68; index++) {
            w[index] = p1((w[index - 16] ^ w[index - 9]) ^ rotlMod(w[index - 3], 15)) ^ rotlMod(w[index - 13], 7) ^ w[index - 6];
        }
        for (int index = 0; index < 64; index++) {
            wPrime[index] = w[index] ^ w[index + 4];
        }
        return new int[][]{w, wPrime};
    }

    private static int p1(int value) {
        return (value ^ rotlMod(value, 15)) ^ rotlMod(value, 23);
    }

    private static int parity(int x, int y, int z) {
        return (x ^ y) ^ z;
    }

    private static int choose(int x, int y, int z) {
        return (y & x) | ((~x) & z);
    }

    private static byte[] reverse(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int index = 0; index < reversed.length; index++) {
            reversed[index] = bytes[(reversed.length - index) - 1];
        }
        return reversed;
    }

    private static byte[] rotateBytes(byte[] bytes, int count) {
        byte[] rotated = new byte[bytes.length];
        // The first count bytes move to the end.
        System.arraycopy(bytes, count, rotated, 0, bytes.length - count);
        System.arraycopy(bytes, 0, rotated, bytes.length - count, count);
        return rotated;
    }
}
