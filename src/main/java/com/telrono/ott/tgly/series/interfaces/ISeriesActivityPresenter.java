/*
 * Presenter contract for paged series data: it loads the next page, reports errors, receives lists
 * and exposes the current page.
 */
package com.telrono.ott.tgly.series.interfaces;

import com.telrono.ott.tgly.series.bean.SeriesBean;

import java.util.ArrayList;

public interface ISeriesActivityPresenter {
    void loadNextPage();
    void loadError();
    void setData(ArrayList<SeriesBean> mList);
    void destroy();
    int getPage();
}
