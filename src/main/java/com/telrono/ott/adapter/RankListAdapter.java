/*
 * Shows one page of a ranking list as rows inflated from R.layout.paiming_list, each with a name,
 * the getSt text, an avatar chosen by getSex and a rank number. The rank number is computed from
 * the row position and the page number fixed at construction, with seven entries per page. Only
 * page 1 shows the trophy images, on its second to fourth rows.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.RankListBean;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private Context context;
    private List<RankListBean> list;
    private int page;

    public RankListAdapter(List<RankListBean> list, Context context, int page) {
        super();
        this.list = list;
        this.context = context;
        this.page = page;
    }

    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return (list == null ? 0 : list.size());
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Hodler hodler;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paiming_list, null);
            hodler = new Hodler();
            hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            hodler.tv_paiming = (TextView) convertView.findViewById(R.id.tv_paiming1);
            hodler.tv_zs = (TextView) convertView.findViewById(R.id.tv_zs1);
            hodler.im_touxiang = (ImageView) convertView.findViewById(R.id.im_touxiang1);
            hodler.im_jiangbei = (ImageView) convertView.findViewById(R.id.im_jiangbei);
            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }
        RankListBean bean = list.get(position);
        hodler.tv_name.setText(bean.getName());
        hodler.tv_zs.setText(bean.getSt());
        // getSex must not be null. Values other than "1" and "0" leave the avatar background
        // untouched, so a recycled row keeps its previous one.
        if (bean.getSex().equals("1")) {
            hodler.im_touxiang.setBackgroundResource(R.drawable.xinxi_nan_touxiang);
        } else if (bean.getSex().equals("0")) {
            hodler.im_touxiang.setBackgroundResource(R.drawable.xinxi_nv_touxiang);
        }

        // On page 1, row 0 shows the rank carried in its own bean and later rows are numbered by
        // position, so row 3 shows "3". On later pages the number is (page - 1) * 7 + position +
        // 1, so page 2 row 0 shows "8".
        if (page == 1) {
            if (position == 0) {
                hodler.tv_paiming.setText(bean.getRank());
            } else {
                hodler.tv_paiming.setText("" + ((page - 1) * 7 + position));
            }


            // Rows 1 to 3 of page 1 get the three trophy images; other rows pass resource 0 so a
            // recycled row drops an earlier trophy.
            if (position == 1) {
                hodler.im_jiangbei.setBackgroundResource(R.drawable.jiangbei_jing);
            } else if (position == 2) {
                hodler.im_jiangbei.setBackgroundResource(R.drawable.jiangbei_yin);
            } else if (position == 3) {
                hodler.im_jiangbei.setBackgroundResource(R.drawable.jiangbei_tong);
            } else {
                hodler.im_jiangbei.setBackgroundResource(0);
            }
        } else {
            hodler.tv_paiming.setText("" + ((page - 1) * 7 + position + 1));
        }
        return convertView;
    }

    class Hodler {
        private TextView tv_name;
        private TextView tv_paiming;
        private TextView tv_zs;
        private ImageView im_touxiang;
        private ImageView im_jiangbei;
    }
}
