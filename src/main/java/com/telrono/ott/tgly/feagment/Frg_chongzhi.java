/*
 * Shows one numbered page of eleven focusable tiles, each with a title, and opens ActBaoDian for
 * the tile that is clicked. The view is built once and cached. When it is built, the left and
 * right images are set from the page number. The items come either from the list FragBaoDian
 * already fetched or from a GET request for this page, and in both cases setShuju fills the tiles
 * and closes the dialog. MyFouse enlarges the focused tile and shrinks the tile focused before it,
 * and MyClick maps each tile to the item at the same index.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ActBaoDian;
import com.telrono.ott.tgly.util.MyJson;

import java.util.List;

/**
 * Takes the page number through its constructor, so lint's check on fragment constructors is
 * silenced here. The system recreates it through the no-argument constructor, with page 0.
 */
@SuppressLint("ValidFragment")
public class Frg_chongzhi extends Fragment {
	private View root_view;
	private ProgressDialog dialog;
	/**
	 * The tile that last gained focus, which MyFouse shrinks when focus moves on; it is null
	 * before the first focus change.
	 */
	private View re;
	private RelativeLayout re01, re02, re04, re05;
	private LinearLayout re03, re06;
	private RelativeLayout re09, re10, re11;
	private LinearLayout re07, re08;
	private ImageView im_left, im_right,im_03,im_06,im_07,im_08;
	private ActBaoDian fragBaoDian;
    private boolean flag;
	private TextView tv01, tv02, tv03, tv04;
	private TextView tv05, tv06, tv07, tv08;
	private TextView tv09, tv10, tv11;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The set last started on re; the next focus change adds a shrinking scale to it.
	 */
	private AnimationSet manimationSet;
	private int page;
	/**
	 * Items of this page in tile order, index 0 for tv01 and re01 through index 10 for tv11 and
	 * re11. It is null until data arrives.
	 */
	private List<ParentBookChildBean> list;
    
	
	public Frg_chongzhi(){
	}

