/*
 * Lists history entries for the last seven calendar days, today included, one page at a time.
 * onCreate fixes the window in Unix seconds. onCreateView resets paging and asks for page 1, and
 * the scroll listener asks for each next page once the last row shows. httpUtils builds the
 * adapter from the first non-empty page and appends later ones. isLoading gates the listener
 * between a request and its answer.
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

public class FrgWeek extends Fragment {

	private long startTime;
	private long endTime;
	private int page=1;
	/** This list's page total, taken from its own answers. */
	private int zongPage;
	/**
	 * One day less one second; it also builds the week's end below.
	 */
	private long guDingTime=86399;
	private ListView listview;
	/**
	 * Starts false, so scrolling cannot page before the first answer arrives.
	 */
	private boolean isLoading=false;
	List<HistoryBean> listData;
	private HistoryAdapter adapter;
	private ParentActivity act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c =Calendar.getInstance();
		// Six days back plus today makes seven days: on the 10th the window starts at midnight on
		// the 4th.
		c.add(Calendar.DATE, -6);
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DATE);
		try {
			// Concatenation zero-pads, e.g. day 4 gives "04".
			date = sdf.parse(year+"-"+month/10+month%10+"-"+day/10+day%10);
			System.out .println(date+"date");
		} catch (ParseException e) {
			// On failure date keeps the current time, so the window starts now.
			e.printStackTrace();
		}
		startTime=date.getTime()/1000;
		// 86399*7+6 = 604799 = 7*86400-1, one second short of seven days after the start.
		endTime=startTime+guDingTime*7+6;
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frg_lishi, null);
		act=(ParentActivity)getActivity();
		listview=(ListView) view.findViewById(R.id.listView_lishi);
		page=1;
		// Cleared before the request, since the response handler builds an adapter for the new
		// ListView only while listData is null.
		listData=null;
		listview.setNextFocusLeftId(R.id.lishi_yizhou);
		// Right names the list itself, so moving focus right keeps it on the list.
		listview.setNextFocusRightId(R.id.listView_lishi);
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
				
				if(totalItemCount!=0&&firstVisibleItem+visibleItemCount==totalItemCount) { 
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
							if(listData==null){
								listData=lishi_list;
								adapter=new HistoryAdapter(act, listData);
								listview.setAdapter(adapter);
							}
							else{
								// Later pages join the list the adapter was built with.
								listData.addAll(lishi_list);
								adapter.notifyDataSetChanged();
								// Positions the list at the start of the appended page:
								// (page-1)*13.
								listview.setSelection((page-1)*13);
							}
					}else {
						if(act!=null){
							Toast.makeText(act, "一周内没有浏览任何内容！", Toast.LENGTH_SHORT).show();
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
