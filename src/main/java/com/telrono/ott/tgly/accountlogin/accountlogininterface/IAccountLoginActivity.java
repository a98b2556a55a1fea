/*
 * Getters the account-login screen implements to expose its widgets: four image views, the login
 * button, image and button text labels, a relative layout, and the head image, info, name and
 * history image and name views.
 */
package com.telrono.ott.tgly.accountlogin.accountlogininterface;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface IAccountLoginActivity {
    ImageView getviewimg01();
    ImageView getviewimg02();
    ImageView getviewimg03();
    ImageView getviewimg04();
    Button getbt_acclog_login();
    TextView getimagetext01();
    TextView getimagetext02();
    TextView getimagetext03();
    TextView getbttext01();
    TextView getbttext02();
    TextView getbttext03();
    RelativeLayout getacclog_re02();
    ImageView getacclog_head();
    TextView getacclog_info();
    TextView getacclog_name();
    ImageView getacclog_his_img();
    TextView getacclog_his_name();
}
