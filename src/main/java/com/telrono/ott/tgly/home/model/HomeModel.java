/*
 * Fetches the main screen's navigation data from UrlClass.getTopGuide() through a
 * MainDownLoadManage. The manager is built on the first request. Results pass straight to the
 * caller's DataCall as picture keys, a bitmap map and tab tids.
 */
package com.telrono.ott.tgly.home.model;

import android.graphics.Bitmap;

import com.telrono.ott.tgly.home.homeinterface.IHomeModel;
import com.telrono.ott.tgly.home.homeinterface.IHomePresenter;
import com.telrono.ott.tgly.home.utils.MainDownLoadManage;
import com.telrono.ott.tgly.utils.UrlClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面model，导航数据交给MainDownLoadManage下载
 */
public class HomeModel implements IHomeModel {
    /**
     * Kept only so that getContext can be called when the manager is first needed.
     */
    private IHomePresenter presenter;
    private MainDownLoadManage manage;

    public HomeModel(IHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getData(final DataCall dataCall) {
        // Built lazily, so presenter.getContext() must return a usable context by the first
        // getData call; later calls reuse the same manager.
        if (manage == null) {
            manage = new MainDownLoadManage(presenter.getContext());
        }
        manage.loadTabData(UrlClass.getTopGuide(), new MainDownLoadManage.LoadTabDataCallBack() {
            @Override
            public void result(ArrayList<String> picKeys, HashMap<String, Bitmap> tab_bt_map, ArrayList<Integer> tids) {
                // Forwards the three results unchanged; tab_bt_map arrives as the caller's picMap.
                dataCall.call(picKeys, tab_bt_map, tids);
            }
        });
    }

    /**
     * 数据回调：图片地址(第0个为背景图)、地址对应的图片、tab的tid
     */
    public interface DataCall {
        void call(ArrayList<String> keys, HashMap<String, Bitmap> picMap, ArrayList<Integer> tids);
    }
}
