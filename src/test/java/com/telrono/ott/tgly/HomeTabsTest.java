/*
 * Drives the home screen MainActivity, the settings screen SetActivity and the update check
 * against a stub server. home() starts the home with the sign-in count in the "num" extra. pager()
 * and tile() wait for the server-driven pages and tiles, and shows() identifies a picture by the
 * cache file it was decoded from, whose name holds the MD5 of the picture's URL. Tests that change
 * the stub's home answer or version put it back in a finally block, so later tests see the usual
 * answer. App state is read from the static Config fields and from the preferences that prefs()
 * returns.
 */
package com.telrono.ott.tgly;

import static com.telrono.ott.tgly.TestSupport.prefs;
import static com.telrono.ott.tgly.TestSupport.http;
import static com.telrono.ott.tgly.TestSupport.nextStarted;
import static com.telrono.ott.tgly.TestSupport.run;
import static com.telrono.ott.tgly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;
import com.telrono.ott.tgly.activity.ClassifyActivity;
import com.telrono.ott.tgly.home.adapter.MainViewPagerAdapter;
import com.telrono.ott.tgly.home.view.MainActivity;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.set.view.SetActivity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.utils.MD5Util;
import com.telrono.ott.tgly.view.NoSlideViewpager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Version B's home: server-driven tabs and tiles, sign-in dialog, parent gate, settings, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Base of the server's pictures; a picture's full URL is this followed by its name.
     */
    private static final String IMG = "http://www.kidtv-portal.example/img/";
    /**
     * Admin paths that change the stub's answers: home, version and so on.
     */
    private static final String ADMIN = "http://www.kidtv-portal.example/stub/";


    /** The home as its host starts it, with the sign-in count it passes. */
    private static MainActivity home(int num) {
        // num is the sign-in day count the host passes; signDialogDays uses 7, 3 and 0.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("num", num);
        return Robolectric.buildActivity(MainActivity.class, it).setup().get();
    }

    private static NoSlideViewpager pager(MainActivity home) {
        return home.findViewById(R.id.main_viewpager);
    }

    /** Whether the drawable shows the server's picture of that name (decoded from its cached file). */
    private static boolean shows(Drawable d, String name) {
        // Only a BitmapDrawable can match. A StateListDrawable or a colour gives false, which is
        // why callers pass a tab's getCurrent() instead of its background.
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // getCreatedFromPath is the file Robolectric decoded the bitmap from, and it must contain
        // the MD5 of IMG plus the name. So "rec1_no.png" matches only the file cached for that
        // URL, not the one for "rec1_yes.png".
        return b != null && shadowOf(b).getCreatedFromPath().contains(MD5Util.Md5(IMG + name));
    }

    private static View tile(View page, int rela, int index) {
        ViewGroup g = page.findViewById(rela);
        // The tile is returned only once its view_data_bean tag is set. An index with no child
        // makes getChildAt return null, which fails inside the wait.
        waitFor(() -> g.getChildAt(index).getTag(R.string.view_data_bean) != null);
        return g.getChildAt(index);
    }

    @Test
    public void tabsAndTiles() {
        // Only the new tv matters here; the returned value is unused.
        TestSupport.newTv("tabs");
        MainActivity home = home(0);
        View screen = home.getWindow().getDecorView();
        NoSlideViewpager pager = pager(home);
        // The pager gets its adapter only after the home answer has been read; with fewer than
        // five tabs it gets none (see fewerThanFiveTabs).
        waitFor(() -> pager.getAdapter() != null);
        assertFalse(home.findViewById(R.id.letter_im).isShown()); // the old home's tiles, in the same layout
        // The window's background is the server's home_bg.jpg.
        assertTrue(shows(screen.getBackground(), "home_bg.jpg"));
        ViewGroup tabs = home.findViewById(R.id.tab_rg);
        // Tab 0 is the selected tab, so the current picture of its state list is the "yes" one;
        // tab 4 shows its "no" picture.
        assertTrue(shows(tabs.getChildAt(0).getBackground().getCurrent(), "tab10_yes.png"));
        assertTrue(shows(tabs.getChildAt(4).getBackground().getCurrent(), "tab18_no.png"));

        // Recommend: the tiles swap pictures on focus; type 1 opens the series, type 2 the category.
        View first = tile(screen, R.id.recommend_rela, 0);
        // An unfocused tile shows rec1_no.png, and focus swaps it to rec1_yes.png.
        assertTrue(shows(first.getBackground(), "rec1_no.png"));
        first.requestFocus();
        assertTrue(shows(first.getBackground(), "rec1_yes.png"));
        first.performClick();
        // nextStarted returns the next intent the activity started.
        Intent series = nextStarted();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        // The title and cid come from the tile's server data.
        assertEquals("ABC动画", series.getStringExtra("title"));
        assertEquals(2001, series.getIntExtra("cid", 0));
        // Tile 4 is type 2, so it opens ClassifyActivity with category tid 1.
        tile(screen, R.id.recommend_rela, 4).performClick();
        Intent classify = nextStarted();
        assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals(1, classify.getIntExtra("tid", 0));

        // Knowledge (tid 12): its "list" tiles, then its "contents" tiles, whose tid is the category.
        home.findViewById(R.id.knowledge_rb).performClick();
        // The knowledge tab is page 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        // The tile is looked up in page 2's own fragment view, not in the whole window.
        View knowledge = ((MainViewPagerAdapter) pager.getAdapter()).getItem(2).getView();
        tile(knowledge, R.id.cs_rela, 2).performClick();
        // The tid passed is the tile's category, 3.
        assertEquals(3, nextStarted().getIntExtra("tid", 0));

        // Free (tid 18) reads the free list and marks free viewing while it shows.
        home.findViewById(R.id.free_rb).performClick();
        // Config.isFree is true while the free tab shows and goes back to false once another tab
        // is chosen.
        assertTrue(Config.isFree);
        tile(screen, R.id.free_rela, 2).performClick();
        // Free tile 2 opens category tid 4.
        assertEquals(4, nextStarted().getIntExtra("tid", 0));
        home.findViewById(R.id.recommend_rb).performClick();
        assertFalse(Config.isFree);
    }

    /** With no external storage mounted, the tabs' and tiles' pictures are still cached and shown. */
    @Test
    public void tabsWithoutMountedStorage() {
        TestSupport.newTv("nosd");
        // Robolectric reports external storage as removed for this test, yet the pictures must
        // still load.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity home = home(0);
        NoSlideViewpager pager = pager(home);
        waitFor(() -> pager.getAdapter() != null);
        ViewGroup tabs = home.findViewById(R.id.tab_rg);
        assertTrue(shows(tabs.getChildAt(0).getBackground().getCurrent(), "tab10_yes.png"));
        assertTrue(shows(tile(home.getWindow().getDecorView(), R.id.recommend_rela, 0).getBackground(), "rec1_no.png"));
    }

    /** Day 7 lights the whole week and the bonus tile and adds its points; day 3 three tiles; day 0 no dialog. */
    @Test
    public void signDialogDays() {
        TestSupport.newTv("sign");
        // SCORE starts at 40 so the change can be checked: day 7 leaves it at 45.
        Config.SCORE = 40;
        home(7);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("每日签到满7天", ((TextView) sign.findViewById(R.id.sign_text01)).getText().toString());
        assertEquals("+10", ((TextView) sign.findViewById(R.id.sign_text02)).getText().toString());
        // The seven day images and the bonus image, eight in all, are lit.
        assertEquals(Arrays.asList(true, true, true, true, true, true, true, true), lit(sign));
        // Config.NUM takes the day count passed in num.
        assertEquals(7, Config.NUM);
        assertEquals(45, Config.SCORE);
        // Advances the clock 11 seconds, by which time the dialog has closed itself.
        run(11000);
        assertFalse(sign.isShowing());

        home(3);
        sign = ShadowDialog.getLatestDialog();
        assertEquals("每日签到第3天", ((TextView) sign.findViewById(R.id.sign_text01)).getText().toString());
        assertEquals("+5", ((TextView) sign.findViewById(R.id.sign_text02)).getText().toString());
        // Day 3 lights only the first three images and leaves SCORE at 45.
        assertEquals(Arrays.asList(true, true, true, false, false, false, false, false), lit(sign));
        assertEquals(45, Config.SCORE);

        home(0);
        // With day 0 no dialog opens, so the latest dialog is still the day-3 one.
        assertTrue(sign == ShadowDialog.getLatestDialog());
    }

    /**
     * An image counts as lit only when its background was made from sign_img_yes; a missing
     * background counts as unlit.
     */
    private static List<Boolean> lit(Dialog sign) {
        int[] ids = {R.id.sign_img01, R.id.sign_img02, R.id.sign_img03, R.id.sign_img04, R.id.sign_img05,
                R.id.sign_img06, R.id.sign_img07, R.id.sign_img08};
        Boolean[] out = new Boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Drawable bg = sign.findViewById(ids[i]).getBackground();
            out[i] = bg != null && shadowOf(bg).getCreatedFromResId() == R.drawable.sign_img_yes;
        }
        return Arrays.asList(out);
    }

    /** A fresh install is a guest, whose buttons go to the login; a stored user's settings and account centre open only through the gate. */
    @Test
    public void parentGateAndGuest() {
        TestSupport.newTv("gate");
        // UID 0 on a fresh tv, with no stored uid, makes a guest.
        Config.UID = 0;
        MainActivity guest = home(0);
        // Each of the three buttons sends the guest to TourisLoginActivity without a gate.
        for (int button : new int[]{R.id.bt_set_home, R.id.bt_mine_home, R.id.bt_order_home}) {
            guest.findViewById(button).performClick();
            assertEquals(TourisLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // No dialog at all has been shown.
        assertNull(ShadowDialog.getLatestDialog());

        // A stored uid makes the next home a signed-in user's.
        prefs().edit().putInt("uid", 4242).commit();
        MainActivity home = home(0);
        home.findViewById(R.id.bt_set_home).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        run(500);
        // A wrong answer starts nothing and keeps the gate open, and so does ticking once more
        // than asked.
        TestSupport.tickGateWrongly(gate);
        assertNull(nextStarted());
        assertTrue(gate.isShowing());
        TestSupport.tickGateOnceTooOften(gate);
        assertNull(nextStarted());
        assertTrue(gate.isShowing());
        // Ticking the gate's own numbers opens SetActivity and closes the gate.
        TestSupport.tickGate(gate, TestSupport.gateNumbers(gate));
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(gate.isShowing());

        home.findViewById(R.id.bt_mine_home).performClick();
        gate = ShadowDialog.getLatestDialog();
        run(500);
        TestSupport.tickGate(gate, TestSupport.gateNumbers(gate));
        // Through the gate, the account centre is AccountLoginActivity.
        assertEquals(AccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The order button opens PayActivity straight away, with no gate.
        home.findViewById(R.id.bt_order_home).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }


    /** The stored limit is loaded at start and shown checked; a new one is stored; the image cache is measured and cleared. */
    @Test
    public void watchTimeAndCache() throws Exception {
        TestSupport.newTv("set");
        // A stored limit of 45 is loaded into Config.TIMELIMIT when the home starts.
        prefs().edit().putInt("watchtime", 45).commit();
        home(0);
        assertEquals(45, Config.TIMELIMIT);

        // One 3072-byte file in image_catch is 3072 / 1024 = 3.0 KB, the size the settings show.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_catch");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pic.0"))) {
            out.write(new byte[3072]);
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // bt_set03 is the choice for the stored 45.
        assertTrue(((RadioButton) set.findViewById(R.id.bt_set03)).isChecked());
        assertEquals("糖果乐园0.0.1", ((TextView) set.findViewById(R.id.set_text01)).getText().toString());
        TextView size = set.findViewById(R.id.set_text02);
        assertEquals("3.0KB", size.getText().toString());

        // Focus alone selects a limit: bt_set02 becomes checked, bt_set03 unchecked, and 30 is
        // both stored and loaded.
        set.findViewById(R.id.bt_set02).requestFocus();
        assertTrue(((RadioButton) set.findViewById(R.id.bt_set02)).isChecked());
        assertFalse(((RadioButton) set.findViewById(R.id.bt_set03)).isChecked());
        assertEquals(30, prefs().getInt("watchtime", 0));
        assertEquals(30, Config.TIMELIMIT);

        // Clearing the cache shows the dialog's done panel lin2, resets the size to 0B and deletes
        // the file; the dialog closes itself within 6.5 seconds.
        set.findViewById(R.id.set_re03).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, done.findViewById(R.id.lin2).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.lin1).getVisibility());
        assertEquals("0B", size.getText().toString());
        assertFalse(new File(cache, "pic.0").exists());
        run(6500);
        assertFalse(done.isShowing());
    }

    /** A newer version on the server prompts on the home and in settings; the same one says it is the latest. */
    @Test
    public void updateCheck() {
        TestSupport.newTv("update");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With the server on the same version, the check shows the panel lin1 and no AlertDialog.
        set.findViewById(R.id.set_re02).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.lin1).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the stub's version for app 1 to 2 makes the server's version newer; the finally
        // block sets it back to 1 so other tests see no update.
        http(ADMIN + "version?app=1&ver=2");
        try {
            home(0);
            // The home checks for an update on start and prompts with an AlertDialog.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            prompt.dismiss();
            set.findViewById(R.id.set_re02).performClick();
            // The settings check then opens a new prompt, not the one dismissed.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            http(ADMIN + "version?app=1&ver=1");
        }
    }

    /** With fewer than five tabs the tab pictures are set but no page is made. */
    @Test
    public void fewerThanFiveTabs() {
        TestSupport.newTv("four");
        // The home answer is cut to four tabs until the finally block.
        http(ADMIN + "home?tabs=4");
        try {
            MainActivity home = home(0);
            ViewGroup tabs = home.findViewById(R.id.tab_rg);
            // Waits until the fourth tab has its state-list picture.
            waitFor(() -> tabs.getChildAt(3).getBackground() instanceof StateListDrawable);
            // A further second of clock time still leaves the fifth tab without a picture and the
            // pager without an adapter.
            run(1000);
            assertFalse(tabs.getChildAt(4).getBackground() instanceof StateListDrawable);
            assertNull(pager(home).getAdapter());
        } finally {
            http(ADMIN + "home?tabs=0");
        }
    }

    /** A picture the server can't give leaves its place blank; the tabs and pages still come. */
    @Test
    public void missingPicture() {
        TestSupport.newTv("gone");
        // A background picture the server can't give.
        http(ADMIN + "home?bg=" + IMG + "home_bg.gif");
        try {
            MainActivity home = home(0);
            waitFor(() -> pager(home).getAdapter() != null);
            ViewGroup tabs = home.findViewById(R.id.tab_rg);
            // The tabs still get their pictures while the background stays blank.
            assertTrue(shows(tabs.getChildAt(0).getBackground().getCurrent(), "tab10_yes.png"));
        } finally {
            http(ADMIN + "home?bg=" + IMG + "home_bg.jpg");
        }
    }

    /** On the next start the first answer is cached; the server's changed answer (another background) replaces it. */
    @Test
    public void cachedThenChangedAnswer() {
        TestSupport.newTv("cache");
        // The first start caches the home answer.
        MainActivity first = home(0);
        waitFor(() -> pager(first).getAdapter() != null);
        // The server's answer now names another background.
        http(ADMIN + "home?bg=" + IMG + "home_bg2.jpg");
        try {
            MainActivity next = home(0);
            waitFor(() -> pager(next).getAdapter() != null);
            // No picture is left blank: the background and the tabs all show theirs.
            ViewGroup tabs = next.findViewById(R.id.tab_rg);
            // The next start may show the cached answer first; the wait ends only when the new
            // background and both tabs' pictures show together.
            waitFor(() -> shows(next.getWindow().getDecorView().getBackground(), "home_bg2.jpg")
                    && shows(tabs.getChildAt(0).getBackground().getCurrent(), "tab10_yes.png")
                    && shows(tabs.getChildAt(4).getBackground().getCurrent(), "tab18_no.png"));
        } finally {
            http(ADMIN + "home?bg=" + IMG + "home_bg.jpg");
        }
    }
}
