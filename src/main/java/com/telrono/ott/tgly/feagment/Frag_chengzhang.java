/*
 * Shows eight attribute scores as labelled integer readouts, a radar view and a written summary
 * whose wording depends on the top score and on the ratio of lowest to highest. onCreate runs
 * setData, which scans the score array for min, max, second-highest and the indices of the top
 * two. onCreateView then reads those fields to pick and fill the summary. It also loads one
 * background bitmap for two layouts and passes every view to MyView.getFrag_chengzhang;
 * onDestroyView recycles that bitmap, and onDetach clears the support Fragment's private child
 * fragment manager by reflection.
 */
package com.telrono.ott.tgly.feagment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.view.MyLifeWheelRadar;
import com.telrono.ott.tgly.view.MyView;

import java.lang.reflect.Field;

/**
 * 家长Activity   人生地图    自定义view的使用   旋转雷达图
 * 
 * 人生地图数值
 */
public class Frag_chengzhang extends Fragment{
	private MyLifeWheelRadar graph = null;
	private TextView tv_baike,tv_yundong,tv_yinyue,tv_meixue,tv_shehui,tv_shuli,tv_wenxue,tv_kongjian,tv_miaoshu;
	private TextView tv_baike_shuzhi,tv_yundong_shuzhi,tv_yinyue_shuzhi,tv_meixue_shuzhi,tv_shehui_shuzhi,tv_shuli_shuzhi,tv_wenxue_shuzhi,tv_kongjian_shuzhi;
	/**
	 * Refers to the same array object as ChangLiang.values at construction time, not a copy.
	 */
	private float[] values = ChangLiang.values;
	/**
	 * Parallel to titles_nr and values: index k names an attribute, titles_nr[k] describes it and
	 * values[k] is its score.
	 */
	private String[] titles_biaoti = {"社会","音乐","运动","文学","百科","数理","美学","空间"};
	private String[] titles_nr = {"对社会道德及人际关系的深刻理解","对韵律及节奏的敏锐感知力","灵活的身体协调及运动控制能力","优秀的文字认知及语言表达和沟通能力","对自然现象及生活百科的强大悟性","优秀的数字运用及逻辑推理能力","对艺术及色彩的强大悟性","对立体及空间维度的敏锐感知力"};
	/**
	 * Filled by setData; second equals max when the top score appears twice, and the xiabiao
	 * fields are the positions of max and second in values.
	 */
	private float max;
	private float min;
	private float second;
	private int xiabiao_max;
	private int xiabiao_sec;
	private Bitmap lin_bit;
    private SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, whose summary branches and title lookups read max, min,
		// xiabiao_max and xiabiao_sec.
		setData();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// If Fragment has no field named mChildFragmentManager, the exception is rethrown
		// unchecked and the app stops.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = null;
		if (view == null) {
			view = inflater.inflate(R.layout.chengzhang_frag, null);
			tv_miaoshu = (TextView)view.findViewById(R.id.tv_miaoshu);
			tv_baike = (TextView)view.findViewById(R.id.tv_baike);
			tv_yundong = (TextView)view.findViewById(R.id.tv_yundong);
			tv_yinyue = (TextView)view.findViewById(R.id.tv_yinyue);
			tv_shehui = (TextView)view.findViewById(R.id.tv_shehui);
			tv_kongjian = (TextView)view.findViewById(R.id.tv_kongjian);
			tv_wenxue = (TextView)view.findViewById(R.id.tv_wenxue);
			tv_shuli = (TextView)view.findViewById(R.id.tv_shuli);
			tv_meixue = (TextView)view.findViewById(R.id.tv_meixue);
			
			tv_baike_shuzhi = (TextView)view.findViewById(R.id.tv_baike_shuzhi);
			tv_yundong_shuzhi = (TextView)view.findViewById(R.id.tv_yundong_shuzhi);
			tv_yinyue_shuzhi = (TextView)view.findViewById(R.id.tv_yinyue_shuzhi);
			tv_shehui_shuzhi = (TextView)view.findViewById(R.id.tv_shehui_shuzhi);
			tv_kongjian_shuzhi = (TextView)view.findViewById(R.id.tv_kongjian_shuzhi);
			tv_wenxue_shuzhi = (TextView)view.findViewById(R.id.tv_wenxue_shuzhi);
			tv_shuli_shuzhi = (TextView)view.findViewById(R.id.tv_shuli_shuzhi);
			tv_meixue_shuzhi = (TextView)view.findViewById(R.id.tv_meixue_shuzhi);
			
			// For max of zero or more exactly one branch fires; a negative max matches none and
			// keeps the layout's own text. min/max is only computed once max >= 20, so it never
			// divides by zero.
			if (max == 0) {
				tv_miaoshu.setText("          您的宝贝还未浏览过任何学习资料，各项属性的成长值暂时为0。赶紧让您的宝贝玩起来吧！收获知识的同时获取属性成长值！祝您的宝贝健康快乐地成长！\n           注意：只有从头到尾完整地浏览完学习资料才可获得相应的属性成长值哦。");
			} else if (max < 20  && max > 0) {
				tv_miaoshu.setText("          您的宝贝的各项属性处于均衡健康发展的趋势，是一个全面发展的优质宝宝，请继续保持哦！\n"
						+ "          在全面发展的同时，您的宝贝也比较偏爱"+titles_biaoti[xiabiao_max]+"和"+titles_biaoti[xiabiao_sec]+"，具有"+titles_nr[xiabiao_max]+"和"+titles_nr[xiabiao_sec]+"，建议您可以适当地关注、在一定的条件下做好引导与深度挖掘培养！祝您的宝贝健康快乐地成长！");
			} else if (max >= 20 && ( (min/max) >= 0.6) ) {
				tv_miaoshu.setText("          您的宝贝的各项属性处于均衡健康发展的趋势，是一个全面发展的优质宝宝，请继续保持哦！\n" +
						"        在全面发展的同时，您的宝贝也比较偏爱"+titles_biaoti[xiabiao_max]+"和"+titles_biaoti[xiabiao_sec]+"，具有"+titles_nr[xiabiao_max]+"和"+titles_nr[xiabiao_sec]+"，建议您可以适当地关注、" +
								"   在一定的条件下做好引导与深度挖掘培养！祝您的宝贝健康快乐地成长！");
			} else if (max >= 20 && ( (min/max) < 0.6) ) {
				tv_miaoshu.setText("         您的宝贝有着明显的偏好，钟爱"+titles_biaoti[xiabiao_max]+"和"+titles_biaoti[xiabiao_sec]+"，具有"+titles_nr[xiabiao_max]+"和"+titles_nr[xiabiao_sec]+"。\n" +
						"         兴趣是学好知识的根本！建议您在平时注意引导、能够深层次地挖掘和培养您的宝贝！祝您的宝贝健康快乐地成长！");
			}
			tv_shehui.setText(titles_biaoti[0]+"  :");
			tv_yinyue.setText(titles_biaoti[1]+"  :");
			tv_yundong.setText(titles_biaoti[2]+"  :");
			tv_meixue.setText(titles_biaoti[3]+"  :");
			tv_baike.setText(titles_biaoti[4]+"  :");
			tv_shuli.setText(titles_biaoti[5]+"  :");
			tv_wenxue.setText(titles_biaoti[6]+"  :");
			tv_kongjian.setText(titles_biaoti[7]+"  :");
			// The (int) cast truncates, so a score of 7.9 shows as 7; 0xffffff00 is opaque yellow.
			tv_shehui_shuzhi.setText(""+(int)values[0]);
			tv_shehui_shuzhi.setTextColor(0xffffff00);
			tv_yinyue_shuzhi.setText(""+(int)values[1]);
			tv_yinyue_shuzhi.setTextColor(0xffffff00);
			tv_yundong_shuzhi.setText(""+(int)values[2]);
			tv_yundong_shuzhi.setTextColor(0xffffff00);
			tv_meixue_shuzhi.setText(""+(int)values[3]);
			tv_meixue_shuzhi.setTextColor(0xffffff00);
			tv_baike_shuzhi.setText(""+(int)values[4]);
			tv_baike_shuzhi.setTextColor(0xffffff00);
			tv_shuli_shuzhi.setText(""+(int)values[5]);
			tv_shuli_shuzhi.setTextColor(0xffffff00);
			tv_wenxue_shuzhi.setText(""+(int)values[6]);
			tv_wenxue_shuzhi.setTextColor(0xffffff00);
			tv_kongjian_shuzhi.setText(""+(int)values[7]);
			tv_kongjian_shuzhi.setTextColor(0xffffff00);
		}
		graph = (MyLifeWheelRadar) view.findViewById(R.id.lifeWheelRadarGraph1);
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);
		// One bitmap backs both lin and rela through separate BitmapDrawable wrappers; it is kept
		// in lin_bit so onDestroyView can recycle it.
		lin_bit = BitmapImage.readBitMap(getActivity(), R.drawable.beijing_qushi);
		lin.setBackgroundDrawable(new BitmapDrawable(lin_bit));
		TextView tv_tit = (TextView) view.findViewById(R.id.tv_tit);
		RelativeLayout rela = (RelativeLayout) view.findViewById(R.id.rela);
		rela.setBackgroundDrawable(new BitmapDrawable(lin_bit));
		MyView.getFrag_chengzhang(lin,tv_tit,tv_miaoshu,rela,tv_baike,tv_baike_shuzhi,tv_yundong,tv_yundong_shuzhi,tv_yinyue,tv_yinyue_shuzhi,tv_meixue,tv_meixue_shuzhi,
				tv_shehui,tv_shehui_shuzhi,tv_shuli,tv_shuli_shuzhi,tv_kongjian,tv_kongjian_shuzhi,tv_wenxue,tv_wenxue_shuzhi,graph);
		// A view can have only one parent and the framework attaches the returned view itself, so
		// any existing parent is dropped first.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}
	// 获得最大值，次大值
	public void setData() {
		// Seeds from values[0] and values[1], so values needs at least two entries; onCreateView
		// reads indices up to 7.
		min = max = values[0];
		second = values[1];
		for (int i = 0; i < values.length; i++) {
			if (min > values[i]) {
				min = values[i];
			}
		}
		// Tracks the largest and second-largest values over the rest, after max's seed. Second can
		// equal max when the top value occurs twice.
		for (int i = 1; i < values.length; i++) {
			if (max < values[i]) {
				second = max;
				max = values[i];	
			} else if (values[i] <= max && values[i] > second) {
				second = values[i];
			}
		}
		// Takes the first index holding max, so among tied top scores the lowest index wins.
		for (int i = 0; i < values.length; i++) {
			if (max == values[i]) {
				xiabiao_max = i;
				break;
			}
		}
		// When second equals max, the index already taken by max is skipped. Example:
		// {5,12,3,12,0,0,0,0} gives max 12 at index 1 and second 12, so i=1 is passed over and
		// xiabiao_sec becomes 3.
		for (int i = 0; i < values.length; i++) {
			if (max == second) {
				if (second == values[i]) {
					xiabiao_sec = i;
					if (xiabiao_sec != xiabiao_max) {
						xiabiao_sec = i;
						break;
					}
				}
			} else {

				if (second == values[i]) {
					xiabiao_sec = i;
					break;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Runs once the views using the bitmap as background are gone; nulling the field makes a
		// later call skip it.
		if (lin_bit != null && !lin_bit.isRecycled()) {
			lin_bit.recycle();
			lin_bit = null;
		}
		super.onDestroyView();
	}
}
