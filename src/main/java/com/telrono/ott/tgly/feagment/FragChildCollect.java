/*
 * Shows the user's counts of eight sweets and twenty ingredients in a grid, and turns a grid tap
 * into a trade of ingredients for a sweet. onCreateView starts MyThread once. That thread fetches
 * and parses the counts off the main path, stores them in the two shared lists, and posts a
 * message that the handler turns into a CollectGridAdapter. A tap arrives through myClick, which
 * opens a spinning dialog and starts HcThread. Its server reply comes back through the same
 * handler, and on success setData applies the trade to the lists and shows the sweet that was
 * made. The lists and adapter must be loaded before any trade reply is handled, because setData
 * reads them.
 */
package com.telrono.ott.tgly.feagment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrono.ott.adapter.CollectGridAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ChildActivity;
import com.telrono.ott.tgly.bean.BaseFoodBean;
import com.telrono.ott.tgly.bean.SweetBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.interfaces.IMyClick;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

/**
 *	收藏界面的Fragment类
 */
public class FragChildCollect extends Fragment implements IMyClick {

	/**
	 * Inflated once and kept across view recreation, so the fetch runs only for the first view.
	 */
	private View root_view;
	private GridView gridview;
	/**
	 * The hosting activity, set in onCreateView before any thread starts.
	 */
	private Context acContext;
	/**
	 * Eight counts in the order of the SweetBean getters read in MyThread; index i belongs to
	 * HcThread flag i + 1.
	 */
	private ArrayList<Integer> sweet_number;// 甜点
	/**
	 * Twenty counts in the order of the BaseFoodBean getters read in MyThread; setData decrements
	 * them by index 0..19.
	 */
	private ArrayList<Integer> stuff_number;//原料
	/**
	 * Views of the most recent dialog, replaced on each isHeCheng call that has an activity.
	 */
	private ImageView im_hc_sweet;
	private Button hc_bt_know;
	/**
	 * Dialog opened by the latest myClick; the handler closes it on a failed reply, or the button
	 * closes it after a success.
	 */
	private Dialog dg;
	private CollectGridAdapter adapter;
	private ILoadingBar bar;
	/**
	 * Only the latest trade thread is kept, so onDestroyView interrupts just that one.
	 */
	private Thread hCThread;
	private Thread myThread;

