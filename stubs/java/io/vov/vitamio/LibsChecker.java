/* Stand-in for Vitamio's LibsChecker, which no registry serves: there are no native libraries to
   unpack, since playback hands on to android.widget.VideoView, so the check always passes. */
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {
    private LibsChecker() {
    }

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
