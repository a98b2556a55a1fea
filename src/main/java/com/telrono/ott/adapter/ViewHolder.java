/*
 * Plain holder of view references for one store row: five type images, four add images, five count
 * texts, one sweet-value text and five layout containers, with no behaviour of its own.
 */
package com.telrono.ott.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	 ImageView img_type1;
	// 自定义控件集合
	 ImageView img_type2;
	 ImageView img_type3;
	 ImageView img_type4;
	 ImageView img_type5;
	 
	 ImageView add1;
	 ImageView add2;
	 ImageView add3;
	 ImageView add4;
	 
	 TextView tx_number1;// 兑换数量文本

	 TextView tx_number2;// 兑换数量文本
	
	 TextView tx_number3;// 兑换数量文本

	 TextView tx_number4;// 兑换数量文本

	 TextView tx_number5;// 兑换数量文本
	 
	 TextView store_tv_sweet;// 甜蜜值文本

	 LinearLayout lin_store01;
	
	 LinearLayout lin_store02;
	
	 LinearLayout lin_store03;
	
	 LinearLayout lin_store04;
	
	 LinearLayout lin_store05;
}
