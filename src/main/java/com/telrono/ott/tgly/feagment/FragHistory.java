/*
 * Shows a history screen with four tab buttons. Selecting a button swaps the matching one of four
 * child fragments into the lishi_re container. onCreate builds the four child fragments once.
 * onCreateView inflates the layout, wires the buttons, highlights today and shows frag_today. A
 * click on a button, or focus moving onto it, repeats the same highlight-and-replace step for that
 * button. The buttons are static fields, so every instance shares them and onDestroyView clears
 * them; onDetach then resets the support Fragment's child fragment manager by reflection.
 */
package com.telrono.ott.tgly.feagment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrono.ott.tgly.R;

import java.lang.reflect.Field;

public class FragHistory extends Fragment implements View.OnFocusChangeListener {
	/**
	 * Static, so the view of whichever instance built last overwrites them; the handlers read them
	 * through these fields, and they are null between onDestroyView and the next onCreateView.
	 */
	public static Button today, yesterday, week, month;
	/**
	 * Set in onCreateView from getChildFragmentManager; the click and focus handlers read it when
	 * they fire, so they rely on the view having been built first.
	 */
	private FragmentManager fm;
	private Frag_ToDay frag_today;
	private Frag_YestDay frag_yesday;// 昨天
	private FrgWeek frag_week;
	private Frag_Mounth frag_Mounth;
	private RelativeLayout relativeLayout;

	/**
	 * Clears the private child fragment manager of the support Fragment after
	 * detaching.
	 */
	public void onDetach() {

		super.onDetach();

		try {

			// The field is looked up on Fragment.class by its exact private name; if it does not
			// exist, NoSuchFieldException is rethrown unchecked and detaching fails with it.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");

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
		// The four child fragments are created once per FragHistory instance and reused by every
		// replace, so switching tabs puts the same objects back rather than new ones.
		frag_today = new Frag_ToDay();
		frag_yesday = new Frag_YestDay();
		frag_week = new FrgWeek();
		frag_Mounth = new Frag_Mounth();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		today = null;
		week = null;
		month = null;
		yesterday = null;
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = null;
		if (views == null) {
			// Inflated with a null root, so the container's layout params are not applied; the
			// getParent check below detaches the view if it already has a parent.
			views = inflater.inflate(R.layout.frg_haizixinxi, null);
			relativeLayout = (RelativeLayout) views.findViewById(R.id.lishi_re);
			today = (Button) views.findViewById(R.id.lishi_jintian);
			yesterday = (Button) views.findViewById(R.id.lishi_zuotian);
			week = (Button) views.findViewById(R.id.lishi_yizhou);
			month = (Button) views.findViewById(R.id.lishi_yigeyue);
			moOnclick();
			// Focus changes go to onFocusChange, so moving focus onto a button selects its tab
			// without a click.
			today.setOnFocusChangeListener(this);
			yesterday.setOnFocusChangeListener(this);
			week.setOnFocusChangeListener(this);
			month.setOnFocusChangeListener(this);
			// Initial state matches the today click handler: lishi_xuanzhong background and
			// 0xffffff00 text, which is opaque yellow in ARGB.
			today.setBackgroundResource(R.drawable.lishi_xuanzhong);
			today.setTextColor(0xffffff00);

			fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.lishi_re, frag_today);
			// commitAllowingStateLoss lets the replace run even after the host has saved its
			// state, at the cost that the change may not be restored.
			ft.commitAllowingStateLoss();
		}
		ViewGroup parent = (ViewGroup) views.getParent();
		if (parent != null) {
			parent.removeView(views);
		}
		return views;
	}

