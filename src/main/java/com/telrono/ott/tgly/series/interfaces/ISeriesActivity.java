/*
 * Contract of the series screen: refreshing and page-button selection by id, plus queries for cid,
 * total and a BorderView.
 */
package com.telrono.ott.tgly.series.interfaces;

import org.evilbinary.tv.widget.BorderView;

public interface ISeriesActivity {
    void notifyDataSetChanged(int id);
    int getCid();
    void pageButtonSelector(int id);
    int getTotal();
    BorderView getBorderView();
}
