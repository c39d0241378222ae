// Stand-in for the swetake QR code encoder (com.swetake.util, not served): hands on to zxing. The
// matrix is indexed [x][y]; true is a dark module.
package com.swetake.util;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class Qrcode {
    private char errorCorrect = 'M';
    private int version;

    public void setQrcodeErrorCorrect(char errorCorrect) {
        this.errorCorrect = errorCorrect;
    }

    /** Only byte mode ('B') is used by this app's callers. */
    public void setQrcodeEncodeMode(char encodeMode) {
    }

    public void setQrcodeVersion(int version) {
        this.version = version;
    }

    public boolean[][] calQrcode(byte[] data) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        String content = new String(data, StandardCharsets.ISO_8859_1);
        ErrorCorrectionLevel level = ErrorCorrectionLevel.valueOf(String.valueOf(errorCorrect));
        ByteMatrix matrix;
        try {
            if (version > 0) {
                hints.put(EncodeHintType.QR_VERSION, version);
            }
            matrix = Encoder.encode(content, level, hints).getMatrix();
        } catch (WriterException e) {
            // the data does not fit the version asked for: the smallest version that holds it
            hints.remove(EncodeHintType.QR_VERSION);
            try {
                matrix = Encoder.encode(content, level, hints).getMatrix();
            } catch (WriterException again) {
                throw new IllegalArgumentException(again);
            }
        }
        boolean[][] modules = new boolean[matrix.getWidth()][matrix.getHeight()];
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                modules[x][y] = matrix.get(x, y) == 1;
            }
        }
        return modules;
    }
}
