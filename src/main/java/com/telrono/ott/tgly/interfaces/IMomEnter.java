/*
 * MomDialog calls this no-argument callBack once the correct three numbers are checked.
 */
package com.telrono.ott.tgly.interfaces;

public interface IMomEnter {
    void callBack();
}
