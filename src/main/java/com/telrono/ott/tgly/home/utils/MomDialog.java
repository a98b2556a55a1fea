/*
 * Runs a small number puzzle in a dialog. Three different random numbers are shown as numerals,
 * and the user must tick the matching three of nine numbered check boxes. The constructor builds
 * the whole view at once: it fills the grid from nine false flags, starts the eye animation and
 * draws the first numbers. Each tick or untick updates the shared flag list and a tick counter,
 * and once three boxes are ticked a delayed check runs on the adapter's handler. A match calls the
 * IMomEnter callback and closes the dialog, while a miss draws new numbers, shakes the layout and
 * clears every box; setEnter must be called first, as a match calls the callback directly.
 */
package com.telrono.ott.tgly.home.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.interfaces.IMomEnter;
import com.telrono.ott.tgly.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MomDialog {
    private Dialog mon_dialog;
    private Context context;
    private TextView tv_mom_pass, textView3, textView4;
    private ImageView mom_eye, mom_eye2;
    private GridView gv_mom;
    private Random random;
    /**
     * Indices 0 to 8 into num, kept different from each other by randomNum; index i pairs with the
     * grid box labelled i + 1.
     */
    private int num1, num2, num3;
    private Bitmap mBg;
    private RelativeLayout rl_mom;
    private MyAdapter adapter;
    /**
     * One flag per grid box, in grid order; the adapter reads and writes this same list.
     */
    private List<Boolean> checkList;
    private IMomEnter enter;
    //随机数组
    private String[] num = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Number of boxes now ticked, raised and lowered by the check listener and set back to 0 after
     * each check.
     */
    private int index = 0;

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
        //随机对象
        random = new Random();
        tv_mom_pass = (TextView) mon_dialog.findViewById(R.id.tv_mom_pass);
        textView3 = (TextView) mon_dialog.findViewById(R.id.textView3);
        textView4 = (TextView) mon_dialog.findViewById(R.id.textView4);
        mom_eye = (ImageView) mon_dialog.findViewById(R.id.mom_eye);
        mom_eye2 = (ImageView) mon_dialog.findViewById(R.id.mom_eye2);
        //获取字体
        tv_mom_pass.setTypeface(SingleRes.getSingleRes().getTypeface(context,"fonts/hkhb.ttf"));
        gv_mom = (GridView) mon_dialog.findViewById(R.id.gv_mom);
        //背景图
        rl_mom = (RelativeLayout) mon_dialog.findViewById(R.id.rl_mom);

        rl_mom.setBackgroundDrawable(new BitmapDrawable(mBg));
        // Must run before the adapter is made, since the adapter keeps a reference to checkList.
        setCheck();
        //gridView数据
        adapter = new MyAdapter(checkList);
        gv_mom.setAdapter(adapter);

        //眼睛图片动画
        eyes();

        //抖动动画坐标区域
        position02 = new int[2];
        // Read in the constructor, before show(); myAnimation adds these window coordinates to
        // every shake offset.
        rl_mom.getLocationInWindow(position02);

        //随机方法
        randomNum();
    }

    public void show() {
        mon_dialog.show();
        // The size is applied after show(), stretching the window to Config's pixel width and
        // height.
        WindowManager.LayoutParams params = mon_dialog.getWindow().getAttributes();
        params.width = Config.widthPixel;
        params.height = Config.heightPixel;
        mon_dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        mon_dialog.dismiss();
    }

    /**
     * 初始化数据
     */
    private void setCheck() {
        checkList = new ArrayList<>();
        for (int i = 0; i < num.length; i++) {
            checkList.add(false);
        }
    }

    /**
     * 随机出三个数字 规定不重复
     */
    private void randomNum() {
        // The loop variable never changes, so each loop repeats until it breaks: num1 is drawn
        // once, num2 is redrawn until it differs from num1, and num3 until it differs from both;
        // for example num1 = 4, num2 draws 4 then 7, num3 draws 4, 7, 1, giving 4, 7, 1.
        for (int i = 1; i > 0; ) {
            num1 = random.nextInt(9);
            break;
        }
        ;
        for (int i = 1; i > 0; ) {
            num2 = random.nextInt(9);
            if (num1 != num2) {
                break;
            }
        }
        for (int i = 1; i > 0; ) {
            num3 = random.nextInt(9);
            if (num1 != num3 && num2 != num3) {
                break;
            }
        }

        // For num1 = 0, num2 = 4, num3 = 8 the text names one, five and nine, which are the boxes
        // labelled 1, 5 and 9.
        tv_mom_pass.setText(num[num1] + " , " + num[num2] + " 和 " + num[num3]);
    }

    /**
     * 眼睛图片间变换动画
     */
    private void eyes() {
        // Fades mom_eye out while mom_eye2 fades in, both over one second, with fillAfter keeping
        // the end opacity.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
        alphaAnimation1.setDuration(1000);
        alphaAnimation1.setFillAfter(true);
        mom_eye.startAnimation(alphaAnimation1);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setFillAfter(true);
        mom_eye2.startAnimation(alphaAnimation2);

        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, mom_eye2 slides 10 pixels right in 500 ms and, when that ends,
                // back to its start; the sequence runs once per dialog.
                TranslateAnimation a3 = new TranslateAnimation(0, 10, 0, 0);
                a3.setDuration(500);
                a3.setFillAfter(true);
                mom_eye2.startAnimation(a3);
                a3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation a4 = new TranslateAnimation(10, 0, 0, 0);
                        a4.setDuration(500);
                        a4.setFillAfter(true);
                        mom_eye2.startAnimation(a4);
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

    /**
     * Window position of rl_mom, filled in dialog_Mom.
     */
    int[] position02;

    /**
     * 动画
     */
    private void myAnimation() {
        // Four moves chained through end listeners, each starting where the last stopped: x to x +
        // 30, then to x - 60, then to x + 10, then back to x, 430 ms in all, where x is
        // position02[0].
        TranslateAnimation alphaAnimation2 = new TranslateAnimation(position02[0], position02[0] + 30, position02[1], position02[1]);
        alphaAnimation2.setDuration(100);
        rl_mom.setAnimation(alphaAnimation2);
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
                                        // Removes the finished animation so the layout is drawn at
                                        // its own place again.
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


    class MyAdapter extends BaseAdapter {

        private List<Boolean> list;
        private CheckBox cb_mom_number;

        public MyAdapter(List<Boolean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Fixed at 9, matching the nine numerals in num and the nine flags in checkList.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused, so each view
            // gets its own listeners; cb_mom_number ends up holding only the last one built.
            View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_mom_item, null);
            cb_mom_number = (CheckBox) view1.findViewById(R.id.cb_mom_number);
            cb_mom_number.setText(position + 1 + "");

            cb_mom_number.setTypeface(SingleRes.getSingleRes().getTypeface(context,"fonts/hkhb.ttf"));
            // The state is set before the check listener is attached, so rebuilding views after
            // notifyDataSetChanged does not fire it or change index.
            cb_mom_number.setChecked(list.get(position));
            cb_mom_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    CheckBox c = (CheckBox) v.findViewById(R.id.cb_mom_number);
                    // A focused box shows a background for its checked state; an unfocused box
                    // falls back to the selector drawable.
                    if (hasFocus) {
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        index++;
                        list.set(position, true);
                        buttonView.setBackgroundResource(R.drawable.mom_shape_focus_true);
                    } else if (!isChecked) {
                        buttonView.setBackgroundResource(R.drawable.mom_shape_focus_false);
                        // Finds this box's flag, clears it and lowers index once.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == position) {
                                list.set(i, false);
                                index--;
                                break;
                            }
                        }
                    }
                    // Runs the check 150 ms after the third tick; extra ticks made while it waits
                    // are counted in a by the runnable and make the round fail.
                    if (index >= 3) {
                        handler.postDelayed(runnable, 150);
                    }
                }
            });
            return view1;
        }

        /**
         * Matches found in the current check; set back to 0 after every check.
         */
        int k = 0;
        /**
         * Created with no Looper argument, so it posts to the thread that built the adapter.
         */
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Holds the first three ticked indices; a counts every tick, and anything but
                // exactly three fails.
                int[] intCheck = new int[3];
                int a = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i)) {
                        if (a < 3) {
                            intCheck[a] = i;
                        }
                        a++;
                    }
                }
                //随机数与点中数字是否相匹配；
                for (int i = 0; i < 3; i++) {
                    // The else-if chain counts each ticked index at most once; as the three
                    // targets differ and ticked indices differ, k reaches 3 only when the ticked
                    // set equals the target set.
                    if (intCheck[i] == num1) {
                        k = k + 1;
                    } else if (intCheck[i] == num2) {
                        k = k + 1;
                    } else if (intCheck[i] == num3) {
                        k = k + 1;
                    }
                }
                // With targets 0, 4, 8, ticking boxes 1, 5 and 9 gives k = 3 and a = 3, so the
                // callback runs; ticking 1, 5 and 6 gives k = 2 and a new round.
                if (k == 3 && a == 3) {
                    k = 0;
                    enter.callBack();
                    if (mon_dialog != null && mon_dialog.isShowing()) {
                        mon_dialog.dismiss();
                    }
                } else {
                    randomNum();
                    k = 0;
                    myAnimation();
                }
                // Both outcomes clear every flag and the counter, then redraw the grid empty.
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, false);
                }
                index = 0;
                notifyDataSetChanged();
                handler.removeCallbacks(this);
            }
        };
    }


}
