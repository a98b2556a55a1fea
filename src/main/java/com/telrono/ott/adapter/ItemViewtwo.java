/*
 * Holds references to five type labels, images and layouts plus one sweet label; it has no
 * behaviour and is visible only inside this package.
 */
package com.telrono.ott.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewtwo { // 自定义控件集合

	TextView Text_history_type01, Text_history_type02,Text_history_type03, Text_history_type04,Text_history_type05, History_sweet;
	ImageView Img_history_type01, Img_history_type02,Img_history_type03, Img_history_type04,Img_history_type05;
	LinearLayout linout01, linout02,linout03, linout04,linout05;

}
