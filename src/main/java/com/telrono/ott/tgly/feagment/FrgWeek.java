/*
 * Lists viewing history for a seven-day window ending today, fetched from the server one page at a
 * time. onCreate fixes the window in Unix seconds. onCreateView wires the paging buttons, uses the
 * host activity as a loading bar and requests page 1. httpUtils fills the list from the parsed
 * response, and onClick moves page between 1 and ChangLiang.zongPage and requests that page for
 * the same window.
 */
package com.telrono.ott.tgly.feagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.HistoryAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.bean.HistoryBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrgWeek extends Fragment implements View.OnClickListener {

	private ListView listview;
	private List<HistoryBean> list;
	private HistoryAdapter adapter;
	private int page = 1;
	private Button bt_shangye, bt_xiaye;
	private TextView tv_page;
	private long startTime,endTime,guDingTime=86399;
	private ILoadingBar bar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Six days back, so the window covers those days plus today.
		c.add(Calendar.DAY_OF_MONTH, -6);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		//将日期确定在当天的00:00:00,去掉分秒
		try {
			// Zero-pads month and day with /10 and %10, so month 3 and day 5 become 03 and 05, and
			// parses back to local midnight; if parsing fails, date keeps the current time.
			date = sdf.parse(year + "-"+ month/10 + month%10 + "-" + day/10 + day%10);
			System.out.println(date + "date");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startTime=(long) date.getTime()/1000;
		// 86399*7+6 is 604799, one second short of seven days, so endTime lands on 23:59:59 today.
		endTime = startTime+guDingTime*7+6;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_lishi, null);
		bt_shangye = (Button) view.findViewById(R.id.lishi_shangye);
		bt_xiaye = (Button) view.findViewById(R.id.lishi_xiaye);
		tv_page = (TextView) view.findViewById(R.id.lishi_page);
		bt_shangye.setOnClickListener(this);
		bt_xiaye.setOnClickListener(this);
		
		//LoadingBar Interface
		PatriarchActivity__jiazhang act = (PatriarchActivity__jiazhang) getActivity();
		if (act != null) {
			bar = act;
			bar.progressbar(false);
		}
		listview = (ListView) view.findViewById(R.id.listView_lishi);
		// Right focus points at the list itself so the right key stays on it.
		listview.setNextFocusLeftId(R.id.lishi_yizhou);
		listview.setNextFocusRightId(R.id.listView_lishi);
				
		list = new ArrayList<HistoryBean>();
		httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "", endTime
				+ "", page + ""));
		return view;
	}

	public void httpUtils(String url) {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {				
				// The response can arrive after the fragment has left its activity, so it returns
				// before touching a missing context; 0 is Toast.LENGTH_SHORT.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络连接失败！", 0).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (getActivity() == null) {
					return;
				}
				String json = response.result;
				List<HistoryBean> lishi_list = MyJson.lishi(json);
				// An empty page shows a toast, labels itself page/1 and points FragHistory.week's
				// right focus back to lishi_yizhou instead of the list.
				if (!lishi_list.isEmpty()) {
					FragHistory.week.setNextFocusRightId(R.id.listView_lishi);
					adapter = new HistoryAdapter(getActivity(), lishi_list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tv_page.setText(page + "/" + ChangLiang.zongPage);
				} else {
					Toast.makeText(getActivity(), "一周内没有浏览任何内容！", 0).show();
					FragHistory.week.setNextFocusRightId(R.id.lishi_yizhou);
					tv_page.setText(page + "/" + 1);
				}
				if(bar != null){
					bar.progressbar(true);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lishi_xiaye:
			// zongPage is read at click time, so the upper bound is whatever ChangLiang holds
			// then; page changes only when a new request is sent.
			if (page == ChangLiang.zongPage) {
				Toast.makeText(getActivity(), "已是最后一页！", 0).show();
			} else {
				page++;
				httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "",
						endTime + "", page + ""));
			}
			break;
		case R.id.lishi_shangye:
			if (page == 1) {
				Toast.makeText(getActivity(), "已是第一页！", 0).show();
			} else {
				page--;
				httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "",
						endTime + "", page + ""));
			}
			break;
		default:
			break;
		}
	}

}
