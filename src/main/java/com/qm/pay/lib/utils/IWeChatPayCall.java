package com.qm.pay.lib.utils;

import android.graphics.Bitmap;

/**
 * Callbacks from WeChatPay. ERR_CODE is 0 or a PayResultCode value, and a failed QR step passes
 * null.
 */
public interface IWeChatPayCall {
    /**
     * 获取微信支付二维码图片
     * @param ERR_CODE 返回错误码
     * @param bitmap 二维码图片
     */
    void getQBitmap(int ERR_CODE , Bitmap bitmap);

    /**
     * 获取微信支付二维码链接
     * @param ERR_CODE 返回错误码
     * @param urlCode 二维码链接字符串
     */
    void getQRUrl(int ERR_CODE , String urlCode);

    /**
     * 支付成功返回
     * @param flag flag=1 为支付成功 ,
     * @param out_trade_no 支付成功唯一订单号
     */
    void paySuccess(int flag, String out_trade_no);
}
