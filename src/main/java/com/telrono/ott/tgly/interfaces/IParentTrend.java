/*
 * Declares one callback, getData, which receives an array of float heights.
 */
package com.telrono.ott.tgly.interfaces;

public interface IParentTrend {
    void getData(float[] height);
}
