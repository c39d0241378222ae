/*
 * Decodes Base64 text through a new Base64 instance on each call.
 */
package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

/**
 * Bytes of Base64 text.
 */
public class Base64Decoder {

    public static byte[] decodeToBytes(String text) {
        return new Base64().decode(text);
    }
}
