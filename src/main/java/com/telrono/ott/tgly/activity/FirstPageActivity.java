/*
 * Shows a start screen of focusable category tiles, pulsing whichever tile has focus, and plays
 * looping music while the screen is in the foreground. Clicking or focusing a tile writes a
 * category code into the shared static ChangLiang.cid. A click then opens ClassifyActivity unless
 * that code is in the set built from the "getid" extra; on focus, a code in that set moves a hint
 * label onto the tile. A parents' tile opens a password popup that either checks a stored MD5 hash
 * or registers a new password through a server request. An "updateUrl" extra brings up an update
 * dialog that downloads an APK and hands it to the installer only if its package name and
 * signatures match this app.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.DownBar;
import com.telrono.ott.tgly.utils.MD5Util;
import com.telrono.ott.tgly.util.ScrnAdapter;
import com.telrono.ott.tgly.util.SelectorImageView;
import com.telrono.ott.tgly.view.MenuDialog;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页,是一级菜单显示分类的界面
 * 
 */
public class FirstPageActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Category tiles; each one is registered in view_id_map and gets its focus and click listeners
	 * in initview.
	 */
	private SelectorImageView menu_im, music_im, society_im, sports_im,
			ency_im, letter_im, art_im, math_im, space_im, mon_im;
	private TextView child_name_tv, frist_page_hint_tv, balance_tv;
	private ImageView frist_page_balloon;
	private PopupWindow window;// 家长密码popup
	private PopupWindow window3;// 退出pop
	private View decorView;
	private Button button_queren, button_quxiao;// 家长密码输入时的确定取消按钮
	private ImageView im_queren;
	private SharedPreferences preferences;// 存放孩子名字和家长密码
	private SharedPreferences.Editor editor;
	private EditText editText1, editText2;// 家长密码修改或新密码输入框
	private Bitmap root_bit, balloon_bit;
	/**
	 * Stored parent password hash, re-read on every click of mon_im and then checked by the
	 * popup's confirm listener.
	 */
	private String pass;
	private Animation anim;
	private Dialog load_dialog;
	/**
	 * Application context kept statically; getPopu passes it to MyView.getPatriarchPop.
	 */
	public static Context appContext;
	private MenuDialog menu_dialog;
	/**
	 * Used as a set: every key from getId_list maps to "1", and only containsKey is ever called on
	 * it.
	 */
	private HashMap<String, String> map_getid = new HashMap<String, String>();
	/**
	 * Every scalable tile keyed by its view id as a string; clearAnim briefly removes the focused
	 * entry and then puts it back.
	 */
	private HashMap<String, View> view_id_map = new HashMap<String, View>();
	/**
	 * Course list from the "today" extra, handed to MenuDialog when that dialog is first created.
	 */
	public ArrayList<kcBean> kc_taday;
	/**
	 * Static list replaced on each initview; null makes getIsInteger always open ClassifyActivity
	 * and makes getIsGone always return false.
	 */
	public static ArrayList<String> getId_list;
	private MediaPlayer player;

	/**
	 * Only messages with what == 2 are handled: the loading dialog is closed and ChildActivity is
	 * opened; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 2) {
				if (load_dialog != null && load_dialog.isShowing()) {
					load_dialog.dismiss();
				}
				Intent intent_haizi = new Intent(FirstPageActivity.this,
						ChildActivity.class);
				startActivity(intent_haizi);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristpage_activity);
		ChangLiang.getFreepay();
		decorView = getWindow().getDecorView();
		root_bit = BitmapImage.readBitMap(this, R.drawable.frist_page_backgroup);
		Intent intent = getIntent();
		// The launching intent must carry extras, because getExtras() is dereferenced here and
		// again in initview.
		kc_taday = (ArrayList<kcBean>) intent.getExtras().get("today");
		decorView.setBackgroundDrawable(new BitmapDrawable(root_bit));

		appContext = getApplicationContext();

		player = MediaPlayer.create(FirstPageActivity.this, R.raw.sy_music);
		// Looping replays the track without end; playback starts in onResume and pauses in
		// onPause.
		player.setLooping(true);
		try {
			player.prepare();
		} catch (Exception e) {

		}

		// Must be assigned before initview, which reads the "virm", "name" and "sex" keys from it.
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		initview();
		// Called after initview because it receives the views that initview looks up.
		MyView.getFristClass(child_name_tv, frist_page_balloon, sports_im,
				music_im, math_im, space_im, art_im, letter_im, society_im,
				ency_im, mon_im, frist_page_hint_tv, balance_tv);
		ency_im.setFocusable(true);
		// Makes ency_im the tile that pulses when the screen first appears.
		clearAnim(ency_im);
	}

	private void initview() {
		// One loading dialog is built and reused by the password registration request and by the
		// handler.
		load_dialog = new Dialog(this, R.style.loading);
		load_dialog.setContentView(R.layout.loading_layout);
		ProgressBar bar = (ProgressBar) load_dialog
				.findViewById(R.id.loadingbar);
		TextView tv = (TextView) load_dialog.findViewById(R.id.loading_tv);
		MyView.setLoadingBar(bar, tv);
		load_dialog.setCancelable(true);
		frist_page_balloon = (ImageView) findViewById(R.id.frist_page_balloon);
		balloon_bit = BitmapImage.readBitMap(this, R.drawable.frist_page_balloon);
		frist_page_balloon.setBackgroundDrawable(new BitmapDrawable(
				balloon_bit));
		// Sways between 7 and -10 degrees around a pivot at half the width and 90% of the height,
		// so the balloon rocks about a point near its base; REVERSE with INFINITE gives 5000 ms
		// per swing in each direction.
		RotateAnimation ra = new RotateAnimation(7,-10,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.9f);
		AccelerateDecelerateInterpolator lin=new AccelerateDecelerateInterpolator();
		ra.setDuration(5000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setFillAfter(true);
		ra.setFillEnabled(true);
		ra.setInterpolator(lin);
		ra.setRepeatMode(Animation.REVERSE);
		frist_page_balloon.startAnimation(ra);

		// Pulse for the focused tile: scales from 1.0 to 1.3 about the centre and back, 1000 ms
		// per leg, without end; clearAnim shares this one instance.
		anim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		Intent intent = getIntent();
		getId_list = intent.getStringArrayListExtra("getid");
		ArrayList<String> getId_list = FirstPageActivity.this.getId_list;
		if (FirstPageActivity.this.getId_list != null
				&& !FirstPageActivity.this.getId_list.isEmpty()) {

			// Copies the ids into map_getid so that getIsGone and getIsInteger can test membership
			// with a single lookup.
			for (int i = 0; i < FirstPageActivity.this.getId_list.size(); i++) {
				map_getid.put(FirstPageActivity.this.getId_list.get(i), "1");
			}
		}

		String updateUrl = intent.getExtras().getString("updateUrl");
		String per = intent.getExtras().getString("per");
		// The update dialog appears only when the extra is present; "per" supplies its text.
		if (updateUrl != null) {
			updateDialog(updateUrl, per);
		}
		music_im = (SelectorImageView) findViewById(R.id.music_im);
		music_im
				.setBackgroundDrawable(music_im.setSelectorImageView(
						R.drawable.music_yes, R.drawable.music_no));
		// Registered under the string form of the id, the same form clearAnim builds for its
		// lookups.
		view_id_map.put("" + music_im.getId(), music_im);
		sports_im = (SelectorImageView) findViewById(R.id.sports_im);
		sports_im
				.setBackgroundDrawable(sports_im.setSelectorImageView(
						R.drawable.sports_yes, R.drawable.sports_no));
		// Explicit D-pad neighbours replace the default focus search between these tiles.
		sports_im.setNextFocusUpId(R.id.math_im);
		view_id_map.put("" + sports_im.getId(), sports_im);
		math_im = (SelectorImageView) findViewById(R.id.math_im);
		math_im.setBackgroundDrawable(math_im.setSelectorImageView(
				R.drawable.math_yes, R.drawable.math_no));
		math_im.setNextFocusUpId(R.id.menu_im);
		math_im.setNextFocusRightId(R.id.space_im);
		math_im.setNextFocusDownId(R.id.sports_im);
		view_id_map.put("" + math_im.getId(), math_im);
		space_im = (SelectorImageView) findViewById(R.id.space_im);
		space_im.setBackgroundDrawable(space_im.setSelectorImageView(
				R.drawable.space_yes, R.drawable.space_no));
		space_im.setNextFocusRightId(R.id.letter_im);
		view_id_map.put("" + space_im.getId(), space_im);
		art_im = (SelectorImageView) findViewById(R.id.art_im);
		art_im.setBackgroundDrawable(art_im.setSelectorImageView(
				R.drawable.art_yes, R.drawable.art_no));
		view_id_map.put("" + art_im.getId(), art_im);
		letter_im = (SelectorImageView) findViewById(R.id.letter_im);
		letter_im.setBackgroundDrawable(letter_im.setSelectorImageView(
				R.drawable.letter_yes, R.drawable.letter_no));
		letter_im.setNextFocusRightId(R.id.mon_im);
		view_id_map.put("" + letter_im.getId(), letter_im);
		society_im = (SelectorImageView) findViewById(R.id.society_im);
		society_im.setBackgroundDrawable(society_im.setSelectorImageView(
				R.drawable.society_yes, R.drawable.society_no));
		view_id_map.put("" + society_im.getId(), society_im);
		ency_im = (SelectorImageView) findViewById(R.id.ency_im);
		ency_im.setBackgroundDrawable(ency_im.setSelectorImageView(
				R.drawable.ency_yes, R.drawable.ency_no));
		view_id_map.put("" + ency_im.getId(), ency_im);
		menu_im = (SelectorImageView) findViewById(R.id.menu_im);
		menu_im.setOnFocusChangeListener(this);
		menu_im.setOnClickListener(this);
		menu_im.setBackgroundDrawable(menu_im.setSelectorImageView(
				R.drawable.menu_yes, R.drawable.menu_no));
		view_id_map.put("" + menu_im.getId(), menu_im);
		mon_im = (SelectorImageView) findViewById(R.id.mon_im);
		mon_im.setBackgroundDrawable(mon_im.setSelectorImageView(
				R.drawable.mon_yes, R.drawable.mon_no));
		view_id_map.put("" + mon_im.getId(), mon_im);
		frist_page_hint_tv = (TextView) findViewById(R.id.frist_page_hint_tv);
		balance_tv = (TextView) findViewById(R.id.balance_tv);
		// Shows the stored int "virm", or 0 when the key is missing; onRestart refreshes it.
		balance_tv.setText(preferences.getInt("virm", 0) + "");
		music_im.setOnClickListener(this);
		society_im.setOnClickListener(this);
		sports_im.setOnClickListener(this);
		ency_im.setOnClickListener(this);
		letter_im.setOnClickListener(this);
		art_im.setOnClickListener(this);
		math_im.setOnClickListener(this);
		space_im.setOnClickListener(this);
		music_im.setOnFocusChangeListener(this);
		society_im.setOnFocusChangeListener(this);
		sports_im.setOnFocusChangeListener(this);
		ency_im.setOnFocusChangeListener(this);
		letter_im.setOnFocusChangeListener(this);
		art_im.setOnFocusChangeListener(this);
		math_im.setOnFocusChangeListener(this);
		space_im.setOnFocusChangeListener(this);
		child_name_tv = (TextView) findViewById(R.id.child_name_tv);
		child_name_tv.setText(preferences.getString("name", null));
		// The background comes from the "sex" value; with any other value or none, the layout's
		// own background stays.
		if ("男".equals(preferences.getString("sex", null))) {
			child_name_tv.setBackgroundDrawable(SelectorImageView
					.setSelectorImageView01(child_name_tv,
							R.drawable.main_boy_yes, R.drawable.main_boy_no));
		} else if ("女".equals(preferences.getString("sex", null))) {
			child_name_tv.setBackgroundDrawable(SelectorImageView
					.setSelectorImageView01(child_name_tv,
							R.drawable.main_gril_yes, R.drawable.main_gril_no));
		}
		// child_name_tv is not in view_id_map, so focusing it makes clearAnim stop every tile's
		// pulse.
		child_name_tv.setOnClickListener(this);
		child_name_tv.setOnFocusChangeListener(this);
		mon_im.setOnClickListener(this);
		mon_im.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_im:
			// Created lazily on the first click and then reused, so it keeps the kc_taday list it
			// was built with.
			if (menu_dialog == null) {
				menu_dialog = new MenuDialog(this, kc_taday);
			}
			menu_dialog.show();
			break;
		case R.id.sports_im:
			// Each category tile sets its own code before getIsInteger, which decides from that
			// code whether to navigate.
			ChangLiang.cid = "4";
			getIsInteger();
			break;
		case R.id.music_im:
			ChangLiang.cid = "8";
			getIsInteger();
			break;
		case R.id.math_im:
			ChangLiang.cid = "2";
			getIsInteger();
			break;
		case R.id.space_im:
			ChangLiang.cid = "7";
			getIsInteger();
			break;
		case R.id.art_im:
			ChangLiang.cid = "6";
			getIsInteger();
			break;
		case R.id.letter_im:
			ChangLiang.cid = "1";
			getIsInteger();
			break;
		case R.id.society_im:
			ChangLiang.cid = "3";
			getIsInteger();
			break;
		case R.id.ency_im:
			ChangLiang.cid = "5";
			getIsInteger();
			break;
		case R.id.child_name_tv:
			Intent intent_haizi = new Intent(FirstPageActivity.this,
					ChildActivity.class);
			FirstPageActivity.this.startActivity(intent_haizi);
			break;
		case R.id.mon_im:
			// A new popup is built on every click; a null pass or the literal string "null"
			// selects registration mode, and anything else selects login mode.
			pass = preferences.getString("pass", null);
			String censor = pass;
			getPopu();
			if (pass == null || "null".equals(pass)) {
				Bitmap bit = BitmapImage.readBitMap(this,
						R.drawable.jiazhang_zhuc);
				window.setBackgroundDrawable(new BitmapDrawable(bit));
				// Registration mode shows the confirmation field and image, and D-pad down from
				// that field moves to the confirm button.
				editText2.setVisibility(View.VISIBLE);
				editText2.setNextFocusDownId(R.id.button1);
				im_queren.setVisibility(View.VISIBLE);
			} else {
				window.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mm_jiazhang));
				// Login mode hides the second field, so D-pad down from the first field leads to
				// the confirm button.
				editText2.setVisibility(View.GONE);
				editText1.setNextFocusDownId(R.id.button1);
				im_queren.setVisibility(View.GONE);
			}
			window.showAtLocation(decorView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// On gaining focus: hide the hint, read the tile's left and top, set cid, start the pulse,
		// then place the hint if cid is in the set.
		if (hasFocus == true) {
			if (frist_page_hint_tv.getVisibility() == View.VISIBLE) {
				frist_page_hint_tv.setVisibility(View.INVISIBLE);
			}

			// Left and top are the tile's position in its parent, used as the hint's margins so
			// the hint covers the tile's top-left corner.
			int x = v.getLeft();
			int y = v.getTop();
			v.bringToFront();
			switch (v.getId()) {
			case R.id.menu_im:
				ChangLiang.cid = "10";
				clearAnim(v);
				break;
			case R.id.sports_im:
				ChangLiang.cid = "4";
				clearAnim(v);
				break;
			case R.id.music_im:
				ChangLiang.cid = "8";
				clearAnim(v);
				break;
			case R.id.math_im:
				ChangLiang.cid = "2";
				clearAnim(v);
				break;
			case R.id.space_im:
				ChangLiang.cid = "7";
				clearAnim(v);
				break;
			case R.id.art_im:
				ChangLiang.cid = "6";
				clearAnim(v);
				break;
			case R.id.letter_im:
				ChangLiang.cid = "1";
				clearAnim(v);
				break;
			case R.id.society_im:
				ChangLiang.cid = "3";
				clearAnim(v);
				break;
			case R.id.ency_im:
				ChangLiang.cid = "5";
				clearAnim(v);
				break;
			case R.id.child_name_tv:
				// The focused and unfocused padding calls differ only in the bottom argument, 15
				// here and 17 on focus loss.
				child_name_tv.setPadding(ScrnAdapter.getWidth(20, 1280), 0,
						ScrnAdapter.getWidth(20, 1280),
						ScrnAdapter.getHeight(15, 720));
				ChangLiang.cid = "0";
				clearAnim(v);
				if (frist_page_hint_tv.getVisibility() == View.VISIBLE) {
					frist_page_hint_tv.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				// Views outside the listed ids reset cid to "0"; clearAnim then stops all tile
				// pulses because such views are not in view_id_map.
				ChangLiang.cid = "0";
				clearAnim(v);
				if (frist_page_hint_tv.getVisibility() == View.VISIBLE) {
					frist_page_hint_tv.setVisibility(View.INVISIBLE);
				}
			}
			// Example: focusing sports_im sets cid "4"; if the "getid" list held "4", the hint is
			// moved onto sports_im and brought to the front.
			if (getIsGone()) {
				RelativeLayout.LayoutParams lp_frist_page_hint_tv = (RelativeLayout.LayoutParams) frist_page_hint_tv
						.getLayoutParams();
				lp_frist_page_hint_tv.leftMargin = x;
				lp_frist_page_hint_tv.topMargin = y;
				frist_page_hint_tv.setLayoutParams(lp_frist_page_hint_tv);
				frist_page_hint_tv.setVisibility(View.VISIBLE);
				frist_page_hint_tv.bringToFront();
			}
		} else {
			// On losing focus only child_name_tv reacts; a tile that loses focus keeps pulsing
			// until the next tile's clearAnim stops it.
			switch (v.getId()) {
			case R.id.child_name_tv:
				ChangLiang.cid = "0";
				clearAnim(v);
				if (frist_page_hint_tv.getVisibility() == View.VISIBLE) {
					frist_page_hint_tv.setVisibility(View.INVISIBLE);
				}
				child_name_tv.setPadding(ScrnAdapter.getWidth(20, 1280), 0,
						ScrnAdapter.getWidth(20, 1280),
						ScrnAdapter.getHeight(17, 720));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 请求服务器设置家长密码并保存密码到本地
	 */
	public void httpUtils(String u) {
		// Sends the registration URL asynchronously; the reply body "1" means success, "0" means
		// rejection, and any other body is reported as a server error.
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, u, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(FirstPageActivity.this, "网络连接失败！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String flag = arg0.result;
				if ("1".equals(flag)) {
					editor = preferences.edit();
					// Reads editText1 when the reply arrives and stores its MD5 under "pass", so
					// later clicks open in login mode.
					editor.putString("pass",
							MD5Util.Md5(editText1.getText().toString().trim()));
					editor.commit();
					Intent intent_jiazhang = new Intent(FirstPageActivity.this,
							PatriarchActivity__jiazhang.class);
					intent_jiazhang.putExtra("ispay", false);
					startActivity(intent_jiazhang);
					window.dismiss();
				} else if ("0".equals(flag)) {
					Toast.makeText(FirstPageActivity.this, "密码设置失败！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FirstPageActivity.this, "连接服务器失败！",
							Toast.LENGTH_SHORT).show();
				}
				// Closes the loading dialog after any reply body has been handled.
				if (load_dialog != null && load_dialog.isShowing()) {
					load_dialog.dismiss();
				}

			}

		});
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen resets the page to 1 and clears the selected category.
		ChangLiang.page = 1;
		ChangLiang.cid = null;
		if (balance_tv != null) {
			int balance = preferences.getInt("virm", 0);
			balance_tv.setText(balance + "");
		}
		super.onRestart();
	}

	/**
	 * 点击按钮弹出popup
	 */
	public void getPopu() {
		// A new layout and popup are built on each call, and the window, edit-text and button
		// fields are reassigned to them.
		View contentView = this.getLayoutInflater().inflate(
				R.layout.jzgl_popu_activity, null);
		LinearLayout lin = (LinearLayout) contentView
				.findViewById(R.id.pop_lin);
		// Sized by integer division against a 1280x720 design: a 1920x1080 screen gives
		// 1920*697/1280 = 1045 by 1080*560/720 = 840.
		window = new PopupWindow(contentView, ChangLiang.width * 697 / 1280,
				ChangLiang.heigth * 560 / 720, true);
		window.setOutsideTouchable(true);
		button_queren = (Button) contentView.findViewById(R.id.button1);
		button_quxiao = (Button) contentView.findViewById(R.id.button2);
		button_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		editText1 = (EditText) contentView.findViewById(R.id.editText1);
		editText2 = (EditText) contentView.findViewById(R.id.editText2);
		im_queren = (ImageView) contentView.findViewById(R.id.im_mm_jiazhang);
		MyView.getPatriarchPop(appContext, lin, im_queren, button_queren,
				button_quxiao);
		button_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Login mode: the trimmed input is hashed and compared with the stored hash; a
				// match opens PatriarchActivity__jiazhang with "ispay" false.
				if (pass != null && !"null".equals(pass)) {
					String s = editText1.getText().toString().trim();
					s = MD5Util.Md5(s);
					if (s.equals(pass)) {
						Intent intent_jiazhang = new Intent(
								FirstPageActivity.this,
								PatriarchActivity__jiazhang.class);
						intent_jiazhang.putExtra("ispay", false);
						startActivity(intent_jiazhang);
						window.dismiss();
					} else {
						Toast.makeText(FirstPageActivity.this, "密码输入错误！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					String s1 = editText1.getText().toString().trim();
					String s2 = editText2.getText().toString().trim();
					// Rejected as empty only when both fields are empty; for example "abc" and ""
					// falls through to the mismatch branch below.
					if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
						Toast.makeText(FirstPageActivity.this, "密码输入不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						if (s1.equals(s2)) {
							// Accepts lengths 6 to 12 inclusive: 5 characters are refused and 12
							// are accepted.
							if (s1.length() < 6 || s1.length() > 12) {
								Toast.makeText(FirstPageActivity.this,
										"密码长度不规范！", Toast.LENGTH_SHORT).show();
								editText1.setText("");
								editText2.setText("");
							} else {
								if (load_dialog != null
										&& !load_dialog.isShowing()) {
									load_dialog.show();
								}
								// The request URL is built from ChangLiang.uid and the typed
								// password; httpUtils stores the hash only after a "1" reply.
								String str = ChangLiang.jiazhangMM(
										ChangLiang.uid, s1);
								httpUtils(str);
							}
						} else {
							editText1.setText("");
							editText2.setText("");
							Toast.makeText(FirstPageActivity.this,
									"两次密码输入不一致！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	/**
	 * True only when a "getid" list was passed and it contains the current cid.
	 */
	private boolean getIsGone() {
		boolean b = false;
		if (getId_list != null) {
			if (map_getid.containsKey(ChangLiang.cid)) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Opens ClassifyActivity unless the current cid is in the "getid" set; for example, with the
	 * list ["4"], sports does nothing and music ("8") opens it.
	 */
	private void getIsInteger() {
		if (getId_list != null) {
			if (!map_getid.containsKey(ChangLiang.cid)) {
				Intent intent = new Intent(this, ClassifyActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, ClassifyActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 销毁时释放背景图片的资源
	 */
	@Override
	protected void onDestroy() {
		// Recycles the decor background bitmap; the isRecycled check means a second recycle is
		// never attempted.
		if (root_bit != null && !root_bit.isRecycled()) {
			root_bit.recycle();
			root_bit = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pauses rather than stops, so onResume's start() continues from the same position.
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
		// Analytics page tracking under the name "SplashScreen", paired with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		if (player != null) {
			player.start();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit popup is shown on each back key-down, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackapk();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onBackapk() {
		View contentView = this.getLayoutInflater().inflate(
				R.layout.fanhui_popup_activity, null);
		// Uses the same 697/1280 by 560/720 sizing as the password popup; a new popup is built
		// each time.
		window3 = new PopupWindow(contentView, ChangLiang.width * 697 / 1280,
				ChangLiang.heigth * 560 / 720, true);
		Bitmap bt3 = BitmapImage.readBitMap(this, R.drawable.tuchu);
		window3.setBackgroundDrawable(new BitmapDrawable(bt3));
		window3.setOutsideTouchable(true);
		Button bt_queren = (Button) contentView.findViewById(R.id.tuichu_queren);
		Button bt_quxiao = (Button) contentView.findViewById(R.id.tuichu_quxiao);
		MyView.getTuiChuFristClass(bt_queren, bt_quxiao);
		bt_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window3.dismiss();
				finish();
			}
		});
		bt_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window3.dismiss();
			}
		});
		window3.showAtLocation(decorView, Gravity.CENTER, 0, 0);
	}

	private void updateDialog(final String path, String per) {
		final Dialog dialog = new Dialog(this, R.style.myDialog1);
		dialog.setContentView(R.layout.updatedialog);
		TextView update_tv = (TextView) dialog.findViewById(R.id.update_tv);
		update_tv.setText(per);
		RelativeLayout rela_update = (RelativeLayout) dialog
				.findViewById(R.id.rela_update);
		Button update_yes = (Button) dialog.findViewById(R.id.update_yes);
		// Confirming replaces the dialog with a full-screen, non-cancelable progress dialog and
		// then starts the download.
		update_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				bar = new DownBar(FirstPageActivity.this);
				bar.show();
				WindowManager.LayoutParams params = bar.getWindow()
						.getAttributes();
				params.width = ChangLiang.width;
				params.height = ChangLiang.heigth;
				bar.getWindow().setAttributes(params);
				bar.setCancelable(false);
				downFile(path);
			}
		});
		Button update_no = (Button) dialog.findViewById(R.id.update_no);
		MyView.updateDialogView(rela_update, update_tv, update_yes, update_no);
		update_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The size is applied after show(), making the dialog window ChangLiang.width by
		// ChangLiang.heigth.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ChangLiang.width;
		params.height = ChangLiang.heigth;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Assigned in the update confirm listener before downFile runs, because the download callbacks
	 * dereference it.
	 */
	private DownBar bar;

	private void downFile(String url) {
		HttpUtils http = new HttpUtils();
		// Saves to a fixed path under external storage; in xUtils the two false flags turn off
		// resuming a partial file and renaming the target.
		http.download(url, Environment.getExternalStorageDirectory()
				+ "/system/tgly/TGLY.apk", false, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Total and current byte counts are passed straight to the progress
						// dialog.
						bar.setMax(total);
						bar.setProgress(current);
						System.out.println();
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						bar.dismiss();
						File apkfile = new File(Environment
								.getExternalStorageDirectory()
								+ "/system/tgly/TGLY.apk");
						// A downloaded file that fails the signature check is deleted; a matching
						// file is opened with the APK MIME type in a new task kept out of recents;
						// if no file exists, nothing happens.
						if (apkfile.exists() && !isSignedLikeThisApp(apkfile)) {
							apkfile.delete();
							Toast.makeText(FirstPageActivity.this, "更新失败，请稍后再试~",
									Toast.LENGTH_SHORT).show();
						} else if (apkfile.exists()) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(Uri.parse("file://"
									+ apkfile.toString()),
									"application/vnd.android.package-archive");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							startActivity(i);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						bar.dismiss();
						Toast.makeText(FirstPageActivity.this, "更新失败，请稍后再试~",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, has this app's
	 * package name, and its signature array equals the installed app's element by element in the
	 * same order; any lookup failure returns false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 根据判断来确定放大的图标是哪一个
	 * 
	 * @param v
	 */
	private void clearAnim(View v) {
		// A view missing from the map, such as child_name_tv, stops the pulse on all tiles. A tile
		// in the map is removed first so the clearing loop skips it, then it is pulsed and put
		// back. For example, focusing math_im pulses it and clears the other nine tiles.
		if (!view_id_map.containsKey("" + v.getId())) {
			for (Map.Entry<String, View> entry : view_id_map.entrySet()) {
				View value = entry.getValue();
				value.clearAnimation();
			}
		} else {
			view_id_map.remove("" + v.getId());// 根据焦点缩放
			v.startAnimation(anim);
			for (Map.Entry<String, View> entry : view_id_map.entrySet()) {
				View value = entry.getValue();
				value.clearAnimation();
			}
			view_id_map.put("" + v.getId(), v);
		}
	}
}
