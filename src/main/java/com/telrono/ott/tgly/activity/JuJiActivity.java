/*
 * Shows one series' episode list on a TV-style screen and requires a coin purchase for paid
 * episodes before handing playback to VideoActivity. onCreate reads the series id, price and
 * purchase flag from the launching intent and styles the price label. intiView then requests page
 * 1 through xutilhttp. Each successful response rebuilds the grid adapter and the parallel url,
 * title and picture lists, and the first one also builds one button per 30-episode page, whose
 * focus and click listeners request other pages. Picking an episode either plays it or opens the
 * purchase dialog, whose background request reports back through handler.
 */
package com.telrono.ott.tgly.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.JuJiAdapter;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.JuJiBean;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类是显示选集详情的
 */
@SuppressLint("NewApi")
public class JuJiActivity extends Activity {
	private TextView tv_info;
	private TextView tv_title;
	private String ID;
	private LinearLayout layout;
	private Button btn[];
	/**
	 * Read from the first episode of each response; it sets how many page buttons addButton
	 * creates.
	 */
	private int page;// 接收剧集的总页数
	private TextView tvs;
	private GridView gridView;
	private ProgressDialog pd;
	private Intent intent;
	private ArrayList<String> urlList;
	private Bitmap readBitMap;
	private ArrayList<String> pic_list=new ArrayList<String>();
	private ArrayList<String> vname_list=new ArrayList<String>();//用来传送给VideoActivity分享所用的
	/**
	 * Stays 0 until addButton has built the page buttons once; later loads only re-attach their
	 * listeners.
	 */
	private int btn_fenye=0;
	private Dialog dialog;
	private TextView tv[];
	/**
	 * Positive means a paid series, negative means temporarily free with the absolute value as the
	 * struck-through original price, and 0 shows no price.
	 */
	private int cost;//剧集的金额
	/**
	 * "0" is treated as already bought: the label turns red or shows bought, and episodes play
	 * without the purchase dialog.
	 */
	private String isPay;//是否购买过
	/**
	 * Index of the last clicked page button. It starts at 0 to match the page 1 request made on
	 * entry, so clicking the first button does not reload it.
	 */
	private int btnId=0;
	private int check=0;
	private int onclick=0;
	private int onFocus_i;
	/**
	 * Set to 1 once a purchase succeeds here, so later clicks play directly and onResume shows the
	 * bought label.
	 */
	private int type=0;
	/**
	 * Index of the page whose episodes were last loaded, copied from onFocus_i on every successful
	 * response.
	 */
	private int btn_i=0;
	/**
	 * Grid position of the last tapped episode, kept so playback can start at it after the
	 * purchase completes.
	 */
	private int gridView_item;
	private Dialog dialog_guankan;
	private Dialog dialog_chongzhi;
	private TextView tv_dialog_guankan_cost;
	private TextView tv_juji_mianfei;
	private ImageView im_pic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiju_activity);
		dialog_guankan = new AlertDialog.Builder(this,R.style.jujiDialog).create();
		dialog_chongzhi=new AlertDialog.Builder(this,R.style.jujiDialog).create();
		// Resets the remembered grid position so onResume selects the first episode for a newly
		// opened series.
		MyApplication.item_index=0;
		
		readBitMap=BitmapImage.readBitMap(this, R.drawable.juji_beijing);
		layout = (LinearLayout) findViewById(R.id.linearyout_jujibutton);
		tv_juji_mianfei = (TextView) findViewById(R.id.tv_juji_mianfei);
		tvs = (TextView) findViewById(R.id.tv_juji_price);
		gridView = (GridView) findViewById(R.id.gridView_juji);
		im_pic = (ImageView) findViewById(R.id.image_pic);
		TextView tv1=(TextView) findViewById(R.id.textView2);
		ImageView im0=(ImageView) findViewById(R.id.tv_juji_tangguobi);
		ImageView im1=(ImageView) findViewById(R.id.juji_im1);
		ImageView im2=(ImageView) findViewById(R.id.juji_im2);
		ImageView tv_juji_tangguobi = (ImageView) findViewById(R.id.tv_juji_tangguobi);//糖果币图标

		tv_title=(TextView) findViewById(R.id.text_title);
		tv_info=(TextView) findViewById(R.id.text_info);
		
		MyView.getJujiActivity(im_pic, tv_title, tv1, tvs, im0, tv_juji_mianfei, tv_info, im1, im2, layout, gridView);
		
		getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(readBitMap));
		intent = getIntent();
		ID = intent.getExtras().getString("id");
		// The "cost" extra must be a decimal integer string; parseInt throws on anything else. A
		// missing extras bundle fails on the line above.
		cost = Integer.parseInt(intent.getExtras().getString("cost"));
		isPay = intent.getExtras().getString("isPay");
		tv_juji_tangguobi.setVisibility(View.INVISIBLE);
		// For cost 0 neither branch runs, so the coin icon stays hidden and the price text keeps
		// its layout default.
		if (cost > 0){
			tvs.setText("剧集单价：" + cost);
			if(isPay.equals("0")){
				tvs.setTextColor(Color.RED);
			}
			tv_juji_tangguobi.setVisibility(View.VISIBLE);
		}
		if (cost<0){
			tvs.setText("剧集单价：" + Math.abs(cost));
			tvs.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvs.setTextColor(Color.GRAY);
			tv_juji_mianfei.setText("   (限时免费)");
			tv_juji_mianfei.setTextColor(Color.RED);
			tv_juji_tangguobi.setVisibility(View.VISIBLE);
		}
		// The progress dialog is shown before the first request; xutilhttp's onSuccess or
		// onFailure dismisses it.
		setLoad();
		intiView();
	}
	/**
	 * Each page covers 30 episodes. For example, with page 3 the buttons read 1~30, 31~60 and
	 * 61~90, and each is preceded by a 30dp spacer TextView.
	 */
	private void addButton() {
		if(btn_fenye==0){
			btn = new Button[page];
			tv = new TextView[page];
			for (int i = 0; i <= btn.length - 1; i++) {
				btn[i] = new Button(this);
				tv[i] = new TextView(this);
				int btn_width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
				int btn_heith=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, getResources().getDisplayMetrics());
				int tv_width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
				
				btn[i].setLayoutParams(new LayoutParams(btn_width,btn_heith));
				btn[i].setId(2000+i);
				tv[i].setId(6000+i);
				tv[i].setLayoutParams(new LayoutParams(tv_width,LayoutParams.WRAP_CONTENT));
				
				btn[i].setText(i *30 + 1 + "~" + 30 * (i + 1));
				btn[i].setBackgroundResource(R.drawable.juji_btn1);
				btn[i].setTextColor(Color.BLACK);	
				btn[0].setTextColor(Color.GREEN);
				
				layout.addView(tv[i]);
				layout.addView(btn[i]);
			}
		}
		btn_fenye=1;
		// Runs on every successful load, replacing the listeners. The tag holds the button's
		// index, which the listeners turn into a 1-based page number.
		for (int k = 0; k <= btn.length - 1; k++) {
			btn[k].setTag(k);
			btn[k].setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onFocus_i=(Integer) v.getTag();//v的tag值为按钮的下标
					if(hasFocus){
						for (int j = 0; j <=btn.length - 1; j++) {
							btn[j].setBackgroundResource(R.drawable.juji_btn1);
							btn[j].setTextColor(Color.BLACK);
						}
						// Focusing the page already loaded only restyles it. Focusing any other
						// page requests that page at once, so moving focus across the buttons
						// loads pages without a click. For example, index 2 requests page "3".
						if (onFocus_i==btn_i) {
							btn[onFocus_i].setTextColor(Color.GREEN);
							btn[onFocus_i].setBackgroundResource(R.drawable.juji_select_btn1);
						}else{
							btn[onFocus_i].setTextColor(Color.GREEN);
							btn[onFocus_i].setBackgroundResource(R.drawable.juji_select_btn1);
							xutilhttp(ChangLiang.jujiUrl(ID, (onFocus_i+1)+""));
							btn[onFocus_i].setBackgroundResource(R.drawable.juji_btn1);
						}
						
					}else{
						// On focus loss only the backgrounds are reset; text colours keep the
						// green marking of the current page.
						for (int j = 0; j <=btn.length - 1; j++) {
							btn[j].setBackgroundResource(R.drawable.juji_btn1);
						}
					}
				}
			});
			btn[k].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i=(Integer) v.getTag();
					check=i;
					onclick=1;
					
					// Clicking the page that was last clicked only changes its background and does
					// not fetch again.
					if(btnId==i){
						btn[i].setBackgroundResource(R.drawable.juji_select_btn2);
					}else{
						btnId=i;
						xutilhttp(ChangLiang.jujiUrl(ID, (i + 1) + ""));
						// The inner loop resets every button and re-marks button i on each pass,
						// so in the end only the clicked button is green with the juji_btn2
						// background.
						for (int j=0;j<=btn.length-1;j++) {
							btn[j].setTextColor(Color.BLACK);
							btn[j].setBackgroundResource(R.drawable.juji_btn1);
							btn[i].setTextColor(Color.GREEN);
							btn[i].setBackgroundResource(R.drawable.juji_btn2);
						}
					}
				}
			});
		}
	}
	//设置加载的dialog
	private void setLoad() {
		pd = new ProgressDialog(JuJiActivity.this);
		pd.setMessage("玩命加载中……");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
		
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");  //统计页面
		MobclickAgent.onResume(this); 
		// Covers both a purchase made earlier (isPay "0") and one made in this activity (type 1),
		// but only for paid series.
		if((type==1||(isPay.equals("0")))&&cost>0)  {
			tvs.setText("已购买");
			tvs.setTextColor(Color.RED);
		}
		if(gridView!=null)
		gridView.setSelection(MyApplication.item_index);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen"); 
		MobclickAgent.onPause(this);
		super.onPause();
	}
	private void intiView() {

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gridView_item=position;
				//收费剧集且未购买时先弹出购买框，否则直接播放
				if (!isPay.equals("0") && type!=1 && cost > 0) {
					jujiDialog_guankan();
				} else {
					Intent intent_juji=new Intent(JuJiActivity.this,VideoActivity.class);
					intent_juji.putExtra("urlList", urlList);
					// The list position goes under "url" as the index into urlList; picList and
					// vnameList are in the same order.
					intent_juji.putExtra("url", position);
					intent_juji.putExtra("FLAG", 1);
					intent_juji.putExtra("picList", pic_list);
					intent_juji.putExtra("vnameList", vname_list);
					startActivity(intent_juji);
				}
			}
		});

		tv_info.setText(intent.getExtras().getString("info"));
		tv_title.setText(intent.getExtras().getString("title"));
		
		DisplayImageLoader.displayImage(intent.getExtras().getString("pic"), im_pic);
		
		// Page 1 is always the first request; other pages come only from the page buttons.
		xutilhttp(ChangLiang.jujiUrl(ID, "1"));
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public void jujiDialog_guankan() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(JuJiActivity.this).inflate(R.layout.juji_dialog_guankan, null);
		// The dialog is shown before its window content is set, so the inflated layout replaces
		// the AlertDialog's default content instead of being replaced on first show.
		dialog_guankan.show();
		dialog_guankan.getWindow().setContentView(layout);
		tv_dialog_guankan_cost=(TextView) layout.findViewById(R.id.juji_dialog_guankan_cost);
		tv_dialog_guankan_cost.setText(""+cost);
		Button btnOk = (Button) layout.findViewById(R.id.juji_dialog_guankan_ok);
		Button btnCancle = (Button) layout.findViewById(R.id.juji_dialog_guankan_cancel);
		
		TextView tv1=(TextView) layout.findViewById(R.id.juji_dialog_guankan_tv1);
		TextView tv2=(TextView) layout.findViewById(R.id.juji_dialog_guankan_tv2);
		TextView tv3=(TextView) layout.findViewById(R.id.juji_dialog_guankan_tv3);
		LinearLayout ll1=(LinearLayout) layout.findViewById(R.id.juji_dialog_guankan_ll1);
		LinearLayout ll2=(LinearLayout) layout.findViewById(R.id.juji_dialog_guankan_ll2);
		
		TextView tv4=(TextView) layout.findViewById(R.id.juji_dialog_guankan_tv4);
		
		MyView.getJujiDiaLogGuankan(ll1, tv1, tv_dialog_guankan_cost, tv2, tv3, tv4, ll2, btnOk, btnCancle);
		
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setLoad();
				// The purchase request runs off the main thread, and its result is passed to
				// handler as message 272 with the server flag in arg1. Each tap on OK starts a new
				// thread and a new progress dialog.
				new Thread(){
					public void run() {
						
						String jsonString = MyHttpClient.loadString(ChangLiang.xiaofeiUrl(ChangLiang.uid, ChangLiang.vid));
						int flag = MyJson.getFlag(jsonString);
						Message msg=new Message();
						msg.what=272;
						msg.arg1=flag;
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
		
		btnCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog_guankan.dismiss();
			}
		});
		
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch views and
	 * dialogs. Flags other than 0, 1 and 2 take no branch.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==272){
				int a=msg.arg1;
				// Flag 0 leads to the recharge dialog, which also closes the purchase dialog.
				if(a==0){
					pd.dismiss();
					jujiDialog_chongzhi();
				}
				else if(a==1){
					pd.dismiss();
					dialog_guankan.dismiss();
					type=1;//标记已购买
					Intent intent_juji=new Intent(JuJiActivity.this,VideoActivity.class);
					intent_juji.putExtra("urlList", urlList);
					intent_juji.putExtra("url", gridView_item);
					intent_juji.putExtra("FLAG", 1);
					intent_juji.putExtra("picList", pic_list);
					intent_juji.putExtra("vnameList", vname_list);
					startActivity(intent_juji);
					
					// The stored coin balance is reduced locally by the price. For example, virm
					// 100 and cost 30 give 70; with no stored value the default 0 gives -30.
					SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
					int virm=sp.getInt("virm", 0);
					int isCost=virm-cost;
					Editor editor=sp.edit();
					editor.putInt("virm", isCost);
					editor.commit();
					
					// Marks the purchase in shared state as well as in type.
					ChangLiang.isPay="0";
					Toast.makeText(JuJiActivity.this, "购买成功，请宝贝继续观看", Toast.LENGTH_LONG).show();
				}else if(a==2){
					pd.dismiss();
					dialog_guankan.dismiss();
					Toast.makeText(JuJiActivity.this, "消费失败，请重新购买", Toast.LENGTH_LONG).show();
				}
				
			}
		};
	};
	//余额不足跳转充值的dialog
	@SuppressLint("NewApi")
	private void jujiDialog_chongzhi(){
		// Closes the purchase dialog first so only the recharge dialog is left on screen.
		dialog_guankan.dismiss();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(JuJiActivity.this).inflate(R.layout.juji_dialog_chongzhi, null);
		dialog_chongzhi.show();
		dialog_chongzhi.getWindow().setContentView(layout);
		Button btnOk = (Button) layout.findViewById(R.id.juji_dialog_chongzhi_ok);
		Button btnCancle = (Button) layout.findViewById(R.id.juji_dialog_chongzhi_cancel);
		TextView tv1=(TextView) layout.findViewById(R.id.juji_dialog_tv_1);
		TextView tv2=(TextView) layout.findViewById(R.id.juji_dialog_tv_2);
		TextView tv3=(TextView) layout.findViewById(R.id.juji_dialog_tv_3);
		TextView tv4=(TextView) layout.findViewById(R.id.juji_dialog_tv_4);
		TextView tv5=(TextView) layout.findViewById(R.id.juji_dialog_tv_5);
		LinearLayout ll=(LinearLayout) layout.findViewById(R.id.juji_dialog_ll_1);
		
		MyView.getJujiDialogChongzhi(tv1, tv2, tv3, tv4, tv5, ll, btnOk, btnCancle);
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(JuJiActivity.this,PatriarchActivity__jiazhang.class);
				// The "ispay" extra tells PatriarchActivity__jiazhang that it was opened for
				// recharging.
				intent.putExtra("ispay", true);
				startActivity(intent);
				dialog_chongzhi.dismiss();
			}
		});
		
		btnCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_chongzhi.dismiss();
			}
		});
	}
	//获取选集的网络请求
	private void xutilhttp(String url) {
		 // Connection timeout of 10 seconds. Responses for the same GET url are cached for only
		 // one second, so revisiting a page fetches it again.
		 HttpUtils http = new HttpUtils(10000);
		    http.configCurrentHttpCacheExpiry(1000);
		    http.send(HttpRequest.HttpMethod.GET,
		    		url,
		        new RequestCallBack<String>() {

		
					@Override
		            public void onLoading(long total, long current, boolean isUploading) {
						
		            }

		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		                String json = responseInfo.result;
	
		                // urlList gets a new list while the title and picture lists are cleared in
		                // place. All three are filled in the same order, so one index points to
		                // the same episode in each.
		                urlList = new ArrayList<String>();
		                vname_list.clear();
		                pic_list.clear();
		                
		                List<JuJiBean> juji_list = MyJson.juji(json);
		                JuJiAdapter adapter = new JuJiAdapter(juji_list, JuJiActivity.this);
						gridView.setAdapter(adapter);
						for (int i = 0; i < juji_list.size(); i++) {
							urlList.add(juji_list.get(i).getUrl());
							vname_list.add(juji_list.get(i).getTitle());
							pic_list.add(juji_list.get(i).getPic());
						}
						// Records the focused page index as the loaded page, so refocusing that
						// button does not fetch it again.
						btn_i=onFocus_i;
						// An empty response leaves page and the buttons as they were, so no
						// buttons are created until some page returns episodes.
						if (!juji_list.isEmpty()) {
							page=juji_list.get(0).getPage();
							addButton();
						}
						pd.dismiss();
						adapter.notifyDataSetChanged();//强制adpters刷新数据
						
		            }

		            @Override
		            public void onStart() {
		            	// Shows the current progress dialog for every request, including page
		            	// switches after the first load.
		            	pd.show();
		            }

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(JuJiActivity.this, "无网络服务", Toast.LENGTH_SHORT).show();
						pd.dismiss();
					}
		        });
	
	}
	
	@Override
	protected void onDestroy() {
		// The background bitmap is recycled only once; the null check and isRecycled guard against
		// a second call.
		if (readBitMap != null && !readBitMap.isRecycled()) {
			readBitMap.recycle();
			readBitMap = null;
		}
		setContentView(R.layout.null_view);
		super.onDestroy();
	}
}
