/*
 * An image view that builds a two-picture state list from two resource ids, showing the first
 * while hovered or focused and the second otherwise. setSelectorImageView keeps the ids, soft
 * references to the bitmaps and the built drawable. Detaching recycles those bitmaps. Attaching
 * again rebuilds from the saved ids when it finds them recycled. The static variant builds the
 * same list but keeps no instance state.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.view.BitmapImage;

import java.lang.ref.SoftReference;

public class SelectorImageView extends ImageView {
	private SoftReference<Bitmap> soft_bit01;
	private SoftReference<Bitmap> soft_bit02;
	private int res_im01, res_im02;
	/**
	 * The drawable from the last build, compared by identity to tell whether the view still shows
	 * it.
	 */
	private StateListDrawable selector;

	public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectorImageView(Context context) {
		super(context);
	}

	public StateListDrawable setSelectorImageView(int res_im01, int res_im02) {
		this.res_im01 = res_im01;
		this.res_im02 = res_im02;
		Bitmap bitMap01 = BitmapImage.readBitMap(getContext(), res_im01);
		Bitmap bitMap02 = BitmapImage.readBitMap(getContext(), res_im02);
		soft_bit01 = new SoftReference<Bitmap>(bitMap01);
		soft_bit02 = new SoftReference<Bitmap>(bitMap02);
		// A state list uses its first matching entry, so the hovered and focused entries go in
		// before the negated ones. A view focused but not hovered then matches the focused entry
		// and shows the first picture; in the reverse order it would match the not-hovered entry
		// and show the second.
		StateListDrawable bgzoomin = new StateListDrawable();
		if (soft_bit01.get() != null) {
			Drawable dra_im01 = new BitmapDrawable(soft_bit01.get());
			bgzoomin.addState(new int[] { android.R.attr.state_hovered }, dra_im01);
			bgzoomin.addState(new int[] { android.R.attr.state_focused }, dra_im01);
		}

		// A null read leaves its entries out; with only the second picture, a view both hovered
		// and focused matches no entry and draws nothing.
		if (soft_bit02.get() != null) {
			Drawable dra_im02 = new BitmapDrawable(soft_bit02.get());
			bgzoomin.addState(new int[] { -android.R.attr.state_hovered }, dra_im02);
			bgzoomin.addState(new int[] { -android.R.attr.state_focused }, dra_im02);
		}
		selector = bgzoomin;
		return bgzoomin;
	}

	/**
	 * Reads through the application-wide context and stores nothing, so the detach and attach
	 * hooks never recycle or rebuild these bitmaps.
	 */
	public static StateListDrawable setSelectorImageView01(TextView tv_name, int res_im01, int res_im02) {
		Bitmap bitMap01 = BitmapImage.readBitMap(MyApplication.aContext, res_im01);
		Bitmap bitMap02 = BitmapImage.readBitMap(MyApplication.aContext, res_im02);
		SoftReference<Bitmap> soft_bit03 = new SoftReference<Bitmap>(bitMap01);
		SoftReference<Bitmap> soft_bit04 = new SoftReference<Bitmap>(bitMap02);
		StateListDrawable bgzoomin = new StateListDrawable();
		if (soft_bit03.get() != null) {
			Drawable dra_im01 = new BitmapDrawable(soft_bit03.get());
			bgzoomin.addState(new int[] { android.R.attr.state_hovered }, dra_im01);
			bgzoomin.addState(new int[] { android.R.attr.state_focused }, dra_im01);
		}

		if (soft_bit04.get() != null) {
			Drawable dra_im02 = new BitmapDrawable(soft_bit04.get());
			bgzoomin.addState(new int[] { -android.R.attr.state_hovered }, dra_im02);
			bgzoomin.addState(new int[] { -android.R.attr.state_focused }, dra_im02);
		}
		return bgzoomin;
	}

	/**
	 * The bitmaps are recycled on detach, so a view attached again reads its pictures anew, as its
	 * background or its image, wherever the caller put them.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Bitmap bit01 = soft_bit01 == null ? null : soft_bit01.get();
		Bitmap bit02 = soft_bit02 == null ? null : soft_bit02.get();
		if ((bit01 != null && bit01.isRecycled()) || (bit02 != null && bit02.isRecycled())) {
			StateListDrawable old = selector;
			StateListDrawable fresh = setSelectorImageView(res_im01, res_im02);
			if (getBackground() == old) {
				setBackgroundDrawable(fresh);
			}
			if (getDrawable() == old) {
				setImageDrawable(fresh);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Both references exist only after setSelectorImageView has run.
		if (soft_bit01 != null && soft_bit02 != null) {
			Bitmap soft_bit001 = soft_bit01.get();
			Bitmap soft_bit002 = soft_bit02.get();
			if (soft_bit001 != null && !soft_bit001.isRecycled()) {
				soft_bit001.recycle();
			}
			if (soft_bit002 != null && !soft_bit002.isRecycled()) {
				soft_bit002.recycle();
			}
		}

		super.onDetachedFromWindow();
	}
}
