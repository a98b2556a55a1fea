/*
 * Shows a multi-episode item: the cover, title and description come from the launching Intent, and
 * a TV grid of episodes fills page by page through ManyPlayHttp, which passes each page back to
 * setData. The fields page and total drive paging. The fields cost and days decide whether
 * clicking an episode plays it or asks the user to pay. Paying opens a price dialog and then sends
 * a GET request whose JSON flag selects the next step: 0 opens a recharge prompt that leads to
 * ParentActivity's pay tab, and 1 lowers the stored balance, unlocks the list and plays the chosen
 * episode. The path extra decides how a purchase is reported back to the opener.
 */
package com.telrono.ott.tgly.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.adapter.ManyPlayAdapter;
import com.telrono.ott.tgly.bean.ManyPlayBean;
import com.telrono.ott.tgly.interfaces.IDialogNo;
import com.telrono.ott.tgly.interfaces.IDialogYes;
import com.telrono.ott.tgly.utils.ManyPlayHttp;
import com.telrono.ott.tgly.utils.PriceDialog;
import com.telrono.ott.tgly.utils.RechargeDialog;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>描述：多个剧集的详情页面activity</>
 */

public class ManyPlayActivity extends Activity implements TvGridView.OnItemClickListener,View.OnClickListener{

    private TvGridView gridView;
    private TextView manyplay_text,manyplay_id;
    private ArrayList<ManyPlayBean> manyPlayBeans = new ArrayList<>();
    private ArrayList<View> childViews;
    private SimpleDraweeView manyplay_im;
    private Context context;
    private Button bt_manypay;
    /**
     * All of these are filled from the launching Intent in initView, and path can become null
     * there; the comparisons in payHttp call equals on the literal, so a null path simply matches
     * neither case.
     */
    private String id,path="",ispay,pic,info,title,aid;
    /**
     * Set to the item id after a purchase when path is "module"; being static, it keeps the last
     * purchased id after this activity is gone.
     */
    public static String payModuleID="";

