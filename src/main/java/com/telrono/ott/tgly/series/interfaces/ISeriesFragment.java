/*
 * View contract for a fragment that receives a list of series entries and returns a
 * SeriesActivity.
 */
package com.telrono.ott.tgly.series.interfaces;

import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.view.SeriesActivity;

import java.util.ArrayList;

public interface ISeriesFragment {
    void setData(ArrayList<SeriesBean> mList);
    SeriesActivity getSeriesActivity();
}
