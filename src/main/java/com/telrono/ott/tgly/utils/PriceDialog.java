/*
 * Builds a payment confirmation dialog showing a price, with yes and no buttons that call the
 * IDialogYes and IDialogNo set on this object. The callbacks are read when a button is tapped, so
 * they may be set before or after ISPAYDialog but must be set before either button is pressed. The
 * buttons do nothing else, so dismissing the dialog is left to the callbacks or the caller.
 */
package com.telrono.ott.tgly.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.interfaces.IDialogNo;
import com.telrono.ott.tgly.interfaces.IDialogYes;

public class PriceDialog {

    /**
     * 声明弹出框两个按钮 的监听接口
     */
    private IDialogYes yes;
    private IDialogNo no;

    /**
     * 声明按钮变量
     */
    private Button dialog_ispay_yes_btn, dialog_ispay_no_btn;

    /**
     *显示弹窗
     */

    public Dialog ISPAYDialog(final Context context, int price) {
        // A new dialog is built on each call, and the button fields are pointed at its buttons,
        // replacing those of any earlier dialog.
        final Dialog ispay_dialog = new Dialog(context, R.style.childCandyShopFragDialog);
        ispay_dialog.getWindow().setContentView(R.layout.dialog_ispay);
        TextView dialog_ispay_cost_tv = (TextView) ispay_dialog.findViewById(R.id.dialog_ispay_cost_tv);

         dialog_ispay_yes_btn = (Button) ispay_dialog.findViewById(R.id.dialog_ispay_yes_btn);
         dialog_ispay_no_btn = (Button) ispay_dialog.findViewById(R.id.dialog_ispay_no_btn);

        dialog_ispay_yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.callBack();
            }
        });
        dialog_ispay_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no.callBack();
            }
        });
        // The price is shown as plain decimal integer text.
        dialog_ispay_cost_tv.setText(price+"");
        return ispay_dialog;
    }

    /**点击YES的回调方法*/
    public void setOnclickYes(IDialogYes yes) {
        this.yes = yes;
    }
    /**点击NO的回调方法*/
    public void setOnclickNo(IDialogNo no) {
        this.no = no;
    }



}
