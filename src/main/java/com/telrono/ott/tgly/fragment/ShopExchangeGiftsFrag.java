/*
 * Lists gifts that can be bought with points and takes the user through a chain of dialogs to
 * order one. init requests the gift list through ShopExchangeHttp, and exchangeadapter receives a
 * list and fills the grid. Tapping an affordable gift opens a cost dialog, then either a
 * confirmation of saved shipping details or a form to enter them, and confirming sends the order
 * through ShopExchangeHttp.address. setDialog2 completes a successful exchange by deducting the
 * points, saving the details to the userinfo preferences and reloading the history page. One
 * exchange_dialog field holds whichever dialog is open, and each step dismisses it before
 * replacing it.
 */
package com.telrono.ott.tgly.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ShopActivity;
import com.telrono.ott.tgly.adapter.ShopExchangeAdapter;
import com.telrono.ott.tgly.bean.ExchangeGiftsBean;
import com.telrono.ott.tgly.utils.ShopExchangeHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

public class ShopExchangeGiftsFrag extends Fragment {
    private View view;
    /**
     * These five shipping fields are shared by all dialogs: they are read from preferences when OK
     * is pressed in dialog1, shown in dialog3, edited in dialog4 and saved in setDialog2.
     */
    private String usename;
    private String phone;
    private String address;
    private String province;
    private String city;

    private TvGridView shop_exchangegifts_gv;

    private ArrayList<ExchangeGiftsBean> list;

    private ShopExchangeAdapter adapter;

    /**
     * Created on the thread that builds the fragment; it is used only to close the success dialog
     * after a delay.
     */
    Handler handler = new Handler();

    private ShopActivity context;

    /**
     * The dialog that is open now; setDialog3, setDialog4 and setDialog2 dismiss it first, so one
     * of the earlier dialogs must already have been assigned before they run.
     */
    private Dialog exchange_dialog;

    private SharedPreferences exPreferences;

