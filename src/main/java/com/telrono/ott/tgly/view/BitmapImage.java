package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image resources for large backgrounds cheaply.
 */
public class BitmapImage {

    /**
     * Decodes the raw file of a bitmap resource (drawable or mipmap) as RGB_565, with no density
     * scaling; a new Bitmap on every call, or null when the resource is not a decodable image.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
