/*
 * Handles phone-and-password login and links to registration and password reset. A login click
 * validates the fields and calls TouristHttp.login; on success that callback fills Config and
 * calls loginsuc, which saves the profile into the "userinfo" preferences and sends two follow-up
 * requests, one for the VIP expiry and one for the birthday state. The birthday reply decides
 * whether this screen finishes or opens BirthdayActivity. The single preferences editor is shared
 * by loginsuc and both callbacks, each committing its own writes.
 */
package com.telrono.ott.tgly.tourislogin.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.BirthdayActivity;
import com.telrono.ott.tgly.tourislogin.model.TouristHttp;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TourisLoginActivity extends BaseOlineActivity implements View.OnFocusChangeListener, View.OnClickListener {
	private EditText put_num, put_password;
	private SharedPreferences agPreferences;
	private SharedPreferences.Editor editor;
	private TextView passw_back, register, warning;
	private Button touris_login;
	private Context context;

	/**
	 * flag comes from the launching intent; num and mbirth hold the birthday reply and keep
	 * earlier values if a later reply fails to parse.
	 */
	private int flag, num, mbirth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourislogin);
		agPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = agPreferences.edit();
		init();
	}

	private void init() {
		flag = getIntent().getIntExtra("flag", 0);
		// Any positive flag opens the registration screen at once, leaving this login screen
		// underneath it.
		if (flag > 0) {
			Intent intent1 = new Intent(this, TouristActivity.class);
			startActivity(intent1);
		}

		context = this;
		put_num = (EditText) findViewById(R.id.put_num);
		put_num.setOnFocusChangeListener(this);
		put_password = (EditText) findViewById(R.id.put_passw);
		put_password.setOnFocusChangeListener(this);
		warning = (TextView) findViewById(R.id.warning);
		register = (TextView) findViewById(R.id.register);
		register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					register.setTextColor(Color.BLUE);
				} else {
					register.setTextColor(Color.WHITE);
				}

			}
		});
		register.setOnClickListener(this);
		passw_back = (TextView) findViewById(R.id.passw_back);
		passw_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 调整字体颜色
					passw_back.setTextColor(Color.BLUE);
				} else {
					passw_back.setTextColor(Color.WHITE);
				}

			}
		});
		passw_back.setOnClickListener(this);
		touris_login = (Button) findViewById(R.id.touris_login);
		touris_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.register:
			Intent intent1 = new Intent(this, TouristActivity.class);
			startActivity(intent1);
			break;
		case R.id.passw_back:
			Intent intent2 = new Intent(this, BackPassw_Activity.class);
			startActivity(intent2);
			break;
		case R.id.touris_login:

			// Checks run in order: empty phone, empty password, then a phone length other than 11,
			// which shows the same wrong-credentials text the server path uses.
			if (put_num.getText().toString().equals("")) {
				warning.setText("请输入手机号");
			} else if (put_password.getText().toString().equals("")) {
				warning.setText("请输入密码");
			} else if (put_num.getText().toString().length() != 11) {
				warning.setText("手机号或密码输入有误");
			} else {
				TouristHttp.login(UrlClass.getlogin(put_num.getText() + "", put_password.getText() + ""),
						TourisLoginActivity.this);
			}

			break;

		}
	}

	/**
	 * Invoked by TouristHttp.login once Config holds the new profile; the phone is already stored,
	 * so this adds the other fields to the same file.
	 */
	public void loginsuc() {
		editor.putInt("uid", Config.UID);
		editor.putString("name", Config.NAME);
		editor.putString("sex", Config.SEX);
		editor.putInt("score", Config.SCORE);
		editor.putInt("virm", Config.VIRM);
		editor.commit();

		// 请求vip
		isvip(UrlClass.getVirMoney("" + Config.UID));
		// The VIP and birthday requests run independently and may reply in either order; only the
		// birthday reply closes this screen.
		getLoad(UrlClass.getSignBirth(Config.UID, Config.NAME));
		// The toast appears at once, before either follow-up reply.
		Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
	}

	// 请求vip
	private void isvip(String url) {
		// A missing or unparsable "vip" leaves vip at 0, which is handled as not VIP.
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override public void onSuccess(String s, Call call, Response response) {
						if (s != null) {
							long vip = 0;
							try {
								JSONObject jsonObject = new JSONObject(s);
								vip = jsonObject.getLong("vip");
							} catch (Exception e) {
								Log.i("Exception", "" + e);
							}
							// 0 stores the string "0" in Config.VIP; any other value is taken as
							// epoch seconds, formatted as a date for Config.VIP while the raw
							// number goes to preferences.
							if (vip == 0) {
								Config.VIP = "0";
								editor.putLong("isvip", 0);
								editor.commit();
							} else {
								Config.VIP = getDateToString(vip);
								editor.putLong("isvip", vip);
								editor.commit();
							}

						}

					}
				});

	}

	/**
	 * Formats epoch seconds as a year-month-day string in the device's default time zone. Example:
	 * 86400 gives 1970年01月02日 in UTC.
	 */
	private String getDateToString(long i) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
		Long.valueOf(i);
		i = Long.valueOf(i + "");
		// Date expects milliseconds, hence the multiplication by 1000.
		String times = sdr.format(new Date(i * 1000L));
		return times;
	}

	private void getLoad( String url) {
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (s != null) {

							try {
								JSONObject jsonObject = new JSONObject(s);
								JSONObject object2 = jsonObject.getJSONObject("list");
								mbirth = object2.getInt("birth");
								num = jsonObject.getInt("num");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// birth 0 sets ISBIRTH to 1 and birth 1 sets it to 2; any other value
							// leaves ISBIRTH unchanged.
							if (mbirth == 0) {
								Config.ISBIRTH = 1;
							}else if(mbirth == 1) {
								Config.ISBIRTH = 2;
							}
							// Only birth 1 with a positive num adds 5 points, saves the score and
							// opens BirthdayActivity with num, without finishing this screen;
							// every other case finishes it. Example: birth 1 and num 3 add 5 and
							// pass 3; birth 1 and num 0 just finish.
							if(mbirth == 1&& num > 0){
								Config.SCORE += 5;
								editor.putInt("score", Config.SCORE);
								editor.commit();
								Intent intent = new Intent(context, BirthdayActivity.class);
								intent.putExtra("num", num);
								startActivity(intent);
							}else {
								finish();
							}
						}
					}
				});

	}
	/**
	 * Used by TouristHttp.login for both the fixed wrong-credentials text and server "message"
	 * replies.
	 */
	public void warning(String massage) {
		warning.setText(massage);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TourisLoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TourisLoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override public void onFocusChange(View v, boolean hasFocus) {
		// Same rule as the reset screen: the shared warning is cleared only when a focused field
		// is still empty.
		if (hasFocus) {
			switch (v.getId()) {

			case R.id.put_num:

				if (put_num.getText().toString().isEmpty()) {
					warning.setText("");
				}
				break;

			case R.id.put_passw:

				if (put_password.getText().toString().isEmpty()) {
					warning.setText("");
				}
				break;
				default:
					break;

			}

		}
	}
}
