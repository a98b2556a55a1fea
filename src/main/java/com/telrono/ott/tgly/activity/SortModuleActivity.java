/*
 * Shows one category module as a pager of SortModuleFragment pages over a background chosen by the
 * "module_id_key" extra. Left and right arrow images show whether more pages lie in each
 * direction. The pager starts with one page; setCount changes the count, refreshes the adapter and
 * recomputes the arrows, and onPageSelected recomputes them on each page change. Looping music and
 * Umeng page tracking follow onResume and onPause. onDestroy frees the bitmap and player and
 * cancels tagged network requests.
 */
package com.telrono.ott.tgly.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.fragment.SortModuleFragment;
import com.telrono.ott.tgly.view.BitmapImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SortModuleActivity extends FragmentActivity {

	private ViewPager sort_module_viewPager;
	private MyAdapter adapter;
	/**
	 * Page count served by MyAdapter; it stays 1 until setCount is called.
	 */
	private int count = 1;
	private int moduleId;
	private ImageView sort_module_right_iv;
	private ImageView sort_module_left_iv;
	/**
	 * Holds the fragment most recently created by getItem, which may be a neighbouring page rather
	 * than the visible one; getSortModuleFragment looks up the current page instead.
	 */
	SortModuleFragment newFragment;
	public int oldPage;
	private MediaPlayer mediaPlayer;
	private Bitmap bgBit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_module);
		mediaPlayer = MediaPlayer.create(this, R.raw.fenleiye);
		mediaPlayer.setLooping(true);
		
		initView();
	}

	private void initView() {
		// The default 0 matches no case in setBg.
		moduleId = getIntent().getIntExtra("module_id_key", 0);
		setBg(moduleId);
		sort_module_viewPager = (ViewPager) findViewById(R.id.sort_module_viewPager);
		sort_module_right_iv = (ImageView) findViewById(R.id.sort_module_right_iv);
		sort_module_left_iv = (ImageView) findViewById(R.id.sort_module_left_iv);
		adapter = new MyAdapter(getSupportFragmentManager());
		sort_module_viewPager.setAdapter(adapter);
		// Sets the arrows for the first page when the screen opens.
		showImageView(0);
		sort_module_viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						showImageView(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	/**
	 * The left arrow shows when a page lies before this one, and the right arrow when a page lies
	 * after it. Example with count 3: page 0 shows only the right arrow, page 1 shows both and
	 * page 2 shows only the left. With count 1 the first branch wins and both stay hidden.
	 */
	private void showImageView(int page) {
		if (page == 0) {
			sort_module_left_iv.setVisibility(View.INVISIBLE);
			sort_module_right_iv.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
		} else if (page == count - 1) {
			sort_module_left_iv.setVisibility(View.VISIBLE);
			sort_module_right_iv.setVisibility(View.INVISIBLE);
		} else {
			// isShown also takes the parent views' visibility into account, and VISIBLE is set
			// only when the arrow is not already showing.
			if (!sort_module_left_iv.isShown()) {
				sort_module_left_iv.setVisibility(View.VISIBLE);
			}
			if (!sort_module_right_iv.isShown()) {
				sort_module_right_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Page numbers passed to the fragment are 1-based: position 0 asks for page 1.
			newFragment = SortModuleFragment.getNewFragment(position + 1, moduleId);
			return newFragment;
		}

		@Override
		public int getCount() {
			return count;
		}
	}

	/**
	 * Uses adapter and the pager, so it must run after initView.
	 */
	public void setCount(int count) {
		this.count = count;
		adapter.notifyDataSetChanged();
		showImageView(sort_module_viewPager.getCurrentItem());
	}

	public SortModuleFragment getSortModuleFragment() {
		int item = sort_module_viewPager.getCurrentItem();
		// instantiateItem returns the fragment the state adapter already holds for that position,
		// or builds one through getItem.
		SortModuleFragment fragment = (SortModuleFragment) adapter.instantiateItem(sort_module_viewPager, item);
		return fragment;
	}

	private void setBg(int type) {
		View decorView = getWindow().getDecorView();
		// Only module ids 1 to 8 have a background.
		switch (type) {

		case 1:
			bgBit = BitmapImage.readBitMap(this, R.drawable.letter_im);
			break;
		case 2:
			bgBit = BitmapImage.readBitMap(this, R.drawable.math_im);
			break;
		case 3:
			bgBit = BitmapImage.readBitMap(this, R.drawable.society_im);
			break;
		case 4:
			bgBit = BitmapImage.readBitMap(this, R.drawable.sports_im);
			break;
		case 5:
			bgBit = BitmapImage.readBitMap(this, R.drawable.ency_im);
			break;
		case 6:
			bgBit = BitmapImage.readBitMap(this, R.drawable.art_im);
			break;
		case 7:
			bgBit = BitmapImage.readBitMap(this, R.drawable.space_im);
			break;
		case 8:
			bgBit = BitmapImage.readBitMap(this, R.drawable.music_im);
			break;
		}
		decorView.setBackgroundDrawable(new BitmapDrawable(bgBit));
	}

	@Override
	protected void onDestroy() {
		// Puts count back to its starting value of 1.
		count = 1;
		
		// no background bitmap is loaded for unknown module ids
		if (bgBit != null) {
			bgBit.recycle();
		}
		OkHttpUtils.getInstance().cancelTag(this);
		if (mediaPlayer != null) {

			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}

		// The fixed page name must match the one passed to onPageEnd in onPause so the page visit
		// is paired.
		MobclickAgent.onPageStart("分类页面");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}

		MobclickAgent.onPageEnd("分类页面");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
