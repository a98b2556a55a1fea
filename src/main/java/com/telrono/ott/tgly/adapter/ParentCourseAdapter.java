/*
 * Binds ParentCustomizedSearchBean items to sort_module_item cells for a TvBaseAdapter. It
 * inflates a cell only when none is recycled and keeps its picture and title views in a Hodler
 * tag. It hides the cell's tag image once, then on each call sets the title and hands the picture
 * URI to the SimpleDraweeView.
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
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.List;

/**
 *  家长选课：一个栏目里的视频
 */
public class ParentCourseAdapter extends TvBaseAdapter {
	private Context context;
	private List<ParentCustomizedSearchBean> list;

	/**
	 * The list reference is stored as given and must not be null, because every override reads it
	 * unchecked.
	 */
	public ParentCourseAdapter(List<ParentCustomizedSearchBean> list, Context context) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Hodler hodler;
		if (contentView == null) {
			hodler = new Hodler();
			contentView = LayoutInflater.from(context).inflate(R.layout.sort_module_item, null);
			hodler.sort_module_item_img = (SimpleDraweeView) contentView.findViewById(R.id.sort_module_item_img);
			hodler.sort_module_item_title = (RoundTextView) contentView.findViewById(R.id.sort_module_item_title);
			((ImageView) contentView.findViewById(R.id.tag)).setVisibility(View.GONE);
			contentView.setTag(hodler);
		} else {
			hodler = (Hodler) contentView.getTag();
		}
		// Title and picture are set again on each call because a recycled cell still holds its
		// previous item.
		hodler.sort_module_item_title.setText(list.get(position).getTitle());
		// getPic must not return null, because Uri.parse rejects null with a NullPointerException.
		hodler.sort_module_item_img.setImageURI(Uri.parse(list.get(position).getPic()));
		return contentView;
	}

	class Hodler {
		SimpleDraweeView sort_module_item_img;
		RoundTextView sort_module_item_title;
	}
}
