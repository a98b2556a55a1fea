/*
 * Callback interface whose one method passes implementers an int postion.
 */
package com.telrono.ott.tgly.jiekou;

public interface IMyClick {
    void myClick(int postion);
}
