/*
 * Fetches one page of series episodes for a category and hands the parsed entries to a
 * caller-supplied IDataCall. The URL is built from the cid given at construction, the page and
 * Config.UID, and the GET request is tagged with the presenter's Context. Fresh and cached
 * responses go through the same getJson parsing. Only a non-null, non-empty list reaches the
 * callback, so an empty or unparsable page produces no call at all.
 */
package com.telrono.ott.tgly.series.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragmentModel;
import com.telrono.ott.tgly.series.interfaces.ISeriesFragmentPresenter;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.UrlClass;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesFragmentModel implements ISeriesFragmentModel {
    private ISeriesFragmentPresenter presenter;
    private int cid;
    public SeriesFragmentModel(ISeriesFragmentPresenter presenter, int cid) {
        this.presenter = presenter;
        this.cid= cid;
    }

    @Override
    public void getData(int page, final IDataCall dataCall) {
        String url = UrlClass.getNewEpisode(cid,page, Config.UID);
        // REQUEST_FAILED_READ_CACHE tries the network first and falls back to the cached response
        // only when the request fails; that fallback arrives through onCacheSuccess.
        OkGo.get(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .tag(presenter.getContext())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ArrayList<SeriesBean> mList = getJson(s);
                        // Delivery also requires a non-null Call.
                        if (call != null) {
                            if (mList != null && !mList.isEmpty()) {
                                dataCall.getData(mList);
                            }
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        ArrayList<SeriesBean> mList = getJson(s);
                        if (call != null) {
                            if (mList != null && !mList.isEmpty()) {
                                dataCall.getData(mList);
                            }
                        }
                        // The parent handler runs only after the list has been delivered.
                        super.onCacheSuccess( s,  call);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Errors are only logged, and the caller is not notified.
                        if(e != null){
                            LogUtil.e("Exception==" + e);
                        }
                    }
                });
    }


    // Returns null when the response is not valid JSON
    private ArrayList<SeriesBean> getJson(String json) {
        ArrayList<SeriesBean> mList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // If "list" is missing, or "totalPage" after it, the exception leaves mList null.
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            // The page count is stored in every bean; for example, totalPage 4 gives each entry a
            // total of 4.
            int total = jsonObject.getInt("totalPage");
            mList = new ArrayList<>();
            // A missing field in any item throws after mList exists, so the entries parsed before
            // it are returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                SeriesBean mBean = new SeriesBean();
                mBean.setPic(jsonObject1.getString("pic"));
                mBean.setNum(jsonObject1.getInt("num"));
                mBean.setTitle(jsonObject1.getString("title"));
                mBean.setUrl(jsonObject1.getString("url"));
                mBean.setCost(jsonObject1.getInt("cost"));
                mBean.setVid(jsonObject1.getInt("vid"));
                mBean.setTotal(total);
                mList.add(mBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    public interface IDataCall {
        void getData(ArrayList<SeriesBean> mList);
    }
}
