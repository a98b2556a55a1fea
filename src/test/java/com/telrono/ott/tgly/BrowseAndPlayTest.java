/*
 * Robolectric tests for browsing and playing. Each test registers a fresh child through
 * TestSupport and opens a category page by its id. It then checks the grid's titles and badge
 * drawables, the intents started for videos and albums, the price and recharge dialogs, and the
 * player's key handling and end-of-video behaviour. Coins and points are changed on the test
 * server through its test endpoints and read back as raw JSON. The app keeps its own copies in
 * Config and the shared preferences, so tests set or compare both.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.SortModuleActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.fragment.SortModuleFragment;
import com.telrono.ott.tgly.view.TvGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Category pages, buying with coins, albums and the player (version A). */
@RunWith(RobolectricTestRunner.class)
public class BrowseAndPlayTest {
    private static final String STUB = "http://www.kidtv-portal.example/stub/";


    /** A registered child born on the given day, set up as the start chain leaves it. */
    private static String user(String name, LocalDate birth) {
        String tv = TestSupport.newTv(name);
        String uid = TestSupport.registerChild(tv, "小小熊宝贝", "1", birth);
        // Config and the preferences both start at zero coins and points, matching the new server
        // account, so purchases begin with an empty balance.
        Config.UID = Integer.parseInt(uid);
        Config.VIRM = 0;
        Config.SCORE = 0;
        // clear() first drops anything an earlier test left in the same preferences, and commit
        // writes them before any activity reads them.
        prefs().edit().clear().putInt("uid", Config.UID).putInt("virm", 0).putInt("score", 0).commit();
        return uid;
    }

    private static String user(String name) {
        // A fixed past birthday for most tests; birthdayDoublesThePoints passes its own.
        return user(name, LocalDate.of(2020, 1, 1));
    }

    private static String state(String uid) {
        return http(STUB + "user?uid=" + uid);
    }

