/*
 * Sizes and attaches the icon and underline drawables for the five parent-page tabs according to
 * screen width. It reads the display width in pixels and stores it in Config.widthPixel, then for
 * each tab loads its own icon selector plus a fresh copy of the shared bottom selector. Each
 * drawable gets bounds equal to its minimum size scaled by 1280 divided by the width, and is set
 * as the button's left and bottom compound drawable.
 */
package com.telrono.ott.tgly.classlogic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.RadioButton;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;

public class ParentTabAdaptation {
    public static void tabAdaptation(RadioButton rb_book, RadioButton rb_customized, RadioButton rb_tend, RadioButton rb_history, RadioButton rb_pay){
        Context context=rb_book.getContext();
        Resources resources=context.getResources();
        DisplayMetrics dm =resources.getDisplayMetrics();
        final int widthPixel=dm.widthPixels;
        // Published to Config so other code can use the same pixel width.
        Config.widthPixel=widthPixel;

        //设置宝贝书屋的选择器
        Drawable drawable_bottom_book = context.getResources().getDrawable(R.drawable. parent_rb_bottom_selector);
                /* 这一步必须要做,否则不会显示. */
        drawable_bottom_book.setBounds(0, 0, drawable_bottom_book.getMinimumWidth()*1280/widthPixel, drawable_bottom_book.getMinimumHeight()*1280 / widthPixel);
        // The scale is 1280/width in integer math: on a 1920-pixel screen a 60-pixel minimum width
        // becomes 60*1280/1920 = 40, on a 1280 screen it stays 60, and wider screens get smaller
        // icons.
        Drawable drawable_book= context.getResources().getDrawable(R.drawable.parent_rb_book_ico_selector);
                /* 设置图片的大小 */
        drawable_book.setBounds(0, 0, drawable_book.getMinimumWidth()*1280/widthPixel, drawable_book.getMinimumHeight()*1280/widthPixel);
        // setCompoundDrawables uses the bounds already set rather than measuring the drawables,
        // which is why each setBounds call must come first; the icon goes to the left and the
        // selector below the text.
        rb_book.setCompoundDrawables(drawable_book, null, null,drawable_bottom_book);
        //设置宝贝定制选择器
        Drawable drawable_bottom_customized = context.getResources().getDrawable(R.drawable. parent_rb_bottom_selector);
                /* 这一步必须要做,否则不会显示. */
        drawable_bottom_customized.setBounds(0, 0, drawable_bottom_customized.getMinimumWidth()*1280/widthPixel, drawable_bottom_customized.getMinimumHeight()*1280 / widthPixel);
        // Multiplication runs before division, so the value is truncated only once; dividing first
        // would round 1280/1920 down to 0 and collapse the bounds.
        Drawable drawable_customized= context.getResources().getDrawable(R.drawable.parent_customized_ico_selector);
                /* 设置图片的大小 */
        drawable_customized.setBounds(0, 0,drawable_customized.getMinimumWidth()*1280/widthPixel, drawable_customized.getMinimumHeight()*1280/widthPixel);
        // Each button gets its own bottom drawable from a separate getDrawable call rather than
        // sharing one object whose bounds another button set.
        rb_customized.setCompoundDrawables(drawable_customized, null, null,drawable_bottom_customized);
        //设置宝贝成长趋势选择器
        Drawable drawable_bottom_tend = context.getResources().getDrawable(R.drawable. parent_rb_bottom_selector);
                /* 这一步必须要做,否则不会显示. */
        drawable_bottom_tend.setBounds(0, 0, drawable_bottom_tend.getMinimumWidth()*1280/widthPixel, drawable_bottom_tend.getMinimumHeight()*1280 / widthPixel);
        Drawable drawable_tend= context.getResources().getDrawable(R.drawable.parent_trend_ico_selector);
                /* 设置图片的大小 */
        drawable_tend.setBounds(0, 0,drawable_tend.getMinimumWidth()*1280/widthPixel, drawable_tend.getMinimumHeight()*1280/widthPixel);
        rb_tend.setCompoundDrawables(drawable_tend, null, null,drawable_bottom_tend);
        //设置播放记录选择器
        Drawable drawable_bottom_history = context.getResources().getDrawable(R.drawable. parent_rb_bottom_selector);
                /* 这一步必须要做,否则不会显示. */
        drawable_bottom_history.setBounds(0, 0, drawable_bottom_history.getMinimumWidth()*1280/widthPixel, drawable_bottom_history.getMinimumHeight()*1280 / widthPixel);
        Drawable drawable_history= context.getResources().getDrawable(R.drawable.parent_history_ico_selector);
                /* 设置图片的大小 */
        drawable_history.setBounds(0, 0,drawable_history.getMinimumWidth()*1280/widthPixel, drawable_history.getMinimumHeight()*1280/widthPixel);
        rb_history.setCompoundDrawables(drawable_history, null, null,drawable_bottom_history);
        //设置充值缴费选择器
        Drawable drawable_bottom_pay = context.getResources().getDrawable(R.drawable. parent_rb_bottom_selector);
                /* 这一步必须要做,否则不会显示. */
        drawable_bottom_pay.setBounds(0, 0, drawable_bottom_pay.getMinimumWidth()*1280/widthPixel, drawable_bottom_pay.getMinimumHeight()*1280 / widthPixel);
        Drawable drawable_pay= context.getResources().getDrawable(R.drawable.parent_pay_ico_selector);
                /* 设置图片的大小 */
        drawable_pay.setBounds(0, 0,drawable_pay.getMinimumWidth()*1280/widthPixel, drawable_pay.getMinimumHeight()*1280/widthPixel);
        rb_pay.setCompoundDrawables(drawable_pay, null, null,drawable_bottom_pay);
    }
}
