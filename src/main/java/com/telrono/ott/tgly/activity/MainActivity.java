/*
 * Runs the app's home screen. It is a focus-driven grid of SelectorImageView tiles plus child and
 * parent profile tiles, and each tile sends its clicks and focus changes to this activity.
 * onCreate starts a looping background track, asks the server for the latest version and hands any
 * newer APK to Download, then builds the views. Focus is tracked twice: a global listener on
 * main_lay drives the MainUpView highlight, and onFocusChange moves the main_tv label over
 * category tiles whose id is in Config.categry. That same membership keeps a category tile from
 * opening on click. Back opens a reusable exit dialog.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.DownloadBean;
import com.telrono.ott.tgly.interfaces.IMomEnter;
import com.telrono.ott.tgly.utils.Download;
import com.telrono.ott.tgly.utils.MomDialog;
import com.telrono.ott.tgly.utils.SingleRes;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.view.MainLayout;
import com.telrono.ott.tgly.view.MainUpView;
import com.telrono.ott.tgly.view.MarqueeText;
import com.telrono.ott.tgly.view.SelectorImageView;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	private TextView main_tv;//音符
	/**
	 * The eight category tiles map to module ids in onClick; shop, new, hot and growthplan open
	 * other screens directly.
	 */
	private SelectorImageView shop_im, new_im, hot_im, growthplan_im, sports_im, music_im, math_im, space_im, art_im, letter_im, society_im, ency_im;

	private MainUpView mainUpView;
	private MainLayout main_lay;
	/**
	 * The last view reported by the global focus listener, passed back to MainUpView as the
	 * previous view; it is null until the first focus change.
	 */
	private View mOldFocus;

	private MarqueeText child_name_tv, parent_name_tv;
	private SelectorImageView child_im, parent_im;

	/**
	 * The exit dialog, created on the first Back press and reused afterwards; the secede_bt cases
	 * in onClick come from its buttons.
	 */
	private Dialog dialog;

	/**
	 * Holds the bitmap loaded on the most recent parent-tile click; onDestroy recycles it.
	 */
	private Bitmap dialog_mom_bit;

	private MediaPlayer player;

	/**
	 * VER is the installed version code and NEW_VER is the server's "ver". A server "12" against
	 * an installed 11 starts a download; an equal value does not.
	 */
	private int NEW_VER, VER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// activity_main also holds version B's home (home/view/MainActivity): kept out of the way
		((View) findViewById(R.id.tab_rg).getParent()).setVisibility(View.GONE);
		VER = Config.getVersionCode(this);
		// The track only begins in onResume, so it plays while the screen is in the foreground.
		player = MediaPlayer.create(this, R.raw.sy_music);
		player.setLooping(true);
		// Any exception from prepare is swallowed, and the player is still started in onResume.
		try {
			player.prepare();
		} catch (Exception e) {
		}

		// The version check is asynchronous and tagged with this activity, so its callback may
		// arrive after initView has run.
		download(UrlClass.checkVersion());
		initView();
	}

	private void download(String url) {
		OkHttpUtils.get(url).tag(this).execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				if (s != null) {
					String json = s;
					DownloadBean bean = downloadBean(json);
					// Both checks are needed: downloadBean returns null for text that is not a
					// JSON object, and a bean with a null version when "info" or "ver" is missing.
					if (bean != null && bean.getVer() != null) {
						NEW_VER = Integer.parseInt(bean.getVer());
						if (NEW_VER > VER) {
							Download d = new Download(MainActivity.this);
							d.downloadAPK(bean.getPer(), bean.getPath(), NEW_VER);
						}
					}
				}
			}
		});
	}

	/**
	 * Expects {"info":{"ver","pname","path","size","per"}}. The bean is created before the fields
	 * are read, so a missing key after "ver" leaves it partly filled rather than null.
	 */
	public DownloadBean downloadBean(String json) {
		DownloadBean bean = null;
		try {
			JSONObject obj = new JSONObject(json);
			bean = new DownloadBean();
			JSONObject info_obj = obj.getJSONObject("info");
			bean.setVer(info_obj.getString("ver"));
			bean.setPname(info_obj.getString("pname"));
			bean.setPath(info_obj.getString("path"));
			bean.setSize(info_obj.getString("size"));
			bean.setPer(info_obj.getString("per"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Every tile gets this activity as click and focus listener plus the two drawables for its
	 * SelectorImageView.
	 */
	private void initView() {
		main_tv = (TextView) findViewById(R.id.main_tv);
		shop_im = (SelectorImageView) findViewById(R.id.shop_im);
		shop_im.setOnClickListener(this);
		shop_im.setOnFocusChangeListener(this);
		shop_im.setSelectorImageView(R.drawable.shop_yes, R.drawable.shop_no);
		new_im = (SelectorImageView) findViewById(R.id.new_im);
		new_im.setOnClickListener(this);
		new_im.setOnFocusChangeListener(this);
		new_im.setSelectorImageView(R.drawable.new_yes, R.drawable.new_no);
		hot_im = (SelectorImageView) findViewById(R.id.hot_im);
		hot_im.setOnClickListener(this);
		hot_im.setOnFocusChangeListener(this);
		hot_im.setSelectorImageView(R.drawable.hot_yes, R.drawable.hot_no);
		growthplan_im = (SelectorImageView) findViewById(R.id.growthplan_im);
		growthplan_im.setOnClickListener(this);
		growthplan_im.setOnFocusChangeListener(this);
		growthplan_im.setSelectorImageView(R.drawable.growthplan_yes, R.drawable.growthplan_no);
		// The label font comes from SingleRes, which the name labels below also use.
		main_tv.setTypeface(SingleRes.getSingleRes().getTypeface(this, "fonts/hkhb.ttf"));

		sports_im = (SelectorImageView) findViewById(R.id.sports_im);
		sports_im.setOnClickListener(this);
		sports_im.setOnFocusChangeListener(this);
		sports_im.setSelectorImageView(R.drawable.sports_yes, R.drawable.sports_no);
		music_im = (SelectorImageView) findViewById(R.id.music_im);
		music_im.setOnClickListener(this);
		music_im.setOnFocusChangeListener(this);
		music_im.setSelectorImageView(R.drawable.music_yes, R.drawable.music_no);
		math_im = (SelectorImageView) findViewById(R.id.math_im);
		math_im.setOnClickListener(this);
		math_im.setOnFocusChangeListener(this);
		math_im.setSelectorImageView(R.drawable.math_yes, R.drawable.math_no);
		space_im = (SelectorImageView) findViewById(R.id.space_im);
		space_im.setOnClickListener(this);
		space_im.setOnFocusChangeListener(this);
		space_im.setSelectorImageView(R.drawable.space_yes, R.drawable.space_no);
		art_im = (SelectorImageView) findViewById(R.id.art_im);
		art_im.setOnClickListener(this);
		art_im.setOnFocusChangeListener(this);
		art_im.setSelectorImageView(R.drawable.art_yes, R.drawable.art_no);
		letter_im = (SelectorImageView) findViewById(R.id.letter_im);
		letter_im.setOnClickListener(this);
		letter_im.setOnFocusChangeListener(this);
		letter_im.setSelectorImageView(R.drawable.letter_yes, R.drawable.letter_no);
		society_im = (SelectorImageView) findViewById(R.id.society_im);
		society_im.setOnClickListener(this);
		society_im.setOnFocusChangeListener(this);
		society_im.setSelectorImageView(R.drawable.society_yes, R.drawable.society_no);
		ency_im = (SelectorImageView) findViewById(R.id.ency_im);
		ency_im.setOnClickListener(this);
		ency_im.setOnFocusChangeListener(this);
		ency_im.setSelectorImageView(R.drawable.ency_yes, R.drawable.ency_no);

		mainUpView = (MainUpView) findViewById(R.id.mainUpView);
		main_lay = (MainLayout) findViewById(R.id.main_lay);
		// Fires for focus changes anywhere in main_lay's tree. It raises the new view above its
		// siblings, then gives MainUpView the new and previous views with scale 1.2.
		main_lay.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				if (newFocus != null) {
					newFocus.bringToFront();
				}
				float scale = 1.2f;
				mainUpView.setFocusView(newFocus, mOldFocus, scale);
				// Updated after the call so the next change reports this view as old. A null
				// newFocus makes the next call receive a null old view.
				mOldFocus = newFocus;
			}
		});

		child_name_tv = (MarqueeText) findViewById(R.id.child_name_tv);
		String name = Config.NAME;
		// Whether this name scrolls is decided in onResume by its measured width.
		child_name_tv.setText(name);
		child_name_tv.setTypeface(SingleRes.getSingleRes().getTypeface(this, "fonts/hkhb.ttf"));
		parent_name_tv = (MarqueeText) findViewById(R.id.parent_name_tv);
		parent_name_tv.setText("我是家长");
		parent_name_tv.setTypeface(SingleRes.getSingleRes().getTypeface(this, "fonts/hkhb.ttf"));
		parent_im = (SelectorImageView) findViewById(R.id.parent_im);
		parent_im.setOnFocusChangeListener(this);
		parent_im.setSelectorImageView(R.drawable.parent_yes, R.drawable.parent_no);
		parent_im.setOnClickListener(this);

		child_im = (SelectorImageView) findViewById(R.id.child_im);
		// When Config.SEX equals "男" the boy drawables are used; any other value selects the girl
		// drawables.
		if (Config.SEX.equals("男")) {
			child_im.setSelectorImageView(R.drawable.child_boy_yes, R.drawable.child_boy_no);
		} else {
			child_im.setSelectorImageView(R.drawable.child_gril_yes, R.drawable.child_gril_no);
		}
		child_im.setOnClickListener(this);
		child_im.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.sports_im:
			if (! Config.categry.contains("4")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 4);
				Config.cid = 4;
			}
			break;
		case R.id.music_im:
			if (! Config.categry.contains("8")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 8);
				Config.cid = 8;
			}
			break;
		case R.id.math_im:
			if (! Config.categry.contains("2")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 2);
				Config.cid = 2;
			}
			break;
		case R.id.art_im:
			if (! Config.categry.contains("6")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 6);
				Config.cid = 6;
			}
			break;
		case R.id.space_im:
			if (! Config.categry.contains("7")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 7);
				Config.cid = 7;
			}
			break;
		case R.id.letter_im:
			if (! Config.categry.contains("1")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 1);
				Config.cid = 1;
			}
			break;
		case R.id.society_im:
			if (! Config.categry.contains("3")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 3);
				Config.cid = 3;
			}
			break;
		case R.id.ency_im:
			if (! Config.categry.contains("5")) {
				intent = new Intent(MainActivity.this, SortModuleActivity.class);
				intent.putExtra("module_id_key", 5);
				Config.cid = 5;
			}
			break;
		case R.id.shop_im:
			intent = new Intent(MainActivity.this, ShopActivity.class);
			break;
		case R.id.new_im:
			// ChildsActivity is told which list to show by "type": growthplan 1, new 2, hot 3.
			intent = new Intent(MainActivity.this, ChildsActivity.class);
			intent.putExtra("type",2);
			break;
		case R.id.hot_im:
			intent = new Intent(MainActivity.this, ChildsActivity.class);
			intent.putExtra("type",3);
			break;
		case R.id.growthplan_im:
			intent = new Intent(MainActivity.this, ChildsActivity.class);
			intent.putExtra("type",1);
			break;
		case R.id.parent_im:
			// ParentActivity starts only from MomDialog's IMomEnter callback. The outer intent
			// stays null here, so the shared start below does not fire.
			dialog_mom_bit = BitmapImage.readBitMap(this, R.drawable.dialog_mom_bg);
			MomDialog d = new MomDialog(this, dialog_mom_bit);
			d.show();
			d.setEnter(new IMomEnter() {
				@Override
				public void callBack() {
					Intent intent = new Intent(MainActivity.this,ParentActivity.class);
					startActivity(intent);
				}
			});
			break;
		case R.id.child_im:
			intent = new Intent(MainActivity.this, ChildActivity.class);
			break;
		case R.id.secede_bt_yes:
			// Only the yes button finishes the activity; both buttons dismiss the dialog.
			finish();
			// falls through so the exit dialog is dismissed as well
		case R.id.secede_bt_no:
			dialog.dismiss();
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the exit dialog instead of leaving; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void createDialog() {
		// Built once, so repeated Back presses show the same dialog and its buttons keep their
		// listeners.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.myDialogTheme);
			dialog.setContentView(R.layout.secede_back);
			Button secede_bt_yes = (Button) dialog.findViewById(R.id.secede_bt_yes);
			secede_bt_yes.setOnClickListener(this);
			Button secede_bt_no = (Button) dialog.findViewById(R.id.secede_bt_no);
			secede_bt_no.setOnClickListener(this);
		}
		dialog.show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.sports_im:
				if (Config.categry.contains("4")) {
					selectIoc(sports_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.music_im:
				if (Config.categry.contains("8")) {
					selectIoc(music_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.math_im:
				if (Config.categry.contains("2")) {
					selectIoc(math_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.art_im:
				if (Config.categry.contains("6")) {
					selectIoc(art_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.space_im:
				if (Config.categry.contains("7")) {
					selectIoc(space_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.letter_im:
				if (Config.categry.contains("1")) {
					selectIoc(letter_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.society_im:
				if (Config.categry.contains("3")) {
					selectIoc(society_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;

			case R.id.ency_im:
				if (Config.categry.contains("5")) {
					selectIoc(ency_im);
				} else {
					main_tv.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				main_tv.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Margins are taken from the tile's position within its own parent. For a tile at top 300 with
	 * px50 resolving to 50, the label sits at top 250, left-aligned with the tile.
	 */
	private void selectIoc(View v) {
		main_tv.setVisibility(View.VISIBLE);
		main_tv.bringToFront();
		// The cast requires main_tv to sit in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) main_tv.getLayoutParams();
		lp.leftMargin = v.getLeft();
		lp.topMargin = v.getTop() - (int) getResources().getDimension(R.dimen.px50);
		main_tv.setLayoutParams(lp);
		Log.i("", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap from the last parent-tile click is held here.
		if (dialog_mom_bit != null) {
			dialog_mom_bit.recycle();
		}

		if (player != null) {
			// release ends the player, so it must come after every other use in the lifecycle.
			player.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (child_name_tv != null) {
			TextPaint paint = child_name_tv.getPaint();
			float textWidth = paint.measureText(child_name_tv.getText().toString());
			float maxWidth = getResources().getDimension(R.dimen.px103);
			if (textWidth > maxWidth) {
				child_name_tv.startScroll();
			}
		}

		if (player != null) {
			// Restarts the music paused in onPause; player is null if creation failed.
			if (! player.isPlaying()) {
				player.start();
			}
		}

		// Opens the analytics page "主界面", which onPause closes with the same name.
		MobclickAgent.onPageStart("主界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing keeps the position, so onResume continues the track rather than restarting it.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		MobclickAgent.onPageEnd("主界面");
		MobclickAgent.onPause(this);
	}
}
