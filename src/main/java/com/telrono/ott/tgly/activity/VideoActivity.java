/*
 * Plays one entry of a video list passed in the launching Intent and lets the remote keys step
 * through that list, skipping entries with no URL or with an unpaid cost. The position in the
 * parallel lists lives in flag, xiaBiao and video_flag: flag is the search cursor, xiaBiao is the
 * entry used by the completion and history calls, and video_flag is the last entry actually
 * started; MyApplication.item_index mirrors the result. setPlay starts playback and a 500 ms stall
 * checker that shows or hides the loading dialog. When a video ends, a reward request, a
 * play-history upload and, in mode -1, a lesson update run. The reward dialog's button then either
 * closes the screen (mode -1) or advances with getRightUrl(true).
 */
package com.telrono.ott.tgly.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.TGSJBean;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.util.ScrnAdapter;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoActivity extends Activity {
	/**
	 * Parallel lists read by the same index; cid_list is filled only in mode -1.
	 */
	private List<String> url_list,vid_list,cid_list;
	private String path;
	private VideoView videoView;
	/**
	 * flag moves during left/right searches, and video_flag keeps the last started index so a
	 * failed search can fall back to it.
	 */
	private int flag,video_flag;
	public int cid_flag;//1-播放本地课程，2-播放加音
	private ArrayList<String> pic_list,aid_list,vname_list;
	private Dialog dialog,load_dialog;
	private Bitmap bitmap;
	public int xiaBiao;
	private ImageView im_start;
	/**
	 * Playback position seen by the previous checker tick, used to detect a stall.
	 */
	private long currentTime;
	private List<String> cost_list,isPay_list;
	private String cost,isPay;
	/**
	 * Runs every 500 ms while posted and treats an unchanged position during playback as
	 * buffering. For example, positions of 12000 on two ticks in a row show the loading dialog,
	 * and the first tick that reads a different value hides it.
	 */
	Runnable mPlayingChecker = new Runnable() {
		public void run() {
			if (videoView.isPlaying()) {
				if (currentTime == videoView.getCurrentPosition()) {
					if (load_dialog != null&&!load_dialog.isShowing()) {
						load_dialog.show();
					}
				} else if (load_dialog != null&&load_dialog.isShowing()) {
						load_dialog.dismiss();
				}
				currentTime = videoView.getCurrentPosition();
			}
			// Reposts itself whether or not the video is playing, so it keeps running until
			// setPlay or onDestroy removes the handler's callbacks.
			mHandler.postDelayed(mPlayingChecker, 500);
		}
	};
	/**
	 * Any message sent here hides the loading dialog; the handler also carries the checker's
	 * posts, so clearing it stops the checker.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (load_dialog != null&&load_dialog.isShowing()) {
					load_dialog.dismiss();
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and player are set up only when the Vitamio library check passes.
		if (LibsChecker.checkVitamioLibs(this)) {
			setContentView(R.layout.videoactivity);
		initView();
			// The dialog stays up until the checker sees the position advance.
			if (load_dialog != null&&!load_dialog.isShowing()) {
				load_dialog.show();
			}
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		Intent intent = getIntent();
		// The "url" extra is the starting index, not a URL; flag starts at the same value.
		xiaBiao=intent.getExtras().getInt("url");
		flag = xiaBiao;
		cid_flag=intent.getExtras().getInt("FLAG");
		url_list = intent.getStringArrayListExtra("urlList");
		vid_list=intent.getStringArrayListExtra("vidList");
		// Mode 1 reads no cost or payment lists, and the navigation methods then treat every entry
		// as free.
		if(cid_flag==-1)
			cid_list=intent.getStringArrayListExtra("cidList");
		aid_list=intent.getStringArrayListExtra("aidList");
		pic_list=intent.getStringArrayListExtra("picList");
		vname_list=intent.getStringArrayListExtra("vnameList");
		if(cid_flag!=1){
			cost_list=intent.getStringArrayListExtra("costList");
			isPay_list=intent.getStringArrayListExtra("isPayList");
		}
		
		im_start=(ImageView) findViewById(R.id.im_start);
		videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
		videoView.setBufferSize(3072);
		videoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);

		// The path is set here and set again in setPlay, which also starts playback.
		path = url_list.get(xiaBiao);
		videoView.setVideoPath(path);
		MyApplication.item_index=xiaBiao;
		MediaController mController = new MediaController(this);
		videoView.setMediaController(mController);
		videoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent even) {
				// Pressing the video toggles between pause and play and shows the start icon while
				// paused. Returning false leaves the event unconsumed, so the view's own touch
				// handling still runs.
				switch (even.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (videoView.isPlaying()) {
						videoView.pause();
						im_start.setVisibility(View.VISIBLE);
					} else {
						im_start.setVisibility(View.INVISIBLE);
						videoView.start();
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
		// Created before setPlay so the checker and the null-path branch have a dialog to control.
		load_dialog = new Dialog(VideoActivity.this, R.style.loading);
		load_dialog.setContentView(R.layout.loading_layout);
		ProgressBar bar = (ProgressBar) load_dialog
				.findViewById(R.id.loadingbar);
		TextView tv = (TextView) load_dialog.findViewById(R.id.loading_tv);
		MyView.setLoadingBar(bar, tv);
		load_dialog.setCancelable(true);
		setPlay();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this); // 统计时长		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// Stops the stall checker; otherwise it would keep reposting after the player is released.
		mHandler.removeCallbacksAndMessages(null);
		setContentView(R.layout.null_view);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);	
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Resumes playback when the screen comes back, after onPause paused it.
		if (videoView != null && !videoView.isPlaying()) {
			videoView.start();
		}
		super.onRestart();
	}

	private void setPlay() {
		// Clears any earlier checker so only one stall checker loop runs.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
	}
		path = url_list.get(xiaBiao);
		// With no path the checker is not started and the loading dialog is hidden at once.
		if (path != null) {
			mHandler.postDelayed(mPlayingChecker, 500);
		} else {
			if (load_dialog != null&&load_dialog.isShowing()) {
				load_dialog.dismiss();
			}
		}
		video_flag = xiaBiao;
		videoView.setVideoPath(path);
		videoView.start();
		// At the end of a video the loading dialog covers the reward request until its result
		// dialog appears.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (load_dialog != null&&!load_dialog.isShowing()) {
					load_dialog.show();
				}
				// Mode -1 sends the entry's own cid and marks the lesson done; the other modes
				// send the global cid.
				if(cid_flag==-1){
					getSJUrl(ChangLiang.getSJUrl(cid_list.get(xiaBiao), ChangLiang.uid, "2","1"));
					setDeleteTodayKc();					
				}else{
					getSJUrl(ChangLiang.getSJUrl(ChangLiang.cid, ChangLiang.uid, "1","1"));
				}
				getHistory();
			}
		});
	}
	/**
	 * Reports the current entry's vid on a background thread; the response is ignored.
	 */
	public void setDeleteTodayKc(){
		new Thread(){
			@Override
			public void run() {
				MyHttpClient.loadString(ChangLiang.updateLessons(ChangLiang.uid, vid_list.get(xiaBiao).toString()));
			}
		}.start();
	}
	private void getHistory() { //添加播放历史记录
		new Thread() {
			@Override
			public void run() {
				String clUrl = null;
				long time = new Date().getTime();
				// Slashes in the picture and video URLs are replaced by "@" before they are
				// embedded in the request URL.
				String pic = pic_list.get(xiaBiao).replaceAll("/", "@");
				String url = url_list.get(xiaBiao).replaceAll("/", "@");
				// Picks the ids by mode: -1 takes all ids from the lists, 2 takes the global cid
				// with the entry's vid and aid, and 1 takes the global vid, cid and aid.
				if(cid_flag==-1){//判断如果等于-1说明播放通关历程
					clUrl = ChangLiang.addPlayHistory(ChangLiang.uid, vid_list.get(xiaBiao),
							vname_list.get(xiaBiao), cid_list.get(xiaBiao),
							aid_list.get(xiaBiao), pic, url, time / 1000 + "");
				}else if(cid_flag==2){
					clUrl = ChangLiang.addPlayHistory(ChangLiang.uid, vid_list.get(xiaBiao),
							vname_list.get(xiaBiao), ChangLiang.cid,
							aid_list.get(xiaBiao), pic, url, time / 1000 + "");
				}else if(cid_flag==1) {
					clUrl = ChangLiang.addPlayHistory(ChangLiang.uid, ChangLiang.vid,
							vname_list.get(xiaBiao), ChangLiang.cid, ChangLiang.aid, pic,
							url, time / 1000 + "");
				}	
				// Only spaces are percent-encoded before the request is sent.
				MyHttpClient.loadString(clUrl.replaceAll(" ", "%20"));
			}
		}.start();
	}
	/**
	 * Asks the server whether the finished video earned an item and shows the matching dialog. A
	 * failed request does nothing.
	 */
	public void getSJUrl(String url){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				TGSJBean bean = MyJson.tgsjBean(json);
				// Flag "1" shows the earned-item dialog, "0" the not-earned dialog, and any other
				// value shows nothing.
				if (bean.getFlag().equals("1")) {//已获得
					final Dialog dialog = new Dialog(VideoActivity.this,R.style.myDialogTheme);
					dialog.setContentView(R.layout.tishiduihuakuang);
					ImageView im = (ImageView) dialog.findViewById(R.id.im_sj);
					TextView tv = (TextView) dialog.findViewById(R.id.tv_wp);
					RelativeLayout rela = (RelativeLayout) dialog.findViewById(R.id.rela);
					TextView tv_huode = (TextView) dialog.findViewById(R.id.tv_huode);
					Button bt = (Button) dialog.findViewById(R.id.bt_tishi_queren);
					ImageView im_sj = (ImageView) dialog.findViewById(R.id.im_sj);
					MyView.YiHuoDeDialog(rela, tv_huode, tv, im_sj);
					String[] str = bean.getStr();
					// Each matched code overwrites the same text and image, so when several codes
					// come back only the last recognized one is shown.
					for (int i = 0; i < str.length; i++) {
						if (str[i].equals("st")) {
							tv.setText("砂糖*1");
							im.setBackgroundResource(R.drawable.sweet_st);
						} else if (str[i].equals("kkf")) {
							tv.setText("可可粉*1");
							im.setBackgroundResource(R.drawable.sweet_kkf);
						} else if (str[i].equals("gr")) {
							tv.setText("果仁*1");
							im.setBackgroundResource(R.drawable.sweet_gr);
						} else if (str[i].equals("nn")) {
							tv.setText("牛奶*1");
							im.setBackgroundResource(R.drawable.sweet_nn);
						} else if (str[i].equals("ny")) {
							tv.setText("奶油*1");
							im.setBackgroundResource(R.drawable.sweet_ny);
						} else if (str[i].equals("jd")) {
							tv.setText("鸡蛋*1");
							im.setBackgroundResource(R.drawable.sweet_jd);
						} else if (str[i].equals("mf")) {
							tv.setText("面粉*1");
							im.setBackgroundResource(R.drawable.sweet_mf);
						} else if (str[i].equals("gj")) {
							tv.setText("果酱*1");
							im.setBackgroundResource(R.drawable.sweet_gj);
						} else if (str[i].equals("sg")) {
							tv.setText("水果*1");
							im.setBackgroundResource(R.drawable.sweet_sg);
						} else if (str[i].equals("ptg")) {
							tv.setText("葡萄干*1");
							im.setBackgroundResource(R.drawable.sweet_ptg);
						} else if (str[i].equals("cm")) {
							tv.setText("草莓*1");
							im.setBackgroundResource(R.drawable.sweet_cm);
						} else if (str[i].equals("xcj")) {
							tv.setText("香草精*1");
							im.setBackgroundResource(R.drawable.sweet_xcj);
						} else if (str[i].equals("hy")) {
							tv.setText("黄油*1");
							im.setBackgroundResource(R.drawable.sweet_hy);
						} else if (str[i].equals("ym")) {
							tv.setText("燕麦*1");
							im.setBackgroundResource(R.drawable.sweet_ym);
						} else if (str[i].equals("mcf")) {
							tv.setText("抹茶粉*1");
							im.setBackgroundResource(R.drawable.sweet_mcf);
						} else if (str[i].equals("ice")) {
							tv.setText("冰块*1");
							im.setBackgroundResource(R.drawable.sweet_bk);
						} else if (str[i].equals("twj")) {
							tv.setText("甜味剂");
							im.setBackgroundResource(R.drawable.sweet_twj);
						} else if (str[i].equals("yyj")) {
							tv.setText("营养剂*1");
							im.setBackgroundResource(R.drawable.sweet_yyj);
						} else if (str[i].equals("rhj")) {
							tv.setText("乳化剂*1");
							im.setBackgroundResource(R.drawable.sweet_rhj);
						} else if (str[i].equals("xwj")) {
							tv.setText("鲜味剂*1");
							im.setBackgroundResource(R.drawable.sweet_xwj);
						}
					}
					if (load_dialog != null&&load_dialog.isShowing()) {
						load_dialog.dismiss();
					}
					 dialog.show();
					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// In mode -1 the screen closes; otherwise the next playable entry
							// starts, or the screen closes if none is left.
							if(cid_flag==-1){
							finish();
							}else{
							getRightUrl(true);
							}
						}

					});
				} else if (bean.getFlag().equals("0")) {
					// Same button behaviour as the earned-item dialog.
					final Dialog dialog = new Dialog(VideoActivity.this,R.style.myDialog);
					dialog.setContentView(R.layout.weihuode);
					RelativeLayout rela = (RelativeLayout) dialog
							.findViewById(R.id.rela);
					TextView tv_weihuode = (TextView) dialog
							.findViewById(R.id.tv_weihuode);
					MyView.WeiHuoDeDialog(rela, tv_weihuode);
					dialog.show();
					Button bt1 = (Button) dialog
							.findViewById(R.id.bt_tishi_queren1);
					bt1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							if(cid_flag==-1)
							finish();
							else
							getRightUrl(true);
						}

					});
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// In mode -1 the left and right keys are blocked, so the daily lesson list must be
			// watched in order.
			if(cid_flag==-1){
				Toast.makeText(VideoActivity.this, "请完成今日课程", Toast.LENGTH_SHORT).show();
				break;
			}
			getRightUrl(false);	
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(cid_flag==-1){
				Toast.makeText(VideoActivity.this, "请完成今日课程", Toast.LENGTH_SHORT).show();
				break;
			}
			// At index 0 only the toast is shown, and getLeftUrl is not called.
			if(xiaBiao==0){
				Toast.makeText(VideoActivity.this, "当前已经是第一首歌", Toast.LENGTH_SHORT).show();
				break;
			}
			getLeftUrl();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (videoView.isPlaying()) {
				videoView.pause();
				im_start.setVisibility(View.VISIBLE);
			} else {
				im_start.setVisibility(View.INVISIBLE);
				videoView.start();
			}
			break;
		// Pauses playback and asks for confirmation. Returning true keeps the key from the default
		// back handling.
		case KeyEvent.KEYCODE_BACK:
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			dialog = new Dialog(VideoActivity.this, R.style.myDialog1);
			dialog.setContentView(R.layout.fanhui_bofang_activity);
			dialog.getWindow().getDecorView();
			// Kept in the field so onDestroy can recycle it.
			bitmap = BitmapImage.readBitMap(VideoActivity.this,
					R.drawable.fanhuibofang);
			RelativeLayout relativeLayout = (RelativeLayout) dialog
					.findViewById(R.id.re_video);
			ViewGroup.LayoutParams lp_re = relativeLayout
					.getLayoutParams();
			// Sizes the dialog as 500x375 on a 1280x720 design, scaled to the screen.
			lp_re.width = ScrnAdapter.getWidth(500, 1280);
			lp_re.height = ScrnAdapter.getHeight(375, 720);
			relativeLayout.setLayoutParams(lp_re);

			Button bt_queren = (Button) dialog
					.findViewById(R.id.tuichu_queren);
			Button bt_quxiao = (Button) dialog
					.findViewById(R.id.tuichu_quxiao);
			if (dialog != null) {
				dialog.show();
			}
			bt_queren.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					finish();
				}
			});
			bt_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			// Playback resumes on every dismiss, including just before finish() after the confirm
			// button.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if (!videoView.isPlaying()) {
						videoView.start();
					}
				}
			});
			return true;
		case KeyEvent.KEYCODE_ENTER:
			if (videoView.isPlaying()) {
				videoView.pause();
				im_start.setVisibility(View.VISIBLE);
			} else {
				im_start.setVisibility(View.INVISIBLE);
				videoView.start();
			}
			break;
		}

		// Every key except BACK is still passed to the superclass after handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks backwards from the current entry to the first playable one, calling itself once per
	 * skipped entry. Example: from index 3, if entry 2 costs "5" and is not marked "0", the call
	 * moves on to 1. If the cursor drops below 0, it returns to the last started index and shows a
	 * toast.
	 */
	private void getLeftUrl() {
		int i_cost = 0;
		flag -= 1;
		xiaBiao=flag;
		if (flag >= 0) {
			if(cid_flag!=1){//1说明是本地课程，2说明是加音版
				cost=cost_list.get(xiaBiao);
				isPay=isPay_list.get(xiaBiao);
				if (isPay!=null) {
					// cost must hold an integer string whenever isPay is non-null.
					i_cost=Integer.parseInt(cost);
				}
			}else{
				i_cost=0;
				isPay="0";
			}
			// An entry plays only if it has a URL and is either marked "0" or costs nothing.
			if(url_list.get(xiaBiao)!=null && (isPay.equals("0")||i_cost<=0)){
				video_flag = xiaBiao;
				videoView.setVideoPath(url_list.get(xiaBiao));
				videoView.start();
				MyApplication.item_index=xiaBiao;
			}else{
				getLeftUrl();
				// Runs after the recursive call returns, so it records the index where the search
				// stopped.
				MyApplication.item_index=xiaBiao;
			}
		} else {
			// No playable entry was found, so the cursor goes back to the video still loaded.
			flag = video_flag;
			xiaBiao=flag;
			Toast.makeText(VideoActivity.this, "已是当前页第一首！", Toast.LENGTH_SHORT).show();
			MyApplication.item_index=xiaBiao;
		}
	}

	/**
	 * Forward version of getLeftUrl. Example: with 3 entries, playing index 1, and entry 2 not
	 * playable, the cursor reaches 3, which fails the bounds check, so it returns to 1 and shows a
	 * toast. When isfinsh is true, as after a completion dialog, the screen then closes.
	 */
	private void getRightUrl(boolean isfinsh) {
		flag += 1;
		xiaBiao=flag;
		// Indices start at 0, so the last valid index is size - 1.
		if (xiaBiao< url_list.size()) {//此处从0开始，所以应该让list.size()与右查标比较
			int i_cost = 0;
			if(cid_flag!=1){//1说明是本地课程，2说明是加音版
				cost=cost_list.get(xiaBiao);
				isPay=isPay_list.get(xiaBiao);
				// As in getLeftUrl, entries of series and apps (null) are skipped below.
				if (isPay!=null) {
					i_cost=Integer.parseInt(cost);
				}
			}else{
				isPay="0";
				i_cost=0;
			}
			
			if (url_list.get(xiaBiao)!=null && (isPay.equals("0")||i_cost<=0)) {//表示没有扣币的时候才可以播放，默认等于"0"不扣币
				video_flag = xiaBiao;
				videoView.setVideoPath(url_list.get(xiaBiao));
				MyApplication.item_index=xiaBiao;
				videoView.start();
			}else{
				// The same isfinsh is passed on, so the end-of-list case still knows whether to
				// finish.
				getRightUrl(isfinsh);
				MyApplication.item_index=xiaBiao;
			}
		} else {
			flag = video_flag;
			xiaBiao=flag;
			MyApplication.item_index=xiaBiao;
			Toast.makeText(VideoActivity.this, "已是当前页最后一首！",Toast.LENGTH_SHORT).show();
			if(isfinsh){
				finish();
			}
		}
	}

}
