/*
 * Loads the main screen's navigation data and returns it later through HomeModel.DataCall.
 */
package com.telrono.ott.tgly.home.homeinterface;

import com.telrono.ott.tgly.home.model.HomeModel;

/**
 * 主界面model接口
 */
public interface IHomeModel {
    void getData(HomeModel.DataCall dataCall);
}
