/*
 * Sends the child's profile to the server as a form POST and forwards the reply's "sign" value to
 * the presenter given at construction. The request runs asynchronously through OkGo, so keepimfor
 * returns at once and the presenter hears back later in onSuccess.
 */
package com.telrono.ott.tgly.childimformation.model;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.telrono.ott.tgly.childimformation.childimformationface.IChildImforModel;
import com.telrono.ott.tgly.childimformation.childimformationface.IChildImforPresenter;
import com.telrono.ott.tgly.childimformation.presenter.ChildImforPresenter;
import com.telrono.ott.tgly.utils.UrlClass;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChildImforModel implements IChildImforModel {
    private IChildImforPresenter presenter;

    public ChildImforModel(ChildImforPresenter presenter) {
        this.presenter = presenter;
    }

    // 保存宝宝信息
    @Override
    public void keepimfor(String uid, String name, String sex, String birth) {
        // The four values go as form fields named uid, name, sex and birth. As the presenter
        // builds them, sex is "1" or "0" and birth is yyyyMMdd.
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("name", name);
        params.put("sex", sex);
        params.put("birth", birth);
        ((PostRequest) OkGo.post(UrlClass.getchildimfor())
                .params(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null reply returns here. An empty body, a body that is not JSON, or
                        // one without a "sign" key throws and only logs. In none of these cases is
                        // the presenter called.
                        if (s == null) return;
                        String sign;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            sign = jsonObject.getString("sign");
                            presenter.keepinfo(sign);
                        } catch (Exception e) {
                            Log.i("Exception", "" + e);
                        }
                    }
                });
    }
}
