/*
 * Lists history entries, each showing a title, a category label chosen from the numeric cid, and a
 * time formatted from a seconds value in t. getView reuses rows through a ViewHolder tag and
 * parses both strings on every bind.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	
	private Context context;
	private List<HistoryBean> list;
	/**
	 * One formatter shared by every row; it uses the device's default time zone.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public HistoryAdapter(Context context,List<HistoryBean> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null?0:list.size();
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
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.lishi_item, null);
			holder = new ViewHolder();
			holder.tv_leixing = (TextView) convertView.findViewById(R.id.lishi_item_leixing);
			holder.tv_biaoti = (TextView) convertView.findViewById(R.id.lishi_item_biaoti);
			holder.tv_t = (TextView) convertView.findViewById(R.id.lishi_item_t);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HistoryBean bean = list.get(position);
		
		String t = bean.getT();
		// t holds seconds; times 1000 gives the milliseconds df expects, e.g. 1 becomes 1000. A
		// non-numeric t throws NumberFormatException.
		Long time = Long.parseLong(t);
		String format = df.format(time*1000);
		
		
		holder.tv_t.setText(format);
		holder.tv_biaoti.setText(bean.getTitle());
		

		
		// cid must be numeric; a value outside 1–8 matches no case, so a recycled row keeps its
		// previous label.
		int cid = Integer.parseInt(bean.getCid());
		
		switch (cid) {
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
	
	/**
	 * The three text views found at inflation, stored in the row's tag.
	 */
	class ViewHolder{
		TextView tv_leixing;
		TextView tv_biaoti;
		TextView tv_t;
	}

}
