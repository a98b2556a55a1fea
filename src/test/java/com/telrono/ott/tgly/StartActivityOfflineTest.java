package com.telrono.ott.tgly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.telrono.ott.tgly.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Runs in its own JVM (see pom.xml), where no server stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityOfflineTest {

    @Test
    public void launcherShowsSplashThenNetworkError() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "offline-tv");
        // Every media source reports 2000 ms, so the splash's player can prepare under
        // Robolectric's shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The manifest must declare exactly one launcher activity, and it must be the splash.
        assertEquals(1, launchers.size());
        assertEquals(StartActivity.class.getName(), launchers.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(StartActivity.class, main).setup().get();
        ProgressBar bar = splash.findViewById(R.id.loading_pb);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_gif_im).getVisibility());

        TestSupport.waitFor(() -> "网络连接异常...".equals(TestSupport.lastToast()));
        // After the error the bar must stop short of 100, and no screen may open.
        int frozen = bar.getProgress();
        TestSupport.run(2000);
        assertEquals(frozen, bar.getProgress());
        assertTrue(frozen < 100);
        assertNull(TestSupport.nextStarted());
    }
}
