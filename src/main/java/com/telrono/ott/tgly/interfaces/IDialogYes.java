/*
 * Declares one no-argument callback method, callBack, that implementers must provide.
 */
package com.telrono.ott.tgly.interfaces;

public interface IDialogYes {
    void callBack();
}
