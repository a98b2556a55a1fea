package com.telrono.ott.tgly.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.Config;

import okhttp3.Call;
import okhttp3.Response;

/** Base of the activities: reports the user to the server once the app has been in the foreground for an hour. */
public class BaseOlineActivity extends FragmentActivity {
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Foreground time of all BaseOlineActivity screens before the current resume, and the current resume's start. */
    private static long foregroundMs, resumedAt;
    private static boolean reported;

    private static final Runnable REPORT = new Runnable() {
        @Override
        public void run() {
            // For a guest, reported stays false. The next resume posts with a delay of 0, because
            // foregroundMs is already past the hour.
            if (Config.UID > 0) { // only a logged-in user is reported; a guest waits for a later resume
                // This is set before the request, whatever its outcome, so at most one attempt is
                // made per process.
                reported = true;
                OkGo.get(UrlClass.onLineOneHour(Config.UID)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        if (!reported) {
            // The delay is the time still missing: after 40 min in the foreground, the report
            // fires 20 min into this resume.
            HANDLER.postDelayed(REPORT, Math.max(0, ONE_HOUR - foregroundMs));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // elapsedRealtime only counts forward, so changing the wall clock does not affect the sum.
        foregroundMs += SystemClock.elapsedRealtime() - resumedAt;
        // Removing the report here means only one can be pending, and background time never
        // counts.
        HANDLER.removeCallbacks(REPORT);
    }
}
