/*
 * Runs a QR-code top-up. The constructor turns sku_price into a goods JSON, setSign signs the
 * request fields, and getQrcCode, on a background thread, posts them to the payment gateway, reads
 * qrcode_img_url from the XML reply, downloads that image and registers an order with the shop
 * server. If the server answers flag 1, a chain of MyThread polls checks for payment, and handler
 * h applies each result to the UI. On success the virm balance in the userinfo preferences is
 * credited, and load stops polling and frees the bitmap.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.bean.MusicBean;
import com.telrono.ott.tgly.interfaces.ILoad;
import com.telrono.ott.tgly.utils.MD5Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class QrcCodeImgeUtil implements ILoad {
	private ImageView qrc_im;
	private String key;
	private String partner;
	private TextView tv_pay;
	/**
	 * Written by the worker thread in getQrccode and read by handler h for what 0; load recycles
	 * it and sets it to null.
	 */
	private Bitmap qrccode_im;
	private String desc;
	private String biz_type;
	private String goodsJson;
	private String service = "alipay.mobile.qrcode.manage";
	private String method, _input_charset;
	private String http = "https://mapi.alipay.com/gateway.do?";
	private String timestamp, sign;
	private String sign_type = "MD5";
	private String qrcode_img_url;
	private String code;
	private Thread myThread;
	/**
	 * Polling continues only while this is true; load sets it false, and nothing in this class
	 * sets it back.
	 */
	private boolean flag = true;
	private PopupWindow window;
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Coins credited on success, chosen in getQrccode from sku_price; stays 0 for amounts outside
	 * the five listed.
	 */
	private int pay_balance;
	private float sku_price;

	/**
	 * what 0 shows the code image, what 3 adds pay_balance to virm and closes the window, and what
	 * 4 closes the window with a failure toast. preferences is assigned in getQrccode before any
	 * what 3 can be sent.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				qrc_im.setBackgroundDrawable(new BitmapDrawable(qrccode_im));
			} else if (msg.what == 3) {
				Toast.makeText(context, "付款成功！", Toast.LENGTH_LONG).show();
				int pay = preferences.getInt("virm", 0) + pay_balance;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("virm", pay);
				editor.commit();
				tv_pay.setText("账户余额：" + pay + " ");
				window.dismiss();
			} else if (msg.what == 4) {
				window.dismiss();
				Toast.makeText(context, "创建订单失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * goodsJson is built here, so sku_price must be set at construction; setSign must still run
	 * before getQrcCode because getUrl reads sign, timestamp, method, biz_type and _input_charset,
	 * which start null.
	 */
	public QrcCodeImgeUtil(TextView tv_pay, PopupWindow window, Context context, float sku_price, ImageView qrc_im,
			String partner, String key) {
		this.qrc_im = qrc_im;
		this.window = window;
		this.partner = partner;
		this.key = key;
		this.context = context;
		this.sku_price = sku_price;
		this.tv_pay = tv_pay;
		goodsJson = getJson();
	}

	public void setSign(String _input_charset, String biz_type, String method, String timestamp) {
		this.timestamp = timestamp;
		this._input_charset = _input_charset;
		this.method = method;
		this.biz_type = biz_type;
		// Fields are joined in ascending key order, with key appended straight after the last
		// value; sign_type and sign are left out. The unescaped goodsJson is signed, while getUrl
		// sends a percent-escaped copy.
		String Md5 = "_input_charset=" + _input_charset + "&biz_data=" + goodsJson + "&biz_type=" + biz_type
				+ "&method=" + method + "&partner=" + partner + "&service=" + service + "&timestamp=" + timestamp + key;
		sign = MD5Util.Md5(Md5);
	}

	/**
	 * The integer part of sku_price picks desc; for any other amount desc stays null, and
	 * JSONObject.put with a null value drops the desc key. Example: 50.0 picks the second text and
	 * sends sku_price as "50.0".
	 */
	private String getJson() {
		switch ((int) sku_price) {
		case 20:
			desc = "充200糖果币";
			break;
		case 50:
			desc = "充500糖果币送20糖果币";
			break;
		case 100:
			desc = "充1000糖果币送50糖果币";
			break;
		case 200:
			desc = "充2000糖果币送120糖果币";
			break;
		case 500:
			desc = "充5000糖果币送360糖果币";
			break;
		}
		JSONObject list = new JSONObject();
		JSONObject ext_info = new JSONObject();
		JSONObject goods_info = new JSONObject();
		JSONArray sku = new JSONArray();
		JSONObject hanbao_ob = new JSONObject();

		try {

			ext_info.put("logo_name", "示例商店");
			ext_info.put("pay_timeout", "5");

			goods_info.put("id", "10001");
			goods_info.put("name", "糖果币充值");
			goods_info.put("price", "1000");
			goods_info.put("desc", desc);
			goods_info.put("sku_title", "请选择食品种类");

			hanbao_ob.put("sku_id", "001");
			hanbao_ob.put("sku_name", "充值");
			hanbao_ob.put("sku_price", sku_price+"");
			sku.put(0, hanbao_ob);

			goods_info.put("sku", sku);

			list.put("memo", "备注XXX");
			list.put("ext_info", ext_info);
			list.put("goods_info", goods_info);
			list.put("need_address", "F");
			list.put("trade_type", "1");
			list.put("notify_url", "http://test.shop.example/index.php/Pay/tglyRecharge");
		} catch (Exception e) {
		}
		return list.toString();
	}

	/**
	 * Replaces the payload used by both setSign and getUrl, so call it before setSign or the
	 * signature no longer matches the biz_data that is sent.
	 */
	public void setGoodsJson(String goodsJson) {
		this.goodsJson = goodsJson;
	}

	private String getUrl() {
		String url = http + "biz_type=" + biz_type + "&biz_data=" + goodsJson + "&sign_type=" + sign_type + "&sign=" + sign + "&timestamp="
				+ timestamp + "&_input_charset=" + _input_charset + "&service=" + service + "&partner=" + partner
				+ "&method=" + method;
		
		// Only these six characters are escaped, so the JSON braces, quotes and spaces can sit in
		// the query; commas, colons and other characters pass through unchanged.
		String url_Utt = url.replace("{", "%7B").replace("}", "%7D").replace(" ", "%20").replace("\"", "%22")
				.replace("\\", "%5C").replace("|", "%7C");
		return url_Utt;
	}

	/**
	 * On a non-200 reply or any exception nothing is sent to h, so the image stays blank.
	 * getQrccode registers the order before the what 0 message is posted.
	 */
	public void getQrcCode() {
		new Thread() {
			public void run() {
				String url = getUrl();
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				try {
					HttpResponse hr = client.execute(post);
					if (hr.getStatusLine().getStatusCode() == 200) {
						InputStream is = hr.getEntity().getContent();
						String im_url = xmlPull(is);
						qrccode_im = getQrccode(im_url);
						Message msg = Message.obtain(h, 0, qrccode_im);
						msg.sendToTarget();
					}
				} catch (Exception e) {
				}

			}
		}.start();

	}

	/**
	 * Runs on the getQrcCode thread. It decodes the image, derives code from qrcode_img_url, picks
	 * pay_balance and calls setPayOrder synchronously; it returns qrccode_im even on failure, when
	 * it may be null or an older bitmap.
	 */
	private Bitmap getQrccode(String im_url) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(im_url);
		try {
			HttpResponse hr = client.execute(post);
			if (hr.getStatusLine().getStatusCode() == 200) {
				byte[] bt = EntityUtils.toByteArray(hr.getEntity());
				qrccode_im = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				if (qrcode_img_url != null) {
					// 从二维码图片地址中截取二维码编号
					StringBuffer buffer = new StringBuffer(qrcode_img_url);
					// Deletes the first 45 characters, then characters 18 to 28 of what is left.
					// If fewer than 18 characters remain, the second replace throws, code is not
					// set and setPayOrder is skipped.
					buffer.replace(0, 45, "");
					String m = buffer.replace(18, 29, "").toString();
					code = m;

				}
				// sku_price 100 gives 1050, the 1000 plus 50 named in the matching getJson text.
				switch ((int) sku_price) {
				case 20:
					pay_balance = 200;
					break;
				case 50:
					pay_balance = 520;
					break;
				case 100:
					pay_balance = 1050;
					break;
				case 200:
					pay_balance = 2120;
					break;
				case 500:
					pay_balance = 5360;
					break;
				}
				preferences = context.getSharedPreferences("userinfo", 0);
				// A missing name yields null, which the path URL in setPayOrder renders as the
				// text null.
				String name = preferences.getString("name", null);
				setPayOrder(code, ChangLiang.uid, name, sku_price+"", pay_balance+"");
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return qrccode_im;
	}

	/**
	 * Walks every event until END_DOCUMENT and keeps the text of the last qrcode_img_url element
	 * in the field; the text of sign is read and discarded. On a parse error it returns whatever
	 * was stored so far, possibly null.
	 */
	private String xmlPull(InputStream is) {

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType(); // 声明变量
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("qrcode_img_url".equals(parser.getName())) {
						qrcode_img_url = parser.nextText();
					} else if ("sign".equals(parser.getName())) {
						parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG: // 如果遇到了标签结束事件
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
		return qrcode_img_url;
	}

	/**
	 * Each call replaces myThread, so it always refers to the newest poll thread, which is the one
	 * load interrupts and joins.
	 */
	private void ifPay(String code) {
		myThread = new MyThread(code);
		myThread.start();
	}

	/**
	 * The local flag holds the response body, while this.flag is the stop field. A body of true
	 * posts what 3. Any other body from a 200 reply starts the next poll at once while polling is
	 * enabled. A non-200 reply or an exception ends the chain with no message.
	 */
	private String ifPayLoad(String code) {
		String flag = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost get = new HttpPost("http://test.shop.example/index.php/Pay/notifyurl2/qrcode/" + code);
		try {
			HttpResponse hr = client.execute(get);
			if (hr.getStatusLine().getStatusCode() == 200) {
				flag = EntityUtils.toString(hr.getEntity(), "utf-8");
				if ("true".equals(flag)) {
					Message msg = Message.obtain(h);
					msg.what = 3;
					msg.sendToTarget();
				} else if (this.flag) {
					Log.i("MyLog", "付款失败" + flag);
					// 未支付时继续轮询
					ifPay(code);
				}
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Carries one code for a single ifPayLoad call; repeat polls come from ifPayLoad starting a
	 * new MyThread.
	 */
	class MyThread extends Thread {
		private String code;

		public MyThread(String code) {
			this.code = code;
		}

		public void run() {
			ifPayLoad(code);
		}

	}

	/**
	 * Sends the order twice: as path parameters through MyHttpClient.loadString, then as a UTF-8
	 * form POST of the same values. o is the price text and v the coin count, for example "50.0"
	 * and "520".
	 */
	private void setPayOrder(String code, String uid, String uname, String o, String v) {
		String localUrl = "http://test.shop.example/index.php/Client/recharge/uid" + uid + "/uname/" + uname + "/o/"
				+ o + "/v/" + v + "/q/" + ChangLiang.qudaoNum + "/c/" + code;
		MyHttpClient.loadString(localUrl);
		System.out.println();

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("uid", uid));
		parameters.add(new BasicNameValuePair("uname", uname));
		parameters.add(new BasicNameValuePair("o", o));
		parameters.add(new BasicNameValuePair("v", v));
		parameters.add(new BasicNameValuePair("q", ChangLiang.qudaoNum));
		parameters.add(new BasicNameValuePair("c", code));
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
			HttpPost httpPost = new HttpPost("http://test.shop.example/index.php/Client/recharge");
			httpPost.setEntity(requestHttpEntity);
			// 获取HttpResponse实例
			HttpResponse httpResp = new DefaultHttpClient().execute(httpPost);
			// 判断是够请求成功
			if (httpResp.getStatusLine().getStatusCode() == 200) {

				// 获取返回的数据
				String unUtf8 = EntityUtils.toString(httpResp.getEntity());
				// EntityUtils.toString falls back to ISO-8859-1 when the reply names no charset;
				// turning the text back into those bytes and decoding them as UTF-8 recovers the
				// UTF-8 text.
				String json = new String(unUtf8.getBytes("ISO8859_1"), "utf-8");
				JSONObject jsonObject;
				jsonObject = new JSONObject(json);
				String flag = jsonObject.getString("flag");
				// Only flag 1 starts polling; any other value posts what 4. A missing flag key
				// makes getString throw, which is caught here, and no message is sent.
				if (flag != null && "1".equals(flag)) {
					ifPay(this.code);
				} else {
					Message msg = Message.obtain(h);
					msg.what = 4;
					msg.sendToTarget();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load(List<MusicBean> music_list) {
		if (qrccode_im != null && !qrccode_im.isRecycled()) {
			qrccode_im.recycle();
			qrccode_im = null;
		}
		flag = false;
		h.removeCallbacksAndMessages(null);
		if (myThread != null) {
			myThread.interrupt();
			try {
				myThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			myThread = null;
		}
	}
}
