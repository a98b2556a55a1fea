/*
 * Shows a grid of hot videos loaded from the server and routes each click to a purchase prompt,
 * multi-play or single-video playback. init fetches the list with getHot, which parses it into
 * mList and binds a ChildsPlanAdapter. Clicking an unbought paid single video opens a price
 * dialog; confirming calls isPay. A success flag from isPay marks the entry as owned, starts the
 * player and deducts the cost from the "virm" balance kept in preferences. Multi-play items open
 * ManyPlayActivity, and its result under request code 110 marks a bought item as owned. mList and
 * mAdapter stay null until the first list response arrives.
 */
package com.telrono.ott.tgly.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.adapter.ChildsPlanAdapter;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.interfaces.IDialogNo;
import com.telrono.ott.tgly.interfaces.IDialogYes;
import com.telrono.ott.tgly.utils.PriceDialog;
import com.telrono.ott.tgly.utils.RechargeDialog;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildsHotFrag extends Fragment {
    private View view;
    private Context context;
    private TvGridView childs_hot_frag_tgv;
    private ArrayList<NewHotBean> mList;
    private ChildsPlanAdapter mAdapter;
    /**
     * Grid children used by setFoucView, fetched from the grid on first use and then reused.
     */
    private ArrayList<View> childViews;
    /**
     * The "userinfo" preferences, where the "virm" balance is read and rewritten after a purchase.
     */
    private SharedPreferences agPreferences;
    private SharedPreferences.Editor editor;

    //判断是否支付
    private PriceDialog pDialog;
    //判断余额够不够
    private RechargeDialog rDialgo;

    /**
     * 设置获取焦点
     * @param pos
     */
    public void setFoucView(int pos){
        // If the grid returns null, the lookup is retried on the next call. pos must be a valid
        // index, and onCreateView must already have set the grid, otherwise an exception is thrown
        // to the caller.
        if(childViews==null) { childViews = childs_hot_frag_tgv.getChildViews( ); }
        if(childViews!=null){
            View view = childViews.get( pos );
            view.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.childs_hot_frag, container, false );
        context = getActivity();
        // Ensures the returned view has no parent, because the framework cannot add a view that
        // already has one.
        ViewGroup p = (ViewGroup) view.getParent( );
        if(p!=null){
            p.removeView( view );
        }

        init();

        return view;
    }

    private void init() {
        agPreferences = context.getSharedPreferences( "userinfo",Context.MODE_PRIVATE );
        editor = agPreferences.edit();

        childs_hot_frag_tgv = (TvGridView) view.findViewById( R.id.childs_hot_frag_tgv );
        pDialog = new PriceDialog( );
        rDialgo = new RechargeDialog();
        // The request is asynchronous, and the click listener set below reads mList, which stays
        // null until the response arrives.
        getHot( UrlClass.getHot(Config.UID+"") );

        setOnclick();
    }

    private void setOnclick() {
        childs_hot_frag_tgv.setOnItemClickListener( new TvGridView.OnItemClickListener( ) {
            @Override
            public void onItemClick(View item, final int position) {

                // Only a paid single video (type 0) with days exactly 0 gets the price dialog.
                // Example: cost 5, type 0, days 0 opens the dialog, while days 3 plays at once.
                // Paid multi-play items skip this branch and go to ManyPlayActivity.
                if( mList.get( position ).getCost() > 0 && mList.get( position ).getType() == 0  && mList.get( position ).getDays() ==0  ){
                    final Dialog dialog = pDialog.ISPAYDialog( context, mList.get( position ).getCost() );
                    dialog.show( );
                    // Yes closes the dialog and asks the server to buy the video. If the dialog is
                    // already gone, the request is not sent.
                    pDialog.setOnclickYes( new IDialogYes() {
                        @Override
                        public void callBack() {
                            if(dialog!=null&&dialog.isShowing()){
                                dialog.dismiss();
                                isPay(UrlClass.getIspayVideo(Config.UID+"",mList.get(position).getVid()),position,mList.get( position ).getCost());
                            }
                        }
                    } );
                    pDialog.setOnclickNo( new IDialogNo() {
                        @Override
                        public void callBack() {
                            if(dialog!=null&&dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    } );
                    //收费
                }else{
                    //进入多屏播放或单个视频播放
                    final NewHotBean newHotBean = mList.get(position);
                    if(newHotBean.getType()==1){
                        Intent intent = new Intent(context,ManyPlayActivity.class);
                        intent.putExtra( "id",newHotBean.getVid() );
                        // Sets the global Config.cid, which the player copies into every VideoBean
                        // it builds. A non-numeric cid makes parseInt throw.
                        Config.cid = Integer.parseInt( newHotBean.getCid() );
                        intent.putExtra( "ispay",newHotBean.getIspay()+"" );
                        intent.putExtra( "pic",newHotBean.getPic( ) );
                        intent.putExtra( "info",newHotBean.getInfo() );
                        intent.putExtra( "title",newHotBean.getTitle() );
                        intent.putExtra( "cost",newHotBean.getCost() );
                        intent.putExtra( "days",newHotBean.getDays() );
                        intent.putExtra( "aid",newHotBean.getAid() );
                        intent.putExtra( "path","childs" );
                        // Unbought paid items are started for a result, so onActivityResult can
                        // mark them owned when a payId comes back.
                        if( newHotBean.getCost()>0 && newHotBean.getDays() == 0 ){
                            startActivityForResult( intent,110 );
                        }else{
                            startActivity(intent);
                        }
                    }else{
                        // mPosition becomes list.size() - 1 right after the clicked item's turn,
                        // which is its index in the filtered list. Example: items [locked, free,
                        // clicked free] give a list of 2 and mPosition 1.
                        int mPosition=0;
                        ArrayList<NewHotBean> list = new ArrayList<NewHotBean>( );
                        for(int i = 0;i<mList.size();i++){
                            // Same filter as after purchase and as the player's own "hot" filter,
                            // so mPosition indexes the player's list.
                            if(mList.get( i ).getType()==0&&(mList.get(i).getCost()<=0||mList.get(i).getDays()>0)){
                                list.add(  mList.get( i ) );
                            }
                            if(position == i){
                                mPosition = list.size() - 1;
                            }
                        }
                        // The player's initData reads mode, type, videoList and videoPosition, and
                        // VIDEO_1_FLAG makes it use videoPosition.
                        Intent it = new Intent( context, VideoViewActivity.class);
                        it.putExtra("mode","VIDEO_1_FLAG");
                        it.putExtra("reward","VIDEO_REWARD_2_FLAG");
                        it.putExtra("videoPosition",mPosition);
                        Config.cid = Integer.parseInt( newHotBean.getCid() );
                        it.putExtra("type","hot");
                        it.putExtra("videoList",list);
                        it.putExtra("delete","VIDEO_DELETE_2_FLAG");
                        startActivity(it);
                    }
                }

            }
        } );
    }
    /**
     * getFlag maps the reply: 1 means bought, 0 (also returned for any unreadable reply) opens the
     * recharge dialog, and other values do nothing. cost is used only to lower the locally stored
     * balance.
     */
    private void isPay(String url, final int position, final int cost) {
        GetRequest getRequest = OkHttpUtils.get( url );
        getRequest.tag( context ).execute( new StringCallback() {

            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                if (s != null) {
                    int flag = getFlag(s);
                    if(flag == 0){
                        final Dialog dialog = rDialgo.rechargeDialog(context);
                        dialog.show();
                        rDialgo.setOnclickYes(new IDialogYes() {
                            @Override
                            public void callBack() {
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                //跳两个去充值
                                Intent it = new Intent(getActivity(),ParentActivity.class);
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
                    }else if(flag == 1){
                        // Sets a local 7-day value, not one read from the reply, so the filter
                        // below now includes this item and the adapter redraws it as owned.
                        mList.get(position).setDays(7);
                        mAdapter.notifyDataSetChanged();
                        final NewHotBean newHotBean = mList.get(position);
                        int mPosition=0;
                        ArrayList<NewHotBean> list = new ArrayList<NewHotBean>( );
                        // Same index derivation as the click path, now counting the just-bought
                        // item.
                        for(int i = 0;i<mList.size();i++){
                            if(mList.get( i ).getType()==0&&(mList.get(i).getCost()<=0||mList.get(i).getDays()>0)){
                                list.add(  mList.get( i ) );
                            }
                            if(position == i){
                                mPosition = list.size() - 1;
                            }
                        }
                        Intent it = new Intent( context, VideoViewActivity.class);
                        it.putExtra("mode","VIDEO_1_FLAG");
                        it.putExtra("reward","VIDEO_REWARD_2_FLAG");
                        it.putExtra("videoPosition",mPosition);
                        Config.cid = Integer.parseInt( newHotBean.getCid() );
                        it.putExtra("type","hot");
                        it.putExtra("videoList",list);
                        it.putExtra("delete","VIDEO_DELETE_2_FLAG");
                        startActivity(it);
                        Toast.makeText(context,"购买成功",Toast.LENGTH_SHORT).show();
                        // Subtracts cost from the stored balance and mirrors it in Config.VIRM;
                        // commit writes synchronously. Example: stored 20, cost 5 gives 15.
                        int virm = agPreferences.getInt("virm",0);
                        virm = virm - cost;
                        Config.VIRM = virm;
                        editor.putInt("virm",virm);
                        editor.commit();
                    }

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                Toast.makeText(context,"网络连接异常...",Toast.LENGTH_SHORT).show();
                super.onError(isFromCache, call, response, e);
            }
        } );
    }
    /**
     * Returns 0 for null input, invalid JSON, a missing "flag" or a non-numeric one, so these
     * cases look the same as an explicit 0 from the server.
     */
    private int getFlag(String json) {
        int flag =0;
        if(json!=null){
            try {
                JSONObject object = new JSONObject(json);
                flag = Integer.valueOf(object.getString("flag"));
            }catch (Exception e){}
        }
        return flag;
    }

    /**
     * Each successful response replaces both mList and mAdapter with new objects bound to the
     * grid.
     */
    private void getHot(String url) {
        GetRequest getRequest = OkHttpUtils.get( url );
        getRequest.tag( context ).execute( new StringCallback( ) {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                if(s!=null){
                    // getNewHot returns null when the response itself cannot be parsed. The adapter
                    // then gets null and later clicks on mList throw.
                    mList = getNewHot(s);
                    mAdapter = new ChildsPlanAdapter( context,mList );
                    childs_hot_frag_tgv.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError( isFromCache, call, response, e );
                Toast.makeText(context,"网络连接异常...",Toast.LENGTH_SHORT).show();
            }
        } );
    }

    /**
     * An entry with a missing or ill-typed field is skipped. A response that is not valid JSON or
     * has no "list" array returns null.
     */
    private ArrayList<NewHotBean> getNewHot(String json) {
        ArrayList<NewHotBean> mList= null;
        if(json!=null){
            try {
                mList = new ArrayList<NewHotBean>( );
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray( "list" );
                for(int i = 0;i<array.length();i++){
                    try {
                        NewHotBean bean = new NewHotBean();
                        JSONObject object2 = array.getJSONObject( i );
                        // If any field fails, the bean is never added, so the whole entry is
                        // dropped. The JSON key "id" becomes the vid, and "isPay" becomes ispay.
                        bean.setType(object2.getInt("type"));
                        bean.setVid(object2.getString( "id" ));
                        bean.setTitle(object2.getString("title"));
                        bean.setPic(object2.getString("pic"));
                        bean.setUrl(object2.getString("url"));
                        bean.setAid(object2.getString( "aid" ));
                        bean.setCid(object2.getString( "cid" ));
                        bean.setIspay(object2.getInt( "isPay" ));
                        bean.setCost(object2.getInt( "cost" ));
                        bean.setDays(object2.getInt( "days" ));
                        bean.setInfo(object2.getString( "info" ));
                        mList.add( bean );
                    }catch (Exception e){
                        System.out.println(e);
                    }
                }
            }catch (Exception e){
                System.out.println(e);
                return null;
            }
        }
        return mList;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // resultCode is not checked, so only a non-null data Intent matters.
        switch (requestCode){
            //多屏播放页面
            case 110:
                if(data!=null){
                    // Every item whose vid equals the returned payId is marked owned with 10 days,
                    // and the adapter is notified once per match. mList must be loaded, and every
                    // vid must be non-null because equals is called on it.
                    String payId = data.getStringExtra( "payId" );
                    for(int i = 0;i<mList.size();i++){
                        if(mList.get( i ).getVid().equals( payId )){
                            mList.get( i ).setDays( 10 );
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }


}
