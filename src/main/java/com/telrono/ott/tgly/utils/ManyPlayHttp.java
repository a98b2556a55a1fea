/*
 * Loads one page of episode entries for ManyPlayActivity. getHttpData builds the URL from cid and
 * page and issues an asynchronous GET through OkHttpUtils. On a non-null response body it parses
 * the body with getJson and passes the resulting list to activity.setData. getJson expects an
 * object holding a total count and a list array, and copies aid, cid and total into every bean it
 * creates.
 */
package com.telrono.ott.tgly.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.bean.ManyPlayBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManyPlayHttp {
    public static void getHttpData(final String aid, final ManyPlayActivity activity, final String cid, final int page) {
        String url = UrlClass.getManyPlayUrl(cid, page + "");
        // The request is tagged with the activity, so it can be looked up or cancelled by that
        // tag.
        OkHttpUtils.get(url)
                .tag(activity)
                .execute(new StringCallback() {
                    // Failures go only to the superclass; the activity receives no call, so its
                    // current data stays in place.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (s != null) {
                            ArrayList<ManyPlayBean> manyPlayBeans = getJson(aid, cid, s);
                            // getJson returns null only when parsing fails before the list is
                            // created, in which case the activity is left unchanged.
                            if (manyPlayBeans != null) {

                                activity.setData(manyPlayBeans);
                            }
                        }
                    }
                });
    }

    private static ArrayList<ManyPlayBean> getJson(String aid, String cid, String json) {
        ArrayList<ManyPlayBean> manyPlayBeans = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            int total = jsonObject.getInt("total");
            // The list is created after total is read: a missing list or total returns null, while
            // a bad item returns the beans parsed before it.
            manyPlayBeans = new ArrayList<>();
            for (int a = 0; a < jsonArray.length(); a++) {
                ManyPlayBean manyPlayBean = new ManyPlayBean();
                JSONObject object = jsonArray.getJSONObject(a);
                int num = object.getInt("num");
                String pic = object.getString("pic");
                String title = object.getString("title");
                String url = object.getString("url");
                manyPlayBean.setNum(num);
                manyPlayBean.setPic(pic);
                manyPlayBean.setTitle(title);
                manyPlayBean.setUrl(url);
                manyPlayBean.setAid(aid);
                manyPlayBean.setCid(cid);
                manyPlayBean.setTotal(total);
                manyPlayBeans.add(manyPlayBean);
            }

        } catch (Exception e) {
            Log.i("Exception", "剧集页数据解析异常==" + e);
        }

        return manyPlayBeans;
    }
}
