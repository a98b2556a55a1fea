/*
 * Loads a history list from a server and shows it in a grid. Each time the view is created, it
 * starts a POST request and parses the list array of the JSON reply into SweetStoreBean objects.
 * Those objects go to a new ChildHistoryAdapter on the grid. On failure it shows a short toast if
 * the fragment is still attached.
 */
package com.telrono.ott.tgly.feagment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.adapter.ChildHistoryAdapter;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.bean.SweetStoreBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_ChildHistory extends Fragment {
    private GridView gridview;
    private ChildHistoryAdapter adapter;
    private View root_view;
    private Context acContext;
    private ILoadingBar bar;
    private String url;

    public Frag_ChildHistory() {
        // The uid is read once, when the fragment is constructed, so a later change to
        // ChangLiang.uid does not reach this instance's requests.
        url = "http://www.kids-tv.example/index.php/Client/gethistory/uid/" + ChangLiang.uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.frg_history, null);
        // Kept for the success callback, which builds the adapter only when this is non-null;
        // nothing here clears it when the fragment detaches.
        acContext = getActivity();
        gridview = (GridView) root_view.findViewById(R.id.gridView2);
        // A ColorDrawable of colour 0 is fully transparent, so the grid draws no selection
        // highlight.
        gridview.setSelector(new ColorDrawable(0));
        // A new request is sent each time the view is created, and the returned view stays empty
        // until the reply arrives.
        getHttpData();
        ViewGroup parent = (ViewGroup) root_view.getParent();
        if (parent != null) {
            parent.removeView(root_view);
        }
        return root_view;
    }

    @SuppressWarnings("deprecation")
    private void getHttpData() {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // Looked up again from root_view, so the callback fills the grid of the
                        // most recently created view.
                        gridview = (GridView) root_view.findViewById(R.id.gridView2);
                        gridview.setSelector(new ColorDrawable(0));
                        ArrayList<SweetStoreBean> beans = new ArrayList<SweetStoreBean>();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Throws if the reply has no list array, and the grid then gets an
                            // empty list.
                            JSONArray jsarr = obj.getJSONArray("list");
                            JSONObject object;
                            SweetStoreBean bean;
                            // Each element must carry all eleven integer keys. A missing or
                            // non-integer key throws and ends the loop, and only the beans already
                            // added are shown. For example, if element 2 of 5 lacks sl, the grid
                            // shows elements 0 and 1.
                            for (int i = 0; i < jsarr.length(); i++) {
                                object = jsarr.getJSONObject(i);
                                bean = new SweetStoreBean();
                                bean.setId(object.getInt("id"));
                                bean.setNum(object.getInt("num"));
                                bean.setType(object.getInt("type"));
                                bean.setWx(object.getInt("wx"));
                                bean.setSl(object.getInt("sl"));
                                bean.setKj(object.getInt("kj"));
                                bean.setYy(object.getInt("yy"));
                                bean.setMx(object.getInt("mx"));
                                bean.setBk(object.getInt("bk"));
                                bean.setYd(object.getInt("yd"));
                                bean.setSh(object.getInt("sh"));
                                beans.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (acContext != null) {
                            // Each reply builds a fresh adapter that replaces the previous one, so
                            // an empty list leaves the grid blank.
                            adapter = new ChildHistoryAdapter(acContext, beans);
                            gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (bar != null)
                                bar.progressbar(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        if (bar != null) {
                            bar.progressbar(true);
                        }
                        // Unlike onSuccess, this asks for the current activity, so no toast
                        // appears once the fragment has detached.
                        Context aContext = getActivity();
                        if (aContext != null) {
                            Toast.makeText(aContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
