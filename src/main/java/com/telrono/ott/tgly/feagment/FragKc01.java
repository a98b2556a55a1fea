/*
 * Shows up to ten course slots from the shared list Frg_kecheng.kc_postnatal as a grid driven by
 * D-pad focus, where each filled slot offers a replace and a delete button and the first empty
 * slot offers an add button. onCreateView inflates the layout once, and initView binds every view
 * and click listener. Each onResume then calls setFous, which redraws all slots through setShuJu
 * and setHint and posts a message that makes Frg_kecheng.ht_tv focusable. Deleting removes the
 * entry from the shared list, redraws, and queues the serialised list for upload on
 * MyHttpClient.SAVE_QUEUE. Adding and replacing set ChangLiang.isAdd or the static index and open
 * SeekActiviy__sousuo; the next onResume shows whatever the list then holds.
 */
package com.telrono.ott.tgly.feagment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.SeekActiviy__sousuo;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.List;

/**
 * The focus links set below treat the ten slots as rows of four: slot 5 sits under slot 1, slot 9
 * under slot 5, and slots 1 to 4 form the top row.
 */
public class FragKc01 extends Fragment{
	/**
	 * The ten fields in each of these groups belong to slots 1 to 10 in order. The same suffix
	 * always means the same slot, so a filled slot n uses huanyigeNN, shanchuNN, kc_imNN,
	 * tv_biaotiNN and tv_leiBieNN, and reN is its row container.
	 */
	private Button kc_tianjia01,kc_tianjia02,kc_tianjia03,kc_tianjia04,kc_tianjia05,kc_tianjia06,kc_tianjia07,kc_tianjia08,kc_tianjia09,kc_tianjia10;	
	private Button huanyige01,huanyige02,huanyige03,huanyige04,huanyige05,huanyige06,huanyige07,huanyige08,huanyige09,huanyige10;
	private Button shanchu01,shanchu02,shanchu03,shanchu04,shanchu05,shanchu06,shanchu07,shanchu08,shanchu09,shanchu10;
	private RelativeLayout re01,re02,re03,re04,re05,re06,re07,re08,re09,re10;
	private LinearLayout li01,li02,li03,li04,li05,li06,li07,li08,li09,li10;
	
	private ImageView  kc_im01,kc_im02,kc_im03,kc_im04,kc_im05,kc_im06,kc_im07,kc_im08,kc_im09,kc_im10;
	private TextView tv_heng01,tv_heng02,tv_heng03,tv_heng04,tv_heng05,tv_heng06,tv_heng07,tv_heng08,tv_heng09,tv_heng10;
	private TextView tv_biaoti01,tv_biaoti02,tv_biaoti03,tv_biaoti04,tv_biaoti05,tv_biaoti06,tv_biaoti07,tv_biaoti08,tv_biaoti09,tv_biaoti10;
	private TextView  tv_leiBie01,tv_leiBie02,tv_leiBie03,tv_leiBie04,tv_leiBie05,tv_leiBie06,tv_leiBie07,tv_leiBie08,tv_leiBie09,tv_leiBie10;
	private LinearLayout li;
	private AnimationSet manimationSet;
	/**
	 * Zero-based slot of the last replace button pressed, from 0 for huanyige01 to 9 for
	 * huanyige10. It is public and static, so it outlives this fragment instance and other classes
	 * can read it after SeekActiviy__sousuo opens.
	 */
	public static int index;
	/**
	 * Rebuilt as a new ten-element array on each setShuJu call. Position i holds list item i, or
	 * null when the list is shorter, so a null entry means that slot is empty.
	 */
	private kcBean[] arrayBean;
	/**
	 * Refers to the same list object as Frg_kecheng.kc_postnatal, not a copy, so removals through
	 * either name show in both.
	 */
	private List<kcBean> list;
	public static boolean isTiHuan;
	
	
	
