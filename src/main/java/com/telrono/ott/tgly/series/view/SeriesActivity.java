/*
 * Shows a series detail screen with its title, picture and description taken from the launching
 * intent, above a vertical pager that holds one SeriesFragment per page, numbered from 1. total
 * begins at 1 and changes only through notifyDataSetChanged, which a fragment calls with the page
 * count from its first non-empty load. page is moved only by the up and down buttons.
 * pageButtonSelector, called by fragments after each load, decides which of those buttons can take
 * focus. Fragments read cid and the shared BorderView from this activity.
 */
package com.telrono.ott.tgly.series.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.series.interfaces.ISeriesActivity;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;
import com.umeng.analytics.MobclickAgent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.evilbinary.tv.widget.BorderView;

public class SeriesActivity extends BaseOlineActivity implements ISeriesActivity, View.OnClickListener {
	private int cost;
	private Context context;
	private ImageView pic_series;
	private TextView title_series;
	private TextView info_series;
	private Button btn_series_top;
	private Button btn_series_down;
	private VerticalViewPager series_viewpager;
	private MyViewpagerAdapter viewpagerAdapter;
	/**
	 * Page count reported to the pager by getCount; starting at 1 lets the pager create the first
	 * page before any count is known.
	 */
	private int total = 1;
	/**
	 * 1-based page reached with the up/down buttons; the pager item index is always page - 1.
	 */
	private int page = 1;
	private BorderView borderView;
	private int cid;
	private ImageView cost_series;
	private ImageView episode_im;
	private Button bt_order_series;
	private int tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_series);
		context = this;
		init();
	}

	private void init() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String pic = intent.getStringExtra("pic");
		String info = intent.getStringExtra("info");
		cost = intent.getIntExtra("cost", 0);
		cid = intent.getIntExtra("cid", 0);

		pic_series = (ImageView) findViewById(R.id.pic_series);

		GlideImgManager.glideLoader(context, pic, pic_series, 25);
		title_series = (TextView) findViewById(R.id.title_series);
		title_series.setText(title);
		info_series = (TextView) findViewById(R.id.info_series);
		info_series.setText(info);

		cost_series = (ImageView) findViewById(R.id.cost_series);

		btn_series_top = (Button) findViewById(R.id.btn_series_top);
		btn_series_top.setOnClickListener(this);

		btn_series_down = (Button) findViewById(R.id.btn_series_down);
		btn_series_down.setOnClickListener(this);

		series_viewpager = (VerticalViewPager) findViewById(R.id.series_viewpager);

		// The adapter exists before any fragment is created, so notifyDataSetChanged below can
		// update the count.
		viewpagerAdapter = new MyViewpagerAdapter(getSupportFragmentManager());
		series_viewpager.setAdapter(viewpagerAdapter);
		// The cost badge is VISIBLE only when Config.isFree is false and Config.VIP equals "0";
		// otherwise it is INVISIBLE, which keeps its layout space.
		if (!Config.isFree && Config.VIP.equals("0")) {
			cost_series.setVisibility(View.VISIBLE);
		} else {
			cost_series.setVisibility(View.INVISIBLE);
		}

		bt_order_series = (Button) findViewById(R.id.bt_order_series);
		bt_order_series.setOnClickListener(this);

		// Built once here but attached to a grid only by each fragment's setData, through
		// getBorderView.
		borderView = new BorderView(this);
		borderView.setBackgroundResource(R.drawable.frame);
		int px10 = (int) context.getResources().getDimension(R.dimen.px10);
		int px30 = (int) context.getResources().getDimension(R.dimen.px30);
		borderView.setPadding(-45, -px10, px30, px30);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls, paired between onResume and onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * FragmentStatePagerAdapter may destroy pages that are off screen and recreate them through
	 * getItem, so each page must rebuild itself from its arguments.
	 */
	class MyViewpagerAdapter extends FragmentStatePagerAdapter {
		public MyViewpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Maps a 0-based pager position to a 1-based page, e.g. position 2 gives the fragment
			// for page 3.
			return SeriesFragment.getClassifyFragment(position + 1);
		}

		@Override
		public int getCount() {
			return total;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_order_series:
			// Opens the payment screen with no extras.
			Intent intent = new Intent(context, PayActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_series_top:
			// Worked example with total 3: from page 2, down sets page 3 and shows item 2. A
			// second down does nothing, because 3 < 3 is false. Up at page 1 also does nothing.
			if (page > 1) {
				page--;
				series_viewpager.setCurrentItem(page - 1);
			}
			break;
		case R.id.btn_series_down:
			if (page < total) {
				page++;
				series_viewpager.setCurrentItem(page - 1);
			}
			break;
		}
	}

	@Override
	public void notifyDataSetChanged(int total) {
		// If the adapter is not yet built, the count is ignored and total keeps its old value.
		if (viewpagerAdapter != null) {
			this.total = total;
			// Makes the pager call getCount again, so it picks up the new total.
			viewpagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCid() {
		return cid;
	}

	@Override
	public BorderView getBorderView() {
		return borderView;
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public void pageButtonSelector(int page) {
		// On the first page, focus moves to the down button and the up button becomes unfocusable
		// and shows a static image. This case is checked first, so it also applies when total is
		// 1.
		if (page == 1) {
			btn_series_down.setFocusable(true);
			btn_series_down.requestFocusFromTouch();
			btn_series_down.requestFocus();

			btn_series_top.setBackgroundResource(R.mipmap.top1_img);
			btn_series_top.setFocusable(false);
			btn_series_down.setBackgroundResource(R.drawable.manye_btn_down_selector);
		} else if (page >= total) {
			btn_series_top.setFocusable(true);
			btn_series_top.requestFocusFromTouch();
			btn_series_top.requestFocus();

			btn_series_down.setFocusable(false);

			btn_series_top.setBackgroundResource(R.drawable.manye_btn_top_selector);
			btn_series_down.setBackgroundResource(R.mipmap.down1_img);

		} else {
			btn_series_top.setFocusable(true);
			btn_series_down.setFocusable(true);
			btn_series_down.setBackgroundResource(R.drawable.manye_btn_down_selector);
			btn_series_top.setBackgroundResource(R.drawable.manye_btn_top_selector);
		}

	}
}
