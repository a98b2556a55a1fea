// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Test-only admin paths under /stub/ (nothing in the app calls them): credit coins, points,
// sweets or ingredients; mark a payment order paid; move the server's "today"; set the current
// app version; set version B's home tabs and background; look at a user's state, the routes and
// the recent requests.
package stubserver;

import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the test-only /stub/ requests: handle switches on the path word, reads or changes the
 * shared StubServer.store and catalog, and returns a map, a plain string or a raw 404 listing the
 * paths. The credit and user paths both end in userState, which turns one user's account, goods,
 * purchases, lesson plans, plays and shop orders into one answer. The clock, version and home
 * paths change shared values in place, so the change lasts for every later request until it is set
 * again.
 */
final class Admin {

    private Admin() {
    }

    static Object handle(String what, StubServer.Req r) {
        Store st = StubServer.store;
        switch (what) {
            case "credit": {
                // /stub/credit?uid=<id>&coins=<n>&score=<n>&<sweet or ingredient code>=<n>
                Store.User u = st.user(r.s("uid"));
                if (u == null) {
                    return obj("flag", 0, "message", "no user " + r.s("uid"));
                }
                // Every query parameter is tried, uid included; a value that does not parse as an
                // integer is skipped, and a key other than coins, score, a recipe or an ingredient
                // changes nothing. For example, coins=5&score=-3 adds 5 coins and logs a score
                // line of -3.
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    int n;
                    try {
                        n = Integer.parseInt(e.getValue().trim());
                    } catch (NumberFormatException ex) {
                        continue;
                    }
                    String k = e.getKey();
                    if (k.equals("coins")) {
                        u.coins += n;
                    } else if (k.equals("score")) {
                        u.addScore(n, "测试赠送", st.now());
                    } else if (StubServer.catalog.recipes.containsKey(k) || StubServer.catalog.ingredients.contains(k)) {
                        u.addGoods(k, n);
                    }
                }
                return userState(u);
            }
            case "pay":
                // /stub/pay?order=<order number>
                return PayHandlers.markPaid(r.s("order"));
            case "clock":
                // /stub/clock?days=<n>: today moves n days forward (negative: back)
                st.dayOffset += r.i("days", 0);
                return obj("flag", 1, "today", st.today().toString(), "offset", st.dayOffset);
            case "version": {
                // /stub/version?app=1&ver=<n>: the version checkVersion reports
                Catalog.Version v = StubServer.catalog.version(r.s("app").isEmpty() ? "1" : r.s("app"));
                if (!r.s("ver").isEmpty()) {
                    v.ver = r.s("ver");
                }
                return obj("flag", 1, "ver", v.ver, "path", v.path);
            }
            case "home":
                // /stub/home?tabs=<n>&bg=<url>: getTopGuide answers only the first n tabs (0: all)
                // and this background_img
                ContentHandlers.tabLimit = r.i("tabs", ContentHandlers.tabLimit);
                if (!r.s("bg").isEmpty()) {
                    StubServer.catalog.home.background = r.s("bg");
                }
                return obj("flag", 1, "tabs", ContentHandlers.tabLimit, "bg", StubServer.catalog.home.background);
            case "user": {
                // /stub/user?uid=<id> | tvId=<id> | phone=<n>
                Store.User u = st.user(r.s("uid"));
                if (u == null) {
                    u = st.byTv(r.s("tvId"));
                }
                if (u == null) {
                    u = st.byPhone(r.s("phone"));
                }
                return u == null ? obj("flag", 0, "message", "no such user") : userState(u);
            }
            case "log":
                return String.join("\n", StubServer.recentLog()) + "\n";
            default:
                return new StubServer.Raw(404, "text/plain; charset=utf-8",
                        ("admin paths: /stub/credit /stub/pay /stub/clock /stub/version /stub/home /stub/user /stub/log\n")
                                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> userState(Store.User u) {
        Store st = StubServer.store;
        // Dates as ISO text in a TreeMap sort oldest first; days whose lesson list is empty are
        // left out.
        Map<String, Object> plans = new TreeMap<>();
        u.plans.forEach((d, list) -> {
            List<Object> l = new ArrayList<>();
            for (Store.Lesson x : list) {
                l.add(obj("id", x.id, "vid", x.vid, "vname", x.vname, "done", x.done));
            }
            if (!l.isEmpty()) {
                plans.put(d.toString(), l);
            }
        });
        // Purchase ids become text keys, so they sort as strings: "10" comes before "9".
        Map<String, Object> purchases = new TreeMap<>();
        u.purchases.forEach((id, d) -> purchases.put("" + id, obj("day", d.toString(), "daysLeft", st.daysLeft(u, id))));
        List<Object> plays = new ArrayList<>();
        for (Store.Play p : u.plays) {
            plays.add(obj("t", p.t, "vid", p.vid, "cid", p.cid, "sid", p.sid, "title", p.title, "recordTime", p.recordTime));
        }
        List<Object> orders = new ArrayList<>();
        for (Store.ShopOrder o : u.shopOrders) {
            orders.add(obj("order", o.order, "gift", o.giftName, "price", o.price, "day", o.day.toString()));
        }
        // The VIP expiry shows only while isVip holds, else 0, and exchanges are given only as a
        // count.
        return obj("flag", 1, "id", u.id, "tvId", u.tvId, "phone", u.phone, "name", u.name, "sex", u.sex,
                "birth", AccountHandlers.birthText(u.birth), "score", u.score, "coins", u.coins,
                "vip", st.isVip(u) ? u.vipUntil : 0L, "signCount", u.signCount,
                "lastSign", u.lastSign == null ? "" : u.lastSign.toString(), "parentPwd", u.parentPwd,
                "goods", new TreeMap<>(u.goods), "purchases", purchases, "plans", plans, "plays", plays,
                "shopOrders", orders, "exchanges", u.exchanges.size(), "today", st.today().toString());
    }
}
