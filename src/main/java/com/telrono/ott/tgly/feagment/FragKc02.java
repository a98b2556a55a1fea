/*
 * Shows up to ten course entries from the shared list Frg_kecheng.kc_threedays as a grid of slots.
 * Each slot is either filled, with a title, category label, image and replace and delete buttons,
 * or is an add placeholder. setShuJu copies the list into arrayBean and renders every slot, while
 * setHint shows the slot after the last item, hides the slots beyond it and rewires D-pad focus
 * between buttons. One listener type, MyClick, handles every button: a delete removes the entry
 * from the shared list, re-renders and queues a save of the serialized list, while replace and add
 * set static fields and open SeekActiviy__sousuo. Because the list is re-read in onResume, any
 * change made to the shared list while the search screen is open shows up on return.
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
 * Slot views carry the suffixes 01 to 10, and slot NN always shows list position NN minus one, so
 * slot 01 is kc_threedays.get(0). Down-focus links such as slot 1 to slot 5 and slot 6 to slot 10
 * lay the slots out as a grid four wide.
 */
public class FragKc02 extends Fragment{

	/**
	 * One container per slot. setHint toggles their visibility by item count, and setShuJu fills
	 * in their contents.
	 */
	private RelativeLayout re01,re02,re03,re04,re05,re06,re07,re08,re09,re10;

	/**
	 * Replace buttons, one per slot. They are shown only when the slot holds an item, and clicking
	 * one opens the search screen for that slot.
	 */
	private Button huanyige05,huanyige01,huanyige02,huanyige03,huanyige04,
	huanyige06,huanyige07,huanyige08,huanyige09,huanyige10;
	/**
	 * Delete buttons, one per slot. Like the replace buttons, they are visible only for filled
	 * slots and are hidden with GONE in empty ones.
	 */
	private Button shanchu05,shanchu01,shanchu02,shanchu03,shanchu04,shanchu06,shanchu07,shanchu08,shanchu09,shanchu10;
	/**
	 * Add buttons, one per slot. They are visible only in an empty slot; in a filled slot they are
	 * hidden so the item views take over.
	 */
	private Button kc_tianjia01,kc_tianjia02,kc_tianjia03,kc_tianjia04,kc_tianjia05,
	kc_tianjia06,kc_tianjia07,kc_tianjia08,kc_tianjia09,kc_tianjia10;
	/**
	 * Slot titles. Each shows the item's name, or the placeholder text when the slot is empty.
	 */
	private TextView tv_biaoti01,tv_biaoti02,tv_biaoti03,tv_biaoti04,tv_biaoti05,tv_biaoti06,tv_biaoti07,tv_biaoti08,tv_biaoti09,tv_biaoti10;
	private TextView tv_heng01,tv_heng02,tv_heng03,tv_heng04,tv_heng05,tv_heng06,tv_heng07,tv_heng08,tv_heng09,tv_heng10;
	/**
	 * Category labels, filled from getLeiBie using the item's cid and hidden with GONE in empty
	 * slots.
	 */
	private TextView tv_leiBie01,tv_leiBie02,tv_leiBie03,tv_leiBie04,tv_leiBie05,tv_leiBie06,tv_leiBie07,tv_leiBie08,tv_leiBie09,tv_leiBie10;
	/**
	 * Slot images, loaded from the item's pic through DisplayImageLoader. An empty slot hides its
	 * image with INVISIBLE, so the image keeps its layout space.
	 */
	private ImageView kc_im01,kc_im02,kc_im03,kc_im04,kc_im05,kc_im06,kc_im07,kc_im08,kc_im09,kc_im10;

	private LinearLayout li01,li02,li03,li04,li05,li06,li07,li08,li09,li10;
	private LinearLayout li;
	private AnimationSet manimationSet;
	/**
	 * Public static slot position, 0 to 9, written by each replace button just before the search
	 * screen opens. The add buttons leave it unchanged, so it keeps the last replaced slot.
	 */
	public static int index=0;
	private boolean flag;
	//判断当前是否被用户操作过
	private boolean isChange;
	/**
	 * Holds the same reference as Frg_kecheng.kc_threedays, not a copy. It is reassigned on every
	 * setShuJu call, so it follows whatever list the shared field currently holds.
	 */
	private  List<kcBean> list;
	/**
	 * Inflated once and kept across onCreateView calls, so the slot views and their listeners
	 * survive the fragment's view being destroyed and recreated.
	 */
	private View rootView;

