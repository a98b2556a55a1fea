/*
 * Shows a daily sign-in popup and then a popup grid of today's courses, driven by the course list
 * and sign-in count passed in the intent. Once the window first gains focus, a non-negative count
 * opens the sign-in popup, which animates that day's grid cell. On every seventh day it also
 * offers a reward image whose click adds a bonus to the "virm" value in the "userinfo"
 * preferences. Dismissing the sign-in popup opens the course popup if courses remain, otherwise it
 * goes to FirstPageActivity. Clicking a course opens VideoActivity and removes that course from
 * the shared list, and onRestart dismisses the course popup once the list is empty.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telrono.ott.adapter.SignAdapter;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.util.SelectorRelativeLayoutView;
import com.telrono.ott.tgly.util.SignGridView;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PopTodayClassActivity extends Activity {
	/**
	 * One-shot guard so the popups are built only on the first focus gain; it is cleared before
	 * any popup is shown.
	 */
	private boolean isPop = true;
	private ArrayList<String> getId;
	private PopupWindow class_pop;
	private Bitmap pop_bitmap;
	private GridView gridView;
	private MyAdapter myAdapter;
	private String updateUrl;
	private String back;
	private String per;
	/**
	 * Position last reported by the course grid's selection listener; getView paints that item's
	 * title yellow.
	 */
	private int item_postion;
	private Bitmap readBitMap;
	public ArrayList<kcBean> kc_taday;
	private MediaPlayer player;
	private PopupWindow window;
	private View pop_view;
	private TextView num_tv;
	private ImageView im_sign_get;
	private Animation sign_get_anim;
	private SignGridView sign_gridView;
	private SignAdapter adapter;
	private SharedPreferences preferences;
	private Bitmap bit_pop;
	/**
	 * Sign-in count from the "num" extra; it picks the grid cell to animate, whether a reward is
	 * offered, and the bonus size.
	 */
	private int num;
	/**
	 * "virm" value read in setPop; bonuses are added to this snapshot, not re-read from
	 * preferences.
	 */
	private int pay;
	private ImageView im_add_num;
	private TextView tv_sign_succe;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 is sent only by the reward image's click listener, so num here is a
			// non-zero multiple of 7.
			if (msg.what == 1) {
				im_add_num.setVisibility(View.VISIBLE);
				switch (num) {
				case 7:
					im_add_num.setBackgroundResource(R.drawable.add_num5);
					break;
				case 14:
					im_add_num.setBackgroundResource(R.drawable.add_num10);
					break;
				case 21:
					im_add_num.setBackgroundResource(R.drawable.add_num15);
					break;
				case 28:
					im_add_num.setBackgroundResource(R.drawable.add_num20);
					break;

				default:
					break;
				}
				
				// Grows the bonus image to twice its size around its centre over one second; its
				// end callback applies the bonus.
				Animation anim = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(1000);
				im_add_num.startAnimation(anim);
				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						im_add_num.clearAnimation();
						animation.cancel();
						im_add_num.setVisibility(View.GONE);
						SharedPreferences.Editor editor = preferences.edit();
						// Bonus is 5 per completed week up to four weeks, e.g. num 21 shows pay +
						// 15. For other multiples of 7 no image is set, nothing is written, and
						// the commit changes nothing.
						switch (num) {
						case 7:
							num_tv.setText(String.valueOf(pay + 5));
							editor.putInt("virm", pay + 5);
							break;
						case 14:
							num_tv.setText(String.valueOf(pay + 10));
							editor.putInt("virm", pay + 10);
							break;
						case 21:
							num_tv.setText(String.valueOf(pay + 15));
							editor.putInt("virm", pay + 15);
							break;
						case 28:
							num_tv.setText(String.valueOf(pay + 20));
							editor.putInt("virm", pay + 20);
							break;
							
						default:
							break;
						}
						editor.commit();
					}
				});
				
			}
		};
	};

	private ProgressBar progressBar;

	/**
	 * Posts the day-cell animation one second later, so it runs after setPop has assigned
	 * sign_gridView and the adapter has been attached in the same focus callback.
	 */
	private void setHanler() {
		new Handler().postDelayed(new Runnable() {
			private int index = 1;
			private ViewGroup item;

			@Override
			public void run() {
				// Maps the count to a grid child index. The offset starts at -1 for days 1 to 7
				// and grows by one per completed week. For example 3 gives 2, 10 gives 10, 17
				// gives 18, 25 gives 27, and 28 gives 30.
				switch (num) {
				case 7:
					index = 6;
					break;
				case 14:
					index = 14;
					break;
				case 21:
					index = 22;
					break;
				case 28:
					index = 30;
					break;
				default:
					if (num > 7 && num <= 14) {
						index = num;
					} else if (num > 14 && num <= 21) {
						index = num + 1;
					} else if (num > 21 && num <= 28) {
						index = num + 2;
					} else {
						index = num - 1;
					}
					break;
				}
				// getChildAt returns null for an index outside the attached children (for instance
				// num 0 gives -1), and then nothing is animated.
				item = (ViewGroup) sign_gridView.getChildAt(index);
				if (item == null) {

				} else {
					final ImageView im = (ImageView) item.getChildAt(0);

					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
							2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					// The cell doubles in size over 2 s and is held there by fillAfter. It is then
					// marked with sign_yes and shrinks back over 3 s, and the success text appears
					// last, about 6 s after this method is called.
					scaleAnimation.setDuration(2000);
					scaleAnimation.setFillAfter(true);
					item.startAnimation(scaleAnimation);
					scaleAnimation
							.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									im.setBackgroundResource(R.drawable.sign_yes);
									ScaleAnimation scaleAnimation = new ScaleAnimation(
											2.0f, 1.0f, 2.0f, 1.0f,
											Animation.RELATIVE_TO_SELF, 0.5f,
											Animation.RELATIVE_TO_SELF, 0.5f);
									scaleAnimation.setDuration(3000);
									scaleAnimation.setFillAfter(true);
									item.startAnimation(scaleAnimation);
									scaleAnimation
											.setAnimationListener(new AnimationListener() {

												@Override
												public void onAnimationStart(
														Animation animation) {

												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {

												}

												@Override
												public void onAnimationEnd(
														Animation animation) {
													tv_sign_succe
															.setVisibility(View.VISIBLE);
													tv_sign_succe
															.setText("            签到成功，按返回键继续！");
												}
											});
								}
							});
				}
			}
		}, 1000);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poptoday_class);
		View decorView = getWindow().getDecorView();
		// The decoded background bitmap is kept in a field so onDestroy can recycle it.
		readBitMap = BitmapImage.readBitMap(PopTodayClassActivity.this,
				R.drawable.shouye_beijing);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		decorView.setBackgroundDrawable(new BitmapDrawable(readBitMap));
		// 加载背景音乐
		player = MediaPlayer.create(this, R.raw.sy_music);
		player.setLooping(true);
		try {
			player.prepare();
		} catch (Exception e) {
		}

		// Same preferences file that setPop and the reward handler read and write "virm" in.
		preferences = PopTodayClassActivity.this.getSharedPreferences(
				"userinfo", 0);
		Intent intent = getIntent();
		// The "today" extra must be present, because getExtras() is dereferenced directly. The
		// list is later modified in place when a course is opened.
		kc_taday = (ArrayList<kcBean>) intent.getExtras().get("today");
		// A missing "num" defaults to 0, which still opens the sign-in popup but offers no reward.
		num = intent.getIntExtra("num", 0);
		back = intent.getExtras().getString("back");
		updateUrl = intent.getExtras().getString("updateUrl");
		per = intent.getExtras().getString("per");
		getId = intent.getStringArrayListExtra("getid");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		// Music is paused here and restarted by onResume, so it only plays while the activity is
		// in front.
		if (player != null && player.isPlaying() == true) {
			player.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Thread.interrupted();
		// All three bitmaps decoded by this activity are recycled here, each only if it was
		// created and not already recycled.
		if (null != readBitMap && !readBitMap.isRecycled()) {
			readBitMap.recycle();
			readBitMap = null;
		}
		if (null != pop_bitmap && !pop_bitmap.isRecycled()) {
			pop_bitmap.recycle();
			pop_bitmap = null;
		}
		if (null != bit_pop && !bit_pop.isRecycled()) {
			bit_pop.recycle();
			bit_pop = null;
		}
		player.reset();
		player = null;
		setContentView(R.layout.null_view);
		class_pop = null;
		super.onDestroy();
	}

	/**
	 * Builds the sign-in popup but does not show it; the caller shows it and fills the grid
	 * afterwards.
	 */
	private void setPop() {
		pop_view = LayoutInflater.from(PopTodayClassActivity.this).inflate(
				R.layout.sign_activity_pop, null);
		num_tv = (TextView) pop_view.findViewById(R.id.sign_num_tv);
		im_add_num = (ImageView) pop_view.findViewById(R.id.im_add_num);
		tv_sign_succe = (TextView) pop_view.findViewById(R.id.tv_sign_succe);
		TextPaint tp = num_tv.getPaint();
		tp.setFakeBoldText(true);
		preferences = PopTodayClassActivity.this.getSharedPreferences(
				"userinfo", 0);
		// Shows the stored total before any bonus; the reward handler later overwrites both the
		// label and the stored value.
		pay = preferences.getInt("virm", 0);
		num_tv.setText("" + pay);
		// Size is scaled from a 1280x720 reference, e.g. a 1920x1080 screen gives a popup 1650 by
		// 870.
		window = new PopupWindow(pop_view, ChangLiang.width * 1100 / 1280,
				ChangLiang.heigth * 580 / 720, true);
		bit_pop = BitmapImage.readBitMap(PopTodayClassActivity.this,
				R.drawable.sign_pop_bg);
		pop_view.setBackgroundDrawable(new BitmapDrawable(bit_pop));
		// A non-null background lets the focusable popup be dismissed by the back key, which
		// starts the flow in the dismiss listener below.
		window.setBackgroundDrawable(new ColorDrawable());
		sign_gridView = (SignGridView) pop_view
				.findViewById(R.id.sign_gridview);
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// A non-empty course list leads to the course popup; a null or empty list goes
				// straight to FirstPageActivity with the received extras passed on.
				if (kc_taday != null) {
					if (kc_taday.size() != 0) {
						getPoup1();
						isPop = false;
						class_pop.showAtLocation(getWindow().getDecorView(),
								Gravity.BOTTOM, 0, 0);
						gridView.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();
					} else {
						Intent intent = new Intent(PopTodayClassActivity.this,
								FirstPageActivity.class);
						intent.putExtra("getid", getId);
						intent.putExtra("updateUrl", updateUrl);
						intent.putExtra("today", kc_taday);
						intent.putExtra("per", per);
						intent.putExtra("back", back);
						startActivity(intent);
						finish();
					}
				} else {
					Intent intent = new Intent(PopTodayClassActivity.this,
							FirstPageActivity.class);
					intent.putExtra("getid", getId);
					intent.putExtra("updateUrl", updateUrl);
					intent.putExtra("today", kc_taday);
					intent.putExtra("per", per);
					intent.putExtra("back", back);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Popups need the window to be attached, so they are shown on the first focus gain rather
		// than in onCreate.
		if (hasFocus && isPop) {
			if (num >= 0) {
				setHanler();
				isPop = false;
				setPop();
				window.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
				// A reward is offered only on a non-zero multiple of 7 days.
				if (num != 0 && num % 7 == 0) {
					im_sign_get = (ImageView) pop_view
							.findViewById(R.id.im_sign_get);
					im_sign_get.setVisibility(View.VISIBLE);
					LayoutParams lp_im = (LayoutParams) im_sign_get
							.getLayoutParams();
					// Places the reward image at the row of the completed week in 720-high units:
					// 150 + 103 per earlier week, then scaled to the screen. For example num 14 on
					// a 1080-high screen gives 253 * 1080 / 720 = 379.
					int topMargin = (150 + 68 * (num / 7 - 1) + 35
							* (num / 7 - 1))
							* ChangLiang.heigth / 720;
					lp_im.topMargin = topMargin;
					im_sign_get.setLayoutParams(lp_im);
					ImageView im_title_sweet = (ImageView) pop_view
							.findViewById(R.id.im_title_sweet);
					MyView.setSginGridView(sign_gridView, im_title_sweet,
							im_sign_get, im_add_num);
					setSecleAnim();
					// Clicking stops the pulse and hands off to the handler, which plays the bonus
					// animation and stores the new total.
					im_sign_get.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							im_sign_get.setVisibility(View.GONE);
							im_sign_get.clearAnimation();
							sign_get_anim.cancel();
							sign_get_anim=null;
							im_sign_get.setVisibility(View.GONE);
							Message message = Message
									.obtain(handler);
							message.what = 1;
							message.sendToTarget();
						}
					});
				}
				// im_sign_get is still null here unless a reward was set up above.
				adapter = new SignAdapter(PopTodayClassActivity.this, num,
						im_sign_get);
				sign_gridView.setAdapter(adapter);
				sign_gridView.setCurrentPosition(num);
				sign_gridView.setSelector(new ColorDrawable(0));
				adapter.notifyDataSetChanged();
			} else {
				// With a negative count the sign-in popup is skipped. If there are no courses
				// either, no popup is shown and the activity stays open.
				if (kc_taday != null && kc_taday.size() != 0) {
					getPoup1();
					isPop = false;
					class_pop.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
					gridView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onRestart() {
		// On return from VideoActivity the clicked course has already been removed, so the grid is
		// refreshed. Once the list is empty, dismissing class_pop triggers its listener, which
		// opens FirstPageActivity.
		if (kc_taday != null && !kc_taday.isEmpty()) {
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		} else {
			if (class_pop != null) {
				if (class_pop.isShowing()) {
					class_pop.dismiss();
				}
			}
		}
		super.onRestart();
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

	/**
	 * Builds the full-screen course popup and its grid adapter, but leaves showing it and
	 * attaching the adapter to the callers.
	 */
	public void getPoup1() {
		View contentView1 = getLayoutInflater().inflate(
				R.layout.jinrikecheng_activity, null);
		pop_bitmap = BitmapImage.readBitMap(PopTodayClassActivity.this,
				R.drawable.jinri_kecheng);
		contentView1.setBackgroundDrawable(new BitmapDrawable(pop_bitmap));
		class_pop = new PopupWindow(contentView1,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		class_pop.setBackgroundDrawable(new ColorDrawable());
		class_pop.setFocusable(true);

		gridView = (GridView) contentView1.findViewById(R.id.jinri_kc_grid);
		MyView.getPopGridView(gridView, ChangLiang.width, ChangLiang.heigth);
		// Any dismissal, by back key or from onRestart, leaves for FirstPageActivity with the
		// current (possibly shortened) course list.
		class_pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Intent intent = new Intent(PopTodayClassActivity.this,
						FirstPageActivity.class);
				intent.putExtra("getid", getId);
				intent.putExtra("updateUrl", updateUrl);
				intent.putExtra("today", kc_taday);
				intent.putExtra("per", per);
				intent.putExtra("back", back);
				startActivity(intent);
				finish();
			}
		});
		myAdapter = new MyAdapter();
		gridView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the focused position and redraws so the title highlight follows the
				// selection.
				item_postion = position;
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gridView.setSelector(new ColorDrawable(0));

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (kc_taday == null || kc_taday.isEmpty()) {

				} else {
					kcBean bean = kc_taday.get(position);
					int flag = -1;
					ArrayList<String> music = new ArrayList<String>();
					ArrayList<String> vid_list = new ArrayList<String>();
					ArrayList<String> cid_list = new ArrayList<String>();
					ArrayList<String> aid_list = new ArrayList<String>();
					ArrayList<String> vname_list = new ArrayList<String>();
					ArrayList<String> pic_list = new ArrayList<String>();
					// The parallel lists are built from the whole list before the clicked course
					// is removed, so position still indexes the same course in every list passed
					// to VideoActivity.
					for (int i = 0; i < kc_taday.size(); i++) {
						music.add(kc_taday.get(i).getUrl());
						vid_list.add(kc_taday.get(i).getVid());
						cid_list.add(kc_taday.get(i).getCid());
						aid_list.add(kc_taday.get(i).getAid());
						pic_list.add(kc_taday.get(i).getPic());
						vname_list.add(kc_taday.get(i).getVname());
					}
					Intent intent_jrkc = new Intent(
							PopTodayClassActivity.this, VideoActivity.class);
					// Removes the opened course from the shared list; the grid and the "today"
					// extra later passed on both reflect the shorter list.
					kc_taday.remove(position);
					intent_jrkc.putExtra("url", position);
					intent_jrkc.putExtra("FLAG", flag);
					intent_jrkc.putExtra("urlList", music);
					intent_jrkc.putExtra("vidList", vid_list);
					intent_jrkc.putExtra("cidList", cid_list);
					intent_jrkc.putExtra("aidList", aid_list);
					intent_jrkc.putExtra("picList", pic_list);
					intent_jrkc.putExtra("vnameList", vname_list);
					startActivity(intent_jrkc);
				}
			}

		});
	}

	/**
	 * Pulses the reward image between 1.0 and 1.3 times its size once per second until its click
	 * listener cancels it.
	 */
	private void setSecleAnim() {
		sign_get_anim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sign_get_anim.setDuration(1000);
		sign_get_anim.setFillAfter(true);
		sign_get_anim.setRepeatCount(Animation.INFINITE);
		sign_get_anim.setRepeatMode(Animation.REVERSE);
		im_sign_get.startAnimation(sign_get_anim);
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null course list shows an empty grid instead of failing.
			return kc_taday == null ? 0 : kc_taday.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Item views are inflated and sized once; recycled views reuse their stored holder.
			if (convertView == null) {
				convertView = View.inflate(PopTodayClassActivity.this,
						R.layout.jinrikecheng_list_item, null);
				holder = new ViewHolder();
				holder.tv_biaoti = (MyGridViewTextView) convertView
						.findViewById(R.id.tv_biaoti);
				holder.rl_kechengitem = (SelectorRelativeLayoutView) convertView
						.findViewById(R.id.select_jinrikecheng_list_item);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.im_pic);
				MyView.getPopTodayGridViewItem(holder.rl_kechengitem,
						holder.imageView, holder.tv_biaoti);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置item焦点改变背景事件
			holder.rl_kechengitem.setBackgroundDrawable(holder.rl_kechengitem
					.setSelectorRelativeLayoutView(R.drawable.paging_item_yes,
							R.drawable.paging_item_no));
			// 设置动态文字变色
			if (item_postion == position) {
				// The selected item's title is yellow and all others are white.
				holder.tv_biaoti.setTextColor(Color.argb(255, 255, 234, 0));
			} else {
				holder.tv_biaoti.setTextColor(Color.argb(255, 255, 255, 255));
			}
			kcBean bean = kc_taday.get(position);
			holder.tv_biaoti.setText(bean.getVname());
			DisplayImageLoader.displayImage(bean.getPic(), holder.imageView);
			return convertView;
		}

		class ViewHolder {
			private MyGridViewTextView tv_biaoti;
			private SelectorRelativeLayoutView rl_kechengitem;
			private ImageView imageView;
		}
	}
}