	/**
	 * Built without a Looper argument, so messages run on the thread that creates the fragment;
	 * that is what lets these cases touch views and the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 2 means the counts loaded, 3 means the request or parsing failed, and 5 means a
			// synthesis reply with the flag in arg1 and the server's answer in arg2 (1 made).
			if (msg.what == 2) {
				if (sweet_number != null
						& !sweet_number.isEmpty() && stuff_number != null
						&& !stuff_number.isEmpty()) {
					// setData later edits these same lists in place and calls notifyDataSetChanged
					// on this adapter.
					adapter = new CollectGridAdapter(acContext,
							sweet_number, stuff_number);
					gridview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					if (acContext != null) {
						Toast.makeText(acContext, "网络繁忙，请稍后再试~",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Called with true after every finished fetch, usable or not; onCreateView called
				// it with false before starting the fetch.
				if (bar != null) {
					bar.progressbar(true);
				}
			} else if (msg.what == 3) {
				// The host activity is finished, so a failed first load leaves this screen
				// entirely.
				Toast.makeText(acContext, "网络异常",
						Toast.LENGTH_SHORT).show();
				((Activity) acContext).finish();
			} else if (msg.what == 5) {// 合成
				int flag = msg.arg1;
				// setData runs only for arg2 == 1; any other reply value takes the dismiss branch
				// and changes no counts.
				if (msg.arg2 == 1) {
					setData(flag);
				} else {
					// The server made nothing, so the counts stay and the dialog closes.
					if (dg != null) {
						dg.dismiss();
					}
				}
			}
		}
	};

	/**
	 * Runs on the handler's thread after a reply that made the sweet and mirrors the exchange locally. Case
	 * numbers equal HcThread flags 1..8, and sweet_number index flag - 1 is the sweet made. For
	 * example, flag 2 raises sweet_number[1] (yy) by one.
	 */
	private void setData(int flag) {//合成的界面显示
		// Worked example: flag 1 adds one to sweet_number[0] and removes one each from
		// stuff_number[0..3]. Every case takes four or five ingredients. A flag outside 1..8
		// changes no counts but still runs the animation below.
		switch (flag) {
		case 1:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(0, stuff_number.get(0) - 1);
			stuff_number.set(1, stuff_number.get(1) - 1);
			stuff_number.set(2, stuff_number.get(2) - 1);
			stuff_number.set(3, stuff_number.get(3) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.qkl);
			break;
		case 2:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(5, stuff_number.get(5) - 1);
			stuff_number.set(2, stuff_number.get(2) - 1);
			stuff_number.set(3, stuff_number.get(3) - 1);
			stuff_number.set(6, stuff_number.get(6) - 1);
			stuff_number.set(10, stuff_number.get(10) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.cmdg);
			break;
		case 3:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(3, stuff_number.get(3) - 1);
			stuff_number.set(8, stuff_number.get(8) - 1);
			stuff_number.set(9, stuff_number.get(9) - 1);
			stuff_number.set(4, stuff_number.get(4) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.bql);
			break;
		case 4:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(12, stuff_number.get(12) - 1);
			stuff_number.set(2, stuff_number.get(2) - 1);
			stuff_number.set(13, stuff_number.get(13) - 1);
			stuff_number.set(6, stuff_number.get(6) - 1);
			stuff_number.set(7, stuff_number.get(7) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.cht);
			break;
		case 5:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(3, stuff_number.get(3) - 1);
			stuff_number.set(14, stuff_number.get(14) - 1);
			stuff_number.set(15, stuff_number.get(15) - 1);
			stuff_number.set(8, stuff_number.get(8) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.mcnx);
			break;
		case 6:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(4, stuff_number.get(4) - 1);
			stuff_number.set(2, stuff_number.get(2) - 1);
			stuff_number.set(5, stuff_number.get(5) - 1);
			stuff_number.set(6, stuff_number.get(6) - 1);
			stuff_number.set(7, stuff_number.get(7) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.qq);
			break;
		case 7:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(5, stuff_number.get(5) - 1);
			stuff_number.set(11, stuff_number.get(11) - 1);
			stuff_number.set(3, stuff_number.get(3) - 1);
			stuff_number.set(2, stuff_number.get(2) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.bd);
			break;
		case 8:
			sweet_number.set(flag - 1, sweet_number.get(flag - 1) + 1);
			stuff_number.set(17, stuff_number.get(17) - 1);
			stuff_number.set(18, stuff_number.get(18) - 1);
			stuff_number.set(19, stuff_number.get(19) - 1);
			stuff_number.set(16, stuff_number.get(16) - 1);
			im_hc_sweet.setBackgroundResource(R.drawable.ddj);
			break;
		}
		// Grows the sweet image from zero to full size over 3000 ms about its top-left corner, the
		// default pivot; setFillAfter holds the final size.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
		scaleAnimation.setDuration(3000);
		scaleAnimation.setFillAfter(true);
		im_hc_sweet.setAnimation(scaleAnimation);
		// The button stays hidden while the trade is pending and appears only after a success,
		// giving the user a way to close the dialog.
		hc_bt_know.setVisibility(View.VISIBLE);
		hc_bt_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		// Redraws the grid from the lists just changed; relies on the adapter built in the what ==
		// 2 case.
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and the fetch are set up only on the first call; later calls reuse root_view.
		if (root_view == null) {
			acContext = getActivity();
			// The cast requires the host to be a ChildActivity, which also serves as the
			// ILoadingBar.
			ChildActivity act = (ChildActivity)acContext;
			bar = act;
			bar.progressbar(false);
			root_view = inflater.inflate(R.layout.frag_child_collect, null);
			gridview = (GridView) root_view.findViewById(R.id.gridView1);
			// 解决点击GridView，背景变成灰色的问题
			gridview.setSelector(new ColorDrawable(0));
			myThread = new MyThread();
			myThread.start();
		}
		// A cached view may still sit in the previous container. A View can have only one parent
		// and adding it again would throw, so it is detached first.
		ViewGroup parent = (ViewGroup) root_view.getParent();
		if (parent != null) {
			parent.removeView(root_view);
		}
		return root_view;
	}
	
	

	@Override
	public void myClick(int pos) {
		// The dialog opens before the request starts so the spinner shows while the request runs.
		dg = isHeCheng();
		// Grid positions start at 0 and flags at 1: position 0 gives flag 1, which sends "wx" and
		// raises sweet_number[0].
		hCThread = new HcThread(pos+1);
		hCThread.start();
	}

