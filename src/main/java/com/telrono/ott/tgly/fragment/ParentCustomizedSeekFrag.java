package com.telrono.ott.tgly.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.adapter.ParentCourseAdapter;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("ValidFragment")
public class ParentCustomizedSeekFrag extends Fragment{
	private ParentCustomizedSearchBean ssBean;
	private int page=1;
	private List<ParentCustomizedSearchBean> sousou_list;
	List<ParentCustomizedSearchBean> list;
	ParentCourseAdapter adapter;
	private TvGridView gridView;
	private String uid;
	private String key;
	private ProgressDialog dialog;
	
	public ParentCustomizedSeekFrag() {
	}

	public ParentCustomizedSeekFrag(String key,String uid) {
		this.key=key;
		this.uid=uid;
		// The first page is requested from the constructor, before any view exists. The response
		// handler keeps the data and binds it to the grid once a view is available.
		xutilsHttp(UrlClass.getSouSuoUrl(key, uid, page+""));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is a fresh local each time, so the view is inflated again on every call.
		View rootView = null;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.parent_course, null); 
			gridView = (TvGridView) rootView.findViewById(R.id.grid_xuanke); 
			dialog=new ProgressDialog(getActivity());
			dialog.setMessage("玩命加载中……");
			
			gridView.setOnItemClickListener(new TvGridView.OnItemClickListener() {

				@Override
				public void onItemClick(View item, int position) {
					ssBean = list.get(position);
					ParentCustomizedBean pcb=new ParentCustomizedBean();

					Toast.makeText(getActivity(), "修改成功！",Toast.LENGTH_SHORT).show();
					getActivity().finish();
					
				}
			});
		}
		gridView.setOnLoadMoreListener(new TvGridView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(int arg1,int arg2) {
				if(Config.zongPage>page){
					page++;
					xutilsHttp(UrlClass.getSouSuoUrl(key, uid, page+""));
				}
				
			}
		});
		if (list != null) {
			if (adapter == null) {
				adapter = new ParentCourseAdapter(list,getActivity());
			}
			gridView.setAdapter(adapter);
		}
		// The dialog is dismissed only by a search response or error, so it is shown only while
		// the first page has not arrived yet.
		if (list == null) {
			dialog.show();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	
	private void xutilsHttp(String url){
		 OkHttpUtils
		 .get(url)
		 .execute(new StringCallback() {
			
			@Override
			public void onError(boolean arg0, Call arg1, Response arg2, Exception arg3) {
				super.onError(arg0, arg1, arg2, arg3);
				Toast.makeText(getActivity(), "无网络服务", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
			
			@Override
			public void onResponse(boolean b, String s, Request request, Response response) {
				String oj = s;
				sousou_list = ParentHttp.GetSouSuo(oj);
				// The first page sets the list and adapter, and later pages append. Clicks index
				// into list, which holds all loaded pages.
				if (list == null) {
					list = sousou_list;
				} else {
					list.addAll(sousou_list);
				}
				if (gridView == null || getActivity() == null) {
					return;
				}
				if (adapter == null) {
					adapter = new ParentCourseAdapter(list,getActivity());
					gridView.setAdapter(adapter);
				}
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}
		});
		
		
	}
}
