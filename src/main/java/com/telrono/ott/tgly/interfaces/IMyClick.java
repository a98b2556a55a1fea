/*
 * Declares one click callback, myClick, which receives an int id.
 */
package com.telrono.ott.tgly.interfaces;

public interface IMyClick {
    /**
     * 接口点击事件回调
     */
    void myClick(int id);
}
