/*
 * Loads the item data for this screen and sets up a ViewPager of Frg_chongzhi pages. On creation
 * it sets this screen's flag in ChangLiang and clears the other three, shows a progress dialog and
 * sends a GET request. On success the parsed items go into the static list, one page fragment is
 * built for each of ChangLiang.zongPage pages, and the adapter is set. The first page to build its
 * view takes that list, so it needs no request of its own.
 */
package com.telrono.ott.tgly.feagment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

public class FragBaoDian extends Fragment {
	private List<Fragment> frg_list=new ArrayList<Fragment>();
	/**
	 * Shared with Frg_chongzhi, which takes it and sets it back to null; null means no fetched
	 * data is waiting.
	 */
	public static List<ParentBookChildBean> list;
	private ViewPager viewPager;
	private ProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root_view=null;
		if(root_view==null){
			ChangLiang.isShowBd=true;
			ChangLiang.isShowCz=false;
			ChangLiang.isShowLb=false;
			ChangLiang.isShowLs=false;
			xutilHttp("http://www.tvapp.example/index.php/Client/getCareList/uid/2/p/1");
			root_view=inflater.inflate(R.layout.frag_baodian, null);
			dialog=new ProgressDialog(getActivity());
			dialog.setMessage("玩命加载中……");
			dialog.show();
			viewPager=(ViewPager)root_view.findViewById(R.id.baodian_pager);

		}
		// A view that still has a parent cannot be added to another container, so it is detached
		// first.
		ViewGroup p=(ViewGroup)root_view.getParent();
		if(p!=null){
			p.removeView(root_view);
		}
		return root_view;
	}
	
	
	@Override
	public void onDestroyView(){
		// Once this is cleared, a page built later requests its own data instead of taking this
		// response.
		list=null;
		if(dialog!=null){
			dialog.dismiss();
		}
		super.onDestroyView();
	}
	
	
	/***
	 * 网络加载
	 */
	private void xutilHttp(String url){
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				list=MyJson.getBaoDian(json);
				
				// Pages are numbered from 1, so with zongPage 3 the pager gets pages 1, 2 and 3.
				// Clearing first stops a repeated response from adding duplicate pages.
				frg_list.clear();
				for (int i=0;i<ChangLiang.zongPage;i++) {
					Frg_chongzhi frg=new Frg_chongzhi(i+1);	
					frg_list.add(frg);
				}
				// The pager has no pages until this runs, because getCount returns the size of
				// frg_list.
				viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
				dialog.dismiss();
				
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "无网络服务",0).show();
				}
				dialog.dismiss();

			}
		});

	}
	
	
	
	/**
	 * ViewPager适配器
	 */
	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return frg_list.get(position);
		}

		@Override
		public int getCount() {
			return frg_list.size();
		}

	}
	
	
	

}
