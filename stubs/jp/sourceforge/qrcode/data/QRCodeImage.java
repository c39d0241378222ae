// Stand-in for the jp.sourceforge.qrcode decoder (not served): an image to decode.
package jp.sourceforge.qrcode.data;

public interface QRCodeImage {
    int getWidth();

    int getHeight();

    int getPixel(int x, int y);
}
