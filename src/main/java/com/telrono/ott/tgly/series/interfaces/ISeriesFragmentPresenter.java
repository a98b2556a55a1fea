/*
 * Presenter contract that requests a page and supplies the Context used to tag requests.
 */
package com.telrono.ott.tgly.series.interfaces;

import android.content.Context;

public interface ISeriesFragmentPresenter {
    void getData(int page);
    Context getContext();
}
