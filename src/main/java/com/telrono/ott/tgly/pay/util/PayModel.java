/*
 * Sends the VIP payment requests as OkGo GETs tagged with the activity, so clear() can cancel all
 * of them at once. Each reply is parsed as JSON, and a flag of 1 means success. Any vip expiry
 * passes through refresh before it reaches PayActivity.Refresh. Only onSuccess is handled; network
 * errors and parse failures are at most logged, and nothing is reported back to the activity.
 */
package com.telrono.ott.tgly.pay.util;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.telrono.ott.tgly.pay.payinterface.IPayModel;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 购买VIP：当贝下单、查询订单状态、刷新VIP到期时间
 */
public class PayModel implements IPayModel {
    /**
     * Receives dangbeipay and Refresh calls, and also serves as the request tag.
     */
    private PayActivity activity;
    private Context context;

    public PayModel(PayActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    // 获取用户信息，刷新VIP到期时间
    @Override
    public void getload(String url) {
        // Tagged so that clear() cancels this request together with the order and query requests.
        OkGo.get(url)
                .tag(activity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // A reply without "vip" gives 0, which refresh ignores; a body that is
                            // not JSON throws and only reaches the log.
                            refresh(new JSONObject(s).optLong("vip", 0));
                        } catch (Exception e) {
                            LogUtil.e("Exception==" + e);
                        }
                    }
                });
    }

    // 当贝支付：先在服务器生成订单，成功后打开当贝支付界面
    @Override
    public void DangbeiPay(String url, final String pid, final String name, final String price) {
        // pid, name and price are final so the callback can hand them to activity.dangbeipay once
        // the server confirms the order.
        OkGo.get(url)
                .tag(activity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing flag counts as 0 and takes the failure branch.
                            if (jsonObject.optInt("flag", 0) == 1) {
                                activity.dangbeipay(pid, name, price);
                            } else {
                                String message = jsonObject.optString("message", "");
                                // An empty or missing message shows no toast, so that failure is
                                // silent on screen.
                                if (!message.isEmpty()) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("Exception==" + e);
                        }
                    }
                });
    }

    // 查询当贝订单状态，已支付则刷新VIP到期时间
    @Override
    public void SelDangbeiPay(String url) {
        OkGo.get(url)
                .tag(activity)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Any flag other than 1, including a missing one, leaves the shown
                            // expiry unchanged.
                            if (jsonObject.optInt("flag", 0) == 1) {
                                refresh(jsonObject.optLong("vip", 0));
                            }
                        } catch (Exception e) {
                            LogUtil.e("Exception==" + e);
                        }
                    }
                });
    }

    // 只有真实的到期时间才刷新，0(不是VIP)会被显示成1970年
    private void refresh(long vip) {
        // For example, 12345 is passed on as "12345", while 0 or -5 is dropped.
        if (vip > 0) {
            activity.Refresh("" + vip);
        }
    }

    @Override
    public void clear() {
        // Call this when leaving the screen so that late replies do not reach a finished activity.
        OkGo.getInstance().cancelTag(activity);
    }
}
