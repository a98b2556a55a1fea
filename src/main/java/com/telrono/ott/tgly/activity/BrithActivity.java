/*
 * Shows a four-line birthday greeting that fades in one line at a time over looping background
 * music, then requests the birthday gift and shows it in a dialog. onCreate fills the text array
 * and schedules the fades; each fade's end advances flag, and the fourth end fires the HTTP
 * request. The dialog's button forwards the incoming "getid" and "today" extras to
 * FirstPageActivity and finishes. The player is released in onPause and rebuilt in onResume, which
 * also starts playback after onCreate.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

public class BrithActivity extends Activity {
	private TextView tv_01;// 亲爱的
	private TextView tv_02;
	private TextView tv_03;
	private TextView tv_04;
	private MediaPlayer mediaPlayer;// 声音
	private Handler handler = new Handler();
	/**
	 * Array order sets the order in which the lines appear.
	 */
	private TextView[] tvs = new TextView[4];
	/**
	 * Counts finished fades starting at 1, so the fourth end sees 4 and triggers the gift request;
	 * it then moves on to 5, so the request fires only once.
	 */
	private int flag = 1;
	private AlphaAnimation mAlphaAnimation;

	private Dialog dialog;
	private Button bt_brith;
	private TextView tv_cailiao;// 出生礼物文本

	private TextView tv_sweet;// 甜蜜值文本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brith);
		// 背景音乐
		mediaPlayer = MediaPlayer.create(BrithActivity.this, R.raw.brith_song);
		// Looping keeps the song repeating for as long as the greeting stays on screen.
		mediaPlayer.setLooping(true);
		try {
			mediaPlayer.prepare();
		} catch (Exception e) {
		}
		// 初始化控件
		tv_01 = (TextView) findViewById(R.id.tv_br01);
		tv_02 = (TextView) findViewById(R.id.tv_br02);
		tv_03 = (TextView) findViewById(R.id.tv_br03);
		tv_04 = (TextView) findViewById(R.id.tv_br04);
		// A missing "name" extra is written as "null" inside the greeting.
		tv_01.setText("亲爱的“" + getIntent().getStringExtra("name") + "”小宝贝，");
		tvs[0] = tv_01;
		tvs[1] = tv_02;
		tvs[2] = tv_03;
		tvs[3] = tv_04;
		loadContent();

	}

	@Override
	protected void onPause() {
		mediaPlayer.stop();
		mediaPlayer.release();
		// Clearing the field is what lets onResume know it must create a new player, since the
		// released one cannot be started again.
		mediaPlayer = null;
		super.onPause();

	}

	@Override
	protected void onResume() {
		// 暂停时播放器已被释放，返回界面时重新创建
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(BrithActivity.this, R.raw.brith_song);
			mediaPlayer.setLooping(true);
		}
		mediaPlayer.start();
		super.onResume();
	}

	private boolean isShow;

	private void setAnimation(final TextView tv) {
		// Fades from fully transparent to opaque over 3000 ms, the same spacing loadContent uses
		// between lines.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(3000);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Setting VISIBLE only once the fade ends keeps the line shown after the animation
				// is done.
				tv.setVisibility(View.VISIBLE);
				// 最后一行文字显示完后请求生日礼物
				if (flag == 4) {
					xutilhttp(ChangLiang.getBrithGift(ChangLiang.uid));
				}
				flag++;

			}
		});
		tv.startAnimation(aa);

	}

	private void loadContent() {
		// Every line starts hidden so that it appears only through its own fade.
		setInvisible();
		for (int j = 0; j < tvs.length; j++) {
			// 主线程对象
			// 使用主线程对象切换到主线程
			final TextView tv = tvs[j];
			Runnable r = new Runnable() {
				@Override
				public void run() {
					setAnimation(tv);

				}
			};
			// Delays are 0, 3000, 6000 and 9000 ms, so each fade starts as the one before it ends,
			// and the last finishes about 12000 ms after loadContent runs.
			handler.postDelayed(r, j * 3000);
		}

	}

	private void setInvisible() {
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * gethttp的方法，xutils的框架
	 * 
	 * @param url
	 */
	private void xutilhttp(String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;

				// Index 0 holds the gift code and index 1 the sweet code, so a non-empty list must
				// contain at least two entries.
				List<String> brithGift = MyJson.getBrithGift(json);
				dialog = new Dialog(BrithActivity.this, R.style.myDialogTheme);
				dialog.setContentView(R.layout.dialogbrith);
				tv_cailiao = (TextView) dialog.findViewById(R.id.tv_cailiao);
				tv_sweet = (TextView) dialog.findViewById(R.id.tv_sweet);
				bt_brith = (Button) dialog.findViewById(R.id.bt_brith);
				bt_brith.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(BrithActivity.this,
								FirstPageActivity.class);
						ArrayList<String> list2 = getIntent()
								.getStringArrayListExtra("getid");
						// The "getid" and "today" extras are forwarded unchanged so
						// FirstPageActivity gets the same data this screen received.
						ArrayList<kcBean> today_list = (ArrayList<kcBean>) getIntent()
								.getExtras().get("today");
						intent.putExtra("today", today_list);
						intent.putExtra("getid", list2);
						startActivity(intent);
						// Finishing removes this screen, so Back from the first page does not
						// return here.
						BrithActivity.this.finish();

					}
				});
				// The dialog is built either way but shown only when the list has entries;
				// otherwise the user never sees the button that moves on.
				if (!brithGift.isEmpty()) {
					// 出生礼物
					isGift(tv_cailiao, brithGift.get(0));
					// 甜蜜值
					isGift(tv_sweet, brithGift.get(1));
					dialog.show();

				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast appears, no dialog is created, and the screen stays on
				// the greeting.
				Toast.makeText(BrithActivity.this, "无网络服务", Toast.LENGTH_SHORT)
						.show();

			}
		});
	}

	/**
	 * 根据礼物标识设置奖品文本
	 * 
	 * @param tv
	 * @param str
	 */
	private void isGift(TextView tv, String str) {

		// Each known code sets a fixed label, most ending in "*1"; an unknown code, or a null,
		// leaves the text view unchanged.
		if ("st".equals(str)) {
			tv.setText("砂糖*1");

		} else if ("kkf".equals(str)) {
			tv.setText("可可粉*1");

		} else if ("gr".equals(str)) {
			tv.setText("果仁*1");

		} else if ("nn".equals(str)) {
			tv.setText("牛奶*1");

		} else if ("ny".equals(str)) {
			tv.setText("奶油*1");

		} else if ("jd".equals(str)) {
			tv.setText("鸡蛋*1");

		} else if ("mf".equals(str)) {
			tv.setText("面粉*1");

		} else if ("gj".equals(str)) {
			tv.setText("果酱*1");

		} else if ("sg".equals(str)) {
			tv.setText("水果*1");

		} else if ("ptg".equals(str)) {
			tv.setText("葡萄干*1");

		} else if ("cm".equals(str)) {
			tv.setText("草莓*1");

		} else if ("xcj".equals(str)) {
			tv.setText("香草精*1");

		} else if ("hy".equals(str)) {
			tv.setText("黄油*1");

		} else if ("ym".equals(str)) {
			tv.setText("燕麦*1");

		} else if ("mcf".equals(str)) {
			tv.setText("抹茶粉*1");

		} else if ("ice".equals(str)) {
			tv.setText("冰块*1");

		} else if ("twj".equals(str)) {
			tv.setText("甜味剂");

		} else if ("yyj".equals(str)) {
			tv.setText("营养剂*1");

		} else if ("rhj".equals(str)) {
			tv.setText("乳化剂*1");

		} else if ("xwj".equals(str)) {
			tv.setText("鲜味剂*1");

		} else if ("wx".equals(str)) {
			tv.setText("巧克力*1");

		} else if ("wx".equals(str)) {
			tv.setText("巧克力*1");

		} else if ("bk".equals(str)) {
			tv.setText("抹茶奶昔*1");

		} else if ("mx".equals(str)) {
			tv.setText("彩虹糖*1");

		} else if ("sl".equals(str)) {
			tv.setText("曲奇饼干*1");

		} else if ("kj".equals(str)) {
			tv.setText("冰激凌*1");

		} else if ("yy".equals(str)) {
			tv.setText("草莓蛋糕*1");

		} else if ("sh".equals(str)) {
			tv.setText("布丁*1");

		} else if ("yd".equals(str)) {
			tv.setText("大大卷*1");

		}

	}

}
