/*
 * Lists history entries for the current calendar day, from local midnight to 23:59:59, one page at
 * a time. onCreate fixes the window in Unix seconds. onCreateView attaches the scroll listener,
 * resets paging and asks for page 1, and later pages are asked for when the last row shows.
 * httpUtils builds the adapter from the first non-empty page, appends later ones and sets the
 * list's focus targets again after each answer with a body.
 */
package com.telrono.ott.tgly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class Frag_ToDay extends Fragment {
	
	private long startTime;
	private long endTime;
	
	/**
	 * One day less one second, so midnight plus this is 23:59:59.
	 */
	private long guDingTime=86399;
	
	private int page=1;
	/** This list's page total, taken from its own answers. */
	private int zongPage;
	private ListView listview;
	private boolean isLoading=false;
	private List<HistoryBean> list2=null;
	private HistoryAdapter adapter;
	private ParentActivity act;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c =Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DATE);
		try {
			// Zero-pads month and day, e.g. the 7th gives "0"+"7" = "07", and parses the result as
			// local midnight.
			date = sdf.parse(year+"-"+month/10+month%10+"-"+day/10+day%10);
		} catch (ParseException e) {
			// On failure date keeps the current time, so the window starts now.
			e.printStackTrace();
		}
		startTime=date.getTime()/1000;
		// A start of 1,700,000,000 gives an end of 1,700,086,399.
		endTime=startTime+guDingTime;
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frg_lishi, null);
		act=(ParentActivity)getActivity();
		listview=(ListView) view.findViewById(R.id.listView_lishi);
		// Right names the list itself, so moving focus right keeps it on the list; left goes to
		// lishi_jintian.
		listview.setNextFocusRightId(R.id.listView_lishi);
		listview.setNextFocusLeftId(R.id.lishi_jintian);
		setListviewDate();
		page=1;
		// The response handler builds an adapter for this new ListView only while list2 is null.
		list2=null;
		httpUtils(UrlClass.getLiShiUri(Config.UID+"", startTime+"", endTime+"", page+""));
		return view;
	}
	
	private void setListviewDate() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override 
			public void onScrollStateChanged(AbsListView view, int scrollState) { 

			} 

			@Override 
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
				//当前屏幕所看到的子项个数
				//当前可见的第一个子项
				
				if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount!=0) { 
					// Asks for the next page only while pages remain and the last request has
					// answered; clearing isLoading stops repeats until it answers.
					if(zongPage>page&&isLoading){
						page++;
						isLoading=false;
						httpUtils(UrlClass.getLiShiUri(Config.UID+"", startTime+"", endTime+"", page+""));
					}
				} 
			} 
		}); 
	}
	/**
	 * 今日  历史接口
	 */

	private void httpUtils(String url){
		OkHttpUtils.get(url)
		.execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request call, @Nullable Response response) {
				if(s!=null){
					List<HistoryBean> lishi_list =ParentHttp.lishi(s);
					zongPage=Config.zongPage;
						if(!lishi_list.isEmpty()){
							// Later pages join the list the adapter was built with; the first
							// non-empty page becomes that list.
							if(list2!=null){
								list2.addAll(lishi_list);
								adapter.notifyDataSetChanged();
								// Selects the first row of the page just loaded, which is row
								// (page-1)*13. For page 3 this is row 26.
								listview.setSelection((page-1)*13);
								
							}else{
								list2=lishi_list;
								adapter=new HistoryAdapter(getActivity(), list2);
								listview.setAdapter(adapter);
							}
							
						}else{
							Toast.makeText(act, "今天没有浏览任何内容！", Toast.LENGTH_SHORT).show();
						}
						listview.setNextFocusRightId(R.id.listView_lishi);
						listview.setNextFocusLeftId(R.id.lishi_jintian);
						Log .e("tou", "-===========");
				}
				// Reset after every response, even a null body, so paging can resume.
				isLoading=true;
			}
			@Override
			public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
				super.onError(isFromCache, call, response, e);
				// Errors reopen paging as well.
				isLoading=true;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		list2=null;
		page=1;
	}
}
