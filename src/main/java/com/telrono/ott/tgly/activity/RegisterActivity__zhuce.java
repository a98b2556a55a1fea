/*
 * Second registration screen for a TV client: the user gets a nickname by typing or by fetching
 * one from a server, picks a sex and a birthday, then registers, and on success the app moves to
 * PopTodayClassActivity. Network work runs on plain threads, which store results in fields and
 * post a Message to the shared handler. The handler runs on the main thread, updates the UI,
 * writes the SharedPreferences editor and dismisses the loading dialog after every message. A
 * Baidu LocationClient fills city and province in the background for the registration request, and
 * background music loops while the screen is shown.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.MyBirthday;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.util.ScrnAdapter;
import com.telrono.ott.tgly.view.MyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//第二部注册页面
public class RegisterActivity__zhuce extends Activity implements View.OnClickListener {
    private EditText nickEditText;
    private RadioGroup group;
    private RadioButton rb_nan;
    private RadioButton rb_nv;
    private String nickName;
    private Button zhuce_bt;
    private Button huoqu;
    private Dialog load_dialog;
    private PopupWindow window1;
    private PopupWindow window2;
    private PopupWindow window3;
    private MediaPlayer mediaPlayer;
    //保存用户信息
    private SharedPreferences agPreferences;
    private SharedPreferences.Editor editor;
    private MyBirthday mybaobeishengri;
    private TextView tv1, tv2, tv3, nick_tishi;
    private ListView list1, list2, list3;
    /**
     * Sex code sent to the server, kept in step with the radio group: "1" for rb_nan and "0" for
     * rb_nv; the default "1" applies if the selection never changes.
     */
    private String sex = "1";//性别
    private boolean isSex;
    //省份，地区
    private String city;
    private String year;
    private String month;
    private String day;
    private String province;
    private View view;
    private View root_view;
    private Bitmap view_bit;

    private boolean isRun = true;
    private Bitmap readBitMap;
    /**
     * kc_taday, getId_list and num are filled by the registration thread before it posts message
     * 3, so the handler reads them after they are set; num stays 0 unless the sign request returns
     * a number.
     */
    private ArrayList<kcBean> kc_taday;
    private ArrayList<String> getId_list;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce_activity);

        // The decoded bitmap is kept in a field so onDestroy can recycle it.
        readBitMap = BitmapImage.readBitMap(RegisterActivity__zhuce.this, R.drawable.shouye_beijing);
        root_view = getWindow().getDecorView();
        root_view.setBackgroundDrawable(new BitmapDrawable(readBitMap));

        // Updates are requested every 1000 ms in bd09ll coordinates; address type "all" asks for
        // address fields so getCity and getProvince can return values.
        MyLocationListenner myListener = new MyLocationListenner();
        LocationClient mLocClient = new LocationClient(RegisterActivity__zhuce.this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();

        // MediaPlayer.create returns an already prepared player, so prepare may throw here; the
        // empty catch lets onCreate go on. Playback itself starts in onResume.
        mediaPlayer = MediaPlayer.create(RegisterActivity__zhuce.this, R.raw.start_music);
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        // setPopuView must run before initview, which hands window1 to window3 and list1 to list3
        // to MyBirthday; in the other order those would be null.
        setPopuView();

        initview();
        //设置自适应
        final ImageView tv_name = (ImageView) findViewById(R.id.tv_name);
        final ImageView tv_xingbie = (ImageView) findViewById(R.id.tv_xingbie);
        final ImageView tv_shengri = (ImageView) findViewById(R.id.tv_shengri);
        ImageView im_tian = (ImageView) findViewById(R.id.im_tian);
        ImageView im_nian = (ImageView) findViewById(R.id.im_nian);
        ImageView im_yue = (ImageView) findViewById(R.id.im_yue);
        // Runs after initview because it takes the views that initview looks up.
        MyView.getRegisterActivity((RelativeLayout) view, tv_name, nickEditText, huoqu, tv_xingbie,rb_nan, rb_nv, tv_shengri, tv1, tv3, tv2, im_tian, im_nian, im_yue, zhuce_bt);
    }

    /**
     * Message 2 carries a fetched nickname; message 3 carries the list parsed from the
     * registration reply, with the uid at index 0 and a flag at index 1. Every message, including
     * the empty one with what 0, reaches the dismissal at the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                List<String> list = (List<String>) msg.obj;
                if (list != null && !list.isEmpty()) {
                    String uid = list.get(0);
                    ChangLiang.uid = uid;
                    String flag = list.get(1);
                    // Success needs a uid other than "false" and flag "1"; any other non-empty
                    // reply only closes the dialog and leaves the user here, although
                    // ChangLiang.uid has already been set above.
                    if (!"false".equals(uid)&&"1".equals(flag)) {
                        ChangLiang.sex = sex;
                        editor.putString("uid", uid);
                        if ("1".equals(sex)) {
                            // Preferences get a display label for the sex, while ChangLiang.sex
                            // keeps the code.
                            editor.putString("sex", "男");
                        } else if ("0".equals(sex)) {
                            editor.putString("sex", "女");
                        }
                        editor.commit();
                        Intent intent = new Intent(RegisterActivity__zhuce.this, PopTodayClassActivity.class);

                        ArrayList<String> listE = getIntent().getStringArrayListExtra("getid");
                        // The key getid is put twice; the later put with getId_list replaces
                        // listE, so the next screen receives the list fetched during registration,
                        // or null if none was fetched.
                        intent.putExtra("getid",listE);
                        intent.putExtra("num",num);
                        intent.putExtra("today",kc_taday);
                        intent.putExtra("getid",getId_list);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(RegisterActivity__zhuce.this, "注册失败，请稍后再试~", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                String name = (String) msg.obj;
                nickEditText.setText(name);
            }
            if (load_dialog != null && load_dialog.isShowing()) {
                load_dialog.dismiss();
            }
        }
    };

    /**
     * Each callback with a non-null location overwrites both city and province, even with null
     * values.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                city = location.getCity();
                province = location.getProvince();
                if (city != null && province != null) {

                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0) {
        }
    }

    private void initview() {
        // The dialog cannot be cancelled, so only the handler's dismissal closes it; both worker
        // threads end by posting a message for that reason.
        load_dialog = new Dialog(this, R.style.loading);
        load_dialog.setContentView(R.layout.loading_layout);
        ProgressBar loadingbar = (ProgressBar) load_dialog.findViewById(R.id.loadingbar);
        TextView loading = (TextView) load_dialog.findViewById(R.id.loading_tv);
        MyView.setLoadingBar(loadingbar,loading);
        load_dialog.setCancelable(false);
        view = findViewById(R.id.main);
        view_bit = BitmapImage.readBitMap(RegisterActivity__zhuce.this, R.drawable.kuang);
        view.setBackgroundDrawable(new BitmapDrawable(view_bit));

        agPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = agPreferences.edit();
        zhuce_bt = (Button) findViewById(R.id.zhuce_bt);
        huoqu = (Button) findViewById(R.id.huoqu);
        huoqu.requestFocus();
        nickEditText = (EditText) findViewById(R.id.edit_nick);
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (load_dialog != null && !load_dialog.isShowing()) {
                    load_dialog.show();
                }
                // The fetch runs off the main thread and returns the name through message 2,
                // because views may only be changed on the main thread.
                new Thread(){
                    @Override
                    public void run() {
                        String nick_name = MyHttpClient.loadString("http://www.kidsclient.example/index.php/Client/getRandName");
                        // When the request returns null, an empty message is posted so that the loading dialog closes.
                        if (nick_name != null) {
                            Message msg = Message.obtain(handler);
                            msg.what = 2;
                            msg.obj = nick_name;
                            msg.sendToTarget();
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }.start();
            }
        });

        zhuce_bt.setOnClickListener(new View.OnClickListener() {
            private String name;

            @Override
            public void onClick(View arg0) {
                name = nickEditText.getText().toString().trim();
                // An empty trimmed nickname is rejected first, then a birthday where any of day,
                // year1 or month in mybaobeishengri is still null.
                if (!TextUtils.isEmpty(name)) {
                    day = mybaobeishengri.day;
                    year = mybaobeishengri.year1;
                    month = mybaobeishengri.month;
                    if (day != null && year != null && month != null) {
                        if (load_dialog != null && !load_dialog.isShowing()) {
                            load_dialog.show();
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                nickName = nickEditText.getText().toString().trim();

                                // The placeholder applies only when both are null; if location
                                // gave just one, the other goes to the server as null.
                                if (city == null && province == null) {
                                    city = "默认";
                                    province = "默认";
                                }
                                String loadString = MyHttpClient.zhuce(nickName, sex, year, month, day, "12", city, province, ChangLiang.tvId(getApplicationContext()), ChangLiang.qudaoNum);
                                // A null or empty parse result skips the storing below, and the
                                // handler then shows the failure toast.
                                List<String> dengLuJson = MyJson.dengLuJson(loadString);
                                //再次存储，方便登陆
                                if (dengLuJson != null && !dengLuJson.isEmpty()) {
                                    String uid = dengLuJson.get(0);
                                    //保存
                                    ChangLiang.uid = uid;
                                    editor.putString("name", name);
                                    // Birth is stored with dashes, e.g. year 2010, month 5, day 3
                                    // gives 2010-5-3.
                                    editor.putString("birth", year + "-" + month + "-" + day);
                                    // SharedPreferences treats a null string as removal, so this
                                    // clears any stored pass.
                                    editor.putString("pass", null);
                                    editor.putInt("virm", 0);
                                    editor.commit();

                                    //获取出的课程
                                    String urldata = ChangLiang.GETID(dengLuJson.get(0));
                                    String fromPost = MyHttpClient.loadString(urldata);
                                    ArrayList<String> getidList = MyJson.getid_list(fromPost);
                                    getId_list = getidList;
                                }

                                //请求获取当天课表
                                String url = ChangLiang.today_url(ChangLiang.uid);
                                String today_session_json = MyHttpClient.loadString(url);
                                ArrayList<kcBean> jinri_json = MyJson.jinri(today_session_json);

                                // An empty or unparsed schedule leaves kc_taday as it was.
                                if(jinri_json!=null&&!jinri_json.isEmpty()){
                                    kc_taday = jinri_json;
                                }

                                //签到
                                if (ChangLiang.uid != null) {
                                    String url1 = ChangLiang.getSignUrl(ChangLiang.uid, name);
                                    String string = MyHttpClient.loadString(url1);
                                    if (string != null && !string.equals("")) {
                                        try {
                                            JSONObject obj = new JSONObject(string);
                                            // Bad JSON or a reply without a numeric num is
                                            // ignored, and num keeps its previous value.
                                            num = obj.getInt("num");
                                        } catch (Exception e) {
                                        }
                                    }
                                }


                                // Posted last so that every field set above is in place when the
                                // handler builds the intent.
                                Message msg = Message.obtain(handler);
                                msg.what = 3;
                                msg.obj = dengLuJson;
                                msg.sendToTarget();
                            }
                        }.start();
                    } else {
                        Toast.makeText(RegisterActivity__zhuce.this, "生日不能为空！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity__zhuce.this, "昵称不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //获得日期
        tv1 = (TextView) findViewById(R.id.spi_year);
        tv1.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.spi_month);
        tv2.setOnClickListener(this);
        tv3 = (TextView) findViewById(R.id.spi_day);
        tv3.setOnClickListener(this);
        mybaobeishengri = new MyBirthday(this, list1, list2, list3,
                tv1, tv2, tv3, window1, window2, window3);

        group = (RadioGroup) findViewById(R.id.rg_sex);
        zhuce_bt = (Button) findViewById(R.id.zhuce_bt);
        rb_nan = (RadioButton) findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) findViewById(R.id.rb_nv);
        // On a remote control, moving focus onto a radio button checks it, which fires the group
        // listener below and updates sex; the right-hand drawables are swapped to mark the chosen
        // one.
        rb_nv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1 == true) {
                    rb_nan.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.nanhai_selector), null);
                    rb_nv.setChecked(true);
                    rb_nv.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.gril_yes), null);
                }
            }
        });
        rb_nan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1 == true) {
                    rb_nan.setChecked(true);
                    rb_nv.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.nvhai_selector), null);
                }
            }
        });


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Ids other than the two buttons leave sex unchanged.
                switch (arg1) {
                    case R.id.rb_nv:
                        sex = "0";
                        break;
                    case R.id.rb_nan:
                        sex = "1";
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View arg0) {
        // Each date field sets its text size from ScrnAdapter, then opens its own popup just below
        // itself with no offset.
        switch (arg0.getId()) {
            case R.id.spi_year:
                tv1.setTextSize(ScrnAdapter.getTextSize(12f, 160));
                window1.showAsDropDown(tv1, 0, 0);
                break;
            case R.id.spi_month:
                tv2.setTextSize(ScrnAdapter.getTextSize(12f, 160));
                window2.showAsDropDown(tv2, 0, 0);
                break;
            case R.id.spi_day:
                tv3.setTextSize(ScrnAdapter.getTextSize(12f, 160));
                window3.showAsDropDown(tv3, 0, 0);
                break;
        }

    }

    /**
     * The three popups share one size and are focusable; a background drawable together with
     * outside touch lets a touch outside close them. The ListViews come from the inflated popup
     * layouts and are handed to MyBirthday by initview.
     */
    public void setPopuView() {
        View pop_nianivew = getLayoutInflater().inflate(R.layout.popup_nianfen, null);
        window1 = new PopupWindow(pop_nianivew, ScrnAdapter.getWidth(160, 1280), ScrnAdapter.getHeight(175, 720), true);
        window1.setBackgroundDrawable(new ColorDrawable());
        window1.setOutsideTouchable(true);

        View pop_yueviwe = getLayoutInflater().inflate(R.layout.popup1_nianfen, null);
        window2 = new PopupWindow(pop_yueviwe, ScrnAdapter.getWidth(160, 1280), ScrnAdapter.getHeight(175, 720), true);
        window2.setBackgroundDrawable(new ColorDrawable());
        window2.setOutsideTouchable(true);

        View pop_tianviwe = getLayoutInflater().inflate(R.layout.popup2_nianfen, null);
        window3 = new PopupWindow(pop_tianviwe, ScrnAdapter.getWidth(160, 1280), ScrnAdapter.getHeight(175, 720), true);
        window3.setBackgroundDrawable(new ColorDrawable());
        window3.setOutsideTouchable(true);

        list1 = (ListView) pop_nianivew.findViewById(R.id.list_nian);
        list2 = (ListView) pop_yueviwe.findViewById(R.id.list_yue);
        list3 = (ListView) pop_tianviwe.findViewById(R.id.list_tian);
    }

    @Override
    protected void onResume() {
        // Starts or resumes the looping music each time the screen comes to the front.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The window background bitmap is recycled and cleared once, guarded by isRecycled.
        if(readBitMap!=null&&!readBitMap.isRecycled()){
            readBitMap.recycle();
            readBitMap = null;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        // Removing queued messages keeps those posted before destruction from being handled
        // afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
