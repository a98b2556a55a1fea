/* Stand-in for Fresco's DraweeController, which no registry serves: here it only carries the image
   URI that the stand-in SimpleDraweeView loads through Glide. */
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    /** The image to show (the stand-in's own member: the view reads it in setController). */
    Uri getUri();
}
