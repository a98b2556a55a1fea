/*
 * Plays a list of VideoBean items one after another in a Vitamio VideoView and handles
 * remote-control keys. onCreate calls initView, which filters the items that have URLs into the
 * list dialog, wires the listeners and starts playback at position. After the first prepare, a
 * timer posts progress messages to handler, which updates the seek bar and calls isShowingBar.
 * isShowingBar counts ticks in the shared time field and posts messages 1 or 2 to show or hide the
 * control bar, whose state is kept in the layout's tag. On completion the item is reported to the
 * server for score and history and, for the "plan" type, for deletion; then position advances and
 * startVideo plays the next item or closes the activity.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.bean.VideoBean;
import com.telrono.ott.tgly.classlogic.VideoViewLogic;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.utils.VolumeControl;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到播放页面的界面（通过Vitamio框架）
 */
public class VideoViewActivity extends Activity implements MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {

    //需要改变的控件
    private VideoView videoView;
    private RelativeLayout videoRelativeLayout;
    private SeekBar video_progress_sb;
    private TextView video_title_tv;
    private Button video_list_btn;
    private Button playing;
    public Dialog mListDialog;

    /**
     * Index into vList of the item now playing; onCompletion increments it and startVideo moves it
     * past items without a URL.
     */
    public int position;
    /**
     * Set only by setData; when it is null, initView adds nothing to the dialog list and
     * startVideo finishes the activity.
     */
    private ArrayList<VideoBean> vList;
    private long mDuration;

    private VideoViewLogic logic;
    /**
     * Holds only the items whose URL is non-null, so its indices can differ from vList's; posMap
     * keeps each vid's index in vList.
     */
    private ArrayList<VideoBean> dialogList = new ArrayList<>();
    private String type = "";
    /**
     * Kept distinct from message codes 1 (show bar) and 2 (hide bar) handled by the same handler.
     */
    private final int SEEK_CHANGE_WHAT = 4;
    private VolumeControl volumeControl;
    private Dialog dialog;
    private SharedPreferences.Editor editor;
    private SharedPreferences agPreferences;
    private Timer timer = new Timer();
    private boolean ticking;
    public HashMap<String, Integer> posMap = new HashMap<String, Integer>();
    private ArrayList<NewHotBean> nList;
    private String VIDEO_MODE_FLAG;
    private String VIDEO_REWARD_FLAG;
    private boolean needResume;
    /**
     * Vids of finished "plan" items, collected across completions and returned as the
     * "deletePosition" result extra.
     */
    private ArrayList<String> deletePlan;//要从播放列表中删除的
    private String VIDEO_DELETE_FLAG;
    private String path;
    /**
     * Progress ticks since the last key press, bar show or video start; isShowingBar hides the bar
     * once it reaches 8.
     */
    private int time;
    private static final int PREPARED_MESSAGE = 3;
    private boolean pause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        // The "userinfo" preferences supply "isBirth" and "score" to onCompletion and getScore,
        // and editor writes the updated score back.
        agPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = agPreferences.edit();

        logic = new VideoViewLogic();
        // initData receives these fields as they stand now, so only values stored by setData
        // before onCreate reach it.
        logic.initData(this,position,type,vList,VIDEO_MODE_FLAG,VIDEO_REWARD_FLAG,VIDEO_DELETE_FLAG);

