/*
 * Shows one content category: it reads the category id from the "tid" extra or from shared
 * ChangLiang state, shows a loading dialog, fetches that category's data on a background thread
 * and hands the JSON to a main-thread handler. The handler parses it into the shared musicBeans
 * list and fills a non-swipe pager with ChangLiang.zongPage FragMoKuai pages. A category
 * background image is set, and a sound loops while the screen is in front. onDestroy clears the
 * shared statics (musicBeans, item_index, page p) so the next visit starts fresh at page 1.
 */
package com.telrono.ott.tgly.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.MusicBean;
import com.telrono.ott.tgly.feagment.FragMoKuai;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.util.NoScrollViewPager;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends FragmentActivity implements ILoadingBar {
	private String id;
	private NoScrollViewPager viewPager;
	private MediaPlayer mediaPlayer;
	/**
	 * Static and shared across the app. It is replaced on each successful load and set to null in
	 * onDestroy, so it is null before the first response arrives and after the screen is gone.
	 */
	public static List<MusicBean> musicBeans;
	private ArrayList<FragMoKuai> fragment_list;
	private Bitmap readBitMap;
	private Dialog load_dialog;
	private Thread myThread;
	private boolean destroyed;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_back);
		// 新版首页(home)传入分类id "tid"，用户id取Config.UID
		if (getIntent().hasExtra("tid")) {
			// The int extra is turned into a string, e.g. tid 5 becomes "5", because getBackgroup
			// and the request URL both work with the string form.
			ChangLiang.cid = String.valueOf(getIntent().getIntExtra("tid", 0));
			ChangLiang.uid = String.valueOf(Config.UID);
		}
		// The loading thread started in initView reads id.
		id = ChangLiang.cid;
		initView();

		MyApplication.item_index = 0;
		// Without a category id, no background is set and a network-error toast is shown instead.
		if (id != null) {
			getBackgroup();
		} else {
			Toast.makeText(this, "网络异常，请稍后再试~", Toast.LENGTH_SHORT).show();
		}

		// Looping is set once here; playback is started in onResume and paused in onPause, so the
		// sound only plays while the screen is in front.
		mediaPlayer = MediaPlayer.create(this, R.raw.fenleiye);
		mediaPlayer.setLooping(true);
	}

	private void initView() {
		viewPager = (NoScrollViewPager) this.findViewById(R.id.viewpager);

		load_dialog = new Dialog(this, R.style.loading);
		load_dialog.setContentView(R.layout.loading_layout);
		ProgressBar bar = (ProgressBar) load_dialog.findViewById(R.id.loadingbar);
		TextView tv = (TextView) load_dialog.findViewById(R.id.loading_tv);
		MyView.setLoadingBar(bar, tv);
		load_dialog.setCancelable(true);
		load_dialog.show();
		myThread = new MyThread();
		myThread.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The destroyed check, together with clearing the queue in onDestroy, keeps a late
			// response from building pages after teardown.
			if (msg.what == 1 && !destroyed) {
				String json = (String) msg.obj;
				musicBeans = MyJson.music(json);
				fragment_list = new ArrayList<FragMoKuai>();
				// One fragment per page, numbered from 1; e.g. zongPage 3 gives pages 1, 2 and 3.
				for (int i = 0; i < ChangLiang.zongPage; i++) {
					fragment_list.add(new FragMoKuai(i + 1,ClassifyActivity.this));
				}
				viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
				load_dialog.dismiss();
			}
		};
	};

	private boolean isFristPage() {
		return ChangLiang.p != 1;
	}

	private boolean isLastPage() {
		return ChangLiang.zongPage != ChangLiang.p;
	}

	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragment_list.get(arg0);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// replace the destroyed page with a fresh fragment so it can be recreated later
			fragment_list.set(position, new FragMoKuai(position + 1,ClassifyActivity.this));
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return fragment_list.size();
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			// Blocking network call kept off the main thread; the URL combines the category id,
			// the user id and the current page number ChangLiang.p as text.
			String loadString = MyHttpClient.loadString(ChangLiang.moKuaiUrl(id, ChangLiang.uid, ChangLiang.p + ""));
			// On a null response no message is sent, so the loading dialog stays up until the user
			// cancels it.
			if (loadString != null) {
				Message message = Message.obtain(handler);
				message.obj = loadString;
				message.what = 1;
				message.sendToTarget();
			}
			super.run();
		}
	}

	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}

		MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面("SplashScreen"为页面名称)
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void getBackgroup() {
		View decorView = this.getWindow().getDecorView();
		// Ids are compared as strings. An id outside "1" to "8" matches no branch, so readBitMap
		// keeps its previous value, which is null on a fresh screen.
		if ("5".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_encyclopedias);
		} else if ("1".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_literature);
		} else if ("6".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_aesthetics);
		} else if ("7".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_space);
		} else if ("3".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_society);
		} else if ("2".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_math);
		} else if ("8".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_music);
		} else if ("4".equals(id)) {
			readBitMap = BitmapImage.readBitMap(ClassifyActivity.this, R.drawable.paging_sports);
		}
		decorView.setBackgroundDrawable(new BitmapDrawable(readBitMap));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (handler != null) {
			// Passing null removes every pending message and callback on this handler, including
			// an unhandled load result.
			handler.removeCallbacksAndMessages(null);
		}
		// The background bitmap is recycled here because the view is swapped out on the next lines
		// and the bitmap is no longer drawn.
		if (readBitMap != null && !readBitMap.isRecycled()) {
			readBitMap.recycle();
			readBitMap = null;
		}
		musicBeans = null;
		MyApplication.item_index = 0;
		// Resetting the shared page counter makes the next visit request page 1.
		ChangLiang.p = 1;
		setContentView(R.layout.null_view);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void progressbar(boolean isHint) {
		if (load_dialog != null && isHint) {
			if (load_dialog.isShowing()) {
				load_dialog.dismiss();
			}
		} else {
			if (!load_dialog.isShowing()) {
				load_dialog.show();
			}
		}

	}

}
