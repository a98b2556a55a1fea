/* Stand-in for Fresco's controller builder, which no registry serves: it builds a DraweeController
   holding the URI. Glide, which does the loading, plays animated GIFs by itself. */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    PipelineDraweeControllerBuilder() {
    }

    /** Glide plays animations of GIFs it loads: nothing to set. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        return () -> built;
    }
}
