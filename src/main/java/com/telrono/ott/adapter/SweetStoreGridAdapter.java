/*
 * Renders each SweetStoreBean as a grid cell showing a total from getNum and up to five slots,
 * each an icon plus a count. getView first gathers the bean's positive counts, in the fixed order
 * wx, sl, kj, yy, mx, bk, yd, sh, into the keys and hashMap fields. getType then decides how many
 * slots and add images are shown, and setData fills slot i from the i-th gathered key, with the
 * icon from getSweetId. holder, keys and hashMap are instance fields rebuilt on each getView, and
 * setData reads them right after.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.SweetStoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SweetStoreGridAdapter extends BaseAdapter {
	/**
	 * Holder of the cell currently being bound; setData writes through it, so it must point at the
	 * cell getView is about to return.
	 */
	private ViewHolder holder = null;
	private LayoutInflater layoutInflater;
	private List<SweetStoreBean> data;
	private Context context;
	public SweetStoreGridAdapter(Context context, List<SweetStoreBean> data) {
		super();
		this.data = data;
		// Created once from the constructor's context and reused for every new cell.
		this.layoutInflater =  LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * keys keeps the order in which positive counts were found, and hashMap holds their values;
	 * getView replaces both at its start.
	 */
	private ArrayList<String> keys;
    private HashMap<String, Integer> hashMap;
	private ImageView  im_exchange;
	private int sweetCount;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells look up the five slots, four add images and the total text once; recycled
		// cells get the same holder back from their tag.
		if (convertView == null) {
			 holder = new ViewHolder();  
			 convertView = layoutInflater.inflate(R.layout.frg_sweetstore_item, null);
			 holder.lin_store01 = (LinearLayout) convertView.findViewById(R.id.lin_store01);
			 holder.lin_store02 = (LinearLayout) convertView.findViewById(R.id.lin_store02);
			 holder.lin_store03 = (LinearLayout) convertView.findViewById(R.id.lin_store03);
			 holder.lin_store04 = (LinearLayout) convertView.findViewById(R.id.lin_store04);
			 holder.lin_store05 = (LinearLayout) convertView.findViewById(R.id.lin_store05);
			 holder.img_type1 = (ImageView) convertView.findViewById(R.id.img_type1);
			 holder.img_type2 = (ImageView) convertView.findViewById(R.id.img_type2);
			 holder.img_type3 = (ImageView) convertView.findViewById(R.id.img_type3);
			 holder.img_type4 = (ImageView) convertView.findViewById(R.id.img_type4);
			 holder.img_type5 = (ImageView) convertView.findViewById(R.id.img_type5);
			 holder.tx_number1 = (TextView) convertView.findViewById(R.id.tx_number1);
			 holder.tx_number2 = (TextView) convertView.findViewById(R.id.tx_number2);
			 holder.tx_number3 = (TextView) convertView.findViewById(R.id.tx_number3);
			 holder.tx_number4 = (TextView) convertView.findViewById(R.id.tx_number4);
			 holder.tx_number5 = (TextView) convertView.findViewById(R.id.tx_number5);
			 holder.add1  = (ImageView) convertView.findViewById(R.id.add1);
			 holder.add2  = (ImageView) convertView.findViewById(R.id.add2);
			 holder.add3  = (ImageView) convertView.findViewById(R.id.add3);
			 holder.add4  = (ImageView) convertView.findViewById(R.id.add4);
			 holder.store_tv_sweet = (TextView) convertView.findViewById(R.id.store_tv_sweet);
	 		 convertView.setTag(holder);
	 	}else {
	 		 holder = (ViewHolder) convertView.getTag();
	 	}
	
		// Fresh collections on every call, so one bean's counts do not carry over to the next
		// cell.
		keys = new ArrayList<String>();
		hashMap = new HashMap<String, Integer>();
		SweetStoreBean sweetStoreBean=data.get(position);
		// Set on every bind so a recycled cell shows this bean's total.
		holder.store_tv_sweet.setText(sweetStoreBean.getNum()+"");
		
		// Only counts above zero are kept, and their gathering order becomes the slot order.
		// Example: wx 2, sl 0, kj 4 and the rest 0 give keys [wx, kj].
		int wx=sweetStoreBean.getWx();
		if (wx>0) {
			keys.add("wx");
			hashMap.put("wx", wx);
		}
		int sl=sweetStoreBean.getSl();
		if (sl>0) {
			keys.add("sl");
			hashMap.put("sl", sl);
		}
		int kj=sweetStoreBean.getKj();
		if (kj>0) {
			keys.add("kj");
			hashMap.put("kj", kj);
		}
		int yy=sweetStoreBean.getYy();
		if (yy>0) {
			keys.add("yy");
			hashMap.put("yy", yy);
		}
		int mx=sweetStoreBean.getMx();
		if (mx>0) {
			keys.add("mx");
			hashMap.put("mx", mx);
		}
		int bk=sweetStoreBean.getBk();
		if (bk>0) {
			keys.add("bk");
			hashMap.put("bk", bk);
		}
		int yd=sweetStoreBean.getYd();
		if (yd>0) {
			keys.add("yd");
			hashMap.put("yd", yd);
		}
		int sh=sweetStoreBean.getSh();
		if (sh>0) {
			keys.add("sh");
			hashMap.put("sh", sh);
		}
		
		// Type n shows slots 1 to n with add images 1 to n - 1 between them, then fills the slots.
		// The bean needs at least n positive counts: type 2 with keys [wx] makes keys.get(1) in
		// setData throw IndexOutOfBoundsException, and counts beyond n are not shown. A type
		// outside 1 to 5 changes nothing, so a recycled cell keeps its earlier layout.
		switch (sweetStoreBean.getType()) {
		case 1:
			holder.lin_store01.setVisibility(View.VISIBLE);
			holder.lin_store02.setVisibility(View.GONE);
			holder.lin_store03.setVisibility(View.GONE);
			holder.lin_store04.setVisibility(View.GONE);
			holder.lin_store05.setVisibility(View.GONE);
			holder.add1.setVisibility(View.GONE);
			holder.add2.setVisibility(View.GONE);
			holder.add3.setVisibility(View.GONE);
			holder.add4.setVisibility(View.GONE);
			setData(1);
			break;
		case 2:
			holder.lin_store01.setVisibility(View.VISIBLE);
			holder.lin_store02.setVisibility(View.VISIBLE);
			holder.lin_store03.setVisibility(View.GONE);
			holder.lin_store04.setVisibility(View.GONE);
			holder.lin_store05.setVisibility(View.GONE);
			holder.add1.setVisibility(View.VISIBLE);
			holder.add2.setVisibility(View.GONE);
			holder.add3.setVisibility(View.GONE);
			holder.add4.setVisibility(View.GONE);
			setData(2);
			break;
		case 3:
			holder.lin_store01.setVisibility(View.VISIBLE);
			holder.lin_store02.setVisibility(View.VISIBLE);
			holder.lin_store03.setVisibility(View.VISIBLE);
			holder.lin_store04.setVisibility(View.GONE);
			holder.lin_store05.setVisibility(View.GONE);
			holder.add1.setVisibility(View.VISIBLE);
			holder.add2.setVisibility(View.VISIBLE);
			holder.add3.setVisibility(View.GONE);
			holder.add4.setVisibility(View.GONE);
			setData(3);
			break;
		case 4:
			holder.lin_store01.setVisibility(View.VISIBLE);
			holder.lin_store02.setVisibility(View.VISIBLE);
			holder.lin_store03.setVisibility(View.VISIBLE);
			holder.lin_store04.setVisibility(View.VISIBLE);
			holder.lin_store05.setVisibility(View.GONE);
			holder.add1.setVisibility(View.VISIBLE);
			holder.add2.setVisibility(View.VISIBLE);
			holder.add3.setVisibility(View.VISIBLE);
			holder.add4.setVisibility(View.GONE);
			setData(4);
			break;
		case 5:
			holder.lin_store01.setVisibility(View.VISIBLE);
			holder.lin_store02.setVisibility(View.VISIBLE);
			holder.lin_store03.setVisibility(View.VISIBLE);
			holder.lin_store04.setVisibility(View.VISIBLE);
			holder.lin_store05.setVisibility(View.VISIBLE);
			holder.add1.setVisibility(View.VISIBLE);
			holder.add2.setVisibility(View.VISIBLE);
			holder.add3.setVisibility(View.VISIBLE);
			holder.add4.setVisibility(View.VISIBLE);
			setData(5);
			break;

		default:
			break;
		}
		
	  return convertView;
	}

	/**
	 * Fills slots 1 to type in order: slot i gets getSweetId(keys.get(i - 1)) as its background
	 * and that key's hashMap count as its text. Example: keys [wx, kj] with counts 2 and 4 and
	 * type 2 show the qkl icon with "2", then the bql icon with "4". Unboxing hashMap.get to int
	 * meets no null here because getView puts each key into keys and hashMap together.
	 */
	private void setData(int type) {
		switch (type) {
		case 1:
			String key=keys.get(0);
			int sweetId=getSweetId(key);
			holder.img_type1.setBackgroundResource(sweetId);
			int num=hashMap.get(key);
			holder.tx_number1.setText(""+num);
			break;
		case 2:
			String key21=keys.get(0);
			int sweetId21=getSweetId(key21);
			holder.img_type1.setBackgroundResource(sweetId21);
			int num21=hashMap.get(key21);
			holder.tx_number1.setText(""+num21);
			
			String key22=keys.get(1);
			int sweetId22=getSweetId(key22);
			holder.img_type2.setBackgroundResource(sweetId22);
			int num22=hashMap.get(key22);
			holder.tx_number2.setText(""+num22);
			break;
		case 3:
			String key31=keys.get(0);
			int sweetId31=getSweetId(key31);
			holder.img_type1.setBackgroundResource(sweetId31);
			int num31=hashMap.get(key31);
			holder.tx_number1.setText(""+num31);
			
			String key32=keys.get(1);
			int sweetId32=getSweetId(key32);
			holder.img_type2.setBackgroundResource(sweetId32);
			int num32=hashMap.get(key32);
			holder.tx_number2.setText(""+num32);
			
			String key33=keys.get(2);
			int sweetId33=getSweetId(key33);
			holder.img_type3.setBackgroundResource(sweetId33);
			int num33=hashMap.get(key33);
			holder.tx_number3.setText(""+num33);
			break;	
			
		case 4:
			String key41=keys.get(0);
			int sweetId41=getSweetId(key41);
			holder.img_type1.setBackgroundResource(sweetId41);
			int num41=hashMap.get(key41);
			holder.tx_number1.setText(""+num41);
			
			String key42=keys.get(1);
			int sweetId42=getSweetId(key42);
			holder.img_type2.setBackgroundResource(sweetId42);
			int num42=hashMap.get(key42);
			holder.tx_number2.setText(""+num42);
			
			String key43=keys.get(2);
			int sweetId43=getSweetId(key43);
			holder.img_type3.setBackgroundResource(sweetId43);
			int num43=hashMap.get(key43);
			holder.tx_number3.setText(""+num43);
			
			String key44=keys.get(3);
			int sweetId44=getSweetId(key44);
			holder.img_type4.setBackgroundResource(sweetId44);
			int num44=hashMap.get(key44);
			holder.tx_number4.setText(""+num44);
			break;
			
		case 5:
			String key51=keys.get(0);
			int sweetId51=getSweetId(key51);
			holder.img_type1.setBackgroundResource(sweetId51);
			int num51=hashMap.get(key51);
			holder.tx_number1.setText(""+num51);
			
			String key52=keys.get(1);
			int sweetId52=getSweetId(key52);
			holder.img_type2.setBackgroundResource(sweetId52);
			int num52=hashMap.get(key52);
			holder.tx_number2.setText(""+num52);
		
			String key53=keys.get(2);
			int sweetId53=getSweetId(key53);
			holder.img_type3.setBackgroundResource(sweetId53);
			int num53=hashMap.get(key53);
			holder.tx_number3.setText(""+num53);
			
			String key54=keys.get(3);
			int sweetId54=getSweetId(key54);
			holder.img_type4.setBackgroundResource(sweetId54);
			int num54=hashMap.get(key54);
			holder.tx_number4.setText(""+num54);
			
			String key55=keys.get(4);
			int sweetId55=getSweetId(key55);
			holder.img_type5.setBackgroundResource(sweetId55);
			int num55=hashMap.get(key55);
			holder.tx_number5.setText(""+num55);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps a count key to its icon drawable; wx and any key not listed both give R.drawable.qkl.
	 */
	private int getSweetId(String key) {
		int sweetId=R.drawable.qkl;
		if ("wx".equals(key)) {
			sweetId=R.drawable.qkl;
		}else if ("yy".equals(key)) {
			sweetId=R.drawable.cmdg;
		}else if ("mx".equals(key)) {
			sweetId=R.drawable.cht;
		}else if ("kj".equals(key)) {
			sweetId=R.drawable.bql;
		}else if ("sl".equals(key)) {
			sweetId=R.drawable.qq;
		}else if ("yd".equals(key)) {
			sweetId=R.drawable.ddj;
		}else if ("sh".equals(key)) {
			sweetId=R.drawable.bd;
		}else if ("bk".equals(key)) {
			sweetId=R.drawable.mcnx;
		}
		return sweetId;
	}

}
