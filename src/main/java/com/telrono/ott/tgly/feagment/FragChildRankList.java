/*
 * Shows a paged ranking list with a detail panel for one entry, loading each page from the server.
 * onCreateView binds the views and listeners, then requests the current page through httpXutil.
 * The xUtils GET callback parses the JSON into RankListBean objects, replaces arrayList, fills the
 * detail panel from the first entry and rebuilds the list adapter. The previous/next buttons move
 * the 1-based page field and request again, and selecting a row refills the panel from arrayList,
 * so every handler reads page and arrayList. The host's progressbar is called with false before
 * each request and with true when it finishes.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.RankListAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ChildActivity;
import com.telrono.ott.tgly.bean.RankListBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;

public class FragChildRankList extends Fragment {
	/**
	 * Detail-panel text views; each is overwritten from one RankListBean whenever a page loads or
	 * a row is selected.
	 */
	private TextView tv_mingci_xinxi, tv_tgzs_xinxi, tv_qiaokeli,
			tv_bangbangtang, tv_guodong, tv_dangao, tv_bingqilin, tv_binggan,
			tv_paopaotang, tv_kele, tv_paixun;
	/**
	 * Entries of the current page from the last successful response; empty until the first load
	 * completes.
	 */
	private ArrayList<RankListBean> arrayList;
	private MyGridViewTextView tv_name_xinxi;
	private ListView list_paiming;
	private RankListAdapter madapter;
	private Button bt_haizi_shangyiye, bt_haizi_xiayiye;
	/**
	 * Current page, 1-based; the request URL, the rank numbers and the "page/total" label are all
	 * computed from it.
	 */
	private int page = 1;
	private ImageView xinxi_touxiang;
	private ImageView im_first, im_second, im_third;
	/**
	 * Host activity seen through ILoadingBar; null when the fragment has no activity.
	 */
	private ILoadingBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arrayList = new ArrayList<RankListBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.haizi_paiming_frag, container,
				false);
		// The cast assumes the host is a ChildActivity; false is passed here before the first
		// request, and the callback passes true when it finishes.
		bar = (ChildActivity) this.getActivity();
		if (bar != null) {
			bar.progressbar(false);
		}
		tv_name_xinxi = (MyGridViewTextView) view
				.findViewById(R.id.tv_name_xinxi);
		tv_mingci_xinxi = (TextView) view.findViewById(R.id.tv_mingci_xinxi);
		tv_tgzs_xinxi = (TextView) view.findViewById(R.id.tv_tgzs_xinxi);
		tv_qiaokeli = (TextView) view.findViewById(R.id.tv_qiaokeli);
		tv_bangbangtang = (TextView) view.findViewById(R.id.tv_bangbangtang);
		tv_guodong = (TextView) view.findViewById(R.id.tv_guodong);
		tv_dangao = (TextView) view.findViewById(R.id.tv_dangao);
		tv_bingqilin = (TextView) view.findViewById(R.id.tv_bingqilin);
		tv_binggan = (TextView) view.findViewById(R.id.tv_binggan);
		tv_paopaotang = (TextView) view.findViewById(R.id.tv_paopaotang);
		tv_kele = (TextView) view.findViewById(R.id.tv_kele);
		xinxi_touxiang = (ImageView) view.findViewById(R.id.xinxi_touxiang);
		tv_paixun = (TextView) view.findViewById(R.id.tv_paixu01);
        bt_haizi_shangyiye = (Button) view.findViewById(R.id.bt_haizi_shangyiye);
        bt_haizi_xiayiye = (Button) view.findViewById(R.id.bt_haizi_xiayiye);
		// Both buttons can share one listener class because myListener branches on the clicked
		// view's id.
		bt_haizi_shangyiye.setOnClickListener(new myListener());
		bt_haizi_xiayiye.setOnClickListener(new myListener());
		bt_haizi_shangyiye.setOnFocusChangeListener(new MyChangeListener());
		bt_haizi_xiayiye.setOnFocusChangeListener(new MyChangeListener());
		myOnHover();
		list_paiming = (ListView) view.findViewById(R.id.list_paiming);
		list_paiming
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The rank shown depends on the page. On page 1, row 0 uses the bean's own
						// rank and row n shows n, so row 3 shows "3". On later pages the rank is
						// (page - 1) * 7 + position + 1, so page 3, row 2 gives 14 + 3 = 17.
						tv_name_xinxi.setText(arrayList.get(position).getName());
						if (page == 1) {
							if (position == 0) {
								tv_mingci_xinxi.setText(arrayList.get(0)
										.getRank());
							} else {
								tv_mingci_xinxi.setText((page - 1) * 7
										+ position + "");
							}
						} else {
							tv_mingci_xinxi.setText(((page - 1)) * 7
									+ (position + 1) + "");
						}

						tv_tgzs_xinxi.setText(arrayList.get(position).getSt());
						tv_qiaokeli.setText(arrayList.get(position).getWx());
						tv_bangbangtang.setText(arrayList.get(position).getMx());
						tv_guodong.setText(arrayList.get(position).getSh());
						tv_dangao.setText(arrayList.get(position).getYy());
						tv_bingqilin.setText(arrayList.get(position).getKj());
						tv_binggan.setText(arrayList.get(position).getSl());
						tv_paopaotang.setText(arrayList.get(position).getYd());
						tv_kele.setText(arrayList.get(position).getBk());
						// Sex "1" picks one avatar and "0" the other; any other value leaves the
						// previous avatar in place.
						if (arrayList.get(position).getSex().equals("1")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nan_touxiang);
						} else if (arrayList.get(position).getSex()
								.equals("0")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nv_touxiang);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Requests whatever page is current, which is 1 when the fragment is first created.
		httpXutil(ChangLiang.paiMing(ChangLiang.uid, page + ""));

		// A view that still has a parent cannot be added to the fragment's container, so it is
		// detached here if it has one.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}

		return view;
	}

	/**
	 * Hover events swap each button's background: entering sets the highlight drawable and leaving
	 * restores the selector. Returning false leaves the event unconsumed, so normal handling
	 * continues.
	 */
	@SuppressLint("NewApi")
	public void myOnHover() {

		bt_haizi_shangyiye.setOnHoverListener(new View.OnHoverListener() {

			@Override
			public boolean onHover(View v, MotionEvent event) {
				int what = event.getAction();

				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					bt_haizi_shangyiye
							.setBackgroundResource(R.drawable.but_beijign2);

					break;

				case MotionEvent.ACTION_HOVER_EXIT:
					bt_haizi_shangyiye
							.setBackgroundResource(R.drawable.haizi_but_selector);
					break;

				}

				return false;
			}
		});

		bt_haizi_xiayiye.setOnHoverListener(new View.OnHoverListener() {

			@Override
			public boolean onHover(View v, MotionEvent event) {
				int what = event.getAction();

				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					bt_haizi_xiayiye
							.setBackgroundResource(R.drawable.but_beijign2);

					break;

				case MotionEvent.ACTION_HOVER_EXIT:
					bt_haizi_xiayiye
							.setBackgroundResource(R.drawable.haizi_but_selector);

					break;

				}
				return false;
			}
		});

	}

	/**
	 * The GET is asynchronous, and the callbacks read page when the response arrives, not when the
	 * request was sent.
	 */
	public void httpXutil(String url) {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure arrayList and the views are left as they were; the toast is skipped
				// when the fragment has no activity.
				if (bar != null) {
					bar.progressbar(true);
				}
				Context aContext = FragChildRankList.this.getActivity();
				if (aContext != null) {
					Toast.makeText(aContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				// The parsed list replaces arrayList outright, so from here on the selection
				// listener reads the new page's entries.
				ArrayList<RankListBean> paiming_liat = MyJson.getPaiMing(json);
				arrayList = paiming_liat;
				// An empty result skips the panel, but an empty adapter is still installed and the
				// page label still updated below.
				if (!arrayList.isEmpty()) {
					if (page == 1) {
						tv_name_xinxi.setText(arrayList.get(0).getName());

						tv_mingci_xinxi.setText(arrayList.get(0).getRank());

						tv_tgzs_xinxi.setText(arrayList.get(0).getSt());
						tv_qiaokeli.setText(arrayList.get(0).getWx());
						tv_bangbangtang.setText(arrayList.get(0).getMx());
						tv_guodong.setText(arrayList.get(0).getSh());
						tv_dangao.setText(arrayList.get(0).getYy());
						tv_bingqilin.setText(arrayList.get(0).getKj());
						tv_binggan.setText(arrayList.get(0).getSl());
						tv_paopaotang.setText(arrayList.get(0).getYd());
						tv_kele.setText(arrayList.get(0).getBk());
						if (arrayList.get(0).getSex().equals("1")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nan_touxiang);
						} else if (arrayList.get(0).getSex().equals("0")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nv_touxiang);
						}

					} else {
						// On pages after the first, the first parsed entry is dropped before
						// display and the new first entry is numbered (page - 1) * 7 + 1, so page
						// 2 gives 8. This matches what the selection listener shows for row 0.
						arrayList.remove(0);
						tv_name_xinxi.setText(arrayList.get(0).getName());

						tv_mingci_xinxi.setText(((page - 1) * 7 + 1) + "");

						tv_tgzs_xinxi.setText(arrayList.get(0).getSt());
						tv_qiaokeli.setText(arrayList.get(0).getWx());
						tv_bangbangtang.setText(arrayList.get(0).getMx());
						tv_guodong.setText(arrayList.get(0).getSh());
						tv_dangao.setText(arrayList.get(0).getYy());
						tv_bingqilin.setText(arrayList.get(0).getKj());
						tv_binggan.setText(arrayList.get(0).getSl());
						tv_paopaotang.setText(arrayList.get(0).getYd());
						tv_kele.setText(arrayList.get(0).getBk());
						if (arrayList.get(0).getSex().equals("1")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nan_touxiang);
						} else if (arrayList.get(0).getSex().equals("0")) {
							xinxi_touxiang
									.setBackgroundResource(R.drawable.xinxi_nv_touxiang);
						}
					}
				}

				// A new adapter is built for each load and given page for its rows; tv_paixun then
				// shows, for example, "2/5" from page and ChangLiang.zongPage.
				madapter = new RankListAdapter(arrayList, getActivity(), page);
				list_paiming.setAdapter(madapter);
				tv_paixun.setText(page + "/" + ChangLiang.zongPage);
				madapter.notifyDataSetChanged();
				if (bar != null) {
					bar.progressbar(true);
				}
			}
		});

	}

	/**
	 * Previous stops at page 1 and next stops at ChangLiang.zongPage, each with a toast; otherwise
	 * the progress bar is started, page moves by one and that page is requested.
	 */
	class myListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_haizi_shangyiye:

				if (page == 1) {
					Toast.makeText(FragChildRankList.this.getActivity(), "当前已经是第一页",
							Toast.LENGTH_SHORT).show();
				} else {
					if (bar != null) {
						bar.progressbar(false);
					}
					// page changes before the request because the URL and the success callback
					// both read it.
					page = page - 1;
					httpXutil(ChangLiang.paiMing(ChangLiang.uid, page + ""));
				}

				break;
			case R.id.bt_haizi_xiayiye:

				if (page == ChangLiang.zongPage) {
					Toast.makeText(FragChildRankList.this.getActivity(),
							"当前已经是最后一页", Toast.LENGTH_SHORT).show();
				} else {
					if (bar != null) {
						bar.progressbar(false);
					}
					page = page + 1;
					httpXutil(ChangLiang.paiMing(ChangLiang.uid, page + ""));
				}

				break;
		

			}

		}

	}

	/**
	 * The button whose focus changed turns yellow and the other white; if focus was lost, both are
	 * reset to white, so only a focused button stays yellow.
	 */
	class MyChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			switch (v.getId()) {

			case R.id.bt_haizi_xiayiye:
				bt_haizi_xiayiye.setTextColor(Color.YELLOW);
				bt_haizi_shangyiye.setTextColor(Color.WHITE);
				break;

			case R.id.bt_haizi_shangyiye:
				bt_haizi_shangyiye.setTextColor(Color.YELLOW);
				bt_haizi_xiayiye.setTextColor(Color.WHITE);
				break;

			}
			if (!hasFocus) {
				bt_haizi_xiayiye.setTextColor(Color.WHITE);
				bt_haizi_shangyiye.setTextColor(Color.WHITE);
			}
		}

	}

}
