/*
 * Phone-number registration screen. Tapping the code button with an 11-character number stores
 * that number, starts a 60 s countdown on the button and asks TouristHttp for a code; this
 * activity is passed to each TouristHttp call. setData keeps the returned code and warning shows a
 * message. Register checks the number length, then that the number is unchanged and the typed code
 * matches, then the password length, and sends the registration only if all pass. Each failed
 * check puts its message in tourist_warning.
 */
package com.telrono.ott.tgly.tourislogin.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.tourislogin.model.TouristHttp;
import com.telrono.ott.tgly.tourislogin.utils.TimeUtils;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.utils.UrlClass;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号注册
 */
public class TouristActivity extends BaseOlineActivity implements View.OnFocusChangeListener, View.OnClickListener {
	private EditText put_tourist_num, put_tourist_code, put_tourist_passw;
	private TextView tourist_getcode, tourist_warning;
	private Button tourist_register;
	/**
	 * code stays null until setData runs, and a null code fails the register check.
	 */
	private String code = null, number;//短信验证码，获取验证码的手机号
	private TimeUtils timeUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist);
		init();
	}

	private void init() {
		put_tourist_num = (EditText) findViewById(R.id.put_tourist_num);
		put_tourist_num.setOnFocusChangeListener(this);
		put_tourist_code = (EditText) findViewById(R.id.put_tourist_code);
		put_tourist_code.setOnFocusChangeListener(this);
		put_tourist_passw = (EditText) findViewById(R.id.put_tourist_passw);
		put_tourist_passw.setOnFocusChangeListener(this);
		tourist_warning = (TextView) findViewById(R.id.tourist_warning);
		tourist_register = (Button) findViewById(R.id.tourist_register);
		tourist_register.setOnClickListener(this);
		tourist_getcode = (TextView) findViewById(R.id.tourist_getcode);
		tourist_getcode.setOnClickListener(this);
		tourist_getcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The code button turns red while it holds focus, so a remote user can see it
					// is selected.
					tourist_getcode.setTextColor(Color.RED);
				} else {
					tourist_getcode.setTextColor(Color.WHITE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 获取验证码
			case R.id.tourist_getcode:
				String num = put_tourist_num.getText().toString();
				// Only the length is checked, so any 11 characters are accepted.
				if (num.length() == 11) {
					number = num;
					// Requesting a new code drops the code stored by the previous request.
					code = null;
					// A new countdown starts on each valid tap. The countdown disables the button,
					// so it can't be tapped again until the 60 s run out.
					timeUtils = new TimeUtils(tourist_getcode);
					timeUtils.RunTimer();
					TouristHttp.getCode(UrlClass.getnumber(number), TouristActivity.this);
				} else {
					tourist_warning.setText("您输入的手机号有误");
				}
				break;
			// 注册
			case R.id.tourist_register:
				String passw = put_tourist_passw.getText().toString();
				// The number field is read again here. If the user asks for a code for one number
				// and then edits the field, the second check fails even when the code is right.
				if (put_tourist_num.getText().toString().length() != 11) {
					tourist_warning.setText("您输入的手机号有误");
				} else if (code == null || code.length() == 0 || !put_tourist_num.getText().toString().equals(number)
						|| !code.equals(put_tourist_code.getText().toString())) {
					tourist_warning.setText("您输入的手机号或验证码有误");
				} else if (passw.length() < 6 || passw.length() > 12) {
					// The limits are inclusive: 5 characters are rejected and both 6 and 12 are
					// accepted.
					tourist_warning.setText("输入的密码请保持在6~12位之间");
				} else {
					// 没有定位，省份城市用"默认"
					TouristHttp.phoneregister(UrlClass.getphoneregister(number, passw, "默认", "默认"),
							TouristActivity.this);
				}
				break;
		}
	}

	// 服务器返回的验证码，在本地比对
	public void setData(String code) {
		this.code = code;
	}

	public void warning(String massage) {
		tourist_warning.setText(massage);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end is reported before the analytics pause, mirroring onResume, which starts the
		// page after the analytics resume.
		MobclickAgent.onPageEnd("TouristActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TouristActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 空输入框获得焦点时清除提示
		if (hasFocus && v instanceof EditText && ((EditText) v).getText().toString().isEmpty()) {
			tourist_warning.setText("");
		}
	}
}
