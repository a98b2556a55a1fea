/*
 * Covers the points shop and the points page under Robolectric, with a stub server whose records
 * the tests read back. child registers a child, credits the given points on the server and mirrors
 * uid, name, sex and score into Config and the shared preferences, so the shop opens as it would
 * after start-up. The gift tests walk the dialog chain, from cost dialog through shipping form or
 * confirmation to the result, reading each as ShadowDialog's latest. exchangeHistory posts orders
 * straight to the server and moves the stub clock a day, restoring it in finally, before reading
 * the history tab.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.prefs;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.lastToast;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.IntegralActivity;
import com.telrono.ott.tgly.activity.ShopActivity;
import com.telrono.ott.tgly.view.TvGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The points shop: gifts for points with shipping details, the exchange history; the points page (version A). */
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Base of the stub's control and inspection paths; the app's own API calls go through
     * TestSupport.ROOT.
     */
    private static final String STUB = "http://www.kidtv-portal.example/stub/";


    /** A child registered on the server with these points, set up as the start chain leaves it. */
    private static String child(String name, int score) {
        String tv = TestSupport.newTv(name);
        String uid = TestSupport.registerChild(tv, "小小熊宝贝", "1", LocalDate.of(2020, 3, 4));
        // Credits the server as well, so server and local score start equal.
        http(STUB + "credit?uid=" + uid + "&score=" + score);
        Config.UID = Integer.parseInt(uid);
        Config.NAME = "小小熊宝贝";
        Config.SEX = "男";
        Config.SCORE = score;
        // commit writes synchronously, so the values are in place before the activity is built.
        prefs().edit().putInt("uid", Config.UID).putString("name", Config.NAME).putString("sex", "男")
                .putInt("score", score).commit();
        return uid;
    }

    private static TvGridView gifts(ShopActivity shop) {
        TvGridView gifts = shop.findViewById(R.id.shop_exchangegifts_gv);
        // The shop lists four gifts; waiting on the child count makes sure their views exist
        // before they are indexed.
        waitFor(() -> gifts.getChildCount() == 4);
        return gifts;
    }

    private static String text(Object from, int id) {
        // Dialog and View each have findViewById but share no type, hence a cast on either side.
        View v = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static boolean cantExchange(View item) {
        // An unaffordable gift is marked by its button background being the duihaun_no drawable,
        // read back through the shadow's resource id.
        return shadowOf(item.findViewById(R.id.duihuan).getBackground()).getCreatedFromResId() == R.drawable.duihaun_no;
    }

    private static Dialog fill(Dialog form, String phone, String city) {
        ((TextView) form.findViewById(R.id.exchange_dialog4_usename)).setText("王妈妈");
        ((TextView) form.findViewById(R.id.exchange_dialog4_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.exchange_dialog4_province)).setText("浙江");
        ((TextView) form.findViewById(R.id.exchange_dialog4_city)).setText(city);
        ((TextView) form.findViewById(R.id.exchange_dialog4_address)).setText("西湖路1号");
        // After submitting, the latest dialog is the confirmation if the form was accepted, or
        // still the form if refused, which shippingDetails checks with assertSame.
        form.findViewById(R.id.exchange_dialog4_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Too few points are refused; with enough, the order is recorded, the points drop, the history shows it. */
    @Test
    public void exchangeGift() {
        String uid = child("shop", 100);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertEquals("小小熊宝贝", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
        // Sex "男" in Config selects the boy head picture.
        assertEquals(R.drawable.childs_boy_ioc, shadowOf(shop.findViewById(R.id.shop_head).getBackground()).getCreatedFromResId());
        TvGridView gifts = gifts(shop);
        assertEquals("绘本一本", text(gifts.getChildAt(1), R.id.exchange_name));
        // With 100 points the 50-point gift 1 is affordable, and gift 2 is not.
        assertFalse(cantExchange(gifts.getChildAt(1)));
        assertTrue(cantExchange(gifts.getChildAt(2)));
        // Clicking the unaffordable gift only toasts; no dialog opens.
        gifts.getChildAt(2).performClick();
        assertEquals("积分不足~", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        gifts.getChildAt(1).performClick();
        Dialog cost = ShadowDialog.getLatestDialog();
        // With 100 points and a 50-point gift, both figures read 50.
        assertEquals("50", text(cost, R.id.dialog1_point1));
        assertEquals("50", text(cost, R.id.dialog1_point3));
        cost.findViewById(R.id.exchange_ok).performClick();
        // No stored details yet, so ok leads to the empty form, which fill completes into the
        // confirmation.
        Dialog confirm = fill(ShadowDialog.getLatestDialog(), "13800138000", "杭州");
        assertEquals("13800138000", text(confirm, R.id.exchange_dialog3_phone));
        confirm.findViewById(R.id.exchange_dialog3_button2).performClick();
        // Confirming sends the order; the result dialog replaces the confirmation once the server
        // answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("50！", text(done, R.id.dialog1_point4));
        // The balance drops to 50 on screen, in preferences and on the server, which also records
        // the gift.
        assertEquals("50", ((TextView) shop.findViewById(R.id.shop_point)).getText().toString());
        assertEquals(50, prefs().getInt("score", 0));
        String user = http(STUB + "user?uid=" + uid);
        assertTrue(user, user.contains("\"score\":50") && user.contains("\"gift\":\"绘本一本\""));

        // It closes by itself; the history page opens with the new order.
        run(5500);
        // 5.5 seconds of looper time is enough for the result dialog to close by itself.
        assertFalse(done.isShowing());
        // Pager page 1 is the exchange history.
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.shop_vp)).getCurrentItem());
        TvGridView history = shop.findViewById(R.id.shop_exchangehistory_gv);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("绘本一本", text(history.getChildAt(0), R.id.history_name));
        // 50 points left still cover the 50-point gift, so it stays enabled.
        assertFalse(cantExchange(gifts.getChildAt(1)));

        // "Get points" shows its picture.
        shop.findViewById(R.id.shop_button).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog's content view is the picture itself, the first child of
        // android.R.id.content.
        ImageView picture = (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.getpoint_im, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertTrue(help.isShowing());
    }

    /** Stored details go straight to the confirmation; the form refuses a bad phone and stays on missing fields. */
    @Test
    public void shippingDetails() {
        String uid = child("ship", 200);
        // Stored shipping details make ok skip the form and go straight to the confirmation.
        prefs().edit().putString("uName", "王妈妈").putString("phone", "13800138000").putString("province", "浙江")
                .putString("city", "杭州").putString("address", "西湖路1号").commit();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        gifts(shop).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("杭州", text(confirm, R.id.exchange_dialog3_city));
        assertEquals("王妈妈", text(confirm, R.id.exchange_dialog3_usename));

        // button1 reopens the form prefilled from the stored details.
        confirm.findViewById(R.id.exchange_dialog3_button1).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", text(form, R.id.exchange_dialog4_phone));
        // A ten-digit phone is refused with a toast and the form stays the latest dialog.
        assertSame(form, fill(form, "1380013800", "杭州"));
        assertEquals("您的手机号码有误！", lastToast());
        // An empty city is refused too, and the form stays up.
        assertSame(form, fill(form, "13900139000", ""));
        assertTrue(form.isShowing());

        confirm = fill(form, "13900139000", "宁波");
        confirm.findViewById(R.id.exchange_dialog3_button2).performClick();
        // Gift 0 costs 30: the score goes from 200 to 170 once the order succeeds.
        waitFor(() -> Config.SCORE == 170);
        String orders = http(TestSupport.ROOT + "getExchangeHistory/uid/" + uid);
        // The order joins province, city and address into one string with the new phone, and the
        // new city is saved to preferences.
        assertTrue(orders, orders.contains("浙江宁波西湖路1号") && orders.contains("13900139000"));
        assertEquals("宁波", prefs().getString("city", null));
    }

    /** This child's orders, latest first; one shipped the day after shows its order number. */
    @Test
    public void exchangeHistory() {
        String uid = child("hist", 200);
        // Posts an order for gift 3 at 120 points directly, without the shop screen, and keeps its
        // order number from the reply.
        String first = TestSupport.post(TestSupport.ROOT + "preservationAddress", "uid", uid, "name", "王妈妈",
                "tel", "13800138000", "address", "浙江杭州西湖路1号", "score", "120", "cid", "3", "qcode", "q" + uid);
        // The regex matches the whole reply, so replacing it with the captured group leaves only
        // the order number.
        String order = first.replaceAll(".*\"order\":\"(\\w+)\".*", "$1");
        // Moving the stub clock a day ahead lets the first order show as shipped; finally moves it
        // back for the tests that follow.
        http(STUB + "clock?days=1");
        try {
            TestSupport.post(TestSupport.ROOT + "preservationAddress", "uid", uid, "name", "王妈妈",
                    "tel", "13800138000", "address", "浙江杭州西湖路1号", "score", "30", "cid", "1", "qcode", "r" + uid);
            ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
            shop.findViewById(R.id.shop_button3).requestFocus();
            assertEquals(1, ((ViewPager) shop.findViewById(R.id.shop_vp)).getCurrentItem());
            TvGridView history = shop.findViewById(R.id.shop_exchangehistory_gv);
            // Both orders show, newest first.
            waitFor(() -> history.getChildCount() == 2);
            View latest = history.getChildAt(0), shipped = history.getChildAt(1);
            assertEquals("蜡笔套装", text(latest, R.id.history_name));
            assertEquals("待发货", text(latest, R.id.history_post));
            // An order not yet shipped shows no order number.
            assertEquals("", text(latest, R.id.history_order));
            assertEquals("毛绒小熊", text(shipped, R.id.history_name));
            assertEquals("120", text(shipped, R.id.history_price));
            assertEquals("已发货", text(shipped, R.id.history_post));
            assertEquals(order, text(shipped, R.id.history_order));
        } finally {
            http(STUB + "clock?days=-1");
        }
    }

    /** Nothing starts the points page; started, it shows its background picture. */
    @Test
    public void pointsPage() {
        // A fresh TV is enough; the page needs no registered child.
        TestSupport.newTv("points");
        IntegralActivity page = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The background is set on the window's decor view as a bitmap.
        BitmapDrawable bg = (BitmapDrawable) page.getWindow().getDecorView().getBackground();
        assertNotNull(bg.getBitmap());
        assertTrue(bg.getBitmap().getWidth() > 0);
    }
}