	/**
	 * Each listener clears the other three backgrounds and sets its own to lishi_xuanzhong. It
	 * turns its own text yellow and the others Color.rgb(51, 163, 220). Then it replaces the
	 * lishi_re content with the matching child fragment. It is called before fm is assigned, which
	 * works because fm is only read when a click happens.
	 */
	public void moOnclick() {

		today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				today.setBackgroundResource(R.drawable.lishi_xuanzhong);
				week.setBackgroundResource(0);
				month.setBackgroundResource(0);
				yesterday.setBackgroundResource(0);

				today.setTextColor(0xffffff00);
				yesterday.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));

				fm.beginTransaction().replace(R.id.lishi_re, frag_today)
						.commitAllowingStateLoss();

			}
		});

		yesterday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				today.setBackgroundResource(0);
				yesterday.setBackgroundResource(R.drawable.lishi_xuanzhong);
				week.setBackgroundResource(0);
				month.setBackgroundResource(0);

				yesterday.setTextColor(0xffffff00);
				week.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));
				today.setTextColor(Color.rgb(51, 163, 220));

				fm.beginTransaction().replace(R.id.lishi_re, frag_yesday)
						.commitAllowingStateLoss();

			}
		});
		week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				today.setBackgroundResource(0);
				week.setBackgroundResource(R.drawable.lishi_xuanzhong);
				month.setBackgroundResource(0);
				yesterday.setBackgroundResource(0);

				yesterday.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(0xffffff00);
				today.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));

				fm.beginTransaction().replace(R.id.lishi_re, frag_week)
						.commitAllowingStateLoss();

			}
		});
		month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				today.setBackgroundResource(0);
				week.setBackgroundResource(0);
				month.setBackgroundResource(R.drawable.lishi_xuanzhong);
				yesterday.setBackgroundResource(0);

				yesterday.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(0xffffff00);
				today.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(Color.rgb(51, 163, 220));
				fm.beginTransaction().replace(R.id.lishi_re, frag_Mounth)
						.commitAllowingStateLoss();

			}
		});

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus acts; losing focus changes nothing, so the last focused tab stays
		// highlighted.
		if (hasFocus) {
			// Ids map to today, yesterday, week and month in the same order as the click handlers,
			// and each case repeats that handler's body; any other id does nothing.
			switch (v.getId()) {
			case R.id.lishi_jintian:
				today.setBackgroundResource(R.drawable.lishi_xuanzhong);
				week.setBackgroundResource(0);
				month.setBackgroundResource(0);
				yesterday.setBackgroundResource(0);

				today.setTextColor(0xffffff00);
				yesterday.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));

				fm.beginTransaction().replace(R.id.lishi_re, frag_today).commitAllowingStateLoss();
				break;
			case R.id.lishi_zuotian:

				today.setBackgroundResource(0);
				yesterday.setBackgroundResource(R.drawable.lishi_xuanzhong);
				week.setBackgroundResource(0);
				month.setBackgroundResource(0);

				yesterday.setTextColor(0xffffff00);
				week.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));
				today.setTextColor(Color.rgb(51, 163, 220));

				fm.beginTransaction().replace(R.id.lishi_re, frag_yesday).commitAllowingStateLoss();
				break;
			case R.id.lishi_yizhou:

				today.setBackgroundResource(0);
				week.setBackgroundResource(R.drawable.lishi_xuanzhong);
				month.setBackgroundResource(0);
				yesterday.setBackgroundResource(0);

				yesterday.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(0xffffff00);
				today.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(Color.rgb(51, 163, 220));
				fm.beginTransaction().replace(R.id.lishi_re, frag_week).commitAllowingStateLoss();
				break;
			case R.id.lishi_yigeyue:

				today.setBackgroundResource(0);
				week.setBackgroundResource(0);
				month.setBackgroundResource(R.drawable.lishi_xuanzhong);
				yesterday.setBackgroundResource(0);

				yesterday.setTextColor(Color.rgb(51, 163, 220));
				month.setTextColor(0xffffff00);
				today.setTextColor(Color.rgb(51, 163, 220));
				week.setTextColor(Color.rgb(51, 163, 220));
				fm.beginTransaction().replace(R.id.lishi_re, frag_Mounth).commitAllowingStateLoss();
				break;
			default:
				break;
			}
		}
	}
}
