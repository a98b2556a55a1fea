/*
 * Shows one page of a category grid: it loads the page's items either from data parked in
 * ClassifyActivity.musicBeans or by fetching ChangLiang.moKuaiUrl on a background MyThread, and
 * fills a GridView through setAdapter. Worker threads never touch views; they post to the shared
 * handler, which parses the page (what 2) or settles a purchase (what 0x110). A click routes by
 * the item's flag: 0 plays in VideoActivity or asks to buy first, 1 opens JuJiActivity, and 2
 * shows a download popup built by getPopu. The click must set the shared fields item, cost, isPay,
 * type and typeid before the dialogs and the handler read them. onDestroyView drops queued
 * messages and clears views and lists.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.MusicAdapter;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ClassifyActivity;
import com.telrono.ott.tgly.activity.JuJiActivity;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;
import com.telrono.ott.tgly.activity.VideoActivity;
import com.telrono.ott.tgly.bean.JuJiBean;
import com.telrono.ott.tgly.bean.MusicBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.AppInfo;
import com.telrono.ott.tgly.util.DownBar;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.util.MyViewpager;
import com.telrono.ott.tgly.view.MyView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*
 * 模块
 */

@SuppressLint("ValidFragment")
public class FragMoKuai extends Fragment {

	/**
	 * Parallel lists indexed by grid position, filled by setAdapter and handed to VideoActivity;
	 * items that are not flag 0 hold null, so every list index matches the adapter position.
	 * Example: items with flags 0, 2, 0 give music_title [t0, null, t2].
	 */
	public ArrayList<String> music_title = new ArrayList<String>();
	private ArrayList<String> music = new ArrayList<String>();
	private ArrayList<String> vid_list = new ArrayList<String>();
	private ArrayList<String> aid_list = new ArrayList<String>();
	private ArrayList<String> pic_list = new ArrayList<String>();
	private ArrayList<String> cost_list = new ArrayList<String>();
	private ArrayList<String> isPay_list = new ArrayList<String>();
	private ArrayList<String> apk_pic; // apk截图
	private Context aContext;
	private GridView gridView;
	private TextView tv_title, tv_info;
	private ImageView networkImageView;
	private View rootView; // 整个根view
	private MusicAdapter adapter;
	private ImageView tv_xiazai_tangguobi;
	private String isPay;
	private MusicBean item;
	private PopupWindow window;
	private ViewPager pager;
	private Button bt_xiazai;
	private DownBar myDialog;
	private TextView tv_xiazai_mianfei, tv_xiazai_ispay;
	private ImageView def_im;
	private ProgressDialog dialog;
	private LinearLayout layout;
	private Dialog dialog_chongzhi, dialog_guankan;
	private LayoutInflater inflater;
	private TextView tv_dialog_guankan_cost, juji_dialog_guankan_tv;
	private int cost; // 通过项的花费
	/**
	 * page is the 1-based page this fragment shows. A click sets type and typeid before
	 * jujiDialog_guankan; the dialog text reads type, and the handler reads typeid to choose what
	 * a successful purchase does (1 plays, 2 downloads).
	 */
	private int page = 1, type = 0, typeid = 0;
	private ILoadingBar bar;
	private Thread myThread;
	private ProgressDialog pd;
	public FragMoKuai(){}
	/**
	 * Starts with "0" from onCreateView and gains the vid of each item bought for playback.
	 */
	private List<String> listVid = new ArrayList<String>();
	/**
	 * Items of the current page; null until data arrives, which setUserVisibleHint uses to tell
	 * that loading is still pending.
	 */
	private List<MusicBean> music_list;
	/**
	 * Animation set of the cell selected last, kept so the next selection can add a shrink step to
	 * it.
	 */
	private AnimationSet manimationSet;
	private ImageView im_left;
	private ImageView im_right;
	