	/**
	 * Fixed ten-entry snapshot of the list's first ten items, rebuilt by each setShuJu call.
	 * Positions past the list's end hold null, and null is what marks a slot as empty.
	 */
	private kcBean[] arrayBean;
	//是否是替换
	public static boolean isTiHuan;

	/**
	 * Runs on first display and again when the search screen closes. It re-renders from the shared
	 * list and re-enables focus on Frg_kecheng's views.
	 */
	@Override
	public void onResume() {
		// Called before super.onResume, so the slots already match the shared list when the
		// fragment becomes active.
		setFous();
		super.onResume();
	}

	/**
	 * Returns the cached rootView when one exists, so initView and the first setShuJu run only
	 * once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// With a null parent, the layout params declared on the layout's root element are not
			// applied at inflate time; the view is attached later by the fragment machinery.
			rootView = inflater.inflate(R.layout.kecheng_list_item, null);
			initView();
		} 
		return rootView;
	}

	/**
	 * Created during construction on the thread that builds the fragment, and bound to that
	 * thread's Looper, so handleMessage runs there. It only restores focusability that deleteFous
	 * removed.
	 */
	Handler h=new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 1 is the only code in use here; it is sent by setFous after each refresh.
			if (msg.what==1) {
				Frg_kecheng.dht_tv.setFocusable(true);
				Frg_kecheng.ht_tv.setFocusable(true);
				Frg_kecheng.mt_tv.setFocusable(true);
			}
		};
	};

	/**
	 * Binds every slot view and attaches a new MyClick to each of the thirty buttons. It then
	 * calls setShuJu for the first render, which needs all the fields set first.
	 */
	private void initView() {
		kc_tianjia01=(Button) rootView.findViewById(R.id.kc_tianjia01);
		// Only slots 1 to 4, the top row of the grid, send up-focus to R.id.tv_dahouri. The other
		// slots keep the layout's own up-focus until setHint links them.
		kc_tianjia01.setNextFocusUpId(R.id.tv_dahouri);
		kc_tianjia01.setOnClickListener(new MyClick());
		kc_tianjia02=(Button) rootView.findViewById(R.id.kc_tianjia02);
		kc_tianjia02.setNextFocusUpId(R.id.tv_dahouri);
		kc_tianjia02.setOnClickListener(new MyClick());
		kc_tianjia03=(Button) rootView.findViewById(R.id.kc_tianjia03);
		kc_tianjia03.setNextFocusUpId(R.id.tv_dahouri);
		kc_tianjia03.setOnClickListener(new MyClick());
		kc_tianjia04=(Button) rootView.findViewById(R.id.kc_tianjia04);
		kc_tianjia04.setNextFocusUpId(R.id.tv_dahouri);
		kc_tianjia04.setOnClickListener(new MyClick());
		kc_tianjia05=(Button) rootView.findViewById(R.id.kc_tianjia05);
		// Slots 5 to 10 get no up-focus override here.
		kc_tianjia05.setOnClickListener(new MyClick());
		kc_tianjia06=(Button) rootView.findViewById(R.id.kc_tianjia06);
		kc_tianjia06.setOnClickListener(new MyClick());
		kc_tianjia07=(Button) rootView.findViewById(R.id.kc_tianjia07);
		kc_tianjia07.setOnClickListener(new MyClick());
		kc_tianjia08=(Button) rootView.findViewById(R.id.kc_tianjia08);
		kc_tianjia08.setOnClickListener(new MyClick());
		kc_tianjia09=(Button) rootView.findViewById(R.id.kc_tianjia09);
		kc_tianjia09.setOnClickListener(new MyClick());
		kc_tianjia10=(Button) rootView.findViewById(R.id.kc_tianjia10);
		kc_tianjia10.setOnClickListener(new MyClick());

		re01=(RelativeLayout) rootView.findViewById(R.id.re01);
		re02=(RelativeLayout) rootView.findViewById(R.id.re02);
		re03=(RelativeLayout) rootView.findViewById(R.id.re03);
		re04=(RelativeLayout) rootView.findViewById(R.id.re04);
		re05=(RelativeLayout) rootView.findViewById(R.id.re05);
		re06=(RelativeLayout) rootView.findViewById(R.id.re06);
		re07=(RelativeLayout) rootView.findViewById(R.id.re07);
		re08=(RelativeLayout) rootView.findViewById(R.id.re08);
		re09=(RelativeLayout) rootView.findViewById(R.id.re09);
		re10=(RelativeLayout) rootView.findViewById(R.id.re10);

		kc_im01=(ImageView) rootView.findViewById(R.id.kc_im01);
		kc_im02=(ImageView) rootView.findViewById(R.id.kc_im02);
		kc_im03=(ImageView) rootView.findViewById(R.id.kc_im03);
		kc_im04=(ImageView) rootView.findViewById(R.id.kc_im04);
		kc_im05=(ImageView) rootView.findViewById(R.id.kc_im05);
		kc_im06=(ImageView) rootView.findViewById(R.id.kc_im06);
		kc_im07=(ImageView) rootView.findViewById(R.id.kc_im07);
		kc_im08=(ImageView) rootView.findViewById(R.id.kc_im08);
		kc_im09=(ImageView) rootView.findViewById(R.id.kc_im09);
		kc_im10=(ImageView) rootView.findViewById(R.id.kc_im10);

		tv_leiBie01=(TextView) rootView.findViewById(R.id.tv_leibie01);
		tv_leiBie02=(TextView) rootView.findViewById(R.id.tv_leibie02);
		tv_leiBie03=(TextView) rootView.findViewById(R.id.tv_leibie03);
		tv_leiBie04=(TextView) rootView.findViewById(R.id.tv_leibie04);
		tv_leiBie05=(TextView) rootView.findViewById(R.id.tv_leibie05);
		tv_leiBie06=(TextView) rootView.findViewById(R.id.tv_leibie06);
		tv_leiBie07=(TextView) rootView.findViewById(R.id.tv_leibie07);
		tv_leiBie08=(TextView) rootView.findViewById(R.id.tv_leibie08);
		tv_leiBie09=(TextView) rootView.findViewById(R.id.tv_leibie09);
		tv_leiBie10=(TextView) rootView.findViewById(R.id.tv_leibie10);

		tv_biaoti01=(TextView) rootView.findViewById(R.id.tv_biaoti01);
		tv_biaoti02=(TextView) rootView.findViewById(R.id.tv_biaoti02);
		tv_biaoti03=(TextView) rootView.findViewById(R.id.tv_biaoti03);
		tv_biaoti04=(TextView) rootView.findViewById(R.id.tv_biaoti04);
		tv_biaoti05=(TextView) rootView.findViewById(R.id.tv_biaoti05);
		tv_biaoti06=(TextView) rootView.findViewById(R.id.tv_biaoti06);
		tv_biaoti07=(TextView) rootView.findViewById(R.id.tv_biaoti07);
		tv_biaoti08=(TextView) rootView.findViewById(R.id.tv_biaoti08);
		tv_biaoti09=(TextView) rootView.findViewById(R.id.tv_biaoti09);
		tv_biaoti10=(TextView) rootView.findViewById(R.id.tv_biaoti10);

		huanyige01=(Button) rootView.findViewById(R.id.huanyige01);
		huanyige01.setNextFocusUpId(R.id.tv_dahouri);
		huanyige01.setOnClickListener(new MyClick());
		huanyige02=(Button) rootView.findViewById(R.id.huanyige02);
		huanyige02.setNextFocusUpId(R.id.tv_dahouri);
		huanyige02.setOnClickListener(new MyClick());
		huanyige03=(Button) rootView.findViewById(R.id.huanyige03);
		huanyige03.setNextFocusUpId(R.id.tv_dahouri);
		huanyige03.setOnClickListener(new MyClick());
		huanyige04=(Button) rootView.findViewById(R.id.huanyige04);
		huanyige04.setNextFocusUpId(R.id.tv_dahouri);
		huanyige04.setOnClickListener(new MyClick());
		huanyige05=(Button) rootView.findViewById(R.id.huanyige05);
		huanyige05.setOnClickListener(new MyClick());
		huanyige06=(Button) rootView.findViewById(R.id.huanyige06);
		huanyige06.setOnClickListener(new MyClick());
		huanyige07=(Button) rootView.findViewById(R.id.huanyige07);
		huanyige07.setOnClickListener(new MyClick());
		huanyige08=(Button) rootView.findViewById(R.id.huanyige08);
		huanyige08.setOnClickListener(new MyClick());
		huanyige09=(Button) rootView.findViewById(R.id.huanyige09);
		huanyige09.setOnClickListener(new MyClick());
		huanyige10=(Button) rootView.findViewById(R.id.huanyige10);
		huanyige10.setOnClickListener(new MyClick());

		shanchu01=(Button) rootView.findViewById(R.id.shanchu01);
		shanchu01.setNextFocusUpId(R.id.tv_dahouri);
		shanchu01.setOnClickListener(new MyClick());
		shanchu02=(Button) rootView.findViewById(R.id.shanchu02);
		shanchu02.setNextFocusUpId(R.id.tv_dahouri);
		shanchu02.setOnClickListener(new MyClick());
		shanchu03=(Button) rootView.findViewById(R.id.shanchu03);
		shanchu03.setNextFocusUpId(R.id.tv_dahouri);
		shanchu03.setOnClickListener(new MyClick());
		shanchu04=(Button) rootView.findViewById(R.id.shanchu04);
		shanchu04.setNextFocusUpId(R.id.tv_dahouri);
		shanchu04.setOnClickListener(new MyClick());
		shanchu05=(Button) rootView.findViewById(R.id.shanchu05);
		shanchu05.setOnClickListener(new MyClick());
		shanchu06=(Button) rootView.findViewById(R.id.shanchu06);
		shanchu06.setOnClickListener(new MyClick());
		shanchu07=(Button) rootView.findViewById(R.id.shanchu07);
		shanchu07.setOnClickListener(new MyClick());
		shanchu08=(Button) rootView.findViewById(R.id.shanchu08);
		shanchu08.setOnClickListener(new MyClick());
		shanchu09=(Button) rootView.findViewById(R.id.shanchu09);
		shanchu09.setOnClickListener(new MyClick());
		shanchu10=(Button) rootView.findViewById(R.id.shanchu10);
		shanchu10.setOnClickListener(new MyClick());
		//设置数据
		setShuJu();
	}

	/**
	 * Reads the shared list and first calls setHint with its size, treating a null list as size 0.
	 * For a list with items it copies up to ten into arrayBean and renders each slot as filled or
	 * empty. Example with three items: setHint(3) shows re04 and hides re05 to re10,
	 * arrayBean[0..2] are set and [3..9] are null, so slots 1 to 3 show items and slot 4 shows its
	 * add button and the placeholder text.
	 */
	private void setShuJu() {
		list = Frg_kecheng.kc_threedays;
		// A null list is handled the same as an empty one for slot visibility.
		if (list!=null) {
			setHint(list.size());
		}else{
			setHint(0);
		}
		// Null and empty lists both fall to the else branch at the bottom, which resets only slot
		// 1.
		if (list!=null && !list.isEmpty()) {
			arrayBean = new kcBean[10];
			// Items past the tenth are never shown, and no slot offers a way to reach them.
			for (int i = 0; i < 10; i++) {
				if (i < list.size()) {
					arrayBean[i] = list.get(i);
				} else {
					arrayBean[i] = null;
				}
			}
			// A filled slot hides its add button and shows the category, the replace and delete
			// buttons and the image.
			if (arrayBean[0] != null) {
				kc_tianjia01.setVisibility(View.INVISIBLE);
				tv_leiBie01.setVisibility(View.VISIBLE);
				huanyige01.setVisibility(View.VISIBLE);
				shanchu01.setVisibility(View.VISIBLE);
				kc_im01.setVisibility(View.VISIBLE);

				// The concatenation with an empty string turns a null name into the text "null"
				// instead of passing null to setText.
				tv_biaoti01.setText(arrayBean[0].getVname() + "");
				tv_leiBie01.setText(getLeiBie(arrayBean[0].getCid()));
				DisplayImageLoader.displayImage(
						arrayBean[0].getPic(), kc_im01);
			} else {
				// An empty slot shows the add button and the placeholder title, and hides
				// everything else.
				kc_tianjia01.setVisibility(View.VISIBLE);
				tv_biaoti01.setText("点击添加内容");
				tv_leiBie01.setVisibility(View.GONE);
				huanyige01.setVisibility(View.GONE);//添加状态按钮全部隐藏
				shanchu01.setVisibility(View.GONE);
				kc_im01.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[1] != null) {
				kc_tianjia02.setVisibility(View.INVISIBLE);
				tv_leiBie02.setVisibility(View.VISIBLE);
				huanyige02.setVisibility(View.VISIBLE);
				shanchu02.setVisibility(View.VISIBLE);
				kc_im02.setVisibility(View.VISIBLE);

				tv_biaoti02.setText(arrayBean[1].getVname()+"");

				String leiBie = getLeiBie(arrayBean[1].getCid());
				tv_leiBie02.setText(leiBie);
				DisplayImageLoader.displayImage(
						arrayBean[1].getPic(), kc_im02);
			} else {
				tv_biaoti02.setText(("点击添加内容"));
				kc_tianjia02.setVisibility(View.VISIBLE);
				tv_leiBie02.setVisibility(View.GONE);
				huanyige02.setVisibility(View.GONE);
				shanchu02.setVisibility(View.GONE);
				kc_im02.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[2] != null) {
				kc_tianjia03.setVisibility(View.INVISIBLE);
				tv_leiBie03.setVisibility(View.VISIBLE);
				huanyige03.setVisibility(View.VISIBLE);
				shanchu03.setVisibility(View.VISIBLE);
				kc_im03.setVisibility(View.VISIBLE);

				tv_biaoti03.setText(arrayBean[2].getVname() + "");
				tv_leiBie03.setText(getLeiBie(arrayBean[2].getCid()));
				DisplayImageLoader.displayImage(
						arrayBean[2].getPic(), kc_im03);

			} else {
				tv_biaoti03.setText(("点击添加内容"));
				kc_tianjia03.setVisibility(View.VISIBLE);
				tv_leiBie03.setVisibility(View.GONE);
				huanyige03.setVisibility(View.GONE);
				shanchu03.setVisibility(View.GONE);
				kc_im03.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[3] != null) {
				// Unlike the other filled slots, slot 4 hides its add button with GONE, so the
				// button takes no layout space.
				kc_tianjia04.setVisibility(View.GONE);
				tv_leiBie04.setVisibility(View.VISIBLE);
				huanyige04.setVisibility(View.VISIBLE);
				shanchu04.setVisibility(View.VISIBLE);
				kc_im04.setVisibility(View.VISIBLE);

				tv_biaoti04.setText(arrayBean[3].getVname()+"");
				tv_leiBie04.setText(getLeiBie(arrayBean[3].getCid()));
				DisplayImageLoader.displayImage(
						arrayBean[3].getPic(), kc_im04);

			} else {
				kc_tianjia04.setVisibility(View.VISIBLE);
				tv_biaoti04.setText(("点击添加内容"));
				tv_leiBie04.setVisibility(View.GONE);
				huanyige04.setVisibility(View.GONE);
				shanchu04.setVisibility(View.GONE);
				kc_im04.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[4] != null) {
				kc_tianjia05.setVisibility(View.INVISIBLE);
				tv_leiBie05.setVisibility(View.VISIBLE);
				huanyige05.setVisibility(View.VISIBLE);
				shanchu05.setVisibility(View.VISIBLE);
				kc_im05.setVisibility(View.VISIBLE);

				tv_biaoti05.setText(arrayBean[4].getVname() + "");
				DisplayImageLoader.displayImage(
						arrayBean[4].getPic(), kc_im05);
				tv_leiBie05.setText(getLeiBie(arrayBean[4].getCid()));
			} else {
				tv_biaoti05.setText(("点击添加内容"));
				kc_tianjia05.setVisibility(View.VISIBLE);
				tv_leiBie05.setVisibility(View.GONE);
				huanyige05.setVisibility(View.GONE);
				shanchu05.setVisibility(View.GONE);
				kc_im05.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[5] != null) {
				kc_tianjia06.setVisibility(View.INVISIBLE);
				tv_leiBie06.setVisibility(View.VISIBLE);
				huanyige06.setVisibility(View.VISIBLE);
				shanchu06.setVisibility(View.VISIBLE);
				kc_im06.setVisibility(View.VISIBLE);

				tv_biaoti06.setText(arrayBean[5].getVname()+ "");
				tv_leiBie06.setText(getLeiBie(arrayBean[5].getCid()));
				DisplayImageLoader.displayImage(
						arrayBean[5].getPic(), kc_im06);
			} else {
				tv_biaoti06.setText(("点击添加内容"));
				kc_tianjia06.setVisibility(View.VISIBLE);
				tv_leiBie06.setVisibility(View.GONE);
				huanyige06.setVisibility(View.GONE);
				shanchu06.setVisibility(View.GONE);
				kc_im06.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[6] != null) {
				kc_tianjia07.setVisibility(View.INVISIBLE);
				tv_leiBie07.setVisibility(View.VISIBLE);
				huanyige07.setVisibility(View.VISIBLE);
				shanchu07.setVisibility(View.VISIBLE);
				kc_im07.setVisibility(View.VISIBLE);

				tv_biaoti07.setText(arrayBean[6].getVname() + "");
				DisplayImageLoader.displayImage(
						arrayBean[6].getPic(), kc_im07);
				tv_leiBie07.setText(getLeiBie(arrayBean[6].getCid()));

			} else {
				kc_tianjia07.setVisibility(View.VISIBLE);
				tv_biaoti07.setText(("点击添加内容"));
				tv_leiBie07.setVisibility(View.GONE);
				huanyige07.setVisibility(View.GONE);
				shanchu07.setVisibility(View.GONE);
				kc_im07.setVisibility(View.INVISIBLE);
			}

			if (arrayBean[7] != null) {
				kc_tianjia08.setVisibility(View.INVISIBLE);
				tv_leiBie08.setVisibility(View.VISIBLE);
				huanyige08.setVisibility(View.VISIBLE);
				shanchu08.setVisibility(View.VISIBLE);
				kc_im08.setVisibility(View.VISIBLE);

				tv_biaoti08.setText(arrayBean[7].getVname() + "");
				tv_leiBie08.setText(getLeiBie(arrayBean[7].getCid()));
				DisplayImageLoader.displayImage(
						arrayBean[7].getPic(), kc_im08);
			} else {
				tv_biaoti08.setText("点击添加内容");
				kc_tianjia08.setVisibility(View.VISIBLE);
				tv_leiBie08.setVisibility(View.GONE);
				huanyige08.setVisibility(View.GONE);
				shanchu08.setVisibility(View.GONE);
				kc_im08.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[8] != null) {
				kc_tianjia09.setVisibility(View.INVISIBLE);
				tv_leiBie09.setVisibility(View.VISIBLE);
				huanyige09.setVisibility(View.VISIBLE);
				shanchu09.setVisibility(View.VISIBLE);
				kc_im09.setVisibility(View.VISIBLE);

				tv_biaoti09.setText(arrayBean[8].getVname() + "");
				DisplayImageLoader.displayImage(
						arrayBean[8].getPic(), kc_im09);
				tv_leiBie09.setText(getLeiBie(arrayBean[8].getCid()));
			} else {
				tv_biaoti09.setText(("点击添加内容"));
				kc_tianjia09.setVisibility(View.VISIBLE);
				tv_leiBie09.setVisibility(View.GONE);
				huanyige09.setVisibility(View.GONE);
				shanchu09.setVisibility(View.GONE);
				kc_im09.setVisibility(View.INVISIBLE);
			}
			if (arrayBean[9] != null) {
				kc_tianjia10.setVisibility(View.INVISIBLE);
				tv_leiBie10.setVisibility(View.VISIBLE);
				huanyige10.setVisibility(View.VISIBLE);
				shanchu10.setVisibility(View.VISIBLE);
				kc_im10.setVisibility(View.VISIBLE);

				tv_biaoti10.setText(arrayBean[9].getVname() + "");
				DisplayImageLoader.displayImage(
						arrayBean[9].getPic(), kc_im10);
				tv_leiBie10.setText(getLeiBie(arrayBean[9].getCid()));
			} else {
				tv_biaoti10.setText(("点击添加内容"));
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
			huanyige01.setVisibility(View.GONE);//添加状态按钮全部隐藏
			shanchu01.setVisibility(View.GONE);
			kc_im01.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps the category ids "1" to "8" to fixed labels. Any other value, including null, returns
	 * null because equals is called on the literal; that null is then passed straight to setText.
	 */
	private String getLeiBie(String id) {
		String typeid = null;
		if ("8".equals(id)) {
			typeid = "音乐";
		} else if ("3".equals(id)) {
			typeid = "社会";
		} else if ("7".equals(id)) {
			typeid = "空间";
		} else if ("1".equals(id)) {
			typeid = "文学";
		} else if ("2".equals(id)) {
			typeid = "数理";
		} else if ("5".equals(id)) {
			typeid = "百科";
		} else if ("6".equals(id)) {
			typeid = "美学";
		} else if ("4".equals(id)) {
			typeid = "运动";
		} 
		return typeid;
	}

	@Override
	public void onPause() {
		if (!isChange && isTiHuan ) {
			//没有对数据进行过操作=》不进行提交
		}
		super.onPause();
	}

	/**
	 * Detaches the cached rootView from its container. A View can have only one parent, so without
	 * this, returning the same view from onCreateView and attaching it again would throw an
	 * IllegalStateException.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup)rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	//删除和替换Button的时候将父控件的每个button焦点屏蔽
	private void deleteFous() {
		// Called before setFous on every delete path. The three Frg_kecheng views stay unfocusable
		// until handler h receives message 1.
		flag=true;
		Frg_kecheng.dht_tv.setFocusable(false);
		Frg_kecheng.ht_tv.setFocusable(false);
		Frg_kecheng.mt_tv.setFocusable(false);
	}
	//刷新数据并通过Handler恢复父控件按钮的焦点
	private void setFous() {
		// Re-renders first, then restores focus. The message is sent from a new thread, so it
		// enters the handler's queue only after the current callback returns. The views therefore
		// become focusable again only after the slot visibility changes from this refresh have
		// been made.
		setShuJu();
		new Thread() {
			public void run() {
				// Message.obtain(h, 1) sets h as the target and 1 as what, and sendToTarget hands
				// the message to h's queue.
				Message message=Message.obtain(h, 1);
				message.sendToTarget();
			};
		}.start();
	}
	/**
	 * count is the list size. Case N makes re(N+1) visible as the next add slot and hides every
	 * slot after it. Slots before it are not touched here; setShuJu fills their contents. Each
	 * case also points the focus links of neighbouring buttons at the new add slot or at the
	 * now-filled buttons. A count above 10 matches no case and leaves visibility and focus as they
	 * were.
	 */
	private void setHint(int count) {
		switch (count) {
		// With no items, only slot 1 stays, as an add slot.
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
		// One item: the delete button in slot 1 moves right to slot 2's add button.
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
		// Four items fill the top row, so slot 1's delete and replace buttons move down to the add
		// button in slot 5, the start of the second row.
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
		// Five items, so slot 5 now holds an item. Slot 1's buttons move down to slot 5's matching
		// buttons, slot 2's move down to slot 6's add button, and the delete buttons in slots 4
		// and 5 move right to the next slot.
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
		// Eight items fill the second row, so slot 9 opens as the add slot, and slot 5's buttons
		// and slot 8's delete button lead to it.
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
		case 9:
			shanchu06.setNextFocusDownId(R.id.kc_tianjia10);
			huanyige06.setNextFocusDownId(R.id.kc_tianjia10);
			shanchu09.setNextFocusRightId(R.id.kc_tianjia10);
			shanchu05.setNextFocusDownId(R.id.shanchu09);
			huanyige05.setNextFocusDownId(R.id.huanyige09);
			re10.setVisibility(View.VISIBLE);
			break;
		// Ten items: every slot is filled and there is no add slot, so only focus links change and
		// no container's visibility is touched.
		case 10:
			huanyige06.setNextFocusDownId(R.id.huanyige10);
			shanchu06.setNextFocusDownId(R.id.shanchu10);
			shanchu09.setNextFocusRightId(R.id.huanyige10);
			break;
		}
	}
	private void setButtonFous() {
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
	 * One instance is created per button, but it holds no state of its own, so all instances
	 * behave the same. onClick dispatches on the view id to one of three actions: delete, replace
	 * or add.
	 */
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the add buttons below mark the next pick as an add; any other button clears
			// an add the user backed out of.
			ChangLiang.isAdd = false;
			// After the switch, isChange is set to true for every click, including ids that fall
			// to default.
			switch (v.getId()) {
			// The delete path is the same for every slot. It nulls the snapshot entry and removes
			// the same position from the shared list, so later items shift one place left. It then
			// blocks the parent's focus, re-renders and queues a save. Example: with five items,
			// deleting slot 1 moves the old items 2 to 5 into slots 1 to 4, and setHint(4) turns
			// slot 5 into the add slot.
			case R.id.shanchu01:
				arrayBean[0] = null;
				// remove(int) removes by position, so the index must match the slot's list
				// position, as set up by setShuJu.
				Frg_kecheng.kc_threedays.remove(0);
				// deleteFous has to come before setFous: the blocked focus is restored only by the
				// message that setFous sends.
				deleteFous();
				//修改置尾布局展示效果
				setFous();
				//提交保存课程列表
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.shanchu05:
				arrayBean[4] = null;
				Frg_kecheng.kc_threedays.remove(4);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});

				break;
			// Records position 0 for the search screen. Slot 1's replace button moves no focus
			// before leaving, unlike slots 2 to 10.
			case R.id.huanyige01:
				index = 0;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige05:
				index = 4;
				// Moves focus to slot 4's replace button before the search screen opens; each of
				// the later replace and add cases does the same with the previous slot's replace
				// button.
				huanyige04.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			// Add records only ChangLiang.isAdd; index keeps whatever value a previous replace
			// left.
			case R.id.kc_tianjia01:
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige02:
				index = 1;
				huanyige01.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige06:
				index = 5;
				huanyige05.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu02:
				Frg_kecheng.kc_threedays.remove(1);
				arrayBean[1] = null;
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.shanchu06:
				arrayBean[5] = null;
				Frg_kecheng.kc_threedays.remove(5);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});

				break;
			case R.id.kc_tianjia02:
				huanyige01.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige03:
				index = 2;
				huanyige02.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige07:
				index = 6;
				huanyige06.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu03:
				// Slot 3's delete also re-renders from the list before removing the item; the
				// setFous call below renders again after the removal.
				setShuJu();//刷新数据
				Frg_kecheng.kc_threedays.remove(2);
				arrayBean[2] = null;
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.shanchu07:
				arrayBean[6] = null;
				Frg_kecheng.kc_threedays.remove(6);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.kc_tianjia03:
				huanyige02.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige04:
				index = 3;
				huanyige03.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige08:
				index = 7;
				huanyige07.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu04:
				arrayBean[3] = null;
				Frg_kecheng.kc_threedays.remove(3);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.shanchu08:
				arrayBean[7] = null;
				Frg_kecheng.kc_threedays.remove(7);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.kc_tianjia04:
				huanyige03.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige09:
				index = 8;
				huanyige08.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu09:
				arrayBean[8] = null;
				Frg_kecheng.kc_threedays.remove(8);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.kc_tianjia05:
				huanyige04.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.huanyige10:
				index = 9;
				huanyige09.requestFocus();
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.shanchu10:
				arrayBean[9] = null;
				Frg_kecheng.kc_threedays.remove(9);
				deleteFous();
				setFous();
				MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
					String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
					public void run() {
						MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(3), list);	
					};
				});
				break;
			case R.id.kc_tianjia06:
				huanyige05.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.kc_tianjia07:
				huanyige06.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.kc_tianjia08:
				huanyige07.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.kc_tianjia09:
				huanyige08.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			case R.id.kc_tianjia10:
				huanyige09.requestFocus();
				ChangLiang.isAdd=true;
				startActivity(new Intent(getActivity(), SeekActiviy__sousuo.class));
				break;
			default:
				break;
			}	isChange = true;
		}
	}
}
