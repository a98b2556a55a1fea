/*
 * Declares a single no-argument callback method, callBack, for implementers to supply.
 */
package com.telrono.ott.tgly.interfaces;

public interface IDialogNo {
    void callBack();
}
