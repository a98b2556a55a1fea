/*
 * A settings screen that lets the user pick a watch-time limit of 20, 30, 45 or 60, shows the app
 * version and the image-cache size, checks the server for a newer version and clears the cache.
 * The limit is held in two places kept in step: the static Config.TIMELIMIT and the "watchtime"
 * key of the "userinfo" preferences. init loads the key into Config and setdata mirrors it on the
 * four buttons, while onCheckedChanged writes both. Clicking the version row runs download, whose
 * callback either hands off to Download or opens the notice dialog. Clicking the cache row clears
 * the cache and then opens the dialog, which the handler closes by itself through the shared time
 * counter.
 */
package com.telrono.ott.tgly.set.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.DownloadBean;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.Download;
import com.telrono.ott.tgly.utils.TvRadioGroup;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.utils.glideutils.GlideCatchUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */

public class SetActivity extends BaseOlineActivity implements TvRadioGroup.OnCheckedChangeListener
        ,View.OnClickListener{

    /**
     * Group holding the four limit buttons; its checked-change events drive onCheckedChanged.
     */
    private TvRadioGroup set_group;
    private RadioButton bt_set01,bt_set02,bt_set03,bt_set04;
    /**
     * set_img01 to set_img04 pair with bt_set01 to bt_set04 and show the yes or no mark for that
     * option.
     */
    private ImageView set_img01,set_img02,set_img03,set_img04;
    private TextView set_text01,set_text02;
    private RelativeLayout set_re02,set_re03;
    /**
     * Editor for agPreferences, kept for the whole screen so each limit change can be saved with
     * one put and commit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences agPreferences;
    /**
     * VER is the installed version code from setdata; NEW_VER is the server's version, parsed in
     * the download callback and compared against VER.
     */
    private int VER,NEW_VER;
    private Context context;
    private Dialog dialog_set;
    /**
     * Tick counter shared by dialog_myscore, which resets it, and the handler, which advances it
     * toward auto-close.
     */
    private int time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // The preferences and context must be set before init, because init reads the stored limit
        // and the dialogs inflate against context.
        agPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = agPreferences.edit();
        context = this;
        init();
    }

    private void init(){
        // A default of 20 applies when no limit has been saved, so a fresh install starts on the
        // first option.
        Config.TIMELIMIT = agPreferences.getInt("watchtime",20);
        set_group = (TvRadioGroup)findViewById(R.id.set_group);
        set_group.setOnCheckedChangeListener(this);
        bt_set01 = (RadioButton)findViewById(R.id.bt_set01);
        bt_set02 = (RadioButton)findViewById(R.id.bt_set02);
        bt_set03 = (RadioButton)findViewById(R.id.bt_set03);
        bt_set04 = (RadioButton)findViewById(R.id.bt_set04);
        set_img01 = (ImageView) findViewById(R.id.set_img01);
        set_img02 = (ImageView)findViewById(R.id.set_img02);
        set_img03 = (ImageView)findViewById(R.id.set_img03);
        set_img04 = (ImageView)findViewById(R.id.set_img04);
        set_text01 = (TextView)findViewById(R.id.set_text01);
        set_text02 = (TextView)findViewById(R.id.set_text02);
        set_re02 = (RelativeLayout)findViewById(R.id.set_re02);
        set_re02.setOnClickListener(this);
        set_re03 = (RelativeLayout)findViewById(R.id.set_re03);
        set_re03.setOnClickListener(this);
        // Called last because it writes into the views looked up above.
        setdata();
    }
    private void setdata(){
        VER = Config.getVersionCode(this);
        // Splits the version code into digits: 123 gives 1.2.3, while 1234 gives 12.3.4 because
        // only the last two digits are split off.
        set_text01.setText("糖果乐园"+VER/100+"."+VER/10%10+"."+VER%10);
        set_text02.setText(GlideCatchUtil.getInstance().getCacheSize());

        // Only 20, 30, 45 and 60 match; any other value checks no button and leaves the images and
        // backgrounds as the layout defines them.
        switch (Config.TIMELIMIT){
            case 20:
                bt_set01.setChecked(true);
                set_img01.setBackgroundResource(R.mipmap.set_img_yes);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_true_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case 30:
                bt_set02.setChecked(true);
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_yes);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_true_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case 45:
                bt_set03.setChecked(true);
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_yes);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_true_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case 60:
                bt_set04.setChecked(true);
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_yes);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_true_selector);
                break;
        }
    }

    @Override
    public void onCheckedChanged(TvRadioGroup group, int checkedId) {

        // Each branch saves the chosen limit to Config and to preferences with commit, which
        // writes synchronously. It then gives the chosen row the yes image and true selector and
        // the other three rows no and false, the same pattern setdata uses.
        switch (checkedId){
            case R.id.bt_set01:
                Config.TIMELIMIT = 20;
                editor.putInt("watchtime",20);
                editor.commit();
                set_img01.setBackgroundResource(R.mipmap.set_img_yes);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_true_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case R.id.bt_set02:
                Config.TIMELIMIT = 30;
                editor.putInt("watchtime",30);
                editor.commit();
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_yes);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_true_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case R.id.bt_set03:
                Config.TIMELIMIT = 45;
                editor.putInt("watchtime",45);
                editor.commit();
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_yes);
                set_img04.setBackgroundResource(R.mipmap.set_img_no);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_true_selector);
                bt_set04.setBackgroundResource(R.drawable.set_false_selector);
                break;
            case R.id.bt_set04:
                Config.TIMELIMIT = 60;
                editor.putInt("watchtime",60);
                editor.commit();
                set_img01.setBackgroundResource(R.mipmap.set_img_no);
                set_img02.setBackgroundResource(R.mipmap.set_img_no);
                set_img03.setBackgroundResource(R.mipmap.set_img_no);
                set_img04.setBackgroundResource(R.mipmap.set_img_yes);

                bt_set01.setBackgroundResource(R.drawable.set_false_selector);
                bt_set02.setBackgroundResource(R.drawable.set_false_selector);
                bt_set03.setBackgroundResource(R.drawable.set_false_selector);
                bt_set04.setBackgroundResource(R.drawable.set_true_selector);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // set_re02 is the version-check row and set_re03 the cache-clear row; both were given this
        // listener in init.
        switch (v.getId()){
            case R.id.set_re02:
                download(UrlClass.checkVersion());
                break;
            case R.id.set_re03:
                // Disk cache is cleared before memory, and the size is read again afterwards so
                // the label shows what remains after clearing.
                GlideCatchUtil.getInstance().clearCacheDiskSelf();
                GlideCatchUtil.getInstance().clearCacheMemory();
                set_text02.setText(GlideCatchUtil.getInstance().getCacheSize());
                dialog_myscore(2);
                break;
        }
    }

    /**
     * m picks which panel shows: 1 shows lin1, used when the server has no newer version, and 2
     * shows lin2, used after clearing the cache. Any other value leaves both panels as the layout
     * defines them. Clicking either panel closes the dialog early.
     */
    private void dialog_myscore(int m){
        // Resetting the shared counter starts the auto-close countdown from zero for this dialog.
        time = 0;
        LinearLayout layout = (LinearLayout)LayoutInflater.from(context)
                .inflate(R.layout.dialog_set, null);
        dialog_set = new Dialog(context, R.style.myDialogTheme);
        dialog_set.setContentView(layout);
        dialog_set.show();
        // The first tick fires one second after the dialog is shown.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message,1000);

        LinearLayout lin1 = (LinearLayout)layout.findViewById(R.id.lin1);
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_set.dismiss();
            }
        });

        LinearLayout lin2 = (LinearLayout)layout.findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_set.dismiss();
            }
        });
        if(m == 1){
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);
        }else if(m == 2){
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.VISIBLE);
        }
    }

    // Closes the dialog automatically after five one-second ticks
    final Handler handler = new Handler(){

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                // Ticks arrive at 1 to 5 seconds and raise time from 0 to 5. The tick at 6 seconds
                // finds 5 and dismisses without rescheduling, so the dialog closes about six
                // seconds after it appears unless it is clicked sooner.
                if(time == 5){
                    dialog_set.dismiss();
                    break;
                }
                time++;
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message,1000);

                    break;
            }
            super.handleMessage(msg);
        };
    };
    @Override
    protected void onDestroy() {
        // Drops any pending tick so handleMessage cannot run against the dialog after the activity
        // is gone. It also dismisses a dialog that is still open before the window goes away.
        handler.removeCallbacksAndMessages(null);
        if (dialog_set != null && dialog_set.isShowing()) {
            dialog_set.dismiss();
        }
        super.onDestroy();
    }

    private void download(String url){
        // tag(this) labels the request with this activity in OkGo; only onSuccess is handled.
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null body, a null bean or a null ver ends the callback with no dialog
                        // and no download.
                        if(s!=null){
                            String json = s;
                            DownloadBean bean = downloadBean(json);
                            if(bean != null && bean.getVer()!= null){
                                // ver must be a decimal integer string. A server ver of 124
                                // against an installed 123 starts the download with the per and
                                // path fields, while 123 or lower shows the up-to-date panel.
                                NEW_VER = Integer.parseInt(bean.getVer());
                                if(NEW_VER>VER){
                                    Download d  = new Download(SetActivity.this);
                                    d.downloadAPK(bean.getPer(),bean.getPath(),NEW_VER);
                                }else {
                                    dialog_myscore(1);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Expects a body shaped {"info":{ver,pname,path,size,per}} and reads each value as a string.
     * If the text is not JSON, null is returned. If info or a later key is missing, the
     * JSONException is caught and the bean made before the failure is returned with only the
     * fields set so far.
     */
    public DownloadBean downloadBean(String json){
        DownloadBean downloadBean =null ;
        try {
            JSONObject obj1 = new JSONObject(json);
            downloadBean = new DownloadBean();
            JSONObject obj2 = obj1.getJSONObject("info");
            downloadBean.setVer(obj2.getString("ver"));
            downloadBean.setPname(obj2.getString("pname"));
            downloadBean.setPath(obj2.getString("path"));
            downloadBean.setSize(obj2.getString("size"));
            downloadBean.setPer(obj2.getString("per"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadBean;
    }

}
