/*
 * Shows a list of videos, each with its name, a picture loaded from a URI, and an optional 1-based
 * sequence number. Views are recycled through a holder, and the number's typeface is set once,
 * when a view is first inflated.
 */
package com.telrono.ott.tgly.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.VideoBean;
import com.telrono.ott.tgly.utils.SingleRes;
import com.telrono.ott.tgly.view.RoundTextView;
import com.telrono.ott.tgly.view.TvBaseAdapter;

import java.util.ArrayList;

public class VideoAdapter extends TvBaseAdapter {
	/**
	 * Controls whether the number badge is shown. Changing it does not refresh the list by itself,
	 * so views already drawn keep their old state until they are redrawn.
	 */
	private boolean flag;
	private ArrayList<VideoBean> mList;
	private Context context;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public VideoAdapter(ArrayList<VideoBean> list, Context context) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Hodler hodler;

		if (contentView == null) {
			hodler = new Hodler();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.activity_video_view_dialog_item, null);
			hodler.video_dialog_item_im = (SimpleDraweeView) contentView.findViewById(R.id.video_dialog_item_im);
			hodler.video_menu_item_title = (RoundTextView) contentView.findViewById(R.id.video_menu_item_title);
			hodler.video_play_num = (RoundTextView) contentView.findViewById(R.id.video_play_num);
			// The font is applied only here, at inflation, and recycled views keep it.
			hodler.video_play_num.setTypeface(SingleRes.getSingleRes().getTypeface(context,"fonts/hkhb.ttf"));
			contentView.setTag(hodler);
		} else {
			hodler = (Hodler) contentView.getTag();
		}
		// 名字
		String name = mList.get(position).getName();
		// When name is null, the text is left unset, so a recycled view keeps the previous item's
		// title.
		if (name != null) {
			hodler.video_menu_item_title.setText(name);
		}
		// 图片
		String pic = mList.get(position).getPic();
		
		if (pic != null) {

			hodler.video_dialog_item_im.setImageURI(Uri.parse(pic));
		}
		// 序号
		if (flag) {
			hodler.video_play_num.setVisibility(View.VISIBLE);
			// The badge shows position+1, so the first row shows "1".
			hodler.video_play_num.setText(position+1+"");
		} else {
			hodler.video_play_num.setVisibility(View.INVISIBLE);
		}
		return contentView;
	}

	class Hodler {
		private RoundTextView video_menu_item_title;
		private SimpleDraweeView video_dialog_item_im;
		private RoundTextView video_play_num;
	}

}
