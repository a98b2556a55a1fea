/*
 * Tests, under Robolectric, buying VIP, paging the series grid and playing episodes against a test
 * server reached over HTTP. Each test registers a new phone account through user(), which writes
 * the login fields of the static Config that the app's screens read. loggedOut resets those fields
 * and the default time zone after every test. Helpers open screens with the same intents the app
 * uses, wait on background work with waitFor and run, and query the server's user and log
 * endpoints to check what the app sent.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.series.view.SeriesFragment;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.view.VideoViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Version B: buying VIP, the series grid and the episode player. */
@RunWith(RobolectricTestRunner.class)
public class VipSeriesPlayerTest {
    /**
     * Base URL of the server's control endpoints: pay marks an order paid, user returns an
     * account's stored fields, and log returns the request paths that the assertions search.
     */
    private static final String STUB = "http://www.kidtv-portal.example/stub/";
    /**
     * Captured at class load, before player() replaces the default zone, so that loggedOut can
     * restore it and player() can read the real offset.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** A phone account on the server, logged in as version B's login leaves Config. */
    private static int user(String name) {
        TestSupport.newTv(name);
        // The number is "139" followed by the last eight digits of nanoTime, zero-padded, so each
        // call registers a fresh number; for example, 1234567890123 % 100000000 = 67890123 gives
        // 13967890123.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        String body = TestSupport.post(TestSupport.ROOT + "phoneReg", "phone", phone, "password", "123456",
                "app", "2", "qudao", "2", "pro", "默认", "city", "默认");
        // The regex keeps only the quoted digits after "uid". If the reply has no such field, the
        // whole body is left and parseInt throws.
        Config.UID = Integer.parseInt(body.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1"));
        // The remaining fields are set as a fresh non-VIP login leaves them, overriding whatever
        // an earlier test set.
        Config.VIP = "0";
        Config.isFree = false;
        Config.SCORE = 0;
        return Config.UID;
    }

    @After
    public void loggedOut() {
        // TIMELIMIT goes back to 20 because playerPlaysAndRecords lowers it to 1, and the zone is
        // restored because player() shifts it.
        Config.UID = 0;
        Config.VIP = "0";
        Config.isFree = false;
        Config.TIMELIMIT = 20;
        TimeZone.setDefault(ZONE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a plan, lets the billing screen answer and hands its answer back; returns the order. */
    private static String buy(PayActivity pay, int plan, boolean serverPaid) {
        // The plan click starts the billing activity for a result, possibly after background work,
        // so waitFor polls until the start is recorded.
        pay.findViewById(plan).performClick();
        ShadowActivity shadow = shadowOf(pay);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent billing = shadow.getNextStartedActivityForResult().intent;
        assertEquals(DangBeiPayActivity.class.getName(), billing.getComponent().getClassName());
        String order = billing.getStringExtra("order");
        // The server marks the order paid before the result reaches PayActivity, so the
        // order-status query that follows sees it as paid.
        if (serverPaid) {
            http(STUB + "pay?order=" + order);
        }
        // Building DangBeiPayActivity runs its onCreate, which sets the result and finishes.
        // receiveResult then hands that code and intent to PayActivity, and run(1000) lets its
        // requests and screen updates complete.
        Activity db = Robolectric.buildActivity(DangBeiPayActivity.class, billing).create().get();
        shadow.receiveResult(billing, shadowOf(db).getResultCode(), shadowOf(db).getResultIntent());
        run(1000);
        return order;
    }

    @Test
    public void paidPlanMakesVip() {
        int uid = user("pay");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("未开通", text(pay, R.id.vip_text2));

        // The billing stand-in answers unpaid: the order stays unpaid and the user no VIP.
        String order = buy(pay, R.id.pay_lin02, false);
        // Order ids start with the uid and end with a plan-specific suffix, "50" for pay_lin02.
        assertTrue(order, order.startsWith("" + uid) && order.endsWith("50"));
        // Even an unpaid answer makes the app ask the server for the order's status.
        assertTrue(log().contains("GetOrderStatus/order/" + order));
        assertEquals("0", Config.VIP);
        assertEquals("未开通", text(pay, R.id.vip_text2));
        assertEquals(0, Config.SCORE);
        assertTrue(http(STUB + "user?uid=" + uid).contains("\"vip\":0"));

        // This switch only changes what DangBeiPayActivity answers. The finally block resets it so
        // that a failing assertion does not make later tests' payments succeed.
        DangBeiPayActivity.setPaidForTest(true);
        try {
            buy(pay, R.id.pay_lin01, true);
        } finally {
            DangBeiPayActivity.setPaidForTest(false);
        }
        String user = http(STUB + "user?uid=" + uid);
        // The server's vip field is the expiry in epoch seconds. More than 29 days ahead means a
        // month was granted.
        long vip = Long.parseLong(user.replaceAll(".*\"vip\":(\\d+).*", "$1"));
        assertTrue(user, vip > System.currentTimeMillis() / 1000 + 29 * 86400L);
        // Config.VIP and the screen show the expiry as a date in the default zone, formatted the
        // same way here.
        String expiry = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(vip * 1000));
        assertEquals(expiry, Config.VIP);
        assertEquals("到期时间：\n" + expiry, text(pay, R.id.vip_text2));
        assertEquals(18, Config.SCORE);
    }

    /** Makes the user VIP on the server (a paid month) and in Config, as login leaves it. */
    private static void vip(int uid) {
        // Order id uid + "vip18" is registered with the app server as a local order of money 18
        // and then paid through the control endpoint. The reply's vip seconds become Config.VIP in
        // the login format.
        String order = uid + "vip18";
        http(TestSupport.ROOT + "localorder/uid/" + uid + "/version/1.0.0/qudao/2/money/18/order/" + order);
        String paid = http(STUB + "pay?order=" + order);
        long until = Long.parseLong(paid.replaceAll(".*\"vip\":(\\d+).*", "$1"));
        Config.VIP = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(until * 1000));
    }

