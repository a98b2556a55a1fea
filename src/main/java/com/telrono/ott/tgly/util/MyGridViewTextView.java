/*
 * Keeps the marquee running by tying the selected state to focus. While the view is attached, a
 * global focus listener recomputes selection on every focus move by walking up from this view
 * through its parents. On attach, selection is also set once from the current focus, because no
 * focus change may follow.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * One-line TextView for grid and list cells whose text scrolls sideways (marquee, endless) while
 * the cell is focused: it is selected whenever it or one of its parents holds focus. The text
 * only moves when it is wider than the view.
 */
public class MyGridViewTextView extends TextView {

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // A marquee TextView scrolls only while it is selected or focused, and this
                    // view never takes focus itself here.
                    setSelected(isSelfOrParent(newFocus));
                }
            };

    public MyGridViewTextView(Context context) {
        super(context);
        init();
    }

    public MyGridViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyGridViewTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    private boolean isSelfOrParent(View focus) {
        if (focus == null) {
            return false;
        }
        View current = this;
        while (true) {
            if (current == focus) {
                return true;
            }
            ViewParent parent = current.getParent();
            // The walk ends at the top of the tree, whose parent is not a View. Focus on a view
            // that is not this one or one of its ancestors therefore gives false.
            if (!(parent instanceof View)) {
                return false;
            }
            current = (View) parent;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
        setSelected(isSelfOrParent(getRootView().findFocus()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed on detach so the tree's observer stops calling a view that has
        // left the window.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }
}
