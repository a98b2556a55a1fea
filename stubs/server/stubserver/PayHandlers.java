// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Payment and recharge: orders are recorded and answer unpaid/pending; only a test's own call
// (/stub/pay?order=…) marks one paid, which then credits its coins (and points) or VIP months.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.util.Map;

final class PayHandlers {

    private PayHandlers() {
    }

    private static Store st() {
        return StubServer.store;
    }

    static void register() {
        route(PayHandlers::charge, "getCharge");
        route(r -> coinsStatus(r.s("qcode"), "status"), "getPingResult");
        route(PayHandlers::dbcharge, "dbcharge");
        route(r -> dbpay(r.s("qcode")), "dbpay");
        route(PayHandlers::recharge, "recharge");
        route(r -> { Store.PayOrder o = st().payOrders.get(r.s("qrcode")); return o != null && o.paid ? "true" : "false"; },
                "Pay/notifyurl2");
        route(r -> coinsStatus(r.s("code"), "flag"), "WxResult");
        route(PayHandlers::localOrder, "localorder");
        route(PayHandlers::orderStatus, "GetOrderStatus");
    }

    private static Store.PayOrder newOrder(String no, String kind, Store.User u) {
        Store.PayOrder o = st().payOrders.get(no);
        if (o == null) {
            o = new Store.PayOrder();
            o.no = no;
            o.kind = kind;
            o.uid = u.id;
            o.t = st().now();
            st().payOrders.put(no, o);
        }
        return o;
    }

    /** POST getCharge (orderNo, amount in fen, channel, uid, virMoney, …): a Ping++-like charge, unpaid; the QR text under credential.&lt;channel&gt;. */
    private static Object charge(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        String no = r.s("orderNo");
        if (u == null || no.isEmpty() || r.i("virMoney", 0) <= 0) {
            return obj("error", obj("message", u == null ? "用户不存在" : "订单无效"));
        }
        Store.PayOrder o = newOrder(no, "coins", u);
        o.coins = r.i("virMoney", 0);
        o.money = r.i("amount", 0) / 100;
        String channel = r.s("channel").isEmpty() ? "alipay_qr" : r.s("channel");
        String qr = StubServer.catalog.host + "/pay/" + channel + "/" + no;
        return obj("id", "ch_" + no, "object", "charge", "order_no", no, "amount", r.i("amount", 0), "channel", channel,
                "paid", o.paid, "credential", obj("object", "credential", channel, qr));
    }

    /** getPingResult (qcode) / WxResult?code=: {status|flag: 1 paid, 0 not (yet)}. */
    private static Object coinsStatus(String no, String key) {
        Store.PayOrder o = st().payOrders.get(no);
        return obj(key, o != null && o.paid ? 1 : 0, "order_no", no, "code", no,
                "message", o == null ? "没有这个订单" : o.paid ? "已支付" : "未支付");
    }

    /** dbcharge?uid&amp;uname&amp;money&amp;virMoney&amp;qudao&amp;code: records a coin order, unpaid. */
    private static Object dbcharge(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null || r.s("code").isEmpty()) {
            return obj("flag", 0, "message", "订单无效");
        }
        Store.PayOrder o = newOrder(r.s("code"), "coins", u);
        o.coins = r.i("virMoney", 0);
        try {
            o.money = (int) Double.parseDouble(r.s("money"));
        } catch (NumberFormatException e) {
            o.money = 0;
        }
        return obj("flag", 1, "order", o.no, "paid", o.paid ? 1 : 0);
    }

    /** dbpay?qcode=: {flag 0 pending / 1 paid / 2 no such order, total = the user's coins}. */
    private static Object dbpay(String no) {
        Store.PayOrder o = st().payOrders.get(no);
        if (o == null) {
            return obj("flag", 2, "total", 0);
        }
        Store.User u = st().users.get(o.uid);
        return obj("flag", o.paid ? 1 : 0, "total", u == null ? 0 : u.coins);
    }

    /** recharge (POST uid, uname, o, v = coins, q, c = order code): records a coin order; {flag "1"}. */
    private static Object recharge(StubServer.Req r) {
        // the GET form lacks a "/" after "uid" ("…/recharge/uid123/uname/…"): the id is in "uid123"
        String uid = r.s("uid").isEmpty() && r.s("recharge").startsWith("uid") ? r.s("recharge").substring(3) : r.s("uid");
        Store.User u = st().user(uid);
        if (u == null || r.s("c").isEmpty()) {
            return obj("flag", "0", "message", "订单无效");
        }
        Store.PayOrder o = newOrder(r.s("c"), "coins", u);
        o.coins = r.i("v", 0);
        o.money = r.i("o", 0);
        return obj("flag", "1", "order", o.no);
    }

    /** Months of VIP a price buys (18/50/95/180 yuan = 1/3/6/12 months). */
    static int months(int money) {
        switch (money) {
            case 18: return 1;
            case 50: return 3;
            case 95: return 6;
            case 180: return 12;
            default: return money >= 18 ? money / 18 : 0;
        }
    }

    /** localorder/uid/version/qudao/money/order: records a VIP order, unpaid; {flag 1, order, money, months, status 0}. */
    private static Object localOrder(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        int money = r.i("money", 0);
        if (u == null || r.s("order").isEmpty() || months(money) == 0) {
            return obj("flag", 0, "status", 0, "message", u == null ? "用户不存在" : "订单无效");
        }
        Store.PayOrder o = newOrder(r.s("order"), "vip", u);
        o.money = money;
        o.months = months(money);
        return obj("flag", 1, "order", o.no, "money", money, "months", o.months, "status", o.paid ? 1 : 0);
    }

    /** GetOrderStatus/order: {flag = status: 1 paid, 0 unpaid, 2 no such order; vip = expiry (epoch s) or 0}. */
    private static Object orderStatus(StubServer.Req r) {
        Store.PayOrder o = st().payOrders.get(r.s("order"));
        if (o == null) {
            return obj("flag", 2, "status", 2, "order", r.s("order"), "vip", 0L);
        }
        Store.User u = st().users.get(o.uid);
        int status = o.paid ? 1 : 0;
        return obj("flag", status, "status", status, "order", o.no, "money", o.money,
                "vip", st().isVip(u) ? u.vipUntil : 0L);
    }

    /** Marks an order paid (test-only, through /stub/pay): coins and as many points as yuan credited, or VIP months (and the plan's points) added. */
    static Map<String, Object> markPaid(String no) {
        Store.PayOrder o = st().payOrders.get(no);
        if (o == null) {
            return obj("flag", 0, "message", "no such order " + no);
        }
        Store.User u = st().users.get(o.uid);
        if (!o.paid && u != null) {
            if ("vip".equals(o.kind)) {
                long from = Math.max(st().now(), u.vipUntil);
                u.vipUntil = from + o.months * 30L * 86400L;
                u.addScore(o.money, "开通VIP", st().now());
            } else {
                u.coins += o.coins;
                u.addScore(o.money, "充值", st().now());
            }
        }
        o.paid = true;
        return obj("flag", 1, "order", no, "kind", o.kind, "uid", o.uid,
                "coins", u == null ? 0 : u.coins, "vip", u == null ? 0 : u.vipUntil);
    }
}