        // For a negative position no views are looked up, and onKeyDown's null check on
        // videoRelativeLayout covers that case.
        if(position>=0){
            initView();
        }
    }

    /**
     * Stores the arguments only; nothing plays until onCreate runs initView and startVideo.
     */
    public void setData(int position, String type, ArrayList<VideoBean> vList,String VIDEO_MODE_FLAG,String VIDEO_REWARD_FLAG,String VIDEO_DELETE_FLAG) {
        this.position = position;
        this.type = type;
        this.vList = vList;
        this.VIDEO_DELETE_FLAG = VIDEO_DELETE_FLAG;
        this.VIDEO_MODE_FLAG = VIDEO_MODE_FLAG;
        this.VIDEO_REWARD_FLAG = VIDEO_REWARD_FLAG;

    }

    private void initView() {
        // Example: with three items where item 1 has no URL, posMap becomes {vid0:0, vid2:2} and
        // dialogList holds items 0 and 2.
        if(vList!=null){
            for (int i = 0; i < vList.size(); i++) {
                VideoBean videoBean = vList.get(i);
                if(videoBean.getUrl()!=null){
                    posMap.put(videoBean.getVid(),i);
                    dialogList.add(videoBean);
                }
            }
        }

        // Built before startVideo runs, so that startVideo can dismiss it each time it switches
        // videos.
        mListDialog = logic.createDialog(dialogList,this,type);
        video_progress_sb = (SeekBar) findViewById(R.id.video_progress_sb);
        video_title_tv = (TextView) findViewById(R.id.video_title_tv);
        video_list_btn = (Button) findViewById(R.id.video_list_btn);
        playing = (Button) findViewById(R.id.button);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.video_rl);
        // onKeyDown and isShowingBar cast this tag to boolean, so it must hold a Boolean before
        // any key or tick arrives.
        videoRelativeLayout.setTag(R.string.video_view_show,true);
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setVideoLayout(2,0);
        videoView.setBufferSize(3072);
        videoView.setVideoChroma(0);
        videoView.setOnInfoListener(this);
        deletePlan = new ArrayList<>();
        // The list button is hidden while the dialog is open; dismissing the dialog brings it
        // back.
        mListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                video_list_btn.setVisibility(View.VISIBLE);
            }
        });
        //播放完成
        videoView.setOnCompletionListener(this);

        startVideo(position);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // TimerTask runs on the timer's own thread, so it only posts SEEK_CHANGE_WHAT and
                // the handler does the UI work. The first tick is at 100 ms, then one every 1000
                // ms. Only the first onPrepared schedules it; the next videos keep that one tick.
                if (ticking) {
                    return;
                }
                ticking = true;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = SEEK_CHANGE_WHAT;
                        handler.sendMessage(msg);
                    }
                }, 100, 1000);

            }
        });
        // The loading dialog stays up until a buffering end finds the video playing; onInfo shows
        // it again at each buffering start.
        dialog = Config.getLoading(this);
        dialog.show();

    }



    @Override
    protected void onDestroy() {
        // The views and the loading dialog exist only if initView ran, so cleanup is skipped
        // otherwise.
        if(videoView!=null){

            videoView.stopPlayback();
            dialog.dismiss();
            dialog = null;
            // Drops pending show, hide and progress messages so none reaches the views after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // Cancelling the timer stops the progress task scheduled by onPrepared.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Created on the main thread, so every case here may touch views; the timer and isShowingBar
     * reach it only through messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    Animation visibleAnim = AnimationUtils.loadAnimation(VideoViewActivity.this, R.anim.video_bar_visible);
                    videoRelativeLayout.setVisibility(View.VISIBLE);
                    videoRelativeLayout.startAnimation(visibleAnim);
                    videoRelativeLayout.setTag(R.string.video_view_show,true);
                    // Showing the bar restarts the countdown, so it stays up for another eight
                    // ticks.
                    time=0;
                    break;
                case 2:

                    Animation invisibleAnim = AnimationUtils.loadAnimation(VideoViewActivity.this, R.anim.video_bar_invisible);
                    videoRelativeLayout.startAnimation(invisibleAnim);
                    videoRelativeLayout.setTag(R.string.video_view_show,false);
                    videoRelativeLayout.setVisibility(View.INVISIBLE);
                    break;
                case SEEK_CHANGE_WHAT://移动进度
                    if (videoView != null && videoView.isPlaying()) {
                        long currentPosition = videoView.getCurrentPosition();
                        long duration = videoView.getDuration();
                        // The max is set on every tick, so it follows each new video; for a 90 s
                        // video at 30 s, max is 90000 and progress 30000.
                        video_progress_sb.setMax((int) duration);
                        video_progress_sb.setProgress((int) currentPosition);
                        // Disabled so the bar only displays progress and cannot be dragged.
                        video_progress_sb.setEnabled(false);

                        // Runs only while playing, so a paused or buffering video freezes the hide
                        // countdown.
                        isShowingBar();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Pauses only a video that is playing, and remembers it with needResume so the
            // matching buffering end restarts it.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始卡
                if (videoView.isPlaying()) {
                    videoView.pause();
                    needResume = true;
                }
                Log.i("video","缓冲开始"+extra);
                dialog.show();

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //结束卡
                if (needResume) videoView.start();
                Log.i("video","缓冲完成"+extra);
                // The loading dialog is dismissed only once playback is actually running again.
                if(videoView.isPlaying()){
                    dialog.dismiss();
                }

                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                Log.i("video","download rate:" + extra);
                break;

        }
        // Every info code is reported as handled.
        return true;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The tag is set to a Boolean in initView; before then (a negative position) keys go to
        // the superclass.
        if(videoRelativeLayout==null){
            return super.onKeyDown(keyCode, event);
        }
        boolean isShow = (boolean) videoRelativeLayout.getTag(R.string.video_view_show);
        // Any key press restarts the hide countdown.
        time=0;
        // With time just reset to 0 and the bar hidden, isShowingBar raises time to 1 and posts
        // message 1, whose handling shows the bar and sets time back to 0.
        if(!isShow){
            videoRelativeLayout.setTag(R.string.video_view_show,false);
            isShowingBar();
        }
        Log.e("tou",keyCode+"========");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The list opens only when the mode flag is not "VIDEO_2_FLAG"; VIDEO_MODE_FLAG
                // must be non-null here, since equals is called on it.
                if(!VIDEO_MODE_FLAG.equals("VIDEO_2_FLAG")&& mListDialog!=null){
                    if(!mListDialog.isShowing()){
                        mListDialog.show();
                        video_list_btn.setVisibility(View.GONE);
                        logic.setGrideViewPos(position);
                    }
                }

                // The key is consumed even when the list is already showing or disallowed.
                return true;
            case KeyEvent.KEYCODE_MENU:
                if(!VIDEO_MODE_FLAG.equals("VIDEO_2_FLAG")&& mListDialog!=null){

                    if(!mListDialog.isShowing()){
                        video_list_btn.setVisibility(View.GONE);
                        mListDialog.show();
                        logic.setGrideViewPos(position);

                    }
                }

                return true;

            // Center and Enter toggle playback the same way, swapping the button background
            // between the pause and play drawables.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing.setBackgroundResource(R.drawable.videopause);
                    pause = true;

                } else {
                    pause = true;
                    videoView.start();
                    playing.setBackgroundResource(R.drawable.videostar);
                    pause = false;
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing.setBackgroundResource(R.drawable.videopause);
                    pause = true;

                } else {
                    pause = true;
                    videoView.start();
                    playing.setBackgroundResource(R.drawable.videostar);
                    pause = false;
                }
                return true;

        }
        // Keys not handled above, such as Back, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }



    private Animation seekBarAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.video_seekbar_visible);
        return anim;
    }

    /**
     * A URL-less item is skipped by recursing with position+1, which the position field follows.
     * Running past the end of vList closes the activity. The bar is shown and the counter reset
     * either way.
     */
    public void startVideo(final int position) {
        // A null list or a position at or past its size finishes the activity, yet the bar is
        // still made visible and time reset below.
        if(vList!=null && position<vList.size()){
            if(mListDialog!=null){
                mListDialog.dismiss();
            }
            VideoBean videoBean = vList.get(position);
            final String url = videoBean.getUrl();
            if(url!=null){
                videoView.setVideoPath(url);
                video_title_tv.setText(videoBean.getName());
                videoView.start();
                // The new position and type are passed to logic so its list keeps pace with the
                // video now playing.
                logic.setGrideViewPos(position);
                logic.setParentItemFocuView(type,position);
            }else{
                // Example: at position 2 with items 2 and 3 lacking URLs, the calls go 3 then 4,
                // and item 4 plays with position set to 4.
                this.position = position + 1;
                startVideo(position+1);
            }

        }else{
            finish();
        }
        videoRelativeLayout.setVisibility(View.VISIBLE);

        time=0;
    }

    private boolean isShowSeekBar=false;

    /**
     * 判断控制面板是否需要显示,计时时间超过8秒的话，就移除控制面板
     */
    private void isShowingBar() {
        // Once time reaches 9 the method does nothing until a key press or a bar show resets it.
        // Trace with the bar up: ticks 1 to 7 change nothing, tick 8 posts hide (2), tick 9 sees
        // the bar hidden and stops.
        if (time < 9 ) {
                // Locks on the activity itself while it reads and updates time and the bar tag.
                synchronized (VideoViewActivity.this) {
                    time++;
                    Log.i("vvv","时间，"+time);
                    boolean isShowing = (boolean) videoRelativeLayout.getTag(R.string.video_view_show);
                    // Show and hide go through handler messages rather than direct view calls, so
                    // the animation work is done by the handler.
                    if (time >=8) {
                        if(isShowing){
                            Message msg = Message.obtain();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            Log.i("vvv","去隐藏，"+time);
                        }
                    } else {
                        if(!isShowing){
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            Log.i("vvv","去显示，"+time);
                        }

                    }

                    if(isShowSeekBar){
                        isShowSeekBar=false;
                    }
                }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        String birth;
        // The birth argument sent with the score request depends on whether the stored "isBirth"
        // value is non-zero.
        if(agPreferences.getInt("isBirth", 0)!=0){
            birth = "1";
        }else{
            birth = "图鲁卡卡哇";
        }
        // For "plan" playback the finished vid joins deletePlan and the result is set again, so
        // the latest result holds every item finished so far.
        if("plan".equals(type)){
            Intent intent = new Intent();
            deletePlan.add(vList.get(position).getVid());
            intent.putExtra("deletePosition",deletePlan);
            Log.e("deletePosition",position+"");
            this.setResult(110,intent);
//            删除播放列表的视频
            String updateLessons = UrlClass.getUpdateLessons(Config.UID + "", vList.get(position).getVid());
            // Tells the server about the finished lesson; the response is ignored.
            OkHttpUtils.get(updateLessons)
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {


                        }
                    });
         // Plan items request the score with kind 2; all other types use kind 1.
         getScore(UrlClass.getScore(Config.UID, 2, birth));

        }else{
//          加分
            getScore(UrlClass.getScore(Config.UID, 1, birth));
        }
        // setHistory reads vList at position, so it must run before position is advanced.
        setHistory();

        // startVideo skips items without a URL and finishes the activity after the last item.
        position++;
        startVideo(position);
    }

    /**
     * When the server's JSON has flag 1, adds 2 to the stored score if "isBirth" is non-zero and 1
     * otherwise. For example, 10 becomes 12. The new total is copied into Config.SCORE.
     */
    private void getScore(String s) {
        OkHttpUtils.get(s)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if(s!=null){
                            int flag = 0;
                            try {
                                flag = new JSONObject(s).getInt("flag");
                            } catch (JSONException e) {
                                // A body that is not JSON or lacks "flag" leaves flag at 0, so the
                                // score is unchanged.
                                e.printStackTrace();
                            }
                            if(flag==1){
                                int score = agPreferences.getInt("score", 0);
                                if(agPreferences.getInt("isBirth", 0)!=0){
                                    score+=2;
                                }else{
                                    score++;
                                }
                                Config.SCORE= score;
                                editor.putInt("score",score);
                                // commit writes the preference synchronously before returning.
                                editor.commit();
                            }
                        }
                    }
                });
    }

    /**
     * Records the finished item in the server's play history. Slashes in pic and url become "@"
     * before they go into the request, and spaces in the whole URL become %20. pic and url must be
     * non-null; startVideo only plays items that have a URL.
     */
    private void setHistory() {
//        加入到播放历史
        long time = new Date().getTime();
        VideoBean videoBean = vList.get(position);
        String pic = videoBean.getPic().replaceAll("/", "@");
        String url = videoBean.getUrl().replaceAll("/", "@");
        String r_addresslist = UrlClass.addPlayHistory(this, Config.UID + "", videoBean.getVid(), videoBean.getName(), videoBean.getCid(), videoBean.getAid(), pic, url, (time / 1000) + "");
        String r = r_addresslist.replaceAll(" ", "%20");
        // The history response is ignored.
        OkHttpUtils.get(r).tag(this).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Umeng page timing starts here and ends in onPause, which must keep the same page name.
        MobclickAgent.onPageStart("播放页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("播放页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
