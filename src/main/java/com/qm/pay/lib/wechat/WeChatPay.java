/*
 * Builds a signed XML unified-order request for a NATIVE (scan-to-pay) order, posts it to the
 * WeChat Pay API through OkGo, and hands the returned code_url to the registered WeChatPayCall. It
 * can also pass on a QR bitmap rendered from that URL on a background thread. Call
 * setWeChatPayCall and setWeChatPayParameter before getQrUrl or getQrBitmap: with no callback they
 * only log and return, and with no request XML they report UPXML_ERR. Once a URL or bitmap is
 * delivered, the handler polls the result endpoint every second with out_trade_no until it reports
 * flag 1 or clear() is called. ERR_CODE is static, so every instance shares it.
 */
package com.qm.pay.lib.wechat;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qm.pay.lib.utils.CharacterUtils;
import com.qm.pay.lib.utils.NetWorkUtil;
import com.qm.pay.lib.utils.PayCommonUtil;
import com.qm.pay.lib.utils.PayResultCode;
import com.qm.pay.lib.utils.QRCodeUtil;
import com.qm.pay.lib.utils.WeChatPayCall;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.jdom.JDOMException;
import org.json.JSONObject;

public class WeChatPay {
    /**
     * Used as the OkGo request tag, so clear() cancels only requests started here.
     */
    private final static String TAG = WeChatPay.class.getName();
    private int PAY_TYPE;
    public final int QR_URL_TYPE = 1;
    public final int QR_BITMAP_TYPE = 2;
    private Application application;
    /**
     * Static and shared by all instances; set back to 0 only in setWeChatPayParameter, so an
     * earlier error code rides along with later callbacks until something overwrites it.
     */
    private static int ERR_CODE = 0;
    private final String appid = "YOUR_APP_ID";
    private final String mch_id = "YOUR_MCH_ID";
    private final String key = "YOUR_API_KEY";
    private String order_price = "";
    private final String product_id = "12345";
    private final String body = "示例支付";
    /**
     * Replaced by setWeChatPayParameter; the polling URL appends this field, so it must match the
     * order that was sent.
     */
    private String out_trade_no = "11345";
    private final String notify_url = "http://www.pay-service.example/WxPay/native/WxPay.php";
    private final String trade_type = "NATIVE";
    private final String WECHAT_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    private String requestXML = "";
    private WeChatPayCall payCall;
    /**
     * Shared by getQrUrl and getQrBitmap; getQrUrl does not reset it, so an empty-XML report can
     * carry a URL left by an earlier request.
     */
    private String urlCode = null;
    private MyThread thread;
    private boolean payFinished;
    /**
     * The order number is appended directly after code= to form the polling GET URL.
     */
    private String WxResultUrl = "http://www.pay-service.example/index.php/Client/WxResult?code=";
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs WeChatPay, so the
     * callbacks and polling below run there. what 1 carries MyThread's rendered bitmap, and what 2
     * triggers one poll.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bitmap bitmap = null;
                if (msg.obj != null) {
                    bitmap = (Bitmap) msg.obj;
                    // Polling starts only once a non-null bitmap is in hand; a null bitmap reports
                    // QR_CODE_BITMAP_ERR and polling never begins.
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    ERR_CODE = PayResultCode.QR_CODE_BITMAP_ERR;
                }

