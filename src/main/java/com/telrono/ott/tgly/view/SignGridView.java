/*
 * A GridView that draws the child at a chosen position last, so that item is painted above its
 * neighbours.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SignGridView extends GridView {

    private int pos; //用来记录选中的item的位置


    /**
     * Must be below the child count, since getChildDrawingOrder returns it as a child index.
     */
    public void setCurrentPosition(int pos) {
        this.pos=pos;
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    //重写此方法来随意改变子View的绘制次序
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingIndex) {
        //viewGroup的绘制是从drawingIndex 0开始的childCount-1是最后绘制的，view的绘制先于viewGroup，所以可以设置
        //select view的位置最后绘制，从而解决被遮挡的问题
        if(drawingIndex==childCount-1) {//设置选中View的位置为最后一个位置进行绘制，即childCount-1位置
            // Example with 5 children and pos 1: draw step 4 returns child 1 and draw step 1
            // returns child 4, swapping them.
            drawingIndex=pos;
        }else
            if(drawingIndex==pos){
                drawingIndex=childCount-1;
            }
        return drawingIndex;
    }

    public SignGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignGridView(Context context) {
        super(context);
    }
}
