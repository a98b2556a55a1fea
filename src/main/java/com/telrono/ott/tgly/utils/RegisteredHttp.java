/*
 * Drives registration against the server. getRandName fills a name field from a GET reply.
 * getRegistered posts the user's profile and, when the reply's flag is 1, saves it through the
 * given preferences editor and the static Config fields, then calls getLoad. getLoad turns its
 * reply into a DailyBean, stores isBirth in the "userinfo" preferences, starts one of three
 * activities and finishes the calling activity. The helpers getFlag, getId, mBirth and
 * getDailyBean read values from response strings and fall back to 0 or a partly filled bean when
 * parsing fails.
 */
package com.telrono.ott.tgly.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.activity.BirthdayActivity;
import com.telrono.ott.tgly.activity.MainActivity;
import com.telrono.ott.tgly.activity.RegisteredActivity;
import com.telrono.ott.tgly.activity.SignActivity;
import com.telrono.ott.tgly.bean.DailyBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredHttp {

    /**
     * Puts the response body, as it is, into the given EditText; a null body leaves the field
     * unchanged. Like the other requests here, it is tagged with the context.
     */
    public static void getRandName(String url, final Context context, final EditText registered_name_et) {
        OkHttpUtils.get(url)
                .tag(context)
                .execute(  new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (s != null) {
                            registered_name_et.setText(s);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The toast is shown before the superclass handler runs; getRegistered's
                        // onError calls them in the opposite order.
                        Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }
    /**
     * Sends the profile fields as form parameters to the registration URL; sex is sent as its
     * decimal text, so 1 becomes "1". The fixed app, pro, city and q values go with every request,
     * and tvId comes from Config.TVID for this context.
     */
    public static void  getRegistered(final String name, final String year, final String month, final String day, final int sex, final Context context, final SharedPreferences.Editor editor){

        HttpParams httpParams =new HttpParams();//提交参数

        httpParams.put("nick",name);
        httpParams.put("sex",sex+"");
        httpParams.put("year",year);
        httpParams.put("mon",month);
        httpParams.put("day",day);
        httpParams.put("app","1");
        httpParams.put("pro","默认");
        httpParams.put("city","默认");
        httpParams.put("tvId", Config.TVID(context));
        httpParams.put("q","15");
        OkHttpUtils.post(UrlClass.getRegist())
                .params(httpParams) //添加请求参数
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if(s != null){
                            // getFlag returns 0 when the body is not JSON or its flag cannot be
                            // read as a number, so such replies take the failure branch.
                            int flag =getFlag(s);
                            if (flag == 1) {
                                Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                                // Config.UID is set before the editor writes so the stored uid and
                                // the one passed to getload agree; getId yields 0 if the id field
                                // cannot be read.
                                Config.UID = getId(s);
                                editor.putString("name", name);
                                // The birth date is the three strings joined by hyphens, e.g. year
                                // "1990", month "5", day "3" gives "1990-5-3", with whatever
                                // padding the caller passed.
                                editor.putString("birth", year + "-" + month + "-" + day);
                                editor.putInt("uid", Config.UID);
                                editor.putInt("virm", 0);
                                // Only 1 and 0 are mapped; any other sex value leaves the stored
                                // sex and Config.SEX as they were.
                                if(sex == 1){
                                    editor.putString("sex","男");
                                    Config.SEX = "男";
                                }else if (sex == 0){
                                    editor.putString("sex","女");
                                    Config.SEX = "女";
                                }
                                // commit writes synchronously, so the saved profile is in place
                                // before getLoad starts its request.
                                editor.commit();
                                RegisteredHttp.getLoad(UrlClass.getload(Config.UID, name, 1), context);
                            } else {
                                Toast.makeText(context, "注册失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        Toast.makeText(context, "网络请求异常...", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Reads list.birth from the reply as an int; returns 0 when the body or that field cannot be
     * parsed.
     */
    private static int mBirth(String s) {
        int isBirth = 0;
        try {
            JSONObject object = new JSONObject(s);
            JSONObject object_q = object.getJSONObject("list");
            isBirth = object_q.getInt("birth");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isBirth;
    }
    /**
     * The bean is created before any parsing, then filled in order num, EmptyCategry, birth, so
     * parsing stops at the first JSONException. A reply without num gives a bean with none of
     * these fields set; one missing only EmptyCategry keeps num but gets neither birth nor the
     * list.
     */
    private static DailyBean getDailyBean(String s) {

        DailyBean dailyBean =null;

        try {
            dailyBean = new DailyBean();
            int isBirth = mBirth(s);
            ArrayList<String> EmptyCategry = new ArrayList<String>();
            JSONObject object = new JSONObject(s);
            dailyBean.setNum(object.getInt("num"));
            JSONObject obj = object.getJSONObject("list");
            JSONArray eArray = obj.getJSONArray("EmptyCategry");
            for (int it= 0;it<eArray.length();it++){
                EmptyCategry.add(eArray.getString(it));
            }
            dailyBean.setBirth(isBirth);
            dailyBean.setEmptyCategry(EmptyCategry);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyBean;
    }
    /**
     * The context must be a RegisteredActivity, since it is cast to one to start the next screen
     * and finish itself. Any exception in the handler, a failed cast included, is caught and
     * ignored, which leaves the user on the current screen.
     */
    public static void getLoad(final String url, final Context context) {
        OkHttpUtils.get(url)
                .tag(context)
                .execute(  new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (s != null) {
                                SharedPreferences agPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = agPreferences.edit();
                                DailyBean dailyBean = getDailyBean(s);
                                ArrayList<String> categry = dailyBean.getEmptyCategry();
                                Config.categry = categry;
                                int isbirth = dailyBean.getBirth();
                                editor.putInt("isBirth",isbirth);
                                editor.commit();
                                Intent it;


                                // Checked in order: a nonzero birth with num other than -1 opens
                                // BirthdayActivity; otherwise a positive num opens SignActivity;
                                // anything else, such as num 0 or -1, opens MainActivity. For
                                // example, birth 0 and num 3 opens SignActivity with num 3.
                                if (dailyBean != null && (isbirth != 0) && dailyBean.getNum() != -1 ) {

                                    it = new Intent(context,BirthdayActivity.class);
                                    it.putExtra("num", dailyBean.getNum());
                                    // The birth value is both the birthList extra and the amount
                                    // added to the saved score.
                                    it.putExtra("birthList",dailyBean.getBirth());
                                    int score = agPreferences.getInt("score", 0);
                                    // Adds birth to the stored score (default 0) and copies the
                                    // total to Config.SCORE; a stored 10 and birth 5 gives 15.
                                    score += dailyBean.getBirth();
                                    editor.putInt("score", score);
                                    editor.commit();
                                    Config.SCORE = score;

                                } else if (dailyBean.getNum() > 0) {

                                    it = new Intent(context, SignActivity.class);
                                    it.putExtra("num", dailyBean.getNum());
                                } else {

                                    it = new Intent(context, MainActivity.class);

                                }
                                // startActivity and finish both go through the cast activity, so
                                // the registration screen closes once the next one is launched.
                                RegisteredActivity a = (RegisteredActivity)context;
                                a.startActivity(it);
                                a.finish();


                            }
                        }catch (Exception e){


                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        Toast.makeText(context,"网络连接异常...",Toast.LENGTH_SHORT).show();
                        super.onError(isFromCache, call, response, e);
                    }
                });


    }

    /**
     * Reads flag with getString, which also converts a JSON number to text, then parses it with
     * Integer.valueOf, so both 1 and "1" give 1; any failure returns 0.
     */
    public static int getFlag(String s) {
        JSONObject object;
        int flag = 0;
        try {
            object = new JSONObject(s);
            String f = object.getString("flag");
            flag = Integer.valueOf(f);
        } catch (Exception e) {


        }
        return flag;

    }

    /**
     * Same pattern as getFlag for the id field: read as text, parsed to int, and 0 on any failure,
     * including an id too large for an int.
     */
    public static int getId(String s) {
        JSONObject object;
        int id = 0;
        try {
            object = new JSONObject(s);
            String a = object.getString("id");
            id = Integer.valueOf(a);
        } catch (Exception e) {


        }
        return id;
    }

}
