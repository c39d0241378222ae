package com.app.core.security.crypto.sm;

import org.bouncycastle.util.encoders.Hex;

/**
 * Byte helpers of the SM code: integers as little-endian bytes (Sm3Core reverses them into
 * big-endian words), and the SM2 curve parameters a, b, xG, yG as 32 big-endian bytes each.
 */
class ByteUtil {

    static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int index = 0; index < 8; index++) {
            bytes[index] = (byte) (value >>> (8 * index));
        }
        return bytes;
    }

    static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    static byte[] curveA() {
        return Hex.decode(Sm2Signer.paramHexes[1]);
    }

    static byte[] curveB() {
        return Hex.decode(Sm2Signer.paramHexes[2]);
    }

    static byte[] generatorX() {
        return Hex.decode(Sm2Signer.paramHexes[4]);
    }

    static byte[] generatorY() {
        return Hex.decode(Sm2Signer.paramHexes[5]);
    }
}
