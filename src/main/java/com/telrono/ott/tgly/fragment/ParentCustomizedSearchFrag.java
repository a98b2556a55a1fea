/*
 * Shows one module's video list in a TV grid and lets the user put a chosen video into the host
 * activity's customized schedule. The first page is requested when the fragment becomes visible to
 * the user, later pages as the grid asks for more, and results accumulate in list, which item
 * clicks index into. A click builds a ParentCustomizedBean and, unless its vid is already in
 * ParentCustomizedLogic.vids, sends an add or an update request depending on the intent's "flag"
 * extra. On success, the schedule fragment obtained from the activity gets the list for its
 * current index changed and redrawn, and the activity finishes.
 */
package com.telrono.ott.tgly.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ParentCustomizedSearchActivity;
import com.telrono.ott.tgly.adapter.ParentCourseAdapter;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.classlogic.ParentCustomizedLogic;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ParentCustomizedSearchFrag extends Fragment{
	/**
	 * All loaded pages in order; it stays null until the first response arrives, and
	 * setUserVisibleHint uses that null to decide whether to start loading.
	 */
	private List<ParentCustomizedSearchBean> list;
	ParentCourseAdapter adapter;
	private String moKuai_Id;
	/**
	 * Page number of the last request, starting at 1; onLoadMore raises it before asking for the
	 * next page.
	 */
	private int page=1;
	/** This page's total, from its own answers. */
	private int zongPage;
	private TvGridView gridView;
	private List<ParentCustomizedSearchBean> music_list;
	private ParentCustomizedSearchActivity activiy;
	private View rootView;
	private boolean isHint=true;
	/**
	 * The intent's "flag" extra: "add" makes a click call add, and any other value, including
	 * null, makes it call replace.
	 */
	private String isAdd;
	/**
	 * The intent's "index" extra, or -1 if absent; replace uses it as the position to overwrite in
	 * the schedule list.
	 */
	private int index;
	Calendar calendar;
	/**
	 * The intent's "id" extra; it is sent in the update URL and copied into each clicked bean.
	 */
	private String id;
	/**
	 * When true, the grid is hidden and the text view shown instead.
	 */
	private boolean isShow;
	private ProgressDialog pd;

	public ParentCustomizedSearchFrag() {
	}
	/**
	 * The system re-creates fragments through the no-argument constructor, and then moKuai_Id
	 * stays null and isShow false.
	 */
	public ParentCustomizedSearchFrag(String modelId,boolean isShow) {
		this.moKuai_Id=modelId;
		this.isShow=isShow;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its listeners are built once and reused on later calls, so loaded pages and
		// the adapter survive view re-creation.
		if(rootView==null){
			// The cast requires this fragment to be hosted by ParentCustomizedSearchActivity; any
			// other host throws ClassCastException.
			activiy=(ParentCustomizedSearchActivity) getActivity();
			Intent intent=activiy.getIntent();
			isAdd=intent.getStringExtra("flag");
			index= intent.getIntExtra("index", -1);
			id=intent.getStringExtra("id");
			
			rootView=inflater.inflate(R.layout.parent_course, null);
			gridView=(TvGridView)rootView.findViewById(R.id.grid_xuanke);
			TextView textView=(TextView)rootView.findViewById(R.id.tv_jianshe);
			pd=new ProgressDialog(activiy);
			pd.setMessage("玩命加载中……");
			if(isShow){
				textView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
		}

		gridView.setOnItemClickListener(new TvGridView.OnItemClickListener() {
			
			@Override
			public void onItemClick(View item, int arg2) {
			// arg2 is a position in list, which holds every page loaded so far.
			ParentCustomizedSearchBean searchBean=	list.get(arg2);
				ParentCustomizedBean parentCustomizedBean=new ParentCustomizedBean();
			parentCustomizedBean.setPic(searchBean.getPic());
			parentCustomizedBean.setUrl(searchBean.getUrl());
				parentCustomizedBean.setVid(searchBean.getId());
				parentCustomizedBean.setId(id);
				parentCustomizedBean.setVname(searchBean.getTitle());
				parentCustomizedBean.setCid(moKuai_Id);
				String vids=parentCustomizedBean.getVid();
				// A vid already in the shared set only shows a toast; no request is sent.
				if (ParentCustomizedLogic.vids.contains(vids)){
					Toast.makeText(getActivity(), "该视频已经存在",Toast.LENGTH_LONG).show();
				}else {
				if("add".equals(isAdd)){
					add(arg2,vids,parentCustomizedBean);
				}else{
					replace(id,vids,arg2,parentCustomizedBean);  
				}
					
				}
			}
		});
		gridView.setOnLoadMoreListener(new TvGridView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(int arg1,int arg2) {
				// Paging stops once the local page reaches this page's total.
				if(zongPage>page){
					page++;
					xutilhttp(UrlClass.getClist2(moKuai_Id,Config.UID+"",page+""));
					Log.e("tou", "zzzzzzzzzzzzz");
				}
				
			}
		});
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;	
		 
	
	}
	private void add(int arg2,final String vids,final ParentCustomizedBean parentCustomizedBean) {
		ParentCustomizedFrag fragment=activiy.getCustomFragment();
		
		// Midnight, index + 1 days from today, in seconds
		Calendar calendar = Calendar.getInstance();
		// With fragment.index 0 this gives the coming midnight, and with 1 the one after, in the
		// device's default time zone.
		calendar.add(Calendar.DATE, fragment.index + 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long timeStamp = calendar.getTimeInMillis() / 1000;
		
		 String url=UrlClass.getGift(Config.UID+"",vids,timeStamp+ "");
			
			 OkHttpUtils
			 .get(url)
			 .tag(activiy)
			 .execute(new StringCallback() {
				
				@Override
				public void onResponse(boolean arg0, String s, Request arg2, @Nullable Response arg3) {
					if (s!=null) {
						// Any exception here, such as malformed JSON or a missing "flag" or "id",
						// is swallowed with no message to the user.
						try {
							JSONObject json=new JSONObject(s);
							int flag=json.getInt("flag");
							if(flag==1){
								int id=json.getInt("id");
								ParentCustomizedFrag fragment=activiy.getCustomFragment();
								ArrayList<ParentCustomizedBean> list=fragment.custom_map.get(fragment.index+"");
								// The new bean goes before the list's last element. With size 5,
								// len is 4, so it is inserted at 4 and tab 5 gets focus. From size
								// 10 upward, len is at least 9 and the last element is overwritten
								// instead, so this path never grows the list past 10.
								int len = list.size() - 1;
								
								if (len >= 9) {
									fragment.setTabFouc(len);
									list.set(list.size()-1, parentCustomizedBean);
								} else {
									fragment.setTabFouc(len+1);
									list.add(len, parentCustomizedBean);
								}
								// The bean is already in the list, so the server-assigned id set
								// here is also what setData sees.
								parentCustomizedBean.setId(id+"");
								fragment.setData(false, fragment.custom_map);
								Toast.makeText(getActivity(), "添加成功！", Toast.LENGTH_SHORT).show();
								if(pd.isShowing()){
									pd.dismiss();
								}
								if(activiy!=null){
									activiy.finish();
								}
								
							}else{
								
								Toast.makeText(activiy, "添加失败，请重试！", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
						}
						
					}
				}
				
				@Override
				public void onError(boolean arg0, Call arg1, @Nullable Response arg2, @Nullable Exception arg3) {
					// Only the base behavior runs, so a failed add gives no feedback.
					super.onError(arg0, arg1, arg2, arg3);
				}
			});
			
	}
	
	private void replace(String id,String vid,final int arg2,final ParentCustomizedBean parentCustomizedBean) {
		final ParentCustomizedFrag fragment=activiy.getCustomFragment();
		// Midnight, index + 1 days from today, in seconds
		calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, fragment.index + 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long timeStamp = calendar.getTimeInMillis() / 1000;
		String url=UrlClass.getUpdateUrl(Config.UID+"", id, vid,timeStamp+ "");
			 OkHttpUtils
			 .get(url)
			 .tag(activiy)
			 .execute(new StringCallback() {

				@Override
				public void onResponse(boolean arg0, String arg1, Request arg2, @Nullable Response arg3) {
					
					// As in add, parse errors are swallowed. An intent index of -1 makes list.set
					// throw, which is also caught, so nothing changes and the activity stays open.
					try {
						if (arg1!=null) {
							JSONObject json=new JSONObject(arg1);
							int flag=json.getInt("flag");
							if(flag==1){
								ParentCustomizedFrag fragment=activiy.getCustomFragment();
								ArrayList<ParentCustomizedBean>list= fragment.custom_map.get(fragment.index+"");
								// index is the slot from the intent, while fragment.index picks
								// which list in custom_map is edited.
								fragment.setTabFouc(index);
								list.set(index, parentCustomizedBean);
								fragment.setData(false, fragment.custom_map);
								
								Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
								activiy.finish();
								
							}else{
								
								Toast.makeText(activiy, "添加失败，请重试！", Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
					}
					
				}

				@Override
				public void onError(boolean arg0, Call arg1, @Nullable Response arg2, @Nullable Exception arg3) {
					super.onError(arg0, arg1, arg2, arg3);
				}
			});
			
	}
	
	
	/**
	 * Sets the dialog up as non-cancelable and indeterminate without showing it; it runs on every
	 * download-progress callback.
	 */
	private void jiaZai() {
		pd.setCancelable(false);
		
		pd.setIndeterminate(true);
		
		pd.setMessage("正在加载中......");
	
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loading starts only when the fragment becomes visible with nothing loaded yet; later
		// visibility changes do not reload.
		if (isVisibleToUser) {
			if (list==null) {
				xutilhttp(UrlClass.getClist2(moKuai_Id,Config.UID+"",page+""));
			}
			
		} 
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void xutilhttp(String url){
	
			 OkHttpUtils.get(url).tag(activiy).execute(new StringCallback() {
				

			 @
				Override
				public void onBefore(BaseRequest request) {
					super.onBefore(request);
				}

				@Override
				public void onError(boolean arg0, Call arg1, Response arg2, Exception arg3) {
					super.onError(arg0, arg1, arg2, arg3);
					if(activiy!=null){
					Toast.makeText(activiy, "无网络服务", Toast.LENGTH_SHORT).show();
					}
					
				}

				@Override
				public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
					super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
					jiaZai();
				}

				@Override
				public void onResponse(boolean b, String s, Request request, Response response) {
					String oj=s;
					music_list = ParentHttp.GetSouSuo(oj);
					// The total is read from the shared Config.zongPage right after parsing, so
					// the page limit in onLoadMore follows that value.
					zongPage=Config.zongPage;
					// The first response becomes list itself and gets a new adapter; later
					// responses are appended, and the adapter is notified either way.
					if (list == null) {
						list = music_list;
						adapter= new ParentCourseAdapter( list, activiy);
						gridView.setAdapter(adapter);
					} else {
						list.addAll(music_list);
					}
					adapter.notifyDataSetChanged();
					// Each known module id points the grid's up-focus at one radio button; for
					// example, "3" goes to radioButton2. Other ids leave the up-focus as it was.
					if(String.valueOf(3).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton2);
					}
					else if(String.valueOf(1).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton1);
					}
					else if(String.valueOf(5).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton3);
					}
					else if(String.valueOf(8).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton4);
					}
					else if(String.valueOf(4).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton5);
					}
					else if(String.valueOf(7).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton6);
					}
					else if(String.valueOf(6).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton7);
					}
					else if(String.valueOf(2).equals(moKuai_Id)){
						gridView.setNextFocusUpId(R.id.radioButton8);
					}
				}
			});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager via reflection
		try {
			// If the support library lacks this field or denies access, the exception is rethrown
			// as a RuntimeException, which fails the detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
