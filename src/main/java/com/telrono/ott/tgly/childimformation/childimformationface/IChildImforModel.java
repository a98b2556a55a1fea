/*
 * Contract for sending one user's child profile fields.
 */
package com.telrono.ott.tgly.childimformation.childimformationface;

public interface IChildImforModel {
    //向服务器传递数据
    void keepimfor(String uid, String name, String sex, String birth);
}
