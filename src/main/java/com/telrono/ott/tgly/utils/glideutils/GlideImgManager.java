/*
 * Loads remote images into ImageViews through Glide, using the same drawable as the placeholder
 * while loading and as the fallback on error. The four-argument overload also applies a bitmap
 * transform chosen by tag.
 */
package com.telrono.ott.tgly.utils.glideutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.telrono.ott.tgly.R;

public class GlideImgManager {

    /**
     * 加载图片
     */
    public static void glideLoader(Context context, String url, ImageView iv) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.def)
                .error(R.drawable.def)
                .into(iv);
    }

    /*********************圆形图片和圆角设置******************************/
    //tag:  0=圆形 。非0={此数值是多少就是多少圆角}
    public static void glideLoader(Context context, String url, ImageView iv, int tag) {
        // Only exactly 0 picks the circle; every other value, including negative ones, goes to the
        // rounded branch, with tag passed as the corner radius.
        if (tag == 0) { //圆形
            Glide.with(context).load(url)
                    .placeholder(R.drawable.def)
                    .error(R.drawable.def)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .into(iv);
        } else { //圆角
            Glide.with(context).load(url)
                    .placeholder(R.drawable.def)
                    .error(R.drawable.def)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context, tag)})
                    .into(iv);
        }
    }


}
