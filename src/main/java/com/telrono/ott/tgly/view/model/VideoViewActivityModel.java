/*
 * Each report method turns its input into a URL, either built by UrlClass or passed in ready-made,
 * and hands it to one private helper that sends an OkGo GET tagged with this instance. destroy()
 * cancels by that tag, so calling it when the screen goes away drops any of these requests still
 * in flight.
 */
package com.telrono.ott.tgly.view.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.interfaces.IVideoViewActivityModel;
import com.telrono.ott.tgly.view.presenter.VideoViewActivityPresenter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 播放页的上报接口：观看记录、免费播放次数、播放位置、半小时通知；回复不使用
 */
public class VideoViewActivityModel implements IVideoViewActivityModel {
    private VideoViewActivityPresenter presenter;

    // 请求用model自身作tag
    public VideoViewActivityModel(VideoViewActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void recordHistory(int vid) {
        get(UrlClass.getRecordHistory(vid));
    }

    @Override
    public void recordNumber() {
        get(UrlClass.getFreeRecord());
    }

    @Override
    public void recordUserMovePlay(String url) {
        get(url);
    }

    @Override
    public void HalfHour(String url) {
        get(url);
    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * The reply body is only logged; the presenter is not told of the result, and no error
     * callback is overridden.
     */
    private void get(String url) {
        OkGo.get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.i("onSuccess：" + s);
                    }
                });
    }
}
