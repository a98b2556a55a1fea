/*
 * Shows a history screen whose four tab views (today, yesterday, week, month) each swap a
 * different child fragment into one container when they gain focus. onCreate builds the four child
 * fragments once per instance. onCreateView inflates the layout, registers this class as every
 * tab's focus listener and adds the today fragment. onFocusChange then highlights the focused tab,
 * resets the other three and replaces the container content with that tab's fragment. Because the
 * child fragments outlive the view, the same instances are reused each time the view is rebuilt.
 */
package com.telrono.ott.tgly.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.view.RoundTextView;

import java.lang.reflect.Field;

public class ParentHistoryFrag extends Fragment implements View.OnFocusChangeListener {
	private RelativeLayout relativeLayout;
	
	private RoundTextView today,month,yesterday,week;
	
	private FragmentManager fm;
	
	/**
	 * Child fragments are held across view rebuilds; only the tab views are dropped in
	 * onDestroyView.
	 */
	private Frag_YestDay frag_yesday;
	private Frag_ToDay frag_today;
	private FrgWeek frag_week;
	private Frag_Mounth frag_Mounth;
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls the support Fragment's private child-manager field after detach, so a later
			// getChildFragmentManager call builds a new manager instead of reusing the detached
			// one.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			// Built here rather than in onCreateView, so switching tabs or recreating the view
			// reuses the same four instances.
			frag_today=new Frag_ToDay();
			frag_yesday=new Frag_YestDay();
			frag_week=new FrgWeek();
			frag_Mounth =new Frag_Mounth();
			super.onCreate(savedInstanceState);
		}
	
	@Override
	public void onDestroyView() {
		// Releases the tab views of the destroyed hierarchy; onCreateView looks them up again from
		// the new layout.
		today=null;
		week=null;
		month=null;
		yesterday=null;
		super.onDestroyView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View 	view=null;
		if (view==null) {
			view=inflater.inflate(R.layout.parent_history_fragment, null);
			relativeLayout=(RelativeLayout) view.findViewById(R.id.lishi_re);
			today=(RoundTextView) view.findViewById(R.id.lishi_jintian);
			yesterday=(RoundTextView) view.findViewById(R.id.lishi_zuotian);
			week=(RoundTextView) view.findViewById(R.id.lishi_yizhou);
			month=(RoundTextView) view.findViewById(R.id.lishi_yigeyue);
			today.setOnFocusChangeListener(this);
			yesterday.setOnFocusChangeListener(this);
			week.setOnFocusChangeListener(this);
			month.setOnFocusChangeListener(this);
			
			// Stored for onFocusChange, which can only fire after the listeners above are set, so
			// fm is never null there.
			fm=getChildFragmentManager();
			// The isAdded guard keeps the same today instance from being added a second time when
			// the view is recreated while it is still attached.
			if (!frag_today.isAdded()) {
				fm.beginTransaction().add(R.id.lishi_re, frag_today).commitAllowingStateLoss();
			}
		}
		
		// A view can have only one parent, so it is detached from any previous container before
		// being returned.
		ViewGroup p=(ViewGroup) view.getParent();
        if (p!=null) {
        	p.removeView(view);
		}
		return view;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.lishi_jintian:
			// Only gaining focus acts; the tab losing focus needs no handling because the newly
			// focused tab's event repaints all four.
			if (hasFocus) {
				// The focused tab gets the highlight background with white text; the other three
				// get a white background with dark grey text.
				today.setBG(Color.rgb(38, 175, 198));
				yesterday.setBG(Color.rgb(255, 255, 255));
				week.setBG(Color.rgb(255, 255, 255));
				month.setBG(Color.rgb(255, 255, 255));
				today.setTextColor(Color.rgb(255, 255, 255));
				yesterday.setTextColor(Color.rgb(60, 60, 60));
				week.setTextColor(Color.rgb(60, 60, 60));
				month.setTextColor(Color.rgb(60, 60, 60));
				
				// replace removes whatever the container holds, for example the today fragment
				// added in onCreateView, before showing this one.
				fm.beginTransaction().replace(R.id.lishi_re, frag_today).commitAllowingStateLoss();
			}
			break;
		case R.id.lishi_zuotian:
			if (hasFocus) {
				today.setBG(Color.rgb(255, 255, 255));
				yesterday.setBG(Color.rgb(38, 175, 198));
				week.setBG(Color.rgb(255, 255, 255));
				month.setBG(Color.rgb(255, 255, 255));
				today.setTextColor(Color.rgb(60, 60, 60));
				yesterday.setTextColor(Color.rgb(255, 255, 255));
				week.setTextColor(Color.rgb(60, 60, 60));
				month.setTextColor(Color.rgb(60, 60, 60));
				
				fm.beginTransaction().replace(R.id.lishi_re, frag_yesday).commitAllowingStateLoss();
			}
			break;
		case R.id.lishi_yizhou:
			if (hasFocus) {
				today.setBG(Color.rgb(255, 255, 255));
				yesterday.setBG(Color.rgb(255, 255, 255));
				week.setBG(Color.rgb(38, 175, 198));
				month.setBG(Color.rgb(255, 255, 255));
				today.setTextColor(Color.rgb(60, 60, 60));
				yesterday.setTextColor(Color.rgb(60, 60, 60));
				week.setTextColor(Color.rgb(255, 255, 255));
				month.setTextColor(Color.rgb(60, 60, 60));
				
				fm.beginTransaction().replace(R.id.lishi_re, frag_week).commitAllowingStateLoss();
			}
			break;
		case R.id.lishi_yigeyue:
			if (hasFocus) {
				today.setBG(Color.rgb(255, 255, 255));
				yesterday.setBG(Color.rgb(255, 255, 255));
				week.setBG(Color.rgb(255, 255, 255));
				month.setBG(Color.rgb(38, 175, 198));
				today.setTextColor(Color.rgb(60, 60, 60));
				yesterday.setTextColor(Color.rgb(60, 60, 60));
				week.setTextColor(Color.rgb(60, 60, 60));
				month.setTextColor(Color.rgb(255, 255, 255));
				
				fm.beginTransaction().replace(R.id.lishi_re, frag_Mounth).commitAllowingStateLoss();
			}
			break;

		default:
			break;
		}
	}
}
