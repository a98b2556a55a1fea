package com.telrono.ott.tgly.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same empty space around every RecyclerView item (nothing is drawn).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int left, top, right, bottom;

    /** Space in pixels at the item's left, top, right and bottom. */
    public void setmItemSize(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, so two neighbours with left = right = 10 end up 20 px
        // apart. Before setmItemSize is called, all four are 0.
        outRect.set(left, top, right, bottom);
    }
}
