package com.calnevan.lovenanning.ybblibrary.comm.commTools.tool;

/**
 * Base64 text of bytes (no line breaks), and back.
 */
public class Base64 {

    public String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
