/*
 * Robolectric tests that drive the account screens against a test server. Helpers create phone
 * accounts and read server state through its test endpoints; each test then builds an activity,
 * types into its fields, clicks, and asserts on texts, started intents, toasts and the static
 * Config fields. Network replies arrive asynchronously, so any check that depends on one goes
 * through TestSupport.waitFor. SMS codes are read from the server's request log, not from the UI.
 * Each test starts with TestSupport.newTv and a fresh phone number so accounts made by different
 * tests do not meet.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;
import com.telrono.ott.tgly.activity.BirthdayActivity;
import com.telrono.ott.tgly.childimformation.view.ChildImforActivity;
import com.telrono.ott.tgly.myscore.view.MyScoreActivity;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.scorebill.view.ScoreBillActivity;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.tourislogin.view.BackPassw_Activity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.tourislogin.view.TouristActivity;
import com.telrono.ott.tgly.utils.UrlClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Version B's account: account centre, phone login, reset, registration, child profile, score. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Base of the server's test-only endpoints (clock, user lookup, credit, request log), kept
     * apart from TestSupport.ROOT, which serves the app's own API.
     */
    private static final String STUB = "http://www.kidtv-portal.example/stub/";

    /**
     * Builds an 11-digit number from "139" and the last eight digits of System.nanoTime,
     * zero-padded: a nanoTime ending in 00012345 gives 13900012345. Numbers differ between calls
     * only because the clock has moved.
     */
    private static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    /** A phone account with its child's profile, as another install of the app would have made. */
    private static int phoneUser(String phone, String name, String sex, LocalDate birth) {
        // Registers the phone with the fixed password abc123, which the login tests type back in.
        String body = http(TestSupport.ROOT + "phoneReg/phone/" + phone + "/password/abc123/app/2/qudao/2/pro/x/city/x");
        // Takes the digits out of "uid":"..." in the reply. If the pattern is absent, replaceAll
        // returns the whole body and parseInt throws, so the test fails at once.
        int uid = Integer.parseInt(body.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1"));
        // Birth is sent as yyyyMMdd, so 2020-03-15 becomes 20200315. Sex is sent as a raw code; in
        // accountCentre, "0" comes back as Config.SEX 女.
        TestSupport.post(TestSupport.ROOT + "phoneBabyInfo", "uid", "" + uid, "name", name, "sex", sex,
                "birth", birth.toString().replace("-", ""));
        return uid;
    }

    /** The server's day (tests may move its clock). */
    private static LocalDate today() {
        // days=0 leaves the server clock where it is and only reads its date. Birthdays are
        // therefore computed from the server's day, not the day on the machine running the tests.
        return LocalDate.parse(http(STUB + "clock?days=0").replaceAll(".*\"today\":\"([-\\d]+)\".*", "$1"));
    }

    private static String user(String key) {
        // Returns the server's record for the user matched by the query, such as phone=... or
        // uid=..., as raw JSON text.
        return http(STUB + "user?" + key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String started() {
        Intent it = nextStarted();
        // Null when nextStarted has no intent, so callers can compare the result directly with an
        // expected class name or with null.
        return it == null ? null : it.getComponent().getClassName();
    }

    /** The codes the server sent to this phone, oldest first (the app receives each in the answer). */
    private static List<String> smsCodes(String phone) {
        // One match per log line, since . does not cross newlines; only lines naming this phone
        // count. If a line holds more than one code, the greedy .* keeps the last.
        Matcher m = Pattern.compile("mobiles=" + phone + " .*\"code\":\"(\\d+)\"").matcher(http(STUB + "log"));
        List<String> codes = new ArrayList<>();
        while (m.find()) {
            codes.add(m.group(1));
        }
        return codes;
    }

    /** Asks for a code by SMS; returns it once the server has sent it. */
    private static String smsCode(Activity a, int button, String phone) {
        // Counting first makes the new code the one at index before: with two earlier codes for
        // this phone, the third (index 2) is returned.
        int before = smsCodes(phone).size();
        click(a, button);
        // The code is sent asynchronously, so the log is polled until it holds one more entry.
        waitFor(() -> smsCodes(phone).size() > before);
        return smsCodes(phone).get(before);
    }

    /** Clicks until the screen shows what it checks once the code the server sent back has arrived. */
    private static void clickUntil(Activity a, int button, BooleanSupplier shown) {
        // The click sits inside the polled condition, so the button is pressed again on every poll
        // and the condition is checked right after each press.
        waitFor(() -> {
            click(a, button);
            return shown.getAsBoolean();
        });
    }

    @Test
    public void accountCentre() {
        TestSupport.newTv("acc");
        int uid = phoneUser(newPhone(), "小兔子乖乖", "0", LocalDate.of(2020, 3, 15));
        // Seeds 12 points and a play record at 125 s of video 200203 in series 2002; the screen
        // shows these as the balance and the history tile.
        http(STUB + "credit?uid=" + uid + "&score=12");
        http(TestSupport.ROOT + "recordUserMovePlay/uid/" + uid + "/vid/200203/sid/2002/recordTime/125");
        // The account screen takes the user from Config.UID, so the id must be set before the
        // activity is built.
        Config.UID = uid;
        ActivityController<AccountLoginActivity> c = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountLoginActivity acc = c.get();
        // The history text loads asynchronously; the asserts below rely on the profile and balance
        // being loaded by the time it shows.
        waitFor(() -> text(acc, R.id.acclog_his_name).contains("观看到"));
        assertEquals("小兔子乖乖", text(acc, R.id.acclog_name));
        assertEquals("已登录", text(acc, R.id.acclog_info));
        assertEquals("退出登录", text(acc, R.id.bt_acclog_login));
        assertEquals("您现在还不是VIP", text(acc, R.id.imagetext01));
        assertEquals("积分余额：12", text(acc, R.id.imagetext02));
        assertEquals("小兔子乖乖\n生日：2020年03月15日", text(acc, R.id.imagetext03));
        assertEquals("数字王国\n观看到：数字王国 第3集", text(acc, R.id.acclog_his_name));
        assertEquals("女", Config.SEX);
        assertEquals(12, Config.SCORE);

        click(acc, R.id.acclog_re02);
        // Tile re02 opens the watched series, with cid 2002 taken from the seeded play record.
        Intent series = nextStarted();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(2002, series.getIntExtra("cid", 0));
        assertEquals(30, series.getIntExtra("cost", 0));
        assertEquals("数字王国", series.getStringExtra("title"));
        click(acc, R.id.viewimg01);
        assertEquals(PayActivity.class.getName(), started());
        click(acc, R.id.viewimg02);
        // Only the extra is checked here; the same pic value "0" is what myScore passes to
        // MyScoreActivity.
        assertEquals("0", nextStarted().getStringExtra("pic"));
        click(acc, R.id.viewimg03);
        Intent child = nextStarted();
        assertEquals(ChildImforActivity.class.getName(), child.getComponent().getClassName());
        // The birthday is passed as an int extra holding epoch seconds of local midnight, so the
        // expected value is built with the system zone.
        assertEquals(LocalDate.of(2020, 3, 15).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                child.getIntExtra("birth", 0));

        // Logout: back to the guest account; the tiles then lead to the login screen.
        click(acc, R.id.bt_acclog_login);
        // Logout puts the shared tourist id both in Config and in the userinfo preferences.
        assertEquals(UrlClass.TOURISTID, Config.UID);
        assertEquals(UrlClass.TOURISTID, acc.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("uid", 0));
        assertEquals("游客账户请注册", text(acc, R.id.acclog_name));
        assertEquals("请登录", text(acc, R.id.bt_acclog_login));
        click(acc, R.id.viewimg02);
        // As a guest, this tile starts no activity and shows a dialog instead.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(acc, R.id.bt_acclog_login);
        assertEquals(TourisLoginActivity.class.getName(), started());

        // Back from a login: the screen reloads the account.
        c.pause();
        // Setting the id between pause and resume acts like a login finished on another screen;
        // the reload in onResume has to pick it up.
        Config.UID = uid;
        c.resume();
        waitFor(() -> text(acc, R.id.acclog_name).equals("小兔子乖乖"));
        assertEquals("退出登录", text(acc, R.id.bt_acclog_login));
    }

    @Test
    public void phoneLoginOnBirthday() {
        TestSupport.newTv("bday");
        String phone = newPhone();
        // Born exactly five years before the server's day, so this login falls on the child's
        // birthday.
        int uid = phoneUser(phone, "小熊宝宝乖", "1", today().minusYears(5));
        Activity login = Robolectric.buildActivity(TourisLoginActivity.class).setup().get();
        type(login, R.id.put_num, phone);
        type(login, R.id.put_passw, "abc123");
        click(login, R.id.touris_login);
        // The toast confirms the login reply. The birthday screen is started later, so it is
        // polled for separately.
        waitFor(() -> "登陆成功".equals(lastToast()));
        Intent next = null;
        // Polls at most 50 times, 100 ms each. If no activity starts, next stays null and the
        // assert below throws.
        for (int i = 0; i < 50 && next == null; i++) {
            run(100);
            next = nextStarted();
        }
        assertEquals(BirthdayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("num", 0));
        assertEquals(uid, Config.UID);
        assertEquals("小熊宝宝乖", Config.NAME);
        // A birthday login leaves 5 points and ISBIRTH 2; in loginChecks the birthday is three
        // days off and ISBIRTH is 1.
        assertEquals(5, Config.SCORE);
        assertEquals(2, Config.ISBIRTH);
        assertEquals(phone, login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("phone", null));
    }

    @Test
    public void loginChecks() {
        TestSupport.newTv("login");
        String phone = newPhone();
        // Three days short of the fifth birthday, so this login is not on a birthday.
        int uid = phoneUser(phone, "小熊宝宝乖", "1", today().minusYears(5).minusDays(3));
        Activity login = Robolectric.buildActivity(TourisLoginActivity.class).setup().get();
        click(login, R.id.touris_login);
        assertEquals("请输入手机号", text(login, R.id.warning));
        // Dropping the first digit leaves 10 digits. While the password is still empty, the
        // password warning shows first, so that check comes before the phone-format check.
        type(login, R.id.put_num, phone.substring(1));
        click(login, R.id.touris_login);
        assertEquals("请输入密码", text(login, R.id.warning));
        type(login, R.id.put_passw, "abc123");
        click(login, R.id.touris_login);
        assertEquals("手机号或密码输入有误", text(login, R.id.warning));
        // Focus on an empty field clears the warning; then the server rejects the password.
        type(login, R.id.put_num, "");
        // Moving focus away and back makes the empty phone field gain focus, and that is what
        // clears the warning.
        login.findViewById(R.id.put_passw).requestFocus();
        login.findViewById(R.id.put_num).requestFocus();
        assertEquals("", text(login, R.id.warning));
        type(login, R.id.put_num, phone);
        // abc124 passes the local checks, so the same warning now comes from the server's reply,
        // and the screen stays open.
        type(login, R.id.put_passw, "abc124");
        click(login, R.id.touris_login);
        waitFor(() -> text(login, R.id.warning).equals("手机号或密码输入有误"));
        assertFalse(login.isFinishing());

        // Both starts are taken off the queue here, so the final assertNull sees only what the
        // last login starts.
        click(login, R.id.register);
        assertEquals(TouristActivity.class.getName(), started());
        click(login, R.id.passw_back);
        assertEquals(BackPassw_Activity.class.getName(), started());

        // No birthday: the login screen just closes.
        type(login, R.id.put_passw, "abc123");
        click(login, R.id.touris_login);
        waitFor(login::isFinishing);
        assertEquals(uid, Config.UID);
        assertEquals(1, Config.ISBIRTH);
        // An ordinary login starts no birthday screen.
        assertNull(nextStarted());
    }

    @Test
    public void passwordReset() {
        TestSupport.newTv("reset");
        String phone = newPhone();
        phoneUser(phone, "小熊宝宝乖", "1", LocalDate.of(2019, 1, 1));
        Activity back = Robolectric.buildActivity(BackPassw_Activity.class).setup().get();
        // substring(2) leaves nine digits, which are rejected before any code is requested.
        type(back, R.id.put_backnum, phone.substring(2));
        click(back, R.id.backpassw_getcode);
        assertEquals("您输入的手机号有误", text(back, R.id.backpassw_warning));
        TextView getcode = back.findViewById(R.id.backpassw_getcode);
        toNewPassword(back, phone);
        // Once a code has been requested, the button stays disabled while its countdown runs.
        assertFalse(getcode.isEnabled());
        type(back, R.id.put_backpassw, "12345");
        click(back, R.id.backpassw_bt);
        assertEquals("输入的密码请保持在6~12位之间", text(back, R.id.backpassw_warning2));
        type(back, R.id.put_backpassw, "newpass7");
        click(back, R.id.backpassw_bt);
        waitFor(back::isFinishing);
        assertEquals("密码更换成功，请重新登陆", lastToast());
        // The new password logs in through the API, whose reply carries sign 1.
        assertTrue(http(TestSupport.ROOT + "phoneLogin/phone/" + phone + "/password/newpass7").contains("\"sign\":\"1\""));
        // Running 60 s ends the countdown, so the button is enabled again with its first label.
        run(60000);
        assertEquals("获取验证码", getcode.getText().toString());
        assertTrue(getcode.isEnabled());

        // A phone without an account: the server's message is shown.
        Activity other = Robolectric.buildActivity(BackPassw_Activity.class).setup().get();
        // newPhone gives a number with no account. The code step still succeeds, and the server
        // refuses only at the final step.
        toNewPassword(other, newPhone());
        type(other, R.id.put_backpassw, "newpass7");
        click(other, R.id.backpassw_bt);
        waitFor(() -> text(other, R.id.backpassw_warning2).equals("该手机号未注册"));
        assertFalse(other.isFinishing());
    }

    /** Phone, code (a wrong one first), next: the new-password panel. */
    private static void toNewPassword(Activity back, String phone) {
        type(back, R.id.put_backnum, phone);
        String code = smsCode(back, R.id.backpassw_getcode, phone);
        // Picks a code that cannot equal the real one, so the mismatch warning is certain.
        type(back, R.id.put_backcode, code.equals("000000") ? "111111" : "000000");
        click(back, R.id.backpassw_next);
        assertEquals("您输入的手机号或验证码有误", text(back, R.id.backpassw_warning));
        type(back, R.id.put_backcode, code);
        // The panel backpassw2 becomes visible only after the server accepts the code, hence the
        // repeated clicks.
        clickUntil(back, R.id.backpassw_next, () -> back.findViewById(R.id.backpassw2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneRegistration() {
        TestSupport.newTv("preg");
        String phone = newPhone();
        Activity reg = Robolectric.buildActivity(TouristActivity.class).setup().get();
        type(reg, R.id.put_tourist_num, phone);
        String code = smsCode(reg, R.id.tourist_getcode, phone);
        type(reg, R.id.put_tourist_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.tourist_register);
        assertEquals("您输入的手机号或验证码有误", text(reg, R.id.tourist_warning));
        type(reg, R.id.put_tourist_code, code);
        type(reg, R.id.put_tourist_passw, "abc");
        clickUntil(reg, R.id.tourist_register, () -> "输入的密码请保持在6~12位之间".equals(text(reg, R.id.tourist_warning)));
        type(reg, R.id.put_tourist_passw, "abc123");
        click(reg, R.id.tourist_register);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", lastToast());
        // The server's record for this phone must carry the id the app stored in Config.UID when
        // registration succeeded.
        assertTrue(user("phone=" + phone).contains("\"id\":" + Config.UID + ","));

        // The same phone again: the server's reason is shown.
        Activity again = Robolectric.buildActivity(TouristActivity.class).setup().get();
        type(again, R.id.put_tourist_num, phone);
        type(again, R.id.put_tourist_code, smsCode(again, R.id.tourist_getcode, phone));
        type(again, R.id.put_tourist_passw, "abc123");
        // The server refuses a second registration of the same phone; its reason appears in the
        // warning field and the screen stays open.
        clickUntil(again, R.id.tourist_register, () -> text(again, R.id.tourist_warning).equals("该手机号已注册"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void childProfile() {
        TestSupport.newTv("child");
        int uid = phoneUser(newPhone(), "小兔子乖乖", "0", LocalDate.of(2020, 3, 15));
        // The form is filled from Config, so these values are set before the activity is built;
        // SEX 女 is what checks the girl button.
        Config.UID = uid;
        Config.NAME = "小兔子乖乖";
        Config.SEX = "女";
        Activity child = Robolectric.buildActivity(ChildImforActivity.class).setup().get();
        assertEquals("小兔子乖乖", text(child, R.id.imfor_name_edit));
        assertTrue(((android.widget.RadioButton) child.findViewById(R.id.bt_imfor_girl)).isChecked());
        click(child, R.id.bt_imfor_save);
        // Saving with the birthday still empty is rejected with a warning.
        assertEquals("请填写宝宝生日", text(child, R.id.imfor_warning));

        click(child, R.id.imfor_birth_text);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each picker column is focused in turn and stepped with D-pad keys. Centre then closes
        // the dialog and writes the picked date into the field.
        key(d, KeyEvent.KEYCODE_DPAD_DOWN, 2);
        d.findViewById(R.id.picker2).requestFocus();
        key(d, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        d.findViewById(R.id.picker3).requestFocus();
        key(d, KeyEvent.KEYCODE_DPAD_UP, 1);
        key(d, KeyEvent.KEYCODE_DPAD_CENTER, 1);
        assertFalse(d.isShowing());
        assertEquals("2015年2月28日", text(child, R.id.imfor_birth_text));

        type(child, R.id.imfor_name_edit, "小兔");
        click(child, R.id.bt_imfor_save);
        // Two characters fall below the 3-to-8 limit.
        assertEquals("昵称应控制在3~8个汉字之间", text(child, R.id.imfor_warning));
        type(child, R.id.imfor_name_edit, "小白兔乖乖");
        click(child, R.id.bt_imfor_save);
        waitFor(child::isFinishing);
        assertEquals("信息保存成功", lastToast());
        String u = user("uid=" + uid);
        // The server stores the birthday as year-month-day without zero padding and keeps sex as
        // 0, while Config.SEX stays 女.
        assertTrue(u, u.contains("\"name\":\"小白兔乖乖\",\"sex\":\"0\",\"birth\":\"2015-2-28\""));
        assertEquals("女", Config.SEX);

        Activity again = Robolectric.buildActivity(ChildImforActivity.class).setup().get();
        // Cancel returns to the account centre and finishes this screen.
        click(again, R.id.bt_imfor_cancel);
        assertEquals(AccountLoginActivity.class.getName(), started());
        assertTrue(again.isFinishing());
    }

    private static void key(Dialog d, int code, int times) {
        // Sends one down and one up event per press, then runs 300 ms before the next press.
        for (int i = 0; i < times; i++) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            run(300);
        }
    }

    @Test
    public void myScore() {
        TestSupport.newTv("score");
        // MyScoreActivity is filled from Config and the pic extra, so no server account is created
        // for this test.
        Config.NAME = "小熊宝宝乖";
        Config.SCORE = 35;
        Config.NUM = 4;
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class).putExtra("pic", "0");
        Activity my = Robolectric.buildActivity(MyScoreActivity.class, it).setup().get();
        assertEquals("小熊宝宝乖", text(my, R.id.myscore_name));
        assertEquals("35积分", text(my, R.id.myscore_score));
        assertEquals("已连续签到4天", text(my, R.id.myscore_text1));
        click(my, R.id.myscore_bt1);
        assertEquals(ScoreBillActivity.class.getName(), started());
        click(my, R.id.myscore_re2);
        Dialog d = ShadowDialog.getLatestDialog();
        // re2 opens a dialog with lin2 shown and lin1 hidden; bt2 then opens a second, different
        // dialog.
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin2).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lin1).getVisibility());
        click(my, R.id.myscore_bt2);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain != d && explain.isShowing());
    }

    @Test
    public void scoreStatementShowsEveryPage() {
        TestSupport.newTv("bill");
        int uid = phoneUser(newPhone(), "小熊宝宝乖", "1", LocalDate.of(2019, 1, 1));
        // Twelve credits of 1 to 12 points, one statement row each, all of which must reach the
        // list.
        for (int i = 1; i <= 12; i++) {
            http(STUB + "credit?uid=" + uid + "&score=" + i);
        }
        Config.UID = uid;
        Activity bill = Robolectric.buildActivity(ScoreBillActivity.class).setup().get();
        ListView list = bill.findViewById(R.id.scorebill_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("12", text(bill, R.id.scorebill_total));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the latest credit, +12, dated with the server's day.
        assertEquals(today().toString(), ((TextView) row.findViewById(R.id.sb_addtime)).getText().toString());
        assertEquals("测试赠送", ((TextView) row.findViewById(R.id.sb_type)).getText().toString());
        assertEquals("+12", ((TextView) row.findViewById(R.id.sb_score)).getText().toString());
    }
}
