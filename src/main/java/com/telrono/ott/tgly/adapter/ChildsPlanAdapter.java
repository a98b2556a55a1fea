/*
 * Builds the item views for a list of NewHotBean entries, each with a picture loaded from its pic
 * URI, its title, and a corner badge chosen from the entry's cost, days and type. getView inflates
 * childs_plan_frag_item only when no recycled view is offered, and caches its three child views in
 * a Hodler stored as the view's tag. It then rebinds every field on each call. The list given to
 * the constructor is kept by reference, and getCount and getItem read it on each call.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class ChildsPlanAdapter extends TvBaseAdapter {

  private ArrayList<NewHotBean> list;
  private Context context;
  /**
   * Holds only the bean of the most recent getView call; each bind overwrites it.
   */
  private NewHotBean mBean;

  public ChildsPlanAdapter(Context context, ArrayList<NewHotBean> list) {
    this.list = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so ids move when the list order changes.
    return position;
  }

  @Override
  public View getView(int position, View contentView, ViewGroup parent) {
    Hodler hodler;

    if (contentView == null) {
      hodler = new Hodler();
      contentView = LayoutInflater.from(context).inflate(R.layout.childs_plan_frag_item, null);
      hodler.childs_plan_frag_item_iv =
          (SimpleDraweeView) contentView.findViewById(R.id.childs_plan_frag_item_iv);
      hodler.childs_plan_frag_item_tv =
          (RoundTextView) contentView.findViewById(R.id.childs_plan_frag_item_tv);
      hodler.childs_type_frag_item_iv =
          (ImageView) contentView.findViewById(R.id.childs_type_frag_item_iv);
      contentView.setTag(hodler);
    } else {
      hodler = (Hodler) contentView.getTag();
    }
    mBean = list.get(position);
    String pic = mBean.getPic();
    String title = mBean.getTitle();
    hodler.childs_plan_frag_item_iv.setImageURI(Uri.parse(pic));
    hodler.childs_plan_frag_item_tv.setText(title);
    // Badge choice: cost > 0 with days > 0 gives ispay, cost > 0 with days <= 0 gives vip, cost <
    // 0 gives free, and cost 0 gives series for type 1 and no badge otherwise. For example, cost 5
    // and days 0 shows vip.
    if (mBean.getCost() > 0) {
      if (mBean.getDays() > 0) {
        hodler.childs_type_frag_item_iv.setVisibility(View.VISIBLE);
        hodler.childs_type_frag_item_iv.setBackgroundResource(R.mipmap.ispay);

      } else {
        hodler.childs_type_frag_item_iv.setVisibility(View.VISIBLE);
        hodler.childs_type_frag_item_iv.setBackgroundResource(R.mipmap.vip);
      }
    } else if (mBean.getCost() < 0) {
      hodler.childs_type_frag_item_iv.setVisibility(View.VISIBLE);
      hodler.childs_type_frag_item_iv.setBackgroundResource(R.mipmap.free);

    } else {
      if (mBean.getType() == 1) {
        hodler.childs_type_frag_item_iv.setVisibility(View.VISIBLE);
        hodler.childs_type_frag_item_iv.setBackgroundResource(R.mipmap.series);
      } else {
        // Each branch sets the badge's visibility, so a recycled view never keeps the badge of its
        // previous item; INVISIBLE keeps the badge's layout space.
        hodler.childs_type_frag_item_iv.setVisibility(View.INVISIBLE);
      }
    }
    return contentView;
  }

  class Hodler {
    SimpleDraweeView childs_plan_frag_item_iv;
    RoundTextView childs_plan_frag_item_tv;
    ImageView childs_type_frag_item_iv;
  }
}
