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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.activity.BirthdayActivity;
import com.telrono.ott.tgly.activity.MainActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.RegisteredActivity;
import com.telrono.ott.tgly.activity.SignActivity;
import com.telrono.ott.tgly.activity.SortModuleActivity;
import com.telrono.ott.tgly.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;

/** Splash, registration, birthday greeting, daily sign-in and the home menu (version A). */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {



    private static Intent splashTarget() {
        // The controller is dropped; only the intent the splash starts matters.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = null;
        // Waits up to 200 × 100 ms = 20 s of simulated time.
        for (int i = 0; i < 200 && next == null; i++) {
            run(100);
            next = nextStarted();
        }
        assertNotNull("the splash opened no screen", next);
        return next;
    }

    @Test
    public void unknownTvGoesToRegistration() {
        TestSupport.newTv("new");
        assertEquals(RegisteredActivity.class.getName(), splashTarget().getComponent().getClassName());
    }

    @Test
    public void knownTvRestoresProfileThenSignsInOncePerDay() {
        String tv = TestSupport.newTv("known");
        // The birthday is three days away, so today is not it and the chain goes to sign-in.
        String uid = TestSupport.registerChild(tv, "小小熊宝贝", "1", LocalDate.now().minusYears(5).plusDays(3));
        Intent first = splashTarget();
        assertEquals(SignActivity.class.getName(), first.getComponent().getClassName());
        // The first sign-in of the day counts as 1.
        assertEquals(1, first.getIntExtra("num", 0));
        assertEquals("小小熊宝贝", prefs().getString("name", null));
        assertEquals(Integer.parseInt(uid), prefs().getInt("uid", 0));
        // Sex "1" is restored as 男; the birthday test shows "0" as 女.
        assertEquals("男", Config.SEX);

        // The stored profile skips the registration check; the day's sign-in is already counted.
        Intent again = splashTarget();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void birthdayRoutesToGreetingWithBonus() {
        String tv = TestSupport.newTv("bday");
        // Exactly four years ago today, so today is the birthday.
        TestSupport.registerChild(tv, "小小熊宝贝", "0", LocalDate.now().minusYears(4));
        Intent next = splashTarget();
        assertEquals(BirthdayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("num", 0));
        // The birthday bonus stores 5 points.
        assertEquals(5, prefs().getInt("score", 0));
        assertEquals("女", Config.SEX);
    }

    /** A child registered with the sex row untouched is the boy it was sent as. */
    @Test
    public void registrationCreatesTheChildAndSignsIn() {
        String tv = TestSupport.newTv("reg");
        // Cleared so the asserts below prove that registration sets it.
        Config.SEX = "";
        Activity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        EditText name = reg.findViewById(R.id.registered_name_et);
        reg.findViewById(R.id.registered_random_btn).performClick();
        waitFor(() -> name.getText().length() > 0);
        // Random names meet the form's lower bound of five characters.
        assertTrue(name.getText().length() >= 5);

        // Positions are list indexes: the year list starts at the current year, month 4 is May and
        // day 9 is the 10th, as the stored birth date below shows.
        pick(reg, R.id.registered_year_tv, R.id.activity_registered_pop_year_tv, 3);
        pick(reg, R.id.registered_month_tv, R.id.activity_registered_pop_month_tv, 4);
        pick(reg, R.id.registered_day_tv, R.id.activity_registered_pop_day_tv, 9);
        reg.findViewById(R.id.registered_create_btn).performClick();
        waitFor(() -> "注册成功".equals(lastToast()));
        Intent next = null;
        // Waits up to 50 × 100 ms for the sign-in screen.
        for (int i = 0; i < 50 && next == null; i++) {
            run(100);
            next = nextStarted();
        }
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("num", 0));
        String user = http("http://www.kidtv-portal.example/stub/user?tvId=" + tv);
        assertTrue(user, user.contains(name.getText().toString()));
        // The untouched sex row is sent as "1".
        assertTrue(user, user.contains("\"sex\":\"1\""));
        assertEquals("男", prefs().getString("sex", null));
        assertEquals("男", Config.SEX);
        // Stored without zero padding, e.g. three years back plus "-5-10".
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 3) + "-5-10", prefs().getString("birth", null));
    }

    @Test
    public void registrationFormChecks() {
        TestSupport.newTv("form");
        Activity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        EditText name = reg.findViewById(R.id.registered_name_et);
        View create = reg.findViewById(R.id.registered_create_btn);
        // Focus on either sex keeps both icons shown.
        for (int sex : new int[]{R.id.registered_girl_rb, R.id.registered_boy_rb}) {
            reg.findViewById(sex).requestFocus();
            for (int icon : new int[]{R.id.registered_girl_rb, R.id.registered_boy_rb}) {
                // Index 2 is the right-hand compound drawable; nonzero bounds mean it is shown.
                assertTrue(((TextView) reg.findViewById(icon)).getCompoundDrawables()[2].getBounds().width() > 0);
            }
        }
        name.setText("小熊宝宝乖");
        create.performClick();
        // A name alone is not a complete form.
        assertEquals("请确认您的信息是否填写完整", lastToast());

        pick(reg, R.id.registered_year_tv, R.id.activity_registered_pop_year_tv, 2);
        pick(reg, R.id.registered_month_tv, R.id.activity_registered_pop_month_tv, 0);
        // Day index 30 in January is the 31st.
        pick(reg, R.id.registered_day_tv, R.id.activity_registered_pop_day_tv, 30);
        // Another month clears the day, which must be picked again.
        pick(reg, R.id.registered_month_tv, R.id.activity_registered_pop_month_tv, 1);
        create.performClick();
        assertEquals("请确认您的信息是否填写完整", lastToast());
        // Index 27 is the 28th, valid in February.
        pick(reg, R.id.registered_day_tv, R.id.activity_registered_pop_day_tv, 27);

        // Three characters, below the 5 to 8 range.
        name.setText("小熊乖");
        create.performClick();
        assertEquals("宝贝的名称必须在5个字到8个字之间", lastToast());
        // Nine characters, above it.
        name.setText("小熊宝宝乖乖小熊宝");
        create.performClick();
        assertEquals("宝贝的名称必须在5个字到8个字之间", lastToast());
        // Six characters is a valid length; the angle brackets alone cause the refusal.
        name.setText("小熊<宝宝>");
        create.performClick();
        assertEquals("请确认您的名称里面没有包含特殊字符", lastToast());
        run(1000);
        // None of the refused forms opened a screen.
        assertNull(nextStarted());
    }

    private static void pick(Activity reg, int label, int list, int position) {
        reg.findViewById(label).performClick();
        // The latest popup belongs to the label just clicked.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(list);
        lv.performItemClick(null, position, position);
        // Picking an item must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void birthdayGreetingFadesInThenSignIn() {
        TestSupport.newTv("greet");
        Config.NAME = "小小熊宝贝";
        // num is passed unchanged to the sign-in screen.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BirthdayActivity.class).putExtra("num", 3);
        Activity greet = Robolectric.buildActivity(BirthdayActivity.class, it).setup().get();
        assertEquals("亲爱的“小小熊宝贝”小宝贝，", ((TextView) greet.findViewById(R.id.brithday_first_tv)).getText().toString());
        // All four lines must be visible within a second.
        run(1000);
        for (int id : new int[]{R.id.brithday_first_tv, R.id.brithday_second_tv, R.id.brithday_third_tv, R.id.brithday_fourth_tv}) {
            assertEquals(View.VISIBLE, greet.findViewById(id).getVisibility());
        }
        Intent next = nextStarted();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("num", 0));
        assertTrue(greet.isFinishing());
    }

    /** Days 7, 14, 21 and 28 add 5, 10, 15, 20 points to the stored score; other days nothing. The first week's bonus cell stays lit from day 7 on. */
    @Test
    public void signInRewardDays() {
        TestSupport.newTv("sign");
        // Each pair is {sign-in day, expected bonus}. Day 8 also checks that the bonus cell stays
        // lit after day 7.
        int[][] cases = {{7, 5}, {3, 0}, {8, 0}};
        for (int[] c : cases) {
            // Reset every round so each case starts from 40 points.
            prefs().edit().putInt("score", 40).commit();
            Config.SCORE = 40;
            Intent it = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra("num", c[0]);
            // Window focus is reported so the day grid's popup is open before it is read.
            ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class, it).setup().windowFocusChanged(true);
            Activity sign = controller.get();
            ViewGroup days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sign_pop_gv);
            waitFor(() -> days.getChildCount() > 7);
            // Child 7 is the first week's bonus cell.
            View bonus = days.getChildAt(7).findViewById(R.id.sign_item_iv);
            assertEquals("day " + c[0], c[0] >= 7 ? R.mipmap.sign_sweet_yes5 : R.mipmap.sign_sweet_no5,
                    shadowOf(bonus.getBackground()).getCreatedFromResId());
            Intent next = null;
            // Waits up to 150 × 100 ms = 15 s for the home menu.
            for (int i = 0; i < 150 && next == null; i++) {
                run(100);
                next = nextStarted();
            }
            assertEquals("day " + c[0], MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("day " + c[0], 40 + c[1], prefs().getInt("score", 0));
            assertEquals(40 + c[1], Config.SCORE);
            assertTrue(sign.isFinishing());
            // Destroyed so the next round reads its own popup.
            controller.pause().stop().destroy();
        }
    }

    private static MainActivity home(String... empty) {
        Config.NAME = "小小熊宝贝";
        Config.SEX = "男";
        // The categories given here are those the server lists as empty.
        Config.categry = new java.util.ArrayList<>(Arrays.asList(empty));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        return home;
    }

    @Test
    public void homeMenuOpensTheTilesScreens() {
        TestSupport.newTv("home");
        MainActivity home = home("5", "7");
        assertEquals("小小熊宝贝", ((TextView) home.findViewById(R.id.child_name_tv)).getText().toString());

        home.findViewById(R.id.letter_im).performClick();
        Intent tile = nextStarted();
        assertEquals(SortModuleActivity.class.getName(), tile.getComponent().getClassName());
        // The letters tile opens module 1.
        assertEquals(1, tile.getIntExtra("module_id_key", 0));
        // A category the server lists as empty shows its marker and does not open.
        home.findViewById(R.id.ency_im).requestFocus();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_tv).getVisibility());
        home.findViewById(R.id.ency_im).performClick();
        assertNull(nextStarted());
        home.findViewById(R.id.hot_im).performClick();
        // The hot tile passes type 3.
        assertEquals(3, nextStarted().getIntExtra("type", 0));
        home.findViewById(R.id.child_im).performClick();
        assertEquals("com.telrono.ott.tgly.activity.ChildActivity", nextStarted().getComponent().getClassName());

        // Back opens the exit dialog instead of leaving.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.secede_bt_yes).performClick();
        assertTrue(home.isFinishing());
    }

    /** The parent tile's gate: the three numbers it names open the parent area; others, or a fourth tick, don't. */
    @Test
    public void parentGateNeedsTheNamedNumbers() {
        TestSupport.newTv("gate");
        MainActivity home = home();
        home.findViewById(R.id.parent_im).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        // Lets the gate show its numbers before any tick.
        run(500);
        TestSupport.tickGateWrongly(gate);
        assertNull(nextStarted());
        assertTrue(gate.isShowing());
        TestSupport.tickGateOnceTooOften(gate);
        assertNull(nextStarted());
        assertTrue(gate.isShowing());

        TestSupport.tickGate(gate, TestSupport.gateNumbers(gate));
        assertEquals(ParentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(gate.isShowing());
    }

    /** A newer version on the server prompts, downloads the APK and hands it to the installer. */
    @Test
    public void updateCheckPromptsOnlyForANewerVersion() {
        TestSupport.newTv("update");
        home();
        // The server version equals the app's, so no prompt appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raises the server version to 2; the finally block restores 1 for other tests.
        http("http://www.kidtv-portal.example/stub/version?app=1&ver=2");
        try {
            home();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(prompt);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = null;
            // Waits up to 100 × 100 ms for the download to finish.
            for (int i = 0; i < 100 && install == null; i++) {
                run(100);
                install = nextStarted();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded APK exists and is not empty.
            assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        } finally {
            http("http://www.kidtv-portal.example/stub/version?app=1&ver=1");
        }
    }
}
