/*
 * Fills a grid of up to eight fixed recipe rows. Each row shows a product name, its own count from
 * info1, and four or five ingredient icons, names and counts read from chosen indices of info2.
 * getView inflates or reuses a row, stores its holder in the shared gridItemView field and rebinds
 * the row button's id and MyClick listener to the position. setView then picks the row's hardcoded
 * content by position, and setViewType writes it into that same holder and decides whether the
 * button looks active. Because both read gridItemView instead of taking it as an argument, they
 * must run right after getView has set it for the same row. A button press turns its id back into
 * pos and forwards it to the IMyClick listener.
 */
package com.telrono.ott.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ChildActivity;
import com.telrono.ott.tgly.interfaces.IMyClick;
import com.telrono.ott.tgly.view.MyView;

import java.util.ArrayList;

/**
 * BaseAdapter over info1: one grid cell per entry, with item id equal to position.
 */
public class CollectGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private boolean isFrist;
	private int flag;

	/**
	 * Child views of one row, looked up once at inflation and reused through the view tag; the
	 * 01–05 fields line up as icon, name and count for each ingredient slot.
	 */
	public final class GridItemView { // 自定义控件集合
		public ImageView img_sweet_type_name;
		public ImageView img_sweet_number;
		public TextView tx_sweet_type_name;
		public TextView tx_sweet_number;
		public ImageView img_type01, img_type02, img_type03, img_type04,img_type05, img_add;
		public TextView tx_type01, tx_type02, tx_type03,tx_type04,tx_type05;
		public TextView tx_number01, tx_number02,tx_number03,tx_number04,tx_number05;

		/**
		 * Toggled by setViewType with the same visibility value as img_add and tx_type05.
		 */
		private LinearLayout ll_gone;
		private Button bt_sweet;
	}

	/**
	 * Replaced on every getView call; setViewType writes to whatever holder this points at, so it
	 * must be set before setView runs.
	 */
	GridItemView  gridItemView = null;
	private ArrayList<Button> bt_list = new ArrayList<Button>();
	

	private String[] typesNames = { "wx", "yy", "kj","mx", "bk",  "sl",  "sh",  "yd"};
	
	/**
	 * One count per row; its size is the grid's item count, and position indexes it directly.
	 */
	private ArrayList<Integer> info1;
	/**
	 * Read at fixed indices 0 to 19 in setView, so it needs at least twenty entries; one index can
	 * feed several rows, e.g. index 3 is read by rows 0, 1, 2, 4 and 6.
	 */
	private ArrayList<Integer> info2;
	private int info2Id;
	private int num1;
	private int num2;
	private int num3;
	private int num4;
	private int num5;
	/**
	 * Last position resolved by MyClick; an id outside 0–7 leaves it unchanged (0 before any
	 * click).
	 */
	private int pos;
	private int nn;
	private int kkf;
	private int gr;
	private int st;
	private int ice;
	private int mf;
	private int sg;
	private int jd;
	private int mcf;
	private int hy;
	private int cm;
	private int gj;
	private int ptg;
	private int ny;
	private int ym;
	private int xcj;
	private int twj;
	private int yyj;
	private int rhj;
	private int xwj;
	

		/**
		 * Both lists are kept by reference, so later changes to them show on the next getView.
		 */
		public CollectGridAdapter(Context context, ArrayList<Integer> info1,
				ArrayList<Integer> info2) {

			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.info1 = info1;
			this.info2 = info2;
		}

		@Override
		public int getCount() {
			return info1.size();
		}

		@Override
		public Object getItem(int position) {
			return info1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private int sweetnum;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row looks up every child once, lets MyView.setCollectItemView arrange them
			// and stores the holder as the tag; a recycled row only needs its holder back and its
			// button rebound.
			if (convertView == null) {

				gridItemView = new GridItemView(); // 创建一个Holder实例
				convertView = listContainer.inflate( // 得到容器
						 R.layout.frag_child_collect_item, null);
				gridItemView.img_sweet_type_name = (ImageView) convertView.findViewById(R.id.img_sweet_type_name);
				gridItemView.tx_sweet_type_name = (TextView) convertView.findViewById(R.id.tx_sweet_type_name);
				gridItemView.img_type01 = (ImageView) convertView.findViewById(R.id.img_type01);
				gridItemView.img_type02 = (ImageView) convertView.findViewById(R.id.img_type02);
				gridItemView.img_type03 = (ImageView) convertView.findViewById(R.id.img_type03);
				gridItemView.img_type04 = (ImageView) convertView.findViewById(R.id.img_type04);
				gridItemView.img_type05 = (ImageView) convertView.findViewById(R.id.img_type05);
				gridItemView.img_add = (ImageView) convertView.findViewById(R.id.img_add);
				gridItemView.ll_gone = (LinearLayout) convertView.findViewById(R.id.ll_gone);
				gridItemView.tx_type01 = (TextView) convertView.findViewById(R.id.tx_type01);
				gridItemView.tx_type02 = (TextView) convertView.findViewById(R.id.tx_type02);
				gridItemView.tx_type03 = (TextView) convertView.findViewById(R.id.tx_type03);
				gridItemView.tx_type04 = (TextView) convertView.findViewById(R.id.tx_type04);
				gridItemView.tx_type05 = (TextView) convertView.findViewById(R.id.tx_type05);
				gridItemView.tx_number01 = (TextView) convertView.findViewById(R.id.tx_number01);
				gridItemView.tx_number02 = (TextView) convertView.findViewById(R.id.tx_number02);
				gridItemView.tx_number03 = (TextView) convertView.findViewById(R.id.tx_number03);
				gridItemView.tx_number04 = (TextView) convertView.findViewById(R.id.tx_number04);
				gridItemView.tx_number05 = (TextView) convertView.findViewById(R.id.tx_number05);
				gridItemView.tx_sweet_number = (TextView) convertView.findViewById(R.id.tx_sweet_number);
				Button bt = (Button) convertView.findViewById(R.id.ibtn_sweet_amount);
				gridItemView.bt_sweet = bt;
				LinearLayout coll_lin01 = (LinearLayout) convertView.findViewById(R.id.coll_lin01);
				LinearLayout coll_lin02 = (LinearLayout) convertView.findViewById(R.id.coll_lin02);
				ImageView add01 = (ImageView) convertView.findViewById(R.id.add01);
				ImageView add02 = (ImageView) convertView.findViewById(R.id.add02);
				ImageView add03 = (ImageView) convertView.findViewById(R.id.add03);
				
				// coll_lin01, coll_lin02 and add01–add03 are used only in this call and are not
				// kept in the holder.
				MyView.setCollectItemView(coll_lin01, gridItemView.img_sweet_type_name, gridItemView.tx_sweet_type_name, gridItemView.tx_sweet_number, coll_lin02
				, gridItemView.img_type01, add01, gridItemView.img_type02,  add02, gridItemView.img_type03, add03, gridItemView.img_type04, gridItemView.img_add, gridItemView.img_type05);
				// The id is the position: row 3 gets id 3, which MyClick maps back to pos 3.
				bt.setId(position);
				
				// Keeps every inflated button; setViewType uses the row's own button from the holder.
				bt_list.add(bt);
				bt.setOnClickListener(new MyClick(bt.getId())); // 监听
				convertView.setTag(gridItemView); // 传递到存档;
			} else {
				gridItemView = (GridItemView) convertView.getTag(); // 得到容器
				// A recycled view may have shown another position, so both id and listener are
				// replaced; otherwise a press would report the old row.
				gridItemView.bt_sweet.setId(position);
				gridItemView.bt_sweet.setOnClickListener(new MyClick(position));
			}

			// Runs after gridItemView points at this row's holder, which setView relies on.
			setView( position);
			return convertView;
		}
		

		/**
		 * Maps each of the eight positions to its name, drawables, ingredient names and info2
		 * indices; 8 (View.GONE) marks four-ingredient rows and 0 (View.VISIBLE) five-ingredient
		 * rows. Other positions match no case and keep their earlier content.
		 */
		private void setView(int position) {
			switch (position) {
			case 0:
				setViewType(position,info1.get(position),8,"巧克力",R.drawable.qkl,R.drawable.sweet_kkf,R.drawable.sweet_gr,R.drawable.sweet_st,R.drawable.sweet_nn,0,0,"可可粉","果仁","砂糖","牛奶","",info2.get(0),info2.get(1),info2.get(2),info2.get(3),0);
				break;
			case 1:
				setViewType(position,info1.get(position),0,"草莓蛋糕",R.drawable.cmdg,R.drawable.sweet_jd,R.drawable.sweet_st,R.drawable.sweet_nn,R.drawable.sweet_mf,R.drawable.sweet_cm,R.drawable.add,"鸡蛋","砂糖","牛奶","面粉","草莓",info2.get(5),info2.get(2),info2.get(3),info2.get(6),info2.get(10));
				break;
			case 2:
				setViewType(position,info1.get(position),8,"冰淇淋",R.drawable.bql,R.drawable.sweet_nn,R.drawable.sweet_sg,R.drawable.sweet_ptg,R.drawable.sweet_ny,0,0,"牛奶","水果","葡萄干","奶油","",info2.get(3),info2.get(8),info2.get(9),info2.get(4),0);
				break;
			case 3:
				setViewType(position,info1.get(position),0,"彩虹糖",R.drawable.cht,R.drawable.sweet_hy,R.drawable.sweet_st,R.drawable.sweet_ym,R.drawable.sweet_mf,R.drawable.sweet_gj,R.drawable.add,"黄油","砂糖","燕麦","面粉","果酱",info2.get(12),info2.get(2),info2.get(13),info2.get(6),info2.get(7));
				break;
			case 4:
				setViewType(position,info1.get(position),8,"抹茶奶昔",R.drawable.mcnx,R.drawable.sweet_nn,R.drawable.sweet_mcf,R.drawable.sweet_bk,R.drawable.sweet_sg,0,0,"牛奶","抹茶粉","冰块","水果","",info2.get(3),info2.get(14),info2.get(15),info2.get(8),0);
				break;
			case 5:
				setViewType(position,info1.get(position),0,"曲奇",R.drawable.qq,R.drawable.sweet_ny,R.drawable.sweet_st,R.drawable.sweet_jd,R.drawable.sweet_mf,R.drawable.sweet_gj,R.drawable.add,"奶油","砂糖","鸡蛋","面粉","果酱",info2.get(4),info2.get(2),info2.get(5),info2.get(6),info2.get(7));
				break;
			case 6:
				setViewType(position,info1.get(position),8,"布丁",R.drawable.bd,R.drawable.sweet_jd,R.drawable.sweet_xcj,R.drawable.sweet_nn,R.drawable.sweet_st,0,R.drawable.add,"鸡蛋","香草精","牛奶","砂糖","",info2.get(5),info2.get(11),info2.get(3),info2.get(2),0);
				break;
			case 7:
				setViewType(position,info1.get(position),8,"大大卷",R.drawable.ddj,R.drawable.sweet_twj,R.drawable.sweet_yyj,R.drawable.sweet_rhj,R.drawable.sweet_xwj,0,0,"甜味剂","营养剂","乳化剂","鲜味剂","",info2.get(17),info2.get(18),info2.get(19),info2.get(16),0);
				break;

			}

		}

		/**
		 * viewType is used directly as the visibility of ll_gone, img_add and tx_type05, so 8
		 * hides the fifth slot and 0 shows it.
		 */
		private void setViewType(int post,int tx_sweet_number,int viewType,String sweet_name,int sweet_back_res,int stuff_bg01,int stuff_bg02,int stuff_bg03,int stuff_bg04,int stuff_bg05,int add_bg,
				String stuff_name01,String stuff_name02,String stuff_name03,String stuff_name04,String stuff_name05,int stuff_number01,int stuff_number02,int stuff_number03,int stuff_number04,int stuff_number05) {
			gridItemView.ll_gone.setVisibility(viewType);
			gridItemView.tx_sweet_type_name.setText(sweet_name);
			gridItemView.tx_sweet_number.setText(tx_sweet_number+"");
			gridItemView.img_sweet_type_name.setBackgroundResource(sweet_back_res);
			gridItemView.img_type01.setBackgroundResource(stuff_bg01);
			gridItemView.img_type02.setBackgroundResource(stuff_bg02);
			gridItemView.img_type03.setBackgroundResource(stuff_bg03);
			gridItemView.img_type04.setBackgroundResource(stuff_bg04);
			// Four-slot rows pass 0 here, which clears the fifth icon's background.
			gridItemView.img_type05.setBackgroundResource(stuff_bg05);
			gridItemView.img_add.setVisibility(viewType);
			gridItemView.tx_type01.setText(stuff_name01);
			gridItemView.tx_type02.setText(stuff_name02);
			gridItemView.tx_type03.setText(stuff_name03);
			gridItemView.tx_type04.setText(stuff_name04);
			gridItemView.tx_type05.setText(stuff_name05);	
			gridItemView.tx_type05.setVisibility(viewType);
			gridItemView.tx_number01.setText(stuff_number01+"");
			gridItemView.tx_number02.setText(stuff_number02+"");
			gridItemView.tx_number03.setText(stuff_number03+"");
			gridItemView.tx_number04.setText(stuff_number04+"");
			gridItemView.tx_number05.setText(stuff_number05+"");
			
			// The active background needs the first four counts above zero, and for five-slot rows
			// the fifth as well.
			if(stuff_number01>0&&stuff_number02>0&&stuff_number03>0&&stuff_number04>0){
				// With viewType 8 the fifth count is ignored: row 0 with counts 2, 1, 3, 1 gets
				// the active background although its fifth value is 0.
				if(viewType==8){
					
					gridItemView.bt_sweet.setBackgroundResource(R.drawable.hecheng_selector);
					// Focusability follows the background, so only a row with enough ingredients
					// can take focus.
					gridItemView.bt_sweet.setFocusable(true);
					
				}else{
					// A five-slot row with counts 1, 1, 1, 1, 0 ends in the inactive branch.
					if(stuff_number05>0){
						gridItemView.bt_sweet.setBackgroundResource(R.drawable.hecheng_selector);
						gridItemView.bt_sweet.setFocusable(true);
					}else{
						gridItemView.bt_sweet.setBackgroundResource(R.drawable.hecheng_no_selector);
						gridItemView.bt_sweet.setFocusable(false);  
					}
					
				}
				
			}else{
				gridItemView.bt_sweet.setBackgroundResource(R.drawable.hecheng_no_selector);
				gridItemView.bt_sweet.setFocusable(false);  
			}
		}

		/**
		 * Taken from ChildActivity.haizi_frag_1 on the first click and then cached; while that is
		 * null, each press retries and nothing is forwarded.
		 */
		private IMyClick clickListener;

		/**
		 * Holds the position it was built with; a new instance is attached on each bind.
		 */
		class MyClick implements View.OnClickListener {

			private int id;

			public MyClick(int id) {
				this.id = id;
			}

			@Override
			public void onClick(View v) {

				// Ids 0–7 are copied into pos; any other id keeps the previous pos.
				switch (id) {
				case 0:
					pos=0;
					break;
				case 1:
					pos=1;
					break;
				case 2:
					pos=2;
					break;
				case 3:
					pos=3;
					break;
				case 4:
					pos=4;
					break;
				case 5:
					pos=5;
					break;
				case 6:
					pos=6;
					break;
				case 7:
					pos=7;
					break;
				default:
					break;
					
				}
				if (clickListener == null) {
					clickListener = ChildActivity.haizi_frag_1;
				}
				if (clickListener != null) {
					clickListener.myClick( pos);
				}
			}
		}

}
