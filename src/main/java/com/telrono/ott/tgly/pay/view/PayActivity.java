/*
 * Builds the VIP purchase screen and sends each purchase through a PayModel created with this
 * activity. init binds the views, makes all four plan rows report to onClick, creates the model
 * and then calls setdata to fill the status panel. A plan click stores that plan's score and a new
 * order string in the fields score and time, then asks the model to start a payment. dangbeipay
 * opens DangBeiPayActivity with that order string; onActivityResult sends the returned trade
 * number back through the model and adds score to Config.SCORE on success. Refresh and the payCall
 * callback update the shared Config values and the status panel, and onDestroy clears both payment
 * objects.
 */
package com.telrono.ott.tgly.pay.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.qm.pay.lib.utils.WeChatPayCall;
import com.qm.pay.lib.wechat.WeChatPay;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.pay.util.PayModel;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evilbinary.tv.widget.BorderView;

public class PayActivity extends BaseOlineActivity implements View.OnClickListener {
    private BorderView borderView;
    private RelativeLayout buy_vip;
    private TextView pay_text01, pay_text02, pay_text03, pay_text04, pay_text05, pay_text06, pay_text07, pay_text08;
    private LinearLayout pay_lin01, pay_lin02, pay_lin03, pay_lin04;
    private ImageView vip_head, code;
    private TextView vip_text1, vip_text2, vip_text3, vip_text4;

