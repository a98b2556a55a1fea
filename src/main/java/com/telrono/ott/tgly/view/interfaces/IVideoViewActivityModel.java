/*
 * Model-side recording of history, play counts and user moves, plus cleanup.
 */
package com.telrono.ott.tgly.view.interfaces;

public interface IVideoViewActivityModel {

    void recordHistory(int vid);

    void destroy();

    void recordNumber();

    void recordUserMovePlay(String s);

    void HalfHour(String data);//调取半个小时通知

}
