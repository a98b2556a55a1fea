/* Stand-in for Fresco's entry point, which no registry serves: it only hands out the controller
   builder; images are loaded by Glide in the stand-in SimpleDraweeView, so initialising does
   nothing. */
package com.facebook.drawee.backends.pipeline;

public final class Fresco {
    private Fresco() {
    }

    public static void initialize(android.content.Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
