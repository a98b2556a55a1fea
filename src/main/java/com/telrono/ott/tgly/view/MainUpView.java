package com.telrono.ott.tgly.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Focus highlight laid over the home screen. setFocusView zooms the newly focused view, returns
 * the previous one to normal size and moves a rounded white frame around the zoomed view.
 * It is meant to cover the screen area of the views it frames (for example match_parent in the
 * same parent); it takes no focus or touch.
 */
public class MainUpView extends View {
    private static final long DURATION = 200;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private boolean showing;
    private ValueAnimator mover;

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setFocusable(false);
    }

    /**
     * Zooms newFocus to scale (about its centre) and oldFocus back to 1; either may be null.
     * With no new focus the frame is hidden.
     */
    public void setFocusView(View newFocus, View oldFocus, float scale) {
        if (oldFocus != null && oldFocus != newFocus) {
            oldFocus.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
        if (mover != null) {
            mover.cancel();
        }
        if (newFocus == null) {
            showing = false;
            invalidate();
            return;
        }
        newFocus.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        int[] target = rootOffset(newFocus), self = rootOffset(this);
        float w = newFocus.getWidth() * scale, h = newFocus.getHeight() * scale;
        float cx = target[0] - self[0] + newFocus.getWidth() / 2f;
        float cy = target[1] - self[1] + newFocus.getHeight() / 2f;
        float out = framePaint.getStrokeWidth();
        final RectF to = new RectF(cx - w / 2 - out, cy - h / 2 - out, cx + w / 2 + out, cy + h / 2 + out);
        if (!showing) {
            frame.set(to);
            showing = true;
            invalidate();
            return;
        }
        final RectF from = new RectF(frame);
        mover = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        mover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                frame.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }
        });
        mover.start();
    }

    /** Position of v's unscaled top-left corner in its root view. */
    private static int[] rootOffset(View v) {
        int x = 0, y = 0;
        View current = v;
        while (true) {
            x += current.getLeft();
            y += current.getTop();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
            x -= current.getScrollX();
            y -= current.getScrollY();
        }
        return new int[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showing) {
            float radius = framePaint.getStrokeWidth() * 2;
            canvas.drawRoundRect(frame, radius, radius, framePaint);
        }
    }
}
