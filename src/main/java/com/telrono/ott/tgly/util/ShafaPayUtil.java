/*
 * Starts a one-item TVPayment purchase and reacts to its status callbacks. When the order is
 * created, it reports the order to the shop server. On success, it adds coins to virm in the
 * userinfo preferences and shows the new balance.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.TVPayment;

import org.json.JSONException;
import org.json.JSONObject;

public class ShafaPayUtil {
	private String userName;
	private Context context;
	private TextView tv_pay_balance;
	private String uid;

	public ShafaPayUtil(Context context, TextView tv_pay_balance, String userName, String uid) {
		this.userName = userName;
		this.context = context;
		this.uid = uid;
		this.tv_pay_balance = tv_pay_balance;
	}

	/**
	 * customData is fixed and quantity is always 1, so price is the whole amount charged.
	 */
	public void setPay(String pay_name, final double price) {
		PayInfo info = new PayInfo();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "me");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		info.setCustomData(jsonObject);
		info.setName(pay_name);
		info.setQuantity(1);
		info.setPrice(price);
		TVPayment.create(info, new TVPayment.Callback() {
			@Override
			public void onStatusChanged(int status, PayInfo info) {
				switch (status) {
				// Cancel and pay-failure statuses are only logged; a creation failure also shows a
				// toast.
				case -1:
					Log.d("TAG", "订单取消:" + " 订单号 " + info.getCallbackOrderID());
					break;
				case 1:
					Log.d("TAG", "订单创建成功" + " " + info.getCallbackOrderID());
					// The callback order ID becomes the code sent to the shop server.
					xutilhttp(price, info.getCallbackOrderID()+"");
					break;
				case 2:
					Log.d("TAG", "订单创建失败");
					Toast.makeText(context, "订单信息请求出错",Toast.LENGTH_SHORT).show();
					break;
				case 11:
					Log.d("TAG", "支付成功 订单号" + info.getCallbackOrderID());
					SharedPreferences agPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					int virm = agPreferences.getInt("virm", 0);
					SharedPreferences.Editor edit = agPreferences.edit();
					// The cast binds before the multiply, so a price of 9.9 credits 90 coins, not
					// 99.
					edit.putInt("virm", (int) price * 10 + virm);
					edit.commit();
					tv_pay_balance.setText("账户余额： " + ((int) price * 10 + virm));
					break;
				case 12:
					Log.d("TAG", "支付失败 订单号 " + info.getCallbackOrderID());
					break;
				}
			}
		});
	}

	/**
	 * Sends the order as a POST with query parameters. virMoney is always 50 whatever the price,
	 * and the empty callbacks ignore the reply and any error.
	 */
	private void xutilhttp(double money,String ord) {
		String url = "http://www.shop.example/index.php/Client/dbcharge?uid="+uid+"&uname="+userName+"&money="+money+"&virMoney=50&qudao="+ChangLiang.qudaoNum+"&code="+ord;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
