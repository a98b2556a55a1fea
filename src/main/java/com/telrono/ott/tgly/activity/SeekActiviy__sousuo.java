/*
 * Runs a search screen with eight course pages in a ViewPager and a free-text search box. Eight
 * radio buttons and the pager stay in step: when a button's focus changes, the pager moves to that
 * button's page, and when a page is selected, its button is checked and its module id is stored. A
 * search swaps the pager and radio group for a SeekFrag placed on the back stack. The Back key
 * shows the pager and group again.
 */
package com.telrono.ott.tgly.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.feagment.Frag_KcSouSuo;
import com.telrono.ott.tgly.feagment.SeekFrag;
import com.telrono.ott.tgly.view.BitmapImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeekActiviy__sousuo extends FragmentActivity implements View.OnFocusChangeListener{
	private RadioGroup group; //单选框组
	private ViewPager pager;  //切换页面的布局
	private RadioButton button01;
	private RadioButton button02;
	private RadioButton button03;
	private RadioButton button04;
	private RadioButton button05;
	private RadioButton button06;
	private RadioButton button07;
	private RadioButton button08;
	/**
	 * Starts at "1", the id of page 0, which is the page shown first with button01 checked;
	 * onPageSelected keeps it matched to the current page.
	 */
	private String moKuai_Id="1"; //请求内容的模块
	private EditText editText;
	private Button bt_sousuo;
	private TextView tv_sousuo;
	/**
	 * Taken from FirstPageActivity's static list in onCreate; each module id in it makes that page
	 * be built with true instead of false.
	 */
	private ArrayList<String> getId_list;
	/**
	 * Decoded in onCreate and recycled in onDestroy.
	 */
	private Bitmap readBitMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuo);
		//解码产生Bitmap图片
		readBitMap=BitmapImage.readBitMap(this,R.drawable.suosou_benjing);
		
		//实例化对象
		group=(RadioGroup) this.findViewById(R.id.rg);
		 tv_sousuo=(TextView) this.findViewById(R.id.tv_sousuo);
		editText=( EditText) this.findViewById(R.id.et_sousuo);
		//默认搜索监听
		bt_sousuo=(Button) this.findViewById(R.id.bt_sousuo);
		bt_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			    // Input is trimmed, so input made only of spaces counts as empty and shows the
			    // toast.
			    String SouSuo_content=editText.getText().toString().trim();
			    if(!TextUtils.isEmpty(SouSuo_content)){
			    	//把内容显示
			    	
			    	group.setVisibility(View.GONE);
			    	tv_sousuo.setVisibility(View.VISIBLE);
			    	// pager is assigned later in onCreate, but a click can only arrive after
			    	// onCreate returns, so it is set by then.
			    	pager.setVisibility(View.GONE);
			    	
			    	FragmentManager fm=getSupportFragmentManager();
			    	FragmentTransaction fragmentTransaction=fm.beginTransaction();
			    	fragmentTransaction.add(R.id.sousuo_lin, new SeekFrag(SouSuo_content,ChangLiang.uid));
			    	// The back stack entry lets Back remove the results fragment, while onKeyDown
			    	// restores the views hidden above.
			    	fragmentTransaction.addToBackStack(null);
			    	fragmentTransaction.commit();
			    }else{
			    	//提示输入内容
			    	Toast.makeText(SeekActiviy__sousuo.this, "请输入内容！", Toast.LENGTH_SHORT).show();
			    }
			}
		});
		
		button01=(RadioButton) this.findViewById(R.id.radioButton1);
		button01.setOnFocusChangeListener(this);
		// Checks button01 to match page 0, which the pager shows first.
		button01.setChecked(true);
		button02=(RadioButton) this.findViewById(R.id.radioButton2);
		button02.setOnFocusChangeListener(this);
		button03=(RadioButton) this.findViewById(R.id.radioButton3);
		button03.setOnFocusChangeListener(this);
		button04=(RadioButton) this.findViewById(R.id.radioButton4);
		button04.setOnFocusChangeListener(this);
		button05=(RadioButton) this.findViewById(R.id.radioButton5);
		button05.setOnFocusChangeListener(this);
		button06=(RadioButton) this.findViewById(R.id.radioButton6);
		button06.setOnFocusChangeListener(this);
		button07=(RadioButton) this.findViewById(R.id.radioButton7);
		button07.setOnFocusChangeListener(this);
		button08=(RadioButton) this.findViewById(R.id.radioButton8);
		button08.setOnFocusChangeListener(this);
		
		getId_list=FirstPageActivity.getId_list;
		
		
		// list is a field initialiser, so it already exists here even though it is declared below
		// onCreate. The order fixes page index to module id: 0→"1", 1→"3", 2→"5", 3→"8", 4→"4",
		// 5→"7", 6→"6", 7→"2".
		list.add(new Frag_KcSouSuo("1",false));
		list.add(new Frag_KcSouSuo("3",false));
		list.add(new Frag_KcSouSuo("5",false));
		list.add(new Frag_KcSouSuo("8", false));
		list.add(new Frag_KcSouSuo("4",false));
		list.add(new Frag_KcSouSuo("7",false));
		list.add(new Frag_KcSouSuo("6",false));
		list.add(new Frag_KcSouSuo("2",false));
		
		//根据不同的布尔值进行加载
		  if(getId_list!=null && !getId_list.isEmpty()){
			for(int i=0;i<getId_list.size();i++){
				String no_view=getId_list.get(i);
				if(no_view.equals("1")){
					list.set(0, new Frag_KcSouSuo("1",true));
				}else if(no_view.equals("2")){
					list.set(7, new Frag_KcSouSuo("2",true));
				}else if(no_view.equals("3")){
					list.set(1, new Frag_KcSouSuo("3",true));
				}else if(no_view.equals("4")){
					list.set(4, new Frag_KcSouSuo("4",true));
				}else if(no_view.equals("5")){
					list.set(2, new Frag_KcSouSuo("5",true));
				}else if(no_view.equals("6")){
					list.set(6, new Frag_KcSouSuo("6",true));
				}else if(no_view.equals("7")){
					list.set(5, new Frag_KcSouSuo("7",true));
				}else if(no_view.equals("8")){
					list.set(3, new Frag_KcSouSuo("8",true));
				}
			}
		}
		pager=(ViewPager) this.findViewById(R.id.vp_sousuo);
		// The adapter reads list, so list must be complete before this call.
		pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		
		//切换pager中的页面
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {//当前页
				// Uses the same index-to-id mapping as the list built above.
				switch (arg0) {
				case 0:
					button01.setChecked(true);
					moKuai_Id="1";
					break;
				case 1:
					button02.setChecked(true);
					moKuai_Id="3";
					break;
				case 2:
					button03.setChecked(true);
					moKuai_Id="5";
					break;
				case 3:
					button04.setChecked(true);
					moKuai_Id="8";
					break;
				case 4:
					button05.setChecked(true);
					moKuai_Id="4";
					break;
				case 5:
					button06.setChecked(true);
					moKuai_Id="7";
					break;
				case 6:
					button07.setChecked(true);
					moKuai_Id="6";
					break;
				case 7:
					button08.setChecked(true);
					moKuai_Id="2";
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {//页面滑动时的回调
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {//页面状态改变式的回调
			}
		});
	}
	@Override
	protected void onResume() {
		// The page start is recorded before the session resumes, and onPause ends it in the
		// reverse order.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen");// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		super.onPause();
	}
	  
	//用于切换pager布局的页面
	private List<Fragment> list=new ArrayList<Fragment>();
	 @Override
	         public boolean onKeyDown(int keyCode, KeyEvent event) {
	        	 switch (keyCode) {
				// The views are restored before super handles the key. With a results entry on the
				// back stack, that entry is popped; otherwise the activity closes. The restore
				// also runs when no search is showing.
				case KeyEvent.KEYCODE_BACK:
					 pager.setVisibility(View.VISIBLE);
		    	   group.setVisibility(View.VISIBLE);
		    	   tv_sousuo.setVisibility(View.GONE);
					break;
				}
	           	return super.onKeyDown(keyCode, event);
		    }
	 class MyAdapter extends FragmentPagerAdapter{
	 	public MyAdapter(FragmentManager fm) {
	 		super(fm);
	 	}
	 	
	 	@Override
	 	public Fragment getItem(int index) {
	 		// Returns the instances held in list, so any replacement made in onCreate is what the
	 		// pager shows.
	 		return list.get(index);
	 	}

	 	@Override
	 	public int getCount() {
	 		return list.size();
	 	}
	 }
	 
	 
	 @Override
	protected void onDestroy() {
		
		// The isRecycled check stops a second recycle, and the field is cleared after recycling.
		if(readBitMap!=null && !readBitMap.isRecycled()){
			readBitMap.recycle();
			readBitMap=null;
		}
		
		moKuai_Id = null;
		editText=null;
		setContentView(R.layout.null_view);
		super.onDestroy();
	}
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		// The focus flag is not read, so any focus change on a button moves the pager to that
		// button's page. The page change then runs onPageSelected, which checks the button and
		// sets moKuai_Id.
		switch (arg0.getId()) {
		case R.id.radioButton1:
			pager.setCurrentItem(0);
			break;
		case R.id.radioButton2:
			pager.setCurrentItem(1);
			break;
		case R.id.radioButton3:
			pager.setCurrentItem(2);
			break;
		case R.id.radioButton4:
			pager.setCurrentItem(3);
			break;
		case R.id.radioButton5:
			pager.setCurrentItem(4);
			break;
		case R.id.radioButton6:
			pager.setCurrentItem(5);
			break;
		case R.id.radioButton7:
			pager.setCurrentItem(6);
			break;
		case R.id.radioButton8:
			pager.setCurrentItem(7);
			break;
		}
	}
}
