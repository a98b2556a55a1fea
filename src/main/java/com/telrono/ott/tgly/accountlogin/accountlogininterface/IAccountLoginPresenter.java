/*
 * Presenter contract that receives the user-info and play-history beans the model loads, plus a
 * Logout action.
 */
package com.telrono.ott.tgly.accountlogin.accountlogininterface;

import com.telrono.ott.tgly.accountlogin.bean.UserInfoBean;
import com.telrono.ott.tgly.accountlogin.bean.UserPlayHistoryBean;

public interface IAccountLoginPresenter{

    public void getdata(UserInfoBean userInfo);
    public void sethisinfo(UserPlayHistoryBean userPlayHistoryBean);
    public void Logout();
}
