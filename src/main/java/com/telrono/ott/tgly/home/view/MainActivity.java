/*
 * Runs the TV home screen. On creation it reads the user id and watch limit from the "userinfo"
 * preferences, then starts a server version check that passes a newer version's details to
 * Download. It then wires the menu buttons and the tab bar and starts HomePresenter loading. The
 * IMainActivity callbacks setBackGround and setTabView take the window background, the tab images
 * and the tab id list from which five paged fragments are built. A positive sign-in count in the
 * launching intent adds score and opens a sign-in dialog that the handler closes on its own. The
 * settings and account buttons send guests to TourisLoginActivity and other users through a
 * MomDialog.
 */
package com.telrono.ott.tgly.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;
import com.telrono.ott.tgly.home.adapter.MainViewPagerAdapter;
import com.telrono.ott.tgly.bean.DownloadBean;
import com.telrono.ott.tgly.home.homeinterface.IHomePresenter;
import com.telrono.ott.tgly.home.homeinterface.IMainActivity;
import com.telrono.ott.tgly.interfaces.IMomEnter;
import com.telrono.ott.tgly.home.presenter.HomePresenter;
import com.telrono.ott.tgly.home.utils.MomDialog;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.set.view.SetActivity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.view.NoSlideViewpager;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.Download;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.UrlClass;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.evilbinary.tv.widget.BorderView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseOlineActivity implements IMainActivity, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Paging container for the five tab fragments; its page indices 0 to 4 match the order
     * setFragment adds them and the indices onCheckedChanged selects.
     */
    private NoSlideViewpager viewPager;
    private RadioButton recommend_rb, child_song_rb, knowledge_rb, animation_rb, free_rb;
    private RadioGroup tab_rg;
    private IHomePresenter presenter;
    private Dialog signdialog, aboutus_dialog;
    private ImageView sign_img08;
    /**
     * Counts handler ticks since the sign-in dialog opened; the dialog is dismissed on the tick
     * that finds it at 10.
     */
    private int time = 0;
    private Button bt_set_home, bt_mine_home, bt_aboutus_home, bt_order_home;
    private BorderView borderView;
    /**
     * Sign-in day count from the launching intent's "num" extra, 0 when absent; only a positive
     * value adds score and opens the sign-in dialog.
     */
    private int num;
    private int VER, NEW_VER; //本地版本号和服务器版本号
    /**
     * Background bitmap for MomDialog, decoded again on each settings or account click.
     */
    private Bitmap dialog_mom_bit;

    //签到对话框定时关闭
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each what=1 message reposts itself one second later until time reaches 10.
                    // Trace: the first message arrives about 1 s after the dialog opens with time
                    // 0, the following ticks raise time to 10 by about 10 s, and the message at
                    // about 11 s finds 10 and dismisses without reposting.
                    if (time == 10) {
                        signdialog.dismiss();
                        break;
                    }
                    time++;
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // activity_main also holds the old home's tiles (activity/MainActivity): kept out of the way
        ((View) findViewById(R.id.child_im).getParent()).setVisibility(View.GONE);
        // what this version's (missing) starter loads from the prefs: the user (a guest when none) and the watch-time limit
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // A missing uid falls back to the guest id, so on a first run the menu buttons treat the
        // user as a guest; a missing watch limit gives 20.
        Config.UID = sp.getInt("uid", UrlClass.TOURISTID);
        Config.TIMELIMIT = sp.getInt("watchtime", 20);

        // Local version code, compared with the server's ver once the check request returns.
        VER = Config.getVersionCode(MainActivity.this);
        //升级

        download(UrlClass.checkVersion());

        init();
    }

    /**
     * Fires an asynchronous GET tagged with this activity; the callback runs later, so onCreate
     * goes on to init without waiting for the version check.
     */
    private void download(String url) {
        ((GetRequest) OkGo.get(url)//
                .tag(this))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String json = null;
                        if (s != null) {
                            json = s;
                            // A null bean, from a body that is not JSON, or a null ver skips the
                            // update check entirely.
                            DownloadBean bean=downloadBean(json);
                            if (bean != null && bean.getVer() != null) {
                                NEW_VER = Integer.parseInt(bean.getVer());


                                //升级提醒文件
                                if (NEW_VER > VER) {
                                    Download d = new Download(MainActivity.this);
                                    d.downloadAPK(bean.getPer(), bean.getPath(), NEW_VER);
                                }
                            }
                        }
                    }
                });
    }

    private void init() {
        // The presenter is given this activity as its IMainActivity view, and getData starts its
        // loading.
        presenter = new HomePresenter(this);
        presenter.getData();
        num = getIntent().getIntExtra("num", 0);
        bt_aboutus_home = (Button) findViewById(R.id.bt_aboutus_home);
        bt_aboutus_home.setOnClickListener(this);
        bt_order_home = (Button) findViewById(R.id.bt_order_home);
        bt_order_home.setOnClickListener(this);
        bt_mine_home = (Button) findViewById(R.id.bt_mine_home);
        bt_mine_home.setOnClickListener(this);
        bt_set_home = (Button) findViewById(R.id.bt_set_home);
        bt_set_home.setOnClickListener(this);

        tab_rg = (RadioGroup) this.findViewById(R.id.tab_rg);
        tab_rg.setOnCheckedChangeListener(this);
        recommend_rb = (RadioButton) findViewById(R.id.recommend_rb);
        child_song_rb = (RadioButton) findViewById(R.id.child_song_rb);
        knowledge_rb = (RadioButton) findViewById(R.id.knowledge_rb);
        animation_rb = (RadioButton) findViewById(R.id.animation_rb);
        free_rb = (RadioButton) findViewById(R.id.free_rb);
        // One BorderView, built here with the frame drawable and negative padding, is attached to
        // the tab group and shared with others through getBorderView.
        borderView = new BorderView(this);
        borderView.setPadding(-10, -10, -10, -10);
        borderView.setBackgroundResource(R.drawable.frame);
        borderView.attachTo(tab_rg);
        borderView.isAllViewFoused(true);

        viewPager = (NoSlideViewpager) findViewById(R.id.main_viewpager);

        // Each seventh day adds a bonus: num 14 with ISBIRTH 1 adds (14/7)*5*1 = 10 to SCORE,
        // while num 10 adds nothing; the dialog opens for every positive num.
        if (num > 0) {
            Config.NUM = num;
            if (num % 7 == 0) {
                Config.SCORE = Config.SCORE + (num / 7) * 5 * Config.ISBIRTH;
            }
            setSigndialog();

        }

    }

    /**
     * Builds a DownloadBean from the "info" object. If the body is not JSON, the exception comes
     * before the bean exists and null is returned. If a field is missing, parsing stops there and
     * the bean keeps only the fields set before it; a missing "ver" gives a bean with no ver,
     * which download ignores.
     */
    public DownloadBean downloadBean(String json) {

        DownloadBean d = null;
        try {
            JSONObject root = new JSONObject(json);
            d = new DownloadBean();
            JSONObject info=root.getJSONObject("info");
            d.setVer(info.getString("ver"));
            d.setPname(info.getString("pname"));
            d.setPath(info.getString("path"));
            d.setSize(info.getString("size"));
            d.setPer(info.getString("per"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return d;
    }

    private void setSigndialog() {
        LinearLayout dialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_sign, null);
        // show() comes before setContentView on the window because AlertDialog installs its own
        // layout when first shown; setting the content afterwards replaces that layout.
        signdialog = new AlertDialog.Builder(this, R.style.myDialogTheme).create();
        signdialog.show();
        signdialog.getWindow().setContentView(dialog);
        // Starts the auto-close countdown run by handler.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        TextView sign_text01 = (TextView) dialog.findViewById(R.id.sign_text01);
        TextView sign_text02 = (TextView) dialog.findViewById(R.id.sign_text02);
        ImageView sign_img01 = (ImageView) dialog.findViewById(R.id.sign_img01);
        ImageView sign_img02 = (ImageView) dialog.findViewById(R.id.sign_img02);
        ImageView sign_img03 = (ImageView) dialog.findViewById(R.id.sign_img03);
        ImageView sign_img04 = (ImageView) dialog.findViewById(R.id.sign_img04);
        ImageView sign_img05 = (ImageView) dialog.findViewById(R.id.sign_img05);
        ImageView sign_img06 = (ImageView) dialog.findViewById(R.id.sign_img06);
        ImageView sign_img07 = (ImageView) dialog.findViewById(R.id.sign_img07);
        sign_img08 = (ImageView) dialog.findViewById(R.id.sign_img08);
        // On multiples of seven the heading shows the full streak, otherwise the current day; the
        // reward line shows ((num/7)+1)*5, so num 3 gives +5 and num 14 gives +15.
        if (num % 7 == 0) {
            sign_text01.setText("每日签到满" + num + "天");
        } else {
            sign_text01.setText("每日签到第" + num + "天");
        }
        sign_text02.setText("+" + (((num / 7) + 1) * 5));
        // Cases fall through on purpose so every earlier day is marked: remainder 4 marks img03,
        // img02 and img01, and remainder 0 marks img06 down to img01. Remainder 1 matches no case
        // because it is the first day.
        switch (num % 7) {
            case 0:
                sign_img06.setBackgroundResource(R.drawable.sign_img_yes);

            case 6:
                sign_img05.setBackgroundResource(R.drawable.sign_img_yes);

            case 5:
                sign_img04.setBackgroundResource(R.drawable.sign_img_yes);

            case 4:
                sign_img03.setBackgroundResource(R.drawable.sign_img_yes);

            case 3:
                sign_img02.setBackgroundResource(R.drawable.sign_img_yes);

            case 2:
                sign_img01.setBackgroundResource(R.drawable.sign_img_yes);

                break;
        }

        // Today's icon is marked and animated separately: a remainder r from 1 to 6 picks img0r,
        // and remainder 0 picks img07, the seventh day.
        switch (num % 7) {
            case 1:
                signAnimator(sign_img01);
                break;
            case 2:
                signAnimator(sign_img02);
                break;
            case 3:
                signAnimator(sign_img03);
                break;
            case 4:
                signAnimator(sign_img04);
                break;
            case 5:
                signAnimator(sign_img05);
                break;
            case 6:
                signAnimator(sign_img06);
                break;
            case 0:
                signAnimator(sign_img07);
                break;
        }


    }

    /**
     * Marks the given icon. On a seventh day it also marks sign_img08, then plays the day icon's
     * pop from scale 0 past 1.1 to 1, followed by a pulse of sign_img08 to 1.3 and back;
     * setDuration on the set gives each animation 2000 ms.
     */
    private void signAnimator(View view) {

        view.setBackgroundResource(R.drawable.sign_img_yes);

        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f, 1f);//图片缩放比例变化
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f, 1f);//图片缩放比例变化
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);//图片缩放比例变化
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);//图片缩放比例变化

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(sign_img08, pvh3, pvh4);
        if (num % 7 == 0) {
            sign_img08.setBackgroundResource(R.drawable.sign_img_yes);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(animator2).after(animator);
            animSet.setDuration(2000);
            animSet.start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(2000);
            animSet.start();
        }
    }

    //初始化视图
    private void setFragment(ArrayList<Integer> tids) {
        // Tab ids are used by position: tids.get(0) to tids.get(4) go to the five fragments in tab
        // order, each passed as the "tid" argument.
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());

        // An empty list leaves the pager without an adapter. A list shorter than five makes
        // tids.get throw; the catch logs it and the adapter is never set.
        if (!tids.isEmpty()) {
            try {

                //放入精选推荐片段
                RecommendFragment rf = new RecommendFragment();
                Bundle bundle_re = new Bundle();
                bundle_re.putInt("tid", tids.get(0));
                rf.setArguments(bundle_re);
                viewPagerAdapter.addFragment(rf);
                //放入儿歌早教片段
                com.telrono.ott.tgly.home.view.Child_Song_Fragment csf = new Child_Song_Fragment();
                Bundle bundle_cs = new Bundle();
                bundle_cs.putInt("tid", tids.get(1));
                csf.setArguments(bundle_cs);
                viewPagerAdapter.addFragment(csf);
                //放入知识学堂片段
                com.telrono.ott.tgly.home.view.Knowledge_Fragment kf = new Knowledge_Fragment();
                Bundle kf_bundle = new Bundle();
                kf_bundle.putInt("tid", tids.get(2));
                kf.setArguments(kf_bundle);
                viewPagerAdapter.addFragment(kf);
                //放入动画剧场片段
                com.telrono.ott.tgly.home.view.Animation_Fragment af = new Animation_Fragment();
                Bundle af_bundle = new Bundle();
                af_bundle.putInt("tid", tids.get(3));
                af.setArguments(af_bundle);
                viewPagerAdapter.addFragment(af);
                //放入免费试看片段
                Free_Fragment ff = new Free_Fragment();
                Bundle ff_bundle = new Bundle();
                ff_bundle.putInt("tid", tids.get(4));
                ff.setArguments(ff_bundle);
                viewPagerAdapter.addFragment(ff);

                viewPager.setAdapter(viewPagerAdapter);
                viewPagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.e("Exception==" + e);
            }
        }

    }


    @Override
    public Context getContext() {

        return this;
    }

    @Override
    public BorderView getBorderView() {
        return borderView;
    }

    @Override
    public void setTabView(int index, Drawable bgzoomin) {
        // Skips a null drawable and any index past the last tab, for example index 5 with five
        // radio buttons.
        if (bgzoomin != null && tab_rg.getChildCount() > index) {
            tab_rg.getChildAt(index).setBackground(bgzoomin);
        }
    }

    @Override
    public void setBackGround(Drawable drawable, ArrayList<Integer> tids) {
        // Sets the background on the window's decor view, then builds the pages from the ids
        // passed in the same call.
        this.getWindow().getDecorView().setBackground(drawable);
        setFragment(tids);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the double-press exit; every key returns false and super is not
        // called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    /**
     * Static, so the pending-exit flag is shared across instances and outlives a single activity
     * object.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {

        // The first press sets the flag and shows the toast, and a Timer thread clears the flag
        // 2000 ms later. A second press within that window finishes the activity and ends the
        // process with System.exit(0).
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each tab logs a Umeng "tab_click_id" event with its label and jumps to the matching page
        // without the scroll animation; these indices must stay in line with the order used in
        // setFragment.
        switch (id) {
            case R.id.recommend_rb:
                MobclickAgent.onEvent(MainActivity.this, "tab_click_id", "精选推荐");//友盟事件
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.child_song_rb:
                MobclickAgent.onEvent(MainActivity.this, "tab_click_id", "儿歌早教");//友盟事件
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.knowledge_rb:
                MobclickAgent.onEvent(MainActivity.this, "tab_click_id", "知识学堂");//友盟事件
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.animation_rb:
                MobclickAgent.onEvent(MainActivity.this, "tab_click_id", "动画剧场");//友盟事件
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.free_rb:
                MobclickAgent.onEvent(MainActivity.this, "tab_click_id", "免费试看");//友盟事件
                viewPager.setCurrentItem(4, false);
                break;
            default:

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng records this activity's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown message so the handler does not dismiss the dialog after the
        // activity is gone.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_set_home:
                // Non-guest users go through the MomDialog first, and its enter callback opens
                // settings; guests are sent to TourisLoginActivity instead.
                if (Config.UID != UrlClass.TOURISTID) {
                    dialog_mom_bit = BitmapImage.readBitMap(MainActivity.this, R.drawable.dialog_mom_bg2);

                    MomDialog d = new MomDialog(MainActivity.this, dialog_mom_bit);
                    d.show();
                    d.setEnter(new IMomEnter() {
                        @Override
                        public void callBack() {
                            Intent intent = new Intent(MainActivity.this, SetActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {

                    Intent intent = new Intent(MainActivity.this, TourisLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_mine_home:
                // Same gate as the settings button, but the enter callback opens
                // AccountLoginActivity.
                if (Config.UID != UrlClass.TOURISTID) {
                    dialog_mom_bit = BitmapImage.readBitMap(MainActivity.this, R.drawable.dialog_mom_bg2);

                    MomDialog d = new MomDialog(MainActivity.this, dialog_mom_bit);
                    d.show();
                    d.setEnter(new IMomEnter() {
                        @Override
                        public void callBack() {
                            Intent intent = new Intent(MainActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {

                    Intent intent = new Intent(MainActivity.this, TourisLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.bt_aboutus_home:
                aboutus_dialog();
                break;
            case R.id.bt_order_home:
                // Only uid 60710 goes to TourisLoginActivity; every other uid opens PayActivity.
                if (Config.UID == 60710) {
                    Intent intent = new Intent(MainActivity.this, TourisLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, PayActivity.class);
                    startActivity(intent);

                }

                break;
        }

    }

    /**
     * Shows the about image alone in a Dialog using myDialogTheme; each click builds a new dialog
     * and stores it in aboutus_dialog.
     */
    private void aboutus_dialog() {

        ImageView img = new ImageView(this);

        img.setImageResource(R.drawable.aboutus_info);
        aboutus_dialog = new Dialog(MainActivity.this, R.style.myDialogTheme);
        aboutus_dialog.setContentView(img);
        aboutus_dialog.show();
    }
}
