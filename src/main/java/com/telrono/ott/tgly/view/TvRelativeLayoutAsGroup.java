package com.telrono.ott.tgly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose direct children act as a group of TV buttons: each child is made focusable
 * and clickable, the child that gains focus (or holds the focused view) is reported to the select
 * listener, and a click on a child (D-pad centre/enter or touch) to the click listener.
 */
public class TvRelativeLayoutAsGroup extends RelativeLayout {

    /**
     * Receives the direct child that now holds focus, not the focused descendant inside it.
     */
    public interface OnChildSelectListener {
        void onChildSelect(View child);
    }

    public interface OnChildClickListener {
        void onChildClick(View child);
    }

    private OnChildSelectListener onChildSelectListener;
    private OnChildClickListener onChildClickListener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onChildClickListener != null) {
                onChildClickListener.onChildClick(v);
            }
        }
    };

    public TvRelativeLayoutAsGroup(Context context) {
        super(context);
    }

    public TvRelativeLayoutAsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRelativeLayoutAsGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChildSelectListener(OnChildSelectListener listener) {
        onChildSelectListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setFocusable(true);
        // A child that already has its own click listener keeps it, and its clicks never reach
        // onChildClick.
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(childClick);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Compared before super, which records this child as the focused one; afterwards they
        // would always match. Focus moving within the same child is not reported again.
        boolean changed = child != getFocusedChild();
        super.requestChildFocus(child, focused);
        if (changed && onChildSelectListener != null) {
            onChildSelectListener.onChildSelect(child);
        }
    }
}
