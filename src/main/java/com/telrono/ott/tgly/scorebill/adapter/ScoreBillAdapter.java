/*
 * Binds score-bill records to list rows, reusing inflated rows through a holder stored in each
 * row's tag. Each row shows a date, a signed score and a type text taken from the record at that
 * position. The adapter keeps the caller's list object itself.
 */
package com.telrono.ott.tgly.scorebill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.scorebill.bean.ScoreBillBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScoreBillAdapter extends BaseAdapter {
	private ArrayList<ScoreBillBean> scoreBillBean;// 所要解析的数据
	private Context context;

	public ScoreBillAdapter(ArrayList<ScoreBillBean> ScoreBillBean, Context context) {
		this.scoreBillBean = ScoreBillBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return scoreBillBean.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreBillBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHodler hodler;
		// A null convertView means there is no recycled row, so one is inflated and its three text
		// views are cached in a holder tag; otherwise the tagged holder is reused.
		if (convertView == null) {
			hodler = new MyHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorebill_item, null);
			hodler.sb_addtime = (TextView) convertView.findViewById(R.id.sb_addtime);
			hodler.sb_type = (TextView) convertView.findViewById(R.id.sb_type);
			hodler.sb_score = (TextView) convertView.findViewById(R.id.sb_score);
			convertView.setTag(hodler);
		} else {
			hodler = (MyHodler) convertView.getTag();
		}
		ScoreBillBean bean = scoreBillBean.get(position);
		// A zero addtime leaves the date blank instead of formatting the epoch.
		if (bean.getAddtime() == 0) {
			hodler.sb_addtime.setText("");
		} else {
			hodler.sb_addtime.setText("" + getDateToString(bean.getAddtime()));
		}
		// For example, 5 shows as "+5", while -3 and 0 show as "-3" and "0".
		if (bean.getScore() > 0) {
			hodler.sb_score.setText("+" + bean.getScore());
		} else {
			hodler.sb_score.setText("" + bean.getScore());
		}
		hodler.sb_type.setText(bean.getType());

		return convertView;
	}

    // 时间戳转换成字符窜
    private String getDateToString(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Long.valueOf(time).longValue();
        long i = Long.valueOf("" + time);
        // The timestamp is in seconds, so 86400 becomes 86,400,000 ms and is formatted in the
        // device's default time zone, as 1970-01-02 under UTC.
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }

	class MyHodler {
		TextView sb_addtime;
		TextView sb_type;
		TextView sb_score;
	}
}
