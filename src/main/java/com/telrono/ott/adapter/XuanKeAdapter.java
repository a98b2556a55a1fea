/*
 * Binds ParentCustomizedSearchBean items to music_item cells that show a picture and a title. A
 * cell is inflated only when there is none to recycle. Its views are cached in a Hodler tag, and
 * the download icon is hidden once at that point. On every call the title is set and the picture
 * URL is passed to DisplayImageLoader. The list reference passed in is kept, so count and items
 * follow it.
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
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.util.SelectorRelativeLayoutView;
import com.telrono.ott.tgly.view.MyView;

import java.util.List;

/**
 * 选课界面的视频格子：图片和标题
 */
public class XuanKeAdapter extends BaseAdapter {

    private Context context;
    private List<ParentCustomizedSearchBean> list;

    /**
     * list must not be null, because getCount and getView read it without a check.
     */
    public XuanKeAdapter(List<ParentCustomizedSearchBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.music_item, null);
            hodler = new Hodler();
            hodler.text_title = (MyGridViewTextView) convertView.findViewById(R.id.text_title);
            hodler.rl_pagingitem = (SelectorRelativeLayoutView) convertView.findViewById(R.id.paging_item);
            hodler.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            // image_xiazai is not kept in Hodler. It is hidden once here and passed to
            // MyView.getMyGridViewTextView, and a recycled cell keeps it GONE because nothing
            // shows it again.
            ImageView image_xiazai = (ImageView) convertView.findViewById(R.id.image_xiazai);
            image_xiazai.setVisibility(View.GONE);
            MyView.getMyGridViewTextView(hodler.rl_pagingitem, hodler.text_title, hodler.image_pic, image_xiazai);
            // The selector background is set only at inflation. Recycled cells keep it.
            hodler.rl_pagingitem.setBackgroundDrawable(hodler.rl_pagingitem.setSelectorRelativeLayoutView(R.drawable.paging_item_yes, R.drawable.paging_item_no));
            convertView.setTag(hodler);
        } else {
            // The cast is valid only for views this adapter inflated and tagged above.
            hodler = (Hodler) convertView.getTag();
        }
        ParentCustomizedSearchBean bean = list.get(position);
        // Both title and picture are rebound on each call so that a recycled cell drops the
        // previous item's data.
        hodler.text_title.setText(bean.getTitle());
        DisplayImageLoader.displayImage(bean.getPic(), hodler.image_pic);
        return convertView;
    }

    /**
     * Caches the title, the cell layout and the picture, which are the only views touched on each
     * bind.
     */
    class Hodler {
        private MyGridViewTextView text_title;
        private SelectorRelativeLayoutView rl_pagingitem;
        private ImageView image_pic;
    }
}
