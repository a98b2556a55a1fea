/*
 * A ViewFlipper that shows full-size pages, advances every four seconds and lets the user swipe
 * horizontally between them. Pages come from views or drawable ids. showPrevious and showNext
 * install the matching slide animations before flipping. onTouchEvent turns a horizontal drag past
 * flipSpacing pixels into one page change. A shared listener on the two incoming animations sets
 * animRunning while a transition plays, so touches are swallowed meanwhile. When the animation
 * ends, the listener reports the new page index to the OnPageChangeListener, if one is set.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.telrono.ott.tgly.R;

public class MyViewFlipper extends ViewFlipper {
    private float deltaX;
    private float firstX;
    private int flipSpacing = 100;
    private Animation previousInAnimation;
    private Animation previousOutAnimation;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    /**
     * True from start to end of an incoming animation; only mAnimationListener changes it.
     */
    private boolean animRunning;
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            animRunning = true;
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            animRunning = false;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(indexOfChild(getCurrentView()));
            }
        }
    };
    private Context context;
    public MyViewFlipper(Context context) {
        super(context);
        init();
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setAnimation(R.anim.push_left_in, R.anim.push_left_out,R.anim.push_right_in, R.anim.push_right_out);
        // Four-second auto-advance, which begins without a call to startFlipping because autoStart
        // is true.
        setFlipInterval(4000);
        setAutoStart(true);
    }

    @Override
    public void showPrevious() {
        setInAnimation(previousInAnimation);
        setOutAnimation(previousOutAnimation);
        super.showPrevious();
    }

    @Override
    public void showNext() {
        setInAnimation(nextInAnimation);
        setOutAnimation(nextOutAnimation);
        super.showNext();
    }

    /**
     * Appends after any existing pages, whereas setViews(int[]) removes them first.
     */
    public void setViews(View[] views) {
        for (View view : views) {
            addView(view,new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    public void setViews(int[] ids) {
        removeAllViews();
        for (int id : ids) {
            addView(id);
        }
    }

    public void addView(int id) {
        ImageView iv=new ImageView(getContext());
        iv.setImageDrawable(getResources().getDrawable(id));
        // FIT_XY stretches each drawable to fill the whole page, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iv,new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View view) {
      super.addView(view);
    }

    /**
     * ACTION_DOWN stops auto flipping and records the start x; each later MOVE measures the drag
     * from it. Returning true every time keeps the whole gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animRunning)
            return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isFlipping())
                    stopFlipping();
                firstX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstX != -1) {
                    deltaX = ev.getX() - firstX;
                    if (Math.abs(deltaX) > flipSpacing) {
                        // Example: firstX 300 and a move to 180 gives deltaX -120, beyond 100, so
                        // showNext runs and auto flipping restarts. A drag to the right shows the
                        // previous page and leaves auto flipping stopped.
                        if (deltaX > 0)
                            showPrevious();
                        else {
                            showNext();
                            startFlipping();
                        }
                        // -1 marks the swipe as used, so later MOVE events of the same gesture
                        // flip no more pages. The next ACTION_DOWN resets firstX.
                        firstX = -1;
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Only the two incoming animations get the listener, so animRunning and the page callback
     * follow those.
     */
    public void setAnimation(Animation pin, Animation pout, Animation nin, Animation nout) {
        previousInAnimation = pin;
        previousOutAnimation = pout;
        nextInAnimation = nin;
        nextOutAnimation = nout;
        previousInAnimation.setAnimationListener(mAnimationListener);
        nextInAnimation.setAnimationListener(mAnimationListener);
    }

    public void setAnimation(int pin, int pout, int nin, int nout) {
        setAnimation(AnimationUtils.loadAnimation(getContext(), pin),
                AnimationUtils.loadAnimation(getContext(), pout),
                AnimationUtils.loadAnimation(getContext(), nin),
                AnimationUtils.loadAnimation(getContext(), nout));
    }

    private int i;
    private int errindex;
    private int count;
    private OnPageChangeListener mOnPageChangeListener;

    public OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener mOnPageChangeListener) {
        this.mOnPageChangeListener = mOnPageChangeListener;
    }

    public static interface OnPageChangeListener {
        /**
         * 当新的页面被选中时调用
         *
         */
        void onPageSelected(int position);
    }
}
