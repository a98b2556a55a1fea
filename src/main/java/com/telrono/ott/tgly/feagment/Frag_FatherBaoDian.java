/*
 * Shows a paged book in a ViewPager with left and right arrow buttons. onCreateView fires a GET,
 * shows the host's loading bar and wires the pager and arrows. When the reply arrives, the parsed
 * entries go into the static list, and one Frg_baodian per page, numbered from 1, is handed to the
 * pager through the child fragment manager. Arrow visibility follows the current page against
 * ChangLiang.zongPage: the left arrow is hidden on the first page and the right arrow on the last.
 * onDetach clears the child fragment manager by reflection.
 */
package com.telrono.ott.tgly.feagment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyJson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Frag_FatherBaoDian extends Fragment {

	private List<Fragment> frg_list = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private ILoadingBar bar;
	/**
	 * Read in onCreateView to set the initial arrow state.
	 */
	private int page;
	/**
	 * Position last reported by onPageScrolled, used as the base for arrow clicks.
	 */
	private int index;
	private ImageView im_left;
	private ImageView im_right;
	/**
	 * Static, so it outlives this fragment instance; it is replaced on each successful reply.
	 */
	public static List<ParentBookChildBean> list;

	@Override
	public void onDetach() {
		super.onDetach();

		// ******************通过反射清空子级的FragmentManager*******************
		try {
			// java.lang.reflect.Field | Field对象表示类或接口的单个字段的信息或对类或接口的单个字段的动态访问。
			Field mChildFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			// Clearing the support library's private field makes a later getChildFragmentManager
			// call build a new manager instead of reusing the one tied to the detached host. The
			// field is looked up by name at runtime, so a library without it throws here.
			mChildFragmentManager.setAccessible(true);
			mChildFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_view = null;
		// root_view is a fresh local, so this block runs on every onCreateView and each call
		// issues a new request.
		if (root_view == null) {
			xutilHttp("http://www.service.example/index.php/Client/getCareList/uid/2/p/1");
			root_view = inflater.inflate(R.layout.frag_father_baodian, null);
			// The host must be PatriarchActivity__jiazhang or this cast throws; the host also
			// serves as the loading bar.
			PatriarchActivity__jiazhang act = (PatriarchActivity__jiazhang) getActivity();
			bar = act;
			if (bar != null) {
				bar.progressbar(false);
			}
			viewPager = (ViewPager) root_view.findViewById(R.id.baodian_pager);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					
					// Example with zongPage 3: page 0 hides left, page 2 hides right (3 == 2 + 1),
					// and page 1 shows both. With only one page, page 0 takes the first branch and
					// still shows the right arrow.
					if(arg0 == 0){
						im_left.setVisibility(View.INVISIBLE);
						im_right.setVisibility(View.VISIBLE);
					}else if(ChangLiang.zongPage == arg0+1){
						im_left.setVisibility(View.VISIBLE);
						im_right.setVisibility(View.INVISIBLE);
					}else{
						im_left.setVisibility(View.VISIBLE);
						im_right.setVisibility(View.VISIBLE);
					}
					
					
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// Called repeatedly during a drag with the left-most visible position, so
					// index follows the scroll rather than the selected page.
					index = arg0;
					page = index;

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			
			//得到一对图片；
			im_left = (ImageView) root_view
					.findViewById(R.id.baodian_left);
			im_right = (ImageView) root_view
					.findViewById(R.id.baodian_right);
		
		}

		// 单击事件
		myOnclick();
		
		if(page == 0){
			im_left.setVisibility(View.INVISIBLE);
			im_right.setVisibility(View.VISIBLE);
		}else if(ChangLiang.zongPage == page+1){
			im_right.setVisibility(View.INVISIBLE);
		}else{
			im_left.setVisibility(View.VISIBLE);
			im_right.setVisibility(View.VISIBLE);
		}

		// 把得到的view的parent移除
		ViewGroup p = (ViewGroup) root_view.getParent();
		if (p != null) {
			p.removeView(root_view);
		}
		return root_view;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }
    
	private void myOnclick() {

		
		im_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ViewPager clamps an out-of-range item, but j below is the unclamped target, and
				// the arrows are set from it.
				viewPager.setCurrentItem(index - 1);
				int j = index-1;
				
				if(j == 0){
					im_left.setVisibility(View.INVISIBLE);
					im_right.setVisibility(View.VISIBLE);
				}else if(ChangLiang.zongPage == j+1){
					im_right.setVisibility(View.INVISIBLE);
				}else{
					im_left.setVisibility(View.VISIBLE);
					im_right.setVisibility(View.VISIBLE);
				}
			}
		});
		im_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(index + 1);
				int j = index+1;
				
				if(j == 0){
					im_left.setVisibility(View.INVISIBLE);
					im_right.setVisibility(View.VISIBLE);
				}else if(ChangLiang.zongPage == j+1){
					im_right.setVisibility(View.INVISIBLE);
				}else{
					im_left.setVisibility(View.VISIBLE);
					im_right.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	private void xutilHttp(String url) {

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String json = responseInfo.result;
				//把json中的数据封装javabean集合当中；
				list = MyJson.getBaoDian(json);
				// The tab may be gone by now (another tab, or the pay tab of ispay, replaced it).
				if (isAdded()) {
				// zongPage is read after getBaoDian has parsed the reply, and frg_list is appended
				// to, not cleared.
				for (int i = 0; i < ChangLiang.zongPage; i++) {
					frg_list.add(new Frg_baodian(i + 1, bar));
				}

				// 添加适配器
				viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
				}
				// The loading bar is hidden whether or not the pages were built.
				if (bar != null) {
					bar.progressbar(true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Context aContext = getActivity();
				if(aContext != null){
					Toast.makeText(aContext, "无网络服务", Toast.LENGTH_SHORT).show();
				}
				if(bar!=null){
					bar.progressbar(true);
				}
			}
		});

	}

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Hands out the prebuilt entries of frg_list, and getCount follows its size.
			return frg_list.get(arg0);
		}

		@Override
		public int getCount() {
			return frg_list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// FragmentStatePagerAdapter removes the fragment here and later calls getItem again
			// for this position. The entry is therefore first replaced with a new Frg_baodian of
			// the same page number, so getItem returns an instance that has never been added.
			frg_list.set(position, new Frg_baodian(position + 1, bar));
			super.destroyItem(container, position, object);
		}
	}

}
