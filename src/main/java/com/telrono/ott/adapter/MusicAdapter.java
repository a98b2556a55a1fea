/*
 * Binds a list of MusicBean items to grid cells inflated from R.layout.music_item, each with a
 * title, a picture and a corner badge. getView reuses recycled cells through a holder kept in the
 * view tag and loads the picture through DisplayImageLoader. It then picks the badge from the
 * item's flag, cost and ispay values and, for flag "2", from AppInfo's install check. The
 * constructor keeps the list reference it is given, and getCount, getItem and getView all read
 * from it.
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
import com.telrono.ott.tgly.bean.MusicBean;
import com.telrono.ott.tgly.util.AppInfo;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.util.SelectorRelativeLayoutView;
import com.telrono.ott.tgly.view.MyView;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private Context context;
    private List<MusicBean> list;
    private int down = -1;

    public MusicAdapter(List<MusicBean> list, Context context) {
        super();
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

    /**
     * Refreshed at the start of every getView, either from a new inflation or from the recycled
     * view's tag, so it points at the cell being bound.
     */
    private Hodler hodler;

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_item, null);
            hodler = new Hodler();
            hodler.text_title = (MyGridViewTextView) convertView.findViewById(R.id.text_title);
            hodler.rl_pagingitem = (SelectorRelativeLayoutView) convertView.findViewById(R.id.paging_item);
            hodler.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            hodler.image_xiazai = (ImageView) convertView.findViewById(R.id.image_xiazai);
            // Runs only on newly inflated cells; a recycled cell already went through it when it
            // was first created.
            MyView.getMyGridViewTextView(hodler.rl_pagingitem, hodler.text_title, hodler.image_pic, hodler.image_xiazai);
            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }
        // Title, background, picture and badge are all set on every call because a recycled cell
        // still shows its previous item.
        MusicBean bean = list.get(position);
        hodler.text_title.setText(bean.getTitle());
        hodler.rl_pagingitem.setBackgroundDrawable(hodler.rl_pagingitem.setSelectorRelativeLayoutView(R.drawable.paging_item_yes, R.drawable.paging_item_no));
        // getCost must hold a decimal integer, or Integer.parseInt throws NumberFormatException;
        // the sign of cost picks the badge further down.
        int cost = Integer.parseInt(bean.getCost());
        //优先加载pic2，为空时加载pic
        if (!bean.getPic2().isEmpty()) {
            DisplayImageLoader.displayImage(bean.getPic2(), hodler.image_pic);
        } else {
            DisplayImageLoader.displayImage(bean.getPic(), hodler.image_pic);
        }
        if ("2".equals(bean.getFlag())) {//显示应用按钮
            hodler.image_xiazai.setVisibility(View.VISIBLE);
            if (!AppInfo.ifInstalled(context, bean.getUrl(), bean.getPname())) {
                hodler.image_xiazai.setBackgroundResource(R.drawable.xiazai_weianzhuang);
            } else {
                hodler.image_xiazai.setBackgroundResource(R.drawable.xiazai_yianzhuang);
            }
            if (down != -1) {
                list.get(down).getUrl();
                down = -1;
            }
        }
        // Badge priority: flag "1" first, then flag "0" with positive cost, then flag "0" with
        // negative cost. Any other item that is not an app entry has its badge hidden.
        if ("1".equals(bean.getFlag())) {
            hodler.image_xiazai.setVisibility(View.VISIBLE);
            hodler.image_xiazai.setBackgroundResource(R.drawable.juji_biaoqian);
        } else if (cost > 0 && bean.getFlag().equals("0")) {
            hodler.image_xiazai.setVisibility(View.VISIBLE);
            hodler.image_xiazai.setBackgroundResource(R.drawable.vip);
            if (cost > 0 && bean.getFlag().equals("0") && bean.getIspay().equals("0")) {
                hodler.image_xiazai.setVisibility(View.VISIBLE);
                hodler.image_xiazai.setBackgroundResource(R.drawable.ispay);
            }
        } else if (cost < 0 && bean.getFlag().equals("0")) {
            hodler.image_xiazai.setVisibility(View.VISIBLE);
            hodler.image_xiazai.setBackgroundResource(R.drawable.xianshimianfei);
        } else if (!"2".equals(bean.getFlag())) {
            hodler.image_xiazai.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class Hodler {
        private MyGridViewTextView text_title;
        private SelectorRelativeLayoutView rl_pagingitem;
        private ImageView image_pic;
        private ImageView image_xiazai;
    }

    public void setId(int down) {
        this.down = down;
    }
}
