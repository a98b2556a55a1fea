/*
 * Lists the user's browsing history, one page at a time, for a window from about one month ago to
 * almost a day past now. onCreate fixes that window in epoch seconds. onCreateView wires the
 * previous and next buttons, tells the host's loading bar false and requests page 1. httpUtils
 * fills the ListView and the page label from each response, and paging requests again with the
 * same window.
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

public class Frag_Mounth extends Fragment implements View.OnClickListener{
	private ListView listview;
	private List<HistoryBean> list;
	private HistoryAdapter adapter;
	/**
	 * Window bounds in seconds since the epoch; they are computed once in onCreate and reused by
	 * every request.
	 */
	private long startTime;
	private long endTime;
	private long guDingTime = 86399;//23小时59分59秒
	private int page=1;
	private Button bt_shangye;
	private Button bt_xiaye;
	private TextView tv_page;
	private ILoadingBar bar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		
		// Month becomes 1-based and the day moves one forward, so the start is the day after
		// today's date last month.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE) + 1;
		
		try {
			// month/10 and month%10 are appended as separate digits to zero-pad; for example,
			// month 3 and day 6 become "year-03-06", parsed as midnight local time.
			date = sdf.parse(year + "-" + month/10+(month%10) + "-" + day/10+day%10);
			System.out.println(date+"date");
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		// If parsing fails, date still holds the current time, so the window starts now.
		startTime = date.getTime() / 1000;
		// Adds 86399 seconds to the current moment, not to midnight.
		endTime = new Date().getTime() / 1000 + guDingTime;
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_lishi, null);
		bt_shangye = (Button)view.findViewById(R.id.lishi_shangye);
		bt_xiaye = (Button)view.findViewById(R.id.lishi_xiaye);
		tv_page = (TextView)view.findViewById(R.id.lishi_page);
		bt_shangye.setOnClickListener(this);
		bt_xiaye.setOnClickListener(this);
		
		// The cast requires the host to be PatriarchActivity__jiazhang; progressbar(true) is sent
		// only after a successful response.
		PatriarchActivity__jiazhang act = (PatriarchActivity__jiazhang)getActivity();
		if (act!=null) {
			bar = act;
			bar.progressbar(false);
		}
		listview = (ListView) view.findViewById(R.id.listView_lishi);
		listview.setNextFocusLeftId(R.id.lishi_yigeyue);
		listview.setNextFocusRightId(R.id.listView_lishi);
		list = new ArrayList<HistoryBean>();
		
		httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, ""+startTime, ""+endTime,""+page));
		return view;
	}
	/**
	 * 网络获取数据，并加载到ListView
	 * */
	public void httpUtils(String url){
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Responses can arrive after the fragment is detached, and returning early keeps a
				// null activity out of the toast and adapter.
				if (getActivity() == null) {
					return;
				}
				String json = responseInfo.result;
				List<HistoryBean> lishi_list = MyJson.lishi(json);
				// A non-empty page lets focus move right from FragHistory.month into the list; an
				// empty page sends that focus to lishi_yigeyue and shows "page/1".
				if (!lishi_list.isEmpty()) {
					
					FragHistory.month.setNextFocusRightId(R.id.listView_lishi);
					
					adapter = new HistoryAdapter(getActivity(),	lishi_list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tv_page.setText(page+"/"+ChangLiang.zongPage);
				} else {
					Toast.makeText(getActivity(), "一个月内没有浏览任何内容！", Toast.LENGTH_SHORT).show();
					FragHistory.month.setNextFocusRightId(R.id.lishi_yigeyue);
					tv_page.setText(page+"/1");
				}
				if (bar!=null) {
					bar.progressbar(true);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lishi_shangye:
			if (page==1) {
				Toast.makeText(getActivity(), "已是第一页！", Toast.LENGTH_SHORT).show();
				return;
			}
			page--;
			httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, ""+startTime, ""+endTime,""+page));
			break;
		case R.id.lishi_xiaye:
			// ChangLiang.zongPage is the same value shown as the total, so next stops once the
			// page equals it, as on page 3 of 3.
			if (page==ChangLiang.zongPage) {
				Toast.makeText(getActivity(), "已是最后一页！", Toast.LENGTH_SHORT).show();
				return;
			}
			page++;
			httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, ""+startTime, ""+endTime,""+page));
			break;

		default:
			break;
		}
	}
}
