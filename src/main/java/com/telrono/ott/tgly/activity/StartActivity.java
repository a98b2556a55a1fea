/*
 * Runs a splash screen: it plays looping music and a GIF while a progress bar fills, and in the
 * background it works out which screen to open next. On the first visit (no stored name), it asks
 * the server whether this TV is registered. For a registered TV, it saves the returned profile and
 * then loads the daily data. Users seen before go straight to loading the daily data from the
 * profile stored in the "userinfo" preferences. Each response picks the next activity and speeds
 * up the bar. The repeating runnable opens that activity and finishes this one only once the bar
 * is full and a destination is set. Profile values are shared with other screens through static
 * Config fields.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.DailyBean;
import com.telrono.ott.tgly.bean.InfoBean;
import com.telrono.ott.tgly.utils.UrlClass;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
    /**
     * Created on the main thread, so the posted ticks run on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    private Context context;
    private ProgressBar loading_pb;
    private SimpleDraweeView loading_gif_im;
    private SharedPreferences agPreferences;
    /**
     * Tick counter used directly as the bar's progress; it keeps rising past 100 while no
     * destination is set, and the bar stays full.
     */
    private int time = 0;//定义loading时间
    /**
     * Delay in ms between ticks, read again at each reschedule, so a change takes effect on the
     * next tick: 100 ticks at 100 ms take 10 s, and after the switch to 20 ms the rest go five
     * times faster.
     */
    private int loading = 100;//定义loading时间
    private int loadingSuccess = 20;//定义loading时间
    /**
     * Set to false by either network error, which freezes the counter so the bar stops and no
     * screen is opened.
     */
    private boolean loadingType = true;//定义loading
    private MediaPlayer mediaPlayer;
    private SharedPreferences.Editor editor;
    /**
     * Next screen to open; the runnable waits while this is null.
     */
    private Intent it = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size is published statically for other screens to lay out against.
        Config.widthPixel = dm.widthPixels;
        Config.heightPixel = dm.heightPixels;
        Config.dpi = dm.densityDpi;
        agPreferences = getSharedPreferences("userinfo", 0);
        editor = agPreferences.edit();
        // Only prepared here with looping set; playback starts in onResume.
        mediaPlayer = MediaPlayer.create(this, R.raw.start_music);
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        init();
    }

    /**
     * 开启loading和gif动画
     */
    private void init() {
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_gif_im = (SimpleDraweeView) findViewById(R.id.loading_gif_im);
        //设置progressBar的最大值
        loading_pb.setMax(100);

        // The GIF is loaded from the app's assets and plays as soon as it is attached; the first
        // tick is scheduled right after this.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://com.telrono.ott.tgly/loading_tv.gif"))
                .build();
        loading_gif_im.setController(controller);
        //渲染动画
        handler.postDelayed(runnable, loading);

        //判断是否为第一次进入
        String name = agPreferences.getString("name", null);
        // A stored name means the registration check has succeeded before, so the profile is read
        // from preferences instead of the server.
        if (name == null) {
            getIscheckRegist(UrlClass.IscheckRegist(Config.TVID(this)));
        } else {
            try {
                // getIscheckRegist stores "uid" as an int, so getString throws ClassCastException
                // and the catch reads it with getInt; a uid stored as a string is parsed here.
                Config.UID = Integer.parseInt(agPreferences.getString("uid", "0"));
            } catch (Exception e) {
                Config.UID = agPreferences.getInt("uid", 0);
            }
            Config.NAME = agPreferences.getString("name", "");
            Config.SEX = agPreferences.getString("sex", "");
            Config.SCORE = agPreferences.getInt("score", 0);
            Config.VIRM = agPreferences.getInt("virm", 0);
            getLoad(UrlClass.getload(Config.UID, Config.NAME, 1));
        }
    }

    /**
     * Overloads rather than replaces Activity.getIntent(); it sets the destination directly, and
     * the runnable opens it once the bar is full.
     */
    public void getIntent(Intent intent) {
        this.it = intent;
    }

    /**
     * 判断用户是否第一次进入
     */
    private void getIscheckRegist(String url) {
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                // A null body sets nothing, so the bar fills and then waits.
                if (s != null) {
                    InfoBean infoBean = getInfoBean(s);
                    String isFlag = infoBean.getFlag();
                    // "0" means not registered and opens registration at once; "1" caches the
                    // profile and continues to the daily request; any other flag leaves the
                    // destination null.
                    if ("0".equals(isFlag)) {
                        //进入注册
                        it = new Intent(context, RegisteredActivity.class);
                        // Only the registration branch speeds up here; the "1" branch gets its
                        // speed-up and destination from getLoad.
                        loading = loadingSuccess;
                    } else if ("1".equals(isFlag)) {
                        editor.putString("name", infoBean.getName());
                        editor.putString("birth", infoBean.getBirth());
                        editor.putInt("uid", Integer.parseInt(infoBean.getId()));
                        int virm = Integer.parseInt(infoBean.getVirm());
                        editor.putInt("virm", virm);
                        int score = Integer.parseInt(infoBean.getScore());
                        editor.putInt("score", score);
                        String sex = infoBean.getSex();
                        Config.UID = Integer.parseInt(infoBean.getId());
                        Config.NAME = infoBean.getName();
                        Config.SCORE = score;
                        Config.VIRM = virm;
                        // The server's code "1"/"0" is stored and kept in Config.SEX as the display
                        // text the screens compare with. Other codes leave any earlier value untouched.
                        if (sex.equals("1")) {
                            Config.SEX = "男";
                            editor.putString("sex", "男");
                        } else if (sex.equals("0")) {
                            Config.SEX = "女";
                            editor.putString("sex", "女");
                        }
                        // Committed before the daily request, so the stored profile exists even if
                        // that request fails.
                        editor.commit();
                        getLoad(UrlClass.getload(Config.UID, Config.NAME, 1));
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The toast is the only feedback; with the counter frozen, the splash stays open.
                Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                loadingType = false;
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * 判断是否开启每日签到
     */
    private void getLoad(String url) {
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {

            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                if (s != null) {
                    DailyBean bean = getDailyBean(s);
                    ArrayList<String> strings = bean.getEmptyCategry();
                    // A missing list keeps whatever Config.categry already held.
                    if (strings != null) {
                        Config.categry = strings;
                    }
                    int num = bean.getBirth();
                    editor.putInt("isBirth", num);
                    editor.commit();
                    // Example: birth 0 with num 3 opens SignActivity with num 3; birth 0 with num
                    // 0 opens MainActivity; birth 5 with num -1 also takes this branch and, since
                    // -1 is not positive, opens MainActivity; birth 5 with num 2 opens
                    // BirthdayActivity.
                    if (num == 0 || bean.getNum() == -1) {
                        num = bean.getNum();
                        if (num > 0) {
                            it = new Intent(context, SignActivity.class);
                            it.putExtra("num", num);
                        } else {
                            it = new Intent(context, MainActivity.class);
                        }
                    } else {
                        it = new Intent(context, BirthdayActivity.class);
                        it.putExtra("num", bean.getNum());
                        it.putExtra("birthList", bean.getBirth());
                        //更新积分
                        int score = agPreferences.getInt("score", 0);
                        score = score + bean.getBirth();
                        editor.putInt("score", score);
                        editor.commit();
                        Config.SCORE = score;
                    }
                    // Set for every parsed response, so the bar finishes quickly whichever screen
                    // was chosen.
                    loading = loadingSuccess;
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                loadingType = false;
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * 定时推进进度条, 进度满且已确定跳转页面时启动该页面
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //调用渲染条的方法
            if (loadingType) {
                time++;
            }
            // ProgressBar clamps values above its max of 100, so extra ticks show a full bar.
            loading_pb.setProgress(time);
            // The next tick is posted before the check, which is why the branch below must remove
            // it before leaving.
            handler.postDelayed(runnable, loading);

            if (time >= 100 && it != null) {
                // Removes the tick posted just above, so the destination is not started a second
                // time.
                handler.removeCallbacks(this);
                context.startActivity(it);
                finish();
            }
        }
    };

    /**
     * 解析获得实体类中关键字
     */
    private DailyBean getDailyBean(String s) {
        // The bean is created before any parsing, so a non-null bean is returned; on a JSON error
        // it keeps only the fields set before the failure.
        DailyBean bean = null;
        try {
            bean = new DailyBean();
            // "birth" is read by a separate parse, so it is set even if a later key is missing.
            int num = mBirth(s);
            bean.setBirth(num);
            ArrayList<String> strings = new ArrayList<>();
            JSONObject object = new JSONObject(s);
            bean.setNum(object.getInt("num"));
            object = object.getJSONObject("list");
            SharedPreferences.Editor editor = agPreferences.edit();
            // Besides building the bean, this writes the server's virm and score into Config and
            // preferences.
            Config.VIRM = Integer.parseInt(object.getString("virm"));
            editor.putInt("virm", Config.VIRM);
            int score = Integer.parseInt(object.getString("score"));
            editor.putInt("score", score);
            Config.SCORE = score;
            editor.commit();
            // The array is copied into a new list, which getLoad then assigns to Config.categry.
            JSONArray jsonArray = object.getJSONArray("EmptyCategry");
            for (int i = 0; i < jsonArray.length(); i++) {
                strings.add(jsonArray.getString(i));
            }
            bean.setBirth(num);
            bean.setEmptyCategry(strings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Re-parses the whole body only to read list.birth, returning 0 on any JSON error.
     */
    private int mBirth(String s) {
        JSONObject object = null;
        int bieth = 0;
        try {
            object = new JSONObject(s);
            object = object.getJSONObject("list");
            bieth = object.getInt("birth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bieth;
    }

    /**
     * 解析获得实体类中关键字
     */
    private InfoBean getInfoBean(String s) {
        JSONObject object = null;
        // A fresh bean is returned even for a null or malformed body; any exception is swallowed
        // and keeps the fields already set, so the flag may be null and match neither branch in
        // the caller.
        InfoBean bean = new InfoBean();
        if (s != null) {
            try {
                object = new JSONObject(s);
                bean.setFlag(object.getString("flag"));
                object = object.getJSONObject("info");
                bean.setBirth(object.getString("birth"));
                bean.setId(object.getString("id"));
                bean.setName(object.getString("name"));
                bean.setPass(object.getString("pass"));
                bean.setSex(object.getString("sex"));
                bean.setVirm(object.getString("virm"));
                bean.setScore(object.getString("score"));
            } catch (Exception e) {
            }
            return bean;
        } else {
            return bean;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or resumes the music whenever the screen becomes visible again.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the position, so onResume continues from where it stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the runnable cannot start the next screen after this one is
        // destroyed.
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
