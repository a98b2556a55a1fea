/*
 * Draws a fixed grid of 32 check-in cells from the progress count num given at construction.
 * Positions 7, 15, 23 and 31 are bonus cells, and the rest are regular cells marked yes or no.
 * Focus landing on or leaving any cell is handed to im_sign_get when that view is not null.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.view.MyView;

public class SignAdapter extends BaseAdapter {
	private Context context;
	private int num;
	private Animation operatingAnim;
	private ImageView im_sign_get;
	public SignAdapter(Context context,int num,ImageView im_sign_get) {
		super();
		this.context = context;
		this.num = num;		
		this.im_sign_get = im_sign_get;
	}

	public int getCount() {
		// 32 cells form four groups of eight, matching the (position + 1) % 8 bonus test in
		// getView.
		return 32;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private Hodler hodler;
	/**
	 * Shared fields overwritten on every getView call; each call uses them only for the cell it
	 * returns.
	 */
	private View view;

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sigan_item,
					null);
			hodler = new Hodler();
			hodler.im_sign_item = (ImageView) view
					.findViewById(R.id.im_sign_item);
			view.setTag(hodler);
		} else {
			view = (View) convertView;
			hodler = (Hodler) view.getTag();
		}
		
		// The left margin is ChangLiang.width * 30 / 1280: 30 when the width is 1280, 45 when it
		// is 1920.
		if((position >= 0 && position <=6) || (position >= 16 && position <=22)){
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) hodler.im_sign_item.getLayoutParams();
			lp.leftMargin=ChangLiang.width*30/1280;
			hodler.im_sign_item.setLayoutParams(lp);
		}
		int temp = ((position+1)%8);
		if (temp==0) {
			MyView.setSignItem(hodler.im_sign_item, 69, 68);
			// A bonus cell is shown as earned once num reaches 7, 14, 21 or 28 for its
			// row.
			if(position == 7){
				if(num >= 7){
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_yes5);
				}else{
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_no5);
				}
			}else if(position == 15){
				if(num >= 14){
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_yes10);
				}else{
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_no10);
				}
			}else if(position == 23){
				if(num >= 21){
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_yes15);
				}else{
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_no15);
				}
			}else if(position == 31){
				if(num >= 28){
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_yes20);
				}else{
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_sweet_no20);
				}
			}
		}else{
			MyView.setSignItem(hodler.im_sign_item, 67, 59);
			// position is shifted by num / 7 before the test, and the shifted value is also what
			// the check after the listener sees. Example: num 10 turns position 9 into 8, and 10 >
			// 9 marks it yes; num 3 marks only positions 0 and 1.
			position = position - num/7;
				if (num > position+1) {
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_yes);
				}else{
					hodler.im_sign_item.setBackgroundResource(R.drawable.sign_no);
				}
		}
		// A new listener replaces the old one on each bind; both gaining and losing focus move it
		// to im_sign_get.
		hodler.im_sign_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				   if(im_sign_get != null){
					   im_sign_get.setFocusable(true);//设置是否获得焦点，false表示为不获得，反之则能获得焦点
					   im_sign_get.setFocusableInTouchMode(true);
					   im_sign_get.requestFocus();
					   im_sign_get.requestFocusFromTouch(); 
				   }
			}
			
			
		});	
		// For regular cells this compares the shifted position. With num 7, position 6 shifts to 5
		// and was marked yes since 7 > 6, but is reset to no here; no bonus position equals num -
		// 2 for these counts.
		if((num == 7 || num == 14 || num == 21 || num == 28) && position == (num - 2)){
				hodler.im_sign_item.setBackgroundResource(R.drawable.sign_no);
		}
				
		return view;
	}

	class Hodler {
		private ImageView im_sign_item;
	}
	
}
