/*
 * Builds numbered tiles for a list of ManyPlayBean items, each showing a picture, a title and its
 * 1-based place in the list drawn in a custom font. The many_play_item layout is inflated only for
 * new views, and its children are cached in a Hodler tag for reuse. Every bind reads the bean at
 * the given position twice, once for pic and once for title.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.ManyPlayBean;
import com.telrono.ott.tgly.utils.SingleRes;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class ManyPlayAdapter extends TvBaseAdapter {

  private ArrayList<ManyPlayBean> manyPlayBeans ;
  private Context context;

  public ManyPlayAdapter(ArrayList<ManyPlayBean> manyPlayBeans ,Context context) {
    this.context =context;
    this.manyPlayBeans = manyPlayBeans ;
  }

  @Override public int getCount() {
    return manyPlayBeans.size();
  }

  @Override public Object getItem(int position) {
    return manyPlayBeans.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    Hodler hodler;
    if (convertView == null) {
      hodler = new Hodler();
      convertView = LayoutInflater.from(context).inflate(R.layout.many_play_item, null);
      // The ids looked up here are sort_module_item_img and sort_module_item_title, so
      // many_play_item must contain views with those ids.
      hodler.many_play_item_img = (SimpleDraweeView) convertView.findViewById(R.id.sort_module_item_img);
      hodler.sort_module_item_title = (RoundTextView) convertView.findViewById(R.id.sort_module_item_title);
      hodler.manyplay_num = (RoundTextView) convertView.findViewById(R.id.manyplay_num);
      convertView.setTag(hodler);
    } else {
      hodler = (Hodler) convertView.getTag();
    }
    String pic=manyPlayBeans.get(position).getPic();
    String title=manyPlayBeans.get(position).getTitle();
    // The number is position + 1, so the first item shows "1". Concatenating with "" passes text,
    // because setText with an int would be read as a string resource id.
    hodler.manyplay_num.setText(""+(position+1));
    hodler.sort_module_item_title.setText(title);
    // The typeface is fetched through SingleRes on every bind with the view's context and the
    // asset path fonts/hkhb.ttf, and only the number uses it.
    hodler.manyplay_num.setTypeface(SingleRes.getSingleRes().getTypeface(convertView.getContext(), "fonts/hkhb.ttf"));
    hodler.many_play_item_img.setImageURI(Uri.parse(pic));
    return convertView;
  }

  class Hodler {
    SimpleDraweeView many_play_item_img;
    RoundTextView sort_module_item_title;
    RoundTextView manyplay_num;
  }
}
