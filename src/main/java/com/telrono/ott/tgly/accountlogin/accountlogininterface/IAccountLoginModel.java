/*
 * Model contract that loads info for one uid and play history for a uids string.
 */
package com.telrono.ott.tgly.accountlogin.accountlogininterface;

public interface IAccountLoginModel {

    void getinfo(String uid);
    void getUserPlayHistory(String uids);

}
