/*
 * Shows the user's points page. It binds the head image, name, score and check-in text from the
 * intent and Config, then hands the buttons and panels to MyScorePresenter, which handles their
 * clicks through the getters below.
 */
package com.telrono.ott.tgly.myscore.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myscore.myscoreface.IMyScoreActivity;
import com.telrono.ott.tgly.myscore.presenter.MyScorePresenter;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;

/**我的积分页
 */
public class MyScoreActivity extends BaseOlineActivity implements IMyScoreActivity{

    private MyScorePresenter presenter;
    private  ImageView myscore_head;
    private TextView myscore_name,myscore_score,myscore_text1,myscore_text2,myscore_text3;
    private Button myscore_bt1,myscore_bt2;
    private RelativeLayout myscore_re1,myscore_re2,myscore_re3;
    /**
     * Image address for the head picture; the value "0" means none and selects the default
     * drawable.
     */
    private String pic="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        // init runs before the presenter is made, because the presenter's constructor reads the
        // views through the getters and would get null otherwise.
        init();
        presenter=new MyScorePresenter(MyScoreActivity.this);
    }

    private void init() {
        // The launching intent must carry a "pic" extra; without it this is null and the equals
        // check below throws.
        pic=getIntent().getStringExtra("pic");

        myscore_head=(ImageView) findViewById(R.id.myscore_head);
        myscore_name=(TextView) findViewById(R.id.myscore_name);
        myscore_score=(TextView) findViewById(R.id.myscore_score);
        myscore_text1=(TextView) findViewById(R.id.myscore_text1);
        myscore_text2=(TextView) findViewById(R.id.myscore_text2);
        myscore_text3=(TextView) findViewById(R.id.myscore_text3);
        myscore_bt1=(Button) findViewById(R.id.myscore_bt1);
        myscore_bt2=(Button) findViewById(R.id.myscore_bt2);
        myscore_re1=(RelativeLayout) findViewById(R.id.myscore_re1);
        myscore_re2=(RelativeLayout) findViewById(R.id.myscore_re2);
        myscore_re3=(RelativeLayout) findViewById(R.id.myscore_re3);

        if (!pic.equals("0")){
            GlideImgManager.glideLoader(this,pic,myscore_head);
        }else {
            myscore_head.setBackgroundResource(R.drawable.vip_head);
        }

        myscore_name.setText(Config.NAME);
        // The score is shown with the unit 积分 appended, so a score of 120 reads 120积分. The
        // check-in line reads 已连续签到N天, with N taken from Config.NUM.
        myscore_score.setText(Config.SCORE+"积分");
        myscore_text1.setText("已连续签到"+Config.NUM+"天");
    }


    /**
     * Each getter returns the view found in init, or null if it is called before init.
     */
    @Override
    public Button getmyscore_bt1() {
        return myscore_bt1;
    }

    @Override
    public Button getmyscore_bt2() {
        return myscore_bt2;
    }

    @Override
    public RelativeLayout getmyscore_re1() {
        return myscore_re1;
    }

    @Override
    public RelativeLayout getmyscore_re2() {
        return myscore_re2;
    }

    @Override
    public RelativeLayout getmyscore_re3() {
        return myscore_re3;
    }
}
