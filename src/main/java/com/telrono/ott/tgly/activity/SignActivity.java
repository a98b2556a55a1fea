/*
 * Plays a sign-in sequence over a full-screen background. The first time the window gains focus,
 * it opens a popup showing the stored score and a sign grid, then animates the grid cell for day
 * num. On days 7, 14, 21 and 28 it adds 5, 10, 15 or 20 points. Control runs as a chain: a delayed
 * runnable scales the cell up and back, and the end of that sends message 1 to handler. Handler
 * plays the bonus animation, saves the score and schedules the popup's dismissal, and the dismiss
 * listener opens MainActivity and finishes. Looping music follows onResume and onPause and is
 * released in onDestroy.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.adapter.SignAdapter;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.view.SignGridView;

public class SignActivity extends Activity {

	private SignGridView sign_pop_gv;
	/**
	 * Sign-in day count from the "num" extra, default 0. It selects both the grid cell to animate
	 * and the bonus.
	 */
	private int num;
	private PopupWindow window;
	private View pop_view;
	private Bitmap popBitmap;
	private TextView sign_pop_num_tv;
	private int height;
	private int width;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * A snapshot of the "score" preference taken when the popup is built; the bonus is added to
	 * this snapshot rather than to a fresh read.
	 */
	private int score;
	private Bitmap rootBitmap;
	private SignAdapter adapter;
	private ImageView sign_pop_add_iv;
	private MediaPlayer player;
	/**
	 * Cleared on the first run so that later focus gains do not rebuild and reshow the popup.
	 */
	private boolean FLAG=true;
	Animation animation;
	private Context context;
	ScaleAnimation scaleAnimation ;
	ScaleAnimation scaleAnimation2 ;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Message 1 arrives only after both scale animations on the day's grid cell have
			// finished.
			if (msg.what == 1) {
				
				sign_pop_add_iv.setVisibility(View.VISIBLE);
				// Only the four bonus days set a bonus image. On any other day the image view is
				// shown with whatever background the layout gave it, and the score switch below
				// adds nothing.
				switch (num) {
				case 7:
					
					sign_pop_add_iv.setBackgroundResource(R.mipmap.sign_add_num5);
					break;
				case 14:
				
					sign_pop_add_iv.setBackgroundResource(R.mipmap.sign_add_num10);
					break;
				case 21:
					sign_pop_add_iv.setBackgroundResource(R.mipmap.sign_add_num15);
					break;
				case 28:
					sign_pop_add_iv.setBackgroundResource(R.mipmap.sign_add_num20);
					break;
				}
				// Grows the bonus image to twice its size about its centre over one second.
				animation = new ScaleAnimation(1, 2f, 1, 2f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(1000);
				sign_pop_add_iv.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// A bonus raises the popup text, the global Config.SCORE and the saved
						// "score" preference by the same amount. Example: num 14 with a stored
						// score of 40 shows 50, saves 50 and adds 10 to Config.SCORE.
						editor = preferences.edit();

						switch (num) {
						case 7:
							sign_pop_num_tv.setText((score + 5) + "");
							Config.SCORE=Config.SCORE+5;
							editor.putInt("score", score + 5);
							break;
						case 14:
							Config.SCORE=Config.SCORE+10;
							sign_pop_num_tv.setText((score + 10) + "");
							editor.putInt("score", score + 10);
							break;
						case 21:
							Config.SCORE=Config.SCORE+15;
							sign_pop_num_tv.setText((score + 15) + "");
							editor.putInt("score", score + 15);
							break;
						case 28:
							Config.SCORE=Config.SCORE+20;
							sign_pop_num_tv.setText((score + 20) + "");
							editor.putInt("score", score + 20);
							break;
						}
						// commit writes synchronously, so the new score is stored before the popup
						// is dismissed and MainActivity starts.
						editor.commit();
						
						sign_pop_add_iv.clearAnimation();
						animation.cancel();
						sign_pop_add_iv.setVisibility(View.INVISIBLE);
						// Waits one more second with the bonus image hidden. Then it dismisses the
						// popup, and the dismiss listener from setPop takes over.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								handler.removeCallbacks(this);
								window.dismiss();
							}
						}, 1000);

						
					}
				});
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		context=this;
		
		View view = getWindow().getDecorView();
		rootBitmap = BitmapImage.readBitMap(this, R.mipmap.registered_rootbg);
		view.setBackgroundDrawable(new BitmapDrawable(rootBitmap));
		num = getIntent().getIntExtra("num", 0);
		player=MediaPlayer.create(this, R.raw.sy_music);
		player.setLooping(true);
		// An exception from prepare is swallowed so the screen still opens; playback itself starts
		// in onResume.
		try{
			player.prepare();
		}catch (Exception e){

		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The popup flow waits for window focus, runs only once because of FLAG, and is skipped
		// for a negative num.
		if (hasFocus && num >= 0  && FLAG) {
			FLAG=false;
			// setHanler only schedules work one second ahead, so calling it before setPop is fine:
			// sign_pop_gv and its adapter are both set up before the runnable runs.
			setHanler();
			setPop();
			window.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			adapter = new SignAdapter(this, num);
			sign_pop_gv.setAdapter(adapter);
			sign_pop_gv.setCurrentPosition(num);
			sign_pop_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter.notifyDataSetChanged();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Builds the popup from its layout, shows the stored score and sizes the window from the
	 * screen at 1100/1280 of the width and 580/720 of the height. Multiplying before dividing
	 * keeps integer precision: a 1920x1080 screen gives 1650 by 870 pixels.
	 */
	private void setPop() {

		pop_view = LayoutInflater.from(this).inflate(R.layout.activity_sign_pop, null);

		sign_pop_num_tv = (TextView) pop_view
				.findViewById(R.id.sign_pop_num_tv);
		sign_pop_add_iv = (ImageView) pop_view
				.findViewById(R.id.sign_pop_add_iv);
		TextPaint tp = sign_pop_num_tv.getPaint();
		tp.setFakeBoldText(true);
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		score = preferences.getInt("score", 0);
		sign_pop_num_tv.setText(score + "");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		window = new PopupWindow(pop_view, width * 1100 / 1280, height * 580
				/ 720, true);
		popBitmap = BitmapImage.readBitMap(this, R.mipmap.sign_pop_bg);
		pop_view.setBackgroundDrawable(new BitmapDrawable(popBitmap));
		window.setBackgroundDrawable(new ColorDrawable());
		sign_pop_gv = (SignGridView) pop_view.findViewById(R.id.sign_pop_gv);
		// Every dismissal, whatever its cause, opens MainActivity and finishes this activity.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Intent it=new Intent(context,MainActivity.class);
				context.startActivity(it);
				finish();
			}
		});
		

	}

	/**
	 * After one second, finds the grid child for day num and scales it up to 1.3 over two seconds.
	 * It then sets the child's first view to the signed icon, scales it back over three seconds
	 * and finally sends message 1 to handler.
	 */
	private void setHanler() {
	
		new Handler().postDelayed(new Runnable() {
			private int index =1;
			private ViewGroup item;

			@Override
			public void run() {
				
				// Maps the day to a grid position whose offset grows by one after each seven-day
				// block: days 1 to 7 give num-1, 8 to 14 give num, 15 to 21 give num+1 and 22 to
				// 28 give num+2. Example: num 18 gives 19, and num 28 gives 30.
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
						// Covers days 1 to 7 and any value outside 1 to 28; num 0 gives -1.
						index = num - 1;
						
					}
					break;
				}

				item = (ViewGroup) sign_pop_gv
						.getChildAt(index);
				
				// getChildAt gives null for a position outside the grid's current children; then
				// the chain stops here and handler receives no message.
				if(item!=null) {
					ImageView im= (ImageView) item.getChildAt(0);
					scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(2000);
					// fillAfter keeps the cell enlarged until the shrinking animation replaces it.
					scaleAnimation.setFillAfter(true);
					item.startAnimation(scaleAnimation);
					scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im.setBackgroundResource(R.mipmap.sign_yes);
							scaleAnimation2 = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
							scaleAnimation2.setDuration(3000);
							scaleAnimation2.setFillAfter(true);
							item.startAnimation(scaleAnimation2);
							scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									// The message is bound to handler, so sendToTarget delivers it
									// to handleMessage above.
									Message message = Message.obtain(handler);
									message.what = 1;
									message.sendToTarget();
								}
							});
						}
					});

					
				}
		
				

			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(player!=null){
			player.release();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The isPlaying check avoids restarting a player that is already running; after a pause,
		// start resumes from where it stopped.
		if(player!=null&&!player.isPlaying()){
			
			player.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(player!=null&&player.isPlaying()){
			player.pause();
		}

	}

}
