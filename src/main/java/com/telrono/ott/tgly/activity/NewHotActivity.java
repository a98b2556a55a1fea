/*
 * Shows a grid of "hot" or "new" items fetched from a server, and opens a course screen, a video
 * player or a purchase flow when an item is clicked. Checking either radio button calls setData,
 * which POSTs to that list's URL, parses the reply into kc_hot with getJson, binds a fresh adapter
 * and appends each item's fields to parallel lists that are handed to the player. A paid item
 * opens a purchase dialog whose confirm button runs a consume request on a worker thread and posts
 * the server flag to handler. Depending on that flag, handler opens the recharge dialog, completes
 * the purchase, or reports failure. A background animation view is added during onCreate and
 * started the first time the window gains focus.
 */
package com.telrono.ott.tgly.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.telrono.ott.adapter.HotOrNewAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.DownBar;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.view.HotNewAnim;
import com.telrono.ott.tgly.view.IAnimEnd;
import com.telrono.ott.tgly.view.MyView;
import com.telrono.ott.tgly.view.TvGridView;
import com.telrono.ott.tgly.view.TvGridView.OnItemClickListener;
import com.telrono.ott.tgly.view.TvGridView.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新最热activity
 */
public class NewHotActivity extends Activity implements IAnimEnd, OnFocusChangeListener, OnCheckedChangeListener
{
	// 加载时的Dialog
	private ProgressDialog pd;
	// 记录added了多少个模块
	private int addedCount = 0;
	// 记录背景动画加载地图
	private RelativeLayout hot_per_bg;
	private RadioGroup hot_rg;
	private RadioButton hot_rb;
	private RadioButton new_rb;
	/**
	 * Replaced by a new instance on every successful load, so any reference held elsewhere goes
	 * stale after a tab switch.
	 */
	private HotOrNewAdapter adapter;
	// 记录背景动画
	private boolean animStarted;
	// 背景动画类
	private HotNewAnim anim;
	/**
	 * Focus and click callbacks on this grid treat every item view as a RelativeLayout whose first
	 * child carries the selection background.
	 */
	private TvGridView tgv_hot;
	private String info;
	private int cost;
	private TextView tv_dialog_guankan_cost;
	// 记录vid
	private List<String> listVid = new ArrayList<String>();
	/**
	 * Set to 1 after a successful purchase; it is not read anywhere else in this class.
	 */
	private int type = 5;
	// 记录kcBean数组
	public ArrayList<kcBean> kc_hot;
	private LinearLayout layout;
	// 优化加载进度条
	private ILoadingBar bar;
	private DownBar myDialog;
	// 回调码
	private static final int GET_DATA = 0X002;
	private Dialog dialog_guankan;
	private int typeid = 0;
	private TextView juji_dialog_guankan_tv;
	private LayoutInflater inflater;
	private PopupWindow window;
	// 点击item时进入播放器的数据
	private int url;
	private kcBean kcBean;
	private Dialog dialog_chongzhi;
	/**
	 * Offset of the current batch inside the accumulated parallel lists, set in setData.
	 */
	private int posi;
	// 传参数
	private String hot_url = "http://api.example/index.php/Client/gethot?uid=" + ChangLiang.uid;
	// 传参数
	private String new_url = "http://api.example/index.php/Client/getnew?uid=" + ChangLiang.uid;
	// 传进去的参数==================================================================
		public ArrayList<String> music_title = new ArrayList<String>();			//名称
		/**
		 * These parallel lists are never cleared, so each load appends to them and index k in one
		 * list matches index k in the others.
		 */
		private ArrayList<String> music = new ArrayList<String>();				//URL
		private ArrayList<String> vid_list = new ArrayList<String>();			//vid
		private ArrayList<String> aid_list = new ArrayList<String>();			//aid
		private ArrayList<String> pic_list = new ArrayList<String>();			//pic
		private ArrayList<String> cost_list = new ArrayList<String>();			//cost
		private ArrayList<String> isPay_list = new ArrayList<String>();			//ispay
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// findIds must run before addBg, first and addListener, because they use the views it
		// assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_hot);
		// 根据ids找到控件
		findIds();
		// 往最外层布局添加动画背景
		addBg();
		first();
		// 添加焦点监听
		addListener();
		// ==============================================================listener
		tgv_hot.setOnItemSelectListener(new OnItemSelectListener()
		{	
			@Override
			public void onItemSelect(boolean focus, View item, int position)
			{
				// The cast assumes every item view the adapter builds is a RelativeLayout.
				RelativeLayout re = (RelativeLayout) item;
				if (focus)
				{
					re.getChildAt(0).setBackgroundResource(R.drawable.paging_item_yes);
				}
				else
				{
					re.getChildAt(0).setBackgroundResource(R.drawable.paging_item_no);
				}
			}
		});
		tgv_hot.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(View item, int position)
			{
				// 加载网络变量
				url = position;
				// kcBean and cost are kept in fields because handler reads them after the purchase
				// request returns.
				kcBean = kc_hot.get(position);
				String pic = kcBean.getPic();
				String title = kcBean.getTitle();
				// 课程id用于付费
				String Id = kcBean.getVid();
				ChangLiang.vid = kcBean.getVid();
				String info = kcBean.getInfo();
				cost = kcBean.getCost();
				int isPay = kcBean.getIspay();
				// 如果当前视频需要付费

				if (kcBean.getIspay() == 1)
				{					
					typeid = 1;
					jujiDialog_guankan();
				}
				else
				{
					{
						// 如果是课程，跳转到JuJiActivity
						if (kcBean.getType() == 1)
						{
							Intent intent_juji = new Intent(NewHotActivity.this, JuJiActivity.class);
							intent_juji.putExtra("pic", pic);
							intent_juji.putExtra("title", title);
							intent_juji.putExtra("id", Id);
							intent_juji.putExtra("info", info);
							intent_juji.putExtra("cost", cost + "");
							intent_juji.putExtra("isPay", isPay + "");
							startActivity(intent_juji);
						}
						// 如果是视频，跳转到videoActivity
						else
						{
							Intent intent_video = new Intent(NewHotActivity.this, VideoActivity.class);
							// 影片链接或序号
							intent_video.putExtra("url", posi + position);
							// 影片所有url拼成数组
							intent_video.putExtra("urlList", music);
							// 影片名字拼成数组
							intent_video.putExtra("vnameList", music_title);
							// 传vid数组
							intent_video.putExtra("vidList", vid_list);
							// aid
							intent_video.putExtra("aidList", aid_list);
							//isPay
							intent_video.putExtra("isPayList", isPay_list);
							//cost
							intent_video.putExtra("costList", cost_list);
							// 传入标记判断课程还是一般集
							intent_video.putExtra("FLAG", 2);
							intent_video.putExtra("picList", pic_list);
							startActivity(intent_video);
						}
					}
				}
			}
		});
	}

	@SuppressLint("NewApi")
	// 购买时的对话框
	public void jujiDialog_guankan()
	{
		// A new dialog is built on every call, and dialog_guankan always points at the most recent
		// one, which handler and jujiDialog_chongzhi dismiss.
		dialog_guankan = new AlertDialog.Builder(this, R.style.jujiDialog).create();
		dialog_guankan.show();
		dialog_guankan.getWindow().setContentView(R.layout.juji_dialog_guankan);
		tv_dialog_guankan_cost = (TextView) dialog_guankan.findViewById(R.id.juji_dialog_guankan_cost);
		// Shows the cost that the item click stored in the cost field.
		tv_dialog_guankan_cost.setText(cost+"");
		Button btnOk = (Button) dialog_guankan.findViewById(R.id.juji_dialog_guankan_ok);
		Button btnCancle = (Button) dialog_guankan.findViewById(R.id.juji_dialog_guankan_cancel);
		TextView tv1 = (TextView) dialog_guankan.findViewById(R.id.juji_dialog_guankan_tv1);
		TextView tv2 = (TextView) dialog_guankan.findViewById(R.id.juji_dialog_guankan_tv2);
		TextView tv3 = (TextView) dialog_guankan.findViewById(R.id.juji_dialog_guankan_tv3);
		LinearLayout ll1 = (LinearLayout) dialog_guankan.findViewById(R.id.juji_dialog_guankan_ll1);
		LinearLayout ll2 = (LinearLayout) dialog_guankan.findViewById(R.id.juji_dialog_guankan_ll2);
		juji_dialog_guankan_tv = (TextView) dialog_guankan.findViewById(R.id.juji_dialog_guankan_tv4);
		MyView.getJujiDiaLogGuankan(ll1, tv1, tv_dialog_guankan_cost, tv2, tv3, juji_dialog_guankan_tv, ll2, btnOk, btnCancle);
		juji_dialog_guankan_tv.setText("观看里面的内容哦！");
		// 确定按钮
		btnOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The progress dialog stays up and cannot be cancelled until handler dismisses it.
				setLoad();
				new Thread()
				{
					public void run()
					{
						ChangLiang.xiaofeiUrl(ChangLiang.uid, ChangLiang.vid);
						// The network call runs off the main thread; its result goes back through
						// handler because the dialogs must be changed on the UI thread.
						String response = MyHttpClient.loadString(ChangLiang.xiaofeiUrl(ChangLiang.uid, ChangLiang.vid));
						int flag = MyJson.getFlag(response);
						Message msg = new Message();
						// Code 272 marks a purchase result; arg1 carries the server flag.
						msg.what = 272;
						msg.arg1 = flag;
						handler.sendMessage(msg);
					}

				}.start();

			}
		});
		// 取消按钮
		btnCancle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog_guankan.dismiss();
			}
		});

	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 272)
			{
				int i = msg.arg1;
				// Flag 0 closes the progress dialog and switches to the recharge dialog.
				if (i == 0)
				{
					pd.dismiss();
					jujiDialog_chongzhi();
				}
				else if (i == 1)
				{
					pd.dismiss();
					dialog_guankan.dismiss();
					if (typeid == 1)
					{
						type = 1;
						Toast.makeText(NewHotActivity.this, "购买成功，请宝贝继续观看", 0).show();
						listVid.add(ChangLiang.vid);
						Intent intent_video = new Intent(NewHotActivity.this, VideoActivity.class);
						// 影片链接或序号
						intent_video.putExtra("url", posi + url);
						// 影片所有url拼成数组
						intent_video.putExtra("urlList", music);
						// 影片名字拼成数组
						intent_video.putExtra("vnameList", music_title);
						// 传vid数组
						intent_video.putExtra("vidList", vid_list);
						// aid
						intent_video.putExtra("aidList", aid_list);
						//cost
						intent_video.putExtra("costList", cost_list);
						//ispay
						intent_video.putExtra("isPayList", isPay_list);
						// 传入标记判断课程还是一般集
						intent_video.putExtra("FLAG", 2);
						intent_video.putExtra("picList", pic_list);
						startActivity(intent_video);
					}
					// Clearing the pay flag and refreshing the adapter lets later clicks on this
					// item skip the purchase dialog.
					kcBean.setIspay(0);
					adapter.notifyDataSetChanged();
					SharedPreferences sp = getSharedPreferences("userinfo", 0);
					int virm = sp.getInt("virm", 0);
					// The stored "virm" balance defaults to 0 when absent. For example, a balance
					// of 50 and a cost of 20 stores 30, and this value can go below zero.
					int isCost = virm - Integer.parseInt(cost + "");
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("virm", isCost);
					editor.commit();
				}
				else if (i == 2)
				{
					pd.dismiss();
					dialog_guankan.dismiss();
					Toast.makeText(NewHotActivity.this, "消费失败，请重新购买", 0).show();
				}
			}
			// Nothing in this class sends GET_DATA; the branch only acts on messages that carry
			// it.
			if (msg.what == GET_DATA)
			{
				// 拿到的json数据
				String json = (String) msg.obj;
				if (json == null)
				{
					Toast.makeText(NewHotActivity.this, "加载失败，请稍后重试~", Toast.LENGTH_SHORT).show();
				}
				// 关闭提示
				if (bar != null)
				{
					bar.progressbar(true);
				}
			}
		};
	};

	// 设置loading操作
	private void setLoad()
	{
		pd = new ProgressDialog(this);
		pd.setMessage("玩命加载中……");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		// 显示
		pd.show();
	}

	@SuppressLint("NewApi")
	// 点击充值的Alertdialog
	private void jujiDialog_chongzhi()
	{
		// Closes the purchase dialog so that only the recharge dialog stays on screen.
		dialog_guankan.dismiss();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.juji_dialog_chongzhi, null);
		dialog_chongzhi = new AlertDialog.Builder(this, R.style.jujiDialog).create();
		dialog_chongzhi.show();
		dialog_chongzhi.getWindow().setContentView(layout);
		Button btnOk = (Button) layout.findViewById(R.id.juji_dialog_chongzhi_ok);
		Button btnCancle = (Button) layout.findViewById(R.id.juji_dialog_chongzhi_cancel);

		TextView juji_dialog_tv_1 = (TextView) layout.findViewById(R.id.juji_dialog_tv_1);
		TextView juji_dialog_tv_2 = (TextView) layout.findViewById(R.id.juji_dialog_tv_2);
		TextView juji_dialog_tv_3 = (TextView) layout.findViewById(R.id.juji_dialog_tv_3);
		TextView juji_dialog_tv_4 = (TextView) layout.findViewById(R.id.juji_dialog_tv_4);
		TextView juji_dialog_tv_5 = (TextView) layout.findViewById(R.id.juji_dialog_tv_5);
		LinearLayout ll = (LinearLayout) layout.findViewById(R.id.juji_dialog_ll_1);
		MyView.getJujiDialogChongzhi(juji_dialog_tv_1, juji_dialog_tv_2, juji_dialog_tv_3, juji_dialog_tv_4, juji_dialog_tv_5, ll, btnOk, btnCancle);

		btnOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog_chongzhi.dismiss();
				Intent intent = new Intent(NewHotActivity.this, PatriarchActivity__jiazhang.class);
				// The extra tells the parent screen that it was opened from a purchase.
				intent.putExtra("ispay", true);
				startActivity(intent);
			}
		});
		btnCancle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog_chongzhi.dismiss();
			}
		});
	}

	// 当界面关闭时，重置动画标记
	@Override
	protected void onDestroy()
	{
		// Reset so that a new instance restarts the animation.
		animStarted = false;
		super.onDestroy();
	}

	// 当第一次获得焦点时加载动画
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Starts the background animation only once, on the first focus gain; later focus changes
		// leave it alone.
		if (hasFocus && !animStarted)
		{
			animStarted = true;
			// 开始动画
			anim.startAnim();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void animEnd(boolean b)
	{
		// When the background animation reports completion, it is replaced by a swing from -10 to
		// 0 degrees about the view's centre that lasts 500 ms, bounces and holds its final angle.
		if (b)
		{
			// 清楚动画
			anim.clearAnimation();
			// 设置动画
			RotateAnimation animation = new RotateAnimation(-10, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setInterpolator(new BounceInterpolator());
			anim.setAnimation(animation);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Moving focus onto a radio button checks it, which fires onCheckedChanged and loads that
		// list, so remote-control navigation alone switches tabs.
		if (hasFocus)
		{
			if (v.getId() == R.id.hot_rb)
			{
				hot_rb.setChecked(true);
			}
			else if (v.getId() == R.id.new_rb)
			{
				new_rb.setChecked(true);
			}
		}
	}

	// 加载背景
	private void addBg()
	{
		// 找到最新的动画背景的布局
		RelativeLayout rela = (RelativeLayout) findViewById(R.id.hot_rela);
		anim = new HotNewAnim(this);
		// 加载动画
		anim.setActivity(this);
		// 添加到布局
		rela.addView(anim);
	}

	// 初始化
	private void first()
	{
		// Adds a placeholder entry to listVid; successful purchases append to the same list later.
		listVid.add("0");
		// 默认的景象区域
		hot_per_bg.bringToFront();

	}

	// 根据ids找到控件
	private void findIds()
	{
		// 界面最底层的画用来画场景的层
		hot_per_bg = (RelativeLayout) findViewById(R.id.hot_per_bg);
		hot_rg = (RadioGroup) findViewById(R.id.hot_rg);
		// 监听
		hot_rg.setOnCheckedChangeListener(this);
		// 最热按钮
		hot_rb = (RadioButton) findViewById(R.id.hot_rb);
		// 最新按钮
		new_rb = (RadioButton) findViewById(R.id.new_rb);
		// 热门的gridView
		tgv_hot = (TvGridView) findViewById(R.id.tgv_hot);

	}

	// 添加焦点监听
	private void addListener()
	{
		hot_rb.setOnFocusChangeListener(this);
		new_rb.setOnFocusChangeListener(this);
	}

	// 点击最热和最新时切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.hot_rb:
			// Checking a radio button that is already checked does not fire this method, so the
			// same list is not reloaded twice in a row.
			setData(hot_url);
			break;
		case R.id.new_rb:
			setData(new_url);
			break;
		default:
			break;
		}
	}

	private void setData(String url1)
	{		
		// Empties the old list at once, before the request returns. kc_hot is null before the
		// first load, which skips this step.
		if (kc_hot != null)
		{
			kc_hot.clear();
			adapter.clear();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url1, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{

				String json = responseInfo.result;
				// getJson creates a new kc_hot before parsing, so a parse error leaves kc_hot
				// holding the items read up to that point.
				getJson(json);
				if (kc_hot != null)
				{
					adapter = new HotOrNewAdapter(kc_hot, NewHotActivity.this);
					tgv_hot.setAdapter(adapter);
					
					int i = 0;
					for (i = 0; i < kc_hot.size(); i++)
					{
						kcBean bean = kc_hot.get(i);
						if(bean != null && music_title != null){
							music_title.add(bean.getTitle());// 名字集合
							music.add(bean.getUrl());// URL集合
							vid_list.add(bean.getVid());// vid
							aid_list.add(bean.getAid());// aid
							pic_list.add(bean.getPic());// pic
							cost_list.add(bean.getCost()+"");//cost
							isPay_list.add(bean.getIspay()+"");//ispay
							// Counts every item appended, across all loads.
							addedCount++;
						}
						
					}
				
					// After the loop, i equals the batch size, so posi = total appended minus this
					// batch, which is where the batch starts in the parallel lists.
					posi = addedCount - i;
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Toast.makeText(NewHotActivity.this, "网络异常！", Toast.LENGTH_LONG).show();
			}
		});

	}

	// 解析json数据
	private void getJson(String json)
	{
		JSONObject jsonObject;
		try
		{
			// Starting a new list drops the previous batch; a JSONException stops the loop and
			// keeps the items already added.
			kc_hot = new ArrayList<kcBean>();
			jsonObject = new JSONObject(json);
			JSONArray jSONArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jSONArray.length(); i++)
			{
				kcBean kcBean = new kcBean();
				JSONObject object = jSONArray.getJSONObject(i);

				kcBean.setCid(object.getString("cid"));
				kcBean.setUrl(object.getString("url"));
				// The item's "id" becomes its vid, and "title" fills both vname and title.
				kcBean.setVid(object.getString("id"));
				kcBean.setVname(object.getString("title"));
				kcBean.setPic(object.getString("pic"));
				kcBean.setAid(object.getString("aid"));
				kcBean.setIspay(object.getInt("isPay"));
				kcBean.setTitle(object.getString("title"));
				kcBean.setInfo(object.getString("info"));
				kcBean.setDays(object.getInt("days"));
				kcBean.setCost(object.getInt("cost"));
				kcBean.setType(object.getInt("type"));
				kc_hot.add(kcBean);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
