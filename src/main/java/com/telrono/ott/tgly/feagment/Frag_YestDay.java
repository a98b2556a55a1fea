/*
 * Shows the same paged history list for the previous calendar day, from its local midnight through
 * 23:59:59. onCreate fixes this window once, onCreateView inflates the list and requests the
 * current page, and the previous/next buttons move between 1 and ChangLiang.zongPage and request
 * again. Each response is parsed by MyJson.lishi into a new HistoryAdapter, sets the right-focus
 * target of FragHistory.yesterday and, when the fragment is still attached, calls
 * progressbar(true).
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Frag_YestDay extends Fragment implements View.OnClickListener {
	private ListView listview;
	private HistoryAdapter adapter;
	private TextView tv_page;
	private Button bt_shangye;
	private Button bt_xiaye;
	private List<HistoryBean> list;
	private long startTime ;
	private long endTime;
	private long guDingTime = 86399;
	/**
	 * 1-based page number held in a field, so it persists across view recreation.
	 */
	private int page = 1;
	private ILoadingBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Steps back one day before the fields are read, so on the first of a month this yields
		// the last day of the previous month, and on the first day of a year it also moves to the
		// previous year.
		c.add(Calendar.DAY_OF_MONTH, -1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		try {
			// Zero-pads month and day: day 5 gives 5/10=0 and 5%10=5, so "05". Parsing a date-only
			// string gives local midnight.
			date = sdf.parse(year + "-" + month / 10 + month % 10 + "-" + day / 10 + day % 10);
			System.out.println(date+"date");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startTime = date.getTime()/1000;
		// Adding 86399 seconds, one second short of a day, puts endTime at yesterday's 23:59:59 in
		// epoch seconds.
		endTime = startTime + guDingTime;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (view == null) {
			view = inflater.inflate(R.layout.frg_lishi, null);
			tv_page = (TextView) view.findViewById(R.id.lishi_page);
			PatriarchActivity__jiazhang act = (PatriarchActivity__jiazhang)getActivity();
			if (act != null) {
				// The activity serves as the ILoadingBar; progressbar(false) here pairs with
				// progressbar(true) after an attached response.
				bar = act;
				bar.progressbar(false);
			}

			bt_shangye = (Button) view.findViewById(R.id.lishi_shangye);
			bt_xiaye = (Button) view.findViewById(R.id.lishi_xiaye);
			bt_shangye.setOnClickListener(this);
			bt_xiaye.setOnClickListener(this);
			listview = (ListView) view.findViewById(R.id.listView_lishi);
			// Left focus from the list goes to the lishi_zuotian view, and right focus stays on
			// the list.
			listview.setNextFocusLeftId(R.id.lishi_zuotian);
			listview.setNextFocusRightId(R.id.listView_lishi);	
		}
		// Runs on every onCreateView, so each rebuilt view fetches the current page again.
		httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "", endTime + "", page + ""));
		return view;

	}

	public void httpUtils(String url) {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// When the fragment is detached, this returns before any list, label or progress
				// bar update.
				if (getActivity() == null) {
					return;
				}
				String json = responseInfo.result;
				List<HistoryBean> lishi_list = MyJson.lishi(json);
				// A new adapter replaces the old one for each page, so the list holds only the
				// current page.
				if (!lishi_list.isEmpty()) {
					FragHistory.yesterday.setNextFocusRightId(R.id.listView_lishi);
					adapter = new HistoryAdapter(getActivity(), lishi_list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tv_page.setText(page + "/" + ChangLiang.zongPage);
				} else {
					// With an empty result, FragHistory.yesterday's right focus goes to
					// lishi_zuotian instead of the list, and the label shows the current page over
					// 1.
					FragHistory.yesterday.setNextFocusRightId(R.id.lishi_zuotian);
					Toast.makeText(getActivity(), "昨天未浏览任何内容！", Toast.LENGTH_SHORT).show();
					tv_page.setText(page + "/1" );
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
			// Stops only when page equals ChangLiang.zongPage; with 4 pages, page 3 moves to 4 and
			// requests it, while page 4 shows a toast.
			if (page == ChangLiang.zongPage) {
				Toast.makeText(getActivity(), "已是最后一页！", Toast.LENGTH_SHORT).show();
			} else {
				page++;
				httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "", endTime + "", page + ""));
			}
			break;
		case R.id.lishi_shangye:
			// Page 1 is the lower bound; otherwise page is decremented before the URL is built.
			if (page == 1) {
				Toast.makeText(getActivity(), "已是第一页！", Toast.LENGTH_SHORT).show();
			} else {
				page--;
				httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "", endTime + "", page + ""));
			}
			break;
		}

	}
}
