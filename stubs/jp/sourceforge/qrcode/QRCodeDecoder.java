// Stand-in for the jp.sourceforge.qrcode decoder (not served): hands on to zxing and gives back the
// code's bytes.
package jp.sourceforge.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.sourceforge.qrcode.data.QRCodeImage;
import jp.sourceforge.qrcode.exception.DecodingFailedException;

/**
 * Reads a QR code from the image's pixels with zxing, retrying as a pure code image when none is
 * found, and returns the joined byte segments or else the text's ISO-8859-1 bytes; failures become
 * DecodingFailedException.
 */
public class QRCodeDecoder {

    public byte[] decode(QRCodeImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = image.getPixel(x, y);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Result result;
            try {
                result = new QRCodeReader().decode(bitmap, hints);
            } catch (ReaderException notFound) {
                // an image of nothing but the code, as QR encoders draw it
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                result = new QRCodeReader().decode(bitmap, hints);
            }
            Object segments = result.getResultMetadata() == null ? null
                    : result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
            if (segments instanceof List) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (Object segment : (List<?>) segments) {
                    byte[] part = (byte[]) segment;
                    bytes.write(part, 0, part.length);
                }
                return bytes.toByteArray();
            }
            return result.getText().getBytes(StandardCharsets.ISO_8859_1);
        } catch (ReaderException e) {
            throw new DecodingFailedException("no QR code found: " + e);
        }
    }
}