    /**
     * cost is the price taken from the stored balance, days > 0 marks the item as already paid,
     * and total is the page count read from the first bean of each non-empty page.
     */
    private int cost,days,total;
    private SharedPreferences agPreferences;
    private SharedPreferences.Editor editor;
    private ManyPlayAdapter adapter;
    /**
     * Holds the latest price dialog from showPay; the purchase branch in payHttp dismisses it
     * through this field.
     */
    Dialog dialog;
    /**
     * Last page requested; it starts at 0, so the first setHttp asks for page 1.
     */
    private int page;
    private RelativeLayout many_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_play);
        context=this;
        initView();
    }

    /**
     * Moves focus to the grid child at pos. The child list is fetched from the grid once and
     * cached, so later calls see the views as they were on the first call, and pos must be a valid
     * index into that list.
     */
    public void setFoucView(int pos){
        if (childViews == null) {
            childViews = gridView.getChildViews();
        }
        if (childViews != null) {
            View view = childViews.get(pos);
            view.requestFocus();
        }
    }


    /**
     * Reads every extra before wiring the views, then starts the first page load; cost and days
     * default to 0 when absent, so such an item counts as free.
     */
    private void initView() {
        agPreferences=context.getSharedPreferences("userinfo",MODE_PRIVATE);
        editor = agPreferences.edit();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        ispay = intent.getStringExtra("ispay");
        cost = intent.getIntExtra("cost", 0);
        pic = intent.getStringExtra("pic");
        info = intent.getStringExtra("info");
        title = intent.getStringExtra("title");
        aid=intent.getStringExtra("aid");
        days = intent.getIntExtra("days",0);
        path=intent.getStringExtra("path");
        bt_manypay = (Button) findViewById(R.id.bt_manypay);
        bt_manypay.setOnClickListener(this);
        many_button = (RelativeLayout) findViewById(R.id.many_button);
        manyplay_text = (TextView) findViewById(R.id.manyplay_text);
        manyplay_id = (TextView) findViewById(R.id.manyplay_id);
        manyplay_im = (SimpleDraweeView) findViewById(R.id.manyplay_im);
        gridView = (TvGridView) findViewById(R.id.many_play_gridView);
        gridView.setOnItemClickListener(this);
        gridView.setOnLoadMoreListener(new TvGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nowRow, int allRow) {
                Log.i("onLoadMore","nowRow"+nowRow+"=="+"allRow"+allRow);
                // With total 3, initView loads page 1, and load-more events then load pages 2 and
                // 3, after which 3 < 3 fails and further events do nothing. Until the first page
                // arrives total is 0, so scrolling cannot fetch early.
                if(page<total) {
                    setHttp();
                }
            }
        });
        setHttp();
    }

    /**
     * Increments page before the request so that each call asks for the next page; ManyPlayHttp
     * receives this activity so it can call setData back.
     */
    private void setHttp(){
        page++;
        ManyPlayHttp.getHttpData(aid,this,id,page);
    }

    /**
     * Called back by ManyPlayHttp with one page of results, which are appended to the list the
     * adapter shows; an empty page leaves the count and the focus as they were.
     */
    public void setData(ArrayList<ManyPlayBean> manyPlayBeans){
        this.manyPlayBeans.addAll(manyPlayBeans);
        if (!manyPlayBeans.isEmpty()) {
            total=manyPlayBeans.get(0).getTotal();
        }
        // The adapter wraps this same list, which grows with each page, so it is created once and
        // later pages only need notifyDataSetChanged.
        if(adapter == null){
            adapter=new ManyPlayAdapter(this.manyPlayBeans,this);
            gridView.setAdapter(adapter);
        }

        // The pay button shows only for paid content (cost > 0) that has no remaining days; a
        // purchase sets days to 10 and hides it.
        if(days<=0&&cost>0){
            many_button.setVisibility(View.VISIBLE);
        }else{
            many_button.setVisibility(View.INVISIBLE);
        }

        manyplay_im.setImageURI(Uri.parse(pic));
        manyplay_id.setText(title);
        manyplay_text.setText("简介："+info);
        adapter.notifyDataSetChanged();
        // The listener is replaced on every page; it puts focus on the first grid child, also in
        // touch mode, and does nothing for an empty grid.
        gridView.setOnItemInitedListener(new TvGridView.OnItemInited() {
            @Override
            public void onItemInited(int flag, ArrayList<View> childViews) {
                if (childViews.isEmpty()) {
                    return;
                }
                View fist_view = childViews.get(0);
                fist_view.requestFocus();
                fist_view.setFocusableInTouchMode(true);
                fist_view.requestFocusFromTouch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_manypay:
                // Position 0 makes a successful purchase from the button play the first episode.
                showPay(0);
                break;
        }
    }

    @Override
    public void onItemClick(View item, final int position) {
        // This is the same lock test as the button visibility in setData: paid content with no
        // days left asks for payment first and passes position on, so the clicked episode plays
        // after purchase.
        if (cost>0&&days<=0){

            showPay(position);
        }else{
            Intent intent = new Intent(this,VideoViewActivity.class);
            intent.putExtra("mode","VIDEO_1_FLAG");
            intent.putExtra("reward","VIDEO_REWARD_2_FLAG");
            intent.putExtra("videoPosition",position);
            intent.putExtra("isSortModule",true);
            intent.putExtra("type","many");
            intent.putExtra("vid",id);
            // The loaded list is sent with the clicked index, so only the pages loaded so far go
            // along.
            intent.putExtra("videoList",manyPlayBeans);
            startActivity(intent);
        }
    }

    /**
     * No just closes the dialog. Yes closes it and sends the purchase request for Config.UID and
     * this item, keeping position for the episode to play.
     */
    private void showPay(final int position){
        PriceDialog pd = new PriceDialog();
        dialog=pd.ISPAYDialog(context,cost);
        dialog.show();
        pd.setOnclickNo(new IDialogNo() {
            @Override
            public void callBack() {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        pd.setOnclickYes(new IDialogYes() {
            @Override
            public void callBack() {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                payHttp(UrlClass.getIspayVideo(""+Config.UID, id),position);
            }
        });
    }

    /**
     * The request is tagged with the context. The response's flag picks the branch, and a flag
     * other than 0 or 1, or a null body, leads to no action.
     */
    private void payHttp(String url,final int position){
        ((GetRequest)OkHttpUtils.get(url).tag(context)).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if(s!=null) {
                    int flag = getFlag(s);
                    // Flag 0, which getFlag also returns for a body it cannot read, opens the
                    // recharge prompt; its Yes starts ParentActivity with flag 2, which that
                    // activity maps to its pay tab.
                    if (flag == 0) {
                        RechargeDialog rDialgo = new RechargeDialog();
                        final Dialog dialog = rDialgo.rechargeDialog(context);
                        dialog.show();
                        rDialgo.setOnclickYes(new IDialogYes() {
                            @Override
                            public void callBack() {
                                if (dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Intent it = new Intent(ManyPlayActivity.this, ParentActivity.class);
                                it.putExtra("flag",2);
                                startActivity(it);
                            }
                        });

                        rDialgo.setOnclickNo(new IDialogNo() {
                            @Override
                            public void callBack() {
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });

                    } else if (flag == 1) {
                        // The balance is updated here rather than fetched again: with virm 50 and
                        // cost 20, both the stored value and Config.VIRM become 30.
                        int virm=agPreferences.getInt("virm",0);
                        virm-=cost;
                        Config.VIRM = virm;
                        editor.putInt("virm",virm);
                        editor.commit();
                        Toast.makeText(context, "购买成功", Toast.LENGTH_LONG).show();
                        // dialog here is the field set by showPay, not the recharge dialog that is
                        // local to the other branch.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // Any positive value works here; it only has to make days <= 0 false so
                        // later clicks play directly and setData keeps the pay button hidden.
                        days=10;
                        many_button.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(context, VideoViewActivity.class);

                            intent.putExtra("mode","VIDEO_1_FLAG");
                            intent.putExtra("reward","VIDEO_REWARD_2_FLAG");
                            intent.putExtra("videoPosition",position);
                            intent.putExtra("isSortModule",true);
                            intent.putExtra("type","many");
                            intent.putExtra("vid",id);
                            intent.putExtra("videoList",manyPlayBeans);
                            startActivity(intent);
                        // For "childs" the purchase goes back as result code 110 carrying payId;
                        // for "module" it goes through the static payModuleID; other paths report
                        // nothing.
                        if ("childs".equals(path)){
                            Intent intent2=new Intent(context,ChildsActivity.class);
                            intent2.putExtra("payId",id);
                            setResult(110,intent2);
                        }else if ("module".equals(path)){
                            payModuleID=id;
                        }
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Only a toast is shown; days, the pay button and the paging state stay as they
                // were, so the user can try again.
                Toast.makeText(context,"网络连接异常...",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the integer "flag" of a JSON object; malformed JSON or a missing flag makes org.json
     * throw, and the method then returns 0.
     */
    public static int getFlag(String json) {
        int flag = 0;
        try {
            JSONObject object = new JSONObject(json);
            flag = object.getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageEnd("剧集页面");
        // Session timing for analytics is paired between onResume and onPause.
        MobclickAgent.onResume(this); //统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("剧集页面");
        MobclickAgent.onPause(this); //统计时长
        super.onPause();
    }
}
