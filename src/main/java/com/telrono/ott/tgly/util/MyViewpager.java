/*
 * All the work starts in the constructor. An asynchronous GET fetches the list, and onSuccess
 * builds one ImageView per entry, loading each picture through DisplayImageLoader. Only when at
 * least one view was built does it set a fixed-size adapter on the pager, hide defIm and start a
 * main-thread loop. The loop re-posts itself every LOOP_MS and ends the first time
 * ChangLiang.ifLoop is false or the pager has no window token; nothing restarts it. On a failed
 * request or an empty list, the pager and the default image are left as they were.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an app's screenshots (url answers {list:[{pic,...}]}) into the download popup's pager, hides
 * the default image once they are in, and turns the pages every 3 s while ChangLiang.ifLoop is set
 * and the pager is on screen.
 */
public class MyViewpager {
    private static final long LOOP_MS = 3000;

    public MyViewpager(final ImageView defIm, final Context context, final ViewPager pager, String url) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final List<ImageView> views = new ArrayList<ImageView>();
                try {
                    JSONArray list = new JSONObject(responseInfo.result).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        ImageView iv = new ImageView(context);
                        // A view is added as soon as its load starts, whether or not the picture
                        // later arrives.
                        DisplayImageLoader.displayImage(list.getJSONObject(i).optString("pic"), iv);
                        views.add(iv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no pages there is no adapter and no loop, so the default image stays
                // visible.
                if (views.isEmpty()) {
                    return;
                }
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return views.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // instantiateItem returns the page view itself as the key, so comparing
                        // identities matches each key to its view.
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(views.get(position));
                        return views.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });
                defIm.setVisibility(View.GONE);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ChangLiang.ifLoop && pager.getWindowToken() != null) {
                            // Page numbers wrap: with 3 pages, page 2 moves on to (2 + 1) % 3 = 0.
                            pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
                            // The next step is posted only inside the check, so the loop ends the
                            // first time either condition fails.
                            handler.postDelayed(this, LOOP_MS);
                        }
                    }
                }, LOOP_MS);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // the default image stays
            }
        });
    }
}
