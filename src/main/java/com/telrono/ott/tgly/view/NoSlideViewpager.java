package com.telrono.ott.tgly.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ViewPager that never changes page by itself: touch swipes and the D-pad arrows (which a
 * ViewPager otherwise turns into a page change when focus cannot move further) are ignored, so
 * the page changes only through setCurrentItem, driven by the screen's tabs. Arrow keys still move
 * focus inside the current page.
 */
public class NoSlideViewpager extends ViewPager {

    public NoSlideViewpager(Context context) {
        super(context);
    }

    public NoSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlideViewpager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
