// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// The points shop (gifts, orders with shipping details, order history) and the child area's
// sweets: ingredients earned by watching (collectSweet), combining them into sweets, the sweet
// ranking of all users, the sweet store (sweets for coins) and its history, yearly gifts.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pages;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ShopHandlers {

    static final int COLLECTS_PER_DAY = 20;
    static final int RANK_PAGE = 7;

    private ShopHandlers() {
    }

    private static Store st() {
        return StubServer.store;
    }

    private static Catalog cat() {
        return StubServer.catalog;
    }

    static void register() {
        route(ShopHandlers::gifts, "getExchangeGifts");
        route(ShopHandlers::order, "preservationAddress");
        route(ShopHandlers::orders, "getExchangeHistory");
        route(ShopHandlers::collect, "collectSweet");
        route(ShopHandlers::sweetInfo, "getUserSweetInfo");
        route(ShopHandlers::combine, "exchangeSweet");
        route(ShopHandlers::ranking, "getSweetRankList");
        route(ShopHandlers::store, "getSweet");
        route(ShopHandlers::storeExchange, "getexchange");
        route(ShopHandlers::storeHistory, "gethistory");
        route(r -> yearlyGift(r, "birthday", 0), "getBirthdayGift");
        route(r -> yearlyGift(r, "new", 3), "getNewGift");
    }

    // ---------------------------------------------------------------- points shop

    /** getExchangeGifts: {flag 1, list[{id, name, pic, price}]}. */
    private static Object gifts(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Gift g : cat().gifts) {
            list.add(obj("id", "" + g.id, "name", g.name, "pic", g.pic, "price", g.price));
        }
        return obj("flag", 1, "list", list);
    }

    /**
     * POST preservationAddress (uid, name, tel, address, score, cid = gift id, qcode): with the
     * points and complete shipping details the catalog price is deducted and the order recorded
     * (the same qcode twice records it once); {flag "1", score, order} or {flag "0", message}.
     */
    private static Object order(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        Catalog.Gift g = cat().gift(r.i("cid", 0));
        String problem = u == null ? "用户不存在" : g == null ? "没有这个礼物"
                : r.s("name").isEmpty() || r.s("address").isEmpty() ? "收货信息不完整"
                : !r.s("tel").matches("\\d{11}") ? "手机号格式不正确" : null;
        if (problem != null) {
            return obj("flag", "0", "message", problem);
        }
        String qcode = r.s("qcode");
        for (Store.ShopOrder o : u.shopOrders) {
            if (!qcode.isEmpty() && qcode.equals(o.qcode)) {
                return obj("flag", "1", "score", u.score, "order", o.order);
            }
        }
        if (u.score < g.price) {
            return obj("flag", "0", "score", u.score, "message", "积分不足");
        }
        Store.ShopOrder o = new Store.ShopOrder();
        o.order = st().nextShopOrderNo();
        o.qcode = qcode;
        o.giftId = g.id;
        o.giftName = g.name;
        o.pic = g.pic;
        o.price = g.price;
        o.name = r.s("name");
        o.tel = r.s("tel");
        o.address = r.s("address");
        o.t = st().now();
        o.day = st().today();
        u.shopOrders.add(o);
        u.addScore(-g.price, "兑换" + g.name, o.t);
        return obj("flag", "1", "score", u.score, "order", o.order);
    }

    /** getExchangeHistory/uid: this user's orders, latest first; status "1" (shipped) from the day after. */
    private static Object orders(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            for (int i = u.shopOrders.size() - 1; i >= 0; i--) {
                Store.ShopOrder o = u.shopOrders.get(i);
                boolean shipped = o.day.isBefore(st().today());
                list.add(obj("uname", o.giftName, "pic", o.pic, "cTime", "" + o.t, "order", shipped ? o.order : "",
                        "status", shipped ? "1" : "0", "price", "" + o.price, "name", o.name, "tel", o.tel,
                        "address", o.address));
            }
        }
        return obj("flag", u == null ? 0 : 1, "list", list);
    }

    // ---------------------------------------------------------------- sweets

    /**
     * collectSweet/cid/uid/flag/num: a finished video earns num ingredients (twice that for a
     * lesson, flag "2"), taken in turn from the 20; at most 20 collects a day, then flag "0".
     */
    private static Object collect(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<String> got = new ArrayList<>();
        if (u == null || st().daily(u, "collect") >= COLLECTS_PER_DAY) {
            return obj("flag", "0", "str", got, "message", u == null ? "用户不存在" : "今天的食材已经领完了");
        }
        st().bumpDaily(u, "collect", 1);
        int n = Math.min(5, Math.max(1, r.i("num", 1)) * ("2".equals(r.s("flag")) ? 2 : 1));
        List<String> ing = cat().ingredients;
        int taken = u.collected;
        for (int k = 0; k < n; k++) {
            String code = ing.get((taken + k + Math.max(0, r.i("cid", 0))) % ing.size());
            u.addGoods(code, 1);
            got.add(code);
        }
        u.collected += n;
        return obj("flag", "1", "str", got);
    }

    /** getUserSweetInfo/uid: {info1{the 8 sweets}, info2{the 20 ingredients}}, counts as text. */
    private static Object sweetInfo(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        Map<String, Object> info1 = obj();
        for (String s : cat().recipes.keySet()) {
            info1.put(s, "" + (u == null ? 0 : u.goods(s)));
        }
        Map<String, Object> info2 = obj();
        for (String s : cat().ingredients) {
            info2.put(s, "" + (u == null ? 0 : u.goods(s)));
        }
        return obj("flag", u == null ? 0 : 1, "info1", info1, "info2", info2);
    }

    /** exchangeSweet/uid/str: one sweet from one of each of its ingredients; flag 1 made, 0 short, 2 unknown. */
    private static Object combine(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<String> recipe = cat().recipes.get(r.s("str"));
        if (u == null || recipe == null) {
            return obj("flag", 2, "message", u == null ? "用户不存在" : "没有这种甜点");
        }
        List<String> missing = new ArrayList<>();
        for (String ing : recipe) {
            if (u.goods(ing) < 1) {
                missing.add(ing);
            }
        }
        if (!missing.isEmpty()) {
            return obj("flag", 0, "missing", missing, "message", "食材不够");
        }
        for (String ing : recipe) {
            u.addGoods(ing, -1);
        }
        u.addGoods(r.s("str"), 1);
        return obj("flag", 1, "num", u.goods(r.s("str")));
    }

    private static int sweetTotal(Store.User u) {
        int n = 0;
        for (String s : cat().recipes.keySet()) {
            n += u.goods(s);
        }
        return n;
    }

    private static Map<String, Object> rankRow(Store.User u) {
        Map<String, Object> m = obj("id", "" + u.id, "name", u.name, "sex", u.sex, "st", "" + sweetTotal(u));
        for (String s : cat().recipes.keySet()) {
            m.put(s, "" + u.goods(s));
        }
        return m;
    }

    /** getSweetRankList/uid/p: all users by sweets made (st), 7 a page, with this user's row and rank as "me". */
    private static Object ranking(StubServer.Req r) {
        List<Store.User> all = new ArrayList<>(st().users.values());
        all.sort(Comparator.comparing((Store.User u) -> -sweetTotal(u)).thenComparing(u -> u.id));
        Store.User me = st().user(r.s("uid"));
        Map<String, Object> meRow;
        if (me != null) {
            meRow = rankRow(me);
            meRow.put("rank", "" + (all.indexOf(me) + 1));
        } else {
            meRow = obj("id", "0", "name", "", "sex", "1", "st", "0", "rank", "0");
            for (String s : cat().recipes.keySet()) {
                meRow.put(s, "0");
            }
        }
        List<Object> list = new ArrayList<>();
        int rank = (r.page() - 1) * RANK_PAGE;
        for (Store.User u : page(all, r.page(), RANK_PAGE)) {
            Map<String, Object> row = rankRow(u);
            row.put("rank", "" + (++rank));
            list.add(row);
        }
        return obj("total", pages(all.size(), RANK_PAGE), "me", meRow, "list", list);
    }

    private static Map<String, Object> storeRow(Catalog.StoreItem s) {
        Map<String, Object> m = obj("id", s.id, "num", s.num, "type", s.type);
        for (String k : List.of("wx", "sl", "kj", "yy", "mx", "bk", "yd", "sh")) {
            m.put(k, s.cost.getOrDefault(k, 0));
        }
        return m;
    }

    /** getSweet: the sweet store, {flag 1, list[{id, num (coins), type, wx, sl, kj, yy, mx, bk, yd, sh}]}. */
    private static Object store(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Catalog.StoreItem s : cat().store) {
            list.add(storeRow(s));
        }
        return obj("flag", 1, "list", list);
    }

    /** getexchange/uid/id: the item's sweets become its coins; flag 1 done, 0 too few sweets, 2 unknown. */
    private static Object storeExchange(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        Catalog.StoreItem s = cat().storeItem(r.i("id", 0));
        if (u == null || s == null) {
            return obj("flag", 2, "message", u == null ? "用户不存在" : "没有这个商品");
        }
        for (Map.Entry<String, Integer> c : s.cost.entrySet()) {
            if (u.goods(c.getKey()) < c.getValue()) {
                return obj("flag", 0, "virm", u.coins, "message", "甜点不够");
            }
        }
        for (Map.Entry<String, Integer> c : s.cost.entrySet()) {
            u.addGoods(c.getKey(), -c.getValue());
        }
        u.coins += s.num;
        Store.Exchange e = new Store.Exchange();
        e.t = st().now();
        e.item = s;
        u.exchanges.add(e);
        return obj("flag", 1, "virm", u.coins);
    }

    /** gethistory/uid: the sweet-store exchanges, latest first, in the store's row shape (+ time). */
    private static Object storeHistory(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            List<Store.Exchange> ex = new ArrayList<>(u.exchanges);
            Collections.reverse(ex);
            for (Store.Exchange e : ex) {
                Map<String, Object> row = storeRow(e.item);
                row.put("time", "" + e.t);
                list.add(row);
            }
        }
        return obj("flag", u == null ? 0 : 1, "list", list);
    }

    /**
     * getBirthdayGift/uid and getNewGift/uid: two ingredients, chosen by user and year; credited
     * once a year (a birthday gift only on the birthday). {flag 1 credited now / 0, list[2 codes]}.
     */
    private static Object yearlyGift(StubServer.Req r, String kind, int shift) {
        Store.User u = st().user(r.s("uid"));
        List<String> ing = cat().ingredients;
        int year = st().today().getYear();
        int base = (u == null ? 0 : u.id) + year + shift;
        List<String> codes = List.of(ing.get(base % ing.size()), ing.get((base + 7) % ing.size()));
        String key = kind + year;
        boolean due = u != null && !u.giftsGiven.contains(key) && (!"birthday".equals(kind) || st().isBirthday(u));
        if (due) {
            u.giftsGiven.add(key);
            for (String c : codes) {
                u.addGoods(c, 1);
            }
        }
        return obj("flag", due ? 1 : 0, "list", codes);
    }
}
