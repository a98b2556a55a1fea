/*
 * Tests the parent plan screen and its video picker under Robolectric against a stub server, and
 * supplies the helpers the tab tests import. user registers a fresh child and sets the static
 * Config fields the activities read, so it must run before lesson, plan or parent. lesson writes
 * plan entries over HTTP, plan reads them back from the stub's user record as text, and parent
 * builds the activity with an optional flag. The tests move focus between day tabs and grid slots
 * with key events, then follow the started intent into ParentCustomizedSearchActivity and check
 * both the server plan and the refreshed grid.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.texts;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.ParentCustomizedSearchActivity;
import com.telrono.ott.tgly.view.TvGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parent area, version A: the plan for the coming days and picking its videos. */
@RunWith(RobolectricTestRunner.class)
public class ParentAreaTest {

    /** A registered child, with what the start chain sets before the home menu. */
    static int user(String name, String... emptyCategories) {
        // Each name gets its own TV and child, so tests don't see each other's plays or plans.
        String tv = TestSupport.newTv(name);
        // Registration returns the new uid as text; it becomes Config.UID, which every other
        // helper reads.
        Config.UID = Integer.parseInt(TestSupport.registerChild(tv, "小小熊宝贝", "1", LocalDate.of(2020, 3, 4)));
        Config.widthPixel = 1280;
        Config.heightPixel = 720;
        // These category ids, e.g. "5" and "7" in the replace test, are the ones whose picker tabs
        // show the empty notice.
        Config.categry = new ArrayList<>(Arrays.asList(emptyCategories));
        return Config.UID;
    }

