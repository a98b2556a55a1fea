/*
 * Drives the child profile form. It reads widgets from the activity, fills them from Config and
 * the stored birth time, keeps the chosen sex and birthday as the codes sent to the server, and
 * validates before asking the model to save. A birthday dialog with three number pickers is driven
 * by D-pad keys: focus tags on the pickers decide which ones scroll, and judgedate resizes the day
 * list when the year or month changes. On a "1" reply, keepinfo updates Config, persists it to the
 * "userinfo" preferences and closes the screen; cancel goes back to the account page.
 */
package com.telrono.ott.tgly.childimformation.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;
import com.telrono.ott.tgly.childimformation.childimformationface.IChildImforPresenter;
import com.telrono.ott.tgly.childimformation.model.ChildImforModel;
import com.telrono.ott.tgly.childimformation.view.ChildImforActivity;
import com.telrono.ott.tgly.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChildImforPresenter implements View.OnClickListener, IChildImforPresenter, View.OnFocusChangeListener {
    private TextView imfor_birth_text, warning;//生日textview，退出提示
    private EditText imfor_name_edit;//名字输入框
    private RadioGroup imfor_sex_group;//性别选择
    /**
     * picker holds an index into year, picker2 a month index where 0 is January, and picker3 a day
     * index where 0 is day 1.
     */
    private NumberPickerView picker, picker2, picker3;//生日三个
    /**
     * "1" for boy and "0" for girl, the codes sent to the server. The default is replaced in the
     * constructor when Config.SEX is not "男".
     */
    private String sex = "1";//默认性别为男
    /**
     * This is the yyyyMMdd string sent to the server. It stays null until a stored birth time or
     * the dialog sets it, and save refuses while it is null.
     */
    private String birth;//默认生日
    private RadioButton bt_imfor_boy, bt_imfor_girl;
    private RelativeLayout bt_imfor_save;
    private RelativeLayout bt_imfor_cancel;
    private Dialog dialog;
    private ChildImforActivity activity;
    private ChildImforModel model;// 保存宝宝信息
    /**
     * Built each time the dialog opens; the picker value listeners index into them.
     */
    private String[] year, moon;

    /**
     * Must run after the activity has its views, since getdata reads and wires them immediately.
     * The model is made first so it exists before any click can reach save.
     */
    public ChildImforPresenter(ChildImforActivity activity) {
        this.activity = activity;
        model = new ChildImforModel(this);
        getdata();
    }

    // 获取数据后设置监听器
    private void getdata() {
        imfor_name_edit = activity.getimfor_name_edit();
        imfor_birth_text = activity.getimfor_birth_text();
        imfor_birth_text.setOnClickListener(this);
        imfor_sex_group = activity.getimfor_sex_group();
        warning = activity.getwarning();
        bt_imfor_boy = activity.getbt_imfor_boy();
        bt_imfor_girl = activity.getbt_imfor_girl();
        bt_imfor_save = activity.getbt_imfor_save();
        bt_imfor_cancel = activity.getbt_imfor_cancel();
        bt_imfor_cancel.setOnClickListener(this);

        // 得到所有的用户信息
        imfor_name_edit.setText(Config.NAME); // 设置表格的初始值
        // A birth time of 0 means none is stored, so birth stays null and the text keeps whatever
        // the layout gives it.
        if (activity.getbirth() != 0) {
            birth = getDateToString(activity.getbirth(), 2);
            imfor_birth_text.setText(getDateToString(activity.getbirth(), 1));
        }
        // The initial check and backgrounds are set before the change listener is attached, so
        // this setup does not trigger it.
        if (Config.SEX.equals("男")) {
            bt_imfor_boy.setChecked(true);
            bt_imfor_boy.setBackgroundResource(R.drawable.acclog_sextrue_selector);
            bt_imfor_girl.setBackgroundResource(R.drawable.acclog_sexfalse_selector);
        } else {
            bt_imfor_girl.setChecked(true);
            sex = "0";
            bt_imfor_boy.setBackgroundResource(R.drawable.acclog_sexfalse_selector);
            bt_imfor_girl.setBackgroundResource(R.drawable.acclog_sextrue_selector);
        }

        // 设置监听器
        imfor_sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps sex and the selected/unselected backgrounds of both buttons in step with
                // whichever button is checked.
                switch (checkedId) {
                    case R.id.bt_imfor_boy:
                        bt_imfor_boy.setBackgroundResource(R.drawable.acclog_sextrue_selector);
                        bt_imfor_girl.setBackgroundResource(R.drawable.acclog_sexfalse_selector);
                        sex = "1";
                        break;
                    case R.id.bt_imfor_girl:
                        bt_imfor_boy.setBackgroundResource(R.drawable.acclog_sexfalse_selector);
                        bt_imfor_girl.setBackgroundResource(R.drawable.acclog_sextrue_selector);
                        sex = "0";
                        break;
                    default:
                        break;
                }
            }

        });
        bt_imfor_save.setOnClickListener(this);
    }

    // 将秒级时间戳格式化为日期字符串
    private String getDateToString(long time, int m) {
        SimpleDateFormat sdr;
        if (m == 1) {
            sdr = new SimpleDateFormat("yyyy年MM月dd日");
        } else {
            sdr = new SimpleDateFormat("yyyyMMdd");
        }
        Long lcc = Long.valueOf(time);
        long i = Long.valueOf("" + time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imfor_birth_text:
                DateSelectDialog();
                break;
            case R.id.bt_imfor_save:
                // getBytes uses the platform charset, UTF-8 on Android, so each Chinese character
                // counts 3 bytes. Example: "宝宝" is 6 bytes and gets the length warning, eight
                // Chinese characters are 24 bytes and pass, and a 7-letter ASCII name passes.
                String name = imfor_name_edit.getText() + "";
                int len = name.getBytes().length;
                // Checks run in order (missing birth, then empty name, then length), and only the
                // first failing message is shown.
                if (birth == null) {
                    warning.setText("请填写宝宝生日");
                } else if (len == 0) {
                    warning.setText("请填写宝宝昵称");
                } else if (len >= 7 && len <= 24) {
                    // Only this branch contacts the server; the reply comes back through keepinfo.
                    model.keepimfor("" + Config.UID, name, sex, birth);
                } else {
                    warning.setText("昵称应控制在3~8个汉字之间");
                }
                break;
            case R.id.bt_imfor_cancel:
                // Starts a fresh account page and closes this one without saving anything.
                ChildImforActivity ac = activity.getactivity();
                Intent intent = new Intent(ac, AccountLoginActivity.class);
                ac.startActivity(intent);
                ac.finish();
                break;
            default:
                break;
        }
    }

    // 返回的数据经json解析后是0还是1
    @Override
    public void keepinfo(String sign) {
        // Any sign other than "1" leaves the screen open with no message.
        ChildImforActivity ac = activity.getactivity();
        // 如果是1则成功，保存信息并关闭当前页面
        if (sign.equals("1")) {
            SharedPreferences agPreferences = ac.getSharedPreferences(
                    "userinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = agPreferences.edit();
            // Name and sex are read again when the reply arrives, from the edit field and the sex
            // field.
            Config.NAME = imfor_name_edit.getText() + "";
            if (sex.equals("1")) {
                Config.SEX = "男";
            } else {
                Config.SEX = "女";
            }
            // All five values are written in one edit, and commit writes them to storage before
            // returning.
            editor.putInt("uid", Config.UID);
            editor.putString("name", Config.NAME);
            editor.putString("sex", Config.SEX);
            editor.putInt("score", Config.SCORE);
            editor.putInt("virm", Config.VIRM);
            editor.commit();
            Toast.makeText(ac, "信息保存成功", Toast.LENGTH_SHORT).show();
            ac.finish();
        }
    }

    // 时间选择函数
    private void DateSelectDialog() {
        // Each call inflates a new dialog and rebuilds the picker arrays, and the dialog field
        // then points to the newest one.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_birth, null);
        dialog = new Dialog(activity, R.style.myDialogTheme);
        dialog.setContentView(layout);
        dialog.show();
        picker = (NumberPickerView) layout.findViewById(R.id.picker);
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // picker2 holds an index, so +1 turns it into a month number. Example: year index
                // 1 ("2016") with February selected calls judgedate(2016, 2), which gives 29 days.
                judgedate(Integer.parseInt(year[newVal]), picker2.getValue() + 1);
            }
        });
        picker2 = (NumberPickerView) layout.findViewById(R.id.picker2);
        picker2.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker1, int oldVal, int newVal) {
                // Here the month comes from the moon text, and the year index is wrapped by
                // year.length before the lookup.
                judgedate(Integer.valueOf(year[picker.getValue() % year.length]), Integer.parseInt(moon[newVal]));
            }
        });
        picker3 = (NumberPickerView) layout.findViewById(R.id.picker3);
        // The 28 years count down, so year[0] is "2017" and year[27] is "1990".
        year = new String[28];
        for (int i = 0; i < 28; i++) {
            year[i] = "" + (2017 - i);
        }
        moon = new String[12];
        for (int i = 0; i < 12; i++) {
            moon[i] = "" + (i + 1);
        }
        String[] day = new String[31];
        for (int i = 0; i < day.length; i++) {
            day[i] = "" + (i + 1);
        }
        picker.refreshByNewDisplayedValues(year);
        // Tags record which picker has focus. The year picker starts as the focused one, and
        // onFocusChange keeps the tags current.
        picker.setTag(true);
        picker.setOnFocusChangeListener(this);
        picker2.refreshByNewDisplayedValues(moon);
        picker2.setOnFocusChangeListener(this);
        picker2.setTag(false);
        picker3.refreshByNewDisplayedValues(day);
        picker3.setOnFocusChangeListener(this);
        picker3.setTag(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Values are read once before the key is handled, so each step moves one position
                // from where the picker stood.
                int getdata = picker.getValue();
                int getdata2 = picker2.getValue();
                int getdata3 = picker3.getValue();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // DOWN scrolls every picker whose tag is true one step forward and UP one step
                    // back; since tags follow focus, that is normally the focused picker.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        boolean tag = (Boolean) picker.getTag();
                        if (tag) {
                            picker.smoothScrollToValue(getdata, getdata + 1);
                        }

                        boolean tag2 = (Boolean) picker2.getTag();
                        if (tag2) {
                            picker2.smoothScrollToValue(getdata2, getdata2 + 1);
                        }
                        boolean tag3 = (Boolean) picker3.getTag();
                        if (tag3) {
                            picker3.smoothScrollToValue(getdata3, getdata3 + 1);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        boolean tag = (Boolean) picker.getTag();

                        if (tag) {
                            picker.smoothScrollToValue(getdata, getdata - 1);
                        }

                        boolean tag2 = (Boolean) picker2.getTag();
                        if (tag2) {
                            picker2.smoothScrollToValue(getdata2, getdata2 - 1);
                        }
                        boolean tag3 = (Boolean) picker3.getTag();
                        if (tag3) {
                            picker3.smoothScrollToValue(getdata3, getdata3 - 1);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Center confirms the choice: month and day indexes become 1-based and
                        // zero-padded. Example: indexes 5, 2, 8 give "2012"+"03"+"09" = "20120309"
                        // for birth and "2012年3月9日" for display.
                        String moonnum = (picker2.getValue() + 1) + "";
                        String daynum = (picker3.getValue() + 1) + "";
                        if (picker2.getValue() + 1 < 10) {
                            moonnum = "0" + (picker2.getValue() + 1);
                        }
                        if (picker3.getValue() + 1 < 10) {
                            daynum = "0" + (picker3.getValue() + 1);
                        }
                        String date = year[picker.getValue() % year.length] + moonnum + daynum;
                        birth = date;
                        imfor_birth_text.setText(year[picker.getValue() % year.length] + "年" + (picker2.getValue() + 1) + "月" + (picker3.getValue() + 1) + "日");
                        dialog.dismiss();
                    }
                }
                // Returning false does not consume the key, so the dialog's default key handling
                // still sees it.
                return false;
            }
        });
    }

    /**
     * Registered on the three pickers in DateSelectDialog: gaining focus sets a picker's tag true
     * and losing it sets it false, which the key listener reads to choose what scrolls.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.picker:
                case R.id.picker2:
                case R.id.picker3:
                    v.setTag(true);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.bt_imfor_save:
                    warning.setText("");
                    break;
                case R.id.picker:
                case R.id.picker2:
                case R.id.picker3:
                    v.setTag(false);
                    break;
                default:
                    break;
            }
        }

    }

    // 判断选择的时间为平年还是闰年，以决定二月份的天数
    private void judgedate(int year, int mon) {
        if (mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8
                || mon == 10 || mon == 12) {
            String[] day = new String[31];
            for (int i = 0; i < day.length; i++) {
                day[i] = "" + (i + 1);
            }
            picker3.refreshByNewDisplayedValues(day);
        } else if (mon == 4 || mon == 6 || mon == 9 || mon == 11) {
            String[] day = new String[30];
            for (int i = 0; i < day.length; i++) {
                day[i] = "" + (i + 1);
            }
            picker3.refreshByNewDisplayedValues(day);
        } else if (mon == 2) {
            // Century years are leap only when divisible by 400 (2000 gives 29 days); other years
            // are leap when divisible by 4 (2016 gives 29, 2017 gives 28).
            if (year % 100 == 0) {
                if (year % 400 != 0) {
                    String[] day = new String[28];
                    for (int i = 0; i < day.length; i++) {
                        day[i] = "" + (i + 1);
                    }
                    picker3.refreshByNewDisplayedValues(day);
                } else {
                    String[] day = new String[29];
                    for (int i = 0; i < day.length; i++) {
                        day[i] = "" + (i + 1);
                    }
                    picker3.refreshByNewDisplayedValues(day);
                }
            } else if (year % 4 != 0) {
                String[] day = new String[28];
                for (int i = 0; i < day.length; i++) {
                    day[i] = "" + (i + 1);
                }
                picker3.refreshByNewDisplayedValues(day);
            } else {
                String[] day = new String[29];
                for (int i = 0; i < day.length; i++) {
                    day[i] = "" + (i + 1);
                }
                picker3.refreshByNewDisplayedValues(day);
            }
        }

    }
}
