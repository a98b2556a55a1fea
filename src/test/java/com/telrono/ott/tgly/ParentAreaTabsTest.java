/*
 * Drives the parent screen's tabs under Robolectric against a stub server. Each test registers a
 * fresh child with the plan tests' helpers, records plays or data over HTTP, builds the activity,
 * then clicks or focuses tabs and waits for lists, text, toasts or dialogs to settle. The trend
 * tests check that the analysis follows play counts per category, and the history tests check day,
 * week and month bounds and paging. The recharge test follows an order from the QR dialog through
 * polling to a stub payment, and the article test opens an article in a dialog and switches lists.
 * Every helper reads the static Config.UID, so user(...) must run before any play and before the
 * activity is built.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.ParentAreaTest.day;
import static com.telrono.ott.tgly.ParentAreaTest.parent;
import static com.telrono.ott.tgly.ParentAreaTest.user;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.texts;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.ParentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parent area, version A: growth trend, watch history, recharge and articles. */
@RunWith(RobolectricTestRunner.class)
public class ParentAreaTabsTest {

    /** A play as the player reports it, at t (seconds). */
    static void play(int vid, long t) {
        // Sends the play on the path the player uses, keyed by Config.UID, so user(...) must run
        // first; t is an epoch second, usually day(n) plus an offset.
        http(TestSupport.ROOT + "setPlayHistory/uid/" + Config.UID + "/vid/" + vid + "/pTime/" + t);
    }

    static void tab(ParentActivity a, int id) {
        // The tab is clicked rather than focused, then the looper runs for half a second so the
        // tab's page can attach and start loading.
        a.findViewById(id).performClick();
        run(500);
    }

    /** Opens the trend tab anew and waits for an analysis holding part. */
    static void trend(ParentActivity a, String part) {
        // Visiting history first makes the trend tab open anew, so the analysis reflects plays
        // added since it last showed.
        tab(a, R.id.rb_history);
        tab(a, R.id.rb_tend);
        TextView text = a.findViewById(R.id.tv_trend_analysis);
        waitFor(() -> text.getText().toString().contains(part));
    }

    @Test
    public void trendNamesTheTwoMostWatched() {
        user("trend");
        // Six plays on one day: 1101 and 1701 are the only vids played twice, and the expected
        // sentence names their two categories.
        for (int vid : new int[]{1001, 1101, 1701, 1101, 1701, 1702}) {
            play(vid, day(0) + 60);
        }
        ParentActivity a = parent(0);
        trend(a, "您的宝贝也比较偏爱音乐和数理，具有对韵律及节奏的敏锐感知力和优秀的数字运用及逻辑推理能力");
    }

    @Test
    public void trendNeedsPlaysAndTellsAStrongPreference() {
        user("trend2");
        ParentActivity a = parent(0);
        // With no plays yet the analysis shows the parent_trend_string01 resource text.
        trend(a, a.getString(R.string.parent_trend_string01));
        // Twenty plays of 1501 against one of 1301 give the lopsided count that makes the analysis
        // call the preference strong.
        for (int i = 0; i < 20; i++) {
            play(1501, day(0) + 60);
        }
        play(1301, day(0) + 60);
        trend(a, "您的宝贝有着明显的偏好，钟爱美学和运动，");
    }

    static void history(ParentActivity a, int period, int rows) {
        // Focusing a period tab loads it; the wait on the row count and the short run let row
        // views exist before texts(...) reads them.
        a.findViewById(period).requestFocus();
        waitFor(() -> rows(a.findViewById(R.id.listView_lishi)) == rows);
        run(200);
    }

    static int rows(ListView list) {
        // A list without an adapter counts as zero rows, so waits can begin before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void historyListsTodaysPlays() {
        user("hist");
        play(1701, day(0) + 60);
        play(1101, day(0) + 120);
        ParentActivity a = parent(0);
        tab(a, R.id.rb_history);
        ListView list = a.findViewById(R.id.listView_lishi);
        waitFor(() -> rows(list) == 2);
        // Formatted in the default time zone, like day(...), so it matches the date shown on
        // today's rows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(texts(a).containsAll(Arrays.asList("数理", "数字歌", "音乐", "小星星", today)));
        // Leaving for the far plan page drops the history's view; coming back lists the plays again.
        tab(a, R.id.rb_customized);
        tab(a, R.id.rb_history);
        waitFor(() -> rows(a.findViewById(R.id.listView_lishi)) == 2);
    }

