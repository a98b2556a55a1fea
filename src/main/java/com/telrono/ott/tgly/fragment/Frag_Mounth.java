/*
 * Lists history entries for roughly the past month, one page at a time. onCreate fixes a window in
 * Unix seconds. onCreateView resets paging and asks for page 1, and the scroll listener asks for
 * the next page once the last row shows. httpUtils builds the adapter from the first non-empty
 * page and appends later pages to it. isLoading is set when a request answers and cleared when the
 * listener sends one.
 */
package com.telrono.ott.tgly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.adapter.HistoryAdapter;
import com.telrono.ott.tgly.bean.HistoryBean;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.utils.UrlClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class Frag_Mounth extends Fragment {

	private long startTime;
	private long endTime;

	/**
	 * One day less one second: 24*3600-1.
	 */
	private long guDingTime=86399;

	private int page=1;
	/** This list's page total, taken from its own answers. */
	private int zongPage;
	private ListView listview;
	private ParentActivity act;
	private boolean isLoading=false;
	private HistoryAdapter adapter;

	private List<HistoryBean> listData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar c =Calendar.getInstance();
		// On March 15 the calendar reads February 15 and day becomes 16, so the window starts at
		// midnight on February 16.
		c.add(Calendar.MONTH, -1);
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DATE)+1;

		try {
			// Concatenation zero-pads, e.g. month 2 gives "0"+"2" = "02"; SimpleDateFormat is
			// lenient by default, so a day past the month's end rolls into the next month.
			date = sdf.parse(year+"-"+month/10+month%10+"-"+day/10+day%10);
			System.out .println(date+"date");
		} catch (ParseException e) {
			// On failure date keeps the current time it was created with, so startTime becomes
			// now.
			e.printStackTrace();
		}

		startTime=date.getTime()/1000;

		// The end is now plus 86399 seconds, not a midnight.
		endTime=new Date().getTime()/1000+guDingTime;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_lishi, null);
		act=(ParentActivity)getActivity();
		listview=(ListView) view.findViewById(R.id.listView_lishi);
		listview.setNextFocusLeftId(R.id.lishi_yigeyue);
		listview.setNextFocusRightId(R.id.listView_lishi);
		page=1;
		// The response handler builds an adapter for this new ListView only while listData is
		// null, so it is cleared before the first request.
		listData=null;
		httpUtils(UrlClass.getLiShiUri(Config.UID+"", startTime+"", endTime+"", page+""));
		setListviewDate();
		return view;
	}


	private void setListviewDate() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override 
			public void onScrollStateChanged(AbsListView view, int scrollState) { 

			} 

			@Override 
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
				
				// The zero check skips the list before any adapter is set.
				if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount!=0) { 
					// Clearing isLoading first makes further scroll events do nothing until this
					// request answers.
					if(zongPage>page&&isLoading){
						page++;
						isLoading=false;
						httpUtils(UrlClass.getLiShiUri(Config.UID+"", startTime+"", endTime+"", page+""));
					}
				} 
			} 
		}); 
	}
	
	

	public void httpUtils(String url){
		 OkHttpUtils.get(url).tag(act)
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				if(s!=null){
					List<HistoryBean> lishi_list =ParentHttp.lishi(s);
					zongPage=Config.zongPage;
						if(!lishi_list.isEmpty()){
							// Later pages are added to the list the adapter was built with, then
							// the adapter is notified.
							if(listData==null){
								listData=lishi_list;
								adapter=new HistoryAdapter(act, listData);
								listview.setAdapter(adapter);
							}
							else{
								listData.addAll(lishi_list);
								adapter.notifyDataSetChanged();
								// Moves to the first row of the new page; with 13 rows per page,
								// page 2 selects row 13.
								listview.setSelection((page-1)*13);
							}
					}else {
						if(act!=null){
							Toast.makeText(act, "一个月内没有浏览任何内容！", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Set after every response, even a null or empty one, so paging can resume.
				isLoading=true;
			}
			
			@Override
			public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
				super.onError(isFromCache, call, response, e);
				isLoading=true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		page=1;
		if(listData!=null){
			listData=null;
		}
	}
}
