/* Stand-in for evilbinary's TvLinearLayoutManager, which no registry serves: a plain
   recyclerview-v7 LinearLayoutManager. */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class TvLinearLayoutManager extends LinearLayoutManager {
    public TvLinearLayoutManager(Context context) {
        super(context);
    }
}
