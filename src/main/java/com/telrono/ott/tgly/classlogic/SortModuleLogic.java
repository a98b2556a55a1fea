/*
 * Handles clicks on the category module grid and the purchase of single videos. childOnClick reads
 * the clicked bean and either opens the player with the whole list, opens the package screen, or
 * shows a price dialog whose confirm button calls payHttp. payHttp sends the purchase GET and,
 * depending on the server's flag, shows a recharge dialog or deducts the cost from the stored
 * balance, marks the bean bought for 7 days, refreshes the adapter and starts the player. getFlag
 * pulls that integer flag out of the JSON reply.
 */
package com.telrono.ott.tgly.classlogic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.SortModuleActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.adapter.SortModuleAdapter;
import com.telrono.ott.tgly.bean.SortModuleBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SortModuleLogic {

    /**
     * Routes a click by the bean's flag. Flag "0" that is free, playable (paid "0") or bought
     * (days left) plays the video, "1" opens the package page, and "2" does nothing. Anything else
     * asks to buy, but only when cost is above 0 and days is 0.
     */
    public static void childOnClick(final Context context, TvGridView sort_module_gridView, final ArrayList<SortModuleBean> sortModuleBeans, final SortModuleAdapter adapter){
        sort_module_gridView.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // The bean comes from the same list the adapter shows, so position indexes it
                // directly.
                final SortModuleBean sortModuleBean=sortModuleBeans.get(position);
                sortModuleBean.getUrl();
                String isPay=sortModuleBean.getIspay();
                // cost must be a decimal integer string; anything else throws
                // NumberFormatException inside the click listener.
                int cost=Integer.parseInt(sortModuleBean.getCost());
                String flag=sortModuleBean.getFlag();
                int days=sortModuleBean.getDays();

                // The cast requires the context passed in to be a SortModuleActivity, or the click
                // throws ClassCastException.
                SortModuleActivity activity= (SortModuleActivity) context;
                // Example: flag "0", cost 5, ispay "1" and days 0 fail this test, match neither
                // "1" nor "2", and reach the last branch, where cost > 0 and days == 0 show the
                // price dialog.
                if (flag.equals("0")&&(cost<=0||isPay.equals("0")||days>0)){
                    String mode = "VIDEO_1_FLAG",
                            reward = "VIDEO_REWARD_2_FLAG",
                            type = "module";
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("reward", reward);
                    intent.putExtra("videoPosition", position);
                    intent.putExtra("type", type);
                    intent.putExtra("cid",  ((SortModuleBean) sortModuleBeans.get(position)).getCid());
                    // The full list is sent together with videoPosition, so the player receives
                    // every item and the index to start at; the beans must be serializable to go
                    // into the Intent.
                    intent.putExtra("videoList", sortModuleBeans);
                    intent.putExtra("delete", "VIDEO_DELETE_2_FLAG");
                    activity.startActivity(intent);
                }else if (flag.equals("1")){
                    //套餐


                    Intent intent=new Intent(context,ManyPlayActivity.class);
                    intent.putExtra("id",sortModuleBean.getId());
                    intent.putExtra("aid",sortModuleBean.getAid());
                    intent.putExtra("ispay",sortModuleBean.getIspay());
                    intent.putExtra("pic",sortModuleBean.getPic());
                    intent.putExtra("info",sortModuleBean.getInfo());
                    intent.putExtra("title",sortModuleBean.getTitle());
                    // cost is sent as an int here while ispay stays a string, so the receiving
                    // screen must read each with the matching type.
                    intent.putExtra("cost",Integer.parseInt(sortModuleBean.getCost()));
                    intent.putExtra("days",days);
                    intent.putExtra("path","module");//path用作跳转标志
                    activity.startActivity(intent);


                }else if (flag.equals("2")){
                    //网络视频,暂时不进行跳转

                }else{
                    //1.判断包月是否到期
                    //2.判断单片是否消费
                    //3.未消费则弹窗并通知浏览跳转
                    if (cost>0&&sortModuleBean.getDays()==0){
                        PriceDialog pd=new PriceDialog();
                        // The dialog is final so both button callbacks can dismiss the same
                        // instance.
                        final android.app.Dialog dialog=pd.ISPAYDialog(context,cost);
                        dialog.show();
                        pd.setOnclickNo(new IDialogNo() {
                            @Override
                            public void callBack() {
                                if (dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                        pd.setOnclickYes(new IDialogYes() {
                            @Override
                            public void callBack() {
                                if (dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                // The price dialog handed on is already dismissed, so payHttp's
                                // later isShowing check finds it closed; the URL is built from the
                                // user id in Config and the bean id.
                                payHttp(UrlClass.getIspayVideo(Config.UID+"",sortModuleBean.getId()),context,dialog,position,sortModuleBeans,adapter);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The request is tagged with the context, and the callbacks use that same context to show
     * dialogs and toasts and start activities once the reply arrives.
     */
    public static void payHttp(String url, final Context context, final Dialog dialog, final int position, final ArrayList<SortModuleBean> sortModuleBeans, final SortModuleAdapter adapter){
        ((GetRequest)OkHttpUtils.get(url).tag(context)).execute(new StringCallback() {



            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                //flag:0 偶币不足,1 成功,2 失败

                if (s!=null){
                    // A null body does nothing; flag 0 opens the recharge dialog, 1 completes the
                    // purchase, and any other value, including 2, leaves the screen unchanged.
                    int flag=getFlag(s);
                    if(flag==0){
                        //跳转到充值页面
                        RechargeDialog rDialgo=new RechargeDialog();
                        // This local dialog hides the parameter of the same name, so the recharge
                        // callbacks act on the recharge dialog only.
                        final android.app.Dialog dialog=rDialgo.rechargeDialog(context);
                        dialog.show();
                        rDialgo.setOnclickYes(new IDialogYes() {
                            @Override
                            public void callBack() {
                                if (dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Intent it=new Intent(context,ParentActivity.class);
                                it.putExtra("flag",2);
                                context.startActivity(it);
                            }
                        });
                        rDialgo.setOnclickNo(new IDialogNo() {
                            @Override
                            public void callBack() {
                                if (dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                    }else if(flag==1){
                        SharedPreferences agPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = agPreferences.edit();
                        // The balance is kept locally under virm in the userinfo preferences; e.g.
                        // 100 stored and a cost of 30 leave 70, written to Config.VIRM and back
                        // with a synchronous commit. A missing key starts from 0, so the result
                        // can go negative.
                        int  virm=agPreferences.getInt("virm",0);
                        virm=virm-Integer.parseInt(sortModuleBeans.get(position).getCost());
                        Config.VIRM=virm;
                        editor.putInt("virm",virm);
                        editor.commit();

                        Toast.makeText(context,"购买成功",Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        //设置7天免费
                        sortModuleBeans.get(position).setDays(7);
                        // notifyDataSetChanged redraws the grid so the item shows its new days
                        // value.
                        adapter.notifyDataSetChanged();
                        final SortModuleBean sortModuleBean=sortModuleBeans.get(position);
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("mode","VIDEO_1_FLAG");
                        intent.putExtra("reward","VIDEO_REWARD_2_FLAG");
                        intent.putExtra("videoPosition", position);
                        intent.putExtra("type","module");
                        intent.putExtra("cid",sortModuleBean.getCid());
                        intent.putExtra("videoList",sortModuleBeans);
                        intent.putExtra("delete","VIDEO_DELETE_2_FLAG");
                        if (intent!=null){
                            context.startActivity(intent);
                        }

                    }
                }


            }
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed request only shows a network-error toast; no balance or bean is
                // changed.
                super.onError(isFromCache, call, response, e);
                Toast.makeText(context,"网络连接异常...",Toast.LENGTH_LONG).show();
            }
        });
    }

    public  static int getFlag(String json){
        // Defaults to 0, so a reply that is not JSON or lacks an integer flag is reported like the
        // first case and makes payHttp show the recharge dialog.
        int flag=0;
        try {
            JSONObject jsonObject=new JSONObject(json);
            flag=jsonObject.getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return flag;
    }
}
