/*
 * Sends the tourist account requests (verification code, password reset, registration and login)
 * through OkGo and hands each parsed JSON reply back to the activity that asked for it. Every
 * method is static and fire-and-forget: the activity builds the URL, the StringCallback parses the
 * body, and the result returns through a public method of that activity (setData, setdata,
 * warning, loginsuc) or by finishing it. Login and registration also write the shared Config
 * fields, and login stores the phone in the "userinfo" preferences that TourisLoginActivity then
 * adds to. No failure callback is overridden here; only onSuccess is handled.
 */
package com.telrono.ott.tgly.tourislogin.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.tourislogin.view.BackPassw_Activity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.tourislogin.view.TouristActivity;
import com.telrono.ott.tgly.Config;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TouristHttp {
	public static void getCode(String url, final TouristActivity activity) {
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// A null body skips the callback entirely, so the activity keeps whatever
						// code it had before.
						if (s != null) {
							String code = null;
							try {
								JSONObject jsonObject = new JSONObject(s);
								code = jsonObject.getString("code");
							}
							catch (Exception e) {
								Log.i("Exception", "" + e);
							}

							// code stays null when the body is not JSON or lacks "code", and the
							// activity still receives that null.
							activity.setData(code);
						}
					}
				});
	}

	public static void getBackPasswCode(String url, final BackPassw_Activity activity) {
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (s != null) {
							String code = null;
							try {
								JSONObject jsonObject = new JSONObject(s);
								code = jsonObject.getString("code");
							}
							catch (Exception e) {
								Log.i("Exception", "" + e);
							}

							// BackPassw_Activity compares this stored value with what the user
							// types before it shows the new-password panel, so a null here makes
							// that comparison fail.
							activity.setdata(code);

						}
					}
				});

	}

	public static void getNewPassw(String url, final BackPassw_Activity activity) {
		OkGo.post(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// Success needs sign "1"; any other sign does nothing visible. If parsing
						// throws because "sign" is missing, the catch parses the same body again
						// and looks for "message".
						try {
							if (s != null) {
								JSONObject jsonObject = new JSONObject(s);
								String sign = jsonObject.getString("sign");
								if (sign.equals("1")) {
									Toast.makeText( activity,"密码更换成功，请重新登陆",Toast.LENGTH_SHORT).show();
									activity.finish();
								}
							} }catch (Exception e) {
							// Second parse for the error reply; if "message" is also missing, both
							// exceptions are only logged.
							try{
								JSONObject jsonObject = new JSONObject(s);
								String massage = jsonObject.getString("message");
								activity.warning(massage);

							}catch (Exception w){
								Log.i("Exception", "" + w);
							}
							Log.i("Exception", "" + e);
						}
					}
				});

	}

	public static void phoneregister(String url, final TouristActivity context) {
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (s != null) {
							String uid = null;
							String phone = null;
							String massage = null;
							String sign = null;
							// isregister starts true and is set false when "uid" or "phone" is
							// missing; the branch below is chosen by whether sign was read.
							Boolean isregister = true;
							try {
								JSONObject jsonObject = new JSONObject(s);
								uid = jsonObject.getString("uid");
								phone = jsonObject.getString("phone");
							} catch (Exception e) {
								isregister = false;
								Log.i("Exception", "" + e);
							}
							if (isregister == false) {
								try {
									JSONObject jsonObject = new JSONObject(s);
									// The error text is read from the key "massage" here, while
									// login and getNewPassw read "message".
									massage = jsonObject.getString("massage");
									sign = jsonObject.getString("sign");
								} catch (Exception e) {
									isregister = true;
									Log.i("Exception", "" + e);
								}
							}
							// Example: a reply with uid and phone leaves sign null, so
							// registration counts as successful; a reply carrying massage and sign
							// shows the warning and keeps the screen open.
							if (sign != null) {
								context.warning(massage);
							} else {

								Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
								// The new id goes into Config.UID so later screens see the
								// registered user.
								Config.UID = Integer.valueOf(uid);
								context.finish();
							}
						}
					}
				});
	}

	public static void login(String url, final TourisLoginActivity activity) {
		OkGo.get(url)// 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (s != null) {

							try {
								JSONObject jsonObject = new JSONObject(s);
								String sign = jsonObject.getString("sign");
								// sign "1" is success and "0" is a wrong phone or password; any
								// other value leaves the screen unchanged.
								if (sign.equals("1")) {
									Config.UID = jsonObject.getInt("uid");
									Config.NAME = jsonObject.getString("name");
									int sex = jsonObject.getInt("sex");
									// sex 1 maps to the male label; every other value, including
									// 0, maps to female.
									if (sex == 1) {
										Config.SEX = "男";
									} else {
										Config.SEX = "女";
									}
									Config.SCORE = jsonObject.getInt("score");
									Config.VIRM = jsonObject.getInt("vir");
									Config.PHONE = jsonObject.getString("phone");

									// Only the phone is written here; loginsuc writes the
									// remaining fields into the same "userinfo" file through the
									// activity's own editor.
									SharedPreferences agPreferences = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = agPreferences.edit();
									editor.putString("phone", Config.PHONE);
									editor.commit();

									// loginsuc must run after the Config fields are filled, since
									// it copies them into preferences and builds the follow-up
									// URLs from Config.UID and Config.NAME.
									activity.loginsuc();
								} else if (sign.equals("0")) {
									activity.warning("手机号或密码输入有误");
								}
							} catch (Exception e) {
								// Reached when "sign" or any profile field is missing or of the
								// wrong type; a server "message" is shown instead if one is
								// present.
								try{
									JSONObject jsonObject = new JSONObject(s);
									String massage = jsonObject.getString("message");
									activity.warning(massage);

								}catch (Exception w){
									Log.i("Exception", "" + e);
								}
							}

						}
					}

				});

	}


}
