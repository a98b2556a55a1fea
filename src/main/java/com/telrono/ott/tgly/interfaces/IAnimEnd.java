/*
 * Declares one callback, animEnd, that receives a single boolean value.
 */
package com.telrono.ott.tgly.interfaces;

public interface IAnimEnd {
    void animEnd(boolean is);
}
