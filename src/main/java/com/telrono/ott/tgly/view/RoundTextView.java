package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn on a rounded background of one colour (ends rounded by half the shorter side).
 * A plain colour given as android:background in the layout becomes that rounded colour;
 * setBG replaces the background with a rounded one of the given colour.
 */
public class RoundTextView extends TextView {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private boolean hasBG;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getBackground() instanceof ColorDrawable) {
            setBG(((ColorDrawable) getBackground()).getColor());
        }
    }

    /** Sets the colour (ARGB) of the rounded background. */
    public void setBG(int color) {
        bgPaint.setColor(color);
        hasBG = true;
        if (getBackground() != null) {
            setBackground(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasBG) {
            bgRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        }
        super.onDraw(canvas);
    }
}
