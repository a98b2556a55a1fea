/*
 * Shows the account page. onCreate inflates the layout and looks up its views in init. It exposes
 * those views through the IAccountLoginActivity getters to an AccountLoginPresenter, and that
 * presenter is handed to an AccountLoginModel. An editor on the "userinfo" preferences is opened
 * at creation. The come flag, set in onPause, makes every later onResume refresh the page: for the
 * guest UID it asks the presenter to log out, otherwise it asks the model to fetch info for the
 * static Config.UID.
 */
package com.telrono.ott.tgly.accountlogin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.accountlogin.accountlogininterface.IAccountLoginActivity;
import com.telrono.ott.tgly.accountlogin.model.AccountLoginModel;
import com.telrono.ott.tgly.accountlogin.presenter.AccountLoginPresenter;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;

public class AccountLoginActivity extends BaseOlineActivity implements IAccountLoginActivity {
    private Context context = this;
    private AccountLoginPresenter presenter;
    private AccountLoginModel model;
    private ImageView acclog_his_img, acclog_head;
    private TextView acclog_his_name, acclog_name, acclog_info, bttext01, bttext02, bttext03, imagetext01, imagetext02, imagetext03;
    private Button bt_acclog_login;
    private RelativeLayout acclog_re02;
    private ImageView viewimg01, viewimg02, viewimg03, viewimg04;
    private SharedPreferences.Editor editor;
    private SharedPreferences agPreferences;
    /**
     * Stays 0 until the first onPause and is never reset, so the onResume that follows onCreate
     * does nothing and every resume after that refreshes.
     */
    private int come = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountlogin);
        // This is the same "userinfo" file that the child-info presenter commits uid, name, sex,
        // score and virm to.
        agPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = agPreferences.edit();
        // Views are looked up before the presenter is built, so the getters already return found
        // views, not null, when the presenter receives this activity.
        init();
        presenter = new AccountLoginPresenter(this);
        // The model takes the presenter, so it has to be created second.
        model = new AccountLoginModel(presenter);
    }

    private void init() {
        acclog_re02 = (RelativeLayout) findViewById(R.id.acclog_re02);
        acclog_his_img = (ImageView) findViewById(R.id.acclog_his_img);
        acclog_his_name = (TextView) findViewById(R.id.acclog_his_name);
        acclog_name = (TextView) findViewById(R.id.acclog_name);
        acclog_head = (ImageView) findViewById(R.id.acclog_head);
        acclog_info = (TextView) findViewById(R.id.acclog_info);
        bt_acclog_login = (Button) findViewById(R.id.bt_acclog_login);
        bttext01 = (TextView) findViewById(R.id.bttext01);
        bttext02 = (TextView) findViewById(R.id.bttext02);
        bttext03 = (TextView) findViewById(R.id.bttext03);
        viewimg01 = (ImageView) findViewById(R.id.viewimg01);
        viewimg02 = (ImageView) findViewById(R.id.viewimg02);
        viewimg03 = (ImageView) findViewById(R.id.viewimg03);
        viewimg04 = (ImageView) findViewById(R.id.viewimg04);
        imagetext01 = (TextView) findViewById(R.id.imagetext01);
        imagetext02 = (TextView) findViewById(R.id.imagetext02);
        imagetext03 = (TextView) findViewById(R.id.imagetext03);
        acclog_his_img = (ImageView) findViewById(R.id.acclog_his_img);

    }

    @Override
    protected void onPause() {
        super.onPause();
        come = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (come == 1) {
            // The guest UID leads to a logout, any other UID to a fetch of its info from the URL
            // built for that UID.
            if (Config.UID == UrlClass.TOURISTID) {
                presenter.Logout();
            } else {
                // "" + turns the int UID into the string the URL builder takes.
                model.getinfo(UrlClass.getVirMoney("" + Config.UID));
            }
        }
    }

    /**
     * Each getter below returns a view found in init; before onCreate has run init they return
     * null.
     */
    @Override
    public TextView getacclog_name() {
        return acclog_name;
    }

    @Override
    public ImageView getacclog_head() {
        return acclog_head;
    }

    @Override
    public TextView getacclog_info() {
        return acclog_info;
    }

    @Override
    public Button getbt_acclog_login() {
        return bt_acclog_login;
    }

    @Override
    public TextView getimagetext01() {
        return imagetext01;
    }

    @Override
    public TextView getimagetext02() {
        return imagetext02;
    }

    @Override
    public TextView getimagetext03() {
        return imagetext03;
    }

    @Override
    public TextView getbttext01() {
        return bttext01;
    }

    @Override
    public TextView getbttext02() {
        return bttext02;
    }

    @Override
    public TextView getbttext03() {
        return bttext03;
    }

    @Override
    public ImageView getviewimg01() {
        return viewimg01;
    }

    @Override
    public ImageView getviewimg02() {
        return viewimg02;
    }

    @Override
    public ImageView getviewimg03() {
        return viewimg03;
    }

    @Override
    public ImageView getviewimg04() {
        return viewimg04;
    }

    @Override
    public TextView getacclog_his_name() {
        return acclog_his_name;
    }

    @Override
    public ImageView getacclog_his_img() {
        return acclog_his_img;
    }

    @Override
    public RelativeLayout getacclog_re02() {
        return acclog_re02;
    }

}