	public Frg_chongzhi(int page){
		this.page=page;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
          // Because the view is cached, a rebuilt view reuses the same tiles with no new dialog or
          // request.
          if(root_view==null){	
			root_view = inflater.inflate(R.layout.frg_chongzhi, null);
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("玩命加载中……");
			dialog.show();
			initView();
			// With zongPage 3, page 1 hides the left image, page 3 hides the right one, and page 2
			// shows both. When zongPage is 1 the first branch wins, so the single page keeps its
			// right image visible.
			if(page==1){
				im_left.setVisibility(View.INVISIBLE);
				im_right.setVisibility(View.VISIBLE);
			}else if(ChangLiang.zongPage==page){
				im_right.setVisibility(View.INVISIBLE);
			}else{
				im_left.setVisibility(View.VISIBLE);
				im_right.setVisibility(View.VISIBLE);
			}
			// Whichever page builds its view first while FragBaoDian's data is waiting takes that
			// data. Clearing the field makes every later page fetch its own data.
			if(FragBaoDian.list!=null){
				list = FragBaoDian.list;
				setShuju();
				FragBaoDian.list = null;
			}else{//网上请求
				 xutilHttp(ChangLiang.getBaoDianUrl(ChangLiang.uid, page+""));
			}
			
          }
			ViewGroup p = (ViewGroup) root_view.getParent();
			if (p != null) {
				p.removeView(root_view);
			}
			return root_view;
		}

	
	/**
	 * This must run after root_view is inflated and before the images are set or setShuju runs,
	 * since both use these fields.
	 */
	private void initView() {
		im_left = (ImageView)root_view.findViewById(R.id.baodian_left);
		im_right = (ImageView)root_view.findViewById(R.id.baodian_right);
		tv01 = (TextView) root_view.findViewById(R.id.tv_01);
		tv02 = (TextView) root_view.findViewById(R.id.tv_02);
		tv03 = (TextView) root_view.findViewById(R.id.tv_03);
		tv04 = (TextView) root_view.findViewById(R.id.tv_04);
		tv05 = (TextView) root_view.findViewById(R.id.tv_05);
		tv06 = (TextView) root_view.findViewById(R.id.tv_06);
		tv07 = (TextView) root_view.findViewById(R.id.tv_07);
		tv08 = (TextView) root_view.findViewById(R.id.tv_08);
		tv09 = (TextView) root_view.findViewById(R.id.tv_09);
		tv10 = (TextView) root_view.findViewById(R.id.tv_10);
		tv11 = (TextView) root_view.findViewById(R.id.tv_11);
		im_03 = (ImageView) root_view.findViewById(R.id.im_03);
		im_06 = (ImageView) root_view.findViewById(R.id.im_06);
		im_07 = (ImageView) root_view.findViewById(R.id.im_07);
		im_08 = (ImageView) root_view.findViewById(R.id.im_08);
		re01 = (RelativeLayout)root_view.findViewById(R.id.re_qianlan);
		re02 = (RelativeLayout)root_view.findViewById(R.id.re_juhong);
		re03 = (LinearLayout)root_view.findViewById(R.id.re_hong);
		re04 = (RelativeLayout)root_view.findViewById(R.id.re_shenlv);
		re05 = (RelativeLayout)root_view.findViewById(R.id.re_qianlan01);
		re06 = (LinearLayout)root_view.findViewById(R.id.re_hui);
		re07 = (LinearLayout)root_view.findViewById(R.id.re_shenlan);
		re08 = (LinearLayout)root_view.findViewById(R.id.re_lan);
		re09 = (RelativeLayout)root_view.findViewById(R.id.re_shenlv02);
		re10 = (RelativeLayout)root_view.findViewById(R.id.re_qianlan02);
		re11 = (RelativeLayout)root_view.findViewById(R.id.re_cuilv);

		re01.setOnFocusChangeListener(new MyFouse());
		re02.setOnFocusChangeListener(new MyFouse());
		re03.setOnFocusChangeListener(new MyFouse());
		re04.setOnFocusChangeListener(new MyFouse());
		re05.setOnFocusChangeListener(new MyFouse());
		re06.setOnFocusChangeListener(new MyFouse());
		re07.setOnFocusChangeListener(new MyFouse());
		re08.setOnFocusChangeListener(new MyFouse());
		re09.setOnFocusChangeListener(new MyFouse());
		re10.setOnFocusChangeListener(new MyFouse());
		re11.setOnFocusChangeListener(new MyFouse());
		

		re01.setOnClickListener(new MyClick());
		re02.setOnClickListener(new MyClick());
		re03.setOnClickListener(new MyClick());
		re04.setOnClickListener(new MyClick());
		re05.setOnClickListener(new MyClick());
		re06.setOnClickListener(new MyClick());
		re07.setOnClickListener(new MyClick());
		re08.setOnClickListener(new MyClick());
		re09.setOnClickListener(new MyClick());
		re10.setOnClickListener(new MyClick());
		re11.setOnClickListener(new MyClick());

	}

	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// id stays null when the clicked view matches no case, and then no activity is
			// started. A click before the list has loaded does nothing.
			if (list == null) {
				return;
			}
			String id = null;
			// The case order matches setShuju, so re_qianlan opens item 0 and re_cuilv opens item
			// 10.
			switch (view.getId()) {
			case R.id.re_qianlan:
				id = list.get(0).getId();
				break;
			case R.id.re_juhong:
				id = list.get(1).getId();
				break;
			case R.id.re_hong:
				id = list.get(2).getId();
				break;
			case R.id.re_shenlv:
				id = list.get(3).getId();
				break;
			case R.id.re_qianlan01:
				id = list.get(4).getId();
				break;
			case R.id.re_hui:
				id = list.get(5).getId();
				break;
			case R.id.re_shenlan:
				id = list.get(6).getId();
				break;
			case R.id.re_lan:
				id = list.get(7).getId();
				break;
			case R.id.re_shenlv02:
				id = list.get(8).getId();
				break;
			case R.id.re_qianlan02:
				id = list.get(9).getId();
				break;
			case R.id.re_cuilv:
				id = list.get(10).getId();
				break;
			default:
				break;
			}
			getChildFragmentManager();
			fragBaoDian = new ActBaoDian();
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			if (id != null) {
				Intent intent=new Intent(getActivity(), ActBaoDian.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	}

	class MyFouse implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// This runs for focus gained and focus lost alike, since hasFocus is not read. The
			// stored set already scales from 1.0 to 1.1, and running an added scale from 1.1 to
			// 10/11 alongside it takes the product from 1.1 down to 1.1 × 10/11 = 1.0. The
			// previous tile therefore ends at normal size.
			if (re != null) {
				ScaleAnimation scaleAnimation01 = new ScaleAnimation(1.1f,
						10f / 11f, 1.1f, 10f / 11f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation01.setDuration(1000);
				manimationSet.addAnimation(scaleAnimation01);
				manimationSet.setFillAfter(true);
				re.startAnimation(manimationSet);
			}
			v.bringToFront();
			AnimationSet animationSet = new AnimationSet(true);
			ScaleAnimation scaleAnimation02 = new ScaleAnimation(1.0f, 1.1f,
					1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation02.setDuration(1000);
			animationSet.addAnimation(scaleAnimation02);
			// FillAfter keeps the tile at 1.1 after the 1000 ms animation, so the next change can
			// shrink it from there.
			animationSet.setFillAfter(true);
			v.startAnimation(animationSet);
			manimationSet = animationSet;
			// For an id outside the eleven tiles, re keeps pointing to the previous tile.
			switch (v.getId()) {
			case R.id.re_qianlan:
				re = re01;
				break;
			case R.id.re_juhong:
				re = re02;
				break;
			case R.id.re_hong:
				re = re03;
				break;
			case R.id.re_shenlv:
				re = re04;
				break;
			case R.id.re_qianlan01:
				re = re05;
				break;
			case R.id.re_hui:
				re = re06;
				break;
			case R.id.re_shenlan:
				re = re07;
				break;
			case R.id.re_lan:
				re = re08;
				break;
			case R.id.re_shenlv02:
				re = re09;
				break;
			case R.id.re_qianlan02:
				re = re10;
				break;
			case R.id.re_cuilv:
				re = re11;
				break;
			default:
				break;
			}
		}
	}

	
	
	//xUtil网络请求
	private void xutilHttp(String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				// The parsed list replaces any earlier one before setShuju fills the tiles and
				// dismisses the dialog.
				list = MyJson.getBaoDian(json);
				setShuju();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// getActivity() is null once the fragment is detached, so the toast is skipped
				// then, but the dialog is still dismissed. A duration of 0 is Toast.LENGTH_SHORT.
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "无网络服务", 0).show();
				}
				dialog.dismiss();

			}
		});

	}
	
	
	
	/**
	 * Fills titles for all eleven tiles, and images only for tiles 3, 6, 7 and 8, the ones that
	 * have an ImageView. A short page is filled up with empty items, so its remaining tiles stay
	 * blank and open nothing.
	 */
	private void setShuju(){
		// Padding writes into the list itself, which may be the same object FragBaoDian handed
		// over. For example, a page with 7 items gets empty beans at indexes 7 to 10.
		while (list.size() < 11) {
			list.add(new ParentBookChildBean());
		}
		tv01.setText(list.get(0).getTitle());
		tv02.setText(list.get(1).getTitle());
		tv03.setText(list.get(2).getTitle());
		tv04.setText(list.get(3).getTitle());
		tv05.setText(list.get(4).getTitle());
		tv06.setText(list.get(5).getTitle());
		tv07.setText(list.get(6).getTitle());
		tv08.setText(list.get(7).getTitle());
		tv09.setText(list.get(8).getTitle());
		tv10.setText(list.get(9).getTitle());
		tv11.setText(list.get(10).getTitle());
		DisplayImageLoader.displayImage(list.get(2).getPic(), im_03);
		DisplayImageLoader.displayImage(list.get(5).getPic(), im_06);
		DisplayImageLoader.displayImage(list.get(6).getPic(), im_07);
		DisplayImageLoader.displayImage(list.get(7).getPic(), im_08);
		// The dialog is closed here both for data that was already fetched and for data loaded by
		// this page's own request.
		dialog.dismiss();
	}

}