    /** Midnight, in seconds, days from today. */
    static long day(int days) {
        // Uses the default zone, so day(0) is local midnight and day(0) + 43200 local noon.
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String user() {
        return http("http://www.kidtv-portal.example/stub/user?uid=" + Config.UID);
    }

    /** The day's plan on the server, e.g. [1001, 1101]. */
    static String plan(int days) {
        // Scans the raw user record as text, without a JSON parser.
        String u = user();
        // LocalDate prints as yyyy-MM-dd, so the key is that quoted date followed by the bracket
        // opening the day's array.
        String key = "\"" + LocalDate.now().plusDays(days) + "\":[";
        int from = u.indexOf(key);
        // A day with no plan has no key at all and reads as an empty list.
        if (from < 0) {
            return "[]";
        }
        // Takes the text up to the first ']' after the key, which holds while entries contain no
        // nested arrays.
        String list = u.substring(from + key.length(), u.indexOf(']', from));
        List<String> vids = new ArrayList<>();
        // Each part after a "vid": split starts with a vid up to its comma; the first part begins
        // with the entry's '{' and is skipped. E.g. {"id":7,"vid":1001,...} splits into {"id":7,
        // and 1001,..., giving 1001.
        for (String part : list.split("\"vid\":")) {
            if (!part.startsWith("{")) {
                vids.add(part.substring(0, part.indexOf(',')));
            }
        }
        // List.toString yields the "[1001, 1101]" form the tests compare against.
        return vids.toString();
    }

    static void lesson(int days, int... vids) {
        for (int v : vids) {
            // One request per vid, each dated at midnight of the given day.
            http(TestSupport.ROOT + "addMyLessons/uid/" + Config.UID + "/vid/" + v + "/t/" + day(days));
        }
    }

    static ParentActivity parent(int flag) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class);
        // Only a nonzero flag becomes an extra, so parent(0) starts with none; the tests pass 1
        // for the add entry from the kids' plan and 2 for the recharge page.
        if (flag != 0) {
            it.putExtra("flag", flag);
        }
        ParentActivity a = Robolectric.buildActivity(ParentActivity.class, it).setup().get();
        // Half a second of looper time lets the first page load.
        run(500);
        return a;
    }

    static void key(View v, int code) {
        // A down followed by an up, as one remote press.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Focuses a slot of the plan, moves to 替换 (left) or 删除 (right) and clicks. */
    static void slot(TvGridView grid, int index, int code) {
        // getChildViews is TvGridView's list of item views, indexed like the plan.
        View slot = grid.getChildViews().get(index);
        slot.requestFocus();
        key(grid, code);
        // The click acts on the button the key moved to, so focus, key and click must come in this
        // order.
        slot.performClick();
    }

    @Test
    public void planShowsDaysDeletesAndOpensPicker() {
        user("plan");
        // Ten lessons fill tomorrow, leaving no add slot; the single lesson the day after shows
        // with an add slot, two views.
        lesson(1, 1001, 1002, 1003, 1004, 1006, 1007, 1008, 1101, 1201, 1701);
        lesson(2, 1301);
        ParentActivity a = parent(0);
        TvGridView grid = a.findViewById(R.id.parent_customized_gridview);
        // A full day has no add slot.
        waitFor(() -> grid.getChildViews().size() == 10);
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "三字经", "小星星", "音乐")));
        assertFalse(texts(a).contains("添加课程"));
        a.findViewById(R.id.tab_custom_after_tomorrow).requestFocus();
        run(300);
        assertEquals(2, grid.getChildViews().size());
        assertTrue(texts(a).containsAll(Arrays.asList("快乐早操", "运动", "添加课程")));

        a.findViewById(R.id.tab_custom_tomorrow).requestFocus();
        run(300);
        // Deleting slot 2, vid 1003, leaves nine lessons and brings the add slot back, so the grid
        // stays at ten.
        slot(grid, 2, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> !texts(a).contains("三字经"));
        assertEquals("[1001, 1002, 1004, 1006, 1007, 1008, 1101, 1201, 1701]", plan(1));
        assertEquals(10, grid.getChildViews().size());
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "古诗：静夜思", "小星星", "添加课程")));

        // Replacing slot 0 starts the picker with flag "replace", the slot index and the id of the
        // server entry, which the user record pairs with vid 1001.
        slot(grid, 0, KeyEvent.KEYCODE_DPAD_LEFT);
        Intent replace = nextStarted();
        assertEquals(ParentCustomizedSearchActivity.class.getName(), replace.getComponent().getClassName());
        assertEquals("replace", replace.getStringExtra("flag"));
        assertEquals(0, replace.getIntExtra("index", -1));
        assertTrue(user().contains("{\"id\":" + replace.getStringExtra("id") + ",\"vid\":1001,"));
        // After the deletion index 9 is the add slot; its intent carries flag "add" and that
        // index.
        View add = grid.getChildViews().get(9);
        add.requestFocus();
        add.performClick();
        Intent it = nextStarted();
        assertEquals("add", it.getStringExtra("flag"));
        assertEquals(9, it.getIntExtra("index", -1));
    }

    static ParentCustomizedSearchActivity picker(Intent it) {
        // setup takes the picker through create, start and resume with the captured intent, so it
        // gets the same flag and index.
        ActivityController<ParentCustomizedSearchActivity> c = Robolectric.buildActivity(ParentCustomizedSearchActivity.class, it).setup();
        run(300);
        return c.get();
    }

    static View page(ParentCustomizedSearchActivity s, int page) {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus pager id and position,
        // which finds a page's fragment without its adapter.
        Fragment f = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_sousuo + ":" + page);
        return f.getView();
    }

    @Test
    public void pickerAddsToTheChosenDayButNotTwice() {
        user("pick");
        // The day after tomorrow already holds 1001, which the picker must then refuse.
        lesson(2, 1001);
        // As the kids' plan "add" opens it.
        ParentActivity a = parent(1);
        waitFor(() -> texts(a).contains("添加课程"));
        a.findViewById(R.id.tab_custom_after_tomorrow).requestFocus();
        run(300);
        TvGridView grid = a.findViewById(R.id.parent_customized_gridview);
        // With one lesson, index 1 is the add slot.
        grid.getChildViews().get(1).requestFocus();
        grid.getChildViews().get(1).performClick();
        ParentCustomizedSearchActivity s = picker(nextStarted());
        TvGridView picks = page(s, 0).findViewById(R.id.grid_xuanke);
        waitFor(() -> picks.getChildViews().size() == 8);
        assertTrue(texts(s).containsAll(Arrays.asList("字母歌", "拼音儿歌", "睡前故事")));

        // Picking 1001 again only toasts and leaves the picker open.
        picks.getChildViews().get(0).performClick();
        assertEquals("该视频已经存在", lastToast());
        assertFalse(s.isFinishing());
        picks.getChildViews().get(1).performClick();
        waitFor(() -> "添加成功！".equals(lastToast()));
        assertTrue(s.isFinishing());
        // The lesson lands on the day that was open, two days ahead, and tomorrow stays empty.
        assertEquals("[1001, 1002]", plan(2));
        assertEquals("[]", plan(1));
        run(300);
        // The plan grid has reloaded: two lessons plus the add slot.
        assertEquals(3, grid.getChildViews().size());
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "拼音儿歌", "添加课程")));
    }

    /** Replacing keeps the slot; tabs of empty categories show their notice, the others their own videos. */
    @Test
    public void pickerReplacesWithTabsOnTheirCategories() {
        user("swap", "5", "7");
        lesson(1, 1001, 1101);
        ParentActivity a = parent(0);
        TvGridView grid = a.findViewById(R.id.parent_customized_gridview);
        // Two lessons and the add slot.
        waitFor(() -> grid.getChildViews().size() == 3);
        slot(grid, 1, KeyEvent.KEYCODE_DPAD_LEFT);
        ParentCustomizedSearchActivity s = picker(nextStarted());

        // Focusing the third tab shows pager page 2, which has an empty category and so shows its
        // notice.
        s.findViewById(R.id.radioButton3).requestFocus();
        run(500);
        assertEquals(View.VISIBLE, page(s, 2).findViewById(R.id.tv_jianshe).getVisibility());
        s.findViewById(R.id.radioButton4).requestFocus();
        run(500);
        // Page 3 lists its own category's videos, two here.
        TvGridView music = page(s, 3).findViewById(R.id.grid_xuanke);
        waitFor(() -> music.getChildViews().size() == 2);
        assertEquals("小星星", ((TextView) music.getChildViews().get(0).findViewById(R.id.sort_module_item_title)).getText().toString());

        music.getChildViews().get(0).performClick();
        waitFor(() -> "修改成功！".equals(lastToast()));
        // 1101 at index 1 becomes 1701 while 1001 stays first, so the slot keeps its position.
        assertEquals("[1001, 1701]", plan(1));
        run(300);
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "小星星", "音乐")));
        assertFalse(texts(a).contains("数字歌"));
    }
}
