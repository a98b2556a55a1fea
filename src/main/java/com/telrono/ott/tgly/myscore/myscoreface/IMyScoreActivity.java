/*
 * Lets the presenter fetch the score page's two buttons and three clickable panels from its
 * activity.
 */
package com.telrono.ott.tgly.myscore.myscoreface;

import android.widget.Button;
import android.widget.RelativeLayout;

public interface IMyScoreActivity {
    Button getmyscore_bt1();
    Button getmyscore_bt2();
    RelativeLayout getmyscore_re1();
    RelativeLayout getmyscore_re2();
    RelativeLayout getmyscore_re3();
}
