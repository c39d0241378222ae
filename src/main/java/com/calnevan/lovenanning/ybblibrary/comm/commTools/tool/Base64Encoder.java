/*
 * Encodes bytes as unwrapped Base64 through a new Base64 per call.
 */
package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

/**
 * Base64 text of bytes.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return new Base64().encode(data);
    }
}
