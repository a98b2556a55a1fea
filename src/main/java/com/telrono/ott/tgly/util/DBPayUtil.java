/*
 * Polls a payment endpoint for the result of the payment identified by a qcode and shows that
 * result. startHttp stores the code and schedules the first request one second later. A response
 * with flag 0 schedules another request almost at once. Flag 1 saves the returned total to
 * preferences and shows it as the balance, and flag 2 shows a failure toast. stopHttp cancels any
 * request that is scheduled but not yet sent.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.activity.PatriarchActivity__jiazhang;

import org.json.JSONObject;

public class DBPayUtil {
	private Handler handler=new Handler();
	private HttpUtils http;
	private PatriarchActivity__jiazhang activity;
	private TextView pay_tv;
	private String qcode;
	private Context context;
	
	/**
	 * The context must be a PatriarchActivity__jiazhang instance; otherwise the cast throws
	 * ClassCastException.
	 */
	public DBPayUtil(Context context,TextView pay_tv) {
		this.pay_tv=pay_tv;
		this.context=context;
		activity=(PatriarchActivity__jiazhang)context;
		http=new HttpUtils();
	}
	
	//设置支付结果
	public void  setPayResult(){
		http.send(HttpRequest.HttpMethod.GET, "http://www.payment.example/index.php/Client/dbpay?qcode="+qcode, new RequestCallBack<String>(){

			// A failed request schedules nothing further, so polling stops there.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				// A non-JSON body or a missing flag or total key lands in the empty catch and ends
				// polling.
				try {
					JSONObject object=new JSONObject(result);
					int flag=object.getInt("flag");
					int total=object.getInt("total");
					Log.i("MyLog","flag="+flag+"=total="+total);
					// Flag 0 means the result is not final yet; posting runnable repeats
					// setPayResult with the same qcode.
					if(flag==0){
                      handler.postDelayed(runnable,1);
					}else if(flag==1){
						//记录当前金额
						SharedPreferences agPreferences=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=agPreferences.edit();
						editor.putInt("virm", total);
						editor.commit();
						//显示提示框
						pay_tv.setText("账户余额： "+total);
						Toast.makeText(context, "支付成功！", Toast.LENGTH_LONG).show();
					}else if(flag==2){
						Toast.makeText(context, "支付失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			setPayResult();
		}
	}; 
	
	//停止获取支付结果
	public void stopHttp(){
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	//开启
	public void startHttp(String qcode){
		this.qcode=qcode;
		if(handler!=null){
			handler.postDelayed(runnable, 1000);
		}
	}
}