    /**
     * Created in setdata and cleared in onDestroy, so onDestroy assumes setdata has run.
     */
    private WeChatPay chatPay;
    /**
     * Created once in init and then used by onClick, onActivityResult, payCall and onDestroy.
     */
    private PayModel model;
    /**
     * Holds the price of the last plan clicked (18, 50, 95 or 180), which is added to Config.SCORE
     * after a successful payment; it stays 0 if no plan was chosen.
     */
    private int score = 0;
    /**
     * Order string from the last plan click, passed both into the paydb URL and as the "order"
     * extra in dangbeipay; it is null until a plan is clicked.
     */
    private String time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // init must come after setContentView, because findViewById finds nothing before the
        // layout is set.
        init();
    }

    private void init() {
        buy_vip = (RelativeLayout) findViewById(R.id.buy_vip);

        pay_text01 = (TextView) findViewById(R.id.pay_text01);
        pay_text02 = (TextView) findViewById(R.id.pay_text02);
        pay_text03 = (TextView) findViewById(R.id.pay_text03);
        pay_text04 = (TextView) findViewById(R.id.pay_text04);
        pay_text05 = (TextView) findViewById(R.id.pay_text05);
        pay_text06 = (TextView) findViewById(R.id.pay_text06);
        pay_text07 = (TextView) findViewById(R.id.pay_text07);
        pay_text08 = (TextView) findViewById(R.id.pay_text08);
        pay_lin01 = (LinearLayout) findViewById(R.id.pay_lin01);
        pay_lin02 = (LinearLayout) findViewById(R.id.pay_lin02);
        pay_lin03 = (LinearLayout) findViewById(R.id.pay_lin03);
        pay_lin04 = (LinearLayout) findViewById(R.id.pay_lin04);
        // All four rows share this activity as listener, and onClick tells them apart by view id.
        pay_lin01.setOnClickListener(this);
        pay_lin02.setOnClickListener(this);
        pay_lin03.setOnClickListener(this);
        pay_lin04.setOnClickListener(this);

        vip_head = (ImageView) findViewById(R.id.vip_head);
        vip_text1 = (TextView) findViewById(R.id.vip_text1);
        vip_text2 = (TextView) findViewById(R.id.vip_text2);
        vip_text3 = (TextView) findViewById(R.id.vip_text3);
        vip_text4 = (TextView) findViewById(R.id.vip_text4);
        code = (ImageView) findViewById(R.id.code);
        buy_vip.setBackgroundResource(R.drawable.buy_vip2);

        // The model is only created when none exists, so a repeated init keeps the same instance.
        if(model==null){
            model=new PayModel(this,this);
        }
        // setdata runs after every view is bound because it writes to the vip_text views.
        setdata();

    }
    private void setdata() {
        chatPay = new WeChatPay(getApplication());
        borderView = new BorderView(this);
        borderView.setBackgroundResource(R.drawable.yellow_kuang);
        // Converts the px12 dimension to whole pixels and uses it as equal padding on all four
        // sides of the focus border.
        int px = (int) getResources().getDimension(R.dimen.px12);
        borderView.setPadding(px, px, px, px);
        borderView.attachTo(buy_vip);

        // Any UID other than 60710 gets the member layout; 60710 gets the layout that shows 未登录
        // and offers to open membership.
        if(Config.UID!=60710){
            vip_text1.setText("糖果乐园VIP");
            Drawable nav_up = getResources().getDrawable(R.drawable.vip_diamond);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size and not appear.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            vip_text1.setCompoundDrawables(null, null, nav_up, null);
            vip_text1.setCompoundDrawablePadding(15);
            vip_text3.setVisibility(View.GONE);
            vip_text4.setText("续费可延长到期时间");
            // A VIP value of "0" is shown as not opened; any other value is shown as the expiry
            // text.
            if(Config.VIP.equals("0")){
                vip_text2.setText("未开通");
            }else{
                vip_text2.setText("到期时间：\n"+Config.VIP);
            }
        }else{
            vip_head.setBackgroundResource(R.drawable.vip_head);
            vip_text1.setText("未登录");
            vip_text2.setText("糖果乐园VIP");
            Drawable nav_up = getResources().getDrawable(R.drawable.vip_diamond_no);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            vip_text2.setCompoundDrawables(null, null, nav_up, null);
            vip_text2.setCompoundDrawablePadding(15);
            vip_text3.setVisibility(View.VISIBLE);
            vip_text4.setText("开通会员");
        }





    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one dangbeipay passes to startActivityForResult.
        if (requestCode == 0) {
            // -1 is Activity.RESULT_OK; other result codes are ignored, so no status query is
            // sent.
            if (resultCode == -1) {
                Bundle bundle = data.getExtras();
                int back = bundle.getInt("back");
                String Out_trade_no = bundle.getString("Out_trade_no");
                // Both branches query the order through SelDangbeiPay; only back==1 also adds the
                // plan's score.
                if (back==1) {//back==1代表支付成功
                    model.SelDangbeiPay(UrlClass.selpaydb(Out_trade_no));
                    Config.SCORE+=score;
                }else{
                    model.SelDangbeiPay(UrlClass.selpaydb(Out_trade_no));
                }
            }

        }
    }
    /**
     * Pdesc repeats Pname and Pchannel is always "2"; the order extra reads the time field, so a
     * plan click must have set it first.
     */
    public void dangbeipay(String PID, String Pname, String Pprice) {
        Intent intent = new Intent();
        intent.setClass(PayActivity.this, DangBeiPayActivity.class);
        intent.putExtra("PID", PID);
        intent.putExtra("Pname", Pname);
        intent.putExtra("Pprice", Pprice);
        intent.putExtra("Pdesc", Pname);
        intent.putExtra("Pchannel", "2");
        intent.putExtra("order", time);
        startActivityForResult(intent, 0);
    }
    WeChatPayCall payCall = new WeChatPayCall() {


        @Override
        public void getQBitmap(int errCode, Bitmap bmp) {
            super.getQBitmap(errCode, bmp);
            // The QR bitmap is put into the code view without checking errCode.
            code.setImageBitmap(bmp); //图片请自行显示在自己的ImageView中
        }

        @Override
        public void getQRUrl(int errCode, String url) {
            super.getQRUrl(errCode, url);

        }
        @Override
        public void paySuccess(int flag, String out_trade_no) {
            Log.i("paySuccess==","flag="+flag+"==out_trade_no=="+out_trade_no);
            // Adds the plan's score locally, then asks the model to load data from the getVirMoney
            // URL for the current UID.
            Config.SCORE+=score;
            model.getload(UrlClass.getVirMoney(""+Config.UID));
            super.paySuccess(flag, out_trade_no);
        }

    };


    @Override
    public void onClick(View v) {
        int i = (int) getResources().getDimension(R.dimen.px200);
        int i1 = (int) getResources().getDimension(R.dimen.px190);
        int VER =Config. getVersionCode(this);
        String uid=""+Config.UID;
        // Splits the version code into three digits, e.g. VER=123 gives 1, 2 and 3, so "1.2.3"; a
        // code of 1105 gives "11.0.5".
        String version=VER/100+"."+VER/10%10+"."+VER%10;
        switch (v.getId()) {
            // Each case follows the same pattern: set score to the price, make this row's two
            // labels black and all others white, give this row the yellow background and the other
            // rows a transparent one, then build the order string and start the payment.
            case R.id.pay_lin01:
                score = 18;
                pay_text01.setTextColor(Color.BLACK);
                pay_text02.setTextColor(Color.BLACK);
                pay_text03.setTextColor(Color.WHITE);
                pay_text04.setTextColor(Color.WHITE);
                pay_text05.setTextColor(Color.WHITE);
                pay_text06.setTextColor(Color.WHITE);
                pay_text07.setTextColor(Color.WHITE);
                pay_text08.setTextColor(Color.WHITE);
                pay_lin01.setBackgroundColor(Color.rgb(252, 225, 115));
                pay_lin02.setBackgroundResource(R.color.transparent);
                pay_lin03.setBackgroundResource(R.color.transparent);
                pay_lin04.setBackgroundResource(R.color.transparent);
                 // Order string is uid, then current millis, then the price, e.g. uid 42 and
                 // millis 1000 give "42100018".
                 time = uid + System.currentTimeMillis() + "18";
                // Arguments after the URL are a plan index from "1" to "4", the plan name, and the
                // price, which also goes into the URL.
                model.DangbeiPay(UrlClass.paydb(""+Config.UID,version, "18", time), "1", "糖果乐园vip 一个月", "18");
                break;
            case R.id.pay_lin02:
                score = 50;
                pay_text01.setTextColor(Color.WHITE);
                pay_text02.setTextColor(Color.WHITE);
                pay_text03.setTextColor(Color.BLACK);
                pay_text04.setTextColor(Color.BLACK);
                pay_text05.setTextColor(Color.WHITE);
                pay_text06.setTextColor(Color.WHITE);
                pay_text07.setTextColor(Color.WHITE);
                pay_text08.setTextColor(Color.WHITE);
                pay_lin01.setBackgroundResource(R.color.transparent);
                pay_lin02.setBackgroundColor(Color.rgb(252, 225, 115));
                pay_lin03.setBackgroundResource(R.color.transparent);
                pay_lin04.setBackgroundResource(R.color.transparent);
                 time = uid + System.currentTimeMillis() + "50";
                model.DangbeiPay(UrlClass.paydb("" + Config.UID, version, "50", time), "2", "糖果乐园vip 三个月", "50");
                break;
            case R.id.pay_lin03:
                score = 95;
                pay_text01.setTextColor(Color.WHITE);
                pay_text02.setTextColor(Color.WHITE);
                pay_text03.setTextColor(Color.WHITE);
                pay_text04.setTextColor(Color.WHITE);
                pay_text05.setTextColor(Color.BLACK);
                pay_text06.setTextColor(Color.BLACK);
                pay_text07.setTextColor(Color.WHITE);
                pay_text08.setTextColor(Color.WHITE);
                pay_lin01.setBackgroundResource(R.color.transparent);
                pay_lin02.setBackgroundResource(R.color.transparent);
                pay_lin03.setBackgroundColor(Color.rgb(252, 225, 115));
                pay_lin04.setBackgroundResource(R.color.transparent);
                 time = uid + System.currentTimeMillis() + "95";
                model.DangbeiPay(UrlClass.paydb("" + Config.UID, version, "95",time), "3", "糖果乐园vip 六个月", "95");
                break;
            case R.id.pay_lin04:
                score = 180;
                pay_text01.setTextColor(Color.WHITE);
                pay_text02.setTextColor(Color.WHITE);
                pay_text03.setTextColor(Color.WHITE);
                pay_text04.setTextColor(Color.WHITE);
                pay_text05.setTextColor(Color.WHITE);
                pay_text06.setTextColor(Color.WHITE);
                pay_text07.setTextColor(Color.BLACK);
                pay_text08.setTextColor(Color.BLACK);
                pay_lin01.setBackgroundResource(R.color.transparent);
                pay_lin02.setBackgroundResource(R.color.transparent);
                pay_lin03.setBackgroundResource(R.color.transparent);
                pay_lin04.setBackgroundColor(Color.rgb(252, 225, 115));
                 time = uid + System.currentTimeMillis() + "180";
                model.DangbeiPay(UrlClass.paydb(""+Config.UID,version, "180", time), "4", "糖果乐园vip 十二个月", "180");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both objects built during creation; both are assumed non-null here.
        chatPay.clear();
        model.clear();
    }

    /**
     * Expects json to be a seconds timestamp string, stores its formatted date in Config.VIP, then
     * shows the same member layout that setdata uses for a logged-in user.
     */
    public void Refresh(String json) {
        Config.VIP=getDateToString(json);
        vip_text1.setText("糖果乐园VIP");
        Drawable nav_up = getResources().getDrawable(R.drawable.vip_diamond);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        vip_text1.setCompoundDrawables(null, null, nav_up, null);
        vip_text1.setCompoundDrawablePadding(15);
        vip_text3.setVisibility(View.GONE);
        vip_text4.setText("续费可延长到期时间");
        if(Config.VIP.equals("0")){
            vip_text2.setText("未开通");
        }else{
            vip_text2.setText("到期时间：\n"+Config.VIP);
        }
    }

    /**
     * 把秒级时间戳转化为 yyyy年MM月dd日 格式的日期
     */
    private String getDateToString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Long.valueOf throws NumberFormatException on non-numeric text; the factor 1000 turns
        // seconds into milliseconds, e.g. 86400 becomes 86400000.
        long lcc_time = Long.valueOf(time);
        // SimpleDateFormat formats in the device's default time zone, so the same timestamp can
        // show a different day on different devices.
        return sdf.format(new Date(lcc_time * 1000));
    }
}
