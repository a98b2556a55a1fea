/*
 * Drives the account screen: on construction it asks the model for the current user's record, and
 * when that arrives getdata binds the activity's views, copies the user into the shared Config
 * fields and the "userinfo" preferences, fills the screen and then requests the play history,
 * which sethisinfo shows. The login flag starts true and is flipped by Logout and by the login
 * button, and onClick and onFocusChange branch on it to choose between account pages, a login
 * page, an explanation dialog and hint labels. Views are only looked up inside getdata, so clicks,
 * focus changes and Logout rely on the first user response having arrived.
 */
package com.telrono.ott.tgly.accountlogin.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.accountlogin.accountlogininterface.IAccountLoginPresenter;
import com.telrono.ott.tgly.accountlogin.bean.UserInfoBean;
import com.telrono.ott.tgly.accountlogin.bean.UserPlayHistoryBean;
import com.telrono.ott.tgly.accountlogin.model.AccountLoginModel;
import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;
import com.telrono.ott.tgly.childimformation.view.ChildImforActivity;
import com.telrono.ott.tgly.myscore.view.MyScoreActivity;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountLoginPresenter implements IAccountLoginPresenter, View.OnClickListener,
        View.OnFocusChangeListener {

    private AccountLoginActivity activity;
    private AccountLoginModel model;
    /**
     * 1  信息框 名字
     * 0  文本介绍 账户具体信息
     * 1  大图片 头像
     * 1  bt 退出登录或者其他操作
     * 1  图片周边的描边框 具体介绍
     */

    private TextView acclog_name, acclog_info;
    private ImageView acclog_head;
    private Button bt_acclog_login;
    private TextView bttext01, bttext02, bttext03;
    private TextView imagetext01, imagetext02, imagetext03;
    private ImageView viewimg01, viewimg02, viewimg03, viewimg04;

    private TextView acclog_his_name;
    private ImageView acclog_his_img;

    /**
     * True while the screen shows a signed-in user; Logout sets it false, and the login button or
     * the child-info tile set it back to true as they open the login page.
     */
    private boolean login = true;
    /**
     * Private "userinfo" preferences (mode 0 is Context.MODE_PRIVATE); the editor is created once
     * and reused for every write.
     */
    private SharedPreferences agPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Last user record received; onClick reads pic and birth from it, so those branches need
     * getdata to have run.
     */
    private UserInfoBean bean;
    /**
     * Null until the history response arrives, which the history click checks before using it.
     */
    private UserPlayHistoryBean hisbean;
    private RelativeLayout acclog_re02;

    public AccountLoginPresenter(AccountLoginActivity activity) {
        this.activity = activity;
        model=new AccountLoginModel(this);
        agPreferences = activity.getSharedPreferences("userinfo", 0);
        editor = agPreferences.edit();
        // The request URL is built from the UID already held in Config; getdata then overwrites
        // Config.UID with the id from the response.
        model.getinfo(UrlClass.getVirMoney(""+Config.UID));
    }

    @Override
    public void getdata(UserInfoBean info) {
        this.bean = info;
        acclog_name = activity.getacclog_name();
        acclog_info = activity.getacclog_info();
        acclog_head = activity.getacclog_head();
        bt_acclog_login = activity.getbt_acclog_login();
        // Listeners are attached only here, so the button and tiles react only after the first
        // user response.
        bt_acclog_login.setOnClickListener(this);
        bttext01 = activity.getbttext01();
        bttext02 = activity.getbttext02();
        bttext03 = activity.getbttext03();
        imagetext01 = activity.getimagetext01();
        imagetext02 = activity.getimagetext02();
        imagetext03 = activity.getimagetext03();


        acclog_re02 = activity.getacclog_re02();
        acclog_re02.setOnClickListener(this);
        viewimg01 = activity.getviewimg01();
        viewimg01.setOnClickListener(this);
        viewimg01.setOnFocusChangeListener(this);
        viewimg02 = activity.getviewimg02();
        viewimg02.setOnClickListener(this);
        viewimg02.setOnFocusChangeListener(this);
        viewimg03 = activity.getviewimg03();
        viewimg03.setOnClickListener(this);
        viewimg03.setOnFocusChangeListener(this);
        viewimg04 = activity.getviewimg04();
        viewimg04.setOnClickListener(this);
        viewimg04.setOnFocusChangeListener(this);

        acclog_his_name = activity.getacclog_his_name();
        acclog_his_img = activity.getacclog_his_img();

        // Publishes the user to the app-wide Config fields; sex 1 maps to "男" and any other value
        // to "女".
        Config.UID = info.getUid();
        Config.NAME = info.getName();
        if (info.getSex() == 1) {
            Config.SEX = "男";
        } else
            Config.SEX = "女";
        Config.SCORE = info.getScore();
        Config.VIRM = info.getVir();
        Config.PHONE = info.getPhone();
        // commit writes synchronously; phone goes into Config but is not stored here, whereas
        // Logout also stores phone and isvip.
        editor.putInt("uid", Config.UID);
        editor.putString("name", Config.NAME);
        editor.putString("sex", Config.SEX);
        editor.putInt("score", Config.SCORE);
        editor.putInt("virm", Config.VIRM);
        editor.commit();
        acclog_name.setText(Config.NAME);

        acclog_info.setText("已登录");
        bt_acclog_login.setText("退出登录");
        // vip is a time in seconds; any positive value is shown as a date, zero or less as the
        // not-VIP text.
        if (info.getVip() > 0) {
            imagetext01.setText("到期时间：\n" + getDateToString(info.getVip()));
        } else {
            imagetext01.setText("您现在还不是VIP");
        }
        // A pic of "0" means no avatar, so the default head drawable is used instead of loading a
        // URL.
        if (!info.getPic().equals("0"))
            GlideImgManager.glideLoader(activity, info.getPic(), acclog_head);
        else
            acclog_head.setBackgroundResource(R.drawable.vip_head);
        // Tile artwork: sex 0 gets the girl selector, any other value the boy selector.
        if (info.getSex() == 0) {
            viewimg03.setBackgroundResource(R.drawable.acclog_girl_selector);
        } else
            viewimg03.setBackgroundResource(R.drawable.acclog_boy_selector);
        // A birth of 0 means no birthday was given, so only the name is shown.
        if (info.getBirth() == 0)
            imagetext03.setText(Config.NAME);
        else
            imagetext03.setText(Config.NAME + "\n生日：" + getDateToString(info.getBirth()));
        imagetext02.setText("积分余额：" + info.getScore());

        viewimg01.setBackgroundResource(R.drawable.acclog_vip_selsctor);
        viewimg02.setBackgroundResource(R.drawable.acclog_score_selector);
        viewimg04.setBackgroundResource(R.drawable.acclog_badge_yes);
        bttext01.setBackgroundResource(R.drawable.acclog_textkuang_yes);
        bttext01.setText("点击续费>");
        bttext02.setBackgroundResource(R.drawable.acclog_textkuang_yes);
        // While signed in, the second and third hint labels stay hidden; onFocusChange only
        // reveals them when signed out.
        bttext02.setVisibility(View.INVISIBLE);
        bttext03.setBackgroundResource(R.drawable.acclog_textkuang_yes);
        bttext03.setVisibility(View.INVISIBLE);

        // Requested only after the user is loaded, so it uses the UID just taken from the response
        // and the history views found above.
        model.getUserPlayHistory(UrlClass.getUserPlayHistory(Config.UID));

    }

    @Override
    public void sethisinfo(UserPlayHistoryBean userPlayHistoryBean) {
        hisbean = userPlayHistoryBean;
        // Flag 0 means no history and shows the placeholder image; any other flag loads the
        // record's picture and shows the series title followed by the episode title.
        if (userPlayHistoryBean.getFlag()==0){
            acclog_his_img.setBackgroundResource(R.drawable.acclog_img_none);
        }else {
            GlideImgManager.glideLoader(activity,userPlayHistoryBean.getPic(),acclog_his_img,25);
            acclog_his_name.setVisibility(View.VISIBLE);
            String total=""+userPlayHistoryBean.getRecordtime();
            if (userPlayHistoryBean.getRecordtime()>60){
                total= userPlayHistoryBean.getRecordtime()/60+"分"+userPlayHistoryBean.getRecordtime()%60+"秒";
            }



            acclog_his_name.setText(userPlayHistoryBean.getStitle() + "\n观看到：" + userPlayHistoryBean.getTitle());
        }




    }

    /**
     * Formats a Unix time in seconds as a year-month-day string in the default time zone, e.g.
     * 86400 gives 1970年01月02日 when that zone is UTC.
     */
    private String getDateToString(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        // Round-trips the value through a string, leaving it unchanged.
        long i = Long.valueOf(time + "");
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_acclog_login:
                // The button toggles: signed in signs out, while signed out flips the flag back
                // and opens the tourist login page.
                if (login) {
                    Logout();
                } else {
                    login = true;
                    Intent intent = new Intent(activity, TourisLoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.acclog_re02:
                // Opens the series page only once history has arrived with flag 1, passing the
                // series title, picture, info, cost and cid.
                if (hisbean != null && hisbean.getFlag()==1){
                    Intent intent03=new Intent(activity, SeriesActivity.class);
                    intent03.putExtra("title",hisbean.getStitle());
                    intent03.putExtra("pic",hisbean.getSpic());
                    intent03.putExtra("info",hisbean.getSinfo());
                    intent03.putExtra("cost",hisbean.getCost());
                    intent03.putExtra("cid",hisbean.getCid());
                    activity.startActivity(intent03);
                }
                break;
            case R.id.viewimg01:
                // The VIP tile opens payment whether or not the user is signed in.
                Intent intent01 = new Intent(activity, PayActivity.class);
                activity.startActivity(intent01);
                break;
            case R.id.viewimg02:
                // Signed in opens the score page with the avatar URL; signed out shows the score
                // explanation dialog full-screen.
                if (login) {
                    Intent intent = new Intent(activity, MyScoreActivity.class);
                    intent.putExtra("pic", bean.getPic());
                    activity.startActivity(intent);
                } else {
                    // A new dialog is built on each such click and kept in dialogexplain.
                    dialogexplain = new Dialog(activity, R.style.Dialog_Fullscreen);
                    dialogexplain.setContentView(R.layout.dialog_scoreexplain);
                    dialogexplain.show();
                }
                break;
            case R.id.viewimg03:
                // Signed in opens child info with the birthday; signed out behaves like the login
                // button and opens the login page.
                if (login) {
                    Intent intent = new Intent(activity, ChildImforActivity.class);
                    intent.putExtra("birth", bean.getBirth());
                    activity.startActivity(intent);
                } else {
                    login = true;
                    Intent intent = new Intent(activity, TourisLoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    private Dialog dialogexplain;
    private Dialog dialogvip;


    /**
     * Resets Config to the tourist account, stores those values in preferences (including phone
     * and an isvip of 0) and repaints every account view in its signed-out state. It writes
     * through views found in getdata, so that call must have run first. Hint label visibility is
     * left as it was.
     */
    @Override
    public void Logout() {
        login = false;
        Config.UID = UrlClass.TOURISTID;
        Config.NAME = "游客账户请注册";
        Config.SEX = "男";
        Config.SCORE = 0;
        Config.VIRM = 0;
        Config.PHONE = "";
        Config.VIP = "0";
        editor.putInt("uid", Config.UID);
        editor.putString("name", Config.NAME);
        editor.putString("sex", Config.SEX);
        editor.putInt("score", Config.SCORE);
        editor.putInt("virm", Config.VIRM);
        editor.putString("phone", Config.PHONE);
        editor.putLong("isvip", 0);
        editor.commit();
        acclog_name.setText(Config.NAME);

        acclog_info.setText("一秒登录同步信息");
        bt_acclog_login.setText("请登录");
        acclog_head.setBackgroundResource(R.drawable.vip_head);
        imagetext01.setText("您现在还不是VIP");
        imagetext02.setText("积分余额：0");
        imagetext03.setText("您尚未提交宝宝信息");

        viewimg01.setBackgroundResource(R.drawable.acclog_vip_no);
        viewimg02.setBackgroundResource(R.drawable.acclog_score_no);
        viewimg03.setBackgroundResource(R.drawable.acclog_child_no);
        viewimg04.setBackgroundResource(R.drawable.acclog_badge_no);
        bttext01.setBackgroundResource(R.drawable.acclog_textkuang_no);
        bttext01.setText("了解VIP详情>");
        bttext02.setBackgroundResource(R.drawable.acclog_textkuang_no);
        bttext03.setBackgroundResource(R.drawable.acclog_textkuang_no);
    }


    /**
     * Gaining focus shows a tile's hint: the first always, the second and third only when signed
     * out; losing focus hides each one. Any other view passes through both switches unchanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.viewimg01:
                    bttext01.setVisibility(View.VISIBLE);
                    break;
                case R.id.viewimg02:
                    if (!login) {
                        bttext02.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.viewimg03:
                    if (!login) {
                        bttext03.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } else {
            switch (v.getId()) {
                case R.id.viewimg01:
                    bttext01.setVisibility(View.INVISIBLE);
                    break;
                case R.id.viewimg02:
                    bttext02.setVisibility(View.INVISIBLE);
                    break;
                case R.id.viewimg03:
                    bttext03.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