	@Override
	public void onResume() {
		// Redraws on every resume, so changes the search screen made to the shared list appear on
		// return. setFous also posts the message that makes ht_tv focusable.
		setFous();
		super.onResume();
	}
 /**
  * Kept across view teardown so the layout and its listeners are built only once per fragment
  * instance; onDestroyView detaches it from its parent so it can be returned again.
  */
 private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null){
			// Inflated with no parent, so the container passed in is not used for layout params
			// here.
			rootView = inflater.inflate(R.layout.kecheng_list_item,null);
			initView();
		}
		return rootView;
	}
	/**
	 * Must run after rootView is inflated. It ends with setShuJu, so the first draw happens here,
	 * and onResume draws again.
	 */
	private void initView() {
		
		kc_tianjia01 = (Button) rootView.findViewById(R.id.kc_tianjia01);
		// Only the buttons of the top row (slots 1 to 4) get an upward focus target, tv_houri,
		// which is looked up by id outside this layout. Slots 5 to 10 have their vertical links
		// set in setHint.
		kc_tianjia01.setNextFocusUpId(R.id.tv_houri);
		kc_tianjia01.setOnClickListener(new MyClick());
		
		kc_tianjia02 = (Button) rootView.findViewById(R.id.kc_tianjia02);
		kc_tianjia02.setNextFocusUpId(R.id.tv_houri);
		kc_tianjia02.setOnClickListener(new MyClick());
		
		kc_tianjia03 = (Button) rootView.findViewById(R.id.kc_tianjia03);
		kc_tianjia03.setNextFocusUpId(R.id.tv_houri);
		kc_tianjia03.setOnClickListener(new MyClick());
		
		kc_tianjia04 = (Button) rootView.findViewById(R.id.kc_tianjia04);
		kc_tianjia04.setNextFocusUpId(R.id.tv_houri);
		kc_tianjia04.setOnClickListener(new MyClick());
		
		kc_tianjia05 = (Button) rootView.findViewById(R.id.kc_tianjia05);
		kc_tianjia05.setOnClickListener(new MyClick());
		
		kc_tianjia06 = (Button) rootView.findViewById(R.id.kc_tianjia06);
		kc_tianjia06.setOnClickListener(new MyClick());
		
		kc_tianjia07 = (Button) rootView.findViewById(R.id.kc_tianjia07);
		kc_tianjia07.setOnClickListener(new MyClick());
		
		kc_tianjia08 = (Button) rootView.findViewById(R.id.kc_tianjia08);
		kc_tianjia08.setOnClickListener(new MyClick());
		
		kc_tianjia09 = (Button) rootView.findViewById(R.id.kc_tianjia09);
		kc_tianjia09.setOnClickListener(new MyClick());
		
		kc_tianjia10 = (Button) rootView.findViewById(R.id.kc_tianjia10);
		kc_tianjia10.setOnClickListener(new MyClick());
		
		// The row containers are shown and hidden only by setHint, by list size.
		re01 = (RelativeLayout) rootView.findViewById(R.id.re01);
		re02 = (RelativeLayout) rootView.findViewById(R.id.re02);
		re03 = (RelativeLayout) rootView.findViewById(R.id.re03);
		re04 = (RelativeLayout) rootView.findViewById(R.id.re04);
		re05 = (RelativeLayout) rootView.findViewById(R.id.re05);
		re06 = (RelativeLayout) rootView.findViewById(R.id.re06);
		re07 = (RelativeLayout) rootView.findViewById(R.id.re07);
		re08 = (RelativeLayout) rootView.findViewById(R.id.re08);
		re09 = (RelativeLayout) rootView.findViewById(R.id.re09);
		re10 = (RelativeLayout) rootView.findViewById(R.id.re10);
		
		kc_im01 = (ImageView) rootView.findViewById(R.id.kc_im01);
		kc_im02 = (ImageView) rootView.findViewById(R.id.kc_im02);
		kc_im03 = (ImageView) rootView.findViewById(R.id.kc_im03);
		kc_im04 = (ImageView) rootView.findViewById(R.id.kc_im04);
		kc_im05 = (ImageView) rootView.findViewById(R.id.kc_im05);
		kc_im06 = (ImageView) rootView.findViewById(R.id.kc_im06);
		kc_im07 = (ImageView) rootView.findViewById(R.id.kc_im07);
		kc_im08 = (ImageView) rootView.findViewById(R.id.kc_im08);
		kc_im09 = (ImageView) rootView.findViewById(R.id.kc_im09);
		kc_im10 = (ImageView) rootView.findViewById(R.id.kc_im10);
		tv_leiBie01 = (TextView) rootView.findViewById(R.id.tv_leibie01);
		tv_leiBie02 = (TextView) rootView.findViewById(R.id.tv_leibie02);
		tv_leiBie03 = (TextView) rootView.findViewById(R.id.tv_leibie03);
		tv_leiBie04 = (TextView) rootView.findViewById(R.id.tv_leibie04);
		tv_leiBie05 = (TextView) rootView.findViewById(R.id.tv_leibie05);
		tv_leiBie06 = (TextView) rootView.findViewById(R.id.tv_leibie06);
		tv_leiBie07 = (TextView) rootView.findViewById(R.id.tv_leibie07);
		tv_leiBie08 = (TextView) rootView.findViewById(R.id.tv_leibie08);
		tv_leiBie09 = (TextView) rootView.findViewById(R.id.tv_leibie09);
		tv_leiBie10 = (TextView) rootView.findViewById(R.id.tv_leibie10);
		
		tv_biaoti01 = (TextView) rootView.findViewById(R.id.tv_biaoti01);
		tv_biaoti02 = (TextView) rootView.findViewById(R.id.tv_biaoti02);
		tv_biaoti03 = (TextView) rootView.findViewById(R.id.tv_biaoti03);
		tv_biaoti04 = (TextView) rootView.findViewById(R.id.tv_biaoti04);
		tv_biaoti05 = (TextView) rootView.findViewById(R.id.tv_biaoti05);
		tv_biaoti06 = (TextView) rootView.findViewById(R.id.tv_biaoti06);
		tv_biaoti07 = (TextView) rootView.findViewById(R.id.tv_biaoti07);
		tv_biaoti08 = (TextView) rootView.findViewById(R.id.tv_biaoti08);
		tv_biaoti09 = (TextView) rootView.findViewById(R.id.tv_biaoti09);
		tv_biaoti10 = (TextView) rootView.findViewById(R.id.tv_biaoti10);
		
		huanyige01 = (Button) rootView.findViewById(R.id.huanyige01);
		huanyige01.setNextFocusUpId(R.id.tv_houri);
		huanyige01.setOnClickListener(new MyClick());
		huanyige02 = (Button) rootView.findViewById(R.id.huanyige02);
		huanyige02.setNextFocusUpId(R.id.tv_houri);
		huanyige02.setOnClickListener(new MyClick());
		huanyige03 = (Button) rootView.findViewById(R.id.huanyige03);
		huanyige03.setNextFocusUpId(R.id.tv_houri);
		huanyige03.setOnClickListener(new MyClick());
		huanyige04 = (Button) rootView.findViewById(R.id.huanyige04);
		huanyige04.setNextFocusUpId(R.id.tv_houri);
		huanyige04.setOnClickListener(new MyClick());
		huanyige05 = (Button) rootView.findViewById(R.id.huanyige05);
		huanyige05.setOnClickListener(new MyClick());
		huanyige06 = (Button) rootView.findViewById(R.id.huanyige06);
		huanyige06.setOnClickListener(new MyClick());
		huanyige07 = (Button) rootView.findViewById(R.id.huanyige07);
		huanyige07.setOnClickListener(new MyClick());
		huanyige08 = (Button) rootView.findViewById(R.id.huanyige08);
		huanyige08.setOnClickListener(new MyClick());
		huanyige09 = (Button) rootView.findViewById(R.id.huanyige09);
		huanyige09.setOnClickListener(new MyClick());
		huanyige10 = (Button) rootView.findViewById(R.id.huanyige10);
		huanyige10.setOnClickListener(new MyClick());
		
		
		
		shanchu01 = (Button) rootView.findViewById(R.id.shanchu01);
		shanchu01.setNextFocusUpId(R.id.tv_houri);
		shanchu01.setOnClickListener(new MyClick());
		shanchu02 = (Button) rootView.findViewById(R.id.shanchu02);
		shanchu02.setNextFocusUpId(R.id.tv_houri);
		shanchu02.setOnClickListener(new MyClick());
		shanchu03 = (Button) rootView.findViewById(R.id.shanchu03);
		shanchu03.setNextFocusUpId(R.id.tv_houri);
		shanchu03.setOnClickListener(new MyClick());
		shanchu04 = (Button) rootView.findViewById(R.id.shanchu04);
		shanchu04.setNextFocusUpId(R.id.tv_houri);
		shanchu04.setOnClickListener(new MyClick());
		shanchu05 = (Button) rootView.findViewById(R.id.shanchu05);
		shanchu05.setOnClickListener(new MyClick());
		shanchu06 = (Button) rootView.findViewById(R.id.shanchu06);
		shanchu06.setOnClickListener(new MyClick());
		shanchu07 = (Button) rootView.findViewById(R.id.shanchu07);
		shanchu07.setOnClickListener(new MyClick());
		shanchu08 = (Button) rootView.findViewById(R.id.shanchu08);
		shanchu08.setOnClickListener(new MyClick());
		shanchu09 = (Button) rootView.findViewById(R.id.shanchu09);
		shanchu09.setOnClickListener(new MyClick());
		shanchu10 = (Button) rootView.findViewById(R.id.shanchu10);
		shanchu10.setOnClickListener(new MyClick());
		
		// Draws the slots from the current shared list right after binding, so the views never
		// show layout defaults once created.
		setShuJu();
	}
	/**
	 * Copies the first ten list entries into arrayBean, then sets each slot to the filled or the
	 * empty state. setHint runs first, with size 0 for a null list, so the rows are shown or
	 * hidden before their contents change. Example: with three items, slots 1 to 3 show title,
	 * category, image, replace and delete, slots 4 to 10 show the add state, and setHint(3)
	 * reveals only row 4.
	 */
	private void setShuJu() {
		list = Frg_kecheng.kc_postnatal;
		if(list!=null){
			setHint(list.size());
		}else{
			setHint(0);
		}
		
		// A null or empty list skips the array and falls to the else branch, which resets only
		// slot 1. That is enough because setHint(0) has already hidden rows 2 to 10.
		if(list!=null&&!list.isEmpty()){
			arrayBean = new kcBean[10];
			// Items past the tenth are never shown; a list longer than ten still fills only these
			// ten entries.
			for (int i = 0; i < arrayBean.length; i++) {
				if(i<list.size()){
					arrayBean[i] = list.get(i);
				}else{
					arrayBean[i] = null;
				}
			}
			// Filled state: the add button is hidden but keeps its space (INVISIBLE), and title,
			// category, replace, delete and image show. Concatenating with an empty string means a
			// null name shows as the text null instead of throwing.
			if(arrayBean[0]!=null){
				kc_tianjia01.setVisibility(View.INVISIBLE);
				tv_leiBie01.setVisibility(View.VISIBLE);
				huanyige01.setVisibility(View.VISIBLE);
				shanchu01.setVisibility(View.VISIBLE);
				kc_im01.setVisibility(View.VISIBLE);
				tv_biaoti01.setText(""+arrayBean[0].getVname());
				tv_leiBie01.setText(getLeiBie(arrayBean[0].getCid()));
				DisplayImageLoader.displayImage(arrayBean[0].getPic(), kc_im01);
			}else{
				// Empty state: the add button and placeholder title show; category, replace and
				// delete are removed from layout (GONE), while the image only becomes invisible
				// and keeps its space.
				kc_tianjia01.setVisibility(View.VISIBLE);
				tv_biaoti01.setText("点击添加内容");
				tv_leiBie01.setVisibility(View.GONE);
				huanyige01.setVisibility(View.GONE);
				shanchu01.setVisibility(View.GONE);
				kc_im01.setVisibility(View.INVISIBLE);
			}
			if(arrayBean[1]!=null){
				kc_tianjia02.setVisibility(View.INVISIBLE);
				tv_leiBie02.setVisibility(View.VISIBLE);
				huanyige02.setVisibility(View.VISIBLE);
				shanchu02.setVisibility(View.VISIBLE);
				kc_im02.setVisibility(View.VISIBLE);
				tv_biaoti02.setText(""+arrayBean[1].getVname());
				String leiBie = getLeiBie(arrayBean[1].getCid());
				tv_leiBie02.setText(leiBie);
				DisplayImageLoader.displayImage(arrayBean[1].getPic(), kc_im02);
				
			}else{
				tv_biaoti02.setText("点击添加内容");
				kc_tianjia02.setVisibility(View.VISIBLE);
				tv_leiBie02.setVisibility(View.GONE);
				huanyige02.setVisibility(View.GONE);
				shanchu02.setVisibility(View.GONE);
				kc_im02.setVisibility(View.INVISIBLE);
			}
			if(arrayBean[2]!=null){
				kc_tianjia03.setVisibility(View.INVISIBLE);
				tv_leiBie03.setVisibility(View.VISIBLE);
				huanyige03.setVisibility(View.VISIBLE);
				shanchu03.setVisibility(View.VISIBLE);
				kc_im03.setVisibility(View.VISIBLE);
				tv_biaoti03.setText(""+arrayBean[2].getVname());
				tv_leiBie03.setText(getLeiBie(arrayBean[2].getCid()));
				DisplayImageLoader.displayImage(arrayBean[2].getPic(), kc_im03);
				
			}else{
				tv_biaoti03.setText("点击添加内容");
				kc_tianjia03.setVisibility(View.VISIBLE);
				tv_leiBie03.setVisibility(View.GONE);
				huanyige03.setVisibility(View.GONE);
				shanchu03.setVisibility(View.GONE);
				kc_im03.setVisibility(View.INVISIBLE);
				
			}
			if(arrayBean[3]!=null){
				// Slot 4 hides its add button with GONE, which removes its space, where the other
				// slots use INVISIBLE.
				kc_tianjia04.setVisibility(View.GONE);
				tv_leiBie04.setVisibility(View.VISIBLE);
				huanyige04.setVisibility(View.VISIBLE);
				shanchu04.setVisibility(View.VISIBLE);
				kc_im04.setVisibility(View.VISIBLE);
				tv_biaoti04.setText(""+arrayBean[3].getVname());
				tv_leiBie04.setText(getLeiBie(arrayBean[3].getCid()));
				DisplayImageLoader.displayImage(arrayBean[3].getPic(), kc_im04);
				
			}else{
				kc_tianjia04.setVisibility(View.VISIBLE);
				tv_biaoti04.setText("点击添加内容");
				tv_leiBie04.setVisibility(View.GONE);
				huanyige04.setVisibility(View.GONE);
				shanchu04.setVisibility(View.GONE);
				kc_im04.setVisibility(View.INVISIBLE);
				
			}
			
			if(arrayBean[4]!=null){
				kc_tianjia05.setVisibility(View.INVISIBLE);
				tv_leiBie05.setVisibility(View.VISIBLE);
				huanyige05.setVisibility(View.VISIBLE);
				shanchu05.setVisibility(View.VISIBLE);
				kc_im05.setVisibility(View.VISIBLE);
				tv_biaoti05.setText(""+arrayBean[4].getVname());
				DisplayImageLoader.displayImage(arrayBean[4].getPic(), kc_im05);
				tv_leiBie05.setText(getLeiBie(arrayBean[4].getCid()));
				
			}else{
				tv_biaoti05.setText("点击添加内容");
				kc_tianjia05.setVisibility(View.VISIBLE);
				tv_leiBie05.setVisibility(View.GONE);
				huanyige05.setVisibility(View.GONE);
				shanchu05.setVisibility(View.GONE);
				kc_im05.setVisibility(View.INVISIBLE);
				
			}
			if(arrayBean[5]!=null){
				kc_tianjia06.setVisibility(View.INVISIBLE);
				tv_leiBie06.setVisibility(View.VISIBLE);
				huanyige06.setVisibility(View.VISIBLE);
				shanchu06.setVisibility(View.VISIBLE);
				kc_im06.setVisibility(View.VISIBLE);
				tv_biaoti06.setText(""+arrayBean[5].getVname());
				tv_leiBie06.setText(getLeiBie(arrayBean[5].getCid()));
				DisplayImageLoader.displayImage(arrayBean[5].getPic(), kc_im06);
				
			}else{
				tv_biaoti06.setText("点击添加内容");
				kc_tianjia06.setVisibility(View.VISIBLE);
				tv_leiBie06.setVisibility(View.GONE);
				huanyige06.setVisibility(View.GONE);
				shanchu06.setVisibility(View.GONE);
				kc_im06.setVisibility(View.INVISIBLE);
			}
			if(arrayBean[6]!=null){
				kc_tianjia07.setVisibility(View.INVISIBLE);
				tv_leiBie07.setVisibility(View.VISIBLE);
				huanyige07.setVisibility(View.VISIBLE);
				shanchu07.setVisibility(View.VISIBLE);
				kc_im07.setVisibility(View.VISIBLE);
				tv_biaoti07.setText(""+arrayBean[6].getVname());
				DisplayImageLoader.displayImage(arrayBean[6].getPic(), kc_im07);
				tv_leiBie07.setText(getLeiBie(arrayBean[6].getCid()));
			}else{
				kc_tianjia07.setVisibility(View.VISIBLE);
				tv_biaoti07.setText("点击添加内容");
				tv_leiBie07.setVisibility(View.GONE);
				huanyige07.setVisibility(View.GONE);
				shanchu07.setVisibility(View.GONE);
				kc_im07.setVisibility(View.INVISIBLE);
				
			}
			if(arrayBean[7]!=null){
				kc_tianjia08.setVisibility(View.INVISIBLE);
				tv_leiBie08.setVisibility(View.VISIBLE);
				huanyige08.setVisibility(View.VISIBLE);
				shanchu08.setVisibility(View.VISIBLE);
				kc_im08.setVisibility(View.VISIBLE);
				tv_biaoti08.setText(""+arrayBean[7].getVname());
				tv_leiBie08.setText(getLeiBie(arrayBean[7].getCid()));
				DisplayImageLoader.displayImage(arrayBean[7].getPic(), kc_im08);
				
			}else{
				tv_biaoti08.setText("点击添加内容");
				kc_tianjia08.setVisibility(View.VISIBLE);
				tv_leiBie08.setVisibility(View.GONE);
				huanyige08.setVisibility(View.GONE);
				shanchu08.setVisibility(View.GONE);
				kc_im08.setVisibility(View.INVISIBLE);
				
			}
			if(arrayBean[8]!=null){
				kc_tianjia09.setVisibility(View.INVISIBLE);
				tv_leiBie09.setVisibility(View.VISIBLE);
				huanyige09.setVisibility(View.VISIBLE);
				shanchu09.setVisibility(View.VISIBLE);
				kc_im09.setVisibility(View.VISIBLE);
				tv_biaoti09.setText(""+arrayBean[8].getVname());
				DisplayImageLoader.displayImage(arrayBean[8].getPic(), kc_im09);
				tv_leiBie09.setText(getLeiBie(arrayBean[8].getCid()));
				
			}else{
				tv_biaoti09.setText("点击添加内容");
				kc_tianjia09.setVisibility(View.VISIBLE);
				tv_leiBie09.setVisibility(View.GONE);
				huanyige09.setVisibility(View.GONE);
				shanchu09.setVisibility(View.GONE);
				kc_im09.setVisibility(View.INVISIBLE);
			}
			if(arrayBean[9]!=null){
				kc_tianjia10.setVisibility(View.INVISIBLE);
				tv_leiBie10.setVisibility(View.VISIBLE);
				huanyige10.setVisibility(View.VISIBLE);
				shanchu10.setVisibility(View.VISIBLE);
				kc_im10.setVisibility(View.VISIBLE);
				tv_biaoti10.setText(""+arrayBean[9].getVname());
				DisplayImageLoader.displayImage(arrayBean[9].getPic(), kc_im10);
				tv_leiBie10.setText(getLeiBie(arrayBean[9].getCid()));
			}else{
				tv_biaoti10.setText("点击添加内容");
				kc_tianjia10.setVisibility(View.VISIBLE);
				tv_leiBie10.setVisibility(View.GONE);
				huanyige10.setVisibility(View.GONE);
				shanchu10.setVisibility(View.GONE);
				kc_im10.setVisibility(View.INVISIBLE);
			}
			}else{
				kc_tianjia01.setVisibility(View.VISIBLE);
				tv_biaoti01.setText("点击添加内容");
				tv_leiBie01.setVisibility(View.GONE);
				huanyige01.setVisibility(View.GONE);
				shanchu01.setVisibility(View.GONE);
				kc_im01.setVisibility(View.INVISIBLE);
				
			}
		}

	/**
	 * 根据id获得类别名字
	 */
	private String getLeiBie(String cid) {
		// Maps a category id string, "1" to "8", to its display name by exact string match. Any
		// other id, including null, leaves the result null, because "8".equals(null) is false.
		String leiBie = null;
		if("8".equals(cid)){
			leiBie="音乐";
		}else if("3".equals(cid)){
			leiBie="社会";
		}else if("7".equals(cid)){
			leiBie="空间";
		}else if("1".equals(cid)){
			leiBie="文学";
		}else if("2".equals(cid)){
			leiBie="数理";
		}else if("5".equals(cid)){
			leiBie="百科";
		}else if("6".equals(cid)){
			leiBie="美学";
		}else if("4".equals(cid)){
			leiBie="运动";
		}	
		return leiBie;
	}
	private boolean flag;
	/**
	 * Set to true at the end of every click handled by MyClick, whatever button was pressed;
	 * onPause reads it.
	 */
	private boolean isChange;
	
	@Override
	public void onPause() {
		if(isChange||isTiHuan){
				super.onPause();
		}
		super.onPause();
	}

	/**
	 * Because rootView is reused, it must be removed from its old parent here; otherwise adding it
	 * to a new container in a later onCreateView would fail, since a view can have only one
	 * parent.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup)rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}
	
	/**
	 * Makes Frg_kecheng.ht_tv unable to take focus while a deletion moves focus and redraws the
	 * grid. It stays unfocusable until the message posted by setFous is handled on the main
	 * thread.
	 */
	private void deleteFous(){
		flag = true;
		Frg_kecheng.ht_tv.setFocusable(false);
	}
	//获取焦点
	Handler h=new Handler(){

		// The Handler is created with no Looper argument when the fragment is constructed, so it
		// runs on that thread's looper. Only message code 1 is acted on; any other code is
		// ignored.
		@Override
		public void handleMessage(Message msg) {
          if (msg.what==1) {
        	  Frg_kecheng.ht_tv.setFocusable(true);
		}
			
		}
	};
	/**
	 * Redraws first, then queues message 1 to h from a new thread. The message is handled on the
	 * main thread only after the current main-thread work, such as the rest of a click handler,
	 * has finished, so ht_tv becomes focusable after the redraw and focus changes.
	 */
	private void setFous(){
		
		setShuJu();
		new Thread() {
			public void run() {
		
			// Message.obtain sets h as the target, so sendToTarget delivers it to h's
			// handleMessage.
			Message message = Message.obtain(h, 1);
		
			message.sendToTarget();
			
			}}.start();
		
	}
	/**
	 * Takes the number of filled slots. It shows the row right after them for the add button,
	 * hides the rows beyond, and rewires D-pad links so moving right or down from filled slots
	 * reaches that add button. Each case leaves earlier rows at the visibility they already had.
	 */
	private void setHint(int size){
		switch (size) {
		// No items: only row 1 shows, holding the add button; rows 2 to 10 are hidden.
		case 0:
			re01.setVisibility(View.VISIBLE);
			re02.setVisibility(View.GONE);
			re03.setVisibility(View.GONE);
			re04.setVisibility(View.GONE);
			re05.setVisibility(View.GONE);
			re06.setVisibility(View.GONE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		// One item: moving right from slot 1's delete button reaches slot 2's add button.
		case 1:
			shanchu01.setNextFocusRightId(R.id.kc_tianjia02);
			re02.setVisibility(View.VISIBLE);
			re03.setVisibility(View.GONE);
			re04.setVisibility(View.GONE);
			re05.setVisibility(View.GONE);
			re06.setVisibility(View.GONE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
			
		break;
		// Two items: slot 2's delete leads right to add slot 3, and slot 1's delete now leads
		// right to slot 2's replace button instead of the add button.
		case 2:
			shanchu02.setNextFocusRightId(R.id.kc_tianjia03);
			shanchu01.setNextFocusRightId(R.id.huanyige02);
			re03.setVisibility(View.VISIBLE);
			re04.setVisibility(View.GONE);
			re05.setVisibility(View.GONE);
			re06.setVisibility(View.GONE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
			
		break;
		case 3:
		
			shanchu03.setNextFocusRightId(R.id.kc_tianjia04);
			shanchu02.setNextFocusRightId(R.id.huanyige03);
			re04.setVisibility(View.VISIBLE);
			re05.setVisibility(View.GONE);
			re06.setVisibility(View.GONE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		// Four items: add slot 5 starts the second row, so both buttons of slot 1 lead down to it.
		// The link right from slot 4 is not set here because slot 5 is on the next row.
		case 4:
			
			shanchu01.setNextFocusDownId(R.id.kc_tianjia05);
			huanyige01.setNextFocusDownId(R.id.kc_tianjia05);
			shanchu03.setNextFocusRightId(R.id.huanyige04);
			re05.setVisibility(View.VISIBLE);
			re06.setVisibility(View.GONE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		// Example with five items: add slot 6 is reached down from slot 2 and right from slot 5's
		// delete. Slot 4's delete leads right to slot 5's replace, and slot 1's buttons lead down
		// to slot 5's matching buttons.
		case 5:
			
			shanchu02.setNextFocusDownId(R.id.kc_tianjia06);
			huanyige02.setNextFocusDownId(R.id.kc_tianjia06);
			shanchu05.setNextFocusRightId(R.id.kc_tianjia06);
			shanchu04.setNextFocusRightId(R.id.huanyige05);
			shanchu01.setNextFocusDownId(R.id.shanchu05);
			huanyige01.setNextFocusDownId(R.id.huanyige05);
			re06.setVisibility(View.VISIBLE);
			re07.setVisibility(View.GONE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		case 6:
			
			shanchu03.setNextFocusDownId(R.id.kc_tianjia07);
			huanyige03.setNextFocusDownId(R.id.kc_tianjia07);
			shanchu06.setNextFocusRightId(R.id.kc_tianjia07);
			shanchu05.setNextFocusRightId(R.id.huanyige06);
			shanchu02.setNextFocusDownId(R.id.shanchu06);
			huanyige02.setNextFocusDownId(R.id.huanyige06);
			re07.setVisibility(View.VISIBLE);
			re08.setVisibility(View.GONE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		case 7:
			
			shanchu04.setNextFocusDownId(R.id.kc_tianjia08);
			huanyige04.setNextFocusDownId(R.id.kc_tianjia08);
			shanchu07.setNextFocusRightId(R.id.kc_tianjia08);
			shanchu06.setNextFocusRightId(R.id.huanyige07);
			shanchu03.setNextFocusDownId(R.id.shanchu07);
			huanyige03.setNextFocusDownId(R.id.huanyige07);
			re08.setVisibility(View.VISIBLE);
			re09.setVisibility(View.GONE);
			re10.setVisibility(View.GONE);
		break;
		case 8:
			
			re09.setVisibility(View.VISIBLE);
			shanchu05.setNextFocusDownId(R.id.kc_tianjia09);
			huanyige05.setNextFocusDownId(R.id.kc_tianjia09);
			shanchu08.setNextFocusRightId(R.id.kc_tianjia09);
			shanchu07.setNextFocusRightId(R.id.huanyige08);
			shanchu04.setNextFocusDownId(R.id.shanchu08);
			huanyige04.setNextFocusDownId(R.id.huanyige08);
			re10.setVisibility(View.GONE);
		break;
		// Nine items: row 10 holds the add button, reached down from slot 6 and right from slot
		// 9's delete; slot 5's buttons lead down to slot 9's.
		case 9:
			shanchu06.setNextFocusDownId(R.id.kc_tianjia10);
			huanyige06.setNextFocusDownId(R.id.kc_tianjia10);
			shanchu09.setNextFocusRightId(R.id.kc_tianjia10);
			shanchu05.setNextFocusDownId(R.id.shanchu09);
			huanyige05.setNextFocusDownId(R.id.huanyige09);
			re10.setVisibility(View.VISIBLE);
		break;
		// Ten items: no add row is needed, so no row visibility changes. Slot 6 leads down to slot
		// 10's buttons, and slot 9's delete leads right to slot 10's replace.
		case 10:
			huanyige06.setNextFocusDownId(R.id.huanyige10);
			shanchu06.setNextFocusDownId(R.id.shanchu10);
			shanchu09.setNextFocusRightId(R.id.huanyige10);
		break;
		// Sizes above ten change nothing, because setShuJu shows only the first ten items.
		default:
			break;
		}
	}
	/**
	 * Sets every up and down link between matching replace and delete buttons four slots apart,
	 * such as huanyige01 with huanyige05, and links slot 1's delete right to slot 2's delete.
	 */
	private void setButtonFous(){
		huanyige01.setNextFocusDownId(R.id.huanyige05);
		shanchu01.setNextFocusDownId(R.id.shanchu05);
		shanchu01.setNextFocusRightId(R.id.shanchu02);
		huanyige02.setNextFocusDownId(R.id.huanyige06);
		shanchu02.setNextFocusDownId(R.id.shanchu06);
		huanyige03.setNextFocusDownId(R.id.huanyige07);
		shanchu03.setNextFocusDownId(R.id.shanchu07);
		huanyige04.setNextFocusDownId(R.id.huanyige08);
		shanchu04.setNextFocusDownId(R.id.shanchu08);
		huanyige05.setNextFocusDownId(R.id.huanyige09);
		shanchu05.setNextFocusDownId(R.id.shanchu09);
		huanyige05.setNextFocusUpId(R.id.huanyige01);
		shanchu05.setNextFocusUpId(R.id.shanchu01);
		huanyige06.setNextFocusDownId(R.id.huanyige10);
		shanchu06.setNextFocusDownId(R.id.shanchu10);
		huanyige06.setNextFocusUpId(R.id.huanyige02);
		shanchu06.setNextFocusUpId(R.id.shanchu02);
		huanyige07.setNextFocusUpId(R.id.huanyige03);
		shanchu07.setNextFocusUpId(R.id.shanchu03);
		huanyige08.setNextFocusUpId(R.id.huanyige04);
		shanchu08.setNextFocusUpId(R.id.shanchu04);
		huanyige09.setNextFocusUpId(R.id.huanyige05);
		shanchu09.setNextFocusUpId(R.id.shanchu05);
		huanyige10.setNextFocusUpId(R.id.huanyige06);
		shanchu10.setNextFocusUpId(R.id.shanchu06);
	}
	/**
	 * One instance is attached to each button and dispatches by view id. Delete cases remove list
	 * item k-1 for shanchuK. Replace cases set index to k-1. Add cases set ChangLiang.isAdd. Both
	 * replace and add then open SeekActiviy__sousuo.
	 */
	class MyClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Only the add buttons below mark the next pick as an add; any other button clears
			// an add the user backed out of.
			ChangLiang.isAdd = false;
			switch (v.getId()) {
			// Precondition: a delete button is visible only on a filled slot, so list position k-1
			// exists when shanchuK is clicked. remove shifts later items down one, and the redraw
			// then shows them one slot earlier.
			case R.id.shanchu01:
				arrayBean[0] = null;
				Frg_kecheng.kc_postnatal.remove(0);
				deleteFous();
				// Redraws from the shortened list and posts the message that restores ht_tv's
				// focusability after this handler returns.
				setFous();
				// The save runs off the main thread because it makes a network call. The list is
				// read here, after the removal, and the saves are sent one at a time in the order
				// they were made.
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
				
			case R.id.shanchu05:
				arrayBean[4] = null;
				// Focus moves to the previous slot's delete button before the removal and redraw,
				// so it stays inside the grid when the last filled row shrinks.
				shanchu04.requestFocus();
				Frg_kecheng.kc_postnatal.remove(4);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;	
			case R.id.huanyige01:
				// Records which slot is being replaced before the search screen opens. isAdd was
				// cleared above, so this pick counts as a replace.
				index = 0;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige05:
				index = 4;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.kc_tianjia01:
				// The first add slot needs no focus move because it has no earlier slot.
				ChangLiang.isAdd = true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			case R.id.huanyige02:
				index = 1;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige06:
				index = 5;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu02:
				Frg_kecheng.kc_postnatal.remove(1);
				arrayBean[1] = null;
				shanchu01.requestFocus();
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.shanchu06:
				arrayBean[5] = null;
				Frg_kecheng.kc_postnatal.remove(5);
				shanchu05.requestFocus();
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.kc_tianjia02:
				// Before the search screen opens, focus moves to the replace button of the slot
				// before the add slot, so focus is on a filled slot's button when this screen
				// shows again.
				huanyige01.requestFocus();
				ChangLiang.isAdd = true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			
			case R.id.huanyige03:
				index = 2;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige07:
				index = 6;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu03:
				// This case redraws from the list as it stands before the removal; setFous below
				// redraws again once the item is gone.
				setShuJu();
				Frg_kecheng.kc_postnatal.remove(2);
				shanchu02.requestFocus();
				arrayBean[2] = null;
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.shanchu07:
				arrayBean[6] = null;
				shanchu06.requestFocus();
				Frg_kecheng.kc_postnatal.remove(6);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.kc_tianjia03:
				huanyige02.requestFocus();
				ChangLiang.isAdd = true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			
			case R.id.huanyige04:
				index = 3;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige08:
				index = 7;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu04:
				arrayBean[3] = null;
				Frg_kecheng.kc_postnatal.remove(3);
				shanchu03.requestFocus();
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.shanchu08:
				arrayBean[7] = null;
				shanchu07.requestFocus();
				Frg_kecheng.kc_postnatal.remove(7);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.kc_tianjia04:
				huanyige03.requestFocus();
				ChangLiang.isAdd = true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			case R.id.huanyige09:
				index = 8;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu09:
				arrayBean[8] = null;
				shanchu08.requestFocus();
				Frg_kecheng.kc_postnatal.remove(8);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.kc_tianjia05:
				ChangLiang.isAdd = true;
				huanyige04.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			case R.id.huanyige10:
				index = 9;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu10:
				arrayBean[9] = null;
				shanchu09.requestFocus();
				Frg_kecheng.kc_postnatal.remove(9);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
					@Override
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, ""+ChangLiang.getTime(2), list);
					}
				});
				break;
			case R.id.kc_tianjia06:
				ChangLiang.isAdd = true;
				huanyige05.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			
			case R.id.kc_tianjia07:
				ChangLiang.isAdd = true;
				huanyige06.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			
			case R.id.kc_tianjia08:
				ChangLiang.isAdd = true;
				huanyige07.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			case R.id.kc_tianjia09:
				ChangLiang.isAdd = true;
				huanyige08.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			
			case R.id.kc_tianjia10:
				ChangLiang.isAdd = true;
				huanyige09.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			}
			
			// Runs after every branch, including clicks on ids that match no case.
			isChange = true;
			
		}
		
	}
	

}
