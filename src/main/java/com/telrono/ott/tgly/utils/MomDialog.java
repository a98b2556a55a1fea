/*
 * Runs a full-screen number check: three randomly chosen, distinct numerals are shown in words
 * over a grid of nine checkboxes labelled 1 to 9. The IMomEnter callback runs only when exactly
 * the matching three boxes are checked. The constructor builds the dialog, slides the image in and
 * draws the first numbers, and show sizes the window from Config's pixel values. The inner adapter
 * shares checkList and the index counter with the outer class. Once three boxes are checked it
 * posts a delayed runnable that either passes and dismisses, or draws new numbers and shakes the
 * panel, then clears every box.
 */
package com.telrono.ott.tgly.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.interfaces.IMomEnter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MomDialog {
    private Dialog mon_dialog;
    private GridView gv_mom;
    private ImageView im_mom;
    TranslateAnimation animation;
    private TextView tv_mom_pass;
    private RelativeLayout rl_mom;
    private Random random;
    /**
     * Word labels for the values one to nine; index i here matches grid cell i, whose checkbox
     * text is i + 1.
     */
    private String[] num = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Indices into num, drawn by randomNum as three distinct values from 0 to 8, that the checked
     * cells must match.
     */
    private int num1, num2, num3;
    private Context context;
    private IMomEnter enter;
    private MyAdapter adapter;
    /**
     * One flag per grid cell, passed to the adapter as its list, so the adapter's writes are what
     * the runnable later reads.
     */
    private List<Boolean> checkList;
    /**
     * Count of currently checked cells, raised and lowered by the checkbox listener and reset to 0
     * after each judgement.
     */
    private int index = 0;
    private Bitmap mBg;

    public MomDialog(Context context, Bitmap mBg) {
        this.context = context;
        this.mBg = mBg;
        dialog_Mom();
    }

    public void setEnter(IMomEnter enter) {
        this.enter = enter;

    }

    private void dialog_Mom() {
        mon_dialog = new Dialog(context, R.style.childCandyShopFragDialog);
        mon_dialog.setContentView(R.layout.dialog_mom);
        random = new Random();
        tv_mom_pass = (TextView) mon_dialog.findViewById(R.id.tv_mom_pass);
        gv_mom = (GridView) mon_dialog.findViewById(R.id.gv_mom);
        im_mom = (ImageView) mon_dialog.findViewById(R.id.im_mom);
        rl_mom = (RelativeLayout) mon_dialog.findViewById(R.id.rl_mom);
        rl_mom.setBackgroundDrawable(new BitmapDrawable(mBg));
        // checkList has to exist before the adapter is built, because the adapter keeps this same
        // list object.
        setCheck();
        adapter = new MyAdapter(checkList);
        gv_mom.setAdapter(adapter);

        // The panel's window location is taken once, here, and reused as the base offsets for
        // every shake in myAnimation.
        position02 = new int[2];
        rl_mom.getLocationInWindow(position02);
        int[] position01 = new int[2];
        im_mom.getLocationInWindow(position01);
        // The image moves from a Y offset of Config.heightPixel to position01[1] over 600 ms, with
        // X unchanged.
        animation = new TranslateAnimation(position01[0], position01[0], Config.heightPixel, position01[1]);
        animation.setDuration(600);
        im_mom.setAnimation(animation);
        animation.start();

        // Runs after tv_mom_pass is looked up, since randomNum writes the prompt into it.
        randomNum();
    }

    public void show() {
        mon_dialog.show();
        WindowManager.LayoutParams params = mon_dialog.getWindow().getAttributes();
        // The size is applied after show, setting the dialog window to Config.widthPixel by
        // Config.heightPixel.
        params.width = Config.widthPixel;
        params.height = Config.heightPixel;
        mon_dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {

        mon_dialog.dismiss();
    }

    private void setCheck() {
        checkList = new ArrayList<>();
        for (int i = 0; i < num.length; i++) {
            checkList.add(false);
        }
    }

    private void randomNum() {
        // k is fixed at 1, so each if always holds: the first loop draws once, and the others
        // redraw until num2 differs from num1 and num3 differs from both.
        int k = 1;
        while (true) {
            if (k > 0) {
                num1 = random.nextInt(9);
                break;
            }
        }

        while (true) {
            if (k > 0) {
                num2 = random.nextInt(9);
                if (num1 == num2) {
                    continue;
                }
            }
            break;
        }

        while (true) {
            if (k > 0) {
                num3 = random.nextInt(9);
                if (num1 == num3 || num2 == num3) {
                    continue;
                }
            }
            break;
        }
        // For num1 2, num2 5 and num3 7 the prompt shows num[2], num[5] and num[7], which match
        // the cells labelled 3, 6 and 8.
        tv_mom_pass.setText(num[num1] + " , " + num[num2] + " 和 " + num[num3]);

    }

    class MyAdapter extends BaseAdapter {
        private CheckBox cb_mom_number;
        private List<Boolean> list;
        /**
         * Number of the stored indices that equal one of the targets; reset to 0 after each
         * judgement.
         */
        int k = 0;

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Holds the indices of the first three checked cells; a counts every checked
                // cell, which can exceed three if more boxes were checked during the delay.
                int[] array = new int[3];
                int a = 0;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j)) {
                        if (a < 3) {
                            array[a] = j;
                        }
                        a++;
                    }
                }
                // Each stored index adds one to k if it equals any target; with three cells
                // checked the stored indices are distinct, as are the targets, so k is 3 only when
                // both sets are equal.
                for (int j = 0; j < 3; j++) {
                    if (array[j] == num1) {
                        k++;
                    } else if (array[j] == num2) {
                        k++;
                    } else if (array[j] == num3) {
                        k++;
                    }
                }
                // Example: targets 2, 5, 7 and checked cells 3, 6, 8 store {2, 5, 7}, giving k 3
                // and a 3, so the callback runs; checking cells 3, 6, 9 stores {2, 5, 8}, k is 2,
                // and new numbers are drawn with a shake.
                if (k == 3 && a == 3) {
                    k = 0;
                    enter.callBack();
                    if (mon_dialog != null) {
                        if (mon_dialog.isShowing()) {
                            mon_dialog.dismiss();
                        }
                    }

                } else {
                    randomNum();
                    k = 0;
                    myAnimation();
                }
                // All checks are cleared and the count set back to 0 so the next attempt
                // starts empty, after both pass and fail.
                for (int j = 0; j < list.size(); j++) {
                    list.set(j, false);
                }
                index = 0;
                notifyDataSetChanged();
                // Drops any further pending posts of this runnable, such as one added by a box
                // changed during the 150 ms delay.
                handler.removeCallbacks(runnable);
            }
        };

        public MyAdapter(List<Boolean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Always nine cells, one per entry of num.
            return num.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A fresh item view is inflated on each call, so every rebuild after
            // notifyDataSetChanged shows states taken from list.
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_mom_item, null);
            cb_mom_number = (CheckBox) v.findViewById(R.id.cb_mom_number);
            cb_mom_number.setText(i + 1 + "");
            // The checked state is restored before the listeners are attached, so restoring it
            // does not change index.
            cb_mom_number.setChecked(list.get(i));
            // Focused cells get a background showing whether they are checked; losing focus
            // returns to the selector drawable.
            cb_mom_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    CheckBox c = (CheckBox) view.findViewById(R.id.cb_mom_number);
                    if (b) {
                        if (c.isChecked()) {
                            c.setBackgroundResource(R.drawable.mom_shape_focus_true);
                        } else {
                            c.setBackgroundResource(R.drawable.mom_shape_focus_false);
                        }
                    } else {
                        c.setBackgroundResource(R.drawable.mom_cb_selector);
                    }
                }
            });

            cb_mom_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        index++;
                        list.set(i, true);
                        // The focused background is set directly because the focus listener only
                        // reacts to focus changes, not to checking.
                        compoundButton.setBackgroundResource(R.drawable.mom_shape_focus_true);
                    } else if (!b) {
                        compoundButton.setBackgroundResource(R.drawable.mom_shape_focus_false);
                        // Only entry i is cleared, and index drops by exactly one.
                        for (int j = 0; j < list.size(); j++) {
                            if (j == i) {
                                list.set(j, false);
                                index--;
                                break;
                            }
                        }

                    }


                    // Every change that leaves index at 3 or more schedules a judgement by the
                    // runnable 150 ms later.
                    if (index >= 3) {
                        handler.postDelayed(runnable, 150);
                    }


                }
            });
            return v;
        }
    }

    int[] position02;

    /**
     * Shakes the panel sideways after a wrong choice through four chained translations relative to
     * position02[0], each started from the previous one's end listener: to +30 in 100 ms, to -60
     * in 115 ms, to +10 in 115 ms, then back to the base in 100 ms.
     */
    private void myAnimation() {
        TranslateAnimation alphaAnimation2 = new TranslateAnimation(position02[0], position02[0] + 30, position02[1], position02[1]);
        alphaAnimation2.setDuration(100);
        rl_mom.setAnimation(alphaAnimation2);
        // fillAfter keeps the panel at the end offset until the next step starts, so the steps
        // join without a jump.
        alphaAnimation2.setFillAfter(true);
        alphaAnimation2.start();
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                TranslateAnimation alphaAnimation3 = new TranslateAnimation(position02[0] + 30, position02[0] - 60, position02[1], position02[1]);

                alphaAnimation3.setDuration(115);
                rl_mom.setAnimation(alphaAnimation3);
                alphaAnimation3.setFillAfter(true);
                alphaAnimation3.start();
                alphaAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        TranslateAnimation alphaAnimation4 = new TranslateAnimation(position02[0] - 60, position02[0] + 10, position02[1], position02[1]);
                        alphaAnimation4.setDuration(115);
                        alphaAnimation4.setFillAfter(true);

                        rl_mom.setAnimation(alphaAnimation4);
                        alphaAnimation4.start();
                        alphaAnimation4.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                TranslateAnimation alphaAnimation5 = new TranslateAnimation(position02[0] + 10, position02[0], position02[1], position02[1]);
                                alphaAnimation5.setDuration(100);
                                rl_mom.setAnimation(alphaAnimation5);
                                alphaAnimation5.start();
                                alphaAnimation5.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Clearing the animation after the last step leaves the
                                        // panel drawn at its laid-out place.
                                        rl_mom.clearAnimation();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
