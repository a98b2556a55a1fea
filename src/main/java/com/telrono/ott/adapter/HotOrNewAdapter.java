/*
 * Binds kcBean items to grid cells that show a title, a picture loaded by DisplayImageLoader, and
 * a corner badge chosen from the item's ispay, days, cost and type fields. The list is held by
 * reference and can be grown with addItem, emptied with clear or replaced with flush. None of
 * these call notifyDataSetChanged, so the caller must do that for a change to show.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class HotOrNewAdapter extends TvBaseAdapter {
    private ArrayList<kcBean> beanArrayList;
    private Context context;
    /**
     * Holder of the row being bound; it is overwritten on each getView call and only read within
     * that call.
     */
    private Hodler hodler;

    public HotOrNewAdapter(ArrayList<kcBean> beanArrayList, Context context) {
        this.beanArrayList = beanArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Appends to whichever list the adapter currently holds, which may be the caller's own.
     */
    public void addItem(kcBean finalBean)
    {
        beanArrayList.add(finalBean);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null)
        {
            // Inflated without a parent, so the view is not attached here; the grid attaches it.
            contentView = LayoutInflater.from(context).inflate(R.layout.hot_new_item, null);
            hodler = new Hodler();
            hodler.text_num = (MyGridViewTextView) contentView.findViewById(R.id.text_title);
            hodler.image_pic = (ImageView) contentView.findViewById(R.id.image_pic);
            hodler.image_jiaobiao = (ImageView) contentView.findViewById(R.id.image_jiaobiao);
            hodler.hot_gridview_item = (RelativeLayout) contentView.findViewById(R.id.hot_gridview_item);
            contentView.setTag(hodler);
        } else {
            hodler = (Hodler) contentView.getTag();
        }
        kcBean bean = beanArrayList.get(position);
        // The badge, title and picture are rebound on every call, recycled or not. Badge priority:
        // ispay 1, then days above 0, then cost below 0, then type 1; otherwise it is hidden.
        if(bean.getIspay()== 1){
            hodler.image_jiaobiao.setVisibility(View.VISIBLE);
            hodler.image_jiaobiao.setBackgroundResource(R.drawable.vip);
        } else {
            if(bean.getDays()>0){
                hodler.image_jiaobiao.setVisibility(View.VISIBLE);
                hodler.image_jiaobiao.setBackgroundResource(R.drawable.ispay);
            }else{
                // Cost 0 or more: type 1 gets its own badge, and anything else makes it INVISIBLE,
                // which keeps its space in the layout.
                if(bean.getCost()>=0){
                    if(bean.getType()==1){
                        hodler.image_jiaobiao.setVisibility(View.VISIBLE);
                        hodler.image_jiaobiao.setBackgroundResource(R.drawable.juji_biaoqian);
                    }else{
                        hodler.image_jiaobiao.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // Example: ispay 0, days 0 and cost -1 show this badge whatever the type.
                    hodler.image_jiaobiao.setVisibility(View.VISIBLE);
                    hodler.image_jiaobiao.setBackgroundResource(R.drawable.xianshimianfei);
                }
            }
        }
        hodler.text_num.setText(bean.getVname());
        // Called on every bind, so a recycled cell loads the new item's picture.
        DisplayImageLoader.displayImage(bean.getPic(),hodler.image_pic);
        return contentView;
    }
    public void clear(){
        beanArrayList.clear();
    }
    /**
     * Swaps in the new list object; later addItem and clear act on it, not on the old one.
     */
    public void flush(ArrayList<kcBean> appListNew)
    {
        beanArrayList = appListNew;
    }
    /**
     * Views for one cell, stored in its tag.
     */
    class Hodler {
        private MyGridViewTextView text_num;
        private ImageView image_pic;
        private ImageView image_jiaobiao;
        private RelativeLayout hot_gridview_item;
    }
}
