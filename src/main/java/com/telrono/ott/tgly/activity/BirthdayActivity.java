/*
 * Plays a looping birthday song and fades in four greeting lines one after another; only the first
 * line is personalised with Config.NAME. When the fourth fade ends, it opens SignActivity with the
 * "num" extra it was started with and finishes. The song starts on resume, pauses on pause and is
 * released on destroy. The FLAG counter, shared by all four animation listeners, decides when to
 * move on.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;

public class BirthdayActivity extends Activity {

    private int birthList;  //签到人数
    private int num;
    private Button birthday_confirm_btn;
    private Context context;
    private Dialog dialog;
    private Intent it;
    private TextView birthday_dialog_first_material_tv,birthday_dialog_second_material_tv;

    private TextView brithday_first_tv,brithday_second_tv,brithday_third_tv,brithday_fourth_tv;

    private  String name="快乐小星星";
    private MediaPlayer mediaPlayer;
    private ImageView birthday_dialog_first_material_iv,birthday_dialog_second_material_iv;
    /**
     * Array order sets the order in which the lines fade in.
     */
    private TextView tvs[] = new TextView[4];
    private Handler handler =new Handler();
    private Runnable r;
    /**
     * Counts finished fades starting from 1, so the fourth completion is the one that sees 4.
     */
    private int FLAG = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        mediaPlayer=MediaPlayer.create(this, R.raw.brith_song);
        // Looping keeps the song playing for the whole greeting, until onPause or onDestroy stops
        // it.
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        context=this;
        it=getIntent();
        // Both extras default to 0 when the intent does not carry them.
        birthList= it.getIntExtra("birthList",0);
        // Kept only to pass on to SignActivity.
        num=it.getIntExtra("num", 0);
        init();
    }

    private void init() {
      name= Config.NAME;
      brithday_first_tv= (TextView) findViewById(R.id.brithday_first_tv);
      brithday_second_tv= (TextView) findViewById(R.id.brithday_second_tv);
      brithday_third_tv= (TextView) findViewById(R.id.brithday_third_tv);
      brithday_fourth_tv= (TextView) findViewById(R.id.brithday_fourth_tv);

      // Only this line is personalised; the other three keep the text from the layout.
      brithday_first_tv.setText("亲爱的“"+name+"”小宝贝，");

        tvs[0]= brithday_first_tv;
        tvs[1]= brithday_second_tv;
        tvs[2]= brithday_third_tv;
        tvs[3]= brithday_fourth_tv;
        loadContent();
    }

    private void loadContent() {
        // Hides all four lines first, so each one appears only through its own fade.
        setInvisible();
        for(int j=0;j<tvs.length;j++){
            final TextView tv =tvs[j];
             // The field is reassigned on each pass, so after the loop it refers only to the last
             // runnable posted.
             r= new Runnable() {
                @Override
                public void run() {
                    setAnimation(tv);
                }
            };
            // The delays are 0, 3000, 6000 and 9000 ms, and each fade lasts 3000 ms, so each line
            // starts as the one before it finishes. The last fade ends at about 12000 ms.
            handler.postDelayed(r,j*3000);
        }
    }

    /***
     * 设置字体动画
     */
    private void setAnimation(final TextView tv) {
        AlphaAnimation aa=new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(3000);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Leaves the line visible after its fade ends, since it was set INVISIBLE before
                // the animation.
                tv.setVisibility(View.VISIBLE);
                // The check comes before the increment. After three fades FLAG has gone 1→2→3→4,
                // so only the fourth fade's end takes this branch.
                if( FLAG==4) {
                    handler.removeCallbacks(r);
                    Intent it = new Intent(context, SignActivity.class);
                    it.putExtra("num", num);
                    startActivity(it);
                    // Finishing removes this screen, so going back from SignActivity does not
                    // return here.
                    finish();
                }
                FLAG++;



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv.startAnimation(aa);

    }


    /**
     * 生日礼物
     */
    private void getBrithGift() {
        dialog = new Dialog(context,R.style.childCandyShopFragDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_birthday_dialog);
        birthday_dialog_first_material_tv= (TextView) dialog.findViewById(R.id.birthday_dialog_first_material_tv);
        birthday_dialog_second_material_tv= (TextView) dialog.findViewById(R.id.birthday_dialog_second_material_tv);
        birthday_confirm_btn=(Button)dialog.findViewById(R.id.birthday_confirm_btn);

        birthday_dialog_first_material_iv= (ImageView) dialog.findViewById(R.id.birthday_dialog_first_material_iv);
        birthday_dialog_second_material_iv= (ImageView) dialog.findViewById(R.id.birthday_dialog_second_material_iv);
        birthday_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Intent it = new Intent(context, SignActivity.class);
                it.putExtra("num", num);
                startActivity(it);
            }
        });


    }

    private void setInvisible(){
        for(int i =0;i<tvs.length;i++){
            tvs[i].setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MediaPlayer.create returns null when it fails, so every use of the player is guarded.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                // Starts only when the player is not already playing, so resuming does not restart
                // a song that is still running.
                mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releases the native player; the object must not be used after this call.
            mediaPlayer.release();
        }
    }
}