    /**
     * Position of the last clicked gift, used by the item-inited listener to give that child focus
     * again.
     */
    private int item_index;//记录position对应的焦点

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.shop_exchangegifts_frag, container, false);
            context = (ShopActivity) getActivity();
            // The same file that setDialog2 writes to, so details from a finished exchange prefill
            // the next one.
            exPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            init();
        }
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }

        return view;
    }

    private void init() {
        shop_exchangegifts_gv = (TvGridView) view.findViewById(R.id.shop_exchangegifts_gv);
        shop_exchangegifts_gv.setOnItemInitedListener(new TvGridView.OnItemInited() {

            @Override
            public void onItemInited(int flag, ArrayList<View> childViews) {
                // Focus returns to the last clicked position, and pressing down on shop_button1
                // lands on the first item.
                if (childViews != null && !childViews.isEmpty()) {
                    childViews.get(item_index).requestFocus();
                    context.shop_button1.setNextFocusDownId(childViews.get(0).getId());
                    // With four or fewer items, every item moves up to shop_button1; otherwise
                    // only the first four do, and the others keep their default up navigation.
                    if (childViews.size() <= 4) {
                        for (View v : childViews) {
                            v.setNextFocusUpId(R.id.shop_button1);
                        }
                    } else {
                        childViews.get(0).setNextFocusUpId(R.id.shop_button1);
                        childViews.get(1).setNextFocusUpId(R.id.shop_button1);
                        childViews.get(2).setNextFocusUpId(R.id.shop_button1);
                        childViews.get(3).setNextFocusUpId(R.id.shop_button1);
                    }
                }
            }
        });

        // Requests the gift list; the click handler set by setDialog1 reads list, so clicks depend
        // on exchangeadapter having been called first.
        String getExchangeGifts = UrlClass.getExchangeGifts();
        ShopExchangeHttp.getExchangeGifts(getExchangeGifts, context, this);
        setDialog1();
    }

    //可兑换礼品列表
    public void exchangeadapter(ArrayList<ExchangeGiftsBean> ExchangeGiftsBean) {
        // list is replaced on every call, and clicks index into it; only the first call builds and
        // attaches the adapter, which keeps the list it was given.
        list = ExchangeGiftsBean;
        if (adapter == null) {
            adapter = new ShopExchangeAdapter(ExchangeGiftsBean, context);
            shop_exchangegifts_gv.setAdapter(adapter);
        }
    }


    //个积分兑换dialog1
    private void setDialog1() {
        shop_exchangegifts_gv.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, final int position) {
                item_index = position;
                int p1 = list.get(position).getP1();
                // A gift is affordable when its cost does not exceed the balance, so an equal cost
                // is allowed and leaves zero.
                if (p1 <= Config.SCORE) {
                    final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopexchange_dialog1, null);
                    exchange_dialog = new AlertDialog.Builder(context, R.style.dialog_translucent).create();
                    exchange_dialog.show();
                    exchange_dialog.getWindow().setContentView(layout);
                    //兑换所需积分
                    TextView dialog1_point1 = (TextView) exchange_dialog.findViewById(R.id.dialog1_point1);
                    dialog1_point1.setText(p1 + "");
                    //兑换后剩余积分
                    TextView dialog1_point3 = (TextView) exchange_dialog.findViewById(R.id.dialog1_point3);
                    // Shows the balance after the exchange, for example SCORE 500 and p1 120 give
                    // 380; the actual deduction happens only in setDialog2.
                    dialog1_point3.setText((Config.SCORE - p1) + "");
                    //个积分兑换-下面的名字
                    TextView gift_name = (TextView) exchange_dialog.findViewById(R.id.gift_name);
                    gift_name.setText("个积分兑换" + list.get(position).getName());
                    //兑换所需积分
                    TextView dialog1_point2 = (TextView) exchange_dialog.findViewById(R.id.dialog1_point2);
                    dialog1_point2.setText(p1 + "");

                    Button exchange_ok = (Button) layout.findViewById(R.id.exchange_ok);
                    exchange_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Details are read again from preferences on each OK press, replacing
                            // values left over from an earlier, unfinished exchange.
                            usename = exPreferences.getString("uName", "");
                            phone = exPreferences.getString("phone", "");
                            province = exPreferences.getString("province", "");
                            city = exPreferences.getString("city", "");
                            address = exPreferences.getString("address", "");
                            // Confirmation is skipped in favour of the form unless all five fields
                            // are non-empty; a key that has never been saved returns the default
                            // and so leads to the form.
                            if (!"".equals(usename) && !"".equals(phone) && !"".equals(province) && !"".equals(city) && !"".equals(address)) {
                                setDialog3(position);
                            } else {
                                setDialog4(position);
                            }
                        }
                    });
                    Button exchange_back = (Button) layout.findViewById(R.id.exchange_back);
                    exchange_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exchange_dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(context, "积分不足~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //确认收货信息dialog3
    private void setDialog3(final int position) {
        // Closes dialog1, or the form when coming from dialog4, before the confirmation opens.
        exchange_dialog.dismiss();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopexchange_dialog3, null);
        exchange_dialog = new AlertDialog.Builder(context, R.style.myDialogTheme).create();
        exchange_dialog.show();
        exchange_dialog.getWindow().setContentView(layout);
        Button exchange_dialog3_button1 = (Button) layout.findViewById(R.id.exchange_dialog3_button1);
        Button exchange_dialog3_button2 = (Button) layout.findViewById(R.id.exchange_dialog3_button2);
        TextView exchange_dialog3_usename = (TextView) layout.findViewById(R.id.exchange_dialog3_usename);
        TextView exchange_dialog3_address = (TextView) layout.findViewById(R.id.exchange_dialog3_address);
        TextView exchange_dialog3_city = (TextView) layout.findViewById(R.id.exchange_dialog3_city);
        TextView exchange_dialog3_phone = (TextView) layout.findViewById(R.id.exchange_dialog3_phone);
        TextView exchange_dialog3_province = (TextView) layout.findViewById(R.id.exchange_dialog3_province);

        exchange_dialog3_usename.setText(usename);
        exchange_dialog3_phone.setText(phone);
        exchange_dialog3_province.setText(province);
        exchange_dialog3_city.setText(city);
        exchange_dialog3_address.setText(address);

        // button1 reopens the form, filled with the current details, so they can be edited.
        exchange_dialog3_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog4(position);
            }
        });
        exchange_dialog3_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any field is empty the user goes back to the form and nothing is submitted.
                if (!usename.equals("") && !address.equals("") && !phone.equals("") && !province.equals("") && !city.equals("")) {
                    HttpParams params = new HttpParams();
                    params.put("uid", Config.UID + "");
                    params.put("name", usename);
                    params.put("tel", phone);
                    // Province, city and street are joined with no separator into one address
                    // string.
                    params.put("address", province + city + address);
                    // Score and cid come from the gift at position, so list must still hold the
                    // same gifts as when the dialog opened.
                    String score = list.get(position).getP1() + "";
                    params.put("score", score);
                    String cid = list.get(position).getId() + "";
                    params.put("cid", cid);
                    // qcode is the current millisecond time followed by twice the UID, both as
                    // decimal text: a time of 1000 and UID 7 give "100014".
                    String qcode = String.valueOf(System.currentTimeMillis()) + String.valueOf(Config.UID * 2);
                    params.put("qcode", qcode);
                    // The position and this fragment go with the request; setDialog2(position) is
                    // the public method that completes a successful exchange.
                    ShopExchangeHttp.address(params, context, position, ShopExchangeGiftsFrag.this);
                } else {
                    setDialog4(position);
                }
            }
        });
    }

    //录入兑换信息Dialog4
    private void setDialog4(final int position) {
        exchange_dialog.dismiss();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopexchange_dialog4, null);
        // The form uses a plain Dialog, while the other steps use AlertDialogs.
        exchange_dialog = new Dialog(context, R.style.myDialogTheme);
        exchange_dialog.show();
        exchange_dialog.getWindow().setContentView(layout);
        final EditText exchange_dialog4_usename = (EditText) layout.findViewById(R.id.exchange_dialog4_usename);
        final EditText exchange_dialog4_address = (EditText) layout.findViewById(R.id.exchange_dialog4_address);
        final EditText exchange_dialog4_phone = (EditText) layout.findViewById(R.id.exchange_dialog4_phone);
        final EditText exchange_dialog4_province = (EditText) layout.findViewById(R.id.exchange_dialog4_province);
        final EditText exchange_dialog4_city = (EditText) layout.findViewById(R.id.exchange_dialog4_city);

        // Filled with the details last read from preferences or last typed.
        exchange_dialog4_usename.setText(usename);
        exchange_dialog4_address.setText(address);
        exchange_dialog4_phone.setText(phone);
        exchange_dialog4_province.setText(province);
        exchange_dialog4_city.setText(city);

        Button exchange_dialog4_button = (Button) layout.findViewById(R.id.exchange_dialog4_button);
        exchange_dialog4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input replaces the shared fields at once, before any check, so a
                // rejected attempt still changes what the next prefill shows.
                usename = exchange_dialog4_usename.getText().toString().trim();
                address = exchange_dialog4_address.getText().toString().trim();
                province = exchange_dialog4_province.getText().toString().trim();
                phone = exchange_dialog4_phone.getText().toString().trim();
                city = exchange_dialog4_city.getText().toString().trim();
                // The phone must be exactly 11 characters after trimming; a blank phone fails here
                // first and shows the toast, and the characters are not checked to be digits.
                if (phone.length() != 11) {
                    Toast.makeText(context, "您的手机号码有误！", Toast.LENGTH_LONG).show();
                    return;
                }
                // If the phone passes but another field is empty, nothing happens and the form
                // stays open.
                if (!usename.equals("") && !address.equals("") && !phone.equals("") && !province.equals("") && !city.equals("")) {
                    setDialog3(position);
                }
            }
        });
    }

    //兑换成功后dailog2
    public void setDialog2(int position) {
        // Deducts the gift's cost from the in-memory balance, so 500 minus 120 leaves 380, before
        // the score and details are saved.
        Config.SCORE = Config.SCORE - list.get(position).getP1();
        SharedPreferences.Editor editor = exPreferences.edit();
        editor.putString("uName", usename);
        editor.putString("address", address);
        editor.putString("phone", phone);
        editor.putString("province", province);
        editor.putString("city", city);
        editor.putInt("score", Config.SCORE);
        // commit writes synchronously, so the details and new score are stored before the success
        // dialog appears.
        editor.commit();
        // Closes the confirmation dialog that led to the order.
        exchange_dialog.dismiss();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopexchange_dialog2, null);
        exchange_dialog = new AlertDialog.Builder(context, R.style.myDialogTheme).create();
        exchange_dialog.show();
        exchange_dialog.getWindow().setContentView(layout);
        // Closes the success dialog after five seconds if it is still open.
        handler.postDelayed(runnable, 5000);
        exchange_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removing the pending close means it cannot later dismiss some other dialog held
                // in exchange_dialog; the history page is then selected and reloaded so it shows
                // the new exchange.
                handler.removeCallbacks(runnable);
                context.selectorFrag(1);
                String getExchangehistory = UrlClass.getExchangehistory();
                ShopExchangeHttp.getExchangehistory(getExchangehistory, context, context.ShopExchangeHistoryFrag);
            }
        });

        TextView dialog1_point4 = (TextView) layout.findViewById(R.id.dialog1_point4);
        dialog1_point4.setText(Config.SCORE + "！");
        // Updates the balance shown by the activity.
        context.shop_point.setText(Config.SCORE + "");
        // Tells the grid's observers that its data is no longer valid.
        adapter.notifyInvalidated();
        dialog1_point4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange_dialog.dismiss();
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Checks isShowing because the dialog may already be closed by the time this runs five
            // seconds later.
            if (exchange_dialog != null && exchange_dialog.isShowing()) {
                exchange_dialog.dismiss();
            }
        }
    };
}
