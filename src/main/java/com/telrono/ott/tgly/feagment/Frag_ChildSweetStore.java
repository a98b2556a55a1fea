/*
 * Shows a grid of store items that the user can trade their candy counts for. onCreateView starts
 * MyThread, which fetches the user's eight candy counts into sweet_number and then signals the
 * main-thread handler. Only after that signal is the item list requested by POST and the grid's
 * click listener installed. A click starts HcThread, which asks the server to exchange that item
 * and passes the server's flag back to the handler. There setData checks and deducts the local
 * counts, credits "virm" in preferences and shows the result dialog. sweet_number, adapter, sbean,
 * dg and im_exchange are fields shared across these threads and callbacks.
 */
package com.telrono.ott.tgly.feagment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.SweetStoreGridAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.InfoBean;
import com.telrono.ott.tgly.bean.SweetBean;
import com.telrono.ott.tgly.bean.SweetStoreBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frag_ChildSweetStore extends Fragment {

	private View root_view;
	private GridView gridview;
	private Thread myThread;
	private Thread hCThread;
	//加载服务器数据的地址
	private String url = "http://www.service.example/index.php/Client/getSweet";
	private SweetStoreGridAdapter adapter;
	private ArrayList<SweetStoreBean> storeBeans;
	private Context acContext;
	private SweetStoreBean sbean;
	private ArrayList<Integer> sweet_number;
	private AlertDialog myDialog;
	private Dialog dg;
	private Button im_exchange;
	private ILoadingBar bar;
	private InfoBean infoBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root_view = inflater.inflate(R.layout.frg_sweetstore, null);
		acContext = getActivity();

		gridview = (GridView) root_view.findViewById(R.id.gridView_store);

		// The count fetch runs on its own thread because MyHttpClient.loadString is called
		// synchronously inside run; the result comes back only through handler.
		myThread = new MyThread();
		myThread.start();

		// 把得到的view的parent移除
		ViewGroup p = (ViewGroup) root_view.getParent();
		if (p != null) {
			p.removeView(root_view);
		}
		return root_view;
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the fragment
	 * and its messages run there. what 2 means the counts are loaded, 3 means the count fetch
	 * failed, and 5 is an exchange reply with arg1 the grid position and arg2 the server flag.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				// The item list is requested only once counts exist, so setData always has a
				// filled sweet_number to compare against.
				boolean b = (sweet_number != null) & (!sweet_number.isEmpty());
				if (b) {
					getHttpData();
					// The listener is installed here rather than in onCreateView, so no exchange
					// can start before the counts have arrived.
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							hCThread = new HcThread(position);
							hCThread.start();
						}
					});
				} else {
					if (acContext != null) {
						Toast.makeText(acContext, "网络繁忙，请稍后再试~",
								Toast.LENGTH_SHORT).show();
					}
				}
				if(bar!=null){
					bar.progressbar(true);
				}
			} else if (msg.what == 3) {
				// A failed count fetch closes the whole host activity, not only this tab.
				Toast.makeText(acContext, "网络异常", Toast.LENGTH_SHORT).show();
				((Activity)acContext).finish();
			}else if(msg.what == 5){
				int position = msg.arg1;
				// Flag 1 means the server accepted the exchange; any other value only shows the
				// dialog with its default background and leaves the counts untouched.
				if (msg.arg2 == 1) {
					setData(position);
				} else {
					// isHeCheng reassigns im_exchange to the new dialog's button, so its listener
					// must be set after this call.
					dg = isHeCheng();
					im_exchange.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dg.dismiss();
						}
					});
				}
			}
		};
	};
	
	/**
	 * flag is a grid position. This runs only after the server has accepted, so the local counts
	 * are checked and deducted afterwards. The index order must match MyThread: 0 wx, 1 yy, 2 kj,
	 * 3 mx, 4 bk, 5 sl, 6 sh, 7 yd.
	 */
	private void setData(int flag){
		sbean = (SweetStoreBean) adapter.getItem(flag);
		// 判断糖数是否达到
		boolean b = (sweet_number.get(0) >= sbean.getWx())
				&& (sweet_number.get(1) >= sbean.getYy())
				&& (sweet_number.get(2) >= sbean.getKj())
				&& (sweet_number.get(3) >= sbean
						.getMx())
				&& (sweet_number.get(4) >= sbean
						.getBk())
				&& (sweet_number.get(5) >= sbean.getSl())
				&& (sweet_number.get(6) >= sbean.getSh())
				&& (sweet_number.get(7) >= sbean.getYd());
		// Each of the eight counts must cover the item's cost. For example, a wx count of 3
		// against an item wx of 2 leaves 1 after the subtraction below. A wx count of 1 against a
		// cost of 2 sends the whole exchange to the else branch with nothing deducted.
		if (b) {
			// 把商品中的糖数减去将要清空到的糖数
			sweet_number.set(0,
					sweet_number.get(0)
							- sbean.getWx());
			sweet_number.set(1,
					sweet_number.get(1)
							- sbean.getYy());
			sweet_number.set(2,
					sweet_number.get(2)
							- sbean.getKj());
			sweet_number.set(3,
					sweet_number.get(3)
							- sbean.getMx());
			sweet_number.set(4,
					sweet_number.get(4)
							- sbean.getBk());
			
			sweet_number.set(5,
					sweet_number.get(5)
							- sbean.getSl());
			sweet_number.set(6,
					sweet_number.get(6)
							- sbean.getSh());
			sweet_number.set(7,
					sweet_number.get(7)
							- sbean.getYd());
			
			SharedPreferences sp = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE);
			// The item's num is added to the stored total: with virm 10 and num 5, the new value
			// is 15. A missing key starts from 0.
			int virm = sp.getInt("virm", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("virm", sbean.getNum() + virm);
			editor.commit();
			
			
			dg = isHeCheng();
			// 使用可更改外观的组件
			im_exchange.setBackgroundResource(R.drawable.item_duihuanchenggong);
			im_exchange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dg.dismiss();
				}
			});
			adapter.notifyDataSetChanged();
		} else {
			dg = isHeCheng();
			im_exchange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dg.dismiss();
				}
			});
			adapter.notifyDataSetChanged();
		}
	}

	// ********************************换取糖果成功******************************
	class HcThread extends Thread {

		private int flag;
		private Message message;

		public HcThread(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			// 点击了哪一个item就从“列表中”对应的项中得到信息
			sbean = (SweetStoreBean) adapter.getItem(flag);
			String id = sbean.getId() + "";
			String str = MyHttpClient.loadString(ChangLiang.getExchange(
					ChangLiang.uid, id));

			message = Message.obtain(handler);
			message.arg1 = flag;
			// The handler compares this parsed value with 1 to decide whether the exchange
			// succeeded.
			message.arg2 = MyJson.getFlag(str);
			message.what = 5;
			handler.sendMessage(message);
			super.run();
		}

	}

	/**
	 * Each call builds and shows a new dialog from item_exchange and points im_exchange at its
	 * button. It returns null when the fragment has no activity.
	 */
	private Dialog isHeCheng() {
		Context aContext = getActivity();
		Dialog dialog = null;
		if (aContext != null) {

			dialog = new Dialog(aContext, R.style.jujiDialog);
			dialog.setContentView(R.layout.item_exchange);
			dialog.show();

			im_exchange = (Button) dialog.findViewById(R.id.im_exchange);

		}
		return dialog;
	}

	// ***************因为要从服务器找到对应的地址，所以要用线程**********************
	class MyThread extends Thread {
		@Override
		public void run() {

			// 连接网络加载服务器的数据
			String json = MyHttpClient.loadString(ChangLiang
					.getUserSweetInfo(ChangLiang.uid));
			
			// A null body and an empty parse both lead to message 3, and each is sent only while
			// acContext is set.
			if(json == null){
				if(acContext != null){
					Message message = Message.obtain(handler,3);
					message.sendToTarget();
				}
			}else {
				List<Object> sweet = MyJson.getSweet(json);
				if(sweet == null || sweet.isEmpty()){
					if(acContext != null){
						Message message = Message.obtain(handler,3);
						message.sendToTarget();
					}
				}else{
					// Only the first parsed SweetBean is used.
					SweetBean sweetBean = (SweetBean) sweet.get(0);

						// The order in which the counts are added here defines the indices that
						// setData compares against.
						sweet_number = new ArrayList<Integer>();
						sweet_number.add(sweetBean.getWx());
						sweet_number.add(sweetBean.getYy());
						sweet_number.add(sweetBean.getKj());
						sweet_number.add(sweetBean.getMx());
						sweet_number.add(sweetBean.getBk());
						sweet_number.add(sweetBean.getSl());
						sweet_number.add(sweetBean.getSh());
						sweet_number.add(sweetBean.getYd());
						
						Message message = Message.obtain(handler, 2);
						message.sendToTarget();
					
				}
				
			}
			

			super.run();
		}
	}

	private void getHttpData() {

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(bar!=null){
					bar.progressbar(true);
				}
				Context aContext = getActivity();
				if(aContext!=null){
					Toast.makeText(aContext, "网络加载失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				String json = arg0.result;

				// A fresh list is built for each reply. If parsing throws midway, the beans added
				// before the failure are still shown, and a flag other than 1 gives an empty grid.
				storeBeans = new ArrayList<SweetStoreBean>();
				// 把反回json中的得到的数据给JavaBean
				JSONObject ob;
				try {
					ob = new JSONObject(json);
					int flag = ob.getInt("flag");
					if(flag==1){
						JSONArray list1 = ob.getJSONArray("list");
						for (int i = 0; i < list1.length(); i++) {
							SweetStoreBean bean = new SweetStoreBean();

							JSONObject object = list1.getJSONObject(i);
							bean.setId(object.getInt("id"));
							bean.setNum(object.getInt("num"));
							bean.setType(object.getInt("type"));

							bean.setWx(object.getInt("wx"));
							bean.setSl(object.getInt("sl"));
							bean.setKj(object.getInt("kj"));
							bean.setYy(object.getInt("yy"));
							bean.setMx(object.getInt("mx"));
							bean.setBk(object.getInt("bk"));
							bean.setYd(object.getInt("yd"));
							bean.setSh(object.getInt("sh"));

							storeBeans.add(bean);
						}
					}
				} catch (Exception e) {}
				
				if (acContext != null) {
					// The adapter is replaced rather than updated, so HcThread and setData read
					// positions from the newest list.
					adapter = new SweetStoreGridAdapter(
							acContext, storeBeans);

					gridview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (bar != null) {
						bar.progressbar(true);
					}
				}

			}
		});

	}

}