    /** The series screen as a home tile of type 1 opens it: the album ABC动画 (12 episodes). */
    private static SeriesActivity series() {
        // The extras are those a home tile of type 1 sends: album cid 2001, cost 0, plus the
        // title, picture and info shown on the screen.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("title", "ABC动画")
                .putExtra("pic", "http://www.kidtv-portal.example/img/v2001.png").putExtra("info", "字母动画系列")
                .putExtra("cost", 0).putExtra("TYPE", 1).putExtra("cid", 2001);
        return Robolectric.buildActivity(SeriesActivity.class, it).setup().get();
    }

    /** The grid of a page once its episodes arrived. */
    private static RecyclerView grid(SeriesActivity s, int page) {
        // A one-element array lets the lambda hand the found grid back out.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : s.getSupportFragmentManager().getFragments()) {
                // Pages are told apart by their "page" argument. Only a fragment whose view exists
                // yet can hold the grid.
                if (f instanceof SeriesFragment && f.getArguments().getInt("page") == page && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.rv_series);
                }
            }
            // The wait ends only once the grid has an adapter and at least one laid-out child,
            // that is, after the episodes arrived and were bound.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_series_item_title)).getText().toString();
    }

    @Test
    public void seriesGridPagesEpisodes() {
        vip(user("series"));
        SeriesActivity s = series();
        assertEquals("ABC动画", text(s, R.id.title_series));
        RecyclerView first = grid(s, 1);
        // Page 1 holds 10 of the album's 12 episodes, and page 2 the remaining 12 - 10 = 2.
        assertEquals(10, first.getAdapter().getItemCount());
        assertEquals("ABC动画 第1集", title(first, 0));
        // A VIP user sees no VIP badge on the episodes.
        assertEquals(View.INVISIBLE, first.getChildAt(0).findViewById(R.id.iv_series_item_vip).getVisibility());

        s.findViewById(R.id.btn_series_down).performClick();
        RecyclerView second = grid(s, 2);
        assertEquals(2, second.getAdapter().getItemCount());
        assertEquals("ABC动画 第12集", title(second, 1));
        second.getChildAt(1).performClick();
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player receives only the clicked page's list, and pos indexes into it: episode 12 is
        // index 1 of page 2. Its vid 200112 is cid 2001 × 100 + 12.
        ArrayList<SeriesBean> list = (ArrayList<SeriesBean>) play.getSerializableExtra("vList");
        assertEquals(2, list.size());
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals(2001, play.getIntExtra("cid", 0));
        assertEquals(200112, list.get(1).getVid());
    }

    /** A non-VIP sees the VIP badges; an episode offers VIP: login for a guest, else the plans. */
    @Test
    public void nonVipEpisodeOffersVip() {
        user("order");
        SeriesActivity s = series();
        // For a non-VIP user the cost banner and its order button are visible, and the button
        // opens the plans.
        assertEquals(View.VISIBLE, s.findViewById(R.id.cost_series).getVisibility());
        s.findViewById(R.id.bt_order_series).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView first = grid(s, 1);
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.iv_series_item_vip).getVisibility());
        first.getChildAt(0).performClick();
        // Clicking a badged episode shows the offer dialog, whose commit button opens PayActivity
        // and dismisses the dialog.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("开通VIP所有视频任意观看哦", ((TextView) offer.findViewById(R.id.tv_dialog_order)).getText().toString());
        offer.findViewById(R.id.btn_dialog_order_commit).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(offer.isShowing());

        // With this uid the app treats the user as a guest, so the same commit leads to the login
        // screen instead of the plans.
        Config.UID = 60710;
        first.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_order_commit).performClick();
        assertEquals(TourisLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The player as the series grid starts it, for the given episode of page 1. */
    private static ActivityController<VideoViewActivity> player(int episode) {
        RecyclerView grid = grid(series(), 1);
        // The chosen episode must carry no badge, so callers must be VIP or on the free tab.
        assertEquals(View.INVISIBLE, grid.getChildAt(episode).findViewById(R.id.iv_series_item_vip).getVisibility());
        grid.getChildAt(episode).performClick();
        Intent it = nextStarted();
        // Watch time is zeroed so that the counts checked later start from this player.
        Config.VIDEOTIME = 0;
        // The device's clock (its time zone) reads two seconds before a full minute.
        long now = System.currentTimeMillis() / 1000;
        // The offset of the real zone at this instant, in seconds.
        int local = ZONE.getOffset(now * 1000) / 1000;
        // The new offset makes the local clock read second 58, since (now + offset) mod 60 = (now
        // + local + 58 − (now + local) mod 60) mod 60 = 58. For example, local = 28800 and (now +
        // local) mod 60 = 17 give offset 28841, so a minute boundary passes two seconds after the
        // player opens.
        int offset = local + 58 - (int) Math.floorMod(now + local, 60L);
        TimeZone.setDefault(new SimpleTimeZone(offset * 1000, ZoneOffset.ofTotalSeconds(offset).getId()));
        return Robolectric.buildActivity(VideoViewActivity.class, it).setup();
    }

    private static VideoView video(Activity a) {
        // The VideoView has no id, so it is taken as the first child of video_rl's parent.
        return (VideoView) ((ViewGroup) a.findViewById(R.id.video_rl).getParent()).getChildAt(0);
    }

    private static void key(Activity a, int code, boolean down) {
        a.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
    }

    /** Holds a D-pad key for the given time (a long press), then lets the seek apply. */
    private static void hold(Activity a, int code, long millis) {
        // The down event uses time 0. changeTimeRepeat with repeat count 1 and FLAG_LONG_PRESS
        // turns it into the long-press repeat, run(millis) keeps the key held, and the up event
        // plus run(400) let the seek settle.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0);
        a.dispatchKeyEvent(down);
        a.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 500, 1, KeyEvent.FLAG_LONG_PRESS));
        run(millis);
        key(a, code, false);
        run(400);
    }

    private static String log() {
        return http(STUB + "log");
    }

    @Test
    public void playerPlaysAndRecords() {
        int uid = user("play");
        vip(uid);
        // A one-minute limit lets the rest dialog appear within the test.
        Config.TIMELIMIT = 1;
        ActivityController<VideoViewActivity> c = player(2);
        VideoViewActivity p = c.get();
        VideoView v = video(p);
        ShadowVideoView sv = shadowOf(v);
        // The shadow has no real media, so a duration is set to give seeks a range.
        sv.setDuration(90000); // the device's media: 90 s
        assertEquals("ABC动画 第3集", text(p, R.id.video_title_tv));
        assertEquals("http://www.kidtv-portal.example/video/200103.mp4", sv.getVideoPath());
        assertTrue(v.isPlaying());
        // Starting an episode records its vid in the user's history on the server.
        waitFor(() -> http(STUB + "user?uid=" + uid).contains("\"vid\":200103"));

        // The menu key opens the episode list dialog, and run(600) lets its rows load.
        key(p, KeyEvent.KEYCODE_MENU, true);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.lv_dialog_video_list);
        run(600);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Row 3 of the page is episode 4, vid 200104.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(list.isShowing());
        assertEquals("ABC动画 第4集", text(p, R.id.video_title_tv));
        assertEquals("http://www.kidtv-portal.example/video/200104.mp4", sv.getVideoPath());
        waitFor(() -> http(STUB + "user?uid=" + uid).contains("\"vid\":200104"));

        // The center key toggles between pause and play.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER, true);
        assertFalse(v.isPlaying());
        key(p, KeyEvent.KEYCODE_DPAD_CENTER, true);
        assertTrue(v.isPlaying());

        // Holding left at the start stays at the start; holding right seeks forward.
        hold(p, KeyEvent.KEYCODE_DPAD_LEFT, 1000);
        assertEquals(0, v.getCurrentPosition());
        // Holding right for 10.5 s must land between 60 s and 75 s of the 90 s duration.
        hold(p, KeyEvent.KEYCODE_DPAD_RIGHT, 10500);
        int at = v.getCurrentPosition();
        assertTrue("" + at, at > 60000 && at < 75000);
        // A minute into the video counts a play; after Config.TIMELIMIT minutes the rest dialog.
        run(1500);
        assertTrue(log().contains("/index.php/Client/PlayStatistics/vid/200104"));
        run(60000);
        Dialog rest = ShadowDialog.getLatestDialog();
        assertTrue(rest.isShowing());
        assertEquals("您已经观看了1分钟了\n休息一下保护眼睛", ((TextView) rest.findViewById(R.id.tv_dialog_order)).getText().toString());
        assertFalse(v.isPlaying());
        rest.findViewById(R.id.btn_dialog_order_cancle).performClick();
        assertTrue(v.isPlaying());

        // Leaving records where the episode was left (seconds), closing the half-hour report.
        c.pause();
        // The position is saved in whole seconds, at / 1000; for example, 65432 ms is stored as
        // 65.
        waitFor(() -> http(STUB + "user?uid=" + uid).contains("\"recordTime\":" + at / 1000 + "}"));
        c.stop().destroy();
        waitFor(() -> log().contains("playMoveHalfHour/uid/" + uid));
    }

    /**
     * On the free tab a non-VIP plays without history, each episode's end plays the next, the last
     * one's closes, and the seconds watched across a full minute count; off it the player offers
     * VIP and closes.
     */
    @Test
    public void playerNeedsVipUnlessFree() {
        int uid = user("free");
        Config.isFree = true;
        long start = System.currentTimeMillis();
        ActivityController<VideoViewActivity> c = player(0);
        long opened = System.currentTimeMillis();
        VideoViewActivity p = c.get();
        assertEquals("ABC动画 第1集", text(p, R.id.video_title_tv));
        assertTrue(video(p).isPlaying());
        run(1000);
        // On the free tab nothing is written to the play history.
        assertTrue(http(STUB + "user?uid=" + uid).contains("\"plays\":[]"));
        ShadowVideoView device = shadowOf(video(p));
        // Each completion callback moves to the next of the page's 10 episodes. The completion
        // after episode 10 shows a toast and finishes the player.
        for (int episode = 2; episode <= 10; episode++) {
            device.getOnCompletionListener().onCompletion(null);
            assertEquals("ABC动画 第" + episode + "集", text(p, R.id.video_title_tv));
        }
        device.getOnCompletionListener().onCompletion(null);
        assertEquals("这已经是最后一个视频了哦！", TestSupport.lastToast());
        assertTrue(p.isFinishing());
        // The player must stay open at least 3 s, past the minute boundary set in player().
        // Config.VIDEOTIME then counts seconds, bounded by the elapsed time plus 1.
        waitFor(() -> System.currentTimeMillis() - opened >= 3000);
        c.pause().stop().destroy();
        long watched = Config.VIDEOTIME;
        assertTrue("" + watched, watched >= 3 && watched <= (System.currentTimeMillis() - start) / 1000 + 1);

        // The same day's watch time is kept for the next episode.
        Config.isFree = false;
        // A watch time already counted today must survive opening the next player unchanged.
        Config.VIDEOTIME = 3000;
        // Reusing p's intent opens the same episode, now off the free tab for a non-VIP user, so
        // the offer dialog appears, playback stays stopped, and cancelling closes the player.
        VideoViewActivity q = Robolectric.buildActivity(VideoViewActivity.class, p.getIntent()).setup().get();
        assertEquals(3000, Config.VIDEOTIME);
        assertFalse(video(q).isPlaying());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_dialog_order_cancle).performClick();
        run(200);
        assertTrue(q.isFinishing());
    }
}
