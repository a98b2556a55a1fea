/*
 * Binds HistoryBean records to lishi_item rows showing a yyyy-MM-dd date, the title and a category
 * label. Views are inflated once per recycled row and cached in a ViewHolder tag. A null list
 * gives an empty adapter.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<HistoryBean> list;
	private Context context;
	//设置时间格式
	private SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
	public HistoryAdapter(Context context,List<HistoryBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With a null list the count is zero, so getView is never asked for a row.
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

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lishi_item,
					null);
			holder = new ViewHolder();
			holder.tv_leixing = (TextView) convertView.findViewById(R.id.lishi_item_leixing);
			holder.tv_biaoti = (TextView) convertView.findViewById(R.id.lishi_item_biaoti);
			holder.tv_t = (TextView) convertView.findViewById(R.id.lishi_item_t);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryBean bean = list.get(position);
		
		// The value from getT is cast to String and read as whole seconds. Multiplying by 1000
		// gives the milliseconds Date expects, so "1000" becomes 1,000,000 ms. A non-numeric
		// string throws NumberFormatException here.
		String t = (String) bean.getT();
		Long time=Long.parseLong(t);
		String sd = df.format(new Date(time*1000));
		
		holder.tv_t.setText(sd);
		holder.tv_biaoti.setText(bean.getTitle());
		// cid must parse as an integer, and 1 to 8 each pick a label. Any other value sets no
		// text, so a recycled row keeps the label it showed before.
		switch (Integer.parseInt(bean.getCid())) {
			case 1:
				holder.tv_leixing.setText("文学");
				break;
			case 2:
				holder.tv_leixing.setText("数理");
				break;
			case 3:
				holder.tv_leixing.setText("社会");
				break;
			case 4:
				holder.tv_leixing.setText("运动");
				break;
			case 5:
				holder.tv_leixing.setText("百科");
				break;
			case 6:
				holder.tv_leixing.setText("美学");
				break;
			case 7:
				holder.tv_leixing.setText("空间");
				break;
			case 8:
				holder.tv_leixing.setText("音乐");
				break;
		}
		return convertView;

	}

	class ViewHolder {
		TextView tv_leixing;
		TextView tv_biaoti;
		TextView tv_t;
	}

}
