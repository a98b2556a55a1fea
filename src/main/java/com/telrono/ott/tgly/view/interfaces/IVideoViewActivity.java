/*
 * Player screen callbacks: start a video at a list index, or signal end.
 */
package com.telrono.ott.tgly.view.interfaces;

public interface IVideoViewActivity {

    void startVideo(String url, String name, int position);

    void playEnd();

}
