/*
 * Plays one item of an episode list passed in the intent and lets a remote control move through
 * that list. onCreate reads the list, cid and start index, builds the presenter, which starts the
 * first item, and then the model. The presenter calls back startVideo with a URL, or playEnd when
 * the list runs out. A one-second Handler tick, running between onResume and onPause, enforces the
 * Config.TIMELIMIT viewing limit and sends the play-statistics report. On pause the play position
 * is reported; on destroy the day's viewing seconds are added to Config.VIDEOTIME, reset daily via
 * a videotime preference.
 */
package com.telrono.ott.tgly.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myview.OrderDialog;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.dialog.VideoListDialog;
import com.telrono.ott.tgly.view.interfaces.IVideoViewActivity;
import com.telrono.ott.tgly.view.interfaces.IVideoViewActivityModel;
import com.telrono.ott.tgly.view.model.VideoViewActivityModel;
import com.telrono.ott.tgly.view.presenter.VideoViewActivityPresenter;
import com.umeng.analytics.MobclickAgent;

import ijkplay.widget.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class VideoViewActivity extends BaseOlineActivity implements IVideoViewActivity {
    private PlayerView playerView;
    private VideoViewActivityPresenter videoViewActivityPresenter;
    private IVideoViewActivityModel model;
    private TextView video_title_tv;
    private int cid;
    private View rootView;
    private ArrayList<SeriesBean> mList;
    private RelativeLayout video_rl;
    /**
     * Index into mList of the item shown; after onCreate only startVideo(String, String, int)
     * changes it, and only when playback is accepted.
     */
    public int position;

    /**
     * The userinfo preferences hold, under videotime, the epoch second at which the daily counter
     * was last reset.
     */
    private SharedPreferences agPreferences;//存时间戳的
    private SharedPreferences.Editor editor;//存时间戳的
    /**
     * Epoch seconds at onCreate; onDestroy subtracts it to get this session's length.
     */
    private int startime;
    /**
     * Becomes true after a statistics request succeeds and is never set back, so at most one
     * report succeeds per activity instance, even across episode changes.
     */
    private  boolean playstatisticsflag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_videoview, null);
        // Resets the viewing-limit counter before onResume can start the tick loop.
        recLen=0;
        vidoetime();
        setContentView(rootView);
        playerView = new PlayerView(this, rootView);
        // The intent must carry a non-empty vList and a pos inside it, or mList.get throws below.
        mList = (ArrayList<SeriesBean>) getIntent().getSerializableExtra("vList");
        cid = getIntent().getIntExtra("cid", 0);
        position = getIntent().getIntExtra("pos", 0);
        SeriesBean bean = mList.get(position);//取到当前电影
        int vid = bean.getVid();

        initView();
        // Order matters: the model is built from the presenter, so the presenter must exist first;
        // toStart already runs inside createPresenter, before model is assigned.
        createPresenter();
        model=new VideoViewActivityModel(videoViewActivityPresenter);

    }



    /**
     * Resets the shared daily counter when the day changes. The stored second and the current one
     * are each formatted as yyyyMMdd and parsed to eight-digit ints; any difference stores the
     * current second and zeroes Config.VIDEOTIME. On first run the stored 0 maps to a 1970 date,
     * so the counter is reset.
     */
    private void vidoetime() {
        agPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = agPreferences.edit();
        int ovideotime= agPreferences.getInt("videotime", 0);
        ovideotime=Integer.parseInt(getDateToString(ovideotime,2));
        int nvideotime=Integer.parseInt(getDateToString(new Date().getTime()/1000,2));
        if (nvideotime-ovideotime!=0){
            editor.putInt("videotime", (int) (new Date().getTime()/1000));
            editor.commit();
            Config.VIDEOTIME=0;
        }
        startime=(int) (new Date().getTime()/1000);

    }

    //  将时间戳转换为时间
    private String getDateToString(long time,int m) {
        SimpleDateFormat sdr=new SimpleDateFormat("yyyy年MM月dd日");
        switch (m){
            case 1:
                sdr= new SimpleDateFormat("yyyy年MM月dd日");
                break;
            case 2:
                sdr = new SimpleDateFormat("yyyyMMdd");
                break;
            case 3:
                sdr = new SimpleDateFormat("hhmmss");
                break;
        }

        // These three steps only round-trip the value through Long and String, so i equals time.
        Long lcc = Long.valueOf(time);
        long ll=lcc;
        long i = Long.valueOf(ll+"");
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }

    private void createPresenter(){
        videoViewActivityPresenter = new VideoViewActivityPresenter(this, position, mList);
        videoViewActivityPresenter.toStart(position);
    }

    private void initView() {
        video_title_tv= (TextView) findViewById(R.id.video_title_tv);
        video_rl = (RelativeLayout) findViewById(R.id.video_rl);
    }

    /**
     * 跳转播放
     */
    public void positionStart(int position){
        // Does not change position itself; the field updates when the presenter calls back
        // startVideo with the chosen index.
        if(dialo != null){
            dialo.dismiss();
        }
        videoViewActivityPresenter.toStart(position);
    }


    private Dialog dialog_limit;

    /**
     * Message 1 is a one-second tick that reposts itself at the end of each run; onPause removes
     * it and onResume restarts a single copy.
     */
    final Handler handler = new Handler(){

        @Override
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case 1:
                    //设置播放时间限制
                    //计时器
                    if(recLen==Config.TIMELIMIT*60){
                        recLen=0;
                        // playOrPause toggles, so this pauses the running video; the dialog's
                        // cancel button toggles it back.
                        playerView.playOrPause();
                        limitdialog();
                    }
                    if(playerView.isplaying()) {
                        recLen++;
                    }
                    if(!playstatisticsflag){
                        // Clips of up to 60000 ms report only when the position is exactly one
                        // millisecond short of the duration; longer ones report once playback
                        // passes 60 seconds.
                        if(playerView.getDuration()<=60000){
                            if(playerView.getCurrentPosition()+1==playerView.getDuration()){
                                // The flag only flips in onSuccess, so a request can go out on
                                // every tick that meets the condition until one succeeds.
                                OkGo.get(UrlClass.getPlayStatistics(mList.get(position).getVid())).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        playstatisticsflag=true;
                                    }
                                });
                            }
                        }else {
                            if(playerView.getCurrentPosition()>=60000){
                                OkGo.get(UrlClass.getPlayStatistics(mList.get(position).getVid())).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        playstatisticsflag=true;
                                    }
                                });
                            }
                        }
                    }
                    Message message =handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Confirm closes the player; cancel dismisses the dialog and resumes playback with the same
     * toggle that paused it.
     */
    private void limitdialog() {
        LinearLayout layout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_order, null);
        dialog_limit = new Dialog(this,R.style.myDialogTheme);
        dialog_limit.setContentView(layout);
        dialog_limit.show();

        TextView tv_dialog_order= (TextView) layout.findViewById(R.id.tv_dialog_order);
        Button btn_dialog_order_commit= (Button) layout.findViewById(R.id.btn_dialog_order_commit);
        btn_dialog_order_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button btn_dialog_order_cancle= (Button) layout.findViewById(R.id.btn_dialog_order_cancle);
        btn_dialog_order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_limit.dismiss();
                playerView.playOrPause();
            }
        });
        tv_dialog_order.setText("您已经观看了"+Config.TIMELIMIT+"分钟了\n休息一下保护眼睛");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoViewActivityPresenter!=null){
            videoViewActivityPresenter.destroy();
        }
        if(playerView!=null){
            playerView.onDestroy();
        }
        // Adds this session's seconds to Config.VIDEOTIME only while the total is below 3000, and
        // calls HalfHour only if it is still below after adding; e.g. 2500 plus 400 gives 2900 and
        // reports, while 2500 plus 600 gives 3100 and does not.
        int endtime =(int) (new Date().getTime()/1000);
        if((endtime-startime)>0&&Config.VIDEOTIME< 3000){
            Config.VIDEOTIME+=(endtime-startime);
            if(Config.VIDEOTIME<3000){
                model.HalfHour(UrlClass.playMoveHalfHour(Config.UID));
            }

        }
    }

    /**
     * Episode list dialog, recreated on each menu press; positionStart dismisses it and startVideo
     * moves its highlight.
     */
    VideoListDialog dialo;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Any key first shows the control panel, before the switch decides what else to do.
        playerView.setShowControlPanl();

        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
                playerView.playOrPause();
                break;
            case KeyEvent.KEYCODE_ENTER:
                playerView.playOrPause();
                break;
            case KeyEvent.KEYCODE_MENU:
                // A new dialog is made on each press, replacing the reference to any earlier one.
                dialo = new VideoListDialog(this,R.style.videoDialog);
                dialo.setData(mList, position);
                dialo.show();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Only the first down event sets ifLong and starts tracking, which lets the
                // framework deliver onKeyLongPress; auto-repeats return false.
                if (event.getRepeatCount() == 0) {
                    ifLong = true;
                    Log.i("onKeyLongPress", "onKeyDown==");
                    event.startTracking();
                }else {
                    flag = false;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getRepeatCount() == 0) {
                    ifLong = true;
                    Log.i("onKeyLongPress", "onKeyDown==");
                    event.startTracking();
                }else {
                    flag = false;
                }
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long left or right press starts a 300 ms seek loop that keeps running until onKeyUp
        // clears ifLong.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ifLong = true;
                setLLongPro();
                Log.i("onKeyLongPress", "onKeyLongPress==");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ifLong = true;
                setRLongPro();
                Log.i("onKeyLongPress", "onKeyLongPress==");
                break;
        }
        return super.onKeyLongPress(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Clearing ifLong makes the loop's next run commit the seek position instead of stepping
        // again.
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ifLong = false;
                Log.i("onKeyLongPress","onKeyUp==");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ifLong =false;
                Log.i("onKeyLongPress","onKeyUp==");
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 长按 方向键
     */
    private  boolean ifLong = false;
    /**
     * Seek bar value shared by both loops; the last value computed before release is what
     * setVideoProgress applies.
     */
    int progress = 0;

    /**
     * 设置右长按
     */
    private void setRLongPro(){
        // Each pass reads the current seek value, adds 20 (e.g. 500 becomes 520) and reschedules
        // itself; the add only happens below 1000, otherwise the value is held at 1000.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ifLong){
                    progress = playerView.getSeekProgress();
                    Log.i("getSeekProgress",""+progress);
                    if(progress < 1000){
                        progress += 20;
                    }else{
                        progress = 1000;
                    }
                    playerView.setSeekBarProgress(progress);
                    setRLongPro();
                }else{
                    playerView.setVideoProgress(progress);
                }
            }
        }, 300);
    }

    /**
     * 设置左长按
     */
    private void setLLongPro(){
        // Mirror of the right loop: subtracts 20 while the value is above 0, e.g. 20 becomes 0,
        // and otherwise holds it at 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ifLong){
                    progress = playerView.getSeekProgress();
                    if(progress > 0){
                        progress -= 20;
                    }else{
                        progress = 0;
                    }
                    playerView.setSeekBarProgress(progress);
                    setLLongPro();
                }else{
                    playerView.setVideoProgress(progress);
                }
            }
        }, 300);
    }

    public int getPosition(){

        return position;
    }

    /**
     * Asks the presenter to advance and shows video_rl; the new position then arrives through the
     * other startVideo.
     */
    public void startVideo(int position){
        videoViewActivityPresenter.toNext();
        video_rl.setVisibility(View.VISIBLE);
    }
    /**
     * Seconds of playback since onCreate or since the last limit dialog.
     */
    private int recLen;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 只保留一个计时循环
        handler.removeMessages(1);
        Message message =handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick so that no limit or statistics checks run while the activity is hidden.
        handler.removeMessages(1);


        MobclickAgent.onPause(this);
        // Reports the current item's vid, the cid and the position in whole seconds;
        // getCurrentPosition is in milliseconds, so 95500 becomes 95.
        model.recordUserMovePlay(UrlClass.recordUserMovePlay(Config.UID, mList.get(position).getVid(), cid, playerView.getCurrentPosition()/1000));
    }

    @Override
    public void startVideo(String url,String title,int position) {
        // A null URL is ignored and leaves the current playback as it is.
        if(url!=null){
            // With VIP "0", an item plays only while Config.isFree is true; otherwise playback
            // stops and an order dialog opens, and dismissing it closes the activity.
            if((Config.VIP).equals("0")){
                if(Config.isFree){
                    this.position = position;
                    playerView.autoPlay(url);
                    video_title_tv.setText(title);
                    if(dialo != null){
                        dialo.selectPosition(position);
                    }
                }else {
                    playerView.stopPlay();
                    OrderDialog orderDialog = new OrderDialog(VideoViewActivity.this, R.style.orderDialog);
                    orderDialog.show();
                    orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                }
            }else {
                // Only this VIP path records history before playing.
                videoViewActivityPresenter.recordHistory();
                this.position = position;
                playerView.autoPlay(url);
                video_title_tv.setText(title);
                if(dialo != null){
                    dialo.selectPosition(position);
                }
            }



        }
    }

    @Override
    public void playEnd() {
        // Called when no further item exists; shows a notice and closes the player.
        Toast.makeText(this, "这已经是最后一个视频了哦！", Toast.LENGTH_SHORT).show();
        finish();
    }
}
