/* Stand-in for evilbinary's TvGridLayoutManagerScrolling, which no registry serves: a plain
   recyclerview-v7 GridLayoutManager. */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class TvGridLayoutManagerScrolling extends GridLayoutManager {
    public TvGridLayoutManagerScrolling(Context context, int spanCount) {
        super(context, spanCount);
    }
}
