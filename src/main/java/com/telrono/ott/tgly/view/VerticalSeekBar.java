package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: it is drawn turned a quarter turn anticlockwise, so 0 is at the bottom
 * and max at the top, and a touch sets the progress from its height.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the base class lays its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then swapped back: a 40 wide, 300 high spec is measured
        // as a bar 300 long and 40 thick, and reported as 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The order matters: after turning, the drawing lies above the view, and moving it back by
        // the height brings it into view with 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /** Also moves the thumb, which the rotated drawing would otherwise leave in place. */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Before the first layout the width is 0, so there is no track to place the thumb on.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > 0) {
                    // Worked example: height 220, paddings 10 and 10 (inner 200), touch at y 60
                    // gives 150 from the bottom, 0.75 of the track, so progress 75 of 100. Touches
                    // in the padding or outside clamp to 0 or max.
                    float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                    setProgress(Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / height))));
                }
                break;
            default:
                break;
        }
        // Every action is consumed while enabled, so the whole gesture stays with this bar.
        return true;
    }
}
