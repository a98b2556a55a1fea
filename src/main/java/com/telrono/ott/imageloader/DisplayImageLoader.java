package com.telrono.ott.imageloader;

import android.widget.ImageView;

import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;

/** Image loading for the old screens, handed on to Glide. */
public class DisplayImageLoader {

    /**
     * The image is loaded with the view's own context.
     */
    public static void displayImage(String url, ImageView iv) {
        GlideImgManager.glideLoader(iv.getContext(), url, iv);
    }
}
