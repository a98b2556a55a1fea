package com.telrono.ott.tgly;

import android.app.Activity;
import android.content.Intent;

import com.telrono.ott.tgly.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host's part only. Starts the server stand-in, launches the
 * manifest's launcher, then opens each screen the app starts and prints its class and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.newTv("tv");
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(screen);
        // At most ten screens, so screens that open each other endlessly still end the run.
        for (int screens = 0; screens < 10; screens++) {
            Intent next = null;
            // Waits up to 300 × 100 ms = 30 s of simulated time for the screen to start another.
            for (int t = 0; t < 300 && next == null; t++) {
                TestSupport.run(100);
                next = TestSupport.nextStarted();
            }
            if (next == null) {
                System.out.println("-- no further screen opens by itself; last toast: " + TestSupport.lastToast());
                return;
            }
            // asSubclass fails at once if the started class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.run(1000);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : TestSupport.texts(screen)) {
            // Newlines are flattened so each text prints on one line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
