/*
 * Binds ExchangeHistoryBean records to shop_exchangehistory_item rows showing the item picture,
 * name, price, exchange date, shipping state and order number. Views are inflated only for new
 * rows and cached in a Hodler tag. Each bind converts the bean's ctime from a seconds string to a
 * yyyy-MM-dd date with the adapter's single SimpleDateFormat. The bean is read again from the list
 * for each field rather than held in a local.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.ExchangeHistoryBean;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShopHistoryAdapter extends TvBaseAdapter {

  private ArrayList<ExchangeHistoryBean> ExchangeHistoryBean ;
  private Context context;
  //设置时间格式
  private SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");


  /**
   * The list is kept by reference, and getCount, getItem and getView read it on each call.
   */
  public ShopHistoryAdapter(ArrayList<ExchangeHistoryBean> ExchangeHistoryBean ,Context context) {
    this.context =context;
    this.ExchangeHistoryBean = ExchangeHistoryBean ;
  }

  @Override public int getCount() {
    return ExchangeHistoryBean.size();
  }

  @Override public Object getItem(int position) {
    return ExchangeHistoryBean.get(position);
  }

  @Override public long getItemId(int position) {
    // The id is the position, so ids move when the list order changes.
    return position;
  }

  @Override public View getView(int position, View contentView, ViewGroup parent) {

    Hodler hodler;
    if (contentView == null) {
      hodler = new Hodler();
      contentView = LayoutInflater.from(context).inflate(R.layout.shop_exchangehistory_item, null);
      hodler.history_pic = (SimpleDraweeView) contentView.findViewById(R.id.history_pic);
      hodler.history_name = (TextView) contentView.findViewById(R.id.history_name);
      hodler.history_price = (TextView) contentView.findViewById(R.id.history_price);
      hodler.history_time = (TextView) contentView.findViewById(R.id.history_time);
      hodler.history_post = (TextView) contentView.findViewById(R.id.history_post);
      hodler.history_order = (TextView) contentView.findViewById(R.id.history_order);
      contentView.setTag(hodler);
    } else {
      hodler = (Hodler) contentView.getTag();
    }
    String pic=ExchangeHistoryBean.get(position).getPic();
    // ctime must hold a whole number of seconds as text, or parseLong throws
    // NumberFormatException.
    String t =ExchangeHistoryBean.get(position).getCtime();
    Long time=Long.parseLong(t);
    // Multiplying by 1000 turns seconds into the milliseconds Date expects, so a ctime of "86400"
    // becomes 86,400,000 ms, one day after the epoch, before formatting.
    String sd = df.format(new Date(time*1000));

    hodler.history_price.setText(ExchangeHistoryBean.get(position).getPrice());
    hodler.history_name.setText(ExchangeHistoryBean.get(position).getVname());
    hodler.history_pic.setImageURI(Uri.parse(pic));
    // status must be non-null because equals is called on it. Only status "1" writes the shipped
    // label and order number. Any other status shows 待发货 and no order number.
    if (ExchangeHistoryBean.get(position).getStatus().equals("1")){
      hodler.history_post.setText("已发货");
      hodler.history_order.setText(ExchangeHistoryBean.get(position).getOrder());
    } else {
      hodler.history_post.setText("待发货");
      // The order number is cleared rather than left alone, so a recycled row that showed a
      // shipped item does not keep its old order number.
      hodler.history_order.setText("");
    }
    // The date is shown followed by three spaces.
    hodler.history_time.setText(sd+"   ");
    return contentView;
  }

  class Hodler {
    SimpleDraweeView history_pic;
    TextView history_name,history_price,history_post,history_order,history_time;

  }
}