	/**
	 * Returns null when the fragment has no activity; the dialog view fields then keep those of an
	 * earlier dialog.
	 */
	private Dialog isHeCheng() {//仅仅是界面调用
		Context aContext = getActivity();
		Dialog dilog = null;
		if (aContext != null) {
			dilog = new Dialog(aContext, R.style.hcDialog);
			dilog.setContentView(R.layout.hecheng_dialog);
			ImageView im_hecheng = (ImageView) dilog
					.findViewById(R.id.im_hecheng);
			im_hc_sweet = (ImageView) dilog.findViewById(R.id.im_hecheng_cailiao);
			dilog.show();
			hc_bt_know = (Button) dilog.findViewById(R.id.bt_know);
			hc_bt_know.setVisibility(View.INVISIBLE);
			// One full turn about the image centre every 6000 ms, repeated forever; the linear
			// interpolator keeps the speed constant until the dialog closes.
			RotateAnimation ra = new RotateAnimation(0f, 359f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			LinearInterpolator lin = new LinearInterpolator();
			ra.setDuration(6000);
			ra.setRepeatCount(Animation.INFINITE);
			ra.setFillAfter(true);
			ra.setFillEnabled(true);
			ra.setInterpolator(lin);
			im_hecheng.setAnimation(ra);

		}
		return dilog;
	}

	// 数据请求
	class MyThread extends Thread {
		@Override
		public void run() {
			// A blocking network call, so it runs on this thread instead of the handler's; a null
			// result is treated as a failed request.
			String json = MyHttpClient.loadString(ChangLiang
					.getUserSweetInfo(ChangLiang.uid));
			if (json == null) {
				if (acContext != null) {
					Message message = Message.obtain(handler, 3);
					message.sendToTarget();
				}
			} else {
				// Element 0 is cast to SweetBean and element 1 to BaseFoodBean, so a non-empty
				// result must hold both in that order.
				List<Object> sweet = MyJson.getSweet(json);
				if (sweet != null && !sweet.isEmpty()) {
					SweetBean sweetBean = (SweetBean) sweet.get(0);
					BaseFoodBean baseFoodBean = (BaseFoodBean) sweet.get(1);
					// 甜点
					sweet_number = new ArrayList<Integer>();
					sweet_number.add(sweetBean.getWx());
					sweet_number.add(sweetBean.getYy());
					sweet_number.add(sweetBean.getKj());
					sweet_number.add(sweetBean.getMx());
					sweet_number.add(sweetBean.getBk());
					sweet_number.add(sweetBean.getSl());
					sweet_number.add(sweetBean.getSh());
					sweet_number.add(sweetBean.getYd());
					// 材料

					stuff_number = new ArrayList<Integer>();
					stuff_number.add(baseFoodBean.getKkf());
					stuff_number.add(baseFoodBean.getGr());
					stuff_number.add(baseFoodBean.getSt());
					stuff_number.add(baseFoodBean.getNn());
					stuff_number.add(baseFoodBean.getNy());
					stuff_number.add(baseFoodBean.getJd());
					stuff_number.add(baseFoodBean.getMf());
					stuff_number.add(baseFoodBean.getGj());
					stuff_number.add(baseFoodBean.getSg());
					stuff_number.add(baseFoodBean.getPtg());
					stuff_number.add(baseFoodBean.getCm());
					stuff_number.add(baseFoodBean.getXcj());
					stuff_number.add(baseFoodBean.getHy());
					stuff_number.add(baseFoodBean.getYm());
					stuff_number.add(baseFoodBean.getMcf());
					stuff_number.add(baseFoodBean.getIce());
					stuff_number.add(baseFoodBean.getXwj());
					stuff_number.add(baseFoodBean.getTwj());
					stuff_number.add(baseFoodBean.getYyj());
					stuff_number.add(baseFoodBean.getRhj());
					// 请求成功
					Message message = Message.obtain(handler, 2);
					message.sendToTarget();
				} else { // 解析错误
					if (acContext != null) {
						Message message = Message.obtain(handler, 3);
						message.sendToTarget();
					}
				}
			}
			super.run();
		}
	}
	
	//合成线程
	class HcThread extends Thread{
		
		/**
		 * A value from 1 to 8 picks the code sent to getExchangeSweet and comes back as arg1.
		 */
		private int flag;
		private Message message;

		public HcThread(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			// Each flag sends the code whose sweet_number index is flag - 1; for example, flag 3
			// sends "kj", which matches getKj at index 2. A flag outside 1..8 sends no message, so
			// the dialog stays open with its button hidden.
			switch (flag) {
			case 1:
				String load01 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "wx"));
				int result = MyJson.getFlag(load01);
				// Message.obtain(handler) sets the target, so sendMessage delivers to the what ==
				// 5 case of handleMessage.
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = result;
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 2:
				String load02 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "yy"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load02);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 3:
				String load04 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "kj"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load04);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 4:
				String load03 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "mx"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load03);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 5:
				String load08 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "bk"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load08);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 6:
				String load05 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "sl"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load05);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 7:
				String load07 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "sh"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load07);
				message.what = 5;
				handler.sendMessage(message);
				break;
			case 8:
				String load06 = MyHttpClient.loadString(ChangLiang
						.getExchangeSweet(ChangLiang.uid, "yd"));
				message = Message.obtain(handler);
				message.arg1 = flag;
				message.arg2 = MyJson.getFlag(load06);
				message.what = 5;
				handler.sendMessage(message);
				break;
			}
			super.run();
		}
	}

	// 清除消息并中断线程
	@Override
	public void onDestroyView() {
		// A null token removes every pending message and callback, so no queued reply reaches
		// handleMessage after the views are gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if(hCThread != null){
			hCThread.interrupt();
		}
		if(myThread != null){
			myThread.interrupt();
		}
		super.onDestroyView();
	}



}
