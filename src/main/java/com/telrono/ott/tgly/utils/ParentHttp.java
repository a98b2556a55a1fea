/*
 * Static helpers for the parent screens. Some fire GET requests through OkHttpUtils and push the
 * parsed result into a fragment from the callback; others parse a JSON string handed to them and
 * return beans. setTrendHttp turns eight category scores into a high-to-low list for the trend
 * fragment. setParentCustomizedHttp builds per-day lists of customised items for
 * ParentCustomizedFrag, and deleteCustomItem deletes one such item on the server and updates the
 * same list. GetSouSuo and lishi also write the parsed total into the shared Config.zongPage, and
 * several parsers catch their own errors, returning what was read before the failure.
 */
package com.telrono.ott.tgly.utils;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.bean.HistoryBean;
import com.telrono.ott.tgly.bean.CareInfoBean;
import com.telrono.ott.tgly.bean.ParentCustomizedBean;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.fragment.ParentCustomizedFrag;
import com.telrono.ott.tgly.fragment.ParentTrendFrag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长页面相关的请求和数据
 */

public class ParentHttp {

    /**
     * 家长页面发展趋势的接口和加载
     */

    public static void setTrendHttp(final ParentActivity pc, String parenttrendurl) {

        // The request is tagged with the activity, so OkHttpUtils can group it with that
        // activity's other requests.
        GetRequest trendRequest = (GetRequest) OkHttpUtils.get(parenttrendurl).tag(pc);

        trendRequest.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (s == null) {
                    return;
                } else {
                    // Only a 200 response is parsed; any other status leaves the fragment
                    // untouched.
                    if (response.code() == 200) {
                        Gson dagson = new Gson();
                        JsonObject dabj = dagson.fromJson(s, JsonObject.class);

                        // alldata and fields end up as parallel arrays holding the score and the
                        // label of each of the eight categories at the same index.
                        float[] alldata = new float[8];
                        String[] fields = new String[8];
                        HashMap<String, Float> hashMap = new HashMap<String, Float>();
                        JsonArray labelDataArray = dabj.get("list").getAsJsonArray();
                        // Every pass writes the same eight map keys, so the map ends up holding
                        // the scores of the last element of list. An empty list leaves the map
                        // empty.
                        for (int i = 0; i < labelDataArray.size(); i++) {
                            JsonObject jsonObject = labelDataArray.get(i).getAsJsonObject();
                            alldata[0] = jsonObject.get("society").getAsFloat();
                            hashMap.put("社会", alldata[0]);
                            alldata[1] = jsonObject.get("music").getAsFloat();
                            hashMap.put("音乐", alldata[1]);
                            alldata[2] = jsonObject.get("sports").getAsFloat();
                            hashMap.put("运动", alldata[2]);
                            alldata[3] = jsonObject.get("article").getAsFloat();
                            hashMap.put("文学", alldata[3]);
                            alldata[4] = jsonObject.get("encyc").getAsFloat();
                            hashMap.put("百科", alldata[4]);
                            alldata[5] = jsonObject.get("math").getAsFloat();
                            hashMap.put("数理", alldata[5]);
                            alldata[6] = jsonObject.get("art").getAsFloat();
                            hashMap.put("美学", alldata[6]);
                            alldata[7] = jsonObject.get("space").getAsFloat();
                            hashMap.put("空间", alldata[7]);
                        }

                        // Entries come back sorted by score, highest first.
                        Map.Entry[] entries = getSortedHashtableByValue(hashMap);


                        // alldata is overwritten in sorted order and fields is filled with the
                        // matching labels. With music 7, society 3 and the rest 0, music lands at
                        // index 0 and society at index 1. An empty map skips the loop, so the
                        // fragment gets eight zeros and eight null labels.
                        for (int i = 0; i < entries.length; i++) {

                            Map.Entry entry = entries[i];

                            alldata[i] = (Float) entry.getValue();
                            fields[i] = (String) entry.getKey();
                            System.out.println(entries[i]);

                        }

                        // The trend fragment is taken from position 1 of the activity's fragments,
                        // and the cast expects that position to hold a ParentTrendFrag.
                        ParentTrendFrag ptf = (ParentTrendFrag) pc.getFragment(1);
                        ptf.getData(alldata, fields);

                    }

                }
            }

        });
    }


    /**
     * 数据集合 按从大到小排序
     */
    private static Map.Entry[] getSortedHashtableByValue(HashMap h) {
        Set set = h.entrySet();
        Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set
                .size()]);
        // Values are compared as floats parsed from their text, and comparing key2 to key1
        // reverses the order to descending. Arrays.sort on objects is stable, so tied scores keep
        // the map's iteration order.
        Arrays.sort(entries, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                Float key1 = Float.valueOf(((Map.Entry) arg0).getValue()
                        .toString());
                Float key2 = Float.valueOf(((Map.Entry) arg1).getValue()
                        .toString());
                return key2.compareTo(key1);
            }
        });
        return entries;
    }


    /**
     * 获取图书详情数据
     */

    public static CareInfoBean getParentBookDetails(String request_data) {
        // Fields start as empty strings, so the caller gets no null even when the JSON is missing
        // or malformed.
        CareInfoBean pbdb = new CareInfoBean();
        pbdb.setTitle("");
        pbdb.setPic("");
        pbdb.setInfo("");
        // Any parse failure returns the bean with the fields read so far and the rest empty.
        try {
            JSONObject data_jsonObject = new JSONObject(request_data);
            pbdb.setTitle(data_jsonObject.getString("title"));
            pbdb.setPic(data_jsonObject.getString("pic"));
            pbdb.setInfo(data_jsonObject.getString("info"));
        } catch (Exception e) {
        }
        return pbdb;
    }


    /**
     * 得到我的定制每日大礼包数据
     */

    public static void setParentCustomizedHttp(String userId, final ParentCustomizedFrag parentCustomizedFrag) {

        final String url = UrlClass.getCustomizedUrl(userId);

        GetRequest request = (GetRequest) OkHttpUtils.get(url).tag(parentCustomizedFrag.getActivity());
        request.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (s != null) {
                    // Keys are each element's position in the response array as a string: "0", "1"
                    // and so on.
                    HashMap<String, ArrayList<ParentCustomizedBean>> custom_map = new HashMap<String, ArrayList<ParentCustomizedBean>>();
                    try {
                        JSONArray array = new JSONArray(s);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array
                                    .getJSONObject(i);

                            int err = object.getInt("err");
                            ArrayList<ParentCustomizedBean> arrayList = new ArrayList<>();

                            // A nonzero err means the element carries a list of items; zero yields
                            // a day holding only the add slot.
                            if (err != 0) {
                                JSONArray jsonArray = object
                                        .getJSONArray("list");
                                int length = jsonArray.length();
                                for (int j = 0; j < length; j++) {
                                    JSONObject obj = jsonArray
                                            .getJSONObject(j);
                                    ParentCustomizedBean bean = new ParentCustomizedBean();
                                    bean.setId(obj.getString("id"));
                                    bean.setUrl(obj.getString("url"));
                                    bean.setPic(obj.getString("pic"));
                                    bean.setAid(obj.getString("aid"));
                                    bean.setCid(obj.getString("cid"));
                                    bean.setVid(obj.getString("vid"));
                                    bean.setVname(obj.getString("vname"));
                                    arrayList.add(bean);
                                }

                                // Up to nine items get a trailing bean with vid "-1", the add
                                // slot, and ten or more get none. With 3 items the day holds 4
                                // beans, the last being the slot.
                                if (length <= 9) {
                                    ParentCustomizedBean bean = new ParentCustomizedBean();
                                    bean.setVid("-1");
                                    arrayList.add(bean);
                                }
                                custom_map.put("" + i, arrayList);
                            } else {
                                ParentCustomizedBean bean = new ParentCustomizedBean();
                                bean.setVid("-1");
                                arrayList.add(bean);
                                custom_map.put("" + i, arrayList);
                            }


                        }
                    } catch (Exception e) {
                        // After logging, the map below is still passed on, holding every element
                        // parsed before the failure.
                        Log.i("Exception", "定制每日大礼包数据解析异常==" + e.toString());
                    }

                    // setData receives false and the map even when the map is empty.
                    parentCustomizedFrag.setData(false, custom_map);

                }

            }

            // onError and onAfter only defer to StringCallback.
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, s, call, response, e);
            }
        });

    }

    /**
     * 删除单个定制内容
     */
    public static void deleteCustomItem(final ArrayList<ParentCustomizedBean> beans, final ParentCustomizedFrag frag, final int index) {

        // index must be a valid position in beans, and the id of the item there selects what the
        // server deletes.
        ParentCustomizedBean parentCustomizedBean = beans.get(index);
        String url = UrlClass.getDelMyLessons(parentCustomizedBean.getId());
        final ParentActivity parentActivity = (ParentActivity) (frag.getActivity());
        GetRequest getRequest = (GetRequest) OkHttpUtils.get(url).tag(parentActivity);
        getRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                // Parse errors are swallowed, so beans stays unchanged when the failure comes
                // before the removal.
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        int flag = jsonObject.getInt("flag");
                        // A flag of 1 means the server deleted the item. Only then is the local
                        // list changed, and beans is edited in place before being handed back to
                        // the fragment.
                        if (flag == 1) {
                            frag.setTabFouc(index);
                            // The deleted item is removed; a full day (no "-1" slot yet) gets the
                            // "-1" add slot at its end.
                            String vid = beans.get(beans.size() - 1).getVid();
                            beans.remove(index);
                            if (!("-1".equals(vid))) {
                                ParentCustomizedBean add = new ParentCustomizedBean();
                                add.setVid("-1");
                                beans.add(add);
                            }
                            frag.updataBeans(beans);
                        } else {
                            // Any other flag leaves beans as it is and tells the user the delete
                            // failed.
                            Toast.makeText(parentActivity, "删除失败，请重试……", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, s, call, response, e);
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });

    }


    /**
     * 解析搜索结果数据
     */
    public static ArrayList<ParentCustomizedSearchBean> GetSouSuo(String json) {
        ArrayList<ParentCustomizedSearchBean> arrayList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // total is read twice: once parsed from its text and stored on each bean, and once
            // with getInt into the shared Config.zongPage.
            int item = Integer.parseInt(object.getString("total"));
            Config.zongPage = object.getInt("total");
            JSONArray array = object.getJSONArray("list");
            // On a parse failure, the list holds the beans completed before it.
            for (int i = 0; i < array.length(); i++) {
                ParentCustomizedSearchBean bean = new ParentCustomizedSearchBean();
                JSONObject object2 = array.getJSONObject(i);
                bean.setId(object2.getString("id"));
                bean.setCid(object2.getString("cid"));
                bean.setPic(object2.getString("pic"));
                bean.setTitle(object2.getString("title"));
                bean.setUrl(object2.getString("url"));
                bean.setTotal(item);
                arrayList.add(bean);
            }
        } catch (Exception e) {
        }
        return arrayList;
    }


    /**
     * 获取历史记录数据的方法
     */
    public static List<HistoryBean> lishi(String json) {
        List<HistoryBean> lishi_list = null;
        try {
            lishi_list = new ArrayList<HistoryBean>();
            JSONObject object = new JSONObject(json);
            // Only JSONException is caught. A total that is not a number throws
            // NumberFormatException from parseInt out to the caller, while a JSONException returns
            // the entries parsed so far.
            Config.zongPage = Integer.parseInt(object.getString("total"));
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                HistoryBean bean = new HistoryBean();
                JSONObject object2 = array.getJSONObject(i);
                bean.setCid(object2.getString("cid"));
                bean.setT(object2.getString("t"));
                bean.setTitle(object2.getString("title"));
                lishi_list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lishi_list;
    }

}
