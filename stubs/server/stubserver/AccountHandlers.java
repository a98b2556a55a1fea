// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Accounts: registration by TV id (versions A and C) and by phone (version B), the registration
// check, daily sign-in with the birthday flag, the profile/balance answer, phone login, password
// reset with SMS codes, the child profile, the parent password, random names and points.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountHandlers {

    private static final Random RANDOM = new Random();

    private AccountHandlers() {
    }

    private static Store st() {
        return StubServer.store;
    }

    static void register() {
        route(AccountHandlers::check, "checkPhoneReg", "checkRegist");
        route(AccountHandlers::registration, "regist", "phoneReg");
        route(r -> randomName(), "getRandName");
        route(AccountHandlers::getload, "getload");
        route(AccountHandlers::signOld, "sign");
        route(AccountHandlers::signBirth, "getSignBirth");
        route(AccountHandlers::profile, "getVirMoney");
        route(AccountHandlers::phoneLogin, "phoneLogin");
        route(AccountHandlers::rePassword, "phoneRePassword");
        route(AccountHandlers::smsCode, "message/test.php");
        route(AccountHandlers::babyInfo, "phoneBabyInfo");
        route(AccountHandlers::parentPwd, "setParentPWD");
        route(AccountHandlers::score, "getScore");
        route(AccountHandlers::scoreList, "getUserScoreList");
    }

    // ---------------------------------------------------------------- registration

    /** checkPhoneReg/phone/&lt;x&gt; (version A passes the TV id) and checkRegist/tvId/&lt;x&gt;. */
    private static Object check(StubServer.Req r) {
        String key = r.s("phone").isEmpty() ? r.s("tvId") : r.s("phone");
        Store.User u = st().byTv(key);
        if (u == null) {
            u = st().byPhone(key);
        }
        if (u == null) {
            return obj("flag", "0", "message", "未注册");
        }
        return obj("flag", "1", "info", obj("id", "" + u.id, "name", u.name, "birth", birthText(u.birth),
                "pass", u.parentPwd, "sex", u.sex, "virm", "" + u.coins, "score", "" + u.score, "phone", u.phone));
    }

    /**
     * regist / phoneReg. With a phone (version B: phone, password, app, qudao, pro, city) a phone
     * account; otherwise the child form (nick, sex, year, mon, day, app, pro, city, tvId, q) of
     * versions A and C, keyed by the TV id (the same TV registering again updates its child).
     */
    private static Object registration(StubServer.Req r) {
        if (!r.s("phone").isEmpty() && r.s("tvId").isEmpty()) {
            return phoneRegistration(r);
        }
        String nick = r.s("nick");
        String tvId = r.s("tvId");
        LocalDate birth = date(r.s("year"), r.s("mon"), r.s("day"));
        if (nick.isEmpty() || tvId.isEmpty() || birth == null || birth.isAfter(st().today())) {
            return obj("flag", 0, "id", 0, "message", nick.isEmpty() ? "昵称为空" : tvId.isEmpty() ? "缺少tvId" : "生日无效");
        }
        Store.User u = st().byTv(tvId);
        if (u == null) {
            u = st().create();
            u.tvId = tvId;
        }
        u.name = nick;
        u.sex = "0".equals(r.s("sex")) ? "0" : "1";
        u.birth = birth;
        u.pro = r.s("pro");
        u.city = r.s("city");
        return obj("flag", 1, "id", u.id);
    }

    private static Object phoneRegistration(StubServer.Req r) {
        String phone = r.s("phone");
        String pwd = r.s("password");
        String problem = null;
        if (!phone.matches("\\d{11}")) {
            problem = "手机号格式不正确";
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            problem = "密码长度应为6~12位";
        } else if (st().byPhone(phone) != null) {
            problem = "该手机号已注册";
        }
        if (problem != null) {
            return obj("sign", "0", "massage", problem, "message", problem);
        }
        Store.User u = st().create();
        u.phone = phone;
        u.password = pwd;
        u.name = "宝贝" + phone.substring(7);
        u.pro = r.s("pro");
        u.city = r.s("city");
        return obj("uid", "" + u.id, "phone", phone);
    }

    /** A fresh name of 5 to 7 characters, e.g. "快乐的小熊猫" (plain text). */
    private static String randomName() {
        Map<String, List<String>> n = StubServer.catalog.names;
        List<String> a = n.getOrDefault("adj", List.of("快乐"));
        List<String> b = n.getOrDefault("animal", List.of("小熊猫"));
        return a.get(RANDOM.nextInt(a.size())) + "的" + b.get(RANDOM.nextInt(b.size()));
    }

    // ---------------------------------------------------------------- daily sign-in

    /**
     * getload/uid/uname/app (version A): num = today's consecutive sign-in count (-1 when already
     * signed today), list.birth = 5 on the child's birthday (the bonus), list.virm/score as text,
     * list.EmptyCategry. The first sign-in of a day credits the 7/14/21/28-day reward and the
     * birthday bonus; the score returned is the one before them (the app adds them itself).
     */
    private static Object getload(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<String> empty = StubServer.catalog.emptyCategories();
        if (u == null) {
            return obj("num", 0, "flag", 0, "list", obj("birth", 0, "virm", "0", "score", "0", "EmptyCategry", empty));
        }
        int before = u.score;
        int num = st().signIn(u);
        boolean bday = st().isBirthday(u);
        if (num > 0) {
            if (num % 7 == 0 && num <= 28) {
                u.addScore(num / 7 * 5, "连续签到" + num + "天", st().now());
            }
            if (bday) {
                u.addScore(5, "生日奖励", st().now());
            }
        }
        return obj("num", num, "flag", 1, "list", obj("birth", bday ? 5 : 0, "virm", "" + u.coins,
                "score", "" + (num > 0 ? before : u.score), "EmptyCategry", empty));
    }

    /** sign/uid/uname (version C): {num}; the 7/14/21/28-day reward is in coins there. */
    private static Object signOld(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("num", 0, "flag", 0);
        }
        int num = st().signIn(u);
        if (num > 0 && num % 7 == 0 && num <= 28) {
            u.coins += num / 7 * 5;
        }
        return obj("num", num, "flag", 1, "virm", u.coins);
    }

    /**
     * getSignBirth/uid/uname (version B): {num, list{birth: 1 on the birthday}}; the first
     * sign-in of a day credits every 7th day (num/7)*5 points (doubled on the birthday) and 5
     * points on the birthday.
     */
    private static Object signBirth(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("num", 0, "flag", 0, "list", obj("birth", 0));
        }
        int num = st().signIn(u);
        boolean bday = st().isBirthday(u);
        if (num > 0) {
            if (num % 7 == 0) {
                u.addScore(num / 7 * 5 * (bday ? 2 : 1), "连续签到" + num + "天", st().now());
            }
            if (bday) {
                u.addScore(5, "生日奖励", st().now());
            }
        }
        return obj("num", num, "flag", 1, "score", u.score, "list", obj("birth", bday ? 1 : 0));
    }

    // ---------------------------------------------------------------- profile and phone accounts

    /**
     * getVirMoney/uid: the balance under both names (vir for version B and A's recharge page,
     * virm), the VIP expiry (vip, epoch seconds, 0 = not VIP) and the account centre's fields.
     */
    private static Object profile(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0, "vir", 0, "virm", 0, "vip", 0, "message", "用户不存在");
        }
        boolean vip = st().isVip(u);
        return obj("cTime", (int) u.created, "pass", u.parentPwd, "vir", u.coins, "score", u.score, "id", u.id,
                "birth", u.birth == null ? 0 : (int) Store.midnight(u.birth), "name", u.name,
                "sex", "0".equals(u.sex) ? 0 : 1, "phone", u.phone, "pic", u.pic,
                "vip", vip ? u.vipUntil : 0L, "vipflag", vip ? 1 : 0, "virm", u.coins, "flag", 1);
    }

    /** phoneLogin/phone/password: sign "1" with the account, "0" for a wrong phone or password. */
    private static Object phoneLogin(StubServer.Req r) {
        Store.User u = st().byPhone(r.s("phone"));
        if (u == null || !u.password.equals(r.s("password"))) {
            return obj("sign", "0", "message", u == null ? "该手机号未注册" : "密码错误");
        }
        return obj("sign", "1", "uid", u.id, "name", u.name, "sex", "0".equals(u.sex) ? 0 : 1,
                "score", u.score, "vir", u.coins, "phone", u.phone);
    }

    /**
     * phoneRePassword/phone/password: needs a code sent to that phone first (message/test.php);
     * an unknown phone or a missing code answers {message} without "sign", which the app shows.
     */
    private static Object rePassword(StubServer.Req r) {
        String phone = r.s("phone");
        String pwd = r.s("password");
        Store.User u = st().byPhone(phone);
        if (u == null) {
            return obj("message", "该手机号未注册");
        }
        if (!st().smsCodes.containsKey(phone)) {
            return obj("message", "请先获取验证码");
        }
        if (pwd.length() < 6 || pwd.length() > 12) {
            return obj("sign", "0", "message", "密码长度应为6~12位");
        }
        u.password = pwd;
        st().smsCodes.remove(phone);
        return obj("sign", "1");
    }

    /** /message/test.php?mobiles=&lt;phone&gt;: a new 6-digit code, kept per phone and returned. */
    static Object smsCode(StubServer.Req r) {
        String phone = r.s("mobiles");
        if (!phone.matches("\\d{11}")) {
            return obj("code", "", "message", "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st().smsCodes.put(phone, code);
        return obj("code", code, "mobiles", phone);
    }

    /** POST phoneBabyInfo (uid, name, sex "1"/"0", birth yyyyMMdd): {sign}. */
    private static Object babyInfo(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        String b = r.s("birth").replace("-", "");
        LocalDate birth = b.matches("\\d{8}") ? date(b.substring(0, 4), b.substring(4, 6), b.substring(6)) : null;
        if (u == null || r.s("name").isEmpty() || birth == null) {
            return obj("sign", "0", "message", u == null ? "用户不存在" : "信息不完整");
        }
        u.name = r.s("name");
        u.sex = "0".equals(r.s("sex")) ? "0" : "1";
        u.birth = birth;
        return obj("sign", "1");
    }

    /** setParentPWD/uid/pwd: plain "1" when stored (as MD5), "0" otherwise. */
    private static Object parentPwd(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        String pwd = r.s("pwd");
        if (u == null || pwd.length() < 6 || pwd.length() > 12) {
            return "0";
        }
        u.parentPwd = md5(pwd);
        return "1";
    }

    // ---------------------------------------------------------------- points

    /** getScore/uid/flag/birth: +1 point for a finished video, +2 on the birthday; {flag, score}. */
    private static Object score(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        if (u == null) {
            return obj("flag", 0, "score", 0);
        }
        int add = st().isBirthday(u) ? 2 : 1;
        u.addScore(add, "2".equals(r.s("flag")) ? "完成今日课程" : "观看视频", st().now());
        return obj("flag", 1, "score", u.score, "add", add);
    }

    /** getUserScoreList/uid/p: newest first, 10 a page; total = the number of lines. */
    private static Object scoreList(StubServer.Req r) {
        Store.User u = st().user(r.s("uid"));
        List<Object> list = new ArrayList<>();
        if (u == null) {
            return obj("total", 0, "totalPage", 1, "list", list);
        }
        List<Store.ScoreLine> lines = new ArrayList<>(u.scoreLog);
        java.util.Collections.reverse(lines);
        for (Store.ScoreLine l : StubServer.page(lines, r.page(), 10)) {
            list.add(obj("addTime", l.t, "type", l.type, "score", l.score));
        }
        return obj("total", lines.size(), "totalPage", StubServer.pages(lines.size(), 10), "list", list);
    }

    // ---------------------------------------------------------------- helpers

    static String birthText(LocalDate d) {
        return d == null ? "" : d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    static LocalDate date(String y, String m, String d) {
        try {
            return LocalDate.of(Integer.parseInt(y.trim()), Integer.parseInt(m.trim()), Integer.parseInt(d.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
