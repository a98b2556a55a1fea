/*
 * Builds a two-image state background for a RelativeLayout, keyed on hovered and selected. The
 * drawable is returned but not applied here, so the caller must set it as the background itself.
 * Both bitmaps are recycled when the view leaves its window.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.lang.ref.SoftReference;

public class SelectorRelativeLayoutView extends RelativeLayout {
    private SoftReference<Bitmap> soft_bit01;
    private SoftReference<Bitmap> soft_bit02;

    public SelectorRelativeLayoutView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectorRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorRelativeLayoutView(Context context) {
        super(context);
    }

    /**
     * Entries match in insertion order. Selected but not hovered fails the first entry and matches
     * the second, showing image01. A view neither hovered nor selected reaches the third entry and
     * shows image02. A null bitmap leaves out its two entries.
     */
    public StateListDrawable setSelectorRelativeLayoutView(int image01, int image02) {

        Bitmap bitMap01 = BitmapImage.readBitMap(getContext(), image01);
        Bitmap bitMap02 = BitmapImage.readBitMap(getContext(), image02);

        soft_bit01 = new SoftReference<Bitmap>(bitMap01);
        soft_bit02 = new SoftReference<Bitmap>(bitMap02);
        StateListDrawable bgzoomin = new StateListDrawable();
        if (soft_bit01.get() != null) {
            Drawable dra_im01 = new BitmapDrawable(soft_bit01.get());
            bgzoomin.addState(new int[] { android.R.attr.state_hovered }, dra_im01);
            bgzoomin.addState(new int[] { android.R.attr.state_selected }, dra_im01);
        }
        if (soft_bit02.get() != null) {
            Drawable dra_im02 = new BitmapDrawable(soft_bit02.get());
            bgzoomin.addState(new int[] { -android.R.attr.state_hovered }, dra_im02);
            bgzoomin.addState(new int[] { -android.R.attr.state_selected }, dra_im02);
        }
        return bgzoomin;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both references exist only after setSelectorRelativeLayoutView has run. Recycled bitmaps
        // cannot be drawn, so the drawable from that call must not be reused after detach.
        if (soft_bit01 != null && soft_bit02 != null) {
            Bitmap bitmap01 = soft_bit01.get();
            Bitmap bitmap02 = soft_bit02.get();
            if (bitmap01 != null && !bitmap01.isRecycled()) {
                bitmap01.recycle();
            }
            if (bitmap02 != null && !bitmap02.isRecycled()) {
                bitmap02.recycle();
            }
        }
        super.onDetachedFromWindow();
    }
}
