/*
 * Marker type that the score presenter implements; it declares no methods.
 */
package com.telrono.ott.tgly.myscore.myscoreface;

public interface IMyScorePresenter {

}
