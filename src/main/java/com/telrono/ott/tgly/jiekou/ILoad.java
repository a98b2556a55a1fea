/*
 * Callback interface whose one method hands implementers a MusicBean list.
 */
package com.telrono.ott.tgly.jiekou;

import com.telrono.ott.tgly.bean.MusicBean;

import java.util.List;

public interface ILoad {

    void load(List<MusicBean> mBeanList);
}
