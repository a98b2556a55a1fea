/* Stand-in for evilbinary's BorderView (TV focus frame), which no registry serves: a small View,
   shown with its own background, that moves over the focused child of the groups it is attached
   to. It is added to the focused view's window root (a FrameLayout) and sized to the child grown
   by this view's padding (left/top/right/bottom), then shifted by setTranslationXY. */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BorderView extends View implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final List<ViewGroup> groups = new ArrayList<>();
    private boolean allViews;
    private int offsetX, offsetY;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setVisibility(INVISIBLE);
    }

    /** Follows focus inside the group: the border moves to the group's child holding focus. */
    public void attachTo(ViewGroup group) {
        if (!groups.contains(group)) {
            groups.add(group);
            ViewTreeObserver observer = group.getViewTreeObserver();
            observer.removeOnGlobalFocusChangeListener(this);
            observer.addOnGlobalFocusChangeListener(this);
        }
        View focused = group.findFocus();
        if (focused != null) {
            onGlobalFocusChanged(null, focused);
        }
    }

    /** When true the border also follows focused views outside the attached groups. */
    public void isAllViewFoused(boolean all) {
        allViews = all;
    }

    /** Forgets the attached groups and hides the border. */
    public void initAttacheViews() {
        for (ViewGroup group : groups) {
            group.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        groups.clear();
        setVisibility(INVISIBLE);
    }

    /** Extra offset, in pixels, added to the border's position. */
    public void setTranslationXY(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        View target = newFocus == null ? null : childOfGroup(newFocus);
        if (target == null && allViews && newFocus != null && !groups.isEmpty()) {
            target = newFocus;
        }
        if (target == null) {
            setVisibility(INVISIBLE);
            return;
        }
        final View t = target;
        t.post(() -> moveTo(t)); // after layout, so the child's size and place are known
    }

    /** The attached group's direct child that holds view, or null if view is in no attached group. */
    private View childOfGroup(View view) {
        View child = view;
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (groups.contains(p)) {
                return child;
            }
            child = (View) p;
        }
        return null;
    }

    private void moveTo(View target) {
        if (!target.hasFocus() || !(target.getRootView() instanceof FrameLayout)) {
            return;
        }
        FrameLayout root = (FrameLayout) target.getRootView();
        int w = target.getWidth() + getPaddingLeft() + getPaddingRight();
        int h = target.getHeight() + getPaddingTop() + getPaddingBottom();
        if (getParent() != root) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            root.addView(this, new FrameLayout.LayoutParams(w, h));
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
        }
        int[] at = new int[2];
        int[] rootAt = new int[2];
        target.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        setTranslationX(at[0] - rootAt[0] - getPaddingLeft() + offsetX);
        setTranslationY(at[1] - rootAt[1] - getPaddingTop() + offsetY);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
