/*
 * Error codes passed as ERR_CODE to the WeChat pay callbacks; they start at 1, and 0 means no
 * error was recorded.
 */
package com.qm.pay.lib.utils;

public class PayResultCode {
    //价格错误
    public static final int PRICE_ERR = 1;
    //网络错误
    public static final int NETWORK_ERR = 2;
    //xml  格式化错误
    public static final int UPXML_ERR = 3;
    //链接错误
    public static final int CODEURL_ERR = 4;
    //二维码图片错误
    public static final int QR_CODE_BITMAP_ERR = 5;
}
