/*
 * Builds gift tiles for an exchange shop from ExchangeGiftsBean entries, each with a picture, a
 * name, a point price from getP1, and an exchange button whose background depends on Config.SCORE.
 * The layout is inflated once per recycled view, its children are cached in a Hodler tag, and the
 * button's own background is saved at that point. Each bind compares the current Config.SCORE with
 * the item's price, so rebinding after the score changes updates the button.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.ExchangeGiftsBean;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class ShopExchangeAdapter extends TvBaseAdapter {

  /**
   * Within this class, ExchangeGiftsBean in an expression names this list field and not the bean
   * class, because a variable name takes precedence over a type name.
   */
  private ArrayList<ExchangeGiftsBean> ExchangeGiftsBean ;
  private Context context;

  public ShopExchangeAdapter(ArrayList<ExchangeGiftsBean> ExchangeGiftsBean ,Context context) {
    this.context =context;
    this.ExchangeGiftsBean = ExchangeGiftsBean ;
  }

  @Override public int getCount() {
    return ExchangeGiftsBean.size();
  }

  @Override public Object getItem(int position) {
    return ExchangeGiftsBean.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    Hodler hodler;
    if (convertView == null) {
      hodler = new Hodler();
      convertView = LayoutInflater.from(context).inflate(R.layout.shop_exchangegifts_item, null);
      hodler.exchange_pic = (SimpleDraweeView) convertView.findViewById(R.id.exchange_pic);
      hodler.exchange_name = (RoundTextView) convertView.findViewById(R.id.exchange_name);
      hodler.exchange_point = (TextView) convertView.findViewById(R.id.exchange_point);
      hodler.duihuan = (TextView) convertView.findViewById(R.id.duihuan);
      // The button's first background is saved once per inflated view, so it can be restored when
      // a recycled row that showed duihaun_no is bound to an item the user can afford.
      hodler.duihuanBg = hodler.duihuan.getBackground();
      convertView.setTag(hodler);
    } else {
      hodler = (Hodler) convertView.getTag();
    }
    String pic=ExchangeGiftsBean.get(position).getPic();
    hodler.exchange_name.setText(ExchangeGiftsBean.get(position).getName());
    // Concatenating with "" turns the price into text before setText.
    hodler.exchange_point.setText(""+ExchangeGiftsBean.get(position).getP1());
    hodler.exchange_pic.setImageURI(Uri.parse(pic));
    // The button shows duihaun_no only when the score is below the price. With score 80 and price
    // 100 it shows duihaun_no, and with score 100 and price 100 it shows the saved background.
    if (Config.SCORE <ExchangeGiftsBean.get(position).getP1()){
      hodler.duihuan.setBackgroundResource(R.drawable.duihaun_no);
    } else {
      hodler.duihuan.setBackgroundDrawable(hodler.duihuanBg);
    }
    return convertView;
  }

  class Hodler {
    SimpleDraweeView exchange_pic;
    RoundTextView exchange_name;
    TextView exchange_point,duihuan;
    Drawable duihuanBg;
  }
}
