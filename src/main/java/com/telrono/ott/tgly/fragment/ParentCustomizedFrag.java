/*
 * Shows a TvGridView of ParentCustomizedBean items for whichever of three RadioButton tabs is
 * checked. Data comes from ParentHttp.setParentCustomizedHttp, called with Config.UID and this
 * fragment. setData receives a map keyed by the tab index as a string ("0", "1", "2"). Focusing a
 * tab checks it, and onCheckedChanged then sets index and redraws from the cached map without a
 * new request. When the grid reports its children, onItemInited links the tabs and the first grid
 * items for D-pad movement and restores any focus position set through setTabFouc.
 */
package com.telrono.ott.tgly.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.adapter.ParentCustomAdapter;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.classlogic.ParentCustomizedLogic;
import com.telrono.ott.tgly.utils.ParentHttp;
import com.telrono.ott.tgly.view.KeyDownRelativeLayout;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ParentCustomizedFrag extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	private RadioGroup tab_custom_rg;
	private RadioButton tab_custom_tomorrow,tab_custom_after_tomorrow,tab_custom_big_after_tomorrow;
	private TvGridView parent_customized_gridview;
	
	private ParentActivity activity;
	private View root_view;
	/**
	 * Holds 0..2, set in onCheckedChanged; its string form is the key into custom_map.
	 */
	public int index;//Tab选中标记
	public ArrayList<ParentCustomizedBean> beans = new ArrayList<>();
	private ParentCustomAdapter adapter;
	public HashMap<String, ArrayList<ParentCustomizedBean>> custom_map;
	/**
	 * Grid child to refocus after the next item init, where -1 means none. setTabFouc sets it, and
	 * any tab focus change resets it to -1.
	 */
	private int focuIndex = -1;
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reads the hint before super updates it, so the block runs whenever the previous hint was
		// false. activity stays null until onCreateView has run, which keeps the view fields from
		// being used before they exist.
		if(!this.getUserVisibleHint()){
			if(activity!=null){
				tab_custom_tomorrow.requestFocus();
				ParentHttp.setParentCustomizedHttp(Config.UID+"",ParentCustomizedFrag.this);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(root_view==null){
			activity = (ParentActivity) getActivity();
			root_view = inflater.inflate(R.layout.parent_customized_frag, null);
			initView();
		}
		ViewGroup p = (ViewGroup) root_view.getParent();
		if(p!=null){
			p.removeView(root_view);
		}
		// This check runs on every onCreateView, not only on the first inflate, so each time flag
		// is 1 the first tab is refocused and the data is requested again.
		if(activity.flag==1){
			tab_custom_tomorrow.requestFocus();
			ParentHttp.setParentCustomizedHttp(Config.UID+"",ParentCustomizedFrag.this);
		}
		return root_view;
	}

	private void initView() {
		parent_customized_gridview = (TvGridView) root_view.findViewById(R.id.parent_customized_gridview);
		ParentCustomizedLogic.itemSelect(parent_customized_gridview);//GridView的焦点选中事件
		parent_customized_gridview.setOnItemInitedListener(new TvGridView.OnItemInited() {
			
			@Override
			public void onItemInited(int flag,ArrayList<View> childViews) {
				// The catch-all means an empty childViews, or a beans list shorter than
				// childViews, ends this setup silently partway through.
				try {
					int id = childViews.get(0).getId();
					tab_custom_big_after_tomorrow.setNextFocusDownId(id);
					tab_custom_after_tomorrow.setNextFocusDownId(id);
					tab_custom_tomorrow.setNextFocusDownId(id);
					// The bean at the last child's position is checked. If its vid is "-1", that
					// child's KeyDownRelativeLayout flag is set false.
					if("-1".equals(beans.get(childViews.size()-1).getVid())){
						KeyDownRelativeLayout k = (KeyDownRelativeLayout) childViews.get(childViews.size()-1);
						k.setFlag(false);
					}
					if(focuIndex>=0){
						View view = childViews.get(focuIndex);
						view.requestFocus();
						// Only indexes above 7 call setScrollRange(1): focuIndex 5 does not, 8
						// does.
						if(focuIndex>7){
							parent_customized_gridview.setScrollRange(1);
							
						}
					}
					// The break comes after child i is handled, so for i = 3 it stops the loop.
					// Children 0 to 3, four items, get their up-focus pointed at the checked tab.
					for (int i = 0; i < childViews.size(); i++) {
						View v = childViews.get(i);
						switch (index) {
							case 0:
								v.setNextFocusUpId(tab_custom_tomorrow.getId());
								break;
							case 1:
								v.setNextFocusUpId(tab_custom_after_tomorrow.getId());
								break;
							case 2:
								v.setNextFocusUpId(tab_custom_big_after_tomorrow.getId());
								break;
						}
						if (i >= 3) {
							break;
						}
					}
				} catch (Exception e) {}
			}
		});
		
		tab_custom_rg = (RadioGroup) root_view.findViewById(R.id.tab_custom_rg);
		// The group listener is registered before the buttons get focus listeners, so the
		// setChecked call made on focus always reaches onCheckedChanged.
		tab_custom_rg.setOnCheckedChangeListener(this);
		tab_custom_big_after_tomorrow = (RadioButton) root_view.findViewById(R.id.tab_custom_big_after_tomorrow);
		tab_custom_big_after_tomorrow.setOnFocusChangeListener(this);
		tab_custom_after_tomorrow = (RadioButton) root_view.findViewById(R.id.tab_custom_after_tomorrow);
		tab_custom_after_tomorrow.setOnFocusChangeListener(this);
		tab_custom_tomorrow = (RadioButton) root_view.findViewById(R.id.tab_custom_tomorrow);
		tab_custom_tomorrow.setOnFocusChangeListener(this);
		
		adaptationTabView();
	}
	
	/**设置界面数据*/
	public void setData(boolean isUpdata,HashMap<String, ArrayList<ParentCustomizedBean>> custom_map){
		// Fetches the current tab's list by its string key. If the key is missing, the result is
		// null and addAll throws, so custom_map needs an entry for index.
		ArrayList<ParentCustomizedBean> customizedBeans = custom_map.get(index+"");
		this.beans.clear();
		this.beans.addAll(customizedBeans);
		this.custom_map = custom_map;
		if(beans!=null){
			// The adapter wraps this.beans, which is cleared and refilled in place. It is
			// therefore created once, and later calls only notify it.
			if(adapter==null){
				adapter = new ParentCustomAdapter(beans, activity);
				parent_customized_gridview.setAdapter(adapter);
			}
			// Tab switches and updataBeans pass false and take the invalidate path.
			if(!isUpdata){
				adapter.notifyInvalidated();
			}else{
				adapter.notifyDataSetChanged();
			}
			// Click handling is bound again to the current list on every call.
			ParentCustomizedLogic.itemOnClick(customizedBeans,parent_customized_gridview,this);
		}
		Log.i("", "");
	}
	
	/**更新当前Tab的列表*/
	public void updataBeans(ArrayList<ParentCustomizedBean> beans){
		if(custom_map!=null){
			// Replaces the current tab's entry in the shared map and redraws. Nothing happens
			// until setData has stored a map.
			custom_map.put(index+"", beans);
			setData(false, custom_map);
		}
		
	}
	
	/**设置列表要获取焦点的位置*/
	public void setTabFouc(int focuIndex){
		this.focuIndex = focuIndex;
	}
	
	/**Tab分辨率适配*/
	private void adaptationTabView(){
		Drawable tab_custom_tomorrow_dra = activity.getResources().getDrawable(R.drawable.parent_rb_bottom_selector);
		// Integer arithmetic left to right, so Config.widthPixel must be non-zero. For example, a
		// minimum width of 100 at widthPixel 1920 gives 100*3/5=60, then 60*1280=76800, then
		// /1920=40.
		tab_custom_tomorrow_dra.setBounds(0, 0, tab_custom_tomorrow_dra.getMinimumWidth()*3/5*1280/Config.widthPixel, tab_custom_tomorrow_dra.getMinimumHeight()*3/5*1280/Config.widthPixel);
		tab_custom_tomorrow.setCompoundDrawables(null, null, null, tab_custom_tomorrow_dra);
		
		Drawable tab_custom_after_tomorrow_dra = activity.getResources().getDrawable(R.drawable.parent_rb_bottom_selector);
		tab_custom_after_tomorrow_dra.setBounds(0, 0, tab_custom_after_tomorrow_dra.getMinimumWidth()*3/5*1280/Config.widthPixel, tab_custom_after_tomorrow_dra.getMinimumHeight()*3/5*1280/Config.widthPixel);
		tab_custom_after_tomorrow.setCompoundDrawables(null, null, null, tab_custom_after_tomorrow_dra);

		Drawable tab_custom_big_after_tomorrow_dra = activity.getResources().getDrawable(R.drawable.parent_rb_bottom_selector);
		// The third tab uses 3/4 instead of 3/5. With the same numbers it gives 100*3/4=75, then
		// 75*1280/1920=50.
		tab_custom_big_after_tomorrow_dra.setBounds(0, 0, tab_custom_big_after_tomorrow_dra.getMinimumWidth()*3/4*1280/Config.widthPixel, tab_custom_big_after_tomorrow_dra.getMinimumHeight()*3/4*1280/Config.widthPixel);
		tab_custom_big_after_tomorrow.setCompoundDrawables(null, null, null, tab_custom_big_after_tomorrow_dra);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.tab_custom_tomorrow:
				index=0;
				tab_custom_tomorrow.setTextColor(Color.WHITE);
				tab_custom_after_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				tab_custom_big_after_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				break;
			case R.id.tab_custom_after_tomorrow:
				index=1;
				tab_custom_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				tab_custom_after_tomorrow.setTextColor(Color.WHITE);
				tab_custom_big_after_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				break;
			case R.id.tab_custom_big_after_tomorrow:
				index=2;
				tab_custom_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				tab_custom_after_tomorrow.setTextColor(Color.rgb(60, 60, 60));
				tab_custom_big_after_tomorrow.setTextColor(Color.WHITE);
				break;
		}
		// Before the first setData, a tab change only updates index and the text colours.
		if(custom_map!=null){
			setData(false,custom_map);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focuIndex=-1;
		if(hasFocus){
			// Also clears the grid's stored focus index, so the grid forgets its last focused item
			// once a tab is reached.
			parent_customized_gridview.setTag(R.string.tvgridview_fouc_index,-1);
			RadioButton rb = (RadioButton) v;
			// Checking the focused tab means moving across tabs with the D-pad switches the list.
			// The tab then grows from 1.0 to 1.1 scale over 500 ms.
			rb.setChecked(true);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(rb, "scaleX", 1.0f,1.1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(rb, "scaleY", 1.0f,1.1f);
			
			final AnimatorSet animatorSet = new AnimatorSet(); 
			animatorSet.playTogether(scaleX, scaleY);
			animatorSet.setDuration(500).start(); 
		}else{
			
			// Losing focus animates back from 1.1 to 1.0 over the same 500 ms.
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.0f);
			
			final AnimatorSet animatorSet = new AnimatorSet(); 
			animatorSet.playTogether(scaleX, scaleY);
			animatorSet.setDuration(500).start(); 
		}
	}
	
	@Override
	public void onDestroyView() {
		tab_custom_tomorrow.clearAnimation();
		tab_custom_after_tomorrow.clearAnimation();
		tab_custom_big_after_tomorrow.clearAnimation();
		super.onDestroyView();
	}
	

}
