/*
 * Exposes a home fragment's Fragment, its Context and a way to place a bitmap on an indexed child
 * view.
 */
package com.telrono.ott.tgly.home.homeinterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * 首页片段接口
 */
public interface IRecommendFragment {
    Fragment getFragment();

    Context getMContext();

    //把图片放到第index个子控件上，isFocused为选中图
    ImageView addView(int index, Bitmap bitmap, boolean isFocused);
}
