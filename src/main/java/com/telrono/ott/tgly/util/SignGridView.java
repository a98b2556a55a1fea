/*
 * Keeps the child at the stored position drawn last, so it sits above its neighbours, and the last
 * child takes its old turn. The custom order applies only when drawing-order mode is enabled on
 * the view.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SignGridView extends GridView {
    private int pos;

    public void setCurrentPosition(int position) {
        this.pos = position;
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);


    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {

        int order = i;
        // The two indices are swapped and all others keep their place: with childCount 5 and pos
        // 2, i=4 returns 2 and i=2 returns 4.
        if (i == (childCount - 1)) {
            order = pos;
        } else if (order == pos) {
            order = childCount - 1;
        }
        return order;

    }

    public SignGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignGridView(Context context) {
        super(context);
    }
}
