/*
 * Dialog that fills a bar image in proportion to the bytes received. onCreate inflates the layout
 * and calls setMax(0) to size the views, so setMax and setProgress only work after the dialog has
 * been created. Callers then pass the real total to setMax and report progress through
 * setProgress.
 */
package com.telrono.ott.tgly.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;

public class DownBar extends AlertDialog{  
	private double max;
	private ImageView bar_ico,bar_im,down_bar02,down_people;
	private TextView tv_size;
	private int barWidth;
	
	public DownBar(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downbar_view);
		
		bar_ico=(ImageView)findViewById(R.id.bar_ico);
		bar_im=(ImageView)findViewById(R.id.bar_im);
		down_bar02=(ImageView)findViewById(R.id.down_bar02);
		down_people=(ImageView)findViewById(R.id.down_people);
		
		tv_size=(TextView)findViewById(R.id.tv_size);
		
		setMax(0);
	}
	
	/**
	 * Each call re-applies the same layout sizes through ScrnAdapter, using design values given
	 * against 1280 and 720. barWidth is fixed on the first call to the scaled 743 width, which is
	 * the full track of the bar.
	 */
	public void setMax(double max) {
		this.max = max;
		
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) down_people.getLayoutParams();
		lp.width=ScrnAdapter.getWidth(130, 1280);
		lp.height=ScrnAdapter.getHeight(200, 720);
		lp.leftMargin=ScrnAdapter.getWidth(230, 1280);
		down_people.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lp01=(RelativeLayout.LayoutParams) bar_ico.getLayoutParams();
		lp01.height=ScrnAdapter.getHeight(28, 720);
		lp01.width=ScrnAdapter.getWidth(91, 1280);
		bar_ico.setLayoutParams(lp01);
		
		tv_size.setTextSize(ScrnAdapter.getHeight(23, 1280));
		
		RelativeLayout.LayoutParams lp02=(RelativeLayout.LayoutParams) bar_im.getLayoutParams();
		lp02.width=ScrnAdapter.getWidth(743, 1280);
		lp02.height=ScrnAdapter.getHeight(83, 720);
		bar_im.setLayoutParams(lp02);
		
		RelativeLayout.LayoutParams lp03=(RelativeLayout.LayoutParams) down_bar02.getLayoutParams();
		lp03.width=ScrnAdapter.getWidth(100, 1280);
		lp03.height=ScrnAdapter.getHeight(83, 720);
		down_bar02.setLayoutParams(lp03);
	
		if(barWidth==0){
	    	  barWidth=ScrnAdapter.getWidth(743, 1280);
	    }
	}

	public void setProgress(double progress) {
		// Ratio of received bytes to total bytes, which needs a nonzero max set through setMax.
		double process=progress/max;
		// 进度达到一定比例后才更新文字和进度条宽度
		if(process>=0.134){
		  // The text shows whole megabytes, so 52428800 of 104857600 bytes reads 50M/100M. The
		  // 0.134 threshold is near 100/743, the starting width of down_bar02 against the full
		  // track.
		  tv_size.setText((int)((progress/1024/1024))+"M/"+(int)((max/1024/1024))+"M");
		  RelativeLayout.LayoutParams params;
		  // At a ratio of 0.5 and a barWidth of 743, the bar becomes 371 pixels wide.
		  int lp=(int)(barWidth*process);
		  params = (RelativeLayout.LayoutParams) down_bar02.getLayoutParams();
		  params.width =lp;
		  down_bar02.setLayoutParams(params);
		}
		System.out.println();
	}
	
	
}
