/*
 * Decodes hex into bytes, two characters per byte, using Character.digit so that both upper- and
 * lower-case digits are read.
 */
package com.briratia.app.traffic_qrbus.sdk.crypto;

public class HexCodec {

	/**将Hex String解码，合成为byte[]
	 * @param hex 待解码的Hex String
	 * @return 合成后的byte[]
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bcdBytes = new byte[hex.length() / 2];
		for (int i = 0, j = 0; i < bcdBytes.length; ++i) {
			bcdBytes[i] = (byte) ((Character.digit(hex.charAt(j++), 16) << 4) | Character.digit(hex.charAt(j++), 16));
		}
		return bcdBytes;
	}

}
