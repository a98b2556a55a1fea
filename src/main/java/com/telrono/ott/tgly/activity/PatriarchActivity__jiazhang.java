/*
 * Shows a parent screen that loads growth data over HTTP and then swaps tab pages into one
 * container. onCreate shows a loading dialog, binds the tab buttons and sends a GET request. A
 * successful reply writes the parsed numbers into ChangLiang.values, closes the dialog, adds the
 * first page and attaches the tab listener. ChangLiang.pay_flag decides whether the pay tab
 * appears and whether it responds. Other components can show or hide the same dialog through the
 * ILoadingBar callback.
 */
package com.telrono.ott.tgly.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.feagment.FragHistory;
import com.telrono.ott.tgly.feagment.Frag_FatherBaoDian;
import com.telrono.ott.tgly.feagment.Frag_Pay;
import com.telrono.ott.tgly.feagment.Frag_chengzhang;
import com.telrono.ott.tgly.feagment.Frg_kecheng;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyJson;
import com.telrono.ott.tgly.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 家长界面
 */
@TargetApi(11)
public class PatriarchActivity__jiazhang extends FragmentActivity implements ILoadingBar{


	private RadioGroup rg_jiazhang;
	public RadioButton rd_baodian;
	public RadioButton rd_hz;
	public RadioButton rd_kc;
	public RadioButton rd_xx;
	public RadioButton rd_pay;
	private Frag_chengzhang czqs;
	private Frag_Pay frag_Pay;
	private Frg_kecheng kecheng;
	private FragHistory haizixinxi;
	private FragmentManager fm;
	private Frag_FatherBaoDian baodian;
	private TextView dialog_tv;
	private String url;
	private Dialog load_dialog;
	private boolean flag;
	private SharedPreferences agPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiazhang_activity);
		// The dialog is built and shown before the request goes out, so it covers the wait.
		// Because it is cancelable, the back key can close it early.
		load_dialog = new Dialog(this, R.style.loading);  
		load_dialog.setContentView(R.layout.loading_layout);  
		ProgressBar pb = (ProgressBar) load_dialog.findViewById(R.id.loadingbar);
		dialog_tv = (TextView) load_dialog.findViewById(R.id.loading_tv);
		MyView.setLoadingBar(pb,dialog_tv);
		load_dialog.setCancelable(true);
		load_dialog.show();
		// Views are bound before the request, so the success callback can use rd_pay.
		intiView();
		xutilhttp(ChangLiang.ChengZhang(ChangLiang.uid));
	}

	/**
	 * Each time a tab is checked, the listener puts a new fragment instance into lin01 and moves
	 * focus to that button. It uses fm, which inti sets, so it must be attached after inti has
	 * run.
	 */
	private void myRadioChange() {
		rg_jiazhang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == rd_hz.getId()){
					rd_hz.setFocusable(true);
					rd_hz.setFocusableInTouchMode(true);
					rd_hz.requestFocus();
					rd_hz.requestFocusFromTouch();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.lin01, new Frag_chengzhang());
					ft.commit();
				}else if(checkedId == rd_kc.getId()){
					rd_kc.setFocusable(true);
					rd_kc.setFocusableInTouchMode(true);
					rd_kc.requestFocus();
					rd_kc.requestFocusFromTouch();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.lin01, new Frg_kecheng());
					ft.commit();
				}else if(checkedId == rd_baodian.getId()){
					rd_baodian.setFocusable(true);
					rd_baodian.setFocusableInTouchMode(true);
					rd_baodian.requestFocus();
					rd_baodian.requestFocusFromTouch();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.lin01, new Frag_FatherBaoDian());
					ft.commit();
				}else if(checkedId == rd_xx.getId()){
					rd_xx.setFocusable(true);
					rd_xx.setFocusableInTouchMode(true);
					rd_xx.requestFocus();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.lin01, new FragHistory());
					ft.commit();
				}else if(checkedId == rd_pay.getId()){
					// The pay page opens only when pay_flag is 1. Otherwise checking the button
					// changes nothing, which matches the button being hidden in intiView.
					if(ChangLiang.pay_flag==1){
						frag_Pay=new Frag_Pay();
						rd_pay.setFocusable(true);
						rd_pay.setFocusableInTouchMode(true);
						rd_pay.requestFocus();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.lin01, frag_Pay);
						ft.commit();
					}
				}
			}
		});
	}

	/**
	 * Sets fm and adds the parent-handbook fragment to lin01 as the first page. The success
	 * callback calls this only once.
	 */
	private void inti() {

		// 创建新的Fragment
		czqs = new Frag_chengzhang();
		kecheng = new Frg_kecheng();
		haizixinxi = new FragHistory();
		baodian = new Frag_FatherBaoDian();
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction(); // 执行初次加载
		transaction.add(R.id.lin01, new Frag_FatherBaoDian());
		transaction.commit();
	}
	
	@Override
	protected void onResume() {
		// The page start recorded here is paired with onPageEnd in onPause, so each visit is
		// timed.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);// 统计时长
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		super.onPause();

	}

	private void intiView() {
		rg_jiazhang = (RadioGroup) findViewById(R.id.rg_jiazhang);
		rd_baodian = (RadioButton) findViewById(R.id.rd_baodian);
		rd_hz = (RadioButton) findViewById(R.id.rd_hz);
		rd_kc = (RadioButton) findViewById(R.id.rd_kc);
		rd_xx = (RadioButton) findViewById(R.id.rd_xx);
		rd_pay = (RadioButton) findViewById(R.id.rd_pay);
		// With any pay_flag other than 1, the pay tab is removed from the layout entirely (GONE),
		// not just made invisible.
		if(ChangLiang.pay_flag!=1){
			rd_pay.setVisibility(View.GONE);
		}
		LinearLayout lin02 = (LinearLayout) findViewById(R.id.lin02);
		// 设置查看家长报告默认焦点
		MyView.setPatriarchActivity(lin02,rd_hz,rd_kc,rd_baodian,rd_xx,rd_pay);
	}
	
	/**
	 * Sends a GET to url. Only onSuccess sets up fragments and the tab listener.
	 */
	private void xutilhttp(final String url){
		HttpUtils http= new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the dialog closes and a toast appears. No page is added and
						// no listener is attached, so the container stays empty.
						if(load_dialog!=null&&load_dialog.isShowing()){
							load_dialog.dismiss();
						}
						Toast.makeText(PatriarchActivity__jiazhang.this, "网络加载失败！", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A user who closed the screen while waiting gets no fragments or tab set up.
						if (isFinishing()) {
							return;
						}
						String json = arg0.result;
						float cz[] = new float[8];
						// Each string in the parsed list becomes a float at the same index in
						// ChangLiang.values. For example, ["3.5","7"] sets values[0]=3.5 and
						// values[1]=7.0. A string that is not numeric makes parseFloat throw.
						List<String> cz_list = MyJson.chenzhang(json);
						for (int i = 0; i < cz_list.size(); i++) {
							cz[i] = Float.parseFloat(cz_list.get(i));
							ChangLiang.values[i] = Float.parseFloat(cz_list.get(i));
						}
						if(load_dialog!=null&&load_dialog.isShowing()){
							load_dialog.dismiss();
						}
						Intent intent = getIntent();
						Bundle bundle = intent.getExtras();
						// Bundle.getBoolean returns false when "ispay" is missing, and the default
						// page then stays in place.
						boolean ispay = bundle.getBoolean("ispay");
						// inti must come before myRadioChange because the listener relies on fm.
						inti();
						myRadioChange();
						if(ispay){
							// Checking the button fires the listener attached just above. When
							// pay_flag is 1, it replaces the handbook page with Frag_Pay.
							rd_pay.setChecked(true);
							rd_pay.setFocusable(true);
							rd_pay.setFocusableInTouchMode(true);
					        rd_pay.requestFocus();
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		// Clears the tab button references and switches to an empty layout before the superclass
		// teardown.
		rd_baodian = null;
		rd_hz = null;
		rd_kc = null;
		rd_xx = null;
		rd_pay = null;
		setContentView(R.layout.null_view);
		Log.i("MyLog", "释放家长模块");
		super.onDestroy();
	}

	@Override
	public void progressbar(boolean isHint) {
		// With true, the dialog is hidden if it is showing. With false, it is shown if it is not
		// already showing.
		if(load_dialog!=null&&isHint){
			if(load_dialog.isShowing()){
				load_dialog.dismiss();
			}
		}else{
			if(!load_dialog.isShowing()){
				load_dialog.show();
			}
		}
	}
	    
	    
	    
	}
