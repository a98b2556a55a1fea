package com.telrono.ott.tgly.view;

import android.widget.BaseAdapter;

/**
 * Adapter base for TvGridView. Subclasses supply getCount, getItem, getItemId and getView as for
 * any BaseAdapter. notifyDataSetChanged makes the grid re-bind its item views in place and add or
 * drop views at the end; notifyInvalidated makes it throw every item view away and build new ones.
 */
public abstract class TvBaseAdapter extends BaseAdapter {

    /** Same as notifyDataSetInvalidated: the grid rebuilds every item view. */
    public void notifyInvalidated() {
        notifyDataSetInvalidated();
    }
}
