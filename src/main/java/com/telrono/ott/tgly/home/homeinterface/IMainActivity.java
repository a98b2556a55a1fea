/*
 * Exposes what the home presenter needs from the main screen: a Context, the focus BorderView, and
 * setters for tab images and the background, where the tids also drive fragment creation.
 */
package com.telrono.ott.tgly.home.homeinterface;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.evilbinary.tv.widget.BorderView;

import java.util.ArrayList;

/**
 * 主界面接口
 */
public interface IMainActivity {
    Context getContext();

    BorderView getBorderView();

    //设置第index个tab的选中/未选中图
    void setTabView(int index, Drawable bgzoomin);

    //设置主界面背景图并按tid创建片段
    void setBackGround(Drawable drawable, ArrayList<Integer> tids);
}
