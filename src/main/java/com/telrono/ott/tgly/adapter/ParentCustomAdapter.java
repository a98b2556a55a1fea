/*
 * Shows the slots of a parent's customized plan, one per ParentCustomizedBean. A bean whose vid is
 * not "-1" is a filled slot showing its picture, name, category label and delete and replace
 * buttons. A bean with vid "-1" is an empty slot showing only the add button and its hint text.
 * Views are inflated once per recycled row and cached in a Hodler tag, and every bind sets the
 * visibility of all seven child views, so a row can move between the filled and empty states when
 * reused.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class ParentCustomAdapter extends TvBaseAdapter {

  private ArrayList<ParentCustomizedBean> customizedBeans ;
  private Context context;

  public ParentCustomAdapter(ArrayList<ParentCustomizedBean> customizedBeans ,Context context) {
    this.context =context;
    this.customizedBeans = customizedBeans ;
  }

  @Override public int getCount() {
    return customizedBeans.size();
  }

  @Override public Object getItem(int position) {
    return customizedBeans.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View contentView, final ViewGroup parent) {
    Hodler hodler;
    if (contentView == null) {
      hodler = new Hodler();
      contentView = LayoutInflater.from(context).inflate(R.layout.parent_customized_item, null);
      hodler.custom_item_img = (SimpleDraweeView) contentView.findViewById(R.id.custom_item_img);
      hodler.custom_bt_delete = (Button) contentView.findViewById(R.id.custom_bt_delete);
      hodler.custom_bt_replace = (Button) contentView.findViewById(R.id.custom_bt_replace);
      hodler.custom_bt_add = (Button) contentView.findViewById(R.id.custom_bt_add);
      hodler.parent_plan_add_tv = (TextView) contentView.findViewById(R.id.parent_plan_add_tv);
      hodler.custom_tv_item_type = (RoundTextView) contentView.findViewById(R.id.custom_tv_item_type);
      hodler.custom_tv_item_title = (RoundTextView) contentView.findViewById(R.id.custom_tv_item_title);
      contentView.setTag(hodler);
    } else {
      hodler = (Hodler) contentView.getTag();
    }

    // Items are read live from the constructor's list, so the caller can mark a slot empty by
    // setting its vid to "-1".
    ParentCustomizedBean bean =customizedBeans.get(position);

    // Calling equals on the literal means a null vid does not throw and counts as a filled slot.
    if (!"-1".equals(bean.getVid())){
      String pic = bean.getPic();
      hodler.custom_item_img.setVisibility(View.VISIBLE);
      hodler.custom_item_img.setImageURI(Uri.parse(pic));

      String vname = bean.getVname();
      hodler.custom_tv_item_title.setVisibility(View.VISIBLE);
      hodler.custom_tv_item_title.setText(vname);
      hodler.custom_tv_item_type.setVisibility(View.VISIBLE);
      // getType needs cid to parse as an integer, or this bind throws NumberFormatException.
      hodler.custom_tv_item_type.setText(getType(bean.getCid()));

      hodler.custom_bt_delete.setVisibility(View.VISIBLE);
      hodler.custom_bt_replace.setVisibility(View.VISIBLE);
      // Hiding with INVISIBLE keeps the add button's layout space, so filled and empty slots keep
      // the same size.
      hodler.custom_bt_add.setVisibility(View.INVISIBLE);
      hodler.parent_plan_add_tv.setVisibility(View.INVISIBLE);
    }else {
      hodler.custom_item_img.setVisibility(View.INVISIBLE);
      hodler.custom_tv_item_title.setVisibility(View.INVISIBLE);
      hodler.custom_tv_item_type.setVisibility(View.INVISIBLE);
      hodler.custom_bt_delete.setVisibility(View.INVISIBLE);
      hodler.custom_bt_replace.setVisibility(View.INVISIBLE);
      hodler.custom_bt_add.setVisibility(View.VISIBLE);
      hodler.parent_plan_add_tv.setVisibility(View.VISIBLE);
      // The add button's background is set again on each empty bind to the custom_item_add_im_no
      // image.
      hodler.custom_bt_add.setBackgroundResource(R.mipmap.custom_item_add_im_no);
    }
    return contentView;
  }

  /**
   * Maps a category id to its label: 1 to 8 each pick a label, and any other integer keeps the
   * starting value, the same label as 8. For example, cid "9" returns the same text as "8". A null
   * or non-numeric cid throws.
   */
  private String getType(String cid){
    String s="音乐";
    switch (Integer.parseInt(cid)) {
      case 1:
        s="文学";
        break;
      case 2:
        s="数理";
        break;
      case 3:
        s="社会";
        break;
      case 4:
        s="运动";
        break;
      case 5:
        s="百科";
        break;
      case 6:
        s="美学";
        break;
      case 7:
        s="空间";
        break;
      case 8:
        s="音乐";
        break;
    }
    return s ;
  }

  class Hodler {
    SimpleDraweeView custom_item_img;
    RoundTextView custom_tv_item_title,custom_tv_item_type;
    Button custom_bt_delete,custom_bt_replace,custom_bt_add;
    TextView parent_plan_add_tv ;
  }
}
