/*
 * Drives a three-part birthday picker whose year, month and day lists each sit in their own popup.
 * The year list holds the current year and the 14 before it, the months run from 1 to 12, and the
 * days start at 1 to 31. Clicking an entry writes it to the matching label and to the public
 * year1, month or day field, then dismisses that popup. A year or month click also calls Q, which
 * rebuilds the day list to the length of the selected month. The public fields stay null until the
 * user picks a value.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBirthday {
	private List<String> list_nian;
	private List<String> list_tian;
	private List<String> list_yue;
	private Calendar calendar;
	private int year;
	private ListView list1, list2, list3;
	private PopupWindow window1, window2, window3;
	private TextView tv1, tv2, tv3;
	private Context context;
	/**
	 * Selections kept as displayed strings; day is reset to null when the month changes.
	 */
	public String  year1,month,day;
	private Myadapter myadapter1,myadapter2,myadapter3;
	/**
	 * Numeric copies used by Q; both are 0 until chosen, and month 0 falls through to 31 days.
	 */
	private int selectedYear,selectedMonth;

	public MyBirthday(Context context, ListView list1, ListView list2,
			ListView list3, TextView tv1, TextView tv2, TextView tv3,
			PopupWindow window1, PopupWindow window2, PopupWindow window3) {
		this.context = context;
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
		this.tv1 = tv1;
		this.tv2 = tv2;
		this.tv3 = tv3;
		this.window1 = window1;
		this.window2 = window2;
		this.window3 = window3;
		intiview();
	}

	public void intiview() {
		list_nian = new ArrayList<String>();
		list_tian = new ArrayList<String>();
		list_yue = new ArrayList<String>();
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		list_nian.add(year + "");
		
		// Fourteen more iterations give 15 years in all, counting back 14 from the current year.
		for (int i = 0; i < 14; i++) {
			year--;
			list_nian.add(year + "");
		}
		for (int i = 1; i <= 12; i++) {
			list_yue.add(i + "");
		}
		for (int i = 1; i <= 31; i++) {
			list_tian.add(i + "");
		}
		myadapter1 = new Myadapter(list_nian);
		myadapter2 = new Myadapter(list_yue);
		myadapter3 = new Myadapter(list_tian);

		nianFen();
		list1.setAdapter(myadapter1);
		list2.setAdapter(myadapter2);
		list3.setAdapter(myadapter3);
		tv1.setText("请选择年份");
		tv2.setText("请选择月份");
		tv3.setText("请选择天数");
	}

	// 选择年、月、日的监听
	public void nianFen() {
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv1.setText(list_nian.get(arg2).toString());
				tv1.setTextSize(ScrnAdapter.getTextSize(19.0F, 160.0F));
				year1 = list_nian.get(arg2);
				selectedYear = Integer.parseInt(list_nian.get(arg2));
				Q();
				window1.dismiss();
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv2.setText(list_yue.get(arg2).toString());
				tv2.setTextSize(ScrnAdapter.getTextSize(19.0F, 160.0F));
				month=list_yue.get(arg2);
                // Month numbers are the position plus one, since list_yue starts at 1.
                selectedMonth = arg2 + 1;
				Q();
				// A day chosen earlier may not exist in the new month, so the selection is
				// cleared.
				if(!tv3.getText().equals("请选择天数")){
					tv3.setText("请选择天数");
					day=null;
				}
				window2.dismiss();
			}
		});
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv3.setText(list_tian.get(arg2).toString());
				tv3.setTextSize(ScrnAdapter.getTextSize(19.0F, 160.0F));
				day=list_tian.get(arg2);
				window3.dismiss();
			}
		});

	}

	// 根据所选年月刷新天数列表
	public  void Q() {
		// Leap rule: divisible by 4 but not by 100, or divisible by 400. So 1900 gives 28 days,
		// 2000 gives 29, and an unset year 0 counts as leap.
		if (selectedMonth == 2) {
			if (selectedYear % 4 == 0 && selectedYear % 100 != 0
					|| selectedYear % 100 == 0 && selectedYear % 400 == 0) {
				System.out.println("...........................");
				// Each branch replaces list_tian and attaches a fresh adapter. The list3 click
				// handler reads the field, so click positions keep matching the days on screen.
				list_tian = new ArrayList<String>();
				for (int i = 1; i <= 29; i++) {
					list_tian.add(i + "");
				}
				myadapter3 = new Myadapter(list_tian);
				list3.setAdapter(myadapter3);
				myadapter3.notifyDataSetChanged();
				
			} else {
				list_tian = new ArrayList<String>();
				for (int i = 1; i <= 28; i++) {
					list_tian.add(i + "");
				}
				myadapter3 = new Myadapter(list_tian);
				list3.setAdapter(myadapter3);
				myadapter3.notifyDataSetChanged();
				
			}
		} else if (selectedMonth == 4 || selectedMonth == 6
				|| selectedMonth == 9 || selectedMonth == 11) {
			list_tian = new ArrayList<String>();
			for (int i = 1; i <= 30; i++) {
				list_tian.add(i + "");
			}
			myadapter3 = new Myadapter(list_tian);
			list3.setAdapter(myadapter3);
			myadapter3.notifyDataSetChanged();
			
		} else {
			list_tian = new ArrayList<String>();
			for (int i = 1; i <= 31; i++) {
				list_tian.add(i + "");
			}
			myadapter3 = new Myadapter(list_tian);
			list3.setAdapter(myadapter3);
			myadapter3.notifyDataSetChanged();
		}
	}

	/**
	 * Shows a list of strings in riqi_item rows. The click handlers here read the backing lists by
	 * position instead of calling getItem, which returns null.
	 */
	public  class Myadapter extends BaseAdapter {
		List<String> list;

		public Myadapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Hodler hodler;
			// Rows are recycled: a new row is inflated only when none is supplied, and its Hodler
			// is stored as the view tag for reuse.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.riqi_item,
						null);
				hodler = new Hodler();
				hodler.textView = (TextView) view.findViewById(R.id.text_riqi);
				view.setTag(hodler);
			} else {
				view = convertView;
			}
			hodler = (Hodler) view.getTag();
			hodler.textView.setText(list.get(position));
			return view;
		}

		class Hodler {
			private TextView textView;
		}
	}
}
