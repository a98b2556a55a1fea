/*
 * Counts down on a TextView. RunTimer saves the view's text, disables the view and starts tick,
 * which shows the remaining seconds once a second on the main thread. At zero, tick restores the
 * saved text and enables the view again.
 */
package com.telrono.ott.tgly.tourislogin.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** 60-second countdown on the "get code" text: disabled and showing the seconds left, restored at 0. */
public class TimeUtils {
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                // The post-decrement shows the value before lowering it, so 60 shows first and 1
                // shows last. The text comes back about 60 s after RunTimer.
                view.setText(seconds-- + "秒");
                handler.postDelayed(this, 1000);
            } else {
                view.setText(text);
                view.setEnabled(true);
            }
        }
    };

    public TimeUtils(TextView view) {
        this.view = view;
    }

    public void RunTimer() {
        // The text has to be saved before the first tick overwrites it with the seconds.
        text = view.getText();
        seconds = 60;
        view.setEnabled(false);
        tick.run();
    }
}
