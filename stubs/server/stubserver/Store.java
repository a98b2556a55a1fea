// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// The state in memory: users (keyed by id, TV id and phone) with their score, coins, VIP expiry,
// sign-in count, sweets and ingredients, purchases, lesson plans, plays and orders; global play
// counts; payment orders; SMS codes; and the server's clock (today can be moved forward by tests).
// All access happens under StubServer.LOCK.
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {

    static final class User {
        int id;
        String tvId = "";
        String phone = "";
        String password = "";
        String name = "";
        /** "1" boy, "0" girl */
        String sex = "1";
        LocalDate birth;
        String pro = "";
        String city = "";
        int score;
        int coins;
        /** VIP expiry, epoch seconds (0 = never VIP) */
        long vipUntil;
        /** MD5 of the parent password, "" when none is set */
        String parentPwd = "";
        String pic = "0";
        long created;
        LocalDate lastSign;
        int signCount;
        /** ingredients collected so far (picks the next ones) */
        int collected;
        /** sweets (wx…yd) and ingredients (kkf…rhj) by code */
        final Map<String, Integer> goods = new HashMap<>();
        /** bought item id → day of purchase */
        final Map<Integer, LocalDate> purchases = new HashMap<>();
        /** lesson plan per day */
        final Map<LocalDate, List<Lesson>> plans = new TreeMap<>();
        final List<Play> plays = new ArrayList<>();
        final List<ScoreLine> scoreLog = new ArrayList<>();
        final List<ShopOrder> shopOrders = new ArrayList<>();
        final List<Exchange> exchanges = new ArrayList<>();
        /** per-day counters (sweets collected, half hours, online hours, free plays) */
        final Map<String, Integer> daily = new HashMap<>();
        /** yearly one-off gifts already given ("birthday2025", "new2025") */
        final List<String> giftsGiven = new ArrayList<>();

        int goods(String code) {
            return goods.getOrDefault(code, 0);
        }

        void addGoods(String code, int n) {
            goods.put(code, goods(code) + n);
        }

        void addScore(int delta, String type, long t) {
            score += delta;
            ScoreLine l = new ScoreLine();
            l.t = t;
            l.type = type;
            l.score = delta;
            scoreLog.add(l);
        }
    }

    static final class Lesson {
        int id;
        int vid;
        int cid;
        int aid;
        String vname = "";
        String pic = "";
        String url = "";
        boolean done;
    }

    static final class Play {
        long t;
        int vid;
        int cid;
        int sid;
        String title = "";
        String pic = "";
        String url = "";
        int recordTime;
    }

    static final class ScoreLine {
        long t;
        String type;
        int score;
    }

    static final class ShopOrder {
        String order;
        String qcode;
        int giftId;
        String giftName;
        String pic;
        int price;
        String name;
        String tel;
        String address;
        long t;
        LocalDate day;
    }

    static final class Exchange {
        long t;
        Catalog.StoreItem item;
    }

    /** A payment order: coins (recharge) or a VIP plan. Paid only through /stub/pay. */
    static final class PayOrder {
        String no;
        String kind;
        int uid;
        int coins;
        int money;
        int months;
        boolean paid;
        long t;
    }

    final Catalog cat;
    int dayOffset;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    /** plays per catalog item (the hot list) */
    final Map<Integer, Integer> playCounts = new HashMap<>();
    /** version B's PlayStatistics counts per vid */
    final Map<Integer, Integer> statistics = new HashMap<>();
    private int nextUser = 10001;
    private int nextLesson = 1;
    private int nextShopOrder = 1;

    Store(Catalog cat) {
        this.cat = cat;
    }

    // ---------------------------------------------------------------- clock

    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    /** Now, in epoch seconds, on the server's (possibly moved) clock. */
    long now() {
        return Instant.now().getEpochSecond() + dayOffset * 86400L;
    }

    static LocalDate dayOf(long epochSeconds) {
        if (epochSeconds > 100_000_000_000L) {
            epochSeconds /= 1000; // milliseconds
        }
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long midnight(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    // ---------------------------------------------------------------- users

    User user(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User byTv(String tvId) {
        if (tvId == null || tvId.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (tvId.equals(u.tvId)) {
                return u;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User create() {
        User u = new User();
        u.id = nextUser++;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    boolean isBirthday(User u) {
        if (u == null || u.birth == null) {
            return false;
        }
        LocalDate t = today();
        MonthDay b = MonthDay.from(u.birth);
        if (b.getMonthValue() == 2 && b.getDayOfMonth() == 29 && !t.isLeapYear()) {
            b = MonthDay.of(2, 28);
        }
        return MonthDay.from(t).equals(b);
    }

    /**
     * Today's sign-in: the consecutive-day count, grown by one on a new day after yesterday's
     * sign-in, back to 1 after a missed day; -1 when this user has already signed in today.
     */
    int signIn(User u) {
        LocalDate d = today();
        if (d.equals(u.lastSign)) {
            return -1;
        }
        u.signCount = u.lastSign != null && u.lastSign.plusDays(1).equals(d) ? u.signCount + 1 : 1;
        u.lastSign = d;
        return u.signCount;
    }

    int daily(User u, String what) {
        return u.daily.getOrDefault(today() + what, 0);
    }

    int bumpDaily(User u, String what, int by) {
        int n = daily(u, what) + by;
        u.daily.put(today() + what, n);
        return n;
    }

    // ---------------------------------------------------------------- purchases

    /** Days left on a purchase (bought items play for 30 days), 0 when not bought or expired. */
    int daysLeft(User u, int itemId) {
        LocalDate d = u == null ? null : u.purchases.get(itemId);
        if (d == null) {
            return 0;
        }
        long used = today().toEpochDay() - d.toEpochDay();
        return (int) Math.max(0, Math.min(30, 30 - used));
    }

    boolean mayPlay(User u, Catalog.Item it) {
        return it.cost <= 0 || daysLeft(u, it.id) > 0;
    }

    boolean isVip(User u) {
        return u != null && u.vipUntil > now();
    }

    // ---------------------------------------------------------------- plans

    List<Lesson> plan(User u, LocalDate d) {
        return u.plans.computeIfAbsent(d, k -> new ArrayList<>());
    }

    Lesson lesson(User u, int vid) {
        Catalog.Playable p = cat.resolve(vid);
        if (p == null) {
            return null;
        }
        Lesson l = new Lesson();
        l.id = nextLesson++;
        l.vid = vid;
        l.cid = p.cid;
        l.aid = p.sid;
        l.vname = p.title;
        l.pic = p.pic;
        l.url = p.url;
        return l;
    }

    Lesson newLesson() {
        Lesson l = new Lesson();
        l.id = nextLesson++;
        return l;
    }

    // ---------------------------------------------------------------- plays

    Play recordPlay(User u, int vid, long t) {
        Catalog.Playable p = cat.resolve(vid);
        Play play = new Play();
        play.t = t;
        play.vid = vid;
        if (p != null) {
            play.cid = p.cid;
            play.sid = p.sid;
            play.title = p.title;
            play.pic = p.pic;
            play.url = p.url;
            playCounts.merge(p.itemId, 1, Integer::sum);
        }
        if (u != null) {
            u.plays.add(play);
        }
        return play;
    }

    String nextShopOrderNo() {
        return String.format("SF%08d", nextShopOrder++);
    }
}
