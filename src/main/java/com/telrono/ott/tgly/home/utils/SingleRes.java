/*
 * Keeps one shared SingleRes, made on first request, that loads a Typeface from the app assets
 * once and reuses it.
 */
package com.telrono.ott.tgly.home.utils;

import android.content.Context;
import android.graphics.Typeface;

public class SingleRes {

    private static SingleRes singleRes;
    private Typeface fontFace;


    public static SingleRes getSingleRes() {

        if (singleRes == null) {
            singleRes = new SingleRes();
        }

        return singleRes;
    }

    public Typeface getTypeface(Context context,String url) {
        // Only the first call's asset path is loaded; later calls return that same font whatever
        // path they pass.
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(context.getAssets(), url);
        }
        return fontFace;
    }

}
