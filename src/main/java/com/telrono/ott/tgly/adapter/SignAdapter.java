/*
 * Builds the 32 cells of a sign-in grid, four rows of eight, whose images are all derived from the
 * single count num given at construction. Each row's eighth cell is a reward cell, and every other
 * cell is lit or unlit by comparing num with a position shifted by num/7. The fields view and
 * hodler are shared by all getView calls, so each call overwrites them before returning the view.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrono.ott.tgly.R;

public class SignAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Sign-in count that drives every cell image; it is fixed at construction, so a new count
	 * needs a new adapter.
	 */
	private int num;
	private View view;
	private Hodler hodler;
	
	private Animation operatingAnim;

	public SignAdapter(Context context,int num) {
		this.context = context;
		this.num = num;
	}
	@Override
	public int getCount() {
		// Always 32 cells, which is four rows of eight, whatever num is.
		return 32;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_sign_item, null);
			hodler = new Hodler();
			hodler.im_sign_item = (ImageView) view.findViewById(R.id.sign_item_iv);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (Hodler) view.getTag();
		}
		// Positions 0–6 and 16–22 get the margin; for example, on a 1920 px wide screen the margin
		// is 1920*30/1280 = 45 px, and on a 1280 px screen it is 30 px.
		if(position >= 0 && position <= 6 ||  position >= 16 && position <= 22) {
			// 第一行和第三行的格子加上按屏幕宽度缩放的左边距
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hodler.im_sign_item.getLayoutParams();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			linearParams.leftMargin = (dm.widthPixels*30)/1280;
			hodler.im_sign_item.setLayoutParams(linearParams);//使设置好的布局参数应用到控件上
					
		}
		// A value of 0 marks the eighth cell of a row (positions 7, 15, 23, 31), which shows the
		// reward; each reward is lit once num reaches 7, 14, 21 or 28.
		int lunci = (position+1)%8;
		if(lunci == 0) {
			if(position == 7) {
				if(num >= 7) {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_yes5);
				} else {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_no5);
				}
			}
			else if(position == 15) {
				if(num >= 14) {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_yes10);
				} else {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_no10);
				}
			}
			else if(position == 23) {
				if(num >= 21) {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_yes15);
				} else {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_no15);
				}
			}
			else if(position == 31) {
				if(num >= 28) {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_yes20);
				} else {
					hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_sweet_no20);
				}
			} 
		} else {
			// For example, with num=9, num/7 is 1, so position 8 becomes 7 and is lit because 9 >
			// 8, while position 9 becomes 8 and stays unlit because 9 > 9 is false.
			position = position - num/7;
			if(num > position+1) {
				hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_yes);
			} else {
				hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_no);
			}
		}
		// Only a shifted position can match here, because reward cells keep their position (7, 15,
		// 23, 31) and num-2 is one of 5, 12, 19 or 26. For example, with num=7, position 6 shifts
		// to 5, and 5 equals 7-2, so its lit image is replaced by sign_no.
		if(num == 7 || num == 14 || num == 21 || num == 28 ) {
			if(position == num-2) {
				hodler.im_sign_item.setBackgroundResource(R.mipmap.sign_no);
			}
		}
		return view;
	}
	
	class Hodler {
		private ImageView im_sign_item;
	}
}
