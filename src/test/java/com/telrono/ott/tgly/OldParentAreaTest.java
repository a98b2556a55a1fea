/*
 * Drives the parent area PatriarchActivity__jiazhang and the lesson picker SeekActiviy__sousuo
 * against a stub server. host() resets static ChangLiang and FirstPageActivity fields before every
 * test. child() registers a child with a POST and stores its uid in ChangLiang.uid and the
 * preferences, and play() records plays that the history and the growth report read. A pick runs
 * open() (click a planner button, pause the parent, build the picker from the started intent),
 * then pick() (click the item, tear the picker down, resume the parent); day() and waitDay() check
 * the saved plan on the server.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.prefs;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.activity.ActBaoDian;
import com.telrono.ott.tgly.activity.FirstPageActivity;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.activity.SeekActiviy__sousuo;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.feagment.FragHistory;
import com.telrono.ott.tgly.feagment.Frg_kecheng;
import com.telrono.ott.tgly.view.MyLifeWheelRadar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Version C's parent area (PatriarchActivity__jiazhang) and the lesson picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class OldParentAreaTest {
    /**
     * Client API base for plays, lesson lists and tips.
     */
    private static final String C = "http://www.kidsapp.example/index.php/Client/";

    /** What version C's launcher set before any of its screens started. */
    @Before
    public void host() {
        // Reset before every test, since pickerTabs sets getId_list and rechargeStaysUnpaid sets
        // pay_flag.
        ChangLiang.width = 1280;
        ChangLiang.heigth = 720;
        ChangLiang.dpi = 160;
        // pay_flag 0 keeps the pay tab hidden (see rechargeStaysUnpaid).
        ChangLiang.pay_flag = 0;
        // No category is listed as empty unless a test sets one.
        FirstPageActivity.getId_list = null;
    }


    /** A child registered by version C's registration, restored as its launcher did. */
    private static String child(String tag) {
        String tv = TestSupport.newTv(tag);
        // The POST's fields are name/value pairs in order; the child is born on 2021-3-4 and
        // registered on a new tv.
        String body = TestSupport.post("http://www.app-server.example/index.php/Client/regist", "nick", "小小熊宝贝",
                "sex", "1", "year", "2021", "mon", "3", "day", "4", "app", "12", "pro", "默认", "city", "默认", "tvId", tv, "q", "5");
        // Takes the digits after "id": in the answer. If the body has no such field, replaceAll
        // leaves the whole body, which then becomes the uid.
        ChangLiang.uid = body.replaceAll(".*\"id\":(\\d+).*", "$1");
        // clear() drops whatever earlier tests left. Here uid is stored as a string, and virm, the
        // coin balance, starts at 0.
        prefs().edit().clear().putString("uid", ChangLiang.uid).putString("name", "小小熊宝贝").putInt("virm", 0).commit();
        return ChangLiang.uid;
    }

    /** A play as the player records it; t in seconds. */
    private static void play(String uid, String vid, String name, long t) {
        try {
            // The name goes into a URL path, so it is URL-encoded; every Java platform supports
            // UTF-8, so the catch only satisfies the checked exception.
            name = java.net.URLEncoder.encode(name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        // t is sent as pTime; viewingHistory passes seconds since the epoch, so its days are 86400
        // apart.
        http(C + "setPlayHistory/uid/" + uid + "/vid/" + vid + "/vname/" + name + "/cid/0/aid/0/pic/p/url/u/pTime/" + t);
    }

    private static ActivityController<PatriarchActivity__jiazhang> parent(boolean ispay) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PatriarchActivity__jiazhang.class).putExtra("ispay", ispay);
        ActivityController<PatriarchActivity__jiazhang> c = Robolectric.buildActivity(PatriarchActivity__jiazhang.class, it).setup();
        // Waits until a fragment sits in lin01.
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.lin01) != null);
        // The tips tab shows first; the user waits for its tiles.
        android.support.v4.view.ViewPager tips = c.get().findViewById(R.id.baodian_pager);
        // The tips pager is absent when another tab shows first, as the pay tab does; then there
        // is nothing to wait for.
        waitFor(() -> tips == null || tips.getAdapter() != null);
        // A further 300 ms of clock time lets the tiles be drawn.
        run(300);
        return c;
    }

    private static int index(List<String> texts, String s) {
        // A missing text fails with the whole list in the message.
        assertTrue(texts + "", texts.contains(s));
        return texts.indexOf(s);
    }

    @Test
    public void growthReport() {
        String uid = child("grow");
        // Six plays, all at time 0. By the counts asserted below, 1001, 1002 and 1004 count as 文学
        // (3), 1501 and 1502 as 美学 (2), and 1201 as 社会 (1).
        for (String v : new String[]{"1001", "1002", "1004", "1501", "1502", "1201"}) {
            play(uid, v, "v" + v, 0);
        }
        PatriarchActivity__jiazhang p = parent(false).get();
        // Checking rd_hz switches to the growth report.
        p.rd_hz.setChecked(true);
        run(500);
        // An exact match (delta 0) on the static values array: 社会 1 at index 0, 文学 3 at index 3,
        // 美学 2 at index 6.
        assertArrayEquals(new float[]{1, 0, 0, 3, 0, 0, 2, 0}, ChangLiang.values, 0);
        assertEquals(View.VISIBLE, ((MyLifeWheelRadar) p.findViewById(R.id.lifeWheelRadarGraph1)).getVisibility());
        List<String> texts = TestSupport.texts(p);
        // Each value is the text that follows its label.
        assertEquals("3", texts.get(index(texts, "文学  :") + 1));
        assertEquals("2", texts.get(index(texts, "美学  :") + 1));
        assertEquals("1", texts.get(index(texts, "社会  :") + 1));
        String text = ((TextView) p.findViewById(R.id.tv_miaoshu)).getText().toString();
        // The description names the two largest areas, 文学 and 美学.
        assertTrue(text, text.contains("偏爱文学和美学，具有优秀的文字认知及语言表达和沟通能力和对艺术及色彩的强大悟性"));
        // With 社会 (the first value) the single largest, the next area is named second.
        for (int i = 0; i < 3; i++) {
            play(uid, "1201", "v1201", 0);
        }
        // A new area reads the counts afresh.
        PatriarchActivity__jiazhang again = parent(false).get();
        again.rd_hz.setChecked(true);
        waitFor(() -> {
            TextView report = again.findViewById(R.id.tv_miaoshu);
            return report != null && report.getText().toString().contains("偏爱社会和文学");
        });
    }

    /** An answer that comes after the user has left: the area, or its planner tab, takes none. */
    @Test
    public void leavingBeforeTheAnswer() {
        String uid = child("leave");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PatriarchActivity__jiazhang.class).putExtra("ispay", true);
        // Built with create only, then finished and destroyed before the getProperty answer
        // arrives. answered() waits until the server has logged that request, and the test fails
        // only if the late answer throws.
        ActivityController<PatriarchActivity__jiazhang> gone = Robolectric.buildActivity(PatriarchActivity__jiazhang.class, it).create();
        gone.get().finish();
        gone.destroy();
        answered("getProperty/uid/" + uid);

        // The planner's day tabs take focus before the days are loaded, then the user moves on.
        PatriarchActivity__jiazhang p = parent(false).get();
        p.rd_kc.setChecked(true);
        // Runs the tab's fragment transaction now, so the planner fragment and its static ht_tv
        // exist before the focus.
        p.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Frg_kecheng.ht_tv.requestFocus());
        // Leaves the planner before its lesson list has been answered.
        p.rd_hz.setChecked(true);
        p.getSupportFragmentManager().executePendingTransactions();
        answered("getLessonList/uid/" + uid);
        // The tab that was left takes no answer, so kc_tomorrow stays null.
        assertNull(Frg_kecheng.kc_tomorrow);
    }

    /** Waits until the server has answered that request, and the screen has had time to take the answer. */
    private static void answered(String path) {
        // The stub logs each request; the wait ends when the log holds this path, and the 300 ms
        // after it let the screen take the answer.
        waitFor(() -> http("http://www.kidtv-portal.example/stub/log").contains(path));
        run(300);
    }

    // ------------------------------------------------------------ planner and picker

    /** The server's plan for day d (1 = tomorrow), as vids. */
    private static String day(String uid, int d) throws Exception {
        // getLessonList answers with one object per day, tomorrow first, each holding a list of
        // vids.
        JSONArray list = new JSONArray(http(C + "getLessonList/uid/" + uid)).getJSONObject(d - 1).getJSONArray("list");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            // Joined with commas, e.g. "1001,1201"; an empty day gives "".
            s.append(i == 0 ? "" : ",").append(list.getJSONObject(i).getString("vid"));
        }
        return s.toString();
    }

    private static void waitDay(String uid, int d, String vids) {
        waitFor(() -> {
            try {
                // Saves reach the server after the click, so waitDay polls until the server's plan
                // matches; any read error fails the test.
                return vids.equals(day(uid, d));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The planner tab, loaded; its three day fragments (tomorrow, the day after, the third day). */
    private static List<Fragment> planner(PatriarchActivity__jiazhang p) {
        p.rd_kc.setChecked(true);
        run(100);
        Fragment kc = p.getSupportFragmentManager().findFragmentById(R.id.lin01);
        // getFragments can be null before any child fragment is added, hence the null check; the
        // wait ends at exactly three days.
        waitFor(() -> kc.isAdded() && kc.getChildFragmentManager().getFragments() != null
                && kc.getChildFragmentManager().getFragments().size() == 3);
        run(300);
        // Index 0 is tomorrow, 1 the day after, 2 the third day.
        return kc.getChildFragmentManager().getFragments();
    }

    private static String row(Fragment day, int titleId) {
        return ((TextView) day.getView().findViewById(titleId)).getText().toString();
    }

    /** Clicks a planner button; the parent pauses under the picker it opens. */
    private static ActivityController<SeekActiviy__sousuo> open(ActivityController<?> parent, Fragment day, int button) {
        // The planner button starts the picker with an intent that Robolectric only records, so
        // the picker is built here from that intent once the parent is paused.
        day.getView().findViewById(button).performClick();
        Intent it = nextStarted();
        assertEquals(SeekActiviy__sousuo.class.getName(), it.getComponent().getClassName());
        parent.pause();
        return Robolectric.buildActivity(SeekActiviy__sousuo.class, it).setup();
    }

    /** A category page of the picker (page i of the pager), loaded. */
    private static GridView page(SeekActiviy__sousuo s, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds page i without going through the pager.
        Fragment f = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_sousuo + ":" + i);
        GridView grid = f.getView().findViewById(R.id.grid_xuanke);
        // Waits until the page's grid has items.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Picks the video with that title, then the picker closes and the parent resumes. */
    private static void pick(ActivityController<?> parent, ActivityController<SeekActiviy__sousuo> seek, GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((ParentCustomizedSearchBean) grid.getAdapter().getItem(i)).getTitle())) {
                // No item view is passed, only position and id; after a pick the picker is
                // finishing.
                grid.performItemClick(null, i, i);
                assertTrue(seek.get().isFinishing());
                // Tears the picker down and resumes the parent, as when the picker closes, then
                // gives the parent 300 ms to update its rows.
                seek.pause().stop().destroy();
                parent.resume();
                run(300);
                return;
            }
        }
        throw new AssertionError(title + " not on the page");
    }

    /** The day after gets a lesson from a keyword search, then (after reopening) tomorrow its first from a category tab. */
    @Test
    public void pickSavedToThePlan() throws Exception {
        String uid = child("pick");
        ActivityController<PatriarchActivity__jiazhang> c = parent(false);
        List<Fragment> days = planner(c.get());
        // Focusing ht_tv shows the day-after fragment, days.get(1).
        assertTrue(Frg_kecheng.ht_tv.requestFocus());
        run(100);
        assertTrue(days.get(1).isVisible());
        // kc_tianjia01 adds to the first slot.
        ActivityController<SeekActiviy__sousuo> seek = open(c, days.get(1), R.id.kc_tianjia01);
        ((EditText) seek.get().findViewById(R.id.et_sousuo)).setText("老虎");
        seek.get().findViewById(R.id.bt_sousuo).performClick();
        run(300);
        // Search results appear in the fragment in sousuo_lin, not in the pager.
        GridView found = seek.get().getSupportFragmentManager().findFragmentById(R.id.sousuo_lin).getView().findViewById(R.id.grid_xuanke);
        waitFor(() -> found.getAdapter() != null);
        pick(c, seek, found, "两只老虎");
        assertEquals("修改成功！", lastToast());
        assertEquals("两只老虎", row(days.get(1), R.id.tv_biaoti01));
        // 两只老虎 is saved as vid 1702 for day 2.
        waitDay(uid, 2, "1702");

        c.pause().stop().destroy();
        // A new area loads the saved plan; tomorrow shows first and is still empty.
        c = parent(false);
        days = planner(c.get());
        assertEquals("两只老虎", row(days.get(1), R.id.tv_biaoti01));
        assertTrue(days.get(0).isVisible());
        assertEquals("点击添加内容", row(days.get(0), R.id.tv_biaoti01));
        seek = open(c, days.get(0), R.id.kc_tianjia01);
        // Page 0 is a category page. 龟兔赛跑 is vid 1007 and is saved for day 1, while day 2 keeps
        // 1702.
        pick(c, seek, page(seek.get(), 0), "龟兔赛跑");
        assertEquals("龟兔赛跑", row(days.get(0), R.id.tv_biaoti01));
        waitDay(uid, 1, "1007");
        assertEquals("1702", day(uid, 2));

        c.pause().stop().destroy();
        days = planner(parent(false).get());
        assertEquals("龟兔赛跑", row(days.get(0), R.id.tv_biaoti01));
        // A row shows the lesson's category as well as its title.
        assertEquals("文学", row(days.get(0), R.id.tv_leibie01));
        assertEquals("点击添加内容", row(days.get(0), R.id.tv_biaoti02));
    }

    /** Delete saves the rest of the day; replace keeps its slot, even after an add left unfinished; no duplicates. */
    @Test
    public void plannerRules() throws Exception {
        String uid = child("rules");
        // Tomorrow's plan, for the time ChangLiang.getTime(1) gives, is posted directly: 1001,
        // 1002, 1201.
        TestSupport.post("http://www.app-server.example/index.php/Client/setMyLessons", "uid", uid,
                "t", "" + ChangLiang.getTime(1), "list", "{\"list\":[{\"vid\":\"1001\"},{\"vid\":\"1002\"},{\"vid\":\"1201\"}]}");
        ActivityController<PatriarchActivity__jiazhang> c = parent(false);
        Fragment tomorrow = planner(c.get()).get(0);
        // Slot 2 shows 1002's title, slot 3 shows 1201's category, and slot 4 is empty.
        assertEquals("拼音儿歌", row(tomorrow, R.id.tv_biaoti02));
        assertEquals("社会", row(tomorrow, R.id.tv_leibie03));
        assertEquals("点击添加内容", row(tomorrow, R.id.tv_biaoti04));

        // Deleting slot 2 moves 1201 up into it and saves the two vids that remain.
        tomorrow.getView().findViewById(R.id.shanchu02).performClick();
        assertEquals("交通安全", row(tomorrow, R.id.tv_biaoti02));
        waitDay(uid, 1, "1001,1201");

        // Replacing slot 1 with 1007 keeps its position: 1001 becomes 1007.
        ActivityController<SeekActiviy__sousuo> seek = open(c, tomorrow, R.id.huanyige01);
        pick(c, seek, page(seek.get(), 0), "龟兔赛跑");
        waitDay(uid, 1, "1007,1201");

        // 1007 is already in the day, so replacing slot 2 with it is refused and the row is
        // unchanged.
        seek = open(c, tomorrow, R.id.huanyige02);
        pick(c, seek, page(seek.get(), 0), "龟兔赛跑");
        assertEquals("该视频已经存在", lastToast());
        assertEquals("交通安全", row(tomorrow, R.id.tv_biaoti02));

        // An add the user backs out of, then a replace.
        seek = open(c, tomorrow, R.id.kc_tianjia03);
        // The add is abandoned: the picker is destroyed without a pick and the parent resumed.
        seek.pause().stop().destroy();
        c.resume();
        // The replace that follows goes to slot 1 (1007 becomes 1003), not to the slot of the
        // unfinished add, which stays empty.
        seek = open(c, tomorrow, R.id.huanyige01);
        pick(c, seek, page(seek.get(), 0), "三字经");
        waitDay(uid, 1, "1003,1201");
        assertEquals("点击添加内容", row(tomorrow, R.id.tv_biaoti03));
    }

    /** Tabs of categories the server lists as empty say so; the others keep their own category. */
    @Test
    public void pickerTabs() {
        child("tabs");
        // Categories 5 and 7 are listed as empty.
        FirstPageActivity.getId_list = new java.util.ArrayList<>(Arrays.asList("5", "7"));
        ActivityController<SeekActiviy__sousuo> c = Robolectric.buildActivity(SeekActiviy__sousuo.class).setup();
        SeekActiviy__sousuo s = c.get();
        // Tabs and their pages: radioButton3 is page 2, radioButton6 page 5, radioButton7 page 6
        // and radioButton4 page 3. The first two show tv_jianshe and the other two hide it.
        int[] tabs = {R.id.radioButton3, R.id.radioButton6, R.id.radioButton7, R.id.radioButton4};
        for (int i = 0; i < tabs.length; i++) {
            // Focus alone switches the page.
            s.findViewById(tabs[i]).requestFocus();
            run(300);
            int pageNo = new int[]{2, 5, 6, 3}[i];
            View page = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_sousuo + ":" + pageNo).getView();
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, page.findViewById(R.id.tv_jianshe).getVisibility());
        }
        // Pages that are not empty list their own videos.
        assertEquals("认识颜色", ((ParentCustomizedSearchBean) page(s, 6).getAdapter().getItem(0)).getTitle());
        assertEquals("两只老虎", ((ParentCustomizedSearchBean) page(s, 3).getAdapter().getItem(1)).getTitle());
        // A screen showing a search's results can be recreated, as after a rotation.
        ((EditText) s.findViewById(R.id.et_sousuo)).setText("老虎");
        s.findViewById(R.id.bt_sousuo).performClick();
        run(300);
        // Passes if recreating the screen while search results show throws nothing.
        c.recreate();
    }

    // ------------------------------------------------------------ tips, history, recharge

    @Test
    public void parentingTips() throws Exception {
        child("tips");
        PatriarchActivity__jiazhang p = parent(false).get();
        // The tips come from the server, so the test waits for the first title.
        waitFor(() -> TestSupport.texts(p).contains("宝宝几岁开始学说话"));
        assertTrue(TestSupport.texts(p).containsAll(Arrays.asList("少吃糖果保护牙齿", "认识时钟的游戏", "亲子折纸：小船")));
        // Clicking re_qianlan starts ActBaoDian for tip id 8.
        p.findViewById(R.id.re_qianlan).performClick();
        Intent it = nextStarted();
        assertEquals(ActBaoDian.class.getName(), it.getComponent().getClassName());
        assertEquals("8", it.getStringExtra("id"));
        ActBaoDian a = Robolectric.buildActivity(ActBaoDian.class, it).setup().get();
        TextView title = a.findViewById(R.id.tv_baodian);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("少吃糖果保护牙齿", title.getText().toString());
        // The web view is loaded with tip 8's info exactly as the server gives it.
        assertEquals(new JSONObject(http(C + "getCareInfo/id/8")).getString("info"),
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.webView_baodian)).getLastLoadData().data);
    }

    @Test
    public void viewingHistory() {
        String uid = child("hist");
        // Seconds, as play() sends them.
        long now = System.currentTimeMillis() / 1000;
        // Fourteen plays within the last 14 seconds, then one each from yesterday, 3, 20 and 40
        // days ago, and one 5 days ahead.
        for (int i = 0; i < 14; i++) {
            play(uid, "1701", "小星星", now - i);
        }
        play(uid, "1201", "交通安全", now - 86400);
        play(uid, "1301", "快乐早操", now - 3 * 86400);
        play(uid, "1501", "认识颜色", now - 20 * 86400);
        play(uid, "1502", "简笔画", now - 40 * 86400);
        play(uid, "1101", "数字歌", now + 5 * 86400);
        PatriarchActivity__jiazhang p = parent(false).get();
        p.rd_xx.setChecked(true);
        run(300);
        // Each case is {tab, rows on page 1, rows on page 2 or 0 for none}, and a page holds 13
        // rows. Today has 14 plays: 13 + 1. Yesterday has 1. The week adds yesterday and 3 days
        // ago: 16 = 13 + 3. The month adds 20 days ago: 17 = 13 + 4. The plays 40 days back and 5
        // days ahead are counted in none of the tabs.
        int[][] cases = {{0, 13, 1}, {1, 1, 0}, {2, 13, 3}, {3, 13, 4}};
        for (int[] k : cases) {
            // The tab views are static fields of FragHistory.
            View tab = new View[]{FragHistory.today, FragHistory.yesterday, FragHistory.week, FragHistory.month}[k[0]];
            tab.performClick();
            run(300);
            ListView list = p.findViewById(R.id.listView_lishi);
            TextView label = p.findViewById(R.id.lishi_page);
            waitFor(() -> list.getAdapter() != null && label.getText().length() > 0);
            assertEquals("tab " + k[0], k[1], list.getAdapter().getCount());
            assertEquals(k[2] > 0 ? "1/2" : "1/1", label.getText().toString());
            p.findViewById(R.id.lishi_xiaye).performClick();
            if (k[2] == 0) {
                // Paging past the last page only shows a toast.
                assertEquals("已是最后一页！", lastToast());
            } else {
                waitFor(() -> "2/2".equals(label.getText().toString()));
                assertEquals("tab " + k[0], k[2], list.getAdapter().getCount());
                p.findViewById(R.id.lishi_xiaye).performClick();
                assertEquals("已是最后一页！", lastToast());
                // Back to page 1 before the next tab.
                p.findViewById(R.id.lishi_shangye).performClick();
                waitFor(() -> "1/2".equals(label.getText().toString()));
            }
        }
        // The rows show the title and 音乐.
        assertTrue(TestSupport.texts(p).containsAll(Arrays.asList("小星星", "音乐")));
    }

    /** The pay tab shows only with pay_flag 1; the billing service answers unpaid, so nothing is credited. */
    @Test
    public void rechargeStaysUnpaid() {
        String uid = child("pay");
        ActivityController<PatriarchActivity__jiazhang> c = parent(true);
        // With pay_flag 0 the pay tab stays hidden even though ispay is true, and its balance view
        // is never made.
        assertEquals(View.GONE, c.get().rd_pay.getVisibility());
        assertNull(c.get().findViewById(R.id.tv_pay_balance));
        c.pause().stop().destroy();

        ChangLiang.pay_flag = 1;
        PatriarchActivity__jiazhang p = parent(true).get();
        // With pay_flag 1 and ispay, the pay tab shows first.
        assertTrue(p.rd_pay.isChecked());
        TextView balance = p.findViewById(R.id.tv_pay_balance);
        assertEquals("账户余额： 0", balance.getText().toString());
        // Clicking eryuan starts a recharge, and a second later nothing has been credited.
        p.findViewById(R.id.eryuan).performClick();
        run(1000);
        // The balance on screen, virm in the preferences (-1 only if missing) and coins on the
        // server all stay 0.
        assertEquals("账户余额： 0", balance.getText().toString());
        assertEquals(0, prefs().getInt("virm", -1));
        String user = http("http://www.kidtv-portal.example/stub/user?uid=" + uid);
        assertTrue(user, user.contains("\"coins\":0"));
    }
}
