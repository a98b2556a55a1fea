/*
 * Shows the integral layout and paints the window's decor view with a bitmap decoded through
 * BitmapImage.readBitMap. The bitmap is kept in a field for as long as the activity lives.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.view.BitmapImage;

public class IntegralActivity extends Activity {

    private Bitmap root_bit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        View decorView = getWindow().getDecorView();
        root_bit= BitmapImage.readBitMap(this,R.mipmap.integral_bg);
        // The BitmapDrawable is built from the bitmap alone, with no Resources, so it gets no
        // display density adjustment.
        decorView.setBackgroundDrawable(new BitmapDrawable(root_bit));
    }
}
