/* Stand-in for Vitamio's MediaController, which no registry serves: it is Android's own
   android.widget.MediaController, which the stand-in VideoView hands to android.widget.VideoView. */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
