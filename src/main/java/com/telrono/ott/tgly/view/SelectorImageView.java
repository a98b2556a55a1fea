/*
 * Builds a two-image background for this ImageView, with one bitmap for hovered or focused and the
 * other for neither. Both bitmaps are recycled when the view leaves its window.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class SelectorImageView extends ImageView {
    private SoftReference<Bitmap> soft_bit01;
    private SoftReference<Bitmap> soft_bit02;

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageView(Context context) {
        super(context);
    }

    /**
     * Loads both bitmaps, wraps them in soft references, and both installs the result as
     * background and returns it. A null bitmap leaves out its two states. StateListDrawable takes
     * the first matching entry. For example, focused but not hovered fails the hovered entry and
     * matches focused, giving image_yes; a view that is neither reaches the third entry and gets
     * image_no.
     */
    public StateListDrawable setSelectorImageView(int image_yes, int image_no) {
        Bitmap bitMap01 = BitmapImage.readBitMap(getContext(), image_yes);
        Bitmap bitMap02 = BitmapImage.readBitMap(getContext(), image_no);
        soft_bit01 = new SoftReference<Bitmap>(bitMap01);
        soft_bit02 = new SoftReference<Bitmap>(bitMap02);
        StateListDrawable bgzoomin = new StateListDrawable();
        if (soft_bit01.get() != null) {
            Drawable dra_im01 = new BitmapDrawable(soft_bit01.get());
            bgzoomin.addState(new int[]{android.R.attr.state_hovered}, dra_im01);
            bgzoomin.addState(new int[]{android.R.attr.state_focused}, dra_im01);
        }
        if (soft_bit02.get() != null) {
            Drawable dra_im02 = new BitmapDrawable(soft_bit02.get());
            bgzoomin.addState(new int[]{-android.R.attr.state_hovered}, dra_im02);
            bgzoomin.addState(new int[]{-android.R.attr.state_focused}, dra_im02);
        }
        setBackgroundDrawable(bgzoomin);
        return bgzoomin;
    }

    @Override
    protected void onDetachedFromWindow() {
        // This runs only once setSelectorImageView has set both references. After recycling, the
        // background's bitmaps cannot be drawn, so the background must be rebuilt before the view
        // is shown again.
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
