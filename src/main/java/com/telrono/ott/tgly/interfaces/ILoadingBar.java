/*
 * Callback contract passing one boolean flag to a progress-bar handler.
 */
package com.telrono.ott.tgly.interfaces;

public interface ILoadingBar {
     void progressbar(boolean setValue);
}
