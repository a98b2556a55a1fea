/*
 * Fetches one page of score history with a GET tagged with the activity. The reply's "list" array
 * becomes ScoreBillBean objects, and ScoreBillActivity.setdata receives them together with total
 * and totalPage. Parsing uses strict getters, so a missing or mistyped key throws and the whole
 * page is dropped. In that case setdata is not called and only a log line remains.
 */
package com.telrono.ott.tgly.scorebill.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.scorebill.bean.ScoreBillBean;
import com.telrono.ott.tgly.scorebill.view.ScoreBillActivity;
import com.telrono.ott.tgly.utils.LogUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分账单：请求一页积分明细
 */
public class ScoreBillModel {

    /**
     * Static, so it keeps no state between pages; each call is independent, and replies arrive in
     * whatever order the network returns them.
     */
    public static void getUserScoreList(String url, final ScoreBillActivity act) {
        OkGo.get(url)
                .tag(act)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt throws if "total" or "totalPage" is missing or not numeric,
                            // unlike the opt getters used elsewhere.
                            int total = jsonObject.getInt("total");
                            int totalPage = jsonObject.getInt("totalPage");
                            JSONArray list = jsonObject.getJSONArray("list");
                            ArrayList<ScoreBillBean> beans = new ArrayList<>();
                            // Keeps the server's order; an empty "list" still reaches setdata with
                            // an empty ArrayList.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject ob = list.getJSONObject(i);
                                ScoreBillBean bean = new ScoreBillBean();
                                // The JSON key is "addTime", in camel case, while the bean field
                                // is addtime.
                                bean.setAddtime(ob.getLong("addTime"));
                                bean.setType(ob.getString("type"));
                                bean.setScore(ob.getInt("score"));
                                beans.add(bean);
                            }
                            // Runs only after every row parsed; one bad row discards the page, so
                            // no partial list is ever shown.
                            act.setdata(beans, total, totalPage);
                        } catch (Exception e) {
                            LogUtil.e("Exception==" + e);
                        }
                    }
                });
    }
}
