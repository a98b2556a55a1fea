/*
 * Lets a caller request a tab's data by URL, with results returned later through
 * FragmentModel.DataCall.
 */
package com.telrono.ott.tgly.home.homeinterface;

import com.telrono.ott.tgly.home.model.FragmentModel;

/**
 * 首页片段model接口
 */
public interface IFragmentModel {
    void getData(String url, FragmentModel.DataCall dataCall);
}