    /** The category page a home tile opens, with its first page loaded. */
    private static ActivityController<SortModuleActivity> category(int cid) {
        // The category id goes both into the static Config.cid and into the intent extra.
        Config.cid = cid;
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SortModuleActivity.class).putExtra("module_id_key", cid);
        ActivityController<SortModuleActivity> c = Robolectric.buildActivity(SortModuleActivity.class, it).setup();
        // Items load asynchronously; once the grid has children, the first page has arrived.
        waitFor(() -> grid(c.get()).getChildViews().size() > 0);
        return c;
    }

    /** The grid of the page the pager shows. */
    private static TvGridView grid(SortModuleActivity a) {
        // The pager position is 0-based but each fragment's page argument is 1-based, so item 0 is
        // page 1.
        int page = ((ViewPager) a.findViewById(R.id.sort_module_viewPager)).getCurrentItem() + 1;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet are skipped; if the shown page has none, the
            // AssertionError below is thrown.
            if (f instanceof SortModuleFragment && f.getArguments().getInt("page") == page && f.getView() != null) {
                return f.getView().findViewById(R.id.sort_module_gridView);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.sort_module_item_title)).getText().toString();
    }

    private static int badge(View item) {
        View tag = item.findViewById(R.id.tag);
        // Returns 0 for a hidden tag, otherwise the drawable resource the tag's background was
        // created from, so tests compare it with R.drawable ids.
        return tag.getVisibility() != View.VISIBLE ? 0 : shadowOf(tag.getBackground()).getCreatedFromResId();
    }

    private static void click(TvGridView grid, int position) {
        // Positions index the grid's child views in the same order as the titles listed in
        // categoryPageListsItemsWithBadges.
        grid.getChildViews().get(position).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void categoryPageListsItemsWithBadges() {
        user("cat");
        SortModuleActivity a = category(1).get();
        TvGridView grid = grid(a);
        List<String> titles = new ArrayList<>();
        for (View v : grid.getChildViews()) {
            titles.add(title(v));
        }
        assertEquals(Arrays.asList("字母歌", "拼音儿歌", "三字经", "古诗：静夜思", "成语故事", "小蝌蚪找妈妈", "龟兔赛跑", "ABC动画"), titles);
        List<View> items = grid.getChildViews();
        // Item 0 carries no badge, 2 the VIP badge, 5 the limited-free badge and 7 the drama
        // badge; item 7 opens an album below.
        assertEquals(0, badge(items.get(0)));
        assertEquals(R.drawable.vip, badge(items.get(2)));
        assertEquals(R.drawable.xianshimianfei, badge(items.get(5)));
        assertEquals(R.drawable.drama, badge(items.get(7)));

        click(grid, 1);
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("module", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("videoPosition", -1));
        // The player gets the whole page's list of eight items and the clicked index.
        assertEquals(8, ((List<?>) play.getSerializableExtra("videoList")).size());
        click(grid, 7);
        Intent album = nextStarted();
        assertEquals(ManyPlayActivity.class.getName(), album.getComponent().getClassName());
        // An album item opens the episode screen with its id instead of the player.
        assertEquals("2001", album.getStringExtra("id"));
        assertEquals("module", album.getStringExtra("path"));
    }

    /** The arrows show where more pages are: none on a single page. */
    @Test
    public void arrowsFollowThePages() {
        user("arrows");
        SortModuleActivity a = category(1).get();
        View left = a.findViewById(R.id.sort_module_left_iv), right = a.findViewById(R.id.sort_module_right_iv);
        ViewPager pager = a.findViewById(R.id.sort_module_viewPager);
        // Category 1 has two pages: on the first only the right arrow shows, and on the second
        // only the left.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        pager.setCurrentItem(1);
        waitFor(() -> grid(a).getChildViews().size() > 0);
        assertEquals("睡前故事", title(grid(a).getChildViews().get(0)));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        pager.setCurrentItem(0);
        run(300);
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // Category 3 fits on one page, so neither arrow shows.
        SortModuleActivity single = category(3).get();
        assertEquals(View.INVISIBLE, single.findViewById(R.id.sort_module_left_iv).getVisibility());
        assertEquals(View.INVISIBLE, single.findViewById(R.id.sort_module_right_iv).getVisibility());
    }

    @Test
    public void shortBalanceRechargesThenBuysAndPlays() {
        String uid = user("buy");
        SortModuleActivity a = category(1).get();
        TvGridView grid = grid(a);
        click(grid, 2);
        // Item 2 costs 10 coins and the user has none, so accepting the price brings the recharge
        // dialog in its place.
        Dialog price = dialog();
        assertEquals("10", ((TextView) price.findViewById(R.id.dialog_ispay_cost_tv)).getText().toString());
        price.findViewById(R.id.dialog_ispay_yes_btn).performClick();
        waitFor(() -> dialog() != price);
        Dialog recharge = dialog();
        recharge.findViewById(R.id.dialog_recharge_yes_btn).performClick();
        // Recharging opens ParentActivity with flag 2 and closes the dialog.
        Intent pay = nextStarted();
        assertEquals(ParentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("flag", 0));
        assertFalse(recharge.isShowing());

        // Coins are credited on the server and the preferences are set to match, so the server and
        // the app both see 15.
        http(STUB + "credit?uid=" + uid + "&coins=15");
        prefs().edit().putInt("virm", 15).commit();
        click(grid, 2);
        Dialog again = dialog();
        again.findViewById(R.id.dialog_ispay_yes_btn).performClick();
        waitFor(() -> "购买成功".equals(lastToast()));
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("videoPosition", -1));
        // 15 minus the price of 10 leaves 5 coins, both in Config.VIRM and on the server, which
        // also lists item 1003 as bought.
        assertEquals(5, Config.VIRM);
        String user = state(uid);
        assertTrue(user, user.contains("\"coins\":5") && user.contains("\"1003\""));

        // Bought: the badge says so, and the item now plays at once.
        run(300);
        assertEquals(R.drawable.ispay, badge(grid.getChildViews().get(2)));
        click(grid, 2);
        assertEquals(VideoViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reloaded from the server, the bought item is free to play as well.
        SortModuleActivity reloaded = category(1).get();
        assertEquals(R.drawable.ispay, badge(grid(reloaded).getChildViews().get(2)));
        click(grid(reloaded), 2);
        assertEquals(VideoViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // "No" on the price dialog buys nothing.
        click(grid(reloaded), 4);
        dialog().findViewById(R.id.dialog_ispay_no_btn).performClick();
        assertFalse(dialog().isShowing());
        run(500);
        assertNull(nextStarted());
    }

    @Test
    public void albumListsEpisodesAndPlaysTheChosenOne() {
        String uid = user("album");
        click(grid(category(1).get()), 7);
        ManyPlayActivity free = Robolectric.buildActivity(ManyPlayActivity.class, nextStarted()).setup().get();
        TvGridView grid = free.findViewById(R.id.many_play_gridView);
        // The free album has 12 episodes and hides the buy button.
        waitFor(() -> grid.getChildViews().size() == 12);
        assertTrue(TestSupport.texts(free).containsAll(Arrays.asList("ABC动画", "简介：字母动画系列", "ABC动画 第4集")));
        assertEquals(View.INVISIBLE, free.findViewById(R.id.many_button).getVisibility());
        click(grid, 3);
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("videoPosition", -1));
        assertEquals("many", play.getStringExtra("type"));
        assertEquals(12, ((List<?>) play.getSerializableExtra("videoList")).size());

        // A paid album not bought yet asks to buy first, then plays; its category page shows it bought.
        ActivityController<SortModuleActivity> maths = category(2);
        click(grid(maths.get()), 2);
        ManyPlayActivity paid = Robolectric.buildActivity(ManyPlayActivity.class, nextStarted()).setup().get();
        TvGridView eps = paid.findViewById(R.id.many_play_gridView);
        waitFor(() -> eps.getChildViews().size() == 5);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.many_button).getVisibility());
        click(eps, 1);
        dialog().findViewById(R.id.dialog_ispay_yes_btn).performClick();
        // The recharge dialog appears only after the price reply, so the test waits for its No
        // button.
        waitFor(() -> dialog().findViewById(R.id.dialog_recharge_no_btn) != null);
        dialog().findViewById(R.id.dialog_recharge_no_btn).performClick();
        assertNull(nextStarted());
        // 30 coins pay for the album exactly, which leaves 0 on the server.
        http(STUB + "credit?uid=" + uid + "&coins=30");
        click(eps, 1);
        dialog().findViewById(R.id.dialog_ispay_yes_btn).performClick();
        waitFor(() -> "购买成功".equals(lastToast()));
        assertEquals(1, nextStarted().getIntExtra("videoPosition", -1));
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.many_button).getVisibility());
        assertTrue(state(uid).contains("\"coins\":0"));
        // Once the album is bought, other episodes play without a price dialog.
        click(eps, 2);
        assertEquals(2, nextStarted().getIntExtra("videoPosition", -1));
        // Pausing and resuming the category page refreshes its badges.
        maths.pause().resume();
        assertEquals(R.drawable.ispay, badge(grid(maths.get()).getChildViews().get(2)));
    }

    private static String titleOf(Activity player) {
        return ((TextView) player.findViewById(R.id.video_title_tv)).getText().toString();
    }

    private static void key(Activity a, int code) {
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** The device's player reaches the end of the video. */
    private static void complete(Activity player) {
        // The player's VideoView is the first child of the video container; its shadow holds the
        // listeners the app registered on it.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.video)).getChildAt(0);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void completingAVideoEarnsPointsAndPlaysTheNext() {
        String uid = user("play");
        SortModuleActivity a = category(1).get();
        click(grid(a), 1);
        ActivityController<VideoViewActivity> c = Robolectric.buildActivity(VideoViewActivity.class, nextStarted()).setup();
        VideoViewActivity player = c.get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.video)).getChildAt(0);
        assertEquals("拼音儿歌", titleOf(player));
        assertTrue(video.isPlaying());
        // Centre toggles between pause and play; while paused, the button shows the videopause
        // drawable.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.videopause, shadowOf(player.findViewById(R.id.button).getBackground()).getCreatedFromResId());
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isPlaying());
        // The control bar hides after 8 s of play, however many videos were prepared; any key brings it back.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        long shown = System.currentTimeMillis();
        View bar = player.findViewById(R.id.video_rl);
        waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        // More than 6 s must have passed, a margin under the 8 s delay, so a bar that hides too
        // early fails the check.
        assertTrue(System.currentTimeMillis() - shown > 6000);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        run(200);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The unbought paid item after it is skipped; the category page's focus follows.
        complete(player);
        assertEquals("古诗：静夜思", titleOf(player));
        assertTrue(shadowOf(video).getVideoPath().endsWith("/1004.mp4"));
        assertTrue(grid(a).getChildViews().get(3).isFocused());
        // The server credits one point and records vid 1002, the video just finished.
        waitFor(() -> state(uid).contains("\"score\":1,") && state(uid).contains("\"vid\":1002"));
        // Item 4 is paid too, so item 5 plays next; the server then holds 2 points and vid 1004.
        complete(player);
        assertEquals("小蝌蚪找妈妈", titleOf(player));
        waitFor(() -> state(uid).contains("\"score\":2,") && state(uid).contains("\"vid\":1004"));

        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog list = player.mListDialog;
        assertTrue(list.isShowing());
        TvGridView lv = list.findViewById(R.id.video_list_lv);
        // The list dialog has five entries, not the page's eight; entry 4 is 龟兔赛跑, which is page
        // item 6.
        assertEquals(5, lv.getChildViews().size());
        lv.getChildViews().get(4).performClick();
        assertEquals("龟兔赛跑", titleOf(player));
        assertFalse(list.isShowing());
        // Past the last playable item the player closes.
        complete(player);
        assertTrue(player.isFinishing());
        // Three finished videos give 3 points in the preferences.
        waitFor(() -> prefs().getInt("score", 0) == 3);
        c.pause().stop().destroy();
    }

    /** On a birthday a finished video earns double points. */
    @Test
    public void birthdayDoublesThePoints() {
        // Born four years ago by the device's date, with isBirth set to 5 in the preferences.
        String uid = user("birthday", LocalDate.now().minusYears(4));
        prefs().edit().putInt("isBirth", 5).commit();
        NewHotBean lesson = new NewHotBean();
        lesson.setTitle("字母歌");
        lesson.setVid("1001");
        lesson.setPic("http://www.kidtv-portal.example/img/v1001.png");
        lesson.setUrl("http://www.kidtv-portal.example/video/1001.mp4");
        lesson.setAid("0");
        // The intent carries a one-item list, the mode and reward flags, position 0 and type new,
        // so the player starts on this lesson with no category page.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("mode", "VIDEO_1_FLAG")
                .putExtra("reward", "VIDEO_REWARD_1_FLAG").putExtra("videoPosition", 0).putExtra("type", "new")
                .putExtra("videoList", new ArrayList<>(Arrays.asList(lesson)));
        ActivityController<VideoViewActivity> c = Robolectric.buildActivity(VideoViewActivity.class, it).setup();
        complete(c.get());
        // One finished video earns 2 points, on the server and in the preferences, twice the
        // single point per video seen in completingAVideoEarnsPointsAndPlaysTheNext.
        waitFor(() -> state(uid).contains("\"score\":2,"));
        waitFor(() -> prefs().getInt("score", 0) == 2);
        c.pause().stop().destroy();
    }
}
