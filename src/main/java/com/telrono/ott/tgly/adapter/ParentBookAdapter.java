/*
 * Binds ParentBookChildBean entries to activity_parent_book_item rows, each showing a picture from
 * its pic URI, a title and a time text produced by Config.getStrTime. A new view is inflated only
 * when none is recycled, and its three children are cached in a Hodler stored as the tag. getItem
 * and getItemId return fixed values, so callers must index the list they passed in to reach a
 * bean.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.ParentBookChildBean;

import java.util.ArrayList;

public class ParentBookAdapter extends BaseAdapter {
    /**
     * Kept as a field rather than a local, yet each getView assigns it before use, so its value
     * only matters within one call.
     */
    private Hodler hodler;
    private Context context;
    private ArrayList<ParentBookChildBean> list;

    public ParentBookAdapter(Context context, ArrayList<ParentBookChildBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so code that reads a bean through getItem gets nothing.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_parent_book_item, null);

            hodler = new Hodler();
            hodler.parent_book_item_pic_iv = (SimpleDraweeView) convertView.findViewById(R.id.parent_book_item_pic_iv);
            hodler.parent_book_item_title_tv = (TextView) convertView.findViewById(R.id.parent_book_item_title_tv);
            hodler.parent_book_item_time_tv = (TextView) convertView.findViewById(R.id.parent_book_item_time_tv);
            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }

        ParentBookChildBean mBean = list.get(position);
        // The time text comes from Config.getStrTime applied to the bean's time value.
        hodler.parent_book_item_time_tv.setText(Config.getStrTime(mBean.getTime()));
        hodler.parent_book_item_title_tv.setText(mBean.getTitle());
        hodler.parent_book_item_pic_iv.setImageURI(Uri.parse(mBean.getPic()));

        return convertView;
    }

    class Hodler {
        private TextView parent_book_item_time_tv, parent_book_item_title_tv;
        private SimpleDraweeView parent_book_item_pic_iv;
    }
}