	/**
	 * page selects which server page is fetched and whether the left and right arrows show; act is
	 * the host, which also serves as the ILoadingBar.
	 */
	public FragMoKuai(int page, ClassifyActivity act) {
		super();
		this.page = page;
		this.act = act;
	}
	private ClassifyActivity act;

	
	/**
	 * getUserVisibleHint is read before super stores the new value, so the check uses the old
	 * hint. While the page was hidden and has no data yet, the host's progress bar is told false,
	 * and bar is kept so the handler can report true when the page arrives.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (getUserVisibleHint() == false && music_list == null) {
			bar = act;
			if (bar != null) {
				bar.progressbar(false);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Grid position of the last clicked item, -1 until a click; after a purchase or on resume it
	 * indexes isPay_list and music_list.
	 */
	private int gridView_item = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused when the view is recreated; onDestroyView sets it
		// to null, which forces a fresh inflate and reload.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_music, null);
			im_left = (ImageView) rootView.findViewById(R.id.im_left);
			im_right = (ImageView) rootView.findViewById(R.id.im_right);
			aContext = getActivity();
			// The left arrow hides on page 1 and the right arrow on the last page
			// (ChangLiang.zongPage); for example, page 3 of 3 shows only the left arrow.
			if (page == 1) {
				im_left.setVisibility(View.INVISIBLE);
			}else {
				im_left.setVisibility(View.VISIBLE);
			}
			if (ChangLiang.zongPage == page) {
				im_right.setVisibility(View.INVISIBLE);
			}else {
				im_right.setVisibility(View.VISIBLE);
			}
			listVid.add("0");
			intiView();
			
			TextView textView = (TextView) rootView.findViewById(R.id.textView1);
			MyView.getMoKuai(gridView, im_left, im_right,textView);
			
