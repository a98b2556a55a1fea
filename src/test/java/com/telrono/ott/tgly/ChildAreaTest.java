/*
 * Drives ChildActivity against a stub server and checks both what the screen shows and what the
 * server stores. Each test registers a child with child(), which credits goods through the admin
 * path, then open() sets the static Config.UID and builds the activity. tab() and sweets() wait
 * for a fragment's views to fill, and combine() presses a sweet's button and waits for its dialog.
 * Server answers land after the clicks return, so each check on the screen polls with waitFor,
 * while has() reads the server's counts directly.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.ChildActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The child's own area (version C's fragments in ChildActivity): sweets, ranking, store, history. */
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ChildAreaTest {
    /**
     * Admin paths of the stub server, used here to credit goods (credit) and to read a user's
     * balance and goods (user).
     */
    private static final String ADMIN = "http://www.kidtv-portal.example/stub/";
    /**
     * The app's client API, called directly to read the ranking and to make exchanges without
     * going through the screen.
     */
    private static final String CLIENT = "http://www.kidsapp.example/index.php/Client/";

    /** Registers a child on the server; credit is the admin path's query, e.g. "wx=2&kkf=1". */
    private static String child(String tv, String nick, String credit) {
        // Only the tv id and the nick vary between calls; sex and birth date are the same for
        // every child.
        String uid = TestSupport.registerChild(tv, nick, "1", LocalDate.of(2019, 3, 4));
        // The credit string is appended after an ampersand as it stands, so it must be key=value
        // pairs joined by ampersands. Counts may be negative, which combiningNeedsAllIngredients
        // uses to take an ingredient away.
        http(ADMIN + "credit?uid=" + uid + "&" + credit);
        return uid;
    }

    /** The signed-in child (as the start chain leaves it) opens the home menu's child tile. */
    private static ChildActivity open(String uid) {
        // Set before the activity is built, so the user id is already in place when the activity
        // is created.
        Config.UID = Integer.parseInt(uid);
        // setup() runs create, start, resume and visible, so the fragments are attached before any
        // view is looked up.
        return Robolectric.buildActivity(ChildActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has that id.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so it also finds views inside the activity's fragments.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The server's count of a user's sweet or ingredient ("coins" for the balance). */
    private static int has(String uid, String code) {
        try {
            JSONObject u = new JSONObject(http(ADMIN + "user?uid=" + uid));
            // The balance is read with getInt, so a missing coins field fails the test. Goods use
            // optInt, so a code the server never stored reads as 0; that is how has(uid, "kkf")
            // gives 0 once the single kkf is spent.
            return code.equals("coins") ? u.getInt("coins") : u.getJSONObject("goods").optInt(code);
        } catch (org.json.JSONException e) {
            // A malformed answer becomes a test failure instead of a checked exception that every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    private static GridView sweets(ChildActivity act) {
        GridView grid = act.findViewById(R.id.gridView1);
        // The grid fills only after the server answers, and the wait ends only once all eight
        // cells are drawn.
        waitFor(() -> grid.getChildCount() == 8);
        return grid;
    }

    /** Clicks a sweet's "合成" button (its id is its position) and waits for the answer. */
    private static void combine(GridView grid, int pos) {
        // Each cell's combine button has the cell's position as its view id, so position 0 finds
        // the button with id 0 inside cell 0.
        grid.getChildAt(pos).findViewById(pos).performClick();
        Dialog dg = ShadowDialog.getLatestDialog();
        // The wait ends either way: bt_know becomes visible when a sweet is made, and the dialog
        // closes when the server refuses, as in combiningNeedsAllIngredients.
        waitFor(() -> dg.findViewById(R.id.bt_know).getVisibility() == View.VISIBLE || !dg.isShowing());
    }

    @Test
    public void sweetsAndCombining() {
        // Goods: one each of kkf, gr and st, two nn and three yy, and no sweets yet. kkf and nn
        // are the ones the combine below is seen to spend.
        String uid = child(TestSupport.newTv("sw"), "小熊宝宝乖", "kkf=1&gr=1&st=1&nn=2&yy=3");
        ChildActivity act = open(uid);
        GridView grid = sweets(act);
        View row = grid.getChildAt(0);
        assertEquals("巧克力", text(row, R.id.tx_sweet_type_name));
        assertEquals("0", text(row, R.id.tx_sweet_number));
        // tx_number04 shows the user's nn count, 2 before the combine.
        assertEquals("2", text(row, R.id.tx_number04));
        // Cell 1's count is the three yy credited.
        assertEquals("3", text(grid.getChildAt(1), R.id.tx_sweet_number));

        combine(grid, 0);
        Dialog dg = ShadowDialog.getLatestDialog();
        assertTrue(dg.isShowing());
        // The dialog shows the combined sweet's picture, qkl.
        assertEquals(R.drawable.qkl, shadowOf(dg.findViewById(R.id.im_hecheng_cailiao).getBackground()).getCreatedFromResId());
        // The screen refreshes the count only after the server's answer, so it is polled until 0
        // becomes 1.
        waitFor(() -> "1".equals(text(grid.getChildAt(0), R.id.tx_sweet_number)));
        // On the screen, tx_number01 now reads 0 and tx_number04 drops from 2 to 1: one of each
        // ingredient is spent.
        assertEquals("0", text(grid.getChildAt(0), R.id.tx_number01));
        assertEquals("1", text(grid.getChildAt(0), R.id.tx_number04));
        // On the server the combine makes one wx and spends one kkf and one nn: kkf goes from 1 to
        // 0 and nn from 2 to 1.
        assertEquals(1, has(uid, "wx"));
        assertEquals(0, has(uid, "kkf"));
        assertEquals(1, has(uid, "nn"));
        dg.findViewById(R.id.bt_know).performClick();
        assertFalse(dg.isShowing());
        // The ranking tab, opened now, counts the new sweet.
        rankTab(act);
        assertEquals("1", text(act, R.id.tv_qiaokeli));
    }

    /** A sweet can be combined only when all its ingredients are there. */
    @Test
    public void combiningNeedsAllIngredients() {
        // st is credited twice over, and jd and mf are added, yet cell 1 still lacks one
        // ingredient.
        String uid = child(TestSupport.newTv("rule"), "小熊宝宝乖", "kkf=1&gr=1&st=2&nn=1&jd=1&mf=1");
        GridView grid = sweets(open(uid));
        // 草莓蛋糕 lacks its fifth ingredient (草莓): its button is off; 巧克力's four are there.
        assertFalse(grid.getChildAt(1).findViewById(1).isFocusable());
        assertTrue(grid.getChildAt(0).findViewById(0).isFocusable());
        // Its cocoa is used up elsewhere meanwhile: the server makes nothing, nor does the screen.
        http(ADMIN + "credit?uid=" + uid + "&kkf=-1");
        combine(grid, 0);
        // The refused combine leaves no dialog showing, and the count on the screen stays 0.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", text(grid.getChildAt(0), R.id.tx_sweet_number));
    }

    /** Opens a tab; returns its view of that id once the tab shows. */
    private static <T extends View> T tab(ChildActivity act, int button, int id) {
        // Clicks the tab's radio button, then waits for a view of that id to exist, since the
        // tab's fragment may not be inflated yet when the click returns. T is whatever the caller
        // assigns to, so a wrong type fails with ClassCastException at the caller.
        act.findViewById(button).performClick();
        waitFor(() -> act.findViewById(id) != null);
        return act.findViewById(id);
    }

    private static ListView rankTab(ChildActivity act) {
        ListView list = tab(act, R.id.rb_child_rank, R.id.list_paiming);
        // Row 0 is the user's own row (see rankingShowsMe), so more than one row means the ranked
        // users have arrived as well.
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    @Test
    public void rankingShowsMe() throws Exception {
        // Total sweets are wx 3 plus sh 2, so tv_tgzs_xinxi shows 5; kkf is an ingredient and is
        // not counted.
        String uid = child(TestSupport.newTv("rank"), "小兔乖乖", "wx=3&sh=2&kkf=9");
        ChildActivity act = open(uid);
        ListView list = rankTab(act);
        // The rank depends on every user on the server, so it is read from the server's own
        // ranking instead of being fixed.
        String me = new JSONObject(http(CLIENT + "getSweetRankList/uid/" + uid + "/p/1")).getJSONObject("me").getString("rank");
        assertEquals("小兔乖乖", text(act, R.id.tv_name_xinxi));
        assertEquals(me, text(act, R.id.tv_mingci_xinxi));
        assertEquals("5", text(act, R.id.tv_tgzs_xinxi));
        assertEquals("3", text(act, R.id.tv_qiaokeli));
        assertEquals("2", text(act, R.id.tv_guodong));
        assertEquals(me, text(list.getChildAt(0), R.id.tv_paiming1));
        assertEquals("小兔乖乖", text(list.getChildAt(0), R.id.tv_name1));
    }

    /** All users ranked by their sweets of every kind; page 2 goes on from rank 8. */
    @Test
    public void rankingOrder() {
        String tv = TestSupport.newTv("order");
        // Each child gets yd=9000 plus bk = total − 9000, giving these totals, with 9008 and 9005
        // left out. The user below has wx 9000 plus mx 5 = 9005, which falls between 宝宝3 (9006)
        // and 宝宝4 (9004), so its rank is 5.
        int[] totals = {9010, 9009, 9007, 9006, 9004, 9003, 9002, 9001};
        for (int i = 0; i < totals.length; i++) {
            // tv + i gives each child its own tv id.
            child(tv + i, "宝宝" + i, "yd=9000&bk=" + (totals[i] - 9000));
        }
        String uid = child(tv, "我是宝宝", "wx=9000&mx=5");
        ChildActivity act = open(uid);
        ListView list = rankTab(act);
        assertEquals("5", text(list.getChildAt(0), R.id.tv_paiming1));
        String[] names = {"宝宝0", "宝宝1", "宝宝2", "宝宝3", "我是宝宝", "宝宝4", "宝宝5"};
        // Rows 1 to 7 are ranks 1 to 7 of the first page, with the user itself at row 5.
        for (int i = 1; i <= 7; i++) {
            assertEquals(names[i - 1], text(list.getChildAt(i), R.id.tv_name1));
            assertEquals("" + i, text(list.getChildAt(i), R.id.tv_paiming1));
        }
        // Row 5 is the user: 9000 wx + 5 mx.
        assertEquals("9005", text(list.getChildAt(5), R.id.tv_zs1));

        // The page label starts with "2/" once the next page is drawn. Page 2 begins at rank 8
        // with 宝宝6 (9002), then 宝宝7 (9001), so a page holds seven ranked rows.
        act.findViewById(R.id.bt_haizi_xiayiye).performClick();
        waitFor(() -> text(act, R.id.tv_paixu01).startsWith("2/"));
        assertEquals("宝宝6", text(list.getChildAt(0), R.id.tv_name1));
        assertEquals("8", text(list.getChildAt(0), R.id.tv_paiming1));
        assertEquals("9", text(list.getChildAt(1), R.id.tv_paiming1));
        assertEquals("8", text(act, R.id.tv_mingci_xinxi));
    }

    @Test
    public void storeExchangesSweetsForCoins() {
        // Goods: two wx, one mx and one bk.
        String uid = child(TestSupport.newTv("store"), "小熊宝宝乖", "wx=2&mx=1&bk=1");
        ChildActivity act = open(uid);
        GridView grid = tab(act, R.id.rb_child_store, R.id.gridView_store);
        waitFor(() -> grid.getChildCount() == 4);
        // Offer 1 costs 25 and shows its second sweet row, lin_store02.
        assertEquals("25", text(grid.getChildAt(1), R.id.store_tv_sweet));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.lin_store02).getVisibility());

        // Offer 0 trades one wx for 10 coins: wx goes from 2 to 1 and coins become 10.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ok = ShadowDialog.getLatestDialog();
        // The dialog shows the success picture, and clicking that picture closes the dialog.
        assertEquals(R.drawable.item_duihuanchenggong, shadowOf(ok.findViewById(R.id.im_exchange).getBackground()).getCreatedFromResId());
        ok.findViewById(R.id.im_exchange).performClick();
        assertFalse(ok.isShowing());
        assertEquals(10, has(uid, "coins"));
        assertEquals(1, has(uid, "wx"));
        // The new balance is also kept in the app's userinfo preferences under virm.
        assertEquals(10, RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("virm", 0));

        // 40 coins need 彩虹糖, 抹茶奶昔 and 曲奇: without 曲奇 the server refuses.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Waits for a dialog other than the one just closed, which is the refusal.
        waitFor(() -> ShadowDialog.getLatestDialog() != ok);
        Dialog no = ShadowDialog.getLatestDialog();
        // The refusal's picture is not the success picture, and coins and mx stay as they were.
        assertNotEquals(R.drawable.item_duihuanchenggong, shadowOf(no.findViewById(R.id.im_exchange).getBackground()).getCreatedFromResId());
        assertEquals(10, has(uid, "coins"));
        assertEquals(1, has(uid, "mx"));
        no.dismiss();
        // The history tab, opened now, lists the exchange.
        GridView rows = tab(act, R.id.rb_child_history, R.id.gridView2);
        // One row: the accepted exchange, not the refused one.
        waitFor(() -> rows.getChildCount() == 1);
    }

    @Test
    public void historyListsExchanges() {
        // The child has one each of wx, yy and kj, and exchanges 1 and 2 are made directly on the
        // server before the screen opens.
        String uid = child(TestSupport.newTv("hist"), "小熊宝宝乖", "wx=1&yy=1&kj=1");
        http(CLIENT + "getexchange/uid/" + uid + "/id/1");
        http(CLIENT + "getexchange/uid/" + uid + "/id/2");
        ChildActivity act = open(uid);
        GridView grid = tab(act, R.id.rb_child_history, R.id.gridView2);
        waitFor(() -> grid.getChildCount() == 2);
        // The latest exchange, number 2, comes first.
        View latest = grid.getChildAt(0);
        // Exchange 2 costs 25 and uses two sweets, so its second row linout02 shows, and its first
        // sweet's picture is bql; exchange 1 costs 10.
        assertEquals("25", text(latest, R.id.history_sweet));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.linout02).getVisibility());
        assertEquals(R.drawable.bql, shadowOf(latest.findViewById(R.id.img_history_type01).getBackground()).getCreatedFromResId());
        assertEquals("10", text(grid.getChildAt(1), R.id.history_sweet));
    }
}
