/*
 * Implements the QR bus SDK entry points on top of the shared configuration singleton. Local
 * operations (checking for valid tickets, clearing cached tickets, signing a QR code) run on the
 * caller's thread. Account operations and key downloads check their input on the caller's thread
 * and then run the server call on the supplied executor. As a result, validation errors reach the
 * listener synchronously and server results arrive on an executor thread. Request signing is
 * handed back to the caller through each listener's onGetSignAfterText.
 */
package com.briratia.app.traffic_qrbus.sdk.impl;

import android.text.TextUtils;
import android.util.Log;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPI;
import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;
import com.briratia.app.traffic_qrbus.sdk.api.AccountOperateRequest;
import com.briratia.app.traffic_qrbus.sdk.api.ApiResponse;
import com.briratia.app.traffic_qrbus.sdk.api.ServerApi;
import com.briratia.app.traffic_qrbus.sdk.api.UpdateQRBusRequest;
import com.briratia.app.traffic_qrbus.sdk.api.UpdateQRBusResponse;
import com.briratia.app.traffic_qrbus.sdk.ticket.Ticket;
import com.briratia.app.traffic_qrbus.sdk.ticket.TicketCache;
import com.briratia.app.traffic_qrbus.sdk.ticket.TicketSigner;
import com.briratia.app.traffic_qrbus.sdk.ticket.TicketStore;
import com.briratia.app.traffic_qrbus.sdk.param.AbstractQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.AbstractQRBusAccountParam.AccountTransType;
import com.briratia.app.traffic_qrbus.sdk.param.CancelQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.ChangeQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.OpenQRBusAccountParam;
import com.briratia.app.traffic_qrbus.sdk.param.UpdateQRBusParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class QRBusApiImpl implements WeconexQRBusAPI {

    /**
     * Always the singleton instance, which the constructor checks for a merchant number.
     */
    private WeconexQRBusAPIConfigure configure;
    /**
     * Runs the server calls of operateAccount and updateQRBus, and their result callbacks fire on
     * its threads.
     */
    private ExecutorService executor;

    /**
     * Throws IllegalArgumentException when the singleton has no merchant number, which is how an
     * uninitialised configuration is detected; construct this only after initialising it.
     */
    public QRBusApiImpl(ExecutorService executorService) {
        if (WeconexQRBusAPIConfigure.INSTANCE.getMerchantNo() == null)
            throw new IllegalArgumentException("WeconexQRBusAPIConfig No initialization, See WeconexQRBusAPIConfig#init");
        this.configure = WeconexQRBusAPIConfigure.INSTANCE;
        this.executor = executorService;
    }

    @Override
    public void checkQRBusValidate(String cardNo, String areaNo, OnCheckQRBusValidateCallbackListener listener) {
        // Any exception from building the store or checking it is logged and reported as false, so
        // to the listener a failure looks the same as having no valid tickets.
        try {
            TicketStore ticketStore = new TicketStore(configure);
            boolean hasValidTickets = ticketStore.hasValidTickets(cardNo, areaNo);
            listener.onCheckQRBusValidate(hasValidTickets);
        } catch (Exception e) {
            Log.e("WeconexQRBusAPI", "静态数据检查失败", e);
            listener.onCheckQRBusValidate(false);
        }
    }

    @Override
    public boolean clearAllQRBusData(String cardNo, String areaNo) {
        // Returns false only when removal throws; nothing reports whether any data existed for
        // this card and area.
        try {
            TicketCache cache = new TicketCache();
            cache.remove(cardNo, areaNo);
            return true;
        } catch (Exception e) {
            Log.e("WeconexQRBusAPI", "清除存储的乘车二维码数据失败[cardNo=" + cardNo + ", areaNo=" + areaNo + "]", e);
            return false;
        }
    }

    @Override
    public void createQRBus(String cardNo, String areaNo, OnCreateQRBusCallbackListener listener) {
        // Rejects a null or whitespace-only card number before signing; areaNo is passed on
        // unchecked.
        if (cardNo == null || cardNo.trim().length() == 0) {
            listener.onError("-1", "卡号必须填写");
            return;
        }
        try {
            TicketSigner ticketSigner = new TicketSigner(configure);
            byte[] bytes = ticketSigner.signTicket(cardNo, areaNo);
            // A null result is reported as having no usable key, while an exception is reported as
            // data needing a key update; both use code "-1".
            if (bytes != null)
                listener.onSuccess(bytes);
            else
                listener.onError("-1", "无可用密钥");
        } catch (Exception e) {
            Log.e("WeconexQRBusAPI", "生成二维码数据失败", e);
            listener.onError("-1", "数据异常，请更新密钥");
        }
    }

    @Override
    public void operateAccount(final AbstractQRBusAccountParam param, final OnOperateAccountCallbackListener listener) {
        // Validation runs on the caller's thread and stops at the first failing check, so OPEN
        // with both memberNo and areaNo blank reports only the memberNo error.
        AccountTransType accountTransType = param.getAccountTransType();
        AccountOperateRequest request = null;
        if (accountTransType == AccountTransType.OPEN) {
            // The cast relies on the parameter's transaction type matching its class; an OPEN type
            // on another subclass throws ClassCastException to the caller.
            OpenQRBusAccountParam accountParam = (OpenQRBusAccountParam) param;
            if (accountParam.getMemberNo() == null || accountParam.getMemberNo().trim().length() == 0) {
                listener.onError("-1", "用户账户号必须填写");
                return;
            }
            if (accountParam.getMemberType() == null || accountParam.getMemberType().trim().length() == 0) {
                listener.onError("-1", "用户账户类型必须填写");
                return;
            }
            if (accountParam.getAreaNo() == null || accountParam.getAreaNo().trim().length() == 0) {
                listener.onError("-1", "区域编码必须填写");
                return;
            }
            if (accountParam.getFreePayProtocolNo() == null || accountParam.getFreePayProtocolNo().trim().length() == 0) {
                listener.onError("-1", "免密支付协议号必须填写");
                return;
            }
            if (accountParam.getPayAccountNo() == null || accountParam.getPayAccountNo().trim().length() == 0) {
                listener.onError("-1", "支付账户必须填写");
                return;
            }
            if (accountParam.getPayChannelNo() == null || accountParam.getPayChannelNo().trim().length() == 0) {
                listener.onError("-1", "支付渠道编码必须填写");
                return;
            }
            request = new AccountOperateRequest(configure, accountParam);
        }
        if (accountTransType == AccountTransType.CHANGE) {
            ChangeQRBusAccountParam accountParam = (ChangeQRBusAccountParam) param;
            if (accountParam.getMemberNo() == null || accountParam.getMemberNo().trim().length() == 0) {
                listener.onError("-1", "用户账户号必须填写");
                return;
            }
            if (accountParam.getCardNo() == null || accountParam.getCardNo().trim().length() == 0) {
                listener.onError("-1", "用户二维码卡号必须填写");
                return;
            }
            if (accountParam.getAreaNo() == null || accountParam.getAreaNo().trim().length() == 0) {
                listener.onError("-1", "区域编码必须填写");
                return;
            }
            if (accountParam.getFreePayProtocolNo() == null || accountParam.getFreePayProtocolNo().trim().length() == 0) {
                listener.onError("-1", "免密支付协议号必须填写");
                return;
            }
            if (accountParam.getPayAccountNo() == null || accountParam.getPayAccountNo().trim().length() == 0) {
                listener.onError("-1", "支付账户必须填写");
                return;
            }
            if (accountParam.getPayChannelNo() == null || accountParam.getPayChannelNo().trim().length() == 0) {
                listener.onError("-1", "支付渠道编码必须填写");
                return;
            }
            request = new AccountOperateRequest(configure, accountParam);
        }
        if (accountTransType == AccountTransType.CANCEL) {
            // Cancel needs only memberNo and areaNo, matching the fields the cancel constructor
            // copies.
            CancelQRBusAccountParam accountParam = (CancelQRBusAccountParam) param;
            if (accountParam.getMemberNo() == null || accountParam.getMemberNo().trim().length() == 0) {
                listener.onError("-1", "用户账户号必须填写");
                return;
            }
            if (accountParam.getAreaNo() == null || accountParam.getAreaNo().trim().length() == 0) {
                listener.onError("-1", "区域编码必须填写");
                return;
            }
            request = new AccountOperateRequest(configure, accountParam);
        }
        // Reached when the transaction type is none of the three, for example null, so no request
        // was built.
        if (request == null) {
            listener.onError("-1", "参数对象错误，无法识别");
            return;
        }
        // request is assigned in several branches and so is not effectively final; this copy lets
        // the anonymous Runnable capture it.
        final AccountOperateRequest finalRequest = request;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Signing is delegated to the caller's listener and runs on the executor thread,
                // not the thread that called operateAccount.
                ApiResponse response = ServerApi.fetchOrderResult(finalRequest, new ServerApi.Signer() {
                    @Override
                    public String sign(String text) {
                        return listener.onGetSignAfterText(text);
                    }
                });
                if (response.isResponseSuccess()) {
                    // Reports the transaction type taken from the parameter and the card number
                    // taken from the server response.
                    listener.onSuccess(param.getAccountTransType(), response.getCardNo());
                } else {
                    listener.onError(response.getCode(), response.getDesc());
                }
            }
        });
    }

    @Override
    public void updateQRBus(final UpdateQRBusParam param, final OnUpdateQRBusCallbackListener listener) {
        // areaNo is trimmed before the emptiness test, but TextUtils.isEmpty checks only for null
        // or zero length, so a card number made of spaces passes.
        if (param.getAreaNo() == null || param.getAreaNo().trim().length() == 0) {
            listener.onError("-1", "区域号必须填写");
            return;
        }
        String cardNo = param.getCardNo();
        if (TextUtils.isEmpty(cardNo)) {
            listener.onError("-1", "卡号必须填写");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The request, and with it the configured key count, is built on the executor
                // thread when the task runs.
                UpdateQRBusRequest request = new UpdateQRBusRequest(configure, param);
                UpdateQRBusResponse response = ServerApi.fetchResult(request, new ServerApi.Signer() {
                    @Override
                    public String sign(String text) {
                        return listener.onGetSignAfterText(text);
                    }
                });
                if (response.isResponseSuccess()) {
                    try {
                        // Converts each key entry to a ticket in list order; a null list throws
                        // here and is reported as "-2".
                        List<Ticket> ticketList = new ArrayList<>(response.getRescontentlist().size());
                        for (UpdateQRBusResponse.KeyInfo content : response.getRescontentlist()) {
                            Ticket ticket = new Ticket();
                            ticket.setTime(content.getInstInvalidTime());
                            ticket.setTicketId(content.getPayPrivatelicKey());
                            ticket.setData(content.getStaticInstData());
                            ticket.setRemaining(content.getUseSize());
                            ticketList.add(ticket);
                        }
                        // Saves the tickets under the parameter's card and area, the same pair
                        // that clearAllQRBusData passes to TicketCache.remove.
                        TicketCache cache = new TicketCache();
                        cache.save(param.getCardNo(), param.getAreaNo(), ticketList);
                        listener.onSuccess();
                    } catch (Exception e) {
                        Log.e("WeconexQRBusAPI", "更新密钥失败", e);
                        // Code "-2" marks a server success whose tickets could not be stored,
                        // separate from the "-1" input errors.
                        listener.onError("-2", "更新成功，但存储失败");
                    }
                } else {
                    // Server failures pass through the server's own code and description
                    // unchanged.
                    listener.onError(response.getCode(), response.getDesc());
                }

            }
        };
        executor.execute(runnable);
    }
}