			// Data handed over through the static ClassifyActivity.musicBeans is used once and
			// then cleared, so only the first fragment created after the hand-off takes it and
			// later pages fetch their own.
			if (ClassifyActivity.musicBeans == null) {
				myThread = new MyThread(ChangLiang.moKuaiUrl(ChangLiang.cid,
						ChangLiang.uid, "" + page));
				myThread.start();
			} else {
				// 使用已传入的数据
				setAdapter(ClassifyActivity.musicBeans);
				music_list = ClassifyActivity.musicBeans;
				ClassifyActivity.musicBeans = null;
			}
		}
		// A view may have only one parent, so the cached root is detached from its old container
		// before the framework attaches it again.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 播放购买 观看回放/小游戏 Dialog
	 */
	@SuppressLint("NewApi")
	public void jujiDialog_guankan() {
		// Shows the purchase dialog for the item clicked last, with cost as the price; the dialog
		// object is created once in intiView, and only its content is replaced here.
		inflater = LayoutInflater.from(aContext);
		layout = (LinearLayout) inflater.inflate(
				R.layout.juji_dialog_guankan, null);
		dialog_guankan.show();
		dialog_guankan.getWindow().setContentView(layout);
		tv_dialog_guankan_cost = (TextView) layout
				.findViewById(R.id.juji_dialog_guankan_cost);
		tv_dialog_guankan_cost.setText("" + cost);

		Button btnOk = (Button) layout.findViewById(R.id.juji_dialog_guankan_ok);
		Button btnCancle = (Button) layout
				.findViewById(R.id.juji_dialog_guankan_cancel);
		TextView tv1 = (TextView) layout.findViewById(R.id.juji_dialog_guankan_tv1);
		TextView tv2 = (TextView) layout.findViewById(R.id.juji_dialog_guankan_tv2);
		TextView tv3 = (TextView) layout.findViewById(R.id.juji_dialog_guankan_tv3);
		LinearLayout ll1 = (LinearLayout) layout
				.findViewById(R.id.juji_dialog_guankan_ll1);
		LinearLayout ll2 = (LinearLayout) layout
				.findViewById(R.id.juji_dialog_guankan_ll2);
		juji_dialog_guankan_tv = (TextView) layout
				.findViewById(R.id.juji_dialog_guankan_tv4);
		MyView.getJujiDiaLogGuankan(ll1, tv1, tv_dialog_guankan_cost, tv2,
				tv3, juji_dialog_guankan_tv, ll2, btnOk, btnCancle);

		// type 3 comes from a paid download and type 5 from a paid video; any other value keeps
		// the layout's own text.
		if (type == 3) {
			juji_dialog_guankan_tv.setText("下载你想要的小游戏哦！");
		} else if (type == 5) {
			juji_dialog_guankan_tv.setText("观看里面的内容哦！");
		}

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK shows the blocking pd and sends the purchase request for ChangLiang.uid and
				// ChangLiang.vid off the main thread. The server flag returns as arg1 of a 0x110
				// message, so the handler closes pd and updates views on the main thread.
				setLoad();
				new Thread() {
					@Override
					public void run() {
						ChangLiang.xiaofeiUrl(ChangLiang.uid, ChangLiang.vid);
						String xiaofeiseturi = ChangLiang.xiaofeiUrl(
								ChangLiang.uid, ChangLiang.vid);
						String str = MyHttpClient.loadString(xiaofeiseturi);
						int flag = MyJson.getFlag(str);
						Message msg = new Message();
						msg.what = 0x110;
						msg.arg1 = flag;
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_guankan.dismiss();
			}
		});
	}

	/**
	 * 余额不足， 提示充值 Dialog
	 */
	@SuppressLint("NewApi")
	private void jujiDialog_chongzhi() {
		// Reached when the handler gets flag 0; the purchase dialog is closed first so only the
		// top-up dialog remains.
		dialog_guankan.dismiss();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(aContext)
				.inflate(R.layout.juji_dialog_chongzhi, null);
		dialog_chongzhi = new AlertDialog.Builder(aContext,
				R.style.jujiDialog).create();
		dialog_chongzhi.show();
		dialog_chongzhi.getWindow().setContentView(layout);

		Button btnOk = (Button) layout.findViewById(R.id.juji_dialog_chongzhi_ok);
		Button btnCancle = (Button) layout
				.findViewById(R.id.juji_dialog_chongzhi_cancel);
		TextView juji_dialog_tv_1 = (TextView) layout
				.findViewById(R.id.juji_dialog_tv_1);
		TextView juji_dialog_tv_2 = (TextView) layout
				.findViewById(R.id.juji_dialog_tv_2);
		TextView juji_dialog_tv_3 = (TextView) layout
				.findViewById(R.id.juji_dialog_tv_3);
		TextView juji_dialog_tv_4 = (TextView) layout
				.findViewById(R.id.juji_dialog_tv_4);
		TextView juji_dialog_tv_5 = (TextView) layout
				.findViewById(R.id.juji_dialog_tv_5);
		LinearLayout ll = (LinearLayout) layout
				.findViewById(R.id.juji_dialog_ll_1);
		MyView.getJujiDialogChongzhi(juji_dialog_tv_1, juji_dialog_tv_2,
				juji_dialog_tv_3, juji_dialog_tv_4, juji_dialog_tv_5, ll, btnOk,
				btnCancle);
		if (type == 3) {
			juji_dialog_tv_5.setText("下载你想要的东西哦！");
		}

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_chongzhi.dismiss();
				// OK opens PatriarchActivity__jiazhang with the extra ispay set to true.
				Intent intent = new Intent(aContext,
						PatriarchActivity__jiazhang.class);
				intent.putExtra("ispay", true);
				aContext.startActivity(intent);
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_chongzhi.dismiss();
			}
		});
	}

	/**
	 * Non-cancelable, indeterminate spinner shown while a purchase request runs; the handler
	 * dismisses it for flags 0, 1 and 2.
	 */
	private void setLoad() {
		pd = new ProgressDialog(aContext);
		pd.setMessage("玩命加载中……");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	/**
	 * 加载链接
	 */
	class MyThread extends Thread {

		private String url;

		public MyThread(String url) {
			super();
			this.url = url;
		}

		/**
		 * Performs the blocking fetch off the main thread and posts whatever
		 * MyHttpClient.loadString returns to handler as what 2; the handler treats null as a
		 * failed load.
		 */
		@Override
		public void run() {
			String json = MyHttpClient.loadString(url);
			Message message = Message.obtain(handler);
			message.what = 2;
			message.obj = json;
			message.sendToTarget();
			super.run();
		}

	}

	@SuppressLint("NewApi")
	private void intiView() {
		// Needs rootView and aContext, so it runs only after onCreateView assigns both. It creates
		// the purchase dialog once and installs the click, selection and focus listeners on the
		// grid.
		dialog = new ProgressDialog(aContext);
		dialog.setMessage("玩命加载中……");
		gridView = (GridView) rootView.findViewById(R.id.gridView_music);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 透明背景

		dialog_guankan = new AlertDialog.Builder(aContext,
				R.style.jujiDialog).create();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String pic;

			/*
			 * 跳转界面
			 */
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The clicked item and position are stored in fields because the purchase dialog,
				// the popup button and the handler all act on them after this method returns.
				adapter = (MusicAdapter) parent.getAdapter();
				item = (MusicBean) adapter.getItem(position);
				gridView_item = position;

				// pic2 is preferred for the episode page, with pic as the fallback.
				pic = null;
				if (item.getPic2() != null) {
					pic = item.getPic2();
				} else {
					pic = item.getPic();
				}
				String Id = item.getId();
				String title = item.getTitle();
				String info = item.getInfo();
				ChangLiang.aid = item.getAid();
				ChangLiang.vid = item.getId();
				// setId(-1) clears any mark left on a cell by an earlier download; a new download
				// may set it again.
				adapter.setId(-1);

				String flag = item.getFlag();
				// cost must be a decimal integer string for Integer.parseInt. A negative cost
				// marks a time-limited free item, which the checks below treat as free.
				cost = Integer.parseInt(item.getCost());
				isPay = item.getIspay();

				/*
				 * 单集直接打开播放页面
				 */
				boolean x = false;
				// Flag 0 plays at once when cost is zero or below or the item is paid (isPay "0").
				// The position and the parallel lists let VideoActivity step through the whole
				// page. Example: cost 5 with isPay "0" plays, while cost 5 with isPay "1" falls
				// through to the purchase dialog.
				if (flag.equals("0") && (cost <= 0 || isPay.equals("0"))) {
					if (dialog_guankan.isShowing()) {
						dialog_guankan.dismiss();
					}
					x = true;
					Intent intent_video = new Intent(aContext,
							VideoActivity.class);
					intent_video.putExtra("url", position);
					intent_video.putExtra("urlList", music);
					intent_video.putExtra("vnameList", music_title);
					intent_video.putExtra("vidList", vid_list);
					intent_video.putExtra("aidList", aid_list);
					intent_video.putExtra("isPayList", isPay_list);
					intent_video.putExtra("costList", cost_list);
					intent_video.putExtra("FLAG", 2);
					intent_video.putExtra("picList", pic_list);
					startActivity(intent_video);
				}
				// x keeps the buy dialog from opening after playback has just started. This branch
				// and the one above together cover every flag-0 case.
				if (flag.equals("0") && cost > 0 && x != true) {
					type = 5;
					typeid = 1;
					jujiDialog_guankan();
				}
				if (flag.equals("1")) {
					Intent intent_juji = new Intent(aContext, JuJiActivity.class);
					intent_juji.putExtra("pic", pic);
					intent_juji.putExtra("title", title);
					intent_juji.putExtra("id", Id);
					intent_juji.putExtra("info", info);
					intent_juji.putExtra("cost", "" + cost);
					intent_juji.putExtra("isPay", isPay);
					startActivity(intent_juji);
				}
				// Flag 2 items are apps, and the popup is rebuilt for each click. If the app is
				// neither installed nor present as a file at ChangLiang.fileMulu, the popup shows
				// its details with a screenshot pager. Otherwise AppInfo.queryAppInfo handles the
				// existing app or file, and the popup stays hidden.
				if (flag.equals("2")) {

					item.getUrl();
					if (adapter != null) {
						getPopu();
						File file = new File(ChangLiang.fileMulu(item.getUrl()));

						if (!AppInfo.ifInstalled(aContext, item.getUrl(),
								item.getPname()) && !file.exists()) {
							ChangLiang.ifLoop = true;
							// not install show dialog
							if (!item.getPic().isEmpty()) {
								DisplayImageLoader.displayImage(item.getPic(),
										networkImageView);
							} else {
								DisplayImageLoader.displayImage(item.getPic2(),
										networkImageView);
							}
							
							new MyViewpager(def_im, aContext, pager,
									ChangLiang.apkUrl(item.getId()));
							window.showAtLocation((View) getActivity().findViewById(
									R.id.popu_view), Gravity.CENTER, 0, 0);

						} else {
							// installed or file already downloaded
							AppInfo.queryAppInfo(getActivity(), item.getUrl(),
									item.getPname());
						}

						// An unpaid positive cost shows the price in red, and a paid item shows a
						// paid note and hides the coin icon. A negative cost shows its absolute
						// value struck through beside a free note, so cost -8 shows 8 crossed out.
						// A cost of zero only hides the icon.
						if (cost > 0 && !isPay.equals("0")) {
							tv_xiazai_ispay.setText("单价：" + cost);
							tv_xiazai_ispay.setTextColor(Color.RED);
						} else if (cost > 0 && isPay.equals("0")) {
							tv_xiazai_ispay.setText("已付费");
							tv_xiazai_ispay.setTextColor(Color.RED);
							tv_xiazai_tangguobi.setVisibility(View.INVISIBLE);
						} else if (cost < 0) {
							tv_xiazai_ispay.setText("单价：" + Math.abs(cost));
							tv_xiazai_mianfei.setText("   (限时免费)");
							tv_xiazai_ispay.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							tv_xiazai_ispay.setTextColor(Color.GRAY);
							tv_xiazai_mianfei.setTextColor(Color.RED);
						} else {
							tv_xiazai_tangguobi.setVisibility(View.INVISIBLE);
						}
						tv_info.setText("" + item.getInfo());
						tv_title.setText(item.getTitle());
						bt_xiazai.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The button downloads directly when the item is paid or costs
								// zero or less. Otherwise it opens the purchase dialog with type 3
								// and typeid 2, and the handler starts the same download after a
								// successful purchase.
								if (isPay.equals("0") || cost <= 0) {
									final File file = new File(ChangLiang.fileMulu(item
											.getUrl()));
									myDialog = new DownBar(getActivity());
									// Cancelling the progress dialog stops the running transfer
									// through MyHttpClient.handler and deletes the partly written
									// file.
									myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (MyHttpClient.handler != null) {
												MyHttpClient.handler.cancel();
												if (file.exists())
													file.delete();
											}
										}
									});
									myDialog.show();
									WindowManager.LayoutParams p = myDialog
											.getWindow().getAttributes();
									p.width = ChangLiang.width;
									p.height = ChangLiang.heigth;
									myDialog.getWindow().setAttributes(p);

									/**
									 * 文件不存在则直接下载，
									 * 否则由queryAppInfo的结果决定是否重新下载
									 */
									if (!file.exists()) {
										MyHttpClient.xutils(item.getUrl(),
												myDialog, getActivity());
									} else {
										boolean flag = AppInfo.queryAppInfo(
												getActivity(), item.getUrl(),
												item.getPname());
										if (flag)
											MyHttpClient.xutils(item.getUrl(),
													myDialog, getActivity());
									}

									// setId records the downloading position in the adapter before
									// the refresh redraws the grid; the popup closes once the
									// download has started.
									adapter.setId(position);
									adapter.notifyDataSetChanged();
									if (window.isShowing()) {
										window.dismiss();
									}
								} else {
									typeid = 2;
									type = 3;
									jujiDialog_guankan();
								}
							}
						});
					}
				}
			}
		});
		/**
		 * 动画
		 */
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (view != null) {
					// Each selection starts a 1 s scale from 1.0 to 1.1 about the cell centre,
					// held by fill-after, and keeps that set in manimationSet. The earlier set
					// gains a scale from 1.1 to 1/1.1, so its combined end scale is 1.1 × 1/1.1 =
					// 1.0.
					AnimationSet animationSet = new AnimationSet(true);
					if (manimationSet != null
							&& manimationSet != animationSet) {
						ScaleAnimation scaleAnimation = new ScaleAnimation(
								1.1f, 1.0f / 1.1f, 1.1f, 1.0f / 1.1f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setDuration(1000);
						manimationSet.addAnimation(scaleAnimation);
						manimationSet.setFillAfter(true);
						view.startAnimation(manimationSet);
					}
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
							1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(1000);
					animationSet.addAnimation(scaleAnimation);
					animationSet.setFillAfter(true);
					view.startAnimation(animationSet);
					manimationSet = animationSet;
				} else {
					// With no selected view, the last set loses fill-after.
					if (manimationSet != null) {
						manimationSet.setFillAfter(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When focus leaves the grid, GridView's non-public setSelectionInt is called by
				// reflection with -1 to drop the selection; any reflection failure is only
				// printed.
				if (!hasFocus) {
					try {
						Class<GridView> c = (Class<GridView>) Class
								.forName("android.widget.GridView");
						Method[] flds = c.getDeclaredMethods();
						for (Method f : flds) {
							if ("setSelectionInt".equals(f.getName())) {
								f.setAccessible(true);
								f.invoke(v, new Object[] { Integer.valueOf(-1) });
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 消息处理机制
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0x110 carries the purchase result in arg1: 0 means the balance is too low and opens
			// the top-up dialog, 1 is success, and 2 is failure. Each of these first dismisses pd.
			if (msg.what == 0x110) {
				int flag = msg.arg1;
				if (flag == 0) {
					pd.dismiss();
					jujiDialog_chongzhi();

				} else if (flag == 1) {
					pd.dismiss();
					dialog_guankan.dismiss();

					// typeid 1 (paid video): the item's isPay_list entry becomes "0" so
					// VideoActivity sees it as paid, then playback starts at gridView_item as in
					// the direct-play path.
					if (typeid == 1) {
						type = 1;
						isPay_list.set(gridView_item, "0");
						Toast.makeText(aContext, "购买成功，请宝贝继续观看", Toast.LENGTH_LONG)
								.show();
						listVid.add(ChangLiang.vid);
						Intent intent_video = new Intent(aContext,
								VideoActivity.class);
						intent_video.putExtra("url", gridView_item);
						intent_video.putExtra("urlList", music);
						intent_video.putExtra("vnameList", music_title);
						intent_video.putExtra("vidList", vid_list);
						intent_video.putExtra("aidList", aid_list);
						intent_video.putExtra("costList", cost_list);
						intent_video.putExtra("isPayList", isPay_list);
						intent_video.putExtra("FLAG", 2);
						intent_video.putExtra("picList", pic_list);
						startActivity(intent_video);

					} else if (typeid == 2) {
						type = 2;
						Toast.makeText(aContext, "购买成功，请宝贝继续下载",
								Toast.LENGTH_LONG).show();
						final File file = new File(ChangLiang.fileMulu(item.getUrl()));
						myDialog = new DownBar(getActivity());
						myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								if (MyHttpClient.handler != null) {
									MyHttpClient.handler.cancel();

									if (file.exists()) {
										file.delete();
									}
								}
							}
						});
						myDialog.show();
						WindowManager.LayoutParams p = myDialog
								.getWindow().getAttributes();
						p.width = ChangLiang.width;
						p.height = ChangLiang.heigth;
						myDialog.getWindow().setAttributes(p);

						if (!file.exists()) {
							MyHttpClient.xutils(item.getUrl(), myDialog,
									getActivity());
						} else {
							boolean flag1 = AppInfo
									.queryAppInfo(getActivity(),
											item.getUrl(), item.getPname());
							if (flag1)
								MyHttpClient.xutils(item.getUrl(), myDialog,
										getActivity());
						}

						adapter.setId(gridView_item);
						if (window.isShowing()) {
							window.dismiss();
						}
					}
					/**
					 * 修改本地数据更新
					 */
					item.setIspay("0");
					adapter.notifyDataSetChanged();
					// 本地扣除已消费的糖果币
					SharedPreferences sPreferences = getActivity().getSharedPreferences(
							"userinfo", Context.MODE_PRIVATE);
					// After any success the item is marked paid and the stored balance virm in
					// userinfo is reduced by cost, so 50 − 20 leaves 30. A missing value starts
					// from 0, giving 0 − 20 = −20; commit writes the change synchronously.
					int virm = sPreferences.getInt("virm", 0);
					int isCost = virm - Integer.parseInt("" + cost);
					SharedPreferences.Editor editor = sPreferences.edit();
					editor.putInt("virm", isCost);
					editor.commit();
				} else if (flag == 2) {
					pd.dismiss();
					dialog_guankan.dismiss();
					Toast.makeText(aContext, "消费失败，请重新购买", Toast.LENGTH_LONG)
							.show();
				}
			}
			// what 2 is the page fetch. A null body shows a load-failure toast; otherwise
			// MyJson.music parses the page, setAdapter fills the grid, and the arrows reset as in
			// onCreateView. im_left is null after onDestroyView, so the arrow update is skipped
			// then. In both cases the loading bar gets true when bar was set.
			if (msg.what == 2) {
				String json = (String) msg.obj;
				if (json == null) {
					Toast.makeText(aContext, "加载失败，请稍后重试~", Toast.LENGTH_SHORT)
							.show();
				} else {
					music_list = MyJson.music(json);
					setAdapter(music_list);
					
					if (im_left != null) {
						if (page == 1) {
							im_left.setVisibility(View.INVISIBLE);
						}else {
							im_left.setVisibility(View.VISIBLE);
						}
						if (ChangLiang.zongPage == page) {
							im_right.setVisibility(View.INVISIBLE);
						}else {
							im_right.setVisibility(View.VISIBLE);
						}
						
					}
				}
				if (bar != null) {
					bar.progressbar(true);
				}
				Log.i("MyLog", "page---" + page);
			}
		}
	};

	@Override
	public void onResume() {
		// This runs only after a click has set the adapter field. The grid reselects
		// MyApplication.item_index, and a value left in ChangLiang.isPay is copied into the
		// clicked item once and then cleared so it is not applied twice.
		if (adapter != null) {
			if (gridView_item != -1) {
				gridView.setSelection(MyApplication.item_index);

				if (ChangLiang.isPay != null) {
					MusicBean item = music_list.get(gridView_item);
					item.setIspay(ChangLiang.isPay);
					music_list.set(gridView_item, item);
					ChangLiang.isPay = null;
				}
			}
			adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	private void setAdapter(List<MusicBean> music_list) {
		// Null or empty lists are skipped. The adapter here is local, so the adapter field stays
		// unset until the first click reads it from the grid. The parallel lists are filled only
		// while music_title exists; onDestroyView sets it to null.
		if (music_list != null && !music_list.isEmpty()) {
			MusicAdapter adapter = new MusicAdapter(music_list, aContext);
			gridView.setAdapter(adapter);
			for (int i = 0; i < music_list.size(); i++) {
				MusicBean musicBean = music_list.get(i);
				if (musicBean != null) {
					String flag = musicBean.getFlag();
					if (music_title != null) {
						if ("0".equals(flag)) {
							music_title.add(musicBean.getTitle());
							music.add(musicBean.getUrl());
							vid_list.add(musicBean.getId());
							aid_list.add(musicBean.getAid());
							pic_list.add(musicBean.getPic());
							cost_list.add(musicBean.getCost());
							isPay_list.add(musicBean.getIspay());
						} else {
							music.add(null);
							music_title.add(null);
							vid_list.add(null);
							aid_list.add(null);
							pic_list.add(null);
							cost_list.add(null);
							isPay_list.add(null);
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 弹出应用的界面
	 */
	public void getPopu() {
		// Builds a new focusable popup on each call and rebinds the view fields that the click
		// handler fills. The dismiss listener clears those fields and window, and resets the
		// ChangLiang.ifLoop flag set when the popup was shown.
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.xiazai_activity, null);
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		networkImageView = (ImageView) contentView.findViewById(R.id.image_pic);
		tv_title = (TextView) contentView.findViewById(R.id.text_title);
		tv_info = (TextView) contentView.findViewById(R.id.text_info);
		bt_xiazai = (Button) contentView.findViewById(R.id.bt_xiazai);
		tv_xiazai_ispay = (TextView) contentView
				.findViewById(R.id.tv_xiazai_ispay);
		tv_xiazai_mianfei = (TextView) contentView
				.findViewById(R.id.tv_xiazai_mianfei);
		pager = (ViewPager) contentView.findViewById(R.id.vp);
		tv_xiazai_tangguobi = (ImageView) contentView
				.findViewById(R.id.tv_xiazai_tangguobi);
		def_im = (ImageView) contentView.findViewById(R.id.def_im);

		MyView.getXiazaiActivity(networkImageView, tv_title, tv_info,
				tv_xiazai_ispay, tv_xiazai_mianfei, pager, tv_xiazai_tangguobi);

		// Focus goes to the download button rather than the screenshot pager.
		pager.setFocusable(false);
		bt_xiazai.setFocusable(true);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				networkImageView = null;
				tv_title = null;
				bt_xiazai = null;
				pager = null;
				window.dismiss();
				window = null;
				ChangLiang.ifLoop = false;
				System.gc();
			}
		});
	}

	// 加载apk截图列表
	public void httpXutils_Apk(String url) {
		// Fetches the screenshot list asynchronously with xUtils HttpUtils. On success MyJson.juji
		// parses it and apk_pic is replaced by each entry's pic; on failure a no-network toast
		// shows if a context is set.
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (aContext != null) {
					Toast.makeText(aContext, "无网络服务", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				List<JuJiBean> juji_list = MyJson.juji(json);
				apk_pic = new ArrayList<String>();
				// 收集截图地址
				for (int i = 0; i < juji_list.size(); i++) {
					apk_pic.add(juji_list.get(i).getPic());
				}
			}
		});
	}

	class MyOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancelling the download progress dialog also runs its cancel listener when one was
			// set.
			myDialog.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		// Queued messages are dropped first so a late page or purchase result cannot reach the
		// views and lists nulled right after. Setting rootView to null makes the next onCreateView
		// inflate and load again.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		rootView = null;
		music_title = null;
		music = null;
		vid_list = null;
		aid_list = null;
		pic_list = null;
		cost_list = null;
		isPay_list = null;
		apk_pic = null;
		window = null;
		networkImageView = null;
		pager = null;
		manimationSet = null;
		im_right = null;
		im_left = null;
		music_list = null;
		System.gc();
		super.onDestroyView();
	}
}
