/*
 * Shows one page of search results in a grid and lets the user step through pages or pick a result
 * for a day's course list. The constructor supplies the search key and uid, and every request URL
 * is built from them plus the page counter. Each successful response replaces sousou_list and
 * rebuilds the grid. A pick copies the chosen item into a kcBean and writes it into one of three
 * shared lists on Frg_kecheng. It then queues a save of that day's whole list and closes the host
 * activity.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.bean.kcBean;
import com.telrono.ott.tgly.util.MyHttpClient;
import com.telrono.ott.tgly.util.MyJson;

import java.util.List;

@SuppressLint("ValidFragment")
public class SeekFrag extends Fragment {
   /**
    * Starts at 1 and is changed by the paging buttons before their request is sent, so it already
    * holds the requested page while that request is loading.
    */
   private int page=1;//表示当前页数
   private GridView gridView;
   private TextView tv_page;
   private Button bt_shouye,bt_shangye,bt_xiaye,bt_moye;
   private String key,uid;
   /**
    * Holds the most recently loaded page, and the grid's adapter is built from it; its first
    * element's getTotal() is read as the number of the last page.
    */
   private List<ParentCustomizedSearchBean> sousou_list;
	private ProgressDialog dialog;
	
	public SeekFrag(){
	}

	/**
	 * Keeps names as the search key, which is sent with uid in every search request.
	 */
	public SeekFrag( String names,String uid){
		key=names;
		this.uid=uid;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (view == null) {
				view = inflater.inflate(R.layout.xuanke_frag, null);
				gridView=(GridView)view.findViewById(R.id.grid_xuanke);	
		        
		        bt_shouye=(Button)view.findViewById(R.id.bt_shouye);
		        bt_shangye=(Button)view.findViewById(R.id.bt_shangye);
		        bt_xiaye=(Button)view.findViewById(R.id.bt_xiaye);
		        bt_moye=(Button)view.findViewById(R.id.bt_moye);
		        tv_page=(TextView)view.findViewById(R.id.tv_page); 
		        
		        bt_shouye.setOnClickListener(new MyClick());
		        bt_shangye.setOnClickListener(new MyClick());
		        bt_xiaye.setOnClickListener(new MyClick());
		        bt_moye.setOnClickListener(new MyClick());
		        
		        dialog=new ProgressDialog(getActivity());
		        dialog.setMessage("玩命加载中……");
		        
		        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						 // The click position indexes sousou_list directly, because the grid's
						 // adapter was built from this same list.
						 ssBean =  sousou_list.get(arg2);
						 
						 FragKc.isTiHuan = true; 
						 kcBean bean =new kcBean();
						 bean.setCid(ChangLiang.cid);
						 bean.setPic(ssBean.getPic());
						 bean.setUrl(ssBean.getUrl());
						 bean.setVid(ssBean.getId());
						 bean.setVname(ssBean.getTitle());
						 // Overwrites the ChangLiang.cid set a few lines above, so the saved bean
						 // carries the clicked item's own cid.
						 bean.setCid(ssBean.getCid());
						 //直接替换到课程表上的
						 switch (Frg_kecheng.flag) {
						case 0:
							if(ChangLiang.isAdd){
								Frg_kecheng.kc_tomorrow.add(bean);
								ChangLiang.isAdd=false;
							}else{
								Frg_kecheng.kc_tomorrow.set(FragKc.index, bean);
								FragKc.isTiHuan=true;
							}
							break;
						case 1:
							if(ChangLiang.isAdd){
								Frg_kecheng.kc_postnatal.add(bean);
								ChangLiang.isAdd=false;
							}else{
								Frg_kecheng.kc_postnatal.set(FragKc01.index, bean);
								FragKc01.isTiHuan=true;
							}
							break;
						case 2:
							if(ChangLiang.isAdd){
								Frg_kecheng.kc_threedays.add(bean);
								ChangLiang.isAdd=false;
							}else{
								Frg_kecheng.kc_threedays.set(FragKc02.index, bean);
								FragKc02.isTiHuan=true;
							}
							break;
						}
						// Saved as the category pick is: the whole day's list, once it holds the pick.
						final int day = Frg_kecheng.flag + 1;
						// Maps flag to day, so flag 1 gives day 2 and picks kc_postnatal, which is
						// then saved under ChangLiang.getTime(2).
						final List<kcBean> kcs = day == 1 ? Frg_kecheng.kc_tomorrow : day == 2 ? Frg_kecheng.kc_postnatal : Frg_kecheng.kc_threedays;
						MyHttpClient.SAVE_QUEUE.execute(new Runnable() {
							// Runs when the Runnable is built, on the click thread, so the JSON is
							// taken from the list before the queue runs it.
							String list = MyJson.BaoCun(kcs);
							public void run() {
								MyHttpClient.BaoCunKc(ChangLiang.uid, "" + ChangLiang.getTime(day), list);
							}
						});
						Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
						// Closes the host activity right after queueing; the save runs on
						// MyHttpClient.SAVE_QUEUE without waiting for the screen.
						getActivity().finish();
					}
				});
		       
		}
		// Only this first load shows the dialog. Paging requests do not show it, but each success
		// or failure dismisses it.
		dialog.show();
		// Asked for once the grid and dialog exist, so an answer can't arrive before them.
		xutilsHttp(ChangLiang.getSouSuoUrl(key,uid, page+""));
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) 
			p.removeView(view);
		return view;
	}
	
	private ParentCustomizedSearchBean ssBean;
	//点击事件的处理
	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.bt_shouye:
				page=1;
				xutilsHttp(ChangLiang.getSouSuoUrl(key,uid, page+""));
				break; 
			case R.id.bt_moye:
				if(sousou_list!=null&&!sousou_list.isEmpty()){
					// Uses the total as the last page number, so a total of 5 sets page to 5 and
					// requests page 5.
					page=sousou_list.get(0).getTotal();
					xutilsHttp(ChangLiang.getSouSuoUrl(key,uid, sousou_list.get(0).getTotal()+""));
				}
				break;
			case R.id.bt_shangye:
				// Stops at page 1, so the counter never goes below 1.
				if(page<=1){
					Toast.makeText(getActivity(), "已是第一页！", Toast.LENGTH_SHORT).show();
				}else{
					page--;
					xutilsHttp(ChangLiang.getSouSuoUrl(key,uid, page+""));
				}
				break;
			case R.id.bt_xiaye:
				if(sousou_list!=null&&!sousou_list.isEmpty()){
					// When the list is null or empty nothing happens, with no toast; otherwise the
					// counter cannot pass the total.
					if(page>=sousou_list.get(0).getTotal()){
						Toast.makeText(getActivity(), "已是最后一页！", Toast.LENGTH_SHORT).show();
					}else{
						page++;
						xutilsHttp(ChangLiang.getSouSuoUrl(key,uid, page+""));
					}
				}
				break;
			}
		}
	}
	
    //使用HttpUtils的框架
    private void xutilsHttp(String url){
    	// Creates a client for each call, and an earlier request is not cancelled. Whichever
    	// response arrives last sets sousou_list and the grid.
    	HttpUtils http=new HttpUtils();
    	http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json=responseInfo.result;
				sousou_list=MyJson.GetSouSuo(json);
				XuanKeAdapter adapter=new XuanKeAdapter(sousou_list,getActivity());
				gridView.setAdapter(adapter);
				dialog.dismiss();
				adapter.notifyDataSetChanged();
				//提示
				if(sousou_list.size()!=0){
					// Shows current over last page, for example 3/7 when page is 3 and the total
					// is 7. On an empty result the label keeps its previous text.
					tv_page.setText(page+"/"+sousou_list.get(0).getTotal());
				}else{
					Context aContext = getActivity();
					// getActivity() is null if the response arrives after the fragment has been
					// detached, so the toast is skipped then.
					if (aContext != null) {
						Toast.makeText(getActivity(), "很抱歉，没有找到相关视频", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Context aContext = getActivity();
				if (aContext != null) {
					Toast.makeText(aContext, "无网络服务", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
    	
    }
}
