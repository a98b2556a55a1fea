/*
 * Turns a tab URL into tile data by delegating to one FragmentDownLoadManage, which is built from
 * the context and key given to the constructor. getData wraps the caller's DataCall in the
 * manager's callback and passes the picture keys, bitmap map and FragBean list through unchanged.
 */
package com.telrono.ott.tgly.home.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.telrono.ott.tgly.home.bean.FragBean;
import com.telrono.ott.tgly.home.homeinterface.IFragmentModel;
import com.telrono.ott.tgly.home.utils.FragmentDownLoadManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页片段model，片段数据交给FragmentDownLoadManage下载
 */
public class FragmentModel implements IFragmentModel {
    private FragmentDownLoadManage manage;

    /**
     * One manager per model, reused by every getData call on this instance.
     */
    public FragmentModel(Context context, String key) {
        manage = new FragmentDownLoadManage(context, key);
    }

    @Override
    public void getData(String url, final DataCall dataCall) {
        // The callback object comes first and the url second; the adapter adds no filtering, so
        // the caller sees exactly what the manager produced.
        manage.loadData(new FragmentDownLoadManage.LoadTabDataCallBack() {
            @Override
            public void result(ArrayList<String> keys, HashMap<String, Bitmap> picMap, ArrayList<FragBean> fragBeans) {
                dataCall.call(keys, picMap, fragBeans);
            }
        }, url);
    }

    /**
     * 数据回调：图片地址(每组未选中图、选中图)、地址对应的图片、片段数据
     */
    public interface DataCall {
        void call(ArrayList<String> keys, HashMap<String, Bitmap> picMap, ArrayList<FragBean> fragBeans);
    }
}
