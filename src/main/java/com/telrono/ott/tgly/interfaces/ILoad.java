/*
 * Callback contract that receives a loaded list of MusicBean items.
 */
package com.telrono.ott.tgly.interfaces;

import com.telrono.ott.tgly.bean.MusicBean;

import java.util.List;

public interface ILoad {
     void load(List<MusicBean>list);
}
