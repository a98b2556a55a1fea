/*
 * Builds the recharge dialog, whose yes and no buttons call the IDialogYes and IDialogNo set
 * through the setters. The listeners read those fields at tap time, so the setters must run before
 * a button is pressed, though not necessarily before rechargeDialog. Nothing here shows or
 * dismisses the dialog; that is left to the caller.
 */
package com.telrono.ott.tgly.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.interfaces.IDialogNo;
import com.telrono.ott.tgly.interfaces.IDialogYes;

public class RechargeDialog {


    private Button dialog_recharge_yes_btn, dialog_recharge_no_btn;


    /**
     * 创建充值弹窗
     */
    public Dialog rechargeDialog(final Context context) {
        // Each call builds a fresh dialog, and the button fields then refer to the most recent
        // one.
        final Dialog dialog_recharge = new Dialog(context, R.style.childCandyShopFragDialog);
        dialog_recharge.getWindow().setContentView(R.layout.dialog_recharge);

        dialog_recharge_yes_btn = (Button) dialog_recharge.findViewById(R.id.dialog_recharge_yes_btn);
        dialog_recharge_no_btn = (Button) dialog_recharge.findViewById(R.id.dialog_recharge_no_btn);

        dialog_recharge_yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes.callBack();
            }
        });
        dialog_recharge_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no.callBack();
            }
        });

        return dialog_recharge;
    }


    /**
     *点击YES的监听的接口
     */

    private IDialogYes yes;

    public void setOnclickYes(IDialogYes yes) {
        this.yes = yes;
    }


    /**
     *点击NO的监听的接口
     */
    private IDialogNo no;

    public void setOnclickNo(IDialogNo no) {
        this.no = no;
    }
}
