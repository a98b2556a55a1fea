/*
 * Runs a recharge screen: the user picks one of five amounts, taps the Alipay button, and gets a
 * QR code for payment while the server is polled for the result. onCreateView inflates the layout
 * once and caches it; initView finds the widgets, opens the "userinfo" preferences, wires
 * listeners, builds the labels and requests the current balance. A charge request returns a QR
 * string that is drawn into a dialog, then getCodeResult queries the payment status each second
 * while the dialog is showing. On success the stored "score" is increased by the amount, and the
 * balance is fetched again and written to Config and preferences.
 */
package com.telrono.ott.tgly.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.utils.MD5Util;
import com.telrono.ott.tgly.utils.UrlClass;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长中心充值Frag
 */
public class ParentPayFrag extends Fragment {

	/**
	 * Cached after the first inflate so later onCreateView calls return the same view and widgets.
	 */
	private View root_view;// 主View

	private Context context;// 上下文

	private RadioButton parent_pay_rb5, parent_pay_rb4, parent_pay_rb3,
			parent_pay_rb2, parent_pay_rb1;
	private TextView parent_pay_title_tv, parent_pay_money_tv;
	private Button parent_pay_alipay_btn, parent_pay_wechat_btn;

	private SharedPreferences agPreferences;
	private SharedPreferences.Editor editor;

	private Drawable drawable2;

	/**
	 * Amount of the selected option, in yuan; setMoney keeps it and the shown text in step, and it
	 * is also the amount added to "score" on success.
	 */
	private int num = 20;

	/**
	 * Coins credited for the selected option, base plus bonus; the initial 200 matches the default
	 * 20 set at the end of setControl.
	 */
	private int vir = 200;

	private Dialog dialog;
	/** 订单号 */
	private String order;


