/*
 * Robolectric tests of ChildsActivity's three tabs, run against a live test server. Each test
 * registers a child and copies the sign-in into Config and shared prefs. It then opens
 * ChildsActivity on the tab picked by the "type" extra, waits for the server's list to fill a
 * TvGridView, and clicks items. Robolectric only records activity starts, so each test takes the
 * recorded intent from nextStarted and builds VideoViewActivity or ManyPlayActivity by hand;
 * results go back through receiveResult. The outcome is checked on the server: ROOT lesson calls,
 * and the STUB endpoints log, user and credit.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.prefs;
import static com.telrono.ott.tgly.TestSupport.ROOT;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.ChildsActivity;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.view.TvGridView;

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

/** The kids' area (version A): today's plan, new and hot lists. */
@RunWith(RobolectricTestRunner.class)
public class KidsAreaTest {

    /**
     * Test-only endpoints: a request log, the user record as JSON, and a coin credit.
     */
    private static final String STUB = "http://www.kidtv-portal.example/stub/";
    /**
     * Expected playback paths are this prefix followed by the vid and ".mp4".
     */
    private static final String VIDEO = "http://www.kidtv-portal.example/video/";

    /** A child registered on the server and signed in, as the start chain leaves it. */
    private static String child(String name) {
        // newTv gives each test its own device id, so the children registered by different tests
        // do not share server records.
        String tv = TestSupport.newTv(name);
        String uid = TestSupport.registerChild(tv, "小小熊宝贝", "1", LocalDate.of(2020, 1, 1));
        // The uid must be numeric, or parseInt throws. Config and prefs are both filled, the same
        // values twice, before any activity is built.
        Config.UID = Integer.parseInt(uid);
        Config.NAME = "小小熊宝贝";
        Config.SEX = "男";
        // commit() writes synchronously, so the activity built right after reads these values.
        prefs().edit().putInt("uid", Config.UID).putString("name", Config.NAME).putString("sex", "男").commit();
        return uid;
    }

    /** Plans a lesson for today, as the parent area's plan does for its days. */
    private static void plan(String uid, int vid) {
        // Today's local midnight in epoch seconds. Every plan call on the same day sends the same
        // t, whatever the hour.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // The server's JSON must carry "flag":1, or the test stops here.
        assertTrue(http(ROOT + "addMyLessons/uid/" + uid + "/vid/" + vid + "/t/" + midnight).contains("\"flag\":1"));
    }

