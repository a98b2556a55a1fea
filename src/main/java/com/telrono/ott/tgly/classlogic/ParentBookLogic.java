/*
 * Fills eleven book slots from the first eleven beans in order, slot N taking bean N-1. Every slot
 * gets its title, and slots 3, 4, 7 and 8 also get a cover image loaded from the bean's picture
 * URL. Each slot is a LinearLayout whose children are cast by position, so the layouts must keep
 * that child order.
 */
package com.telrono.ott.tgly.classlogic;

import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.bean.ParentBookBean;

import java.util.ArrayList;

public class ParentBookLogic {

    /**
     * Needs at least eleven beans; a shorter list throws IndexOutOfBoundsException at the first
     * missing get, after the earlier slots have already been filled.
     */
    public static void setBookChildView(ArrayList<ParentBookBean> bookBeans, LinearLayout lin_book01, LinearLayout lin_book02, LinearLayout lin_book03, LinearLayout lin_book04, LinearLayout lin_book05, LinearLayout lin_book06, LinearLayout lin_book07, LinearLayout lin_book08, LinearLayout lin_book09, LinearLayout lin_book10, LinearLayout lin_book11){
        //加载文字
        TextView tv01 = (TextView) lin_book01.getChildAt(0);
        tv01.setText(bookBeans.get(0).getTitle());
        TextView tv02 = (TextView) lin_book02.getChildAt(0);
        tv02.setText(bookBeans.get(1).getTitle());
        // Slots with a cover hold the image view at child 0, so their title view is child 1; the
        // plain slots keep the title at child 0.
        TextView tv03 = (TextView) lin_book03.getChildAt(1);
        tv03.setText(bookBeans.get(2).getTitle());
        TextView tv04 = (TextView) lin_book04.getChildAt(1);
        tv04.setText(bookBeans.get(3).getTitle());
        TextView tv05 = (TextView) lin_book05.getChildAt(0);
        tv05.setText(bookBeans.get(4).getTitle());
        TextView tv06 = (TextView) lin_book06.getChildAt(0);
        tv06.setText(bookBeans.get(5).getTitle());
        TextView tv07 = (TextView) lin_book07.getChildAt(1);
        tv07.setText(bookBeans.get(6).getTitle());
        TextView tv08 = (TextView) lin_book08.getChildAt(1);
        tv08.setText(bookBeans.get(7).getTitle());
        TextView tv09 = (TextView) lin_book09.getChildAt(0);
        tv09.setText(bookBeans.get(8).getTitle());
        TextView tv10 = (TextView) lin_book10.getChildAt(0);
        tv10.setText(bookBeans.get(9).getTitle());
        TextView tv11 = (TextView) lin_book11.getChildAt(0);
        tv11.setText(bookBeans.get(10).getTitle());
        //加载封面
        SimpleDraweeView draweeView03 = (SimpleDraweeView) lin_book03.getChildAt(0);
        // The cover is shown by passing the parsed URL to Fresco's SimpleDraweeView, which loads
        // the image itself.
        draweeView03.setImageURI(Uri.parse(bookBeans.get(2).getPic()));
        SimpleDraweeView draweeView04 = (SimpleDraweeView) lin_book04.getChildAt(0);
        draweeView04.setImageURI(Uri.parse(bookBeans.get(3).getPic()));
        SimpleDraweeView draweeView07 = (SimpleDraweeView) lin_book07.getChildAt(0);
        draweeView07.setImageURI(Uri.parse(bookBeans.get(6).getPic()));
        SimpleDraweeView draweeView08 = (SimpleDraweeView) lin_book08.getChildAt(0);
        draweeView08.setImageURI(Uri.parse(bookBeans.get(7).getPic()));

    }
}
