/*
 * Streams input through the block hash: update collects bytes into a 64-byte buffer and compresses
 * each full block into state via Sm3Core.hash, counting blocks. doFinal pads whatever is buffered
 * using that count, compresses the padding and returns the 32-byte state. computeZa builds the
 * user-ID, curve and public-key input for Sm2Signer and hashes it on a separate instance. Nothing
 * resets state after doFinal, so a further update continues from the padded state.
 */
package com.app.core.security.crypto.sm;

public class Sm3Digest {
    private byte[] buffer;
    private int bufferLen;
    private int blockCount;
    private byte[] state;

    public Sm3Digest() {
        this.buffer = new byte[64];
        // The clone matters because compressBlock copies into state in place and would otherwise
        // overwrite the shared iv.
        this.state = Sm3Core.iv.clone();
        this.blockCount = 0;
    }

    private void flushBlock() {
        byte[] block = new byte[64];
        int offset = 0;
        while (offset < 64) {
            // The loop runs once, handing the full buffer over as a single block.
            System.arraycopy(this.buffer, offset, block, 0, block.length);
            compressBlock(block);
            offset += 64;
        }
        this.bufferLen = 0;
    }

    private void compressBlock(byte[] block) {
        byte[] hash = Sm3Core.hash(this.state, block);
        byte[] currentState = this.state;
        System.arraycopy(hash, 0, currentState, 0, currentState.length);
        // The count feeds the length field that pad writes.
        this.blockCount++;
    }

    private byte[] digest() {
        int offset = 0;
        byte[] block = new byte[64];
        byte[] remaining = new byte[this.bufferLen];
        System.arraycopy(this.buffer, 0, remaining, 0, remaining.length);
        byte[] padded = Sm3Core.pad(remaining, this.blockCount);
        while (offset < padded.length) {
            System.arraycopy(padded, offset, block, 0, block.length);
            compressBlock(block);
            offset += 64;
        }
        return this.state;
    }

    public int doFinal(byte[] out, int outOffset) {
        byte[] digest = digest();
        // out needs room for 32 bytes at its start.
        System.arraycopy(digest, 0, out, 0, digest.length);
        return 32;
    }

    public void update(byte[] input, int offset, int length) {
        int filled = this.bufferLen;
        int free = 64 - filled;
        // Taken only when input overflows the free space: fill and flush, then move 64-byte chunks
        // while more than 64 remain, leaving the last at most 64 bytes buffered for digest.
        // Example: bufferLen 10, length 150: 54 bytes fill and flush, 64 are flushed, 32 stay
        // buffered.
        if (free < length) {
            System.arraycopy(input, offset, this.buffer, filled, free);
            length -= free;
            offset += free;
            do {
                flushBlock();
                if (length <= 64) {
                    break;
                }
                System.arraycopy(input, offset, this.buffer, 0, 64);
                offset += 64;
                length -= 64;
            } while (true);
        }
        System.arraycopy(input, offset, this.buffer, this.bufferLen, length);
        this.bufferLen += length;
    }

    // Hashes ENTL || ID || a || b || xG || yG || xA || yA
    public byte[] computeZa(byte[] publicX, byte[] publicY, byte[] userId) {
        byte[] idBits = ByteUtil.intToBytes(userId.length * 8);
        // 194 = 2 length bytes + six 32-byte fields.
        byte[] input = new byte[194 + userId.length];
        // The ID bit length is taken as the first two ByteUtil bytes in swapped order.
        input[0] = idBits[1];
        input[1] = idBits[0];
        // Each constant from ByteUtil must hold at least 32 bytes for the copies below.
        byte[] curveA = ByteUtil.curveA();
        byte[] curveB = ByteUtil.curveB();
        byte[] generatorX = ByteUtil.generatorX();
        byte[] generatorY = ByteUtil.generatorY();
        System.arraycopy(userId, 0, input, 2, userId.length);
        int length = 2 + userId.length;
        System.arraycopy(curveA, 0, input, length, 32);
        int length2 = length + 32;
        System.arraycopy(curveB, 0, input, length2, 32);
        int length3 = length2 + 32;
        System.arraycopy(generatorX, 0, input, length3, 32);
        int length4 = length3 + 32;
        System.arraycopy(generatorY, 0, input, length4, 32);
        int length5 = length4 + 32;
        // publicX and publicY must each be at least 32 bytes.
        System.arraycopy(publicX, 0, input, length5, 32);
        int length6 = length5 + 32;
        System.arraycopy(publicY, 0, input, length6, 32);
        Sm3Digest sm3Digest = new Sm3Digest();
        sm3Digest.update(input, 0, input.length);
        byte[] za = new byte[32];
        sm3Digest.doFinal(za, 0);
        return za;
    }
}
