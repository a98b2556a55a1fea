package com.telrono.ott.tgly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.telrono.ott.tgly.util.NoScrollViewPager;

/**
 * ViewPager that never changes page by itself: touch swipes (as NoScrollViewPager) and the D-pad
 * arrows (which a ViewPager otherwise turns into a page change when focus cannot move further) are
 * ignored, so the page changes only through setCurrentItem, driven by the screen's tabs. Arrow keys
 * still move focus inside the current page.
 */
public class NoSlideViewpager extends NoScrollViewPager {

    public NoSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
