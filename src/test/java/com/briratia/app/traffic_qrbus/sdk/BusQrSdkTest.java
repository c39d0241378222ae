/*
 * Checks the bus QR SDK end to end against the local server. It covers a ticket's byte layout and
 * SM2 signature, a QR round trip, running out of tickets once the keys are used up, and merchant
 * signatures on account changes. Each test uses its own merchant and member, so server-side
 * accounts from other tests don't interfere. The tests reuse init, openParam and Merchant from
 * BusQrSdkExample.
 */
package com.briratia.app.traffic_qrbus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briratia.app.traffic_qrbus.sdk.param.ChangeQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.UpdateQRBusParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.calnevan.asean.qrcode.build.sm2.SM2;
import cn.calnevan.asean.support.Server;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class BusQrSdkTest {

    /**
     * Asks for count tickets and returns what the callbacks added, in call order, with failures
     * added as their message bytes; the list is read right after the loop, so this relies on
     * createQRBus answering before it returns.
     */
    private static List<byte[]> tickets(WeconexQRBusAPI api, String cardNo, int count) {
        List<byte[]> made = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            api.createQRBus(cardNo, "4501", new WeconexQRBusAPI.OnCreateQRBusCallbackListener() {
                @Override
                public void onSuccess(byte[] ticket) {
                    made.add(ticket);
                }

                @Override
                public void onError(String resultCode, String resultMsg) {
                    made.add(resultMsg.getBytes());
                }
            });
        }
        return made;
    }

    /**
     * Opens an account for the member, downloads its keys and returns the new card number.
     */
    private static String openAndDownload(WeconexQRBusAPI api, PrivateKey key, String member) throws Exception {
        BusQrSdkExample.Merchant<String> opened = new BusQrSdkExample.Merchant<String>(key) { };
        api.operateAccount(BusQrSdkExample.openParam(member), opened);
        String cardNo = opened.await();
        UpdateQRBusParam update = new UpdateQRBusParam();
        update.setAreaNo("4501");
        update.setCardNo(cardNo);
        BusQrSdkExample.Merchant<String> keys = new BusQrSdkExample.Merchant<String>(key) { };
        api.updateQRBus(update, keys);
        assertEquals("ok", keys.await());
        return cardNo;
    }

    @Test
    public void aTicketIsItsLengthDataAndTimeSignedWithItsKey() throws Exception {
        PrivateKey key = Server.get().bus.merchant("M100");
        WeconexQRBusAPI api = BusQrSdkExample.init("M100");
        String cardNo = openAndDownload(api, key, "member-100");
        byte[] ticket = tickets(api, cardNo, 1).get(0);

        int dataLength = 200;
        // A ticket is a 2-byte length, 200 data bytes, a 4-byte time and a 64-byte signature: 2 +
        // 200 + 4 + 64 = 270.
        assertEquals(2 + dataLength + 4 + 64, ticket.length);
        // The big-endian length field holds 200 + 4 + 65 = 269, one more than the 268 bytes that
        // follow it.
        assertEquals(dataLength + 4 + 65, ((ticket[0] & 255) << 8) | (ticket[1] & 255));
        byte[] data = Arrays.copyOfRange(ticket, 2, 2 + dataLength);
        // Bytes 202 to 205 are big-endian seconds since the epoch, which must be within 5 seconds
        // of now.
        long seconds = ((ticket[202] & 255L) << 24) | ((ticket[203] & 255L) << 16) | ((ticket[204] & 255L) << 8) | (ticket[205] & 255L);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
        // Data bytes 155 to 187, which are ticket bytes 157 to 189, hold a 33-byte compressed
        // public key that is expanded for verifying.
        byte[] publicKey = cn.calnevan.asean.qrcode.build.sm2.SM2PublicKey.getEncoded(Arrays.copyOfRange(data, 155, 188));
        // The signature covers everything before it, including the length and the time.
        byte[] signed = Arrays.copyOfRange(ticket, 0, ticket.length - 64);
        byte[] signature = Arrays.copyOfRange(ticket, ticket.length - 64, ticket.length);
        assertTrue(SM2.Instance().Verify(signed, signature, publicKey));
        // Flipping one bit inside the data must break the signature.
        signed[10] ^= 1;
        assertFalse(SM2.Instance().Verify(signed, signature, publicKey));
    }

    @Test
    public void aTicketsQrBitmapReadsBackToItsBytes() throws Exception {
        byte[] ticket = new byte[270];
        // A fixed seed gives the same 270 bytes, a real ticket's length, on every run.
        new java.util.Random(7).nextBytes(ticket);
        android.graphics.Bitmap qr = QrcodeTool.encoderQRCode(ticket, 600, 20);
        assertTrue(Arrays.equals(ticket, QrcodeTool.decoderQRCode(qr)));
    }

    @Test
    public void eachKeyServesItsUsesThenTheTicketsRunOut() throws Exception {
        PrivateKey key = Server.get().bus.merchant("M200");
        WeconexQRBusAPI api = BusQrSdkExample.init("M200");
        String cardNo = openAndDownload(api, key, "member-200");
        // A one-element array, so the lambda can write the answer that the assertion then reads.
        boolean[] valid = new boolean[1];
        api.checkQRBusValidate(cardNo, "4501", usable -> valid[0] = usable);
        assertTrue(valid[0]);
        // Of these 16 requests, the first 15 succeed, index 14 is still a full 270-byte ticket,
        // and index 15 gets the error message instead.
        List<byte[]> made = tickets(api, cardNo, 3 * 5 + 1);
        assertEquals(270, made.get(14).length);
        assertEquals("无可用密钥", new String(made.get(15)));
        api.checkQRBusValidate(cardNo, "4501", usable -> valid[0] = usable);
        assertFalse(valid[0]);
        assertTrue(api.clearAllQRBusData(cardNo, "4501"));
    }

    @Test
    public void accountRequestsAreSignedByTheMerchantAndCheckedFirst() throws Exception {
        PrivateKey key = Server.get().bus.merchant("M300");
        WeconexQRBusAPI api = BusQrSdkExample.init("M300");
        String cardNo = openAndDownload(api, key, "member-300");

        ChangeQRBusAccountParam change = new ChangeQRBusAccountParam();
        change.setMemberNo("member-300");
        change.setCardNo(cardNo);
        change.setAreaNo("4501");
        change.setFreePayProtocolNo("FP-2");
        change.setPayAccountNo("PA-2");
        change.setPayChannelNo("02");
        // Signs with another merchant's key, so the server refuses with code 11 and leaves the
        // account unchanged.
        BusQrSdkExample.Merchant<String> forged = new BusQrSdkExample.Merchant<String>(Server.get().bus.merchant("OTHER")) { };
        api.operateAccount(change, forged);
        assertEquals("error 11 签名错误", forged.await());
        // "01" is the channel that openParam set at opening.
        assertEquals("01", Server.get().bus.accounts.get(cardNo).payChannelNo);

        BusQrSdkExample.Merchant<String> signed = new BusQrSdkExample.Merchant<String>(key) { };
        api.operateAccount(change, signed);
        assertEquals(cardNo, signed.await());
        assertEquals("02", Server.get().bus.accounts.get(cardNo).payChannelNo);

        // A blank pay channel number must get error -1.
        change.setPayChannelNo(" ");
        BusQrSdkExample.Merchant<String> missing = new BusQrSdkExample.Merchant<String>(key) { };
        api.operateAccount(change, missing);
        assertTrue(missing.await().startsWith("error -1"));
    }
}
