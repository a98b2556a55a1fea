package com.telrono.ott.tgly.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores touch swipes; its pages still turn with the D-pad arrows at the edge of
 * a page, as the category screen tells the user (按左右键翻页).
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are never intercepted, so they still reach the pages' children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes a touch, so swipes do nothing. Key handling
        // is untouched.
        return false;
    }
}
