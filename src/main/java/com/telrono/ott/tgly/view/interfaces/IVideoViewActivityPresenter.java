/*
 * Presenter actions: step to the next or a given episode, record, clean up.
 */
package com.telrono.ott.tgly.view.interfaces;

public interface IVideoViewActivityPresenter {

    void toNext();

    void toStart(int position);

    void recordHistory();

    void destroy();

    void recordFreeNum();

}
