// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Content: category pages, the lesson picker's lists and search, album episodes (versions A/C)
// and series episodes (version B), hot and new lists, empty categories, parenting articles,
// version B's home tabs and tiles, the app version, and buying an item with coins (consume).
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pages;
import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentHandlers {

    static final int CATEGORY_PAGE = 8;
    static final int PICKER_PAGE = 8;
    static final int EPISODE_PAGE = 30;
    static final int SERIES_PAGE = 10;
    static final int ARTICLE_PAGE = 11;

    private ContentHandlers() {
    }

    private static Store st() {
        return StubServer.store;
    }

    private static Catalog cat() {
        return StubServer.catalog;
    }

    static void register() {
        route(ContentHandlers::categoryPage, "getClist3");
        route(ContentHandlers::pickerPage, "getClist2");
        route(ContentHandlers::search, "searchContent");
        route(ContentHandlers::episodes, "getRlist");
        route(ContentHandlers::series, "getAppEpisode");
        route(r -> hotOrNew(r, true), "gethot");
        route(r -> hotOrNew(r, false), "getnew");
        route(r -> obj("flag", 1, "list", cat().emptyCategories()), "getEmptyCategry", "getEmptyCategry2");
        route(ContentHandlers::careList, "getCareList");
        route(ContentHandlers::careInfo, "getCareInfo");
        route(ContentHandlers::topGuide, "getTopGuide");
        route(r -> tiles(cat().home.left, null), "getLeftGuide");
        route(ContentHandlers::guide, "getGuideContents");
        route(r -> tiles(cat().home.free, null), "getFreeGuideContents");
        route(ContentHandlers::version, "checkVersion");
        route(ContentHandlers::consume, "consume");
    }

    // ---------------------------------------------------------------- lists

    /**
     * getClist3/cid/uid/p[/flag]: {total (pages), list[{id, title, pic, pic2,
     * info, flag, url, aid, pname, cost, paid, days, cid}]}, 8 a page. paid "0" = may play,
     * days = days left on this user's purchase.
     */
    private static Object categoryPage(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Catalog.Item> all = cat().inCategory(r.i("cid", 0));
        List<Object> list = new ArrayList<>();
        for (Catalog.Item it : page(all, r.page(), CATEGORY_PAGE)) {
            list.add(entry(it, u));
        }
        int total = pages(all.size(), CATEGORY_PAGE);
        return obj("total", total, "totalPage", total, "count", all.size(), "list", list);
    }

    static Map<String, Object> entry(Catalog.Item it, Store.User u) {
        int days = st().daysLeft(u, it.id);
        return obj("id", "" + it.id, "title", it.title, "pic", it.pic, "pic2", it.pic, "info", it.info,
                "flag", it.flag, "url", it.url, "aid", it.isAlbum() ? "" + it.id : "0", "pname", it.pname,
                "cost", "" + it.cost, "paid", st().mayPlay(u, it) ? "0" : "1", "days", days, "cid", "" + it.cid);
    }

    /** getClist2/cid/uid/p: the category's videos for the lesson picker, 8 a page. */
    private static Object pickerPage(StubServer.Req r) {
        List<Catalog.Item> all = new ArrayList<>();
        for (Catalog.Item it : cat().inCategory(r.i("cid", 0))) {
            if (it.isVideo()) {
                all.add(it);
            }
        }
        return videoPage(all, r.page());
    }

    /** searchContent/key/uid/p: videos whose title or info holds the key, same shape. */
    private static Object search(StubServer.Req r) {
        String key = r.s("key").toLowerCase(Locale.ROOT);
        List<Catalog.Item> all = new ArrayList<>();
        for (Catalog.Item it : cat().items) {
            if (it.isVideo() && !key.isEmpty() && (it.title.toLowerCase(Locale.ROOT).contains(key)
                    || it.info.toLowerCase(Locale.ROOT).contains(key))) {
                all.add(it);
            }
        }
        return videoPage(all, r.page());
    }

    private static Object videoPage(List<Catalog.Item> all, int p) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Item it : page(all, p, PICKER_PAGE)) {
            list.add(obj("id", "" + it.id, "cid", "" + it.cid, "pic", it.pic, "title", it.title, "url", it.url,
                    "aid", "0", "info", it.info));
        }
        return obj("total", pages(all.size(), PICKER_PAGE), "count", all.size(), "list", list);
    }

    /** getRlist/cid/&lt;album or app id&gt;/p: {total (pages of 30), list[{num, pic, title, url, vid}]}. */
    private static Object episodes(StubServer.Req r) {
        Catalog.Item it = cat().item(r.i("cid", 0));
        List<Catalog.Episode> all = it == null ? new ArrayList<>() : it.eps;
        List<Object> list = new ArrayList<>();
        for (Catalog.Episode e : page(all, r.page(), EPISODE_PAGE)) {
            list.add(obj("num", e.num, "pic", e.pic, "title", e.title, "url", e.url, "vid", e.vid));
        }
        return obj("total", it == null ? 0 : pages(all.size(), EPISODE_PAGE), "count", all.size(), "list", list);
    }

    /** getAppEpisode/sid/uid/p (version B): {totalPage, list[{pic, num, title, url, cost, vid}]}, 10 a page. */
    private static Object series(StubServer.Req r) {
        Catalog.Item it = cat().item(r.i("sid", 0));
        List<Catalog.Episode> all = it == null || !it.isAlbum() ? new ArrayList<>() : it.eps;
        List<Object> list = new ArrayList<>();
        for (Catalog.Episode e : page(all, r.page(), SERIES_PAGE)) {
            list.add(obj("pic", e.pic, "num", e.num, "title", e.title, "url", e.url, "cost", it.cost, "vid", e.vid));
        }
        return obj("totalPage", it == null ? 0 : pages(all.size(), SERIES_PAGE), "total", all.size(),
                "title", it == null ? "" : it.title, "list", list);
    }

    /**
     * gethot / getnew (uid in the path or query): 8 videos and albums, the most played (by the
     * server's play counts) or the newest; {list[{type, id, title, pic, url, aid, cid, isPay,
     * cost, days, info}]}, isPay 1 = must be bought first.
     */
    private static Object hotOrNew(StubServer.Req r, boolean hot) {
        Store.User u = st().user(r.s("uid"));
        List<Catalog.Item> all = cat().newest();
        if (hot) {
            all.sort(Comparator.comparing((Catalog.Item it) -> -st().playCounts.getOrDefault(it.id, 0))
                    .thenComparing(it -> it.id));
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Item it : page(all, 1, 8)) {
            String url = it.isAlbum() && !it.eps.isEmpty() ? it.eps.get(0).url : it.url;
            list.add(obj("type", it.isAlbum() ? 1 : 0, "id", "" + it.id, "title", it.title, "pic", it.pic, "url", url,
                    "aid", it.isAlbum() ? "" + it.id : "0", "cid", "" + it.cid, "isPay", st().mayPlay(u, it) ? 0 : 1,
                    "cost", it.cost, "days", st().daysLeft(u, it.id), "info", it.info,
                    "plays", st().playCounts.getOrDefault(it.id, 0)));
        }
        return obj("flag", 1, "list", list);
    }

    // ---------------------------------------------------------------- articles

    /**
     * getCareList: with type (version A, 1..3) that type's articles, else (version C, uid) all of
     * them; newest first, 11 a page: {total (pages), list[{id, pic, title, time}]}.
     */
    private static Object careList(StubServer.Req r) {
        int type = r.i("type", 0);
        List<Catalog.Article> all = new ArrayList<>();
        for (Catalog.Article a : cat().articles) {
            if (type == 0 || a.type == type) {
                all.add(a);
            }
        }
        all.sort(Comparator.comparing((Catalog.Article a) -> -a.time).thenComparing(a -> a.id));
        List<Object> list = new ArrayList<>();
        for (Catalog.Article a : page(all, r.page(), ARTICLE_PAGE)) {
            list.add(obj("id", "" + a.id, "pic", a.pic, "title", a.title, "time", "" + a.time, "type", a.type));
        }
        return obj("total", pages(all.size(), ARTICLE_PAGE), "count", all.size(), "list", list);
    }

    /** getCareInfo/id: {title, pic, info (HTML), time}. */
    private static Object careInfo(StubServer.Req r) {
        Catalog.Article a = cat().article(r.i("id", 0));
        if (a == null) {
            return obj("flag", 0, "title", "", "pic", "", "info", "", "time", "0");
        }
        return obj("flag", 1, "id", "" + a.id, "title", a.title, "pic", a.pic, "info", a.info, "time", "" + a.time);
    }

    // ---------------------------------------------------------------- version B's home

    /** How many tabs getTopGuide answers (0: all); set by /stub/home. */
    static int tabLimit;

    /** getTopGuide/app: {error, background_img, tabs[{title, tid, pic_focus_no, pic_focus_yes}]}. */
    private static Object topGuide(StubServer.Req r) {
        List<Object> tabs = new ArrayList<>();
        for (Catalog.Tab t : cat().home.tabs) {
            if (tabLimit > 0 && tabs.size() == tabLimit) {
                break;
            }
            tabs.add(obj("title", t.title, "tid", t.tid, "pic_focus_no", t.no, "pic_focus_yes", t.yes));
        }
        return obj("error", 0, "background_img", cat().home.background, "tabs", tabs);
    }

    /** getGuideContents/app/gid: the tab's tiles; unknown tab → error 1. */
    private static Object guide(StubServer.Req r) {
        String gid = r.s("gid");
        Catalog.Guide g = cat().home.guides.get(gid);
        if (g == null) {
            if (gid.equals(freeTid())) {
                return tiles(cat().home.free, null);
            }
            return obj("error", 1, "message", "no such tab " + gid, "list", new ArrayList<>());
        }
        return tiles(g.list, g.contents);
    }

    private static String freeTid() {
        List<Catalog.Tab> tabs = cat().home.tabs;
        return tabs.isEmpty() ? "" : "" + tabs.get(tabs.size() - 1).tid;
    }

    /** {error, list[{title, cid, tid, type, pic, info, pic_focus_no, pic_focus_yes}], contents[…]}. */
    private static Object tiles(List<Catalog.Tile> list, List<Catalog.Tile> contents) {
        List<Object> a = new ArrayList<>();
        for (Catalog.Tile t : list) {
            a.add(obj("title", t.title, "cid", t.cid, "tid", t.cid, "type", t.type, "pic", t.no, "info", t.info,
                    "pic_focus_no", t.no, "pic_focus_yes", t.yes, "cost", cost(t)));
        }
        Map<String, Object> out = obj("error", 0, "list", a);
        if (contents != null && !contents.isEmpty()) {
            List<Object> c = new ArrayList<>();
            for (Catalog.Tile t : contents) {
                c.add(obj("title", t.title, "tid", t.cid, "type", t.type, "pic", t.no, "info", t.info,
                        "pic_focus_no", t.no, "pic_focus_yes", t.yes, "cost", cost(t)));
            }
            out.put("contents", c);
        }
        return out;
    }

    private static int cost(Catalog.Tile t) {
        Catalog.Item it = t.type == 1 ? cat().item(t.cid) : null;
        return it == null ? 0 : it.cost;
    }

    // ---------------------------------------------------------------- versions and old extras

    /** checkVersion/app/&lt;n&gt;: {info{ver, pname, path, size, per}} (ver settable by /stub/version). */
    private static Object version(StubServer.Req r) {
        Catalog.Version v = cat().version(r.s("app"));
        return obj("flag", 1, "info", obj("ver", v.ver, "pname", v.pname, "path", v.path, "size", v.size, "per", v.per));
    }


    // ---------------------------------------------------------------- buying

    /**
     * consume/uid/vid: buy a paid video, album or app with coins. flag 1 = bought (the cost is
     * deducted and the purchase recorded; also for free or already bought items, at no cost),
     * 0 = too few coins, 2 = unknown user or item.
     */
    private static Object consume(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        Catalog.Item it = cat().item(r.i("vid", 0));
        if (u == null || it == null) {
            return obj("flag", 2, "message", u == null ? "用户不存在" : "没有这个内容");
        }
        if (st().mayPlay(u, it)) {
            return obj("flag", 1, "virm", u.coins, "vir", u.coins, "cost", 0, "days", st().daysLeft(u, it.id));
        }
        if (u.coins < it.cost) {
            return obj("flag", 0, "virm", u.coins, "vir", u.coins, "cost", it.cost, "message", "糖果币不足");
        }
        u.coins -= it.cost;
        u.purchases.put(it.id, st().today());
        return obj("flag", 1, "virm", u.coins, "vir", u.coins, "cost", it.cost, "days", st().daysLeft(u, it.id));
    }
}
