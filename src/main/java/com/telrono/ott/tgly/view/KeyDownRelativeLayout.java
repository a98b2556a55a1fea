/*
 * Moves a highlight between two buttons in this layout with the left and right D-pad keys. The
 * buttons are children 1 and 2. setBack gives the chosen one the yes drawable and white text, and
 * gives the other the no drawable and dark grey text. initBack paints both as unselected.
 * onKeyDown handles the arrows only while flag is true; otherwise RelativeLayout handles the key.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrono.ott.tgly.R;

/**
 * Description: 注册界面布局
 */
public class KeyDownRelativeLayout extends RelativeLayout {

    /**
     * Child 0 is never touched by this class.
     */
    private final int _DELE_BUTTON_I = 2;

    private final int _REPLACE_BUTTON_I = 1;

    /**
     * onKeyDown keeps this between 1 and count; setIndex does no range check.
     */
    private int index = 1;// 索引
    /**
     * 总个数
     */
    private int count = 2;

    /**
     * When false, arrow keys pass straight to RelativeLayout.
     */
    private boolean flag = true;
    public KeyDownRelativeLayout(Context context) {
        super(context);
    }

    public KeyDownRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyDownRelativeLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any position other than 1 or 2 updates index but repaints nothing. Both children must be
     * Buttons, or the casts throw.
     */
    public void setBack(int position) {
        this.index = position;
        if (position == _REPLACE_BUTTON_I) {// replace

            Button child_replace = (Button) this.getChildAt(_REPLACE_BUTTON_I);
            child_replace
                    .setBackgroundResource(R.drawable.parent_plan_round_yes);// 重置颜色
            child_replace.setTextColor(Color.WHITE);
            Button child_delete = (Button) this.getChildAt(_DELE_BUTTON_I);
            child_delete.setBackgroundResource(R.drawable.parent_plan_btn_no);// 重置颜色
            child_delete.setTextColor(Color.rgb(60,60,60));

        } else if (position == _DELE_BUTTON_I) {// delete

            Button child_replace = (Button) this.getChildAt(_REPLACE_BUTTON_I);
            child_replace.setBackgroundResource(R.drawable.parent_plan_btn_no);// 重置颜色
            child_replace.setTextColor(Color.rgb(60, 60, 60));
            Button child_delete = (Button) this.getChildAt(_DELE_BUTTON_I);
            child_delete
                    .setBackgroundResource(R.drawable.parent_plan_round_yes);// 重置颜色
            child_delete.setTextColor(Color.WHITE);

        }
    }


    /**
     * 初始化背景
     */
    public void initBack() {

        // Unlike setBack, this leaves index unchanged, so the next arrow press moves from the last
        // stored choice.
        Button child_replace = (Button) this.getChildAt(_REPLACE_BUTTON_I);
        child_replace
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.parent_plan_btn_no));// 重置颜色
        child_replace.setTextColor(Color.rgb(60, 60, 60));
        Button child_delete = (Button) this.getChildAt(_DELE_BUTTON_I);
        child_delete.setBackgroundResource(R.drawable.parent_plan_btn_no);// 重置颜色
        child_delete.setTextColor(Color.rgb(60, 60, 60));
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag(){
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        if (flag) {

            // Example with count 2: index 2 and LEFT gives index 1 and highlights child 1. A
            // second LEFT returns false, leaving the key unhandled so it can go elsewhere.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (this.index > 1) {
                    index--;
                    setBack(1);
                    ret = true;
                } else {
                    ret = false;
                }

            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){

                // Example: index 1 and RIGHT gives index 2 and highlights child 2. Another RIGHT
                // returns false.
                if(this.index < count){
                    index++;
                    setBack(2);
                    ret = true;
                }else{
                    ret = false;
                }

            }else{
                ret = super.onKeyDown(keyCode, event);
            }

        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
