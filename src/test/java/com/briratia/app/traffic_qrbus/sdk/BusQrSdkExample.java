/*
 * Walks through the bus QR SDK in the order a caller would. It configures the SDK with a merchant
 * number and the local server's account URLs, opens an account and downloads keys. It then checks
 * validity, makes a ticket and round-trips it through a QR bitmap, and finally cancels and clears.
 * Each asynchronous step is awaited through a Merchant's future before the next begins, since
 * later steps need the card number and the keys.
 */
package com.briratia.app.traffic_qrbus.sdk;

import android.graphics.Bitmap;

import com.briratia.app.traffic_qrbus.sdk.param.AbstractQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.CancelQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.OpenQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.UpdateQRBusParam;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.PrivateKey;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cn.calnevan.asean.support.Server;
import standin.server.BusQrApi;

/**
 * The bus QR SDK as its caller uses it, against the stand-in of its server:
 * `mvn -B test -Dtest=BusQrSdkExample`. Each step prints what the SDK answered.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class BusQrSdkExample {

    /** The merchant's side: it signs the SDK's sign strings with its own key. */
    static abstract class Merchant<T> implements WeconexQRBusAPI.OnOperateAccountCallbackListener, WeconexQRBusAPI.OnUpdateQRBusCallbackListener {
        /**
         * The merchant's private key, which signs every sign string the SDK hands over.
         */
        final PrivateKey key;
        /**
         * Completed by whichever callback fires first; CompletableFuture ignores later
         * completions, so one Merchant serves one request.
         */
        final CompletableFuture<String> answer = new CompletableFuture<>();

        Merchant(PrivateKey key) {
            this.key = key;
        }

        @Override
        public String onGetSignAfterText(String signAfterText) {
            return BusQrApi.sign(key, signAfterText);
        }

        @Override
        public void onSuccess(AbstractQRBusAccountParam.AccountTransType type, String qrcodeInfo) {
            // For an open or change request, this info is the card number, as the tests use it.
            answer.complete(qrcodeInfo);
        }

        @Override
        public void onSuccess() {
            // The key download reports success with no value, so it becomes "ok".
            answer.complete("ok");
        }

        @Override
        public void onError(String resultCode, String resultMsg) {
            // Errors become "error", the code and the message, for example "error 11" followed by
            // the server's text.
            answer.complete("error " + resultCode + " " + resultMsg);
        }

        String await() throws Exception {
            // Throws a TimeoutException if no callback arrives within 10 seconds.
            return answer.get(10, TimeUnit.SECONDS);
        }
    }

    static WeconexQRBusAPI init(String merchantNo) {
        Server.get();
        // Configuration must come before createWeconexQRBusAPI; all three account URLs share the
        // server's base URL.
        WeconexQRBusAPIConfigure.init(RuntimeEnvironment.getApplication(), merchantNo)
                .setOpenAccountUrl(Server.get().url() + "/qrbus/open")
                .setChangeAccountUrl(Server.get().url() + "/qrbus/change")
                .setCancelAccountUrl(Server.get().url() + "/qrbus/cancel");
        return WeconexQRBusAPIFactory.createWeconexQRBusAPI();
    }

    /**
     * Account numbers derive from the member, so "member-1" gets "FP-member-1" and "PA-member-1",
     * and distinct members never share them; area 4501 is the area also used for keys and tickets.
     */
    static OpenQRBusAccountParam openParam(String member) {
        OpenQRBusAccountParam open = new OpenQRBusAccountParam();
        open.setMemberNo(member);
        open.setMemberType("1");
        open.setAreaNo("4501");
        open.setFreePayProtocolNo("FP-" + member);
        open.setPayAccountNo("PA-" + member);
        open.setPayChannelNo("01");
        return open;
    }

    @Test
    public void run() throws Exception {
        PrivateKey merchantKey = Server.get().bus.merchant("M001");
        WeconexQRBusAPI api = init("M001");

        // An empty anonymous subclass, because Merchant is abstract.
        Merchant<String> opened = new Merchant<String>(merchantKey) { };
        api.operateAccount(openParam("member-1"), opened);
        String cardNo = opened.await();
        System.out.println("open account: card " + cardNo);

        UpdateQRBusParam update = new UpdateQRBusParam();
        update.setAreaNo("4501");
        update.setCardNo(cardNo);
        Merchant<String> keys = new Merchant<String>(merchantKey) { };
        api.updateQRBus(update, keys);
        System.out.println("download keys: " + keys.await());

        // Prints whenever the SDK calls back; nothing waits for this callback.
        api.checkQRBusValidate(cardNo, "4501", valid -> System.out.println("QR bus usable: " + valid));
        api.createQRBus(cardNo, "4501", new WeconexQRBusAPI.OnCreateQRBusCallbackListener() {
            @Override
            public void onSuccess(byte[] ticket) {
                System.out.println("signed ticket (" + ticket.length + " bytes): " + Hex.toHexString(ticket));
                try {
                    Bitmap qr = QrcodeTool.encoderQRCode(ticket, 600, 20);
                    // Prints true when decoding the bitmap gives back exactly the ticket's bytes.
                    System.out.println("QR bitmap " + qr.getWidth() + "px reads back: "
                            + java.util.Arrays.equals(ticket, QrcodeTool.decoderQRCode(qr)));
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                System.out.println("ticket: " + resultCode + " " + resultMsg);
            }
        });

        CancelQRBusAccountParam cancel = new CancelQRBusAccountParam();
        cancel.setMemberNo("member-1");
        cancel.setAreaNo("4501");
        Merchant<String> cancelled = new Merchant<String>(merchantKey) { };
        api.operateAccount(cancel, cancelled);
        System.out.println("cancel account: " + cancelled.await());
        System.out.println("clear data: " + api.clearAllQRBusData(cardNo, "4501"));
    }
}
