/*
 * Robolectric tests for the ChangLiang-based screens. Each screen starts the way its caller starts
 * it: with ChangLiang's static fields (screen size, uid, cid), shared prefs (uid, name, sex, virm,
 * pass, birth) and intent extras such as getid, today, num and updateUrl. Children are registered
 * with a POST to CLIENT "regist". Results are checked through started intents, toasts, dialogs,
 * popup windows and the STUB user record. ChangLiang's fields are static, so host() sets the
 * screen size before every test, child() overwrites uid, and category() sets cid before each page.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.prefs;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.activity.BrithActivity;
import com.telrono.ott.tgly.activity.ClassifyActivity;
import com.telrono.ott.tgly.activity.FirstPageActivity;
import com.telrono.ott.tgly.activity.JuJiActivity;
import com.telrono.ott.tgly.activity.NewHotActivity;
import com.telrono.ott.tgly.activity.PopTodayClassActivity;
import com.telrono.ott.tgly.activity.RegisterActivity__zhuce;
import com.telrono.ott.tgly.activity.VideoActivity;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.utils.MD5Util;
import com.telrono.ott.tgly.view.TvGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Version C's screens, each started as its host starts it: registration, sign-in, home, categories, series, player, hot/new, birthday. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * STUB is the test server's inspection and credit API; CLIENT is the app's own server API.
     */
    private static final String STUB = "http://www.kidtv-portal.example/stub/";
    private static final String CLIENT = "http://www.app-server.example/index.php/Client/";


    /** What version C's missing launcher set before it started any of these screens. */
    @Before
    public void host() {
        // Screens read these static metrics for their layout, and nothing else in this class sets
        // them.
        ChangLiang.width = 1280;
        ChangLiang.heigth = 720;
        ChangLiang.dpi = 160;
    }

    /** A child registered by version C's registration, as the launcher restores it (ChangLiang.uid, prefs). */
    private static String child(String tag, int year, int mon, int day) {
        // Registers through the app's API; year, month and day go as strings.
        String body = TestSupport.post(CLIENT + "regist", "nick", "小小熊宝贝", "sex", "1", "year", "" + year, "mon", "" + mon,
                "day", "" + day, "app", "12", "pro", "默认", "city", "默认", "tvId", TestSupport.newTv(tag), "q", "5");
        // Takes the digits after "id":. If the body has no id, replaceAll leaves the whole body,
        // and that is stored as the uid.
        ChangLiang.uid = body.replaceAll(".*\"id\":(\\d+).*", "$1");
        // clear() runs first, so virm, pass or birth left by an earlier test do not carry over.
        // The uid is stored as a string here.
        prefs().edit().clear().putString("uid", ChangLiang.uid).putString("name", "小小熊宝贝").putString("sex", "男").commit();
        return ChangLiang.uid;
    }

    private static ArrayList<String> getid() {
        // The registration flow must pass these two ids through unchanged, as [5, 7].
        return new ArrayList<>(Arrays.asList("5", "7"));
    }

    private static String child(String tag) {
        // The default birthday is 4 March 2021, kept away from any test's "today".
        return child(tag, 2021, 3, 4);
    }

    private static String user(String uid) {
        return http(STUB + "user?uid=" + uid);
    }

    private static String text(Object in, int id) {
        // Accepts a Dialog or a View; any other object fails the cast.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Intent started() {
        Intent next = null;
        // Polls up to 100 rounds of run(100), about 10 s of scheduler time, for starts that come
        // after asynchronous work.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = nextStarted();
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    private static String cls(Intent it) {
        // A short class name such as ".activity.VideoActivity" becomes "VideoActivity".
        return it.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** The video a player intent starts with. */
    private static String video(Intent it) {
        // The player gets the whole url list plus a start index; this returns the chosen entry
        // without its prefix, for example "1002.mp4".
        return it.getStringArrayListExtra("urlList").get(it.getIntExtra("url", 0)).replace("http://www.kidtv-portal.example/video/", "");
    }

    private static void click(GridView grid, int position) {
        // The item's position is passed as its id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Dialog dialogWith(int id) {
        // Waits until the latest dialog contains id, so a dialog that was already showing is not
        // taken by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registration() {
        String tv = TestSupport.newTv("zhuce");
        Activity reg = Robolectric.buildActivity(RegisterActivity__zhuce.class).setup().get();
        TextView nick = reg.findViewById(R.id.edit_nick);
        // An empty nickname is refused with a toast.
        reg.findViewById(R.id.zhuce_bt).performClick();
        assertEquals("昵称不能为空，请重新输入！", lastToast());
        // huoqu fetches a nickname from the server asynchronously.
        reg.findViewById(R.id.huoqu).performClick();
        waitFor(() -> nick.getText().length() > 0);
        reg.findViewById(R.id.zhuce_bt).performClick();
        assertEquals("生日不能为空！", lastToast());

        // Focusing the female radio button is what selects it; the server then stores sex "0" and
        // prefs store 女.
        reg.findViewById(R.id.rb_nv).requestFocus();
        // Index 4 of the year list gives the current year minus 4, index 5 of the months gives 6,
        // and index 2 of the days gives 3. The stored birth is therefore "year-6-3".
        pick(reg, R.id.spi_year, R.id.list_nian, 4);
        pick(reg, R.id.spi_month, R.id.list_yue, 5);
        pick(reg, R.id.spi_day, R.id.list_tian, 2);
        reg.findViewById(R.id.zhuce_bt).performClick();
        Intent next = started();
        // A new child goes on to today's lessons with num 1, matching signCount 1 on the server.
        assertEquals("PopTodayClassActivity 1 [5, 7]", cls(next) + " " + next.getIntExtra("num", 0) + " " + next.getStringArrayListExtra("getid"));
        String user = http(STUB + "user?tvId=" + tv);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 4;
        assertTrue(user, user.contains("\"name\":\"" + nick.getText() + "\",\"sex\":\"0\",\"birth\":\"" + year + "-6-3\""));
        assertTrue(user, user.contains("\"id\":" + ChangLiang.uid + ",") && user.contains("\"signCount\":1"));
        assertEquals(Arrays.asList(ChangLiang.uid, "女", year + "-6-3"), Arrays.asList(prefs().getString("uid", null),
                prefs().getString("sex", null), prefs().getString("birth", null)));
    }

    private static void pick(Activity reg, int label, int list, int position) {
        // Clicking the label opens a popup list, and the item is clicked with a null view.
        reg.findViewById(label).performClick();
        ((ListView) popup().getContentView().findViewById(list)).performItemClick(null, position, position);
    }

    /** Today's lessons as the host reads them: the day's plan saved, then getLessons. */
    private static ArrayList<kcBean> today(String uid, String vids) {
        // The vids are wrapped into the list JSON: "1001,1002" becomes
        // {"list":[{"vid":1001},{"vid":1002}]}.
        TestSupport.post(CLIENT + "setMyLessons", "uid", uid, "t", "" + ChangLiang.getTime(0),
                "list", "{\"list\":[{\"vid\":" + vids.replace(",", "},{\"vid\":") + "}]}");
        // Reads the lessons back with the same URL and parser the screens use.
        return MyJson.jinri(http(ChangLiang.today_url(uid)));
    }

    private static int drawn(View v) {
        // The resource id the view's background was created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Day 7 adds 5 coins when the badge is clicked; then today's lessons: one is played (and counted), the rest stays. */
    @Test
    public void signInThenLessons() {
        String uid = child("sign");
        prefs().edit().putInt("virm", 30).commit();
        // num 7 makes this the seventh sign-in day, which is the day that carries the 5-coin
        // bonus.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PopTodayClassActivity.class)
                .putExtra("getid", getid()).putExtra("num", 7).putExtra("today", today(uid, "1001,1002"));
        // The window is given focus during setup, before the sign-in popup is looked up.
        ActivityController<PopTodayClassActivity> c = Robolectric.buildActivity(PopTodayClassActivity.class, it).setup().windowFocusChanged(true);
        PopupWindow sign = popup();
        View pop = sign.getContentView();
        // run(6500) lets the sign-in request and its display finish.
        run(6500);
        assertEquals("签到成功，按返回键继续！", text(pop, R.id.tv_sign_succe).trim());
        ViewGroup days = pop.findViewById(R.id.sign_gridview);
        // The seventh day cell shows the signed image.
        assertEquals(R.drawable.sign_yes, drawn(((ViewGroup) days.getChildAt(6)).getChildAt(0)));
        pop.findViewById(R.id.im_sign_get).performClick();
        run(1500);
        // 30 coins plus the 5-coin bonus gives 35, both on screen and in prefs.
        assertEquals("35 35", text(pop, R.id.sign_num_tv) + " " + prefs().getInt("virm", 0));

        // Dismissing the sign-in popup brings up today's lessons popup.
        sign.dismiss();
        PopupWindow lessons = popup();
        GridView grid = lessons.getContentView().findViewById(R.id.jinri_kc_grid);
        run(300);
        assertEquals(2, grid.getChildCount());
        click(grid, 1);
        Intent play = nextStarted();
        // FLAG -1 marks playback from today's lessons; url 1 is the clicked lesson's index in
        // vidList.
        assertEquals(Arrays.asList(-1, 1), Arrays.asList(play.getIntExtra("FLAG", 0), play.getIntExtra("url", 0)));
        assertEquals(Arrays.asList("1001", "1002"), play.getStringArrayListExtra("vidList"));

        // The lesson is watched to the end: two ingredients, the lesson done on the server, back to the list.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        complete(player);
        // Confirming the reward dialog closes the player.
        dialogWith(R.id.bt_tishi_queren).findViewById(R.id.bt_tishi_queren).performClick();
        assertTrue(player.isFinishing());
        run(500);
        String user = user(uid);
        // The server now holds two different goods, one of each.
        assertTrue(user, user.matches(".*\"goods\":\\{\"\\w+\":1,\"\\w+\":1}.*"));
        assertTrue(user, user.contains("\"vid\":1002,\"vname\":\"拼音儿歌\",\"done\":true"));
        // The watched lesson is also written to the play history, with cid 1.
        assertTrue(user, user.contains("\"vid\":1002,\"cid\":1,"));
        // The lifecycle is cycled so the popup reloads the list; only the unwatched lesson is
        // left.
        c.pause().stop().restart().start().resume();
        run(300);
        assertEquals(1, grid.getChildCount());
        assertEquals("字母歌", text(grid.getChildAt(0), R.id.tv_biaoti));

        // Dismissing the lessons popup opens the home page with getid and the one remaining
        // lesson.
        lessons.dismiss();
        Intent home = nextStarted();
        assertEquals("FirstPageActivity [5, 7]", cls(home) + " " + home.getStringArrayListExtra("getid"));
        assertEquals(1, ((List<?>) home.getSerializableExtra("today")).size());
    }

    private static FirstPageActivity home(String updateUrl, kcBean... today) {
        // A null updateUrl shows no update prompt, so the latest dialog stays free for the menu
        // and update checks.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FirstPageActivity.class)
                .putExtra("getid", getid()).putExtra("today", new ArrayList<>(Arrays.asList(today)))
                .putExtra("updateUrl", updateUrl).putExtra("per", "新版本");
        return Robolectric.buildActivity(FirstPageActivity.class, it).setup().get();
    }

    @Test
    public void homeHub() {
        child("hub");
        prefs().edit().putInt("virm", 12).commit();
        FirstPageActivity home = home(null, new kcBean());
        // The home page shows the child's name and the coin count from prefs.
        assertEquals(Arrays.asList("小小熊宝贝", "12"), TestSupport.texts(home));
        home.findViewById(R.id.letter_im).performClick();
        assertEquals("ClassifyActivity", cls(nextStarted()));
        // Opening letters sets the static cid to "1" before ClassifyActivity reads it.
        assertEquals("1", ChangLiang.cid);
        // A category the server lists as empty shows the hint and does not open.
        home.findViewById(R.id.ency_im).requestFocus();
        assertEquals(View.VISIBLE, home.findViewById(R.id.frist_page_hint_tv).getVisibility());
        home.findViewById(R.id.ency_im).performClick();
        assertNull(nextStarted());
        home.findViewById(R.id.mon_im).requestFocus();
        assertNotNull(home.findViewById(R.id.mon_im).getAnimation());
        home.findViewById(R.id.child_name_tv).performClick();
        assertEquals("ChildActivity", cls(nextStarted()));

        home.findViewById(R.id.menu_im).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.menu_today).performClick();
        Intent today = nextStarted();
        // Opened from the menu, today's lessons get num -1 instead of a sign-in day.
        assertEquals("PopTodayClassActivity -1", cls(today) + " " + today.getIntExtra("num", 0));
        menu.findViewById(R.id.menu_hot).performClick();
        assertEquals("NewHotActivity", cls(nextStarted()));
        // With all of today's lessons watched, 今日课程 only says so.
        home(null).findViewById(R.id.menu_im).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_today).performClick();
        assertEquals("没有定制的课程", lastToast());
        assertNull(nextStarted());

        // The update prompt downloads the new version; the stand-in's archive is not signed as this app: refused.
        home("http://www.kidtv-portal.example/apk/tgly.apk");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本", text(update, R.id.update_tv));
        // The download finishes in the failure toast, and no installer is started.
        update.findViewById(R.id.update_yes).performClick();
        waitFor(() -> "更新失败，请稍后再试~".equals(lastToast()));
        assertNull(nextStarted());
    }

    /** The parent password: set once (twice the same, 6–12 characters) on the server, then checked against the stored MD5. */
    @Test
    public void parentPassword() {
        String uid = child("pwd");
        FirstPageActivity home = home(null);
        View pop = parentPopup(home);
        // The second field is shown while no password is set yet.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.editText2).getVisibility());
        enter(pop, "123456", "654321");
        assertEquals("两次密码输入不一致！", lastToast());
        // Five characters fails the length rule, and nothing opens.
        enter(pop, "12345", "12345");
        assertEquals("密码长度不规范！", lastToast());
        assertNull(nextStarted());
        enter(pop, "123456", "123456");
        Intent parent = started();
        // Opened this way, the parent screen gets ispay false; the recharge path in coinPurchase
        // gets true.
        assertEquals("PatriarchActivity__jiazhang false", cls(parent) + " " + parent.getBooleanExtra("ispay", true));
        // The password is kept as an MD5 digest, both in prefs "pass" and in the server's
        // parentPwd.
        assertEquals(MD5Util.Md5("123456"), prefs().getString("pass", null));
        assertTrue(user(uid).contains("\"parentPwd\":\"" + MD5Util.Md5("123456") + "\""));

        pop = parentPopup(home);
        // Once a password is stored, only one field is asked for, and it is checked against the
        // stored digest.
        assertEquals(View.GONE, pop.findViewById(R.id.editText2).getVisibility());
        enter(pop, "1234567", "");
        assertEquals("密码输入错误！", lastToast());
        assertNull(nextStarted());
        enter(pop, "123456", "");
        assertEquals("PatriarchActivity__jiazhang", cls(nextStarted()));
    }

    private static View parentPopup(FirstPageActivity home) {
        // Clicking the parent icon opens the password popup.
        home.findViewById(R.id.mon_im).performClick();
        return popup().getContentView();
    }

    private static void enter(View pop, String first, String second) {
        ((TextView) pop.findViewById(R.id.editText1)).setText(first);
        ((TextView) pop.findViewById(R.id.editText2)).setText(second);
        // button1 submits both fields.
        pop.findViewById(R.id.button1).performClick();
    }

    private static void arrow(Activity a, int code) {
        // Sends a full key press, down then up, then run(500) so the pager can turn.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(500);
    }

    private static GridView category(String cid) {
        // ClassifyActivity reads the static cid when it is built, so cid has to be set first.
        ChangLiang.cid = cid;
        ClassifyActivity page = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        // Polls until the grid exists and has items, since the page fills it after its request.
        waitFor(() -> page.findViewById(R.id.gridView_music) != null && ((GridView) page.findViewById(R.id.gridView_music)).getChildCount() > 0);
        return page.findViewById(R.id.gridView_music);
    }

    @Test
    public void categoryPage() {
        child("cat");
        GridView grid = category("1");
        assertEquals(8, grid.getChildCount());
        assertEquals("ABC动画", text(grid.getChildAt(7), R.id.text_title));
        click(grid, 1);
        Intent video = nextStarted();
        // FLAG 2 marks playback started from a category page.
        assertEquals("VideoActivity 2", cls(video) + " " + video.getIntExtra("FLAG", 0));
        assertEquals("1002.mp4", video(video));
        click(grid, 7);
        Intent series = nextStarted();
        // Item 7 is a series, so it opens its episodes with id 2001.
        assertEquals("JuJiActivity 2001", cls(series) + " " + series.getStringExtra("id"));

        // 文学's ninth item is on page 2: the remote's right arrow at the grid's right edge turns to it, left at its left edge back.
        Activity page = (Activity) grid.getContext();
        ViewPager pager = page.findViewById(R.id.viewpager);
        grid.requestFocus();
        // Item 7 is in the last column; a right arrow there turns the pager to page 1.
        grid.setSelection(7);
        run(200);
        arrow(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        // After the turn, focus sits on the second page's grid, and its selected item is checked.
        GridView second = (GridView) page.getWindow().getDecorView().findFocus();
        assertEquals("睡前故事", text(second.getSelectedView(), R.id.text_title));
        arrow(page, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());

        // An app: the download popup with its screenshots, the download, the installer.
        click(category("4"), 2);
        View app = popup().getContentView();
        assertEquals("跳跳球", text(app, R.id.text_title));
        waitFor(() -> ((ViewPager) app.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals(2, ((ViewPager) app.findViewById(R.id.vp)).getAdapter().getCount());
        app.findViewById(R.id.bt_xiazai).performClick();
        Intent install = started();
        // The installer intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载成功！", lastToast());
    }

    /** Buying a video with coins: too few opens the recharge way, enough buys and plays, a refused purchase says so. */
    @Test
    public void coinPurchase() {
        String uid = child("buy");
        GridView grid = category("1");
        click(grid, 2);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("10", text(buy, R.id.juji_dialog_guankan_cost));
        // The price is 10 and the child has 0 coins, so confirming leads to the recharge dialog.
        buy.findViewById(R.id.juji_dialog_guankan_ok).performClick();
        dialogWith(R.id.juji_dialog_chongzhi_ok).findViewById(R.id.juji_dialog_chongzhi_ok).performClick();
        Intent recharge = nextStarted();
        // The recharge path opens the parent screen with ispay true.
        assertEquals("PatriarchActivity__jiazhang true", cls(recharge) + " " + recharge.getBooleanExtra("ispay", false));

        http(STUB + "credit?uid=" + uid + "&coins=15");
        // The server is credited with 15 coins, and prefs are set to match.
        prefs().edit().putInt("virm", 15).commit();
        click(grid, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.juji_dialog_guankan_ok).performClick();
        Intent play = started();
        assertEquals(2, play.getIntExtra("url", 0));
        // The player's paid-flag list has "0" at the bought position.
        assertEquals("0", play.getStringArrayListExtra("isPayList").get(2));
        assertEquals("购买成功，请宝贝继续观看", lastToast());
        // 15 - 10 leaves 5, in prefs and in the server's coins.
        assertEquals(5, prefs().getInt("virm", 0));
        String user = user(uid);
        assertTrue(user, user.contains("\"coins\":5,") && user.contains("\"1003\":{"));
        // A bought video plays directly, with no purchase dialog.
        click(grid, 2);
        assertEquals("VideoActivity", cls(nextStarted()));

        // A uid the server does not know makes the next purchase fail; nothing starts and a toast
        // says so.
        ChangLiang.uid = "999999";
        click(grid, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.juji_dialog_guankan_ok).performClick();
        waitFor(() -> "消费失败，请重新购买".equals(lastToast()));
        assertNull(nextStarted());
    }

    @Test
    public void seriesEpisodes() {
        String uid = child("juji");
        // 40 coins, in prefs and on the server, cover one 30-coin album.
        prefs().edit().putInt("virm", 40).commit();
        http(STUB + "credit?uid=" + uid + "&coins=40");
        click(category("2"), 2);
        Intent album = nextStarted();
        JuJiActivity juji = Robolectric.buildActivity(JuJiActivity.class, album).setup().get();
        GridView eps = juji.findViewById(R.id.gridView_juji);
        waitFor(() -> eps.getChildCount() == 5);
        // Index 0 of the texts is skipped; the next four are the price line, the intro label, the
        // title and the episode range.
        assertEquals(Arrays.asList("剧集单价：30", "简介：", "数学冒险系列", "1~30"), TestSupport.texts(juji).subList(1, 5));
        click(eps, 3);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("30", text(buy, R.id.juji_dialog_guankan_cost));
        buy.findViewById(R.id.juji_dialog_guankan_ok).performClick();
        Intent play = started();
        assertEquals(1, play.getIntExtra("FLAG", 0));
        // Clicking the fourth episode plays 200204.mp4, and 40 - 30 leaves 10.
        assertEquals("200204.mp4", video(play));
        assertEquals(10, prefs().getInt("virm", 0));
        String user = user(uid);
        assertTrue(user, user.contains("\"coins\":10,") && user.contains("\"2002\":{"));
        click(eps, 0);
        // After the album is bought, episode 0 plays at index 0 without asking.
        assertEquals(0, nextStarted().getIntExtra("url", -1));

        // An album with no episodes opens with an empty grid.
        JuJiActivity none = Robolectric.buildActivity(JuJiActivity.class, new Intent(album).putExtra("id", "9999")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, ((GridView) none.findViewById(R.id.gridView_juji)).getChildCount());
    }

    /** The device's player reaches the end of the video. */
    private static void complete(Activity player) {
        // The VideoView is the first child of surface_view; firing its completion listener with
        // null stands for the device reaching the end.
        View video = ((ViewGroup) player.findViewById(R.id.surface_view)).getChildAt(0);
        shadowOf((android.widget.VideoView) video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void playerRewards() {
        String uid = child("play");
        click(category("8"), 1);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, nextStarted()).setup().get();
        // Back asks before leaving; staying keeps the player open.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back opens the exit dialog; cancelling it keeps the player open.
        dialogWith(R.id.tuichu_quxiao).findViewById(R.id.tuichu_quxiao).performClick();
        assertFalse(player.isFinishing());
        complete(player);
        Dialog reward = dialogWith(R.id.tv_wp);
        run(500);
        String user = user(uid);
        assertEquals("水果*1", text(reward, R.id.tv_wp));
        // One fruit good, "sg", is recorded on the server.
        assertTrue(user, user.contains("\"goods\":{\"sg\":1}"));
        // The history entry keeps the category, cid 8, and sid 0 for a single video.
        assertTrue(user, user.contains("\"vid\":1702,\"cid\":8,\"sid\":0,\"title\":\"两只老虎\""));
        // Next: the series after it is skipped, the page ends, the player closes.
        reward.findViewById(R.id.bt_tishi_queren).performClick();
        // Next skips the series that follows the video; the page then ends with a toast, and the
        // player closes.
        assertEquals("已是当前页最后一首！", lastToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void hotAndNew() {
        String uid = child("hot");
        NewHotActivity hot = Robolectric.buildActivity(NewHotActivity.class).setup().windowFocusChanged(true).get();
        TvGridView grid = hot.findViewById(R.id.tgv_hot);
        waitFor(() -> grid.getChildCount() == 8);
        // Focusing the new tab swaps the list, so the test waits for the first title to change.
        hot.findViewById(R.id.new_rb).requestFocus();
        waitFor(() -> text(grid.getChildAt(0), R.id.text_title).equals("儿歌串烧"));
        assertEquals("小小运动员", text(grid.getChildAt(5), R.id.text_title));
        // A free (limited-time) series opens its episodes, a video plays, a paid one asks to buy.
        grid.getChildAt(0).performClick();
        Intent series = nextStarted();
        assertEquals("JuJiActivity 2003", cls(series) + " " + series.getStringExtra("id"));
        grid.getChildAt(1).performClick();
        Intent video = nextStarted();
        assertEquals("1702.mp4", video(video));
        grid.getChildAt(5).performClick();
        // A paid item opens a purchase dialog priced 20 and starts nothing.
        assertNull(nextStarted());
        assertEquals("20", text(ShadowDialog.getLatestDialog(), R.id.juji_dialog_guankan_cost));
        // Once bought, its VIP badge gives way to the series badge.
        View badge = grid.getChildAt(5).findViewById(R.id.image_jiaobiao);
        assertEquals(R.drawable.vip, drawn(badge));
        // Only the server is credited here; the purchase then goes through and starts the player.
        http(STUB + "credit?uid=" + uid + "&coins=20");
        ShadowDialog.getLatestDialog().findViewById(R.id.juji_dialog_guankan_ok).performClick();
        assertEquals("VideoActivity", cls(started()));
        // Once bought, the badge switches from VIP to the series tag; the change is asynchronous,
        // so the test polls for it.
        waitFor(() -> drawn(badge) == R.drawable.juji_biaoqian);
    }

    @Test
    public void birthdayGift() {
        TestSupport.newTv("b");
        // The server's clock gives today as year-month-day, so the birthday matches the server's
        // date and not the device's.
        String[] today = http(STUB + "clock?days=0").replaceAll(".*\"today\":\"([-\\d]+)\".*", "$1").split("-");
        String uid = child("brith", Integer.parseInt(today[0]) - 4, Integer.parseInt(today[1]), Integer.parseInt(today[2]));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BrithActivity.class).putExtra("name", "小小熊宝贝")
                .putExtra("getid", getid()).putExtra("today", new ArrayList<kcBean>());
        BrithActivity greeting = Robolectric.buildActivity(BrithActivity.class, it).setup().get();
        assertEquals("亲爱的“小小熊宝贝”小宝贝，", text(greeting.getWindow().getDecorView(), R.id.tv_br01));
        // run(12500) lets the greeting finish before the gift dialog is looked for.
        run(12500);
        Dialog gift = dialogWith(R.id.bt_brith);
        String user = user(uid);
        // The gift adds two different goods, one of each, on the server.
        assertTrue(user, user.matches(".*\"goods\":\\{\"\\w+\":1,\"\\w+\":1}.*"));
        assertTrue(text(gift, R.id.tv_cailiao).endsWith("*1") && text(gift, R.id.tv_sweet).endsWith("*1"));
        gift.findViewById(R.id.bt_brith).performClick();
        // Closing the gift dialog opens the home page with getid and finishes the greeting.
        Intent home = nextStarted();
        assertEquals("FirstPageActivity [5, 7]", cls(home) + " " + home.getStringArrayListExtra("getid"));
        assertTrue(greeting.isFinishing());
    }
}
