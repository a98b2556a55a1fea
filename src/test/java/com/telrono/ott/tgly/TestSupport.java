package com.telrono.ott.tgly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the app's host does in the tests: the server, the device's TV id and media, the looper. */
public final class TestSupport {
    public static final String ROOT = "http://www.kidtv-portal.example/index.php/Client/";

    private TestSupport() {
    }

    /** Starts the server stand-in (once per JVM), gives this test its own TV, mounted storage and media durations. */
    public static String newTv(String name) {
        // The server starts only once per JVM, so its accounts outlive a test; the nanoTime suffix
        // gives each test a TV id no earlier test used.
        StubServer.start();
        String tv = name + "-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, tv);
        // Every data source reports 2000 ms of media and is prepared with no delay; a test needing
        // a longer video sets its own duration.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test is a fresh install, but Glide's singletons keep the first test's application
        // and disk cache folder.
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            // Clearing the static wrapper makes the next disk cache open under the new
            // application's folder.
            Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
            diskCache.setAccessible(true);
            diskCache.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If Glide's private members cannot be reached, the test fails here instead of running
            // on the previous test's singletons.
            throw new AssertionError(e);
        }
        return tv;
    }

    /** Runs the main looper (and its clock) until the condition holds, letting HTTP answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 20 s of wall-clock time. The looper's clock moves 100 ms per pass, so timed
        // app events also fire while waiting.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // This real sleep lets HTTP threads deliver answers to the looper before the next
            // check.
            sleep(10);
        }
    }

    /** Lets the clock run for the given time, in steps, with HTTP answers arriving meanwhile. */
    public static void run(long millis) {
        // Runs in whole 100 ms steps, rounding up: run(150) moves the clock 200 ms, and run(0)
        // does nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each step costs at least 5 ms of real time, so run(60000) takes about 3 s or more.
            sleep(5);
        }
    }

    public static Intent nextStarted() {
        // Removes the intent it returns and gives null when no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A GET to the server stand-in, e.g. its admin paths. */
    public static String http(String url) {
        try {
            // No timeout is set. An error status makes getInputStream throw, which is reported
            // with the URL.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** A form POST to the server stand-in: name, value, name, value… */
    public static String post(String url, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // Expects an even number of arguments; an odd count throws here and surfaces as an
            // AssertionError. For example, ("a", "1", "b", "x y") gives a=1&b=x+y.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** Registers a child for this TV on the server, as another install of the app would have; returns its id. */
    public static String registerChild(String tv, String nick, String sex, LocalDate birth) {
        String body = post(ROOT + "phoneReg", "nick", nick, "sex", sex, "year", "" + birth.getYear(),
                "mon", "" + birth.getMonthValue(), "day", "" + birth.getDayOfMonth(),
                "app", "1", "pro", "默认", "city", "默认", "tvId", tv, "q", "15");
        // The greedy .* keeps the last "id": number of a one-line body. Without a match the whole
        // body is returned unchanged.
        return body.replaceAll(".*\"id\":(\\d+).*", "$1");
    }

    /** The app's stored profile. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /** The grid cells of the three numbers the parent gate names. */
    public static int[] gateNumbers(Dialog gate) {
        List<String> words = Arrays.asList("一", "二", "三", "四", "五", "六", "七", "八", "九");
        // Expects text like "X , Y 和 Z". Each word's index 0..8 is its grid cell, so 一 is cell 0,
        // and an unknown word gives -1.
        String[] parts = ((TextView) gate.findViewById(R.id.tv_mom_pass)).getText().toString().split(" , | 和 ");
        return new int[]{words.indexOf(parts[0]), words.indexOf(parts[1]), words.indexOf(parts[2])};
    }

    /** Ticks these cells of the parent gate, then lets its check run. */
    public static void tickGate(Dialog gate, int... cells) {
        GridView grid = gate.findViewById(R.id.gv_mom);
        for (int cell : cells) {
            // Cell i must be the i-th laid-out child, so all nine cells have to be present.
            View item = grid.getChildAt(cell);
            CheckBox box = item instanceof CheckBox ? (CheckBox) item : item.findViewById(R.id.cb_mom_number);
            box.performClick();
        }
        run(1000);
    }

    /** Ticks two of the numbers the parent gate names and one it doesn't, then lets its check run. */
    public static void tickGateWrongly(Dialog gate) {
        int[] named = gateNumbers(gate);
        tickGate(gate, named[0], named[1], unnamed(named));
    }

    /** Ticks the three numbers the parent gate names and a fourth within its check's delay. */
    public static void tickGateOnceTooOften(Dialog gate) {
        int[] named = gateNumbers(gate);
        tickGate(gate, named[0], named[1], named[2], unnamed(named));
    }

    private static int unnamed(int[] named) {
        int wrong = 0;
        // Finds the smallest cell the gate does not name, always 0..3; for example, named {0, 1,
        // 3} gives 2.
        while (wrong == named[0] || wrong == named[1] || wrong == named[2]) {
            wrong++;
        }
        return wrong;
    }

    /** The texts a user sees on a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the wait loop itself
            // carries on.
            Thread.currentThread().interrupt();
        }
    }
}
