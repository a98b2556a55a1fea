/*
 * Turns the picture list and beans delivered by FragmentModel into views on an IRecommendFragment,
 * and opens an activity when a bean is chosen. getData passes a URL to the model. Its callback
 * walks the keys in pairs, with the unselected picture first and the selected one second. Both
 * views of a pair go to the fragment at the pair's index, and the bean at that index is attached
 * to the unselected view. setIntent picks the target screen from the bean's type.
 */
package com.telrono.ott.tgly.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ClassifyActivity;
import com.telrono.ott.tgly.home.bean.FragBean;
import com.telrono.ott.tgly.home.homeinterface.IFragmentModel;
import com.telrono.ott.tgly.home.homeinterface.IFragmentPresenter;
import com.telrono.ott.tgly.home.homeinterface.IRecommendFragment;
import com.telrono.ott.tgly.home.model.FragmentModel;
import com.telrono.ott.tgly.series.view.SeriesActivity;
import com.telrono.ott.tgly.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPresenter implements IFragmentPresenter {
    private IRecommendFragment fragment;
    private IFragmentModel model;

    public FragmentPresenter(IRecommendFragment fragment, String key) {
        this.fragment = fragment;
        Context mContext = fragment.getMContext();
        // The model gets the fragment's context and the caller's key, which names this fragment's
        // cache.
        model = new FragmentModel(mContext, key);
    }

    @Override
    public void getData(String url) {
        model.getData(url, new FragmentModel.DataCall() {
            @Override
            public void call(ArrayList<String> keys, HashMap<String, Bitmap> picMap, final ArrayList<FragBean> fragBeans) {
                LogUtil.i("===call");
                int j = 0;
                // An odd number of keys adds no views at all.
                if (keys.size() % 2 == 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        Bitmap bitmap = picMap.get(key);
                        int ind = i / 2;
                        j++;
                        if (j % 2 == 1) {//未选中的图片
                            ImageView imageView = fragment.addView(ind, bitmap, false);
                            imageView.setBackground(new BitmapDrawable(bitmap));
                            // The bean is attached under the view_data_bean key only when beans
                            // exist, and it is taken by the pair index.
                            if (!fragBeans.isEmpty()) {
                                imageView.setTag(R.string.view_data_bean, fragBeans.get(ind));
                            }
                        } else {
                            // Any exception while adding the selected view is caught and ignored,
                            // so the loop goes on with the next pair.
                            try {
                                int index = (i - 1) / 2;
                                fragment.addView(index, bitmap, true);
                                j = 0;
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setIntent(FragBean bean) {
        Intent intent = null;
        // Type 1 opens SeriesActivity with the bean's details and cid. Type 2 opens
        // ClassifyActivity and passes the cid under "tid". Both log an analytics event with the
        // title, and any other type starts nothing.
        switch (bean.getType()) {
            case 1:
                intent = new Intent(fragment.getMContext(), SeriesActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("pic", bean.getPic());
                intent.putExtra("info", bean.getInfo());
                intent.putExtra("cost", bean.getCost());
                intent.putExtra("TYPE", 1);
                intent.putExtra("cid", bean.getCid());
                MobclickAgent.onEvent(fragment.getMContext(), "context_id", bean.getTitle());
                break;
            case 2:
                MobclickAgent.onEvent(fragment.getMContext(), "context_id", bean.getTitle());
                intent = new Intent(fragment.getMContext(), ClassifyActivity.class);
                intent.putExtra("TYPE", 2);
                intent.putExtra("tid", bean.getCid());
                break;
        }
        if (intent != null) {
            fragment.getMContext().startActivity(intent);
        }
    }
}
