/*
 * Produces a signed payload from one cached ticket for a site and identity. It asks TicketStore
 * for usable tickets, picks one at random and derives a public key from bytes inside that ticket's
 * data. It then appends the current time and a length header and signs the result with
 * Sm2SignerFacade. Finally it decrements the ticket's remaining count and writes the list back
 * through TicketCache.
 */
package com.briratia.app.traffic_qrbus.sdk.ticket;

import android.util.Base64;

import com.app.core.security.crypto.sm.EcPublicKeys;
import com.app.core.security.crypto.sm.Sm2SignerFacade;
import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;
import com.briratia.app.traffic_qrbus.sdk.crypto.HexCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.util.encoders.Hex;

public class TicketSigner {

	WeconexQRBusAPIConfigure configure;

	public TicketSigner(WeconexQRBusAPIConfigure configure) {
		this.configure = configure;
	}

	/**
	 * Returns null when no valid ticket exists or the derived key is not 64 bytes; in both cases
	 * the cache is left untouched.
	 */
	public byte[] signTicket(String siteNo, String identNo) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		TicketStore ticketStore = new TicketStore(configure);
		List<Ticket> tickets = ticketStore.getValidTickets(siteNo, identNo);
		if (tickets == null || tickets.isEmpty()) return null;

		Random random = new Random();
		int index = random.nextInt(tickets.size()); // randomly pick a valid ticket from ticket store.
		Ticket ticket = tickets.get(index);
		byte[] encTicketBytes = Base64.decode(ticket.getData(), Base64.DEFAULT);
		byte[] privateKeyBytes = new byte[33];
		// The decoded data must hold at least 188 bytes (offset 155 plus 33), otherwise arraycopy
		// throws IndexOutOfBoundsException.
		System.arraycopy(encTicketBytes, 155, privateKeyBytes, 0, privateKeyBytes.length);
		byte[] publicKeyBytes = EcPublicKeys.derivePublicKey(privateKeyBytes);
		if(publicKeyBytes!=null&&publicKeyBytes.length==64) {
			byte[] userID = ByteUtils.hexToBytes(ticket.getTicketId());
			// Current Unix time in seconds, truncated to int and written big-endian.
			byte[] timeBytes = ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000L));
			byte[] encTicketAndTimeBytes = ByteUtils.concat(encTicketBytes, timeBytes);
			// The header value is the payload length plus 65, zero-padded to four hex digits and
			// decoded to two bytes. For example, 192 payload bytes give 257, then "0101", then
			// bytes 0x01 0x01.
			String lenStr = Integer.toHexString(encTicketAndTimeBytes.length + 65);
			while (lenStr.length() < 4) {
				lenStr = "0" + lenStr;
			}
			byte[] len = Hex.decode(lenStr);
			byte[] header = ByteUtils.concat(new byte[]{}, len);
			byte[] dataBytes = ByteUtils.concat(header, encTicketAndTimeBytes); // concat len，encTickes ,time
			byte[] sigBytes = new Sm2SignerFacade().sign( dataBytes,publicKeyBytes, userID); // create signature using generated public key,userID.
			byte[] wb = ByteUtils.concat(new byte[]{}, sigBytes);
			byte[] result = ByteUtils.concat(dataBytes, wb); //concat len，encTickes ,time,signature
			// update ticket remaining
			ticket.setRemaining(ticket.getRemaining() - 1);
			// The used ticket moves to the end of the list. Because the list came from
			// getValidTickets, saving it also drops expired and used-up tickets from the cache.
			tickets.remove(index);
			tickets.add(ticket);
			TicketCache ticketCache = new TicketCache();
			ticketCache.save(siteNo, identNo, tickets);
			return result;
		}

		return null;
	}

	private static class ByteUtils {

		/**
		 * Writes the value big-endian, so 0x01020304 becomes {1, 2, 3, 4}.
		 */
		public static byte[] intToBytes(int value) {
			byte[] bytes = new byte[4];
			for (int i = bytes.length - 1; i >= 0; i--) {
				bytes[i] = (byte) (value & 0xFF);
				value >>= 8;
			}
			return bytes;
		}

		public static byte[] hexToBytes(String hex) {
			return HexCodec.hexToBytes(hex);
		}

		/**
		 * Concatenating with an empty array simply copies the other array.
		 */
		public static byte[] concat(byte[] b1, byte[] b2) throws IOException {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream(b1.length + b2.length);
			bOut.write(b1, 0, b1.length);
			bOut.write(b2, 0, b2.length);
			bOut.close();
			return bOut.toByteArray();
		}
	}
}
