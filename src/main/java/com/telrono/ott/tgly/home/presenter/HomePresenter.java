/*
 * Builds the home screen's background and tab drawables from the pictures HomeModel returns, and
 * hands them to IMainActivity through a Handler. The model callback treats key 0 as the
 * background. Each later pair of keys is the unchecked and then the checked picture of one tab,
 * combined into a StateListDrawable. Every finished piece is posted as a Message: what 1 sets a
 * tab and what 2 sets the background together with the stored tids. HomeModel is given this
 * presenter and can reach the activity's context through getContext.
 */
package com.telrono.ott.tgly.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;

import com.telrono.ott.tgly.home.homeinterface.IHomeModel;
import com.telrono.ott.tgly.home.homeinterface.IHomePresenter;
import com.telrono.ott.tgly.home.homeinterface.IMainActivity;
import com.telrono.ott.tgly.home.model.HomeModel;
import com.telrono.ott.tgly.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePresenter implements IHomePresenter {
    private IMainActivity mainActivity;
    private IHomeModel model;

    public HomePresenter(IMainActivity mainActivity) {
        this.mainActivity = mainActivity;
        model = new HomeModel(this);
    }

    @Override
    public void getData() {
        model.getData(new HomeModel.DataCall() {
            @Override
            public void call(ArrayList<String> keys, HashMap<String, Bitmap> picMap, ArrayList<Integer> tids) {
                LogUtil.i("===call");
                // The tids are stored so that the handler can pass them along when the background
                // message arrives later.
                HomePresenter.this.tids = tids;
                // The list is reused and cleared on each callback, so tab indexes start again at
                // 0.
                if (drawables == null) {
                    drawables = new ArrayList<>();
                } else {
                    drawables.clear();
                }
                int j = 0;
                // Only an odd key count is handled, meaning one background plus whole pairs. With
                // 5 keys, key 0 is the background, keys 1-2 form tab 0 and keys 3-4 form tab 1.
                if ((keys.size() - 1) % 2 == 0)//第0个之后每组单数位未选中图，双数位选中图
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        if (i > 0) {//第0个位置作用域改变底图
                            j++;
                            if (j % 2 == 1) {//未选中的图片
                                StateListDrawable bgzoomin = new StateListDrawable();
                                drawables.add(bgzoomin);
                                Drawable dra_im_no = new BitmapDrawable(picMap.get(key));
                                // The negated attribute matches whenever the tab is not checked.
                                bgzoomin.addState(new int[]{-android.R.attr.state_checked}, dra_im_no);
                            } else {
                                // The index comes from i: i=2 gives (2-1)/2=0 and i=4 gives 1. The
                                // lookup finds the drawable added one step earlier for the
                                // unchecked picture.
                                int index = (i - 1) / 2;
                                Drawable dra_im_yes = new BitmapDrawable(picMap.get(key));
                                StateListDrawable drawable = drawables.get(index);
                                drawable.addState(new int[]{android.R.attr.state_checked}, dra_im_yes);
                                LogUtil.i("index==" + index);
                                j = 0;
                                Message message = Message.obtain();
                                message.obj = drawable;
                                message.arg1 = index;
                                message.what = 1;
                                // The tab is posted only after both of its states are set.
                                handler.sendMessage(message);
                            }
                        } else {
                            Bitmap bitmap = picMap.get(key);
                            Drawable drawable = new BitmapDrawable(bitmap);
                            Message message = Message.obtain();
                            message.obj = drawable;
                            message.what = 2;
                            // The background is posted with what 2 and needs no index.
                            handler.sendMessage(message);
                        }
                    }
            }
        });
    }

    /**
     * Holds one drawable per tab, indexed in the order the pairs arrive.
     */
    private ArrayList<StateListDrawable> drawables;
    private ArrayList<Integer> tids;

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the presenter,
     * so the view calls run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int index = msg.arg1;
                    StateListDrawable bgzoomin = (StateListDrawable) msg.obj;
                    mainActivity.setTabView(index, bgzoomin);
                    break;
                case 2:
                    Drawable drawable = (Drawable) msg.obj;
                    if (drawable != null) {
                        // The tids are read at handling time, so the most recently stored list is
                        // the one passed on.
                        mainActivity.setBackGround(drawable, tids);
                    } else {
                        LogUtil.e("主界面背景图的drawable为空");
                    }
                    break;
            }
        }
    };

    @Override
    public Context getContext() {
        return mainActivity.getContext();
    }
}
