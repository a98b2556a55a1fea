/*
 * Keeps the current episode index over a fixed list and drives the activity. toNext and toStart
 * pick an item and pass its URL, title and index to startVideo. The recording calls forward the
 * current item's vid, or a count request, to a model built with this presenter.
 */
package com.telrono.ott.tgly.view.presenter;

import com.telrono.ott.tgly.series.bean.SeriesBean;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.view.VideoViewActivity;
import com.telrono.ott.tgly.view.interfaces.IVideoViewActivityPresenter;
import com.telrono.ott.tgly.view.model.VideoViewActivityModel;

import java.util.ArrayList;

public class VideoViewActivityPresenter implements IVideoViewActivityPresenter {

    private VideoViewActivity mActivity;
    private ArrayList<SeriesBean> mList;
    private int position;
    private VideoViewActivityModel videoViewActivityModel;

    public VideoViewActivityPresenter(VideoViewActivity activity, int position, ArrayList<SeriesBean> list) {
        mActivity = activity;
        this.position = position;
        mList = list;
        createModel();
    }

    private void createModel() {
        videoViewActivityModel = new VideoViewActivityModel(this);
    }


    @Override
    public void toNext() {
        // Past the last item the index stays unchanged and playEnd is called, e.g. with 3 items
        // and position 2, 2+1 >= 3 ends playback.
        if (position + 1 >= mList.size()) {
            mActivity.playEnd();
        } else {
            position = position + 1;
            if (Config.VIP.equals("0")) {
                mActivity.startVideo(mList.get(position).getUrl(), mList.get(position).getTitle(), position);
            } else {
                mActivity.startVideo(mList.get(position).getUrl(), mList.get(position).getTitle(), position);
            }
        }
    }

    @Override
    public void toStart(int position) {
        // Storing the index makes a later toNext continue from here, e.g. toStart(1) then toNext
        // plays item 2.
        this.position=position;
        mActivity.startVideo(mList.get(position).getUrl(), mList.get(position).getTitle(), position);
    }

    @Override
    public void recordHistory() {
        videoViewActivityModel.recordHistory(mList.get(position).getVid());
    }

    @Override
    public void destroy() {
        videoViewActivityModel.destroy();
    }

    @Override
    public void recordFreeNum() {
        videoViewActivityModel.recordNumber();
    }
}
