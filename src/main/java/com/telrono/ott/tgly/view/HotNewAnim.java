/*
 * Draws the hot_person bitmap scaled into a fixed rectangle and moves the whole view along a
 * curved path. startAnim animates the view's x and y over 400 ms and redraws on each frame. When
 * the motion finishes, the linked NewHotActivity is told through IAnimEnd. onSizeChanged creates
 * the bitmap, rectangle and paint, so a layout pass must come before onDraw. setActivity must be
 * called before the animation ends.
 */
package com.telrono.ott.tgly.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.NewHotActivity;

/**
 * 热点资讯动画类
 */

public class HotNewAnim extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private Bitmap bitmap;
    private RectF rectF;
    private Paint paint;
    private int viewWidth, end;
    private Resources resources;
    private NewHotActivity activity;
    /**
     * Animation duration in milliseconds.
     */
    private int time = 400;

    private int a, b;

    /**
     * @param activity 接口，发送动画结束状态
     */
    public void setActivity(NewHotActivity activity) {
        this.activity = activity;
    }

    public HotNewAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = getResources();
    }

    public HotNewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
    }

    public HotNewAnim(Context context) {
        super(context);
    }

    /**
     * The one-argument constructor leaves resources unset, so it is loaded here as well, before
     * startAnim needs it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resources = getResources();
        float width = resources.getDimension(R.dimen.px400);
        float height = resources.getDimension(R.dimen.px279);
        viewWidth = w;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_person);
        // The rectangle is px279 wide and px400 tall, starting a fifth of the way down: with
        // h=1000 it spans 200 to 200+px400.
        rectF = new RectF(0, h / 5, height, h / 5 + width);
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // x ends at half the view's width minus half the bitmap width.
        PropertyValuesHolder a = PropertyValuesHolder.ofFloat("x", 0, (getWidth() / 2 - resources.getDimension(R.dimen.px279) / 2));
        // Evenly spaced keyframes lift y above its starting top by px50, px100, px150, then px190,
        // so the last quarter rises less.
        Keyframe k1 = Keyframe.ofFloat(0f, getTop());
        Keyframe k2 = Keyframe.ofFloat(0.25f, getTop() - resources.getDimension(R.dimen.px50));
        Keyframe k3 = Keyframe.ofFloat(0.5f, getTop() - resources.getDimension(R.dimen.px100));
        Keyframe k4 = Keyframe.ofFloat(0.75f, getTop() - resources.getDimension(R.dimen.px150));
        Keyframe k5 = Keyframe.ofFloat(1, getTop() - resources.getDimension(R.dimen.px190));
        PropertyValuesHolder keyframe = PropertyValuesHolder.ofKeyframe("y", k1, k2, k3, k4, k5);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, a, keyframe).setDuration(time);
        objectAnimator.addUpdateListener(this);
        objectAnimator.addListener(this);
        objectAnimator.start();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, null, rectF, paint);

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame triggers a redraw while the view moves.
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        end = 1;
        invalidate();
        // This assignment compiles only because NewHotActivity implements IAnimEnd.
        IAnimEnd animEnd = activity;
        animEnd.animEnd(true);


    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
