/*
 * Fetches one page of series data and delivers it through the given IDataCall callback.
 */
package com.telrono.ott.tgly.series.interfaces;

import com.telrono.ott.tgly.series.model.SeriesFragmentModel;

public interface ISeriesFragmentModel {
    void getData(int page, SeriesFragmentModel.IDataCall dataCall);
}
