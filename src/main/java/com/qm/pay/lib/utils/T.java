/*
 * Empty implementations of every IWeChatPayCall method, so a subclass overrides only the callbacks
 * it needs.
 */
package com.qm.pay.lib.utils;

import android.graphics.Bitmap;

public abstract class T implements IWeChatPayCall{
    @Override
    public void getQBitmap(int ERR_CODE, Bitmap bitmap) {

    }

    @Override
    public void getQRUrl(int ERR_CODE, String urlCode) {

    }

    @Override
    public void paySuccess(int flag, String out_trade_no) {

    }
}
