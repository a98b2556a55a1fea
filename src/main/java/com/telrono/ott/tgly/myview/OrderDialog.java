/*
 * Confirmation dialog for an order. It builds its own layout, sets a font from assets on both
 * buttons and the text, and puts focus on the confirm button. Cancel just closes it. Confirm opens
 * TourisLoginActivity when Config.UID equals 60710 and PayActivity otherwise, then closes.
 */
package com.telrono.ott.tgly.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.pay.view.PayActivity;
import com.telrono.ott.tgly.tourislogin.view.TourisLoginActivity;
import com.telrono.ott.tgly.Config;

public class OrderDialog extends Dialog {

    private Button btn_dialog_order_commit;
    private Button btn_dialog_order_cancle;
    private TextView tv_dialog_order;
    private Context context;

    public OrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    /**
     * tv_dialog_order is assigned only in onCreate, so call this after the dialog has been
     * created, for example after show().
     */
    public void setDialogContent(String str) {
        tv_dialog_order.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_order);
        btn_dialog_order_commit = (Button) findViewById(R.id.btn_dialog_order_commit);
        btn_dialog_order_cancle = (Button) findViewById(R.id.btn_dialog_order_cancle);
        tv_dialog_order = (TextView) findViewById(R.id.tv_dialog_order);
        btn_dialog_order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dialog_order_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.UID==60710){
                    Intent intent=new Intent(context,TourisLoginActivity.class);
                    context.startActivity(intent);
                }else {
                     /*跳转至开通会员页*/
                    Intent it = new Intent(context, PayActivity.class);
                    context.startActivity(it);
                }

                // Dismissal comes after starting either activity, so the dialog closes on both
                // branches.
                dismiss();
            }
        });
        // The font is loaded from assets each time the dialog is created; the name must match a
        // file under assets/fonts.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/hkhb.ttf");
        btn_dialog_order_commit.setTypeface(typeFace);
        btn_dialog_order_cancle.setTypeface(typeFace);
        // Focus starts on the confirm button, so the first select key press acts on it.
        btn_dialog_order_commit.requestFocus();
        tv_dialog_order.setTypeface(typeFace);
        super.onCreate(savedInstanceState);
    }
}
