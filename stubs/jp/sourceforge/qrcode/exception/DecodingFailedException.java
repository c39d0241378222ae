// Stand-in for the jp.sourceforge.qrcode decoder (not served).
package jp.sourceforge.qrcode.exception;

public class DecodingFailedException extends IllegalArgumentException {
    public DecodingFailedException(String message) {
        super(message);
    }
}
