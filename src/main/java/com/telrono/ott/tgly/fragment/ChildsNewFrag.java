/*
 * Shows a grid of items fetched from the server for the current user and handles a click according
 * to the item's type, cost and days. A type 0 item with a positive cost and zero days asks for
 * payment first. A type 1 item opens ManyPlayActivity, and any other item plays in
 * VideoViewActivity. The click handler, isPay and onActivityResult all read and change the shared
 * mList, and each change is followed by a new or notified mAdapter. A successful purchase also
 * lowers the "virm" balance kept in the "userinfo" preferences and in Config.VIRM.
 */
package com.telrono.ott.tgly.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.adapter.ChildsPlanAdapter;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.interfaces.IDialogNo;
import com.telrono.ott.tgly.interfaces.IDialogYes;
import com.telrono.ott.tgly.utils.PriceDialog;
import com.telrono.ott.tgly.utils.RechargeDialog;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildsNewFrag extends Fragment {
    private TvGridView childs_new_frag_tgv;
    private ArrayList<NewHotBean> mList;
    private ChildsPlanAdapter mAdapter;
    private PriceDialog pDialog;
    private RechargeDialog rDialgo;
    private SharedPreferences agPreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private View view;
    /**
     * Filled on the first setFoucView call and only ever assigned there, so it holds the grid's
     * child views as they were at that moment.
     */
    private ArrayList<View> childViews;

    /**
     * Puts focus on the cell at pos, reusing the cached child list; pos must be inside that list
     * or get throws IndexOutOfBoundsException.
     */
    public void setFoucView(int pos) {
        if (childViews == null) {
            childViews = childs_new_frag_tgv.getChildViews();
        }
        if (childViews != null) {
            View view = childViews.get(pos);
            view.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.childs_new_frag, container, false);
        context = getActivity();
        // The view is inflated with attachToRoot false, and any existing parent is removed so the
        // framework can add it to the container without an "already has a parent" error.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        init();
        return view;
    }

    private void init() {
        agPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        editor = agPreferences.edit();
        childs_new_frag_tgv = (TvGridView) view.findViewById(R.id.childs_new_frag_tgv);
        // The list arrives asynchronously, so the dialogs created just below exist before the grid
        // has any item to click.
        getNew(UrlClass.getNew("" + Config.UID));
        pDialog = new PriceDialog();
        rDialgo = new RechargeDialog();
        //开启按键监听
        setOnclick();
    }

    private void setOnclick() {
        childs_new_frag_tgv.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, final int position) {
                // Pay-per-view case: a type 0 item with cost above 0 and no days left, e.g. type
                // 0, cost 5, days 0, shows the price dialog for 5 before anything plays.
                if (mList.get(position).getDays() == 0 && mList.get(position).getCost() > 0 && mList.get(position).getType() == 0) {
                    //点播
                    //询问是否订阅
                    final Dialog dialog = pDialog.ISPAYDialog(context, mList.get(position).getCost());
                    dialog.show();
                    // Yes dismisses the dialog and only then sends the purchase request for this
                    // position's vid and cost; once dismissed, isShowing is false, so a repeated
                    // callback sends nothing.
                    pDialog.setOnclickYes(new IDialogYes() {
                        @Override
                        public void callBack() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                //订阅当前视频
                                isPay(UrlClass.getIspayVideo("" + Config.UID, mList.get(position).getVid()), position, mList.get(position).getCost());
                            }
                        }
                    });
                    pDialog.setOnclickNo(new IDialogNo() {
                        @Override
                        public void callBack() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                } else if (mList.get(position).getType() == 1) {
                    //专辑，应该点进去看该无这个图片代表的剧集
                    NewHotBean newHotBean = mList.get(position);
                    Intent intent = new Intent(context, ManyPlayActivity.class);
                    intent.putExtra("id", newHotBean.getVid());
                    // Sets the shared Config.cid from the album's cid, which must parse as an int
                    // or parseInt throws NumberFormatException.
                    Config.cid = Integer.parseInt(newHotBean.getCid());
                    intent.putExtra("ispay", newHotBean.getIspay() + "");
                    intent.putExtra("pic", newHotBean.getPic());
                    intent.putExtra("info", newHotBean.getInfo());
                    intent.putExtra("title", newHotBean.getTitle());
                    intent.putExtra("cost", newHotBean.getCost());
                    intent.putExtra("days", newHotBean.getDays());
                    intent.putExtra("aid", newHotBean.getAid());
                    intent.putExtra("path", "childs");
                    // An unpaid album (cost > 0, days 0) is started for a result with request code
                    // 110, so onActivityResult can mark it bought using the returned payId.
                    if (newHotBean.getCost() > 0 && newHotBean.getDays() == 0) {
                        startActivityForResult(intent, 110);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // Builds the playable list of type 0 items that are free or have days left,
                    // and maps the clicked position to its index in that list. E.g. [A cost 5 days
                    // 0, B free, C free] clicked at 2 gives list [B, C] and mPosition 1. An item
                    // of a type other than 0 or 1 is not added, so mPosition then points at the
                    // last kept item before it, or -1 if none came before.
                    int mPosition = 0;
                    ArrayList<NewHotBean> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getType() == 0 && (mList.get(i).getCost() <= 0 || mList.get(i).getDays() > 0)) {
                            list.add(mList.get(i));
                        }
                        if (position == i) {
                            mPosition = list.size() - 1;
                        }
                    }

                    Intent it = new Intent(context, VideoViewActivity.class);
                    it.putExtra("mode", "VIDEO_1_FLAG");
                    it.putExtra("reward", "VIDEO_REWARD_2_FLAG");
                    it.putExtra("videoPosition", mPosition);
                    it.putExtra("videoList", list);
                    it.putExtra("type", "new");
                    it.putExtra("delete", "VIDEO_DELETE_2_FLAG");
                    startActivity(it);
                    Config.cid = Integer.parseInt(mList.get(position).getCid());
                }
            }
        });
    }

    /**
     * 判断是否可以点播
     */
    private void isPay(final String url, final int position, final int cost) {
        // Sends the purchase request. getFlag reads the reply, where 0 leads to the recharge
        // dialog and 1 to playback, and any other value does nothing; an unreadable reply also
        // gives 0.
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (s != null) {
                    int flag = getFlag(s);
                    if (flag == 0) {
                        //余额不足，去充值
                        final Dialog dialog = rDialgo.rechargeDialog(context);
                        dialog.show();
                        rDialgo.setOnclickYes(new IDialogYes() {
                            @Override
                            public void callBack() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // The recharge dialog's yes opens ParentActivity with flag 2.
                                Intent it = new Intent(getActivity(), ParentActivity.class);
                                it.putExtra("flag", 2);
                                startActivity(it);
                            }
                        });
                        rDialgo.setOnclickNo(new IDialogNo() {
                            @Override
                            public void callBack() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else if (flag == 1) {
                        // Days 7 lets the item pass the days > 0 test in the loop below, so it is
                        // in list and mPosition finds it.
                        mList.get(position).setDays(7);
                        mAdapter.notifyDataSetChanged();
                        //订阅成功，播放它
                        NewHotBean newHotBean = mList.get(position);
                        int mPosition = 0;
                        ArrayList<NewHotBean> list = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 0 && (mList.get(i).getCost() <= 0 || mList.get(i).getDays() > 0)) {
                                list.add(mList.get(i));
                            }
                            if (position == i) {
                                mPosition = list.size() - 1;
                            }
                        }
                        Intent it = new Intent(context, VideoViewActivity.class);
                        it.putExtra("mode", "VIDEO_1_FLAG");
                        it.putExtra("reward", "VIDEO_REWARD_2_FLAG");
                        it.putExtra("videoPosition", mPosition);
                        Config.cid = Integer.parseInt(newHotBean.getCid());
                        it.putExtra("type", "new");
                        it.putExtra("videoList", list);
                        it.putExtra("delete", "VIDEO_DELETE_2_FLAG");
                        startActivity(it);
                        Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
                        // The balance is read again from preferences, with a missing key counting
                        // as 0, and reduced by cost. E.g. stored 20 and cost 5 gives 15, which
                        // goes to Config.VIRM and is saved with a synchronous commit. The result
                        // can go below zero.
                        int virm = agPreferences.getInt("virm", 0);
                        virm = virm - cost;
                        Config.VIRM = virm;
                        editor.putInt("virm", virm);
                        editor.commit();
                    }
                }
            }
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * Parses the reply's "flag" value as an int. It returns 0 when s is null, is not JSON, has no
     * "flag" or holds a non-numeric value, because the catch keeps the default.
     */
    private int getFlag(String s) {
        int flag = 0;
        if (s != null) {
            try {
                JSONObject object = new JSONObject(s);
                flag = Integer.valueOf(object.getString("flag"));
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 解析最新数据
     */
    private void getNew(String url) {
        // Any non-null body replaces mList and builds a new adapter; unlike the plan grid, nothing
        // here switches views for an empty list.
        OkHttpUtils.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (s != null) {
                    // getNewHot returns null when the response itself cannot be parsed, and the
                    // adapter is then built on a null list.
                    mList = getNewHot(s);
                    mAdapter = new ChildsPlanAdapter(context, mList);
                    childs_new_frag_tgv.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An entry with a missing key or wrong type is skipped. A response that is not valid JSON or
     * has no "list" array returns null.
     */
    private ArrayList<NewHotBean> getNewHot(String s) {
        // This local hides the field of the same name; getNew stores the result in the field.
        ArrayList<NewHotBean> mList = null;
        if (s != null) {
            try {
                mList = new ArrayList<>();
                JSONObject object = new JSONObject(s);
                JSONArray array = object.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        NewHotBean bean = new NewHotBean();
                        JSONObject object2 = array.getJSONObject(i);
                        bean.setType(object2.getInt("type"));
                        bean.setVid(object2.getString("id"));
                        bean.setTitle(object2.getString("title"));
                        bean.setPic(object2.getString("pic"));
                        bean.setUrl(object2.getString("url"));
                        bean.setAid(object2.getString("aid"));
                        bean.setCid(object2.getString("cid"));
                        bean.setIspay(object2.getInt("isPay"));
                        bean.setCost(object2.getInt("cost"));
                        bean.setDays(object2.getInt("days"));
                        bean.setInfo(object2.getString("info"));
                        mList.add(bean);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
                return null;
            }
        }
        return mList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110, from the unpaid album launch, is handled, and resultCode is not
        // checked, so any returned Intent with a "payId" marks items. mList must already be
        // loaded.
        switch (requestCode) {
            case 110:
                //标记已购买的视频
                if (data != null) {
                    String payId = data.getStringExtra("payId");
                    //循环遍历mList
                    for (int i = 0; i < mList.size(); i++) {
                        // Each item whose vid equals payId gets days 10, so a later click sees it
                        // as paid and opens it with startActivity instead of asking for a result;
                        // a null payId matches nothing.
                        if (mList.get(i).getVid().equals(payId)) {
                            mList.get(i).setDays(10);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
}
