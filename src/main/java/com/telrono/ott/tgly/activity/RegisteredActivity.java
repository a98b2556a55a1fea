/*
 * Collects a child's name, birthday and sex and hands them to RegisteredHttp once they pass local
 * checks. Three popup lists, wired up through MyBirthday, drop down under the year, month and day
 * fields. The create button reads the chosen values back from MyBirthday's fields. Sex comes from
 * the radio group, which focus changes drive, and is also copied into Config.SEX. A looping
 * background track plays while the screen is resumed and is released when it is destroyed.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.utils.MyBirthday;
import com.telrono.ott.tgly.utils.RegisteredHttp;
import com.telrono.ott.tgly.view.BitmapImage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisteredActivity extends Activity {
    private EditText registered_name_et;
    private Button registered_random_btn, registered_create_btn;
    private TextView registered_year_tv, registered_month_tv, registered_day_tv;
    private RadioGroup registered_sex_rg;
    private RadioButton registered_boy_rb, registered_girl_rb;
    /**
     * 1 for boy and 0 for girl, set by the group's check listener and sent with the registration
     * request.
     */
    private int sex = 1;
    private String name = "";
    private String year = "";
    private String month = "";
    private String day = "";
    private PopupWindow window1;
    private PopupWindow window2;
    private PopupWindow window3;
    private ListView list1;
    private ListView list2;
    private ListView list3;
    /**
     * Built in setPopuView. The create handler reads the chosen date from its year1, month and day
     * fields.
     */
    private MyBirthday myBirthday;
    /**
     * Editor on the "userinfo" preferences, handed to RegisteredHttp.getRegistered.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences agPreferences;
    private MediaPlayer mediaPlayer;
    private Context context;
    private Bitmap mBitmap;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        context = this;
        //背景图片
        mBitmap = BitmapImage.readBitMap(this, R.mipmap.registered_rootbg);
        view = getWindow().getDecorView();
        view.setBackgroundDrawable(new BitmapDrawable(mBitmap));
        // Mode 0 is Context.MODE_PRIVATE.
        agPreferences = getSharedPreferences("userinfo", 0);
        editor = agPreferences.edit();
        //音乐播放
        mediaPlayer = MediaPlayer.create(this, R.raw.start_music);
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        init();
    }

    /**
     * The three date views must be found before setPopuView, which passes them to MyBirthday. The
     * handlers in setClick use the popups and the MyBirthday that setPopuView creates.
     */
    private void init() {
        registered_name_et = (EditText) findViewById(R.id.registered_name_et);
        registered_random_btn = (Button) findViewById(R.id.registered_random_btn);
        registered_create_btn = (Button) findViewById(R.id.registered_create_btn);
        registered_sex_rg = (RadioGroup) findViewById(R.id.registered_sex_rg);
        registered_boy_rb = (RadioButton) findViewById(R.id.registered_boy_rb);
        registered_girl_rb = (RadioButton) findViewById(R.id.registered_girl_rb);
        registered_year_tv = (TextView) findViewById(R.id.registered_year_tv);
        registered_month_tv = (TextView) findViewById(R.id.registered_month_tv);
        registered_day_tv = (TextView) findViewById(R.id.registered_day_tv);
        //初始化popwindow
        setPopuView();
        //添加点击事件
        setClick();
    }

    /**
     * 判断字符串中是否包含特殊字符
     *
     * @param str
     * @return true
     * 包含特殊字符
     * false
     * 不包括
     */
    public static boolean hasSpecialCharacter(String str) {
        // Only these eleven characters count: ~ ! @ # $ % ^ & * < >, and inside the class $ and ^
        // are literal. find() succeeds on a single occurrence, so "lu&lu" gives true, while
        // letters, digits, spaces and other punctuation give false.
        String regEx = "[~!@#$%^&*<>]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private void setClick() {
        // Each date field opens its own popup anchored just below it with no offset.
        registered_year_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window1.showAsDropDown(registered_year_tv, 0, 0);
            }
        });
        registered_month_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window2.showAsDropDown(registered_month_tv, 0, 0);
            }
        });
        registered_day_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window3.showAsDropDown(registered_day_tv, 0, 0);
            }
        });
        // Focus alone checks a button, which fires the group listener and updates sex. When boy
        // gains focus, girl's right-hand icon is reset to its selector.
        registered_boy_rb.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registered_boy_rb.setChecked(true);
                    registered_girl_rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.registered_girl_selector), null);
                }
            }
        });
        // When girl gains focus, boy's right-hand icon is reset to its selector and girl shows a
        // fixed image instead of hers.
        registered_girl_rb.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registered_boy_rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.registered_boy_selector), null);
                    registered_girl_rb.setChecked(true);
                    registered_girl_rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.registered_gril_yes), null);
                }
            }
        });
        // The girl id stores 女 and 0, and the boy id stores 男 and 1. Any other id leaves both
        // unchanged.
        registered_sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.registered_girl_rb:
                        Config.SEX = "女";
                        sex = 0;
                        break;
                    case R.id.registered_boy_rb:
                        Config.SEX = "男";
                        sex = 1;
                        break;
                }
            }
        });
        registered_create_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Config.NAME is set to the trimmed name before any check, so it changes even when
                // the input is rejected.
                name = registered_name_et.getText().toString().trim();
                day = myBirthday.day;
                year = myBirthday.year1;
                month = myBirthday.month;
                Config.NAME = name;
                // The checks run in order: all four values non-empty, then a trimmed length from 5
                // to 8, then no special character, and each failure shows its own toast. For
                // example, "Lily" fails on length, "Lil#y" fails the character check, and "Lilyan"
                // goes on to RegisteredHttp.getRegistered.
                if (!name.equals("") && !day.equals("") && !year.equals("") && !month.equals("")) {
                    if (name.length() < 9 && name.length() > 4) {
                        if (hasSpecialCharacter(name)) {
                            Toast.makeText(context, "请确认您的名称里面没有包含特殊字符", Toast.LENGTH_SHORT).show();
                        } else {
                            RegisteredHttp.getRegistered(name, year, month, day, sex, context, editor);
                        }
                    } else {
                        Toast.makeText(context, "宝贝的名称必须在5个字到8个字之间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请确认您的信息是否填写完整", Toast.LENGTH_SHORT).show();
                }
            }
        });
        registered_random_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name field is passed to RegisteredHttp.getRandName together with the
                // endpoint and the context.
                RegisteredHttp.getRandName("http://www.api-host.example/index.php/Client/getRandName", context, registered_name_et);
            }
        });
    }

    public void setPopuView() {
        View view1 = getLayoutInflater().inflate(R.layout.activity_registered_pop_year,
                null);
        // Each popup is sized as 160 by 175 on a 1280 by 720 design, scaled by getWidth and
        // getHeight. The true argument makes it focusable, so its list can take key input.
        window1 = new PopupWindow(view1, getWidth(160, 1280),
                getHeight(175, 720), true);
        // A background drawable is set because older PopupWindow versions dismiss on an outside
        // touch only when one is present.
        window1.setBackgroundDrawable(new ColorDrawable());
        window1.setOutsideTouchable(true);
        View view2 = getLayoutInflater().inflate(R.layout.activity_registered_pop_month,
                null);
        window2 = new PopupWindow(view2, getWidth(160, 1280),
                getHeight(175, 720), true);
        window2.setBackgroundDrawable(new ColorDrawable());
        window2.setOutsideTouchable(true);
        View view3 = getLayoutInflater().inflate(R.layout.activity_registered_pop_day,
                null);
        window3 = new PopupWindow(view3, getWidth(160, 1280),
                getHeight(175, 720), true);
        window3.setBackgroundDrawable(new ColorDrawable());
        window3.setOutsideTouchable(true);
        list1 = (ListView) view1.findViewById(R.id.activity_registered_pop_year_tv);
        list2 = (ListView) view2.findViewById(R.id.activity_registered_pop_month_tv);
        list3 = (ListView) view3.findViewById(R.id.activity_registered_pop_day_tv);
        // MyBirthday receives the three lists, their text views and their popups. It must exist
        // before the create button is clicked, since that handler reads its fields.
        myBirthday = new MyBirthday(context, this.list1, this.list2, this.list3,
                registered_year_tv, registered_month_tv, registered_day_tv, window1, window2, window3);
    }

    /**
     * 按设计尺寸等比例换算为当前屏幕的像素
     */
    public static int getWidth(int width, int ScrnWidth) {
        // Multiplies before dividing so integer division loses less. For example, width 160 on a
        // 1920-pixel-wide screen gives 160 * 1920 / 1280 = 240, and height 175 on 1080 gives
        // 189000 / 720 = 262, truncated from 262.5.
        return (width * Config.widthPixel / ScrnWidth);
    }

    public static int getHeight(int height, int ScrnHeight) {
        return (height * Config.heightPixel / ScrnHeight);
    }

    /**
     * Scales size by dpi / Config.dpi. For example, size 24 at a design dpi of 240 on a 320 dpi
     * screen gives 24 / (320 / 240) = 18.
     */
    public static float getTextSize(float size, float dpi) {
        return size / (Config.dpi / dpi);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused, not stopped, so onResume can continue it with start().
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
            // Released after super.onDestroy(), by which time onPause has already paused it.
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or continues the looping track each time the screen comes to the front, skipping
        // the call if it is already playing.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }
}