                payCall.getQBitmap(ERR_CODE, bitmap);
            } else if (msg.what == 2) {
                getWxResult();
            }
        }

        ;
    };

    public WeChatPay(Application application) {
        this.application = application;
        OkGo.init(this.application);
        // cancelAll stops every pending OkGo request in the process, not just the ones tagged by
        // this class.
        OkGo.getInstance().cancelAll();
        handler.removeCallbacksAndMessages(null);
        payFinished = false;
    }

    /**
     * 设置微信支付调用接口
     * @param payCall 二维码链接、二维码图片及支付结果的回调
     */
    public void setWeChatPayCall(WeChatPayCall payCall) {
        this.payCall = payCall;
    }

    /**
     * 设置微信支付请求参数
     *
     * @param price        需要进行充值的价钱
     * @param product_id   商品id
     * @param out_trade_no 订单号
     * @throws Exception
     */
    public void setWeChatPayParameter(String price, String product_id, String out_trade_no) throws Exception {
        this.out_trade_no = out_trade_no;
        ERR_CODE = 0;
        String currTime = PayCommonUtil.getCurrTime();
        // Keeps the characters of the current-time string from index 8 onward; the suffix seeds
        // both the default product_id and the nonce.
        String strTime = currTime.substring(8, currTime.length());
        if (TextUtils.isEmpty(product_id)) {
            // The product_id parameter shadows the field, so the request carries the argument or
            // this generated value, never the field.
            product_id = "demo" + strTime;
        }
        if (TextUtils.isEmpty(out_trade_no)) {
            out_trade_no = CharacterUtils.getRandomString(32);
            // The field must be updated too, since getWxResult polls with this.out_trade_no.
            this.out_trade_no = out_trade_no;
        }
        if (TextUtils.isEmpty(price)) {
            ERR_CODE = PayResultCode.PRICE_ERR;
            // The request is still built with this fallback price; only ERR_CODE marks the missing
            // price.
            price = "1000";
        }
        //四位随机数
        String strRandom = PayCommonUtil.buildRandom(4) + "";
        //序列号,可以自行调整。
        String nonce_str = strTime + strRandom;
        String spbill_create_ip = NetWorkUtil.localIp();
        // TreeMap keeps keys in ascending order, the order WeChat Pay's signing scheme
        // concatenates parameters in; sign is added after signing, so it is not part of its own
        // input.
        SortedMap<Object, Object> packageParams = new TreeMap<Object, Object>();
        packageParams.put("appid", appid);
        packageParams.put("mch_id", mch_id);
        packageParams.put("nonce_str", nonce_str);
        packageParams.put("body", body);
        packageParams.put("product_id", product_id);
        packageParams.put("out_trade_no", out_trade_no);
        packageParams.put("total_fee", price);
        packageParams.put("spbill_create_ip", spbill_create_ip);
        packageParams.put("notify_url", notify_url);
        packageParams.put("trade_type", trade_type);//此处指定为扫码支付
        String sign = PayCommonUtil.createSign("UTF-8", packageParams, key);
        packageParams.put("sign", sign);
        String requestXML = PayCommonUtil.getRequestXml(packageParams);

        //封装请求参数结束
        this.requestXML = requestXML;
        Log.i(TAG, requestXML);
    }

    /**
     * 获取微信支付链接
     */
    public void getQrUrl() {
        if (payCall == null) {
            Log.e("Exception", "WeChatPayCall等于null");
            return;
        }
        if (TextUtils.isEmpty(requestXML)) {
            ERR_CODE = PayResultCode.UPXML_ERR;
            payCall.getQRUrl(ERR_CODE, urlCode);
        } else {
            // onAfter reports the result once per request, whichever way it ended.
            OkGo.<String>post(WECHAT_URL)
                    .tag(TAG)
                    .upString(requestXML)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // A response without code_url leaves urlCode empty and sets
                                // CODEURL_ERR; a parse exception keeps the previous urlCode.
                                Map map = PayCommonUtil.doXMLParse(s);
                                urlCode = (String) map.get("code_url");
                                if (TextUtils.isEmpty(urlCode)) {
                                    ERR_CODE = PayResultCode.CODEURL_ERR;
                                }
                            } catch (JDOMException e) {
                                ERR_CODE = PayResultCode.CODEURL_ERR;
                                e.printStackTrace();
                            } catch (IOException e) {
                                ERR_CODE = PayResultCode.CODEURL_ERR;
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ERR_CODE = PayResultCode.NETWORK_ERR;
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            payCall.getQRUrl(ERR_CODE, urlCode);
                            // A null exception means the request completed, so polling starts even
                            // when code_url was missing.
                            if (e == null) {
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    });
        }
    }

    /**
     * 获取微信支付二维码图片
     *
     * @param widthPix   图片长
     * @param heightPix  图片宽
     * @param logoBitmap 二维码logo
     */
    public void getQrBitmap(final int widthPix, final int heightPix, final Bitmap logoBitmap) {
        if (payCall == null) {
            Log.e("Exception", "WeChatPayCall等于null");
            return;
        }
        if (TextUtils.isEmpty(requestXML)) {
            ERR_CODE = PayResultCode.UPXML_ERR;
            payCall.getQBitmap(ERR_CODE, null);
        } else {
            OkGo.<String>post(WECHAT_URL)
                    .tag(TAG)
                    .upString(requestXML)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Cleared first so a stale URL from an earlier call is never rendered;
                            // a parse failure leaves it null and falls into CODEURL_ERR below.
                            urlCode = null;
                            try {
                                Map map = PayCommonUtil.doXMLParse(s);
                                urlCode = (String) map.get("code_url");
                            } catch (JDOMException e) {
                                ERR_CODE = PayResultCode.CODEURL_ERR;
                                e.printStackTrace();
                            } catch (IOException e) {
                                ERR_CODE = PayResultCode.CODEURL_ERR;
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(urlCode)) {
                                ERR_CODE = PayResultCode.CODEURL_ERR;
                                payCall.getQBitmap(ERR_CODE, null);
                            } else {
                                // Rendering runs off the main thread, and the bitmap returns
                                // through the handler as message 1.
                                new MyThread(urlCode, widthPix, heightPix, logoBitmap, payCall).start();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ERR_CODE = PayResultCode.NETWORK_ERR;
                            payCall.getQBitmap(ERR_CODE, null);
                        }
                    });
        }
    }

    private void getWxResult() {
        // The response is expected as JSON with an int flag; flag 1 reports success with the
        // response's code value, and anything else schedules another poll in 1 s.
        OkGo.<String>get(WxResultUrl + out_trade_no)
                .tag(TAG)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject data = new JSONObject(s);
                            int flag = data.getInt("flag");
                            Log.i("paySuccess", "flag=" + flag + "==out_trade_no==" + out_trade_no);
                            if (flag == 1) {
                                // This local shadows the field, so paySuccess receives the number
                                // the server returned.
                                String out_trade_no = data.getString("code");
                                payCall.paySuccess(flag, out_trade_no);
                                payFinished = true;
                            }
                            if (flag != 1) {
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Nulling the handler makes MyThread drop any late bitmap and keeps a later getWxResult from
     * rescheduling itself.
     */
    public void clear() {
        OkGo.getInstance().cancelTag(TAG);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        payFinished = true;
    }

    /**
     * Generates the QR image for str at w by h, with logoBit overlaid, using the app cache
     * directory as the path argument, then posts it as message 1.
     */
    class MyThread extends Thread {
        private String str;
        private int w;
        private int h;
        private Bitmap logoBit;
        private Context context;

        public MyThread(String str, int w, int h, Bitmap logoBit, WeChatPayCall putCall) {
            this.str = str;
            this.w = w;
            this.h = h;
            this.logoBit = logoBit;
        }

        @Override
        public void run() {
            super.run();
            String path = application.getCacheDir().getAbsolutePath();
            Bitmap bitmap = QRCodeUtil.createQRImage(str, w, h, logoBit, path);
            Message message = Message.obtain();
            message.obj = bitmap;
            message.what = 1;
            // Reads the field once, so the null check and the send use the same reference even if
            // clear() nulls the field meanwhile.
            Handler h = handler;
            if (h != null) {
                h.sendMessage(message);
            }
        }
    }

}
