/*
 * Binds a list of JuJiBean to grid cells. getView inflates juji_item only when there is no cell to
 * recycle and stores the found child views in a Hodler tag. On every call it sets the title and
 * passes the picture URL to DisplayImageLoader. The adapter holds the list reference it is given,
 * so count and items follow that list.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.JuJiBean;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.util.SelectorRelativeLayoutView;
import com.telrono.ott.tgly.view.MyView;

import java.util.List;

/**
 * 剧集界面的格子：每一集的图片和标题
 */
public class JuJiAdapter extends BaseAdapter {

    private Context context;
    private List<JuJiBean> list;

    /**
     * list must not be null, because getCount and getView use it with no check.
     */
    public JuJiAdapter(List<JuJiBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Hodler hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.juji_item, null);
            hodler = new Hodler();
            hodler.juji_gridview_item = (SelectorRelativeLayoutView) convertView.findViewById(R.id.juji_gridview_item);
            hodler.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            hodler.text_title = (MyGridViewTextView) convertView.findViewById(R.id.text_title);
            // Styling and the selector background are applied only when a cell is first inflated.
            // Recycled cells keep them from that first setup.
            MyView.getJujiItem(hodler.juji_gridview_item, hodler.image_pic, hodler.text_title);
            hodler.juji_gridview_item.setBackgroundDrawable(hodler.juji_gridview_item.setSelectorRelativeLayoutView(R.drawable.paging_item_yes, R.drawable.paging_item_no));
            convertView.setTag(hodler);
        } else {
            // A recycled view carries the Hodler set as its tag above, so this cast holds only for
            // views this adapter inflated.
            hodler = (Hodler) convertView.getTag();
        }
        JuJiBean bean = list.get(position);
        // Title and image are set again on every call, because a recycled cell still shows the
        // data of the position it last displayed.
        hodler.text_title.setText(bean.getTitle());
        DisplayImageLoader.displayImage(bean.getPic(), hodler.image_pic);
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated cell, so binding needs no further
     * findViewById calls.
     */
    class Hodler {
        private SelectorRelativeLayoutView juji_gridview_item;
        private ImageView image_pic;
        private MyGridViewTextView text_title;
    }
}
