/*
 * Receives the server's result code after a profile save.
 */
package com.telrono.ott.tgly.childimformation.childimformationface;

public interface IChildImforPresenter {
    void keepinfo(String sign);//获取服务器信息
}
