/*
 * Renders series entries as RecyclerView items with a picture and a title, and gates playback on
 * membership. When Config.isFree is false and Config.VIP is "0", each item shows a VIP badge, and
 * a click opens an OrderDialog instead of playing. Otherwise a click starts VideoViewActivity and
 * passes the whole list, the clicked position and the category id as extras. Focus changes toggle
 * the selected state of a text child of each item.
 */
package com.telrono.ott.tgly.series.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.myview.OrderDialog;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.glideutils.GlideImgManager;
import com.telrono.ott.tgly.view.VideoViewActivity;

import java.util.ArrayList;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.MyViewHolder> {
    private ArrayList<SeriesBean> mList;
    private SeriesActivity mActivity;
    /**
     * Category id passed on to VideoViewActivity as the "cid" extra.
     */
    private int cid = 0;
    public SeriesAdapter(ArrayList<SeriesBean> mList, SeriesActivity mActivity,int cid) {
        this.mList = mList;
        this.mActivity = mActivity;
        this.cid = cid;
    }

    @Override
    public SeriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mActivity)
                .inflate(R.layout.activity_series_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SeriesAdapter.MyViewHolder myViewHolder, final int i) {
        GlideImgManager.glideLoader(mActivity,mList.get(i).getPic(), myViewHolder.iv_series_item_pic,15
        );

        myViewHolder.tv_series_item_title.setText(mList.get(i).getTitle());
        // The same isFree and VIP test runs again on click, so if Config changes between binding
        // and clicking, the newer values decide the click.
        if ((!Config.isFree) && (Config.VIP .equals( "0")) ) {
            myViewHolder.iv_series_item_vip.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_series_item_vip.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on each bind and capture that bind's position i. The handler
        // needs the RelativeLayout's child at index 2 to be a TextView; any other layout order
        // throws ClassCastException or NullPointerException.
        myViewHolder.series_rela.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView tv = (TextView) ((RelativeLayout)v).getChildAt(2);
                if(hasFocus){
                    tv.setSelected(true);

                }else{
                    tv.setSelected(false);
                }
            }
        });
        myViewHolder.series_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((!Config.isFree) && (Config.VIP .equals( "0")) ) {
                    OrderDialog d = new OrderDialog(mActivity, R.style.orderDialog);
                    d.show();
                    d.setDialogContent("开通VIP所有视频任意观看哦");
                } else {
                    if (Config.isFree) {

                    }

                    Intent it = new Intent(mActivity, VideoViewActivity.class);
                    // The list travels as a Serializable extra, so every SeriesBean it holds must
                    // be serializable for the launch to succeed.
                    it.putExtra("vList",mList);
                    it.putExtra("pos",i);
                    it.putExtra("cid",cid);
                    mActivity.startActivity(it);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four item views once per inflated item, so binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
         private ImageView iv_series_item_pic;
         private TextView tv_series_item_title;
         private ImageView iv_series_item_vip;
         private RelativeLayout series_rela;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_series_item_pic = (ImageView) itemView.findViewById(R.id.iv_series_item_pic);
            tv_series_item_title = (TextView) itemView.findViewById(R.id.tv_series_item_title);
            series_rela =  (RelativeLayout) itemView.findViewById(R.id.series_rela);
            iv_series_item_vip = (ImageView) itemView.findViewById(R.id.iv_series_item_vip);
        }
    }
}
