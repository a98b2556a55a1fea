/*
 * Fills a category grid of module tiles from a list of SortModuleBean, showing each tile's title,
 * its image loaded from a parsed URI, and at most one corner tag. The tag is decided by a chain of
 * checks on flag, cost and days, where each later match overwrites the image an earlier one set.
 * Views are recycled through a holder stored as the view's tag.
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
import com.telrono.ott.tgly.bean.SortModuleBean;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

/**
 *  模块分类
 */
public class SortModuleAdapter extends TvBaseAdapter{
	private Context context;
	private ArrayList<SortModuleBean> sortModuleBeans;

	public SortModuleAdapter(ArrayList<SortModuleBean> sortModuleBeans, Context context) {
		this.context = context;
		this.sortModuleBeans = sortModuleBeans;
	}

	@Override
	public int getCount() {

		return sortModuleBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return sortModuleBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Hodler hodler;
		if (contentView == null) {
			hodler = new Hodler();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.sort_module_item, null);
			hodler.sort_module_item_img = (SimpleDraweeView) contentView.findViewById(R.id.sort_module_item_img);
			hodler.sort_module_item_title = (RoundTextView) contentView.findViewById(R.id.sort_module_item_title);
			hodler.tag= (ImageView) contentView.findViewById(R.id.tag);
			contentView.setTag(hodler);
		} else {
			hodler = (Hodler) contentView.getTag();
		}

		String pic = sortModuleBeans.get(position).getPic();
		String flag = sortModuleBeans.get(position).getFlag();
		int days = sortModuleBeans.get(position).getDays();
		hodler.sort_module_item_title.setText(sortModuleBeans.get(position).getTitle());
		hodler.sort_module_item_img.setImageURI(Uri.parse(pic));
		// cost arrives as a string and is parsed here, so a value that is not a whole number
		// throws NumberFormatException while the grid draws.
		int cost = Integer.parseInt(sortModuleBeans.get(position).getCost());

		// The tag is hidden first because a recycled view may still show the previous item's tag.
		hodler.tag.setVisibility(View.INVISIBLE);
		if (sortModuleBeans.get(position).getFlag().equals("1")) {
			hodler.tag.setVisibility(View.VISIBLE);
			hodler.tag.setBackgroundResource(R.drawable.drama);

		}else if (sortModuleBeans.get(position).getFlag().equals("2")) {
			hodler.tag.setVisibility(View.VISIBLE);
			hodler.tag.setBackgroundResource(R.drawable.xiazai_weianzhuang);
		}
		// These checks run after the flag checks and replace their image. For example, flag "1"
		// with cost 5 and days 0 ends as vip, while a negative cost ends as xianshimianfei.
		if (cost > 0 && days == 0) {
			hodler.tag.setVisibility(View.VISIBLE);
			hodler.tag.setBackgroundResource(R.drawable.vip);
		}else if (cost < 0 ) {
			hodler.tag.setVisibility(View.VISIBLE);
			hodler.tag.setBackgroundResource(R.drawable.xianshimianfei);
		}
		// A positive days value wins over every earlier case. For example, flag "2" with cost 5
		// and days 3 shows ispay.
		if (days > 0) {
			hodler.tag.setVisibility(View.VISIBLE);
			hodler.tag.setBackgroundResource(R.drawable.ispay);
		}

		return contentView;
	}

	class Hodler {
		RoundTextView sort_module_item_title;
		SimpleDraweeView sort_module_item_img;
		ImageView tag;
	}
}