    @Test
    public void historyPeriodBounds() {
        user("period");
        // Noon plays yesterday, three, twenty and forty days back, and two days ahead: yesterday
        // lists one row, the week two, the month three, and neither the forty-day nor the future
        // play ever appears.
        play(1001, day(-1) + 43200);
        play(1201, day(-3) + 43200);
        play(1301, day(-20) + 43200);
        play(1501, day(-40) + 43200);
        play(1701, day(2) + 43200);
        ParentActivity a = parent(0);
        tab(a, R.id.rb_history);
        // Today has no plays, so opening the tab raises the empty-day toast instead of listing
        // rows.
        waitFor(() -> "今天没有浏览任何内容！".equals(lastToast()));
        history(a, R.id.lishi_zuotian, 1);
        assertTrue(texts(a).contains("字母歌"));
        history(a, R.id.lishi_yizhou, 2);
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "交通安全")));
        history(a, R.id.lishi_yigeyue, 3);
        assertTrue(texts(a).containsAll(Arrays.asList("字母歌", "交通安全", "快乐早操")));
        assertFalse(texts(a).contains("认识颜色"));
        assertFalse(texts(a).contains("小星星"));
    }

    /** The next page follows this list's own total, whatever list loaded last, and opens at its first row. */
    @Test
    public void historyPagesByItsOwnTotal() {
        user("pages");
        for (int i = 0; i < 20; i++) {
            // Adding i keeps the twenty play times one second apart.
            play(1001, day(0) + 60 + i);
        }
        ParentActivity a = parent(0);
        tab(a, R.id.rb_history);
        ListView list = a.findViewById(R.id.listView_lishi);
        // The first load shows 13 of the 20 plays; the rest come only as a next page.
        waitFor(() -> rows(list) == 13);
        // Beside it the articles tab loads its own one-page list.
        tab(a, R.id.rb_pay);
        // The article list loads 4 rows, a total the history's paging must ignore.
        waitFor(() -> rows(a.findViewById(R.id.book_frag_child_lv)) == 4);
        tab(a, R.id.rb_history);
        // Index 12 is the last loaded row, and selecting it asks for the next page.
        list.setSelection(12);
        waitFor(() -> rows(list) == 20);
        run(300);
        // After the list grows to 20 the selection rests on index 13, the first row of the new
        // page.
        assertEquals(13, list.getSelectedItemPosition());
    }

    @Test
    public void rechargeShowsQrAndWaitsForPayment() throws InterruptedException {
        int uid = user("pay");
        // Flag 2 opens the activity on the recharge page.
        ParentActivity a = parent(2);
        TextView balance = a.findViewById(R.id.parent_pay_title_tv);
        // A newly registered child starts with zero coins.
        waitFor(() -> balance.getText().toString().startsWith("账户余额0"));
        a.findViewById(R.id.parent_pay_rb3).performClick();
        // The third amount button sets 100 yuan.
        assertEquals("本次充值金额为:   100元", ((TextView) a.findViewById(R.id.parent_pay_money_tv)).getText().toString());
        a.findViewById(R.id.parent_pay_alipay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView code = qr.findViewById(R.id.dialog_qrcode_iv);
        // The QR bitmap is drawn 300 pixels wide.
        assertEquals(300, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

        // Billing answers unpaid: the code stays up, asked about once a second, and no coins arrive.
        for (int i = 0; i < 30; i++) {
            // Thirty steps of 100 ms looper time, about three simulated seconds, with a real sleep
            // so background requests can complete between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String log = http("http://www.kidtv-portal.example/stub/log");
        // amount=10000 is 100 yuan in cents; virMoney=1050 is the coin count the balance shows
        // after payment.
        Matcher m = Pattern.compile("getCharge \\{orderNo=(\\w+), amount=10000, .*virMoney=1050\\}").matcher(log);
        assertTrue(log, m.find());
        String order = m.group(1);
        // Splitting the log on this order's poll entry and subtracting one counts the polls; one a
        // second over about three seconds allows two to five.
        int polls = log.split("getPingResult \\{qcode=" + order).length - 1;
        assertTrue("polls: " + polls, polls >= 2 && polls <= 5);
        assertTrue(qr.isShowing());
        // Zero coins before payment shows polling alone does not credit the account.
        assertTrue(http("http://www.kidtv-portal.example/stub/user?uid=" + uid).contains("\"coins\":0"));

        // Marks the order paid at the stub; the next poll then sees it, closes the dialog and
        // toasts success.
        http("http://www.kidtv-portal.example/stub/pay?order=" + order);
        waitFor(() -> "充值成功".equals(lastToast()));
        assertFalse(qr.isShowing());
        waitFor(() -> balance.getText().toString().startsWith("账户余额1050"));
        // The points the TV adds for the 100 yuan are the server's too.
        assertEquals(100, TestSupport.prefs().getInt("score", 0));
        assertTrue(http("http://www.kidtv-portal.example/stub/user?uid=" + uid).contains("\"score\":100,"));
    }

    @Test
    public void articlesOpenInADialog() {
        user("book");
        ParentActivity a = parent(0);
        tab(a, R.id.rb_book);
        ListView list = a.findViewById(R.id.book_frag_child_lv);
        waitFor(() -> rows(list) == 4);
        assertTrue(texts(a).containsAll(Arrays.asList("如何应对孩子哭闹", "2024-03-22", "宝宝几岁开始学说话")));
        // Clicking the first row opens that article's dialog with the row's title and date.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("如何应对孩子哭闹", ((TextView) d.findViewById(R.id.parent_book_dialog_title_tv)).getText().toString());
        assertEquals("2024-03-22", ((TextView) d.findViewById(R.id.parent_book_dialog_time_tv)).getText().toString());
        WebView page = d.findViewById(R.id.parent_book_dialog_wv);
        // The body goes into the WebView as HTML data, read back through the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>给家长的小建议：如何应对孩子哭闹。</p>"));

        d.dismiss();
        // Focusing the first list tab switches to another set: a different article appears and the
        // one just opened is gone.
        a.findViewById(R.id.book_frag_child_tv1).requestFocus();
        waitFor(() -> texts(a).contains("认识时钟的游戏"));
        assertFalse(texts(a).contains("如何应对孩子哭闹"));
    }
}
