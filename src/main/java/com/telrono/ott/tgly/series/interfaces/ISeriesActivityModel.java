/*
 * Model contract that fetches data for a serial flag and can be destroyed.
 */
package com.telrono.ott.tgly.series.interfaces;

public interface ISeriesActivityModel {
    void getData(int serialFlag);
    void destroy();
}
