// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Lesson plans (one plan per user per day, whichever version edits it), plays and what follows
// from them: watch history, the last watched episode, growth values per category, play counts
// (the hot list), and version B's player reports.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pages;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlanHandlers {

    static final int MAX_LESSONS = 10;
    static final int HISTORY_PAGE = 13;

    private PlanHandlers() {
    }

    private static Store st() {
        return StubServer.store;
    }

    static void register() {
        route(PlanHandlers::lessonList, "getLessonList");
        route(PlanHandlers::todayLessons, "getLessons");
        route(PlanHandlers::addLesson, "addMyLessons");
        route(PlanHandlers::replaceLesson, "updateMyLessons");
        route(PlanHandlers::deleteLesson, "delMyLessons");
        route(PlanHandlers::saveDay, "setMyLessons");
        route(PlanHandlers::lessonWatched, "updateLessons");
        route(PlanHandlers::playHistory, "setPlayHistory");
        route(PlanHandlers::setHistory, "setHistory");
        route(PlanHandlers::position, "recordUserMovePlay");
        route(PlanHandlers::lastWatched, "getTVUserPlayHistory");
        route(PlanHandlers::history, "getHistoryList");
        route(PlanHandlers::growth, "getProperty");
        route(PlanHandlers::statistics, "PlayStatistics");
        route(r -> counter(r, "halfHour"), "playMoveHalfHour");
        route(r -> counter(r, "onlineHour"), "onLineOneHour");
        route(r -> counter(r, "freePlay"), "freeRecord");
    }

    // ---------------------------------------------------------------- lesson plans

    private static Map<String, Object> lessonJson(Store.Lesson l) {
        return obj("id", "" + l.id, "url", l.url, "pic", l.pic, "aid", "" + l.aid, "cid", "" + l.cid,
                "vid", "" + l.vid, "vname", l.vname);
    }

    /** getLessonList/uid: a JSON array for tomorrow, the day after and the third day: [{err, list}]; err 0 = empty day. */
    private static Object lessonList(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> days = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            LocalDate d = st().today().plusDays(i);
            List<Object> list = new ArrayList<>();
            if (u != null) {
                for (Store.Lesson l : st().plan(u, d)) {
                    list.add(lessonJson(l));
                }
            }
            days.add(obj("err", list.isEmpty() ? 0 : 1, "t", Store.midnight(d), "list", list));
        }
        return days;
    }

    /** getLessons/uid: today's plan, without the lessons already watched: {list[{id, vname, vid, cid, pic, url, aid}]}. */
    private static Object todayLessons(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            for (Store.Lesson l : st().plan(u, st().today())) {
                if (!l.done) {
                    list.add(lessonJson(l));
                }
            }
        }
        return obj("flag", u == null ? 0 : 1, "list", list);
    }

    /** addMyLessons/uid/vid/t (t = the day's midnight, seconds): {flag 1, id}; 0 when present already or full. */
    private static Object addLesson(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0, "message", "用户不存在");
        }
        List<Store.Lesson> day = st().plan(u, Store.dayOf(r.l("t", st().now())));
        int vid = r.i("vid", 0);
        for (Store.Lesson l : day) {
            if (l.vid == vid) {
                return obj("flag", 0, "message", "该视频已经存在");
            }
        }
        if (day.size() >= MAX_LESSONS) {
            return obj("flag", 0, "message", "课程已满");
        }
        Store.Lesson l = st().lesson(u, vid);
        if (l == null) {
            return obj("flag", 0, "message", "没有这个视频");
        }
        day.add(l);
        return obj("flag", 1, "id", l.id);
    }

    /** updateMyLessons/uid/id/vid/t: the slot id now holds vid; {flag}. */
    private static Object replaceLesson(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        int id = r.i("id", 0);
        int vid = r.i("vid", 0);
        if (u == null) {
            return obj("flag", 0, "message", "用户不存在");
        }
        for (List<Store.Lesson> day : u.plans.values()) {
            for (int i = 0; i < day.size(); i++) {
                if (day.get(i).id != id) {
                    continue;
                }
                for (Store.Lesson other : day) {
                    if (other.vid == vid && other.id != id) {
                        return obj("flag", 0, "message", "该视频已经存在");
                    }
                }
                Store.Lesson l = st().lesson(u, vid);
                if (l == null) {
                    return obj("flag", 0, "message", "没有这个视频");
                }
                l.id = id;
                day.set(i, l);
                return obj("flag", 1, "id", id);
            }
        }
        return obj("flag", 0, "message", "没有这个课程");
    }

    /** delMyLessons/id: {flag 1} when the slot existed. */
    private static Object deleteLesson(StubServer.Req r) {
        int id = r.i("id", 0);
        for (Store.User u : st().users.values()) {
            for (List<Store.Lesson> day : u.plans.values()) {
                if (day.removeIf(l -> l.id == id)) {
                    return obj("flag", 1);
                }
            }
        }
        return obj("flag", 0, "message", "没有这个课程");
    }

    /** POST setMyLessons (uid, t, list = {"list":[{cid, vname, vid, url, pic}]}): the day's plan becomes that list. */
    private static Object saveDay(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0, "message", "用户不存在");
        }
        JsonArray arr;
        try {
            JsonElement e = JsonParser.parseString(r.s("list"));
            arr = e.isJsonArray() ? e.getAsJsonArray() : e.getAsJsonObject().getAsJsonArray("list");
        } catch (RuntimeException e) {
            return obj("flag", 0, "message", "list 无效");
        }
        List<Store.Lesson> day = st().plan(u, Store.dayOf(r.l("t", st().now())));
        day.clear();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : arr == null ? new JsonArray() : arr) {
            JsonObject o = e.getAsJsonObject();
            int vid = intOf(o, "vid");
            if (!seen.add(vid) || day.size() >= MAX_LESSONS) {
                continue;
            }
            Store.Lesson l = st().lesson(u, vid);
            if (l == null) {
                l = st().newLesson();
                l.vid = vid;
                l.cid = intOf(o, "cid");
                l.vname = strOf(o, "vname");
                l.pic = strOf(o, "pic");
                l.url = strOf(o, "url");
            }
            day.add(l);
        }
        return obj("flag", 1, "num", day.size());
    }

    /** updateLessons/uid/vid: today's lesson vid is watched (it leaves getLessons); {flag}. */
    private static Object lessonWatched(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        int vid = r.i("vid", 0);
        boolean found = false;
        if (u != null) {
            for (Store.Lesson l : st().plan(u, st().today())) {
                if (l.vid == vid && !l.done) {
                    l.done = true;
                    found = true;
                }
            }
        }
        return obj("flag", found ? 1 : 0);
    }

    // ---------------------------------------------------------------- plays

    /** setPlayHistory/uid/vid/vname/cid/aid/pic/url/pTime ("@" stands for "/" in pic and url). */
    private static Object playHistory(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        long t = r.l("pTime", 0);
        Store.Play p = st().recordPlay(u, r.i("vid", 0), t > 0 ? (t > 100_000_000_000L ? t / 1000 : t) : st().now());
        if (!r.s("vname").isEmpty()) {
            p.title = r.s("vname");
        }
        if (p.cid == 0) {
            p.cid = r.i("cid", 0);
        }
        if (p.pic.isEmpty()) {
            p.pic = r.s("pic").replace('@', '/');
            p.url = r.s("url").replace('@', '/');
        }
        return obj("flag", u == null ? 0 : 1);
    }

    /** setHistory/uid/vid (version B's player). */
    private static Object setHistory(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        st().recordPlay(u, r.i("vid", 0), st().now());
        return obj("flag", u == null ? 0 : 1);
    }

    /** recordUserMovePlay/uid/vid/sid/recordTime: where the episode was left. */
    private static Object position(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0);
        }
        int vid = r.i("vid", 0);
        Store.Play last = null;
        for (Store.Play p : u.plays) {
            if (p.vid == vid) {
                last = p;
            }
        }
        if (last == null) {
            last = st().recordPlay(u, vid, st().now());
        }
        last.recordTime = r.i("recordTime", 0);
        if (last.sid == 0) {
            last.sid = r.i("sid", 0);
        }
        return obj("flag", 1, "recordTime", last.recordTime);
    }

    /**
     * getTVUserPlayHistory/uid/p: the episodes watched, latest first, one per vid, 10 a page:
     * {flag (1 = some), totalPage, list[{vid, sid, pic, addTime, recordTime, url, title, sInfo, sTitle, sPic, cost}]}.
     */
    private static Object lastWatched(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> all = new ArrayList<>();
        if (u != null) {
            Set<Integer> seen = new HashSet<>();
            List<Store.Play> plays = new ArrayList<>(u.plays);
            Collections.reverse(plays);
            for (Store.Play p : plays) {
                Catalog.Item album = StubServer.catalog.item(p.sid);
                if (album == null || !album.isAlbum() || !seen.add(p.vid)) {
                    continue;
                }
                all.add(obj("vid", p.vid, "sid", p.sid, "pic", p.pic, "addTime", p.t, "recordTime", p.recordTime,
                        "url", p.url, "title", p.title, "sInfo", album.info, "sTitle", album.title, "sPic", album.pic,
                        "cost", album.cost));
            }
        }
        return obj("flag", all.isEmpty() ? 0 : 1, "totalPage", pages(all.size(), 10), "list", page(all, r.page(), 10));
    }

    /** getHistoryList/uid/start/end/p: plays with start ≤ t ≤ end, latest first, 13 a page: {total (pages), list[{cid, t, title}]}. */
    private static Object history(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        long start = r.l("start", 0);
        long end = r.l("end", Long.MAX_VALUE);
        List<Object> all = new ArrayList<>();
        if (u != null) {
            for (int i = u.plays.size() - 1; i >= 0; i--) {
                Store.Play p = u.plays.get(i);
                if (p.t >= start && p.t <= end) {
                    all.add(obj("cid", "" + p.cid, "t", "" + p.t, "title", p.title, "vid", "" + p.vid));
                }
            }
        }
        return obj("total", "" + pages(all.size(), HISTORY_PAGE), "count", all.size(), "list", page(all, r.page(), HISTORY_PAGE));
    }

    /** getProperty/uid: plays per category as growth values: {list[{society, music, sports, article, encyc, math, art, space}]}. */
    private static Object growth(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        int[] n = new int[9];
        if (u != null) {
            for (Store.Play p : u.plays) {
                if (p.cid >= 1 && p.cid <= 8) {
                    n[p.cid]++;
                }
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("society", n[3]);
        v.put("music", n[8]);
        v.put("sports", n[4]);
        v.put("article", n[1]);
        v.put("encyc", n[5]);
        v.put("math", n[2]);
        v.put("art", n[6]);
        v.put("space", n[7]);
        return obj("flag", 1, "list", List.of(v));
    }

    /** PlayStatistics/vid (version B, counted once a video is nearly over). */
    private static Object statistics(StubServer.Req r) {
        int n = st().statistics.merge(r.i("vid", 0), 1, Integer::sum);
        return obj("flag", 1, "num", n);
    }

    /** playMoveHalfHour / onLineOneHour / freeRecord (uid): counted per user per day; {flag, num}. */
    private static Object counter(StubServer.Req r, String what) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0, "num", 0);
        }
        return obj("flag", 1, "num", st().bumpDaily(u, what, 1));
    }

    private static int intOf(JsonObject o, String k) {
        try {
            return o.has(k) ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String strOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
