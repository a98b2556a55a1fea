/*
 * View contract the child-info presenter reads its widgets from, plus the stored birth time and
 * the activity itself.
 */
package com.telrono.ott.tgly.childimformation.childimformationface;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.childimformation.view.ChildImforActivity;

public interface IChildImforActivity {
    TextView getimfor_birth_text();//获取生日文本框

    EditText getimfor_name_edit();

    RadioGroup getimfor_sex_group();

    RadioButton getbt_imfor_boy();

    RadioButton getbt_imfor_girl();

    RelativeLayout getbt_imfor_save();

    RelativeLayout getbt_imfor_cancel();

    TextView getwarning();//警告框

    /**
     * Seconds since the epoch; the presenter treats 0 as no stored birthday.
     */
    int getbirth();//获取默认出生日期

    ChildImforActivity getactivity();//获取activity
}