	/**
	 * Set to 1 once the visibility hint has been seen as false; initView then schedules the focus
	 * restore itself.
	 */
	private int flag = 0;
	Handler handler = new Handler();
	/**
	 * Makes the option buttons and the pay buttons focusable again; initView leaves them
	 * unfocusable until this runs.
	 */
	Runnable runnable = new Runnable() {
		// 在下面的代码里对控件进行操作

		@Override
		public void run() {
			parent_pay_rb1.setFocusable(true);
			parent_pay_rb2.setFocusable(true);
			parent_pay_rb3.setFocusable(true);
			parent_pay_rb4.setFocusable(true);
			parent_pay_rb5.setFocusable(true);
			parent_pay_alipay_btn.setFocusable(true);
			parent_pay_wechat_btn.setFocusable(true);
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reads the hint before super stores the new value, so this branch runs whenever the
		// fragment was previously not visible. context is non-null only after onCreateView, so
		// widgets exist when it is.
		if(!getUserVisibleHint())
		{
			flag = 1;
			// 视图已创建时延迟恢复控件焦点
			if(context != null){
				parent_pay_rb1.setFocusable(true);
				if(runnable != null && handler != null){
					handler.postDelayed(runnable, 500);
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view only on the first call; the cached root_view is reused afterwards.
		if (root_view == null) {
			context = getActivity();

			root_view = inflater.inflate(R.layout.parent_pay, null);
			initView();
		}

		ViewGroup p = (ViewGroup) root_view.getParent();
		if (p != null) {
			p.removeView(root_view);
		}

		return root_view;
	}

	private void initView() {
		parent_pay_rb1 = (RadioButton) root_view
				.findViewById(R.id.parent_pay_rb1);
		// Each option and pay button starts unfocusable; the runnable restores focus 500 ms later.
		parent_pay_rb1.setFocusable(false);
		parent_pay_rb2 = (RadioButton) root_view
				.findViewById(R.id.parent_pay_rb2);
		parent_pay_rb2.setFocusable(false);
		parent_pay_rb3 = (RadioButton) root_view
				.findViewById(R.id.parent_pay_rb3);
		parent_pay_rb3.setFocusable(false);
		parent_pay_rb4 = (RadioButton) root_view
				.findViewById(R.id.parent_pay_rb4);
		parent_pay_rb4.setFocusable(false);
		parent_pay_rb5 = (RadioButton) root_view
				.findViewById(R.id.parent_pay_rb5);
		parent_pay_rb5.setFocusable(false);
		// Covers the case where the visibility hint arrived before the view existed and so could
		// not post the runnable itself.
		if(flag == 1){
			handler.postDelayed(runnable, 500);
		}
		parent_pay_title_tv = (TextView) root_view
				.findViewById(R.id.parent_pay_title_tv);
		parent_pay_money_tv = (TextView) root_view
				.findViewById(R.id.parent_pay_money_tv);

		parent_pay_alipay_btn = (Button) root_view
				.findViewById(R.id.parent_pay_alipay_btn);
		parent_pay_alipay_btn.setFocusable(false);
		parent_pay_wechat_btn = (Button) root_view
				.findViewById(R.id.parent_pay_wechat_btn);
		parent_pay_wechat_btn.setFocusable(false);

		setSP();

		setControl();

		setRBText();

		// Must follow setRBText, because the balance callback puts drawable2, which setRBText
		// assigns, into its label.
		getVirm(UrlClass.getVirMoney(Config.UID + ""));
	}


	private void setSP() {
		agPreferences = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		editor = agPreferences.edit();

	}

	private void getVirm(String url) {
		// The "vir" field of the reply is the balance; a reply that fails to parse gives 0, which
		// is still shown and saved.
		OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s,
					Request request, @Nullable Response response) {
				if (s != null) {
					int virm = getJsonVir(s);

					String str = "账户余额" + virm + " ";
					SpannableString msp1 = new SpannableString(str);
					// The trailing space of the label, index length - 1, is replaced by the coin
					// icon; for a balance of 35 that is the last of 7 characters.
					msp1.setSpan(new ImageSpan(drawable2),
							(str.length() - 1), str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					parent_pay_title_tv.setText(msp1);

					// Balance is kept both in Config for other code and in preferences under
					// "virm".
					Config.VIRM = (virm);

					editor.putInt("virm", virm);
					editor.commit();
				}
			}
		});
	}

	private void setRBText() {
		Drawable drawable1 = getResources().getDrawable(R.mipmap.virm);
		int px10 = (int) context.getResources().getDimension(R.dimen.px10);
		int px15 = (int) context.getResources().getDimension(R.dimen.px15);
		// Both icons are enlarged past their intrinsic size: icon one by px10 each way, the coin
		// icon by px10 wide and px15 high.
		drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth() + px10,
				drawable1.getIntrinsicHeight() + px10);
		drawable2 = getResources().getDrawable(R.mipmap.tgb);
		drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth() + px10,
				drawable2.getIntrinsicHeight() + px15);

		// Each span index points at a space that the icon replaces; here index 0 leads and index 8
		// is the space after "200".
		SpannableString msp1 = new SpannableString(" 20元=200 ");
		msp1.setSpan(new ImageSpan(drawable1), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp1.setSpan(new ImageSpan(drawable2), 8, 9,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		parent_pay_rb1.setText(msp1);
		// Bonus labels carry a second coin icon at the final space, index 12 for "+20"; the longer
		// amounts below shift these to 10 and 14 or 15.
		SpannableString msp2 = new SpannableString(" 50元=500 +20 ");
		msp2.setSpan(new ImageSpan(drawable1), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp2.setSpan(new ImageSpan(drawable2), 8, 9,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp2.setSpan(new ImageSpan(drawable2), 12, 13,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		parent_pay_rb2.setText(msp2);
		SpannableString msp3 = new SpannableString(" 100元=1000 +50 ");
		msp3.setSpan(new ImageSpan(drawable1), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp3.setSpan(new ImageSpan(drawable2), 10, 11,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp3.setSpan(new ImageSpan(drawable2), 14, 15,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		parent_pay_rb3.setText(msp3);
		SpannableString msp4 = new SpannableString(" 200元=2000 +120 ");
		msp4.setSpan(new ImageSpan(drawable1), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp4.setSpan(new ImageSpan(drawable2), 10, 11,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp4.setSpan(new ImageSpan(drawable2), 15, 16,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		parent_pay_rb4.setText(msp4);
		SpannableString msp5 = new SpannableString(" 500元=5000 +60 ");
		msp5.setSpan(new ImageSpan(drawable1), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp5.setSpan(new ImageSpan(drawable2), 10, 11,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp5.setSpan(new ImageSpan(drawable2), 14, 15,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		parent_pay_rb5.setText(msp5);
	}

	private void setControl() {
		parent_pay_rb1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The buttons are unchecked by hand so only one stays checked; the
						// unchecked ones fire their own listeners with false, which do nothing.
						if (isChecked) {
							parent_pay_rb2.setChecked(false);
							parent_pay_rb3.setChecked(false);
							parent_pay_rb4.setChecked(false);
							parent_pay_rb5.setChecked(false);
							vir = 200;
							setMoney(20);
						}
					}
				});
		parent_pay_rb2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							parent_pay_rb1.setChecked(false);
							parent_pay_rb3.setChecked(false);
							parent_pay_rb4.setChecked(false);
							parent_pay_rb5.setChecked(false);
							// vir is base coins plus the bonus from the label, 500 + 20 = 520;
							// likewise 1050, 2120 and 5060 below.
							vir = 520;
							setMoney(50);
						}
					}
				});
		parent_pay_rb3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							parent_pay_rb2.setChecked(false);
							parent_pay_rb1.setChecked(false);
							parent_pay_rb4.setChecked(false);
							parent_pay_rb5.setChecked(false);
							vir = 1050;
							setMoney(100);

						}
					}
				});
		parent_pay_rb4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							parent_pay_rb2.setChecked(false);
							parent_pay_rb3.setChecked(false);
							parent_pay_rb1.setChecked(false);
							parent_pay_rb5.setChecked(false);
							vir = 2120;
							setMoney(200);

						}
					}
				});
		parent_pay_rb5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							parent_pay_rb2.setChecked(false);
							parent_pay_rb3.setChecked(false);
							parent_pay_rb4.setChecked(false);
							parent_pay_rb1.setChecked(false);
							vir = 5060;
							setMoney(500);

						}
					}
				});

		// ----------------------充值事件--------------------

		parent_pay_alipay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the currently selected amount and coins with the Alipay QR channel.
				setCharge(num, "alipay_qr", vir);
			}
		});
		parent_pay_wechat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Default selection is the 20 option, matching the field defaults.
		setMoney(20);

	}

	/**
	 * 查询充值结果
	 */
	private void getCodeResult() {
		HttpParams params = new HttpParams();
		// The status query is keyed by the order number generated in the last setCharge call.
		params.put("qcode", order);
		OkHttpUtils.post(UrlClass.getPingResult()).params(params)
				.tag(context).execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s,
							Request request, @Nullable Response response) {
						if (s != null) {
							// Polling goes on only while the QR dialog is showing; once it is
							// dismissed the next response does nothing and no further query is
							// scheduled.
							if (dialog != null && dialog.isShowing()) {
								int status = getStatus(s);
								// Status 1 means paid; any other value, including 0 from an
								// unparsable reply, schedules another query.
								if (status == 1) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
										// Adds the paid amount to the stored score, for example
										// 120 + 50 gives 170, in both Config and preferences.
										int score = agPreferences.getInt(
												"score", 0);
										Config.SCORE = (score + num);
										editor.putInt("score", (score + num));
										editor.commit();
										Toast.makeText(context, "充值成功",
												Toast.LENGTH_LONG).show();
										getVirm(UrlClass
												.getVirMoney(Config.UID + ""));
									}
								} else {
									// asks again a second later
									root_view.postDelayed(new Runnable() {
										@Override
										public void run() {
											// Retries one second after each non-success reply, so
											// queries never overlap.
											getCodeResult();
										}
									}, 1000);
								}
							}
						}
					}
				});
	}

	/**
	 * Returns 0 when the reply lacks an integer "status" or is not JSON.
	 */
	private int getStatus(String json) {
		int code = 0;
		try {
			JSONObject object = new JSONObject(json);
			code = object.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * The only place num changes, so the label and the amount later sent to setCharge always
	 * agree.
	 */
	private void setMoney(int num) {
		this.num = num;
		parent_pay_money_tv.setText("本次充值金额为:   " + num + "元");
	}

	private void setCharge(int num, final String channel, final int vir) {

		// A new order number per tap; getCodeResult polls with whichever order was set last.
		order = orderNo();

		HttpParams params = new HttpParams();
		params.put("orderNo", order);
		// The amount is sent in hundredths, so 20 becomes "2000".
		params.put("amount", (num * 100) + "");
		params.put("app", "YOUR_PINGPP_APP_ID");
		params.put("channel", channel);
		params.put("subject", "糖果币");
		params.put("body", "充值糖果币");
		params.put("uid", Config.UID + "");
		params.put("qudao", "15");// 渠道号
		params.put("virMoney", vir + "");

		OkHttpUtils.post("http://www.payserver.example/index.php/Client/getCharge").params(params)
				.tag(getActivity()).execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s,
							Request request, @Nullable Response response) {

						if (s != null) {
							// Returns "" if the reply lacks credential.alipay_qr.
							String payURL = getPayURL(s);

							String erweima = payURL;

							dialog = new Dialog(context,
									R.style.childCandyShopFragDialog);
							dialog.getWindow().setContentView(
									R.layout.dialog_qrcode);
							ImageView dialog_qrcode_iv = (ImageView) dialog
									.findViewById(R.id.dialog_qrcode_iv);

							try {
								// An encoding failure is only logged; the dialog still shows, with
								// an empty image.
								Bitmap bitmap = create2DCode(erweima);
								dialog_qrcode_iv.setImageBitmap(bitmap);
							} catch (WriterException e) {
								e.printStackTrace();
							}
							if (!dialog.isShowing()) {
								dialog.show();
							}
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							});
							// Polling starts as soon as the QR dialog is up.
							getCodeResult();
						}
					}

					@Override
					public void onError(boolean isFromCache, Call call,
							@Nullable Response response, @Nullable Exception e) {
						super.onError(isFromCache, call, response, e);
						Toast.makeText(context, "网络连接异常...", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 生成二维码 */
	private Bitmap create2DCode(String str) throws WriterException {
		// 生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, 300, 300);
		// Size comes from the matrix, 300 by 300 as requested above.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转化为一维像素数组,方法，{编码次序从左到右从上到下}
		int[] pixels = new int[width * height];
		// Pixels are laid out row by row: x = 5, y = 2 with width 300 gives index 605.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Set modules become opaque black; the rest stay 0, which in ARGB is fully
					// transparent.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private String getPayURL(String json) {
		String pay = "";
		try {
			JSONObject object = new JSONObject(json);
			JSONObject obj = object.getJSONObject("credential");
			pay = obj.getString("alipay_qr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pay;
	}

	/**
	 * Returns 0 when the reply lacks an integer "vir" or is not JSON.
	 */
	private int getJsonVir(String json) {
		int vir = 0;
		try {
			JSONObject object = new JSONObject(json);
			vir = object.getInt("vir");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vir;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		OkHttpUtils.getInstance().cancelTag(this);
	}

	/** 生产订单号 */
	private String orderNo() {

		// Hashes the user id, the current time in whole seconds and the TV id into the order
		// number.
		return MD5Util.Md5(
				"" + Config.UID + (System.currentTimeMillis() / 1000) + Config.TVID(getActivity()));

	}

	@Override
	public void onDestroyView() {
		if(handler != null){
			// Drops any pending focus-restore runnable so it cannot run against widgets of a
			// destroyed view.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroyView();

	}

}
