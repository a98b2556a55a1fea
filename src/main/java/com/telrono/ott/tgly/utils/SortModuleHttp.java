/*
 * Loads a page of sort-module items for a SortModuleFragment. The GET reply's total and list array
 * become SortModuleBean objects, each carrying the same page-wide total, and the list goes to
 * fragment.setData. The request is tagged with the activity the fragment is attached to when
 * getData is called.
 */
package com.telrono.ott.tgly.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.bean.SortModuleBean;
import com.telrono.ott.tgly.fragment.SortModuleFragment;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortModuleHttp {

    public static void getData(String url, final SortModuleFragment fragment) {
        OkHttpUtils.get(url)
                .tag(fragment.getActivity())
                .execute((new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Logs the raw body before the null check, so a null body is logged too.
                        Log.i("Gson", "===" + s);
                        if(s != null){
                            ArrayList<SortModuleBean> sortModuleBeans =null;
                            try {
                                 sortModuleBeans = new ArrayList<>();
                                JSONObject obj = new JSONObject(s);
                                // total is read once before the list so every bean gets the same
                                // value; if it is missing, parsing stops and an empty list is
                                // delivered.
                                int total = obj.getInt("total");
                                JSONArray array = obj.getJSONArray("list");

                                for(int i = 0;i < array.length(); i++){
                                    SortModuleBean sortModuleBean = new SortModuleBean();
                                    sortModuleBean.setTotal(total);
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    sortModuleBean.setId(jsonObject.getString("id"));
                                    sortModuleBean.setTitle(jsonObject.getString("title"));
                                    sortModuleBean.setPic(jsonObject.getString("pic"));
                                    sortModuleBean.setInfo(jsonObject.getString("info"));
                                    // Every field except days is copied as a string; the paid
                                    // field is stored through setIspay.
                                    sortModuleBean.setFlag(jsonObject.getString("flag"));
                                    sortModuleBean.setUrl(jsonObject.getString("url"));
                                    sortModuleBean.setAid(jsonObject.getString("aid"));
                                    sortModuleBean.setPname(jsonObject.getString("pname"));
                                    sortModuleBean.setCost(jsonObject.getString("cost"));
                                    sortModuleBean.setIspay(jsonObject.getString("paid"));
                                    // days must be an integer: a missing or non-numeric value ends
                                    // the loop at this entry, and only the beans already added are
                                    // delivered.
                                    sortModuleBean.setDays(jsonObject.getInt("days"));
                                    sortModuleBeans.add(sortModuleBean);
                                }
                            }catch (Exception e) {
                                Log.i("Exception", ""+e);
                            }

                            // Called even after a parse error, with the partial or empty list;
                            // only a null body skips it.
                            fragment.setData(sortModuleBeans);
                        }
                    }

                    // Network errors go only to the default handler: no toast is shown and setData
                    // is not called.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                }));
    }
}
