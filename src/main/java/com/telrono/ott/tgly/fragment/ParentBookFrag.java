/*
 * Hosts three child fragments, one per tab, created by
 * ParentBookChildOneFrag.getNewFragment(0..2), and shows one at a time in the book_frag_child_vp
 * container. The root view is inflated only once and then reused, so initView and the fragment
 * list are built on first creation only. Selecting a RoundTextView inside the
 * TvRelativeLayoutAsGroup calls setSelector. setSelector stores the index in the static position
 * field, replaces the shown child fragment and recolours the three tabs: the chosen tab is white
 * on purple, the others dark grey on light grey.
 */
package com.telrono.ott.tgly.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvRelativeLayoutAsGroup;

import java.util.ArrayList;

public class ParentBookFrag extends Fragment {
	/**
	 * Holds tabs 0, 1 and 2 in order. setSelector and MyAdapter index it directly, so an index
	 * outside 0..2 makes ArrayList.get throw.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private RoundTextView book_frag_child_tv0,book_frag_child_tv1,book_frag_child_tv2;
	private TvRelativeLayoutAsGroup book_frag_child_rl;
	private LinearLayout book_frag_child_vp;
	private View root_view;
	private FragmentManager fm;
	/**
	 * Static, so it is shared by every instance and still holds the last selected index after this
	 * fragment goes away.
	 */
	public static int position;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(root_view==null){
			root_view = inflater.inflate(R.layout.parent_book_frag,null);
			initView();
			
		}
		// On later onCreateView calls the cached view may still be attached to its old container.
		// Detaching it avoids the exception a view with a parent raises when it is added again.
		ViewGroup p = (ViewGroup) root_view.getParent();
		if(p!=null){
			p.removeView(root_view);
		}
		return root_view;
	}

	private void initView() {
		book_frag_child_vp = (LinearLayout) root_view.findViewById(R.id.book_frag_child_vp);
		book_frag_child_tv0 = (RoundTextView) root_view.findViewById(R.id.book_frag_child_tv0);
		book_frag_child_tv1 = (RoundTextView) root_view.findViewById(R.id.book_frag_child_tv1);
		book_frag_child_tv2 = (RoundTextView) root_view.findViewById(R.id.book_frag_child_tv2);
		book_frag_child_rl = (TvRelativeLayoutAsGroup) root_view.findViewById(R.id.book_frag_child_rl);
		book_frag_child_tv0.setFocusable(true);
		book_frag_child_tv0.requestFocus();
		fragments.add(new ParentBookChildOneFrag().getNewFragment(0));
		fragments.add(new ParentBookChildOneFrag().getNewFragment(1));
		fragments.add(new ParentBookChildOneFrag().getNewFragment(2));
		
		// The child manager ties the tab fragments to this fragment's lifecycle. fm must be set
		// here, before setSelector runs.
		fm = getChildFragmentManager();
		// The first child is added only when it is not already added. setSelector(0) below then
		// replaces the container's content with that same fragment.
		if(!fragments.get(0).isAdded()){
			fm.beginTransaction().add(R.id.book_frag_child_vp, fragments.get(0)).commitAllowingStateLoss();
		}
		
		setSelector(0);
		setControl();
	}

	private void setControl() {
		book_frag_child_rl.setOnChildSelectListener(new TvRelativeLayoutAsGroup.OnChildSelectListener() {

			@Override
			public void onChildSelect(View child) {
				// Ids that match none of the three tabs are ignored, so the current selection
				// stays.
				switch (child.getId()) {
				case R.id.book_frag_child_tv0:
					setSelector(0);
					break;
				case R.id.book_frag_child_tv1:
					setSelector(1);
					break;
				case R.id.book_frag_child_tv2:
					setSelector(2);
					break;
				}
			}
		});
	}
	
	public void setSelector(int i){
		position=i;
		fm.beginTransaction().replace(R.id.book_frag_child_vp, fragments.get(i)).commitAllowingStateLoss();
		switch (i) {
			case 0:
				book_frag_child_tv0.setTextColor(Color.rgb(255,255,255));
				book_frag_child_tv1.setTextColor(Color.rgb(60,60,60));
				book_frag_child_tv2.setTextColor(Color.rgb(60,60,60));
				
				book_frag_child_tv0.setBG(Color.rgb(181,75,227));
				book_frag_child_tv1.setBG(Color.rgb(229,230,231));
				book_frag_child_tv2.setBG(Color.rgb(229,230,231));
				
				
				break;
			case 1:
				book_frag_child_tv1.setTextColor(Color.rgb(255,255,255));
				book_frag_child_tv0.setTextColor(Color.rgb(60,60,60));
				book_frag_child_tv2.setTextColor(Color.rgb(60,60,60));
				
				book_frag_child_tv1.setBG(Color.rgb(181,75,227));
				book_frag_child_tv0.setBG(Color.rgb(229,230,231));
				book_frag_child_tv2.setBG(Color.rgb(229,230,231));
				break;
			case 2:
				book_frag_child_tv2.setTextColor(Color.rgb(255,255,255));
				book_frag_child_tv1.setTextColor(Color.rgb(60,60,60));
				book_frag_child_tv0.setTextColor(Color.rgb(60,60,60));
				
				book_frag_child_tv2.setBG(Color.rgb(181,75,227));
				book_frag_child_tv1.setBG(Color.rgb(229,230,231));
				book_frag_child_tv0.setBG(Color.rgb(229,230,231));
				break;
		}
	}
	
	/**
	 * Pager adapter over the same list: getItem(n) returns fragments.get(n), and the count is the
	 * list size, which is 3 after initView.
	 */
	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
