/*
 * Loads main-screen data and supplies the Context that HomeModel needs to build its download
 * manager.
 */
package com.telrono.ott.tgly.home.homeinterface;

import android.content.Context;

/**
 * 主界面presenter接口
 */
public interface IHomePresenter {
    void getData();

    Context getContext();
}
