/*
 * Lazily creates one shared instance that caches the first Typeface loaded from the assets; later
 * calls return that same font whatever path they pass.
 */
package com.telrono.ott.tgly.utils;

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
    public Typeface getTypeface(Context context,String path){
        if (fontFace ==null){
            fontFace=Typeface.createFromAsset(context.getAssets(), path);
        }
        return fontFace;
    }
}
