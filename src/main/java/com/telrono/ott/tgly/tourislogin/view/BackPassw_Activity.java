/*
 * Runs a two-step password reset: the first panel takes a phone number and a verification code,
 * the second takes the new password. Requesting a code starts a TimeUtils countdown on the link
 * and calls TouristHttp.getBackPasswCode, whose reply is stored through setdata; Next only
 * switches panels when the typed code equals that stored code. Submitting sends the new password
 * with the number captured when the code was requested, and TouristHttp.getNewPassw then finishes
 * this activity or reports back through warning.
 */
package com.telrono.ott.tgly.tourislogin.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.tourislogin.model.TouristHttp;
import com.telrono.ott.tgly.tourislogin.utils.TimeUtils;
import com.telrono.ott.tgly.utils.BaseOlineActivity;
import com.telrono.ott.tgly.utils.UrlClass;
import com.umeng.analytics.MobclickAgent;

public class BackPassw_Activity extends BaseOlineActivity implements View.OnFocusChangeListener, View.OnClickListener {
	private LinearLayout backpassw1, backpassw2;
	private EditText put_backnum, put_backpassw, put_backcode;
	private TextView backpassw_getcode, backpassw_warning, backpassw_warning2;
	private Button backpassw_next, backpassw_bt;
	/**
	 * code is filled asynchronously by setdata and stays null until a reply arrives; number is set
	 * only when the get-code link is clicked.
	 */
	private String code = null, number;
	private TimeUtils timeUtils;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpassw);
		init();
	}

	private void init() {
		backpassw1 = (LinearLayout) findViewById(R.id.backpassw1);
		backpassw2 = (LinearLayout) findViewById(R.id.backpassw2);

		// 焦点
		put_backnum = (EditText) findViewById(R.id.put_backnum);
		put_backnum.setOnFocusChangeListener(this);
		put_backcode = (EditText) findViewById(R.id.put_backcode);
		put_backcode.setOnFocusChangeListener(this);
		put_backpassw = (EditText) findViewById(R.id.put_backpassw);
		put_backpassw.setOnFocusChangeListener(this);

		backpassw_warning = (TextView) findViewById(R.id.backpassw_warning);
		backpassw_warning2 = (TextView) findViewById(R.id.backpassw_warning2);

		backpassw_next = (Button) findViewById(R.id.backpassw_next);
		backpassw_next.setOnClickListener(this);
		backpassw_bt = (Button) findViewById(R.id.backpassw_bt);
		backpassw_bt.setOnClickListener(this);
		backpassw_getcode = (TextView) findViewById(R.id.backpassw_getcode);
		backpassw_getcode.setOnClickListener(this);
		backpassw_getcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Red while focused and white otherwise, so the focused text link stands out.
				if (hasFocus) {
					backpassw_getcode.setTextColor(Color.RED);
				}

				else {
					backpassw_getcode.setTextColor(Color.WHITE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 提交修改
			case R.id.backpassw_bt:
				// The empty case is checked first so it gets its own message before the 6 to 12
				// length check.
				if (put_backpassw.getText().toString().length() == 0) {
					backpassw_warning2.setText("请输入新的密码");
				} else if (put_backpassw.getText().length() < 6 || put_backpassw.getText().length() > 12) {
					backpassw_warning2.setText("输入的密码请保持在6~12位之间");
				} else {
					// number comes from the earlier get-code click, not the current phone field,
					// so editing that field afterwards does not change which number is sent.
					TouristHttp.getNewPassw(UrlClass.getnewpassw(number, "" + put_backpassw.getText()),
							BackPassw_Activity.this);
				}
				break;
			// 获取验证码
			case R.id.backpassw_getcode:
				number = put_backnum.getText().toString();
				// 长度不是11位，为号码出错，请重新输入
				if (number.length() == 11) {
					// A new TimeUtils is created on each accepted click, bound to the same link
					// view.
					timeUtils = new TimeUtils(backpassw_getcode);
					timeUtils.RunTimer();
					TouristHttp.getBackPasswCode(UrlClass.getnumber(number), BackPassw_Activity.this);
				} else {
					backpassw_warning.setText("您输入的手机号有误");
				}
				break;
			// 跳转到密码修改界面
			case R.id.backpassw_next:
				// Fails when the phone is not 11 characters, the code field is empty, no code has
				// arrived yet, or the typed code differs. Example: stored "4821" typed as "4821"
				// with an 11-digit phone passes; "4822" shows the warning.
				if (put_backnum.getText().toString().length() != 11 || put_backcode.getText().toString().length() == 0
						|| (code == null || code.equals(put_backcode.getText().toString()) == false)) {
					backpassw_warning.setText("您输入的手机号或验证码有误");
				} else {
					if (code.equals("" + put_backcode.getText())) {
						// INVISIBLE keeps the first panel's layout space while the second panel is
						// shown.
						backpassw1.setVisibility(View.INVISIBLE);
						backpassw2.setVisibility(View.VISIBLE);

					} else {
						backpassw_warning.setText("您输入的手机号或验证码有误");
					}
				}
				break;
		}
	}

	/**
	 * Called from the TouristHttp callback; receives null if the reply lacked "code".
	 */
	public void setdata(String s) {
		code = s;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackPassw_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackPassw_Activity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Messages for the second panel go to backpassw_warning2, including the server message from
	 * getNewPassw.
	 */
	public void warning(String massage) {
		backpassw_warning2.setText(massage);
	}

	@Override public void onFocusChange(View v, boolean hasFocus) {
		// A warning is cleared only when a field gains focus while still empty, so it stays
		// visible when a filled field is revisited.
		if (hasFocus) {
			switch (v.getId()) {

				case R.id.put_backnum:

					if (put_backnum.getText().toString().isEmpty()) {
						backpassw_warning.setText("");
					}
					break;
				case R.id.put_backcode:

					if (put_backcode.getText().toString().isEmpty()) {
						backpassw_warning.setText("");
					}
					break;
				case R.id.put_backpassw:

					if (put_backpassw.getText().toString().isEmpty()) {
						backpassw_warning2.setText("");
					}
					break;
					default:
						break;

			}
		}

	}
}
