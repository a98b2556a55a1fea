/*
 * Builds a menu dialog that fills the screen width and the height below the visible frame's top.
 * Clicks from the TvRelativeLayoutAsGroup are routed to onChildClick. The today entry opens
 * PopTodayClassActivity with the course list, or shows a toast if there are none. The hot entry
 * opens NewHotActivity. The context must be a FirstPageActivity, because setParams casts it.
 */
package com.telrono.ott.tgly.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.FirstPageActivity;
import com.telrono.ott.tgly.activity.NewHotActivity;
import com.telrono.ott.tgly.activity.PopTodayClassActivity;
import com.telrono.ott.tgly.bean.kcBean;

import java.util.ArrayList;

public class MenuDialog implements TvRelativeLayoutAsGroup.OnChildClickListener {
	private Context context;
	private Dialog dialog;
	private TvRelativeLayoutAsGroup menu_tvrela;
	private ImageView menu_today, menu_hot;
	private ArrayList<kcBean> today;

	public MenuDialog(Context context, ArrayList<kcBean> kc_taday) {
		this.context = context;
		this.today = kc_taday;
		init();
	}

	/**
	 * Writes full-screen size into the dialog window's attributes. For example, a 1080-pixel-high
	 * screen whose visible frame starts at 40 gives a height of 1040.
	 */
	private void setParams(WindowManager.LayoutParams lay) {
		FirstPageActivity activity = (FirstPageActivity) context;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率

		Rect rect = new Rect();
		View view = activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		// 状态栏高度
		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	/**
	 * Runs from the constructor, so the dialog exists before show or dismiss is called.
	 */
	private void init() {
		dialog = new Dialog(context, R.style.menu_dialog_style);
		View layout = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_dialog,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(layout, params);
		// Sizing is applied only after the content view is set.
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);

		menu_tvrela = (TvRelativeLayoutAsGroup) dialog
				.findViewById(R.id.menu_tvrela);
		menu_tvrela.setOnChildClickListener(this);

		menu_today = (ImageView) dialog.findViewById(R.id.menu_today);
		menu_hot = (ImageView) dialog.findViewById(R.id.menu_hot);

	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onChildClick(View child) {
		switch (child.getId()) {
		case R.id.menu_today:

			// A null or empty list counts as "no courses".
			if (today == null || today.isEmpty()) {
				Toast.makeText(context,"没有定制的课程",Toast.LENGTH_SHORT).show();
				// The dialog is dismissed only in this branch; after launching the activity it
				// stays open.
				dialog.dismiss();
			}else {
				Intent intent = new Intent(context, PopTodayClassActivity.class);
				// The list goes into the intent through the Serializable putExtra overload.
				intent.putExtra("today", today);
				intent.putExtra("num", -1);
				context.startActivity(intent);
			}

			break;
		case R.id.menu_hot:
			Intent intent = new Intent(context, NewHotActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}

	}

}