    /**
     * The type extra picks the pager page type - 1: 1 is the plan, 2 new, 3 hot.
     */
    private static ChildsActivity open(int type) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ChildsActivity.class).putExtra("type", type);
        // setup() drives the activity through create, start and resume, so its first requests are
        // already sent.
        ChildsActivity kids = Robolectric.buildActivity(ChildsActivity.class, it).setup().get();
        assertEquals(type - 1, ((ViewPager) kids.findViewById(R.id.childs_frag_vp)).getCurrentItem());
        return kids;
    }

    /** The titles on a grid once the server's list has arrived. */
    private static List<String> titles(TvGridView grid, int count) {
        // Lists arrive asynchronously, so this polls until the grid holds exactly count items; a
        // different final count never satisfies it.
        waitFor(() -> grid.getChildViews().size() == count);
        List<String> out = new ArrayList<>();
        for (View v : grid.getChildViews()) {
            // The same item text id is read on the plan, new and hot grids alike.
            out.add(((TextView) v.findViewById(R.id.childs_plan_frag_item_tv)).getText().toString());
        }
        return out;
    }

    /** The player's video, whose end the device reports. */
    private static android.widget.VideoView video(Activity player) {
        // The VideoView is the first child of the R.id.video container; its shadow exposes the
        // path and the completion listener.
        return (android.widget.VideoView) ((ViewGroup) player.findViewById(R.id.video)).getChildAt(0);
    }

    /** Today's plan as the server holds it; a lesson plays, and once watched it leaves the plan. */
    @Test
    public void todaysPlanPlaysAndWatchedLeave() {
        String uid = child("plan");
        // The plan order is 1701 and then 1001, which the grid shows as the two titles below.
        plan(uid, 1701);
        plan(uid, 1001);
        ChildsActivity kids = open(1);
        assertEquals("小小熊宝贝", kids.childs_name_tv.getText().toString());
        assertEquals(R.drawable.childs_boy_ioc, shadowOf(kids.findViewById(R.id.childs_sex_iv).getBackground()).getCreatedFromResId());
        TvGridView grid = kids.findViewById(R.id.childs_plan_frag_tgv);
        assertEquals(List.of("小星星", "字母歌"), titles(grid, 2));
        // The add button is hidden while the plan has lessons.
        assertEquals(View.GONE, kids.findViewById(R.id.childs_plan_frag_add_btn).getVisibility());

        // Clicking the first item starts the player with type "plan".
        grid.getChildViews().get(0).performClick();
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("plan", play.getStringExtra("type"));
        ActivityController<VideoViewActivity> c = Robolectric.buildActivity(VideoViewActivity.class, play).setup();
        VideoViewActivity player = c.get();
        TextView title = player.findViewById(R.id.video_title_tv);
        assertEquals("小星星", title.getText().toString());
        assertEquals("http://www.kidtv-portal.example/video/1701.mp4", shadowOf(video(player)).getVideoPath());
        // Firing completion with a null MediaPlayer stands for the device reaching the end. The
        // player moves on to the next planned lesson, and the title changes.
        shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
        assertEquals("字母歌", title.getText().toString());
        // Marking the lesson watched on the server is asynchronous, so the test polls getLessons
        // until the title is gone.
        waitFor(() -> !http(ROOT + "getLessons/uid/" + uid).contains("小星星"));
        player.finish();
        // Handing the player's result back to the kids' area makes it reload, so the grid drops to
        // one item.
        shadowOf(kids).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        c.pause().stop().destroy();
        assertEquals(List.of("字母歌"), titles(grid, 1));
    }

    /** An empty plan shows "add", which passes the parent gate into the parent area's plan. */
    @Test
    public void emptyPlanOffersAddBehindGate() {
        String uid = child("empty");
        ChildsActivity kids = open(1);
        // Wait until the stub has logged this child's getLessons call, then run(500) to let the
        // empty answer reach the screen.
        waitFor(() -> http(STUB + "log").contains("getLessons/uid/" + uid));
        run(500);
        View add = kids.findViewById(R.id.childs_plan_frag_add_btn);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        run(500);
        // The gate asks for numbers; gateNumbers reads them from the dialog and tickGate enters
        // them.
        TestSupport.tickGate(gate, TestSupport.gateNumbers(gate));
        Intent parent = nextStarted();
        assertEquals(ParentActivity.class.getName(), parent.getComponent().getClassName());
        // Flag 1 opens the parent area on its plan page; the recharge path below uses flag 2.
        assertEquals(1, parent.getIntExtra("flag", 0));
    }

    /** Starts the player as the list's click did; returns the video it plays. */
    private static String plays(Intent play, String type) {
        // Checks the target and type, reads the video path, then tears the player down so no live
        // activity is left behind.
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(type, play.getStringExtra("type"));
        ActivityController<VideoViewActivity> c = Robolectric.buildActivity(VideoViewActivity.class, play).setup();
        String path = shadowOf(video(c.get())).getVideoPath();
        c.pause().stop().destroy();
        return path;
    }

    /** Newest first; a click plays the clicked video even after an unbought paid one. */
    @Test
    public void newListPlaysClickedVideo() {
        child("new");
        ChildsActivity kids = open(2);
        TvGridView grid = kids.findViewById(R.id.childs_new_frag_tgv);
        // Newest first, eight items. Item 3 carries a VIP badge, as paidVideoBoughtWithCoins
        // shows.
        assertEquals(List.of("儿歌串烧", "两只老虎", "小星星", "简笔画", "认识颜色", "小小运动员", "快乐早操", "礼貌用语"), titles(grid, 8));
        // Item 4 comes right after the paid item 3 and must still play its own vid, 1501.
        grid.getChildViews().get(4).performClick();
        assertEquals(VIDEO + "1501.mp4", plays(nextStarted(), "new"));
    }

    /** Most played first (the server counts plays); a click plays the clicked video. */
    @Test
    public void hotListFollowsPlays() {
        String uid = child("hot");
        // (?s) lets the dot match across newlines, and the lazy .*? takes the first "plays" value
        // in the hot list, the current top count.
        int most = Integer.parseInt(http(ROOT + "gethot/uid/" + uid).replaceAll("(?s).*?\"plays\":(\\d+).*", "$1"));
        // Each vid gets most + 1 plays, then 1003 one more. For example, if most is 7 and neither
        // vid had plays, 1003 ends with 9 and 1004 with 8, both above 7.
        for (int i = 0; i <= most; i++) {
            http(ROOT + "setHistory/uid/" + uid + "/vid/1003");
            http(ROOT + "setHistory/uid/" + uid + "/vid/1004");
        }
        http(ROOT + "setHistory/uid/" + uid + "/vid/1003");
        ChildsActivity kids = open(3);
        TvGridView grid = kids.findViewById(R.id.childs_hot_frag_tgv);
        assertEquals(List.of("三字经", "古诗：静夜思"), titles(grid, 8).subList(0, 2));
        grid.getChildViews().get(1).performClick();
        assertEquals(VIDEO + "1004.mp4", plays(nextStarted(), "hot"));
    }

    /** Each item's corner badge: its image, or 0 when hidden. */
    private static List<Integer> badges(TvGridView grid) {
        // run(200) lets the badge images be set before they are read.
        run(200);
        List<Integer> out = new ArrayList<>();
        for (View v : grid.getChildViews()) {
            View badge = v.findViewById(R.id.childs_type_frag_item_iv);
            // A hidden badge counts as 0; a visible one reports the drawable it was created from.
            out.add(badge.getVisibility() == View.VISIBLE ? shadowOf(badge.getBackground()).getCreatedFromResId() : 0);
        }
        return out;
    }


    /** Badges by price; an unbought paid video asks its price, offers recharge short of coins, plays once bought. */
    @Test
    public void paidVideoBoughtWithCoins() {
        String uid = child("buy");
        TvGridView grid = open(2).findViewById(R.id.childs_new_frag_tgv);
        titles(grid, 8);
        int vip = R.mipmap.vip;
        // Item 0 is free, items 3 and 5 are VIP, and the rest show no badge.
        assertEquals(List.of(R.mipmap.free, 0, 0, vip, 0, vip, 0, 0), badges(grid));
        View paid = grid.getChildViews().get(3);
        paid.performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) price.findViewById(R.id.dialog_ispay_cost_tv)).getText().toString());
        price.findViewById(R.id.dialog_ispay_yes_btn).performClick();
        // With no coins, confirming replaces the price dialog with the recharge dialog, so the
        // test waits for a different latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != price);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recharge_yes_btn).performClick();
        Intent recharge = nextStarted();
        assertEquals(ParentActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(2, recharge.getIntExtra("flag", 0));

        // Coins are credited on the server and mirrored into prefs "virm"; after the 10-coin
        // purchase the local count must fall to 0.
        http(STUB + "credit?uid=" + uid + "&coins=10");
        prefs().edit().putInt("virm", 10).commit();
        paid.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ispay_yes_btn).performClick();
        waitFor(() -> "购买成功".equals(TestSupport.lastToast()));
        assertEquals(VIDEO + "1502.mp4", plays(nextStarted(), "new"));
        assertEquals(0, prefs().getInt("virm", -1));
        String user = http(STUB + "user?uid=" + uid);
        // The user record must show 0 coins and list 1502 among its purchases.
        assertTrue(user, user.contains("\"coins\":0") && user.contains("\"1502\""));
        assertEquals(R.mipmap.ispay, (int) badges(grid).get(3));
    }

    /** An unbought album opens its episodes for a result; the purchase made there marks it bought. */
    @Test
    public void albumReturnsPurchase() {
        String uid = child("album");
        // 20 coins are credited before the album is opened.
        http(STUB + "credit?uid=" + uid + "&coins=20");
        ChildsActivity kids = open(2);
        TvGridView grid = kids.findViewById(R.id.childs_new_frag_tgv);
        titles(grid, 8);
        // Item 5, the VIP album, opens ManyPlayActivity with id "2004" instead of playing.
        grid.getChildViews().get(5).performClick();
        Intent many = nextStarted();
        assertEquals(ManyPlayActivity.class.getName(), many.getComponent().getClassName());
        assertEquals("2004", many.getStringExtra("id"));
        ActivityController<ManyPlayActivity> c = Robolectric.buildActivity(ManyPlayActivity.class, many).setup();
        TvGridView episodes = c.get().findViewById(R.id.many_play_gridView);
        waitFor(() -> episodes.getChildViews().size() == 3);
        c.get().findViewById(R.id.bt_manypay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ispay_yes_btn).performClick();
        // Result code 110 is what ManyPlayActivity sets after the purchase. The purchase is
        // asynchronous, so the test polls for it before forwarding the result.
        waitFor(() -> shadowOf(c.get()).getResultCode() == 110);
        shadowOf(kids).receiveResult(many, 110, shadowOf(c.get()).getResultIntent());
        c.pause().stop().destroy();
        assertEquals(R.mipmap.ispay, (int) badges(grid).get(5));
        assertTrue(http(STUB + "user?uid=" + uid).contains("\"2004\""));
    }
}
