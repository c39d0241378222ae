// Part of the app server's stand-in: the metro account of each user (opened or not), its
// password-free pay channels (signed, default, ended), its ride orders (paged, by channel, by order
// number) and the payment orders made for unpaid rides. A sign page is completed by the page's own
// call, GET /standin/sign?account=..&payCode=.. (a run plays the page).
package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetroApi {
    public static final String WECHAT = "1021";
    public static final String ALIPAY = "1023";
    public static final String CMB = "1024";

    /** A user's metro account. */
    public static class Metro {
        public boolean applied;
        public String defaultPayChannel = "";
        public final Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();
        public final List<Map<String, Object>> charges = new ArrayList<>();
    }

    private final AppServer server;
    private final AccountApi accounts;
    private final Map<String, Metro> metros = new ConcurrentHashMap<>();
    final List<Map<String, Object>> orderData = AppServer.data("orders.json", new TypeToken<List<Map<String, Object>>>() {
    });

    MetroApi(AppServer server, AccountApi accounts) {
        this.server = server;
        this.accounts = accounts;
        server.route("/onecode/life/api/subway/v1/userCodeStatus", request -> status(metro(request)));
        server.route("/onecode/life/api/subway/v1/userCodeApply", request -> {
            Metro metro = metro(request);
            metro.applied = true;
            return status(metro);
        });
        server.route("/onecode/life/api/subway/v1/paySignUrl/", request -> {
            String payCode = last(request.path);
            metro(request);
            String account = accounts.session(request).userid;
            if (ALIPAY.equals(payCode)) {
                return "alipays://platformapi/startapp?appId=20000067&url=" + server.url() + "/h5/sign/" + payCode + ".html?account=" + account;
            }
            if (!WECHAT.equals(payCode) && !CMB.equals(payCode)) {
                throw new AppServer.Reply(AppServer.FAILED, "unknown pay channel");
            }
            return server.url() + "/h5/sign/" + payCode + ".html?account=" + account;
        });
        server.route("/onecode/life/api/subway/v1/cmbSignPay", request -> {
            metro(request);
            return server.url() + "/h5/sign/" + CMB + ".html?account=" + accounts.session(request).userid;
        });
        server.route("/onecode/life/api/subway/v1/cmbUnBindCard", request -> {
            Metro metro = metro(request);
            Map<String, Object> cmb = metro.channels.get(CMB);
            cmb.put("processStatus", "0");
            close(metro, cmb);
            return "解绑成功";
        });
        server.route("/onecode/life/api/subway/v1/resetDefaultPayContract/", request -> {
            Metro metro = metro(request);
            Map<String, Object> channel = byProtocol(metro, last(request.path));
            metro.defaultPayChannel = (String) channel.get("payCode");
            return "设置成功";
        });
        server.route("/onecode/life/api/subway/v1/cancelPayContract/", request -> {
            Metro metro = metro(request);
            close(metro, byProtocol(metro, last(request.path)));
            return "解约成功";
        });
        server.route("/standin/sign", request -> {
            Metro metro = metros.get(request.param("account"));
            Map<String, Object> channel = metro == null ? null : metro.channels.get(request.param("payCode"));
            if (channel == null) {
                throw new AppServer.Reply(AppServer.FAILED, "no such channel");
            }
            channel.put("payChannelStatus", true);
            channel.put("processStatus", CMB.equals(request.param("payCode")) ? "1" : "0");
            channel.put("payProtocalNo", "P" + request.param("account") + request.param("payCode"));
            if (metro.defaultPayChannel.isEmpty()) {
                metro.defaultPayChannel = request.param("payCode");
            }
            return "签约成功";
        });
        server.route("/onecode/life/api/subway/v1/orderList", this::orders);
        server.route("/onecode/life/api/subway/v1/payChannels", request -> {
            accounts.session(request);
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(payChannel("alipay", "支付宝支付", "01"));
            items.add(payChannel("wechat", "微信支付", "01"));
            items.add(payChannel("unionpay", "银联支付", "00"));
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("items", items);
            return model;
        });
        server.route("/onecode/life/api/subway/v1/chargeCreate", request -> {
            Metro metro = metro(request);
            Map<String, Object> order = null;
            for (Map<String, Object> each : metro.orders) {
                if (each.get("tradeId").equals(request.param("orderNo"))) {
                    order = each;
                }
            }
            if (order == null) {
                throw new AppServer.Reply(AppServer.FAILED, "订单不存在");
            }
            if (!"02".equals(order.get("payResult")) && !"04".equals(order.get("payResult"))) {
                throw new AppServer.Reply(AppServer.FAILED, "订单无需支付");
            }
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("chargeId", "C" + System.nanoTime());
            charge.put("orderNo", order.get("tradeId"));
            charge.put("amount", order.get("tradeMoney"));
            charge.put("payChannel", request.param("payChannel"));
            metro.charges.add(charge);
            return charge;
        });
    }

    private static Map<String, Object> payChannel(String code, String name, String status) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("payChannel", code);
        item.put("payChannelName", name);
        item.put("status", status);
        item.put("iconUrl", "");
        item.put("statusDesc", "00".equals(status) ? "即将开放" : "");
        return item;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The metro account of the request's user; the pay channels start unsigned. */
    public Metro metroOf(String userid) {
        return metros.computeIfAbsent(userid, id -> {
            Metro metro = new Metro();
            String[][] catalog = {{ALIPAY, "支付宝"}, {WECHAT, "微信"}, {CMB, "一网通"}};
            for (String[] pay : catalog) {
                Map<String, Object> channel = new LinkedHashMap<>();
                channel.put("payCode", pay[0]);
                channel.put("payName", pay[1]);
                channel.put("payIcon", server.url() + "/images/pay-" + pay[0] + ".png");
                channel.put("processStatus", "0");
                channel.put("subTitle", "");
                channel.put("payProtocalNo", "");
                channel.put("payChannelStatus", false);
                metro.channels.put(pay[0], channel);
            }
            for (Map<String, Object> order : orderData) {
                Map<String, Object> copy = new LinkedHashMap<>(order);
                copy.put("tradeId", id + "-" + order.get("tradeId"));
                copy.put("icoUrl", server.url() + "/images/channel-" + order.get("channel") + ".png");
                metro.orders.add(copy);
            }
            return metro;
        });
    }

    private Metro metro(AppServer.Request request) throws AppServer.Reply {
        return metroOf(accounts.session(request).userid);
    }

    private static Map<String, Object> byProtocol(Metro metro, String protocol) throws AppServer.Reply {
        for (Map<String, Object> channel : metro.channels.values()) {
            if (protocol.equals(channel.get("payProtocalNo"))) {
                return channel;
            }
        }
        throw new AppServer.Reply(AppServer.FAILED, "no such contract");
    }

    private static void close(Metro metro, Map<String, Object> channel) {
        channel.put("payChannelStatus", false);
        channel.put("payProtocalNo", "");
        if (channel.get("payCode").equals(metro.defaultPayChannel)) {
            metro.defaultPayChannel = "";
            for (Map<String, Object> other : metro.channels.values()) {
                if (Boolean.TRUE.equals(other.get("payChannelStatus"))) {
                    metro.defaultPayChannel = (String) other.get("payCode");
                    break;
                }
            }
        }
    }

    private Map<String, Object> status(Metro metro) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("appUrl", server.url() + "/mobile/auth.html");
        status.put("defaultPayChannel", metro.defaultPayChannel);
        status.put("applyStatus", metro.applied);
        status.put("limitOpenEnable", false);
        status.put("limitOpenNum", "0");
        status.put("accountStatus", metro.applied ? "01" : "00");
        status.put("payChannels", new ArrayList<>(metro.channels.values()));
        return status;
    }

    private Object orders(AppServer.Request request) throws AppServer.Reply {
        Metro metro = metro(request);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : metro.orders) {
            boolean channel = request.param("channelno").isEmpty() || request.param("channelno").equals(order.get("channel"));
            boolean number = request.param("orderNo").isEmpty() || request.param("orderNo").equals(order.get("tradeId"));
            if (channel && number) {
                found.add(order);
            }
        }
        return ContentApi.page(found, ContentApi.number(request.param("pageNum"), 1), ContentApi.number(request.param("pageSize"), 20));
    }
}
