/*
 * Fetches two JSON documents over HTTP with OkGo, turns each into a bean and hands it to the
 * presenter given at construction. getinfo builds a UserInfoBean and passes it to getdata, and
 * getUserPlayHistory builds a UserPlayHistoryBean and passes it to sethisinfo. Both requests are
 * asynchronous, so results arrive later in the OkGo success callback, and nothing is delivered
 * when the body is null or the request does not succeed.
 */
package com.telrono.ott.tgly.accountlogin.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.accountlogin.accountlogininterface.IAccountLoginModel;
import com.telrono.ott.tgly.accountlogin.accountlogininterface.IAccountLoginPresenter;
import com.telrono.ott.tgly.accountlogin.bean.UserInfoBean;
import com.telrono.ott.tgly.accountlogin.bean.UserPlayHistoryBean;
import com.telrono.ott.tgly.accountlogin.presenter.AccountLoginPresenter;
import com.telrono.ott.tgly.accountlogin.view.AccountLoginActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginModel implements IAccountLoginModel {
    /**
     * Receives every parsed bean; set once by the constructor, which must run before either
     * request is made.
     */
    private IAccountLoginPresenter presenter;
    private AccountLoginActivity activity;


    @Override
    public void getUserPlayHistory(String url) {
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null body skips delivery entirely, so the presenter is not called at all for
                // that request.
                if (s != null) {
                    UserPlayHistoryBean userPlayHistoryBean = new UserPlayHistoryBean();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The flag decides whether a record list follows; totalPage is stored, but
                        // list entries beyond the first are never read.
                        userPlayHistoryBean.setFlag(jsonObject.getInt("flag"));
                        userPlayHistoryBean.setTotalpage(jsonObject.getInt("totalPage"));
                        if (userPlayHistoryBean.getFlag()==1){
                            // Only the first history entry is used, e.g. a list of three records
                            // yields a bean built from list[0] alone.
                            JSONObject object = jsonObject.getJSONArray("list").getJSONObject(0);

                            userPlayHistoryBean.setVid(object.getInt("vid"));

                            // The JSON key "sid" is stored as the bean's cid.
                            userPlayHistoryBean.setCid(object.getInt("sid"));
                            userPlayHistoryBean.setPic(object.getString("pic"));

                            userPlayHistoryBean.setAddtime(object.getInt("addTime"));
                            userPlayHistoryBean.setRecordtime(object.getInt("recordTime"));

                            userPlayHistoryBean.setUrl(object.getString("url"));
                            userPlayHistoryBean.setTitle(object.getString("title"));

                            userPlayHistoryBean.setSinfo(object.getString("sInfo"));
                            userPlayHistoryBean.setStitle(object.getString("sTitle"));
                            userPlayHistoryBean.setSpic(object.getString("sPic"));
                            userPlayHistoryBean.setCost(object.getInt("cost"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.sethisinfo(userPlayHistoryBean);
                }



            }
        });
    }

    public AccountLoginModel(AccountLoginPresenter presenter) {
        this.presenter=presenter;
        activity=new AccountLoginActivity();
    }
    @Override
    public void getinfo(String url) {
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s!=null){
                    UserInfoBean bean=new UserInfoBean();
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // Keys map one-to-one onto setters except "id", which becomes the uid; vip
                        // is read as a long because the presenter formats it as a time in seconds.
                        bean.setCtime(jsonObject.getInt("cTime"));
                        bean.setPass(jsonObject.getString("pass"));
                        bean.setVir(jsonObject.getInt("vir"));
                        bean.setScore(jsonObject.getInt("score"));
                        bean.setUid(jsonObject.getInt("id"));
                        bean.setBirth(jsonObject.getInt("birth"));
                        bean.setName(jsonObject.getString("name"));
                        bean.setSex(jsonObject.getInt("sex"));
                        bean.setPhone(jsonObject.getString("phone"));
                        bean.setPic(jsonObject.getString("pic"));
                        bean.setVip(jsonObject.getLong("vip"));
                        bean.setVipflag(jsonObject.getInt("vipflag"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.getdata(bean);
                }
            }
        });
    }

}
