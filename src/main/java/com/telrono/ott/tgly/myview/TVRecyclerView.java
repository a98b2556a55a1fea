/*
 * RecyclerView that sets the starting focus. On the first draw after children appear, it gives
 * focus to the child at a set index and reports that child through OnInit. When a fade threshold
 * is set, it also dims children whose visible bottom edge reaches the px710 dimension.
 */
package com.telrono.ott.tgly.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telrono.ott.tgly.R;

/**TVRecycle
 */
public class TVRecyclerView extends RecyclerView {
    /**
     * True once the initial child has taken focus. It is reset when the list has no children, so
     * the next fill sets focus again.
     */
    private boolean flag = false;

    private int itemIndex = 0;

    private OnInit iInited;

    private int alphItemPx;

    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInited(OnInit iInited) {
        this.iInited = iInited;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {


        int count = getChildCount();
        if (count <= 0) {
            flag = false;
        }
        if (count > 0 && !flag) {
            // getChildAt returns null when itemIndex is beyond the current children. onInit still
            // receives that null, and flag stays false, so the next draw tries again.
            View childAt = getChildAt(itemIndex);
            if (iInited != null) {
                iInited.onInit(childAt);
            }
            if (childAt != null) {
                flag = true;
                childAt.requestFocus();
            }
        }

        // Exceptions from drawing the children are printed and swallowed instead of ending the
        // draw with a crash.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFristFoucItem(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    @Override
    public void onDraw(Canvas c) {
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            View at = getChildAt(i);
            at.getGlobalVisibleRect(rect);
            // alphItemPx works only as an on switch here: any positive value enables fading, and
            // its size is not used.
            if (at != null && alphItemPx > 0) {
                int px710 = (int) getResources().getDimension(R.dimen.px710);
                Log.i("rectTag", "top==" + rect.top + "==bottom==" + rect.bottom + "==left==" + rect.left + "==right==" + rect.right);
                // A child whose visible rect ends at or below the px710 line on screen gets alpha
                // 0.3, and one ending above it stays fully opaque.
                if (rect.bottom >= px710) {
                    at.setAlpha(0.3f);
                } else {
                    at.setAlpha(1.0f);
                }
            }
        }
        super.onDraw(c);
    }

    public void setAlphItemPx(int alphItemPx) {
        this.alphItemPx = alphItemPx;
    }

    public interface OnInit {
        void onInit(View fristView);
    }
}
