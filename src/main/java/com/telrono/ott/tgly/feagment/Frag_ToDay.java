/*
 * Lists the history entries recorded between local midnight today and the last second of today,
 * one server page at a time. onCreate fixes that window in epoch seconds, onCreateView builds the
 * list and requests the current page, and the previous/next buttons change the page and request
 * again. Each successful response is parsed by MyJson.lishi, shown through a new HistoryAdapter,
 * updates the page label and the right-focus target of FragHistory.today, and ends the progress
 * bar started with progressbar(false).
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

public class Frag_ToDay extends Fragment implements View.OnClickListener {
	private ListView listview;
	private HistoryAdapter adapter;
	private TextView tv_page;
	private Button bt_shangye;
	private Button bt_xiaye;
	private List<HistoryBean> list;
	/**
	 * Window bounds in epoch seconds, set once in onCreate and reused for every page request.
	 */
	private long startTime;
	private long endTime;
	/**
	 * 86399 seconds is one second short of 24 hours, so endTime falls on 23:59:59 of the day that
	 * startTime begins.
	 */
	private long guDingTime = 86399;
	/**
	 * 1-based page number held in a field, so it survives view recreation and the request in
	 * onCreateView asks for the page last shown.
	 */
	private int page = 1;
	private ILoadingBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		try {
			// Builds a zero-padded date string: month 3 gives 3/10=0 and 3%10=3, so "03", because
			// the concatenation is already a String. Parsing a date with no time gives local
			// midnight.
			date = sdf.parse(year + "-" + month / 10 + month % 10 + "-" + day / 10 + day % 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startTime = date.getTime() / 1000;
		endTime = startTime + guDingTime;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (view == null) {
			PatriarchActivity__jiazhang act  = (PatriarchActivity__jiazhang) getActivity();
			if (act != null) {
				// The activity serves as the ILoadingBar: progressbar(false) is called before the
				// request and progressbar(true) after a successful response.
				bar = act;
				bar.progressbar(false);
			}
			view = inflater.inflate(R.layout.frg_lishi, null);
			tv_page = (TextView) view.findViewById(R.id.lishi_page);
			bt_shangye = (Button) view.findViewById(R.id.lishi_shangye);
			bt_xiaye = (Button) view.findViewById(R.id.lishi_xiaye);
			bt_shangye.setOnClickListener(this);
			bt_xiaye.setOnClickListener(this);
			listview = (ListView) view.findViewById(R.id.listView_lishi);
			// Pressing right on the list keeps focus on the list, and pressing left moves focus to
			// the lishi_jintian view.
			listview.setNextFocusRightId(R.id.listView_lishi);
			listview.setNextFocusLeftId(R.id.lishi_jintian);
		}
		// Runs on every onCreateView, so each rebuilt view fetches the current page again.
		httpUtils(ChangLiang.getLiShiUri(ChangLiang.uid, startTime + "", endTime + "", page + ""));
		return view;
	}

	private void httpUtils(String url) {
		HttpUtils utils = new HttpUtils();
		// Responses arrive asynchronously, so the fragment may be detached by then; that is why
		// both callbacks check getActivity().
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
				if (getActivity() == null) {
					if (bar != null) {
						bar.progressbar(true);
					}
					return;
				}
				String json = responseInfo.result;
				List<HistoryBean> lishi_list = MyJson.lishi(json);

				// A new adapter replaces the old one for each page, so the list holds only the
				// current page.
				if (!lishi_list.isEmpty()) {
					FragHistory.today.setNextFocusRightId(R.id.listView_lishi);
					adapter = new HistoryAdapter(getActivity(), lishi_list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tv_page.setText(page + "/" + ChangLiang.zongPage);
				} else {
					Toast.makeText(getActivity(), "今天没有浏览任何内容！", Toast.LENGTH_SHORT).show();
					// With an empty result the label reads "1/1" whatever the page is, and
					// FragHistory.today's right focus goes to lishi_jintian instead of the list.
					tv_page.setText("1/1");
					 FragHistory.today.setNextFocusRightId(R.id.lishi_jintian);
				}
				if (bar != null) {
					bar.progressbar(true);
				}
				listview.setNextFocusRightId(R.id.listView_lishi);
				listview.setNextFocusLeftId(R.id.lishi_jintian);
			}

		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lishi_xiaye:
			// Stops only when page equals ChangLiang.zongPage; with 3 pages, page 2 moves to 3 and
			// requests it, while page 3 shows a toast.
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
