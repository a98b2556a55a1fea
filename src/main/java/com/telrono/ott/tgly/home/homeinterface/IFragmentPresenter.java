/*
 * Gives a home fragment two entry points: fetch a tab by URL, and pass on a FragBean through
 * setIntent.
 */
package com.telrono.ott.tgly.home.homeinterface;

import com.telrono.ott.tgly.home.bean.FragBean;

/**
 * 首页片段presenter接口
 */
public interface IFragmentPresenter {
    void getData(String url);

    void setIntent(FragBean bean);
}
