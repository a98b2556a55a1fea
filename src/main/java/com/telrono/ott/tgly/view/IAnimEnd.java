/*
 * Callback a view uses to report that its animation has finished.
 */
package com.telrono.ott.tgly.view;

/**
 * 动画监听接口
 */

public interface IAnimEnd {
    void animEnd(boolean b);
}
