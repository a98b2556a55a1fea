/*
 * Shows one page of search results for moKuai_Id in a grid and lets the user pick one item into a
 * shared course list. The first time the fragment becomes visible, setUserVisibleHint requests the
 * current page, and xutilhttp replaces music_list and the grid adapter on success. The four paging
 * buttons request again with a new page number. Clicking a grid item copies it into a kcBean and
 * adds or replaces it in the Frg_kecheng list chosen by Frg_kecheng.flag. That list is then queued
 * for saving and the hosting activity is closed.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.XuanKeAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.SeekActiviy__sousuo;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Frag_KcSouSuo extends Fragment{

	/**
	 * Built once and returned again on later onCreateView calls, so widgets and listeners survive
	 * view recreation.
	 */
	private View rootView;
	private GridView gridView;
	private SeekActiviy__sousuo activiy;
	/**
	 * The current page of results; item clicks index into it, and the paging buttons read the
	 * total page count from its first element.
	 */
	private List<ParentCustomizedSearchBean> music_list;
	private ProgressDialog pd;
	/**
	 * Set once the first load has started, so later visibility changes do not refetch; it is
	 * cleared only when the view is first built.
	 */
	private boolean flag;
	private Button bt_shouye;
	private Button bt_shangye;
	private Button bt_xiaye;
	private Button bt_moye;
	private ParentCustomizedSearchBean ssBean;
	/**
	 * One-based page number sent with every list request and shown on the left of the page label.
	 */
	private int page=1;
	private TextView tv_page;
	private String moKuai_Id;
	/**
	 * When true, only the placeholder text view is shown, and the grid and paging controls are
	 * hidden.
	 */
	private boolean isShow;
	public Frag_KcSouSuo(){}

	/**
	 * This moKuai_Id is sent with every list request, stored as the cid of a picked item, and
	 * decides which radio button gets focus above the grid.
	 */
	@SuppressLint("ValidFragment")
	public Frag_KcSouSuo(String moKuai_Id,boolean isShow) {
		super();
		this.moKuai_Id = moKuai_Id;
		this.isShow=isShow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			flag=false;
			activiy = (SeekActiviy__sousuo)getActivity();
			rootView = inflater.inflate(R.layout.xuanke_frag, null);
			gridView = (GridView) rootView.findViewById(R.id.grid_xuanke);
			TextView tv = (TextView) rootView.findViewById(R.id.tv_jianshe);
			pd = new ProgressDialog(activiy);
			pd.setMessage("玩命加载中……");
			bt_shouye = (Button) rootView.findViewById(R.id.bt_shouye);
			bt_shangye = (Button) rootView.findViewById(R.id.bt_shangye);
			bt_xiaye = (Button) rootView.findViewById(R.id.bt_xiaye);
			bt_moye = (Button) rootView.findViewById(R.id.bt_moye);
			tv_page = (TextView) rootView.findViewById(R.id.tv_page);
			if (isShow) {
				tv.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				bt_shouye.setVisibility(View.GONE);
				bt_shangye.setVisibility(View.GONE);
				bt_xiaye.setVisibility(View.GONE);
				bt_moye.setVisibility(View.GONE);
				tv_page.setVisibility(View.GONE);
			}
			bt_shouye.setOnClickListener(new MyClick());
			bt_shangye.setOnClickListener(new MyClick());
			bt_xiaye.setOnClickListener(new MyClick());
			bt_moye.setOnClickListener(new MyClick());
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// position indexes the list the current adapter was built from, so music_list
					// must still be the list on screen.
					ssBean = music_list.get(position);
					FragKc.isTiHuan = true;
					kcBean kcBean1 = new kcBean();
					kcBean1.setCid(ChangLiang.cid);
					kcBean1.setPic(ssBean.getPic());
					kcBean1.setUrl(ssBean.getUrl());
					kcBean1.setVid(ssBean.getId());
					kcBean1.setVname(ssBean.getTitle());
					kcBean1.setCid(moKuai_Id);

					// Frg_kecheng.flag picks the target list and day offset for the save: 0 uses
					// kc_tomorrow with getTime(1), 1 uses kc_postnatal with getTime(2), and 2 uses
					// kc_threedays with getTime(3); any other value changes nothing.
					switch (Frg_kecheng.flag) {
					case 0:
						// Collects the vids already in the list; a null list counts as empty here.
						List<String> list_vid=new ArrayList<String>();
						if (Frg_kecheng.kc_tomorrow!=null) {
							for (int i = 0; i <Frg_kecheng.kc_tomorrow.size(); i++) {
								list_vid.add(Frg_kecheng.kc_tomorrow.get(i).getVid());
							}
						}
						// A duplicate vid only shows a toast; break leaves the switch, so the
						// activity still closes below.
						if (list_vid.contains(kcBean1.getVid())) {
							Toast.makeText(getActivity(), "该视频已经存在", Toast.LENGTH_LONG).show();
							break;
						}
						// ChangLiang.isAdd means append and is reset after one use; otherwise the
						// item replaces the entry at FragKc.index, which must be a valid index
						// into kc_tomorrow.
						if (ChangLiang.isAdd) {
							Frg_kecheng.kc_tomorrow.add(kcBean1);
							ChangLiang.isAdd=false;
						} else {
							Frg_kecheng.kc_tomorrow
									.set(FragKc.index, kcBean1);// 修改指定位置的数据
							FragKc.isTiHuan = true;
						}
						// The save runs on the save queue's thread so the network call stays off
						// the UI thread, once the list holds the pick.
						MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
							// This initializer runs when the Runnable is created on the UI thread,
							// so the JSON is a snapshot of the list right after this edit, not
							// when the queued task runs.
							String list = MyJson.BaoCun(Frg_kecheng.kc_tomorrow);
							public void run() {
								MyHttpClient.BaoCunKc(
										ChangLiang.uid,
										""+ChangLiang.getTime(1),
										list);
							};
						});
						Toast.makeText(getActivity(), "修改成功！",Toast.LENGTH_SHORT).show();
						break;
					case 1:
						List<String> list_vid01=new ArrayList<String>();
						if (Frg_kecheng.kc_postnatal!=null) {
							for (int i = 0; i <Frg_kecheng.kc_postnatal.size(); i++) {
								list_vid01.add(Frg_kecheng.kc_postnatal.get(i).getVid());
							}
						}
						if (list_vid01.contains(kcBean1.getVid())) {
							Toast.makeText(getActivity(), "该视频已经存在", Toast.LENGTH_LONG).show();
							break;
						}
						// Same add-or-replace rule as case 0, with FragKc01.index as the
						// replacement position.
						if (ChangLiang.isAdd) {
							Frg_kecheng.kc_postnatal.add(kcBean1);
							ChangLiang.isAdd=false;
						} else {
							Frg_kecheng.kc_postnatal.set(FragKc01.index,
									kcBean1);// 修改指定位置的数据
							FragKc01.isTiHuan = true;
						}
						MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
							String list = MyJson.BaoCun(Frg_kecheng.kc_postnatal);
							public void run() {
								MyHttpClient.BaoCunKc(
										ChangLiang.uid,
										""+ChangLiang.getTime(2),
										list);
							};
						});
						Toast.makeText(getActivity(), "修改成功！",Toast.LENGTH_SHORT).show();
						break;
					case 2:
						List<String> list_vid02=new ArrayList<String>();
						if (Frg_kecheng.kc_threedays!=null) {
							for (int i = 0; i <Frg_kecheng.kc_threedays.size(); i++) {
								list_vid02.add(Frg_kecheng.kc_threedays.get(i).getVid());
							}
						}
						if (list_vid02.contains(kcBean1.getVid())) {
							Toast.makeText(getActivity(), "该视频已经存在", Toast.LENGTH_LONG).show();
							break;
						}
						// Same add-or-replace rule, with FragKc02.index as the replacement
						// position.
						if (ChangLiang.isAdd) {
							Frg_kecheng.kc_threedays.add(kcBean1);
							ChangLiang.isAdd=false;
						} else {
							Frg_kecheng.kc_threedays.set(FragKc02.index,
									kcBean1);// 修改指定位置的数据
							FragKc02.isTiHuan = true;
						}
						MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
							String list = MyJson.BaoCun(Frg_kecheng.kc_threedays);
							public void run() {
								MyHttpClient.BaoCunKc(
										ChangLiang.uid,
										""+ChangLiang.getTime(3),
										list);
							};
						});
						Toast.makeText(getActivity(), "修改成功！",Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
					// Runs after every branch, including duplicates and unknown flags.
					activiy.finish();
				}
			});
		}
		// A cached view may still be attached to an earlier container; Android rejects adding a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Called on every loading progress callback; it only makes the dialog non-cancelable and
	 * indeterminate and replaces its message.
	 */
	private void jiaZai() {
		pd.setCancelable(false); // 设置点击progressbar不会自动退出
		pd.setIndeterminate(true);
		pd.setMessage("正在加载中......");
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && !flag ) {
			flag=true;
			String url = ChangLiang.getClist2(moKuai_Id,
					ChangLiang.uid,""+page);
			// 获取数据
			xutilhttp(url);
		}

		super.setUserVisibleHint(isVisibleToUser);
	}
	private void xutilhttp(String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				jiaZai();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				// Each success replaces the list and builds a new adapter, so the grid shows
				// exactly the last page fetched.
				music_list = MyJson.GetSouSuo(json);
				XuanKeAdapter adapter = new XuanKeAdapter(music_list,
						activiy);
				gridView.setAdapter(adapter);
				pd.dismiss();
				adapter.notifyDataSetChanged();
				gridView.requestFocus();
				// The label shows the page over the total from the first item: page 2 with
				// getTotal() 5 gives "2/5". A null or empty result leaves the label unchanged.
				if (music_list!=null && !music_list.isEmpty()) {
					tv_page.setText(page+"/"+music_list.get(0).getTotal());
				}
				// Maps moKuai_Id to the radio button that takes focus when the user presses up
				// from the grid; for example, "5" goes to radioButton3, and unlisted ids keep the
				// default.
				if ("3".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton2);
				}else if ("1".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton1);
				}else if ("5".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton3);
				}else if ("8".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton4);
				}else if ("4".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton5);
				}else if ("7".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton6);
				}else if ("6".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton7);
				}else if ("2".equals(moKuai_Id)) {
					gridView.setNextFocusUpId(R.id.radioButton8);
				}
				
			}
			@Override
			public void onStart() {
				pd.show();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The callback can arrive after detachment; only the toast is guarded, and the
				// dialog is dismissed either way.
				if (activiy!=null) {
					Toast.makeText(activiy, "无网络服务", Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			}
		});
	}
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_shouye:
				pd.show();
				page=1;
				xutilhttp(ChangLiang.getClist2(moKuai_Id,ChangLiang.uid,""+page));
				break;
			case R.id.bt_xiaye:
				// 没有数据时无法得知总页数
				if (music_list==null || music_list.isEmpty()) {
					break;
				}
				// At or past the total from the first item, no request is made: page 5 of 5 only
				// shows a toast.
				if (page>=music_list.get(0).getTotal()) {
					if (activiy!=null) {
						Toast.makeText(activiy, "已是最后一页！", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				pd.show();
				page++;
				xutilhttp(ChangLiang.getClist2(moKuai_Id,
						ChangLiang.uid,""+page));
				break;
			case R.id.bt_shangye:
				if (page<=1) {
					Toast.makeText(getActivity(), "已是第一页！", Toast.LENGTH_SHORT).show();
					break;
				}
				pd.show();
				page--;
				xutilhttp(ChangLiang.getClist2(moKuai_Id,ChangLiang.uid,""+page));
				break;
			case R.id.bt_moye:
				if (music_list==null || music_list.isEmpty()) {
					break;
				}
				pd.show();
				// Page and label are set to the total before the request returns, so the label
				// changes even if the fetch fails.
				page=music_list.get(0).getTotal();
				tv_page.setText(page+"/"+music_list.get(0).getTotal());
				xutilhttp(ChangLiang.getClist2(moKuai_Id,ChangLiang.uid,""+music_list.get(0).getTotal()));
				break;

			default:
				break;
			}
		}
		
	}
}
