/*
 * Shows the user's lesson plan as a grid, or an add button and hint when the plan is empty or
 * failed to load. Clicking a cell plays the plan's videos in VideoViewActivity for a result. The
 * returned "deletePosition" ids are removed from mList, after which onResume chooses between the
 * grid and the add button by list size. The add button opens MomDialog, whose enter callback
 * starts ParentActivity with flag 1. The view and init run only once for each fragment instance,
 * so the list and listeners are kept when the view is added again.
 */
package com.telrono.ott.tgly.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ChildsActivity;
import com.telrono.ott.tgly.activity.ParentActivity;
import com.telrono.ott.tgly.activity.VideoViewActivity;
import com.telrono.ott.tgly.adapter.ChildsPlanAdapter;
import com.telrono.ott.tgly.bean.NewHotBean;
import com.telrono.ott.tgly.interfaces.IMomEnter;
import com.telrono.ott.tgly.utils.MomDialog;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.BitmapImage;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildsPlanFrag extends Fragment {
    private View view;
    private TvGridView childs_plan_frag_tgv;
    private ChildsActivity activity;
    private Button childs_plan_frag_add_btn;
    private TextView childs_plan_frag_add_tv;
    private ArrayList<NewHotBean> mList;
    private ChildsPlanAdapter mAdapter;
    private ArrayList<String> deletePlan;
    /**
     * Request code for the player launch; the click handler passes the literal 110, which equals
     * this value.
     */
    public static final int PLAN_FLAG = 110;
    private ArrayList<View> childViews;


    /**
     * Focuses the cell at pos from a child list cached on the first call; pos must be inside that
     * list.
     */
    public void setFoucView(int pos) {
        if (childViews == null) {
            childViews = childs_plan_frag_tgv.getChildViews();
        }
        if (childViews != null) {
            View view = childViews.get(pos);
            view.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so inflation, init and the network request
        // happen only the first time; later calls just detach it from its old parent.
        if (view == null) {
            view = inflater.inflate(R.layout.childs_plan_frag, container, false);
            activity = (ChildsActivity) getActivity();
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void init() {
        childs_plan_frag_tgv = (TvGridView) view.findViewById(R.id.childs_plan_frag_tgv);
        childs_plan_frag_add_btn = (Button) view.findViewById(R.id.childs_plan_frag_add_btn);
        childs_plan_frag_add_tv = (TextView) view.findViewById(R.id.childs_plan_frag_add_tv);

        //描述遍历数据，并且渲染界面
        getLessons(UrlClass.getLessons("" + Config.UID));

        //描述开启按键监听
        setOnclick();
    }

    private void setOnclick() {
        childs_plan_frag_tgv.setOnItemClickListener(new TvGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View item, final int position) {
                ArrayList<NewHotBean> list = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    // videoPosition below is the grid position, not an index into this filtered
                    // list, so the two agree only when no earlier item is left out.
                    if (mList.get(i).getIspay() == 0 || mList.get(i).getType() == 0) {
                        list.add(mList.get(i));
                    }
                }
                Intent it = new Intent(activity, VideoViewActivity.class);
                it.putExtra("mode", "VIDEO_1_FLAG");
                it.putExtra("reward", "VIDEO_REWARD_1_FLAG");
                it.putExtra("videoPosition", position);
                it.putExtra("type", "plan");
                it.putExtra("videoList", list);
                Config.cid = Integer.parseInt(mList.get(position).getCid());
                it.putExtra("delete", "VIDEO_DELETE_1_FLAG");
                // Request code 110 matches PLAN_FLAG, so the player's reply reaches the deletion
                // handling in onActivityResult.
                startActivityForResult(it, 110);
            }
        });
        //添加按钮
        childs_plan_frag_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog background is read again on every click and kept in the
                // dialog_mom_bit field before being passed to MomDialog.
                dialog_mom_bit = BitmapImage.readBitMap(getActivity(), R.drawable.dialog_mom_bg);
                MomDialog dialog = new MomDialog(getActivity(), dialog_mom_bit);
                dialog.show();
                dialog.setEnter(new IMomEnter() {
                    @Override
                    public void callBack() {
                        Intent intent = new Intent(activity, ParentActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                });
            }
        });

        //添加按钮被聚焦
        childs_plan_frag_add_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Swaps the button background to show whether it has focus.
                if (b) {
                    childs_plan_frag_add_btn.setBackgroundResource(R.drawable.childs_plan_frag_add_yes);
                } else {
                    childs_plan_frag_add_btn.setBackgroundResource(R.drawable.childs_plan_frag_add_no);
                }
            }
        });
    }

    private Bitmap dialog_mom_bit;


    /**
     * 描述解析数据，并且渲染界面
     */
    private void getLessons(String url) {
        OkHttpUtils.get(url).tag(activity).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (s != null) {
                    // mList is replaced even when parsing returns null; onResume then treats the
                    // plan as not loaded.
                    mList = getPlanList(s);
                    // On a parse failure or an empty plan the add button stays shown.
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new ChildsPlanAdapter(activity, mList);
                        childs_plan_frag_tgv.setAdapter(mAdapter);
                        childs_plan_frag_tgv.setVisibility(View.VISIBLE);
                        childs_plan_frag_add_btn.setVisibility(View.GONE);
                        childs_plan_frag_add_tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                Toast.makeText(activity, "网络连接异常...", Toast.LENGTH_SHORT).show();
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * 接收到删除视频的数据，并且删除计划表的相应视频
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PLAN_FLAG:
                //描述如果子集返回不为空，所以计划表视频需要删除
                if (data != null) {
                    // Moves focus to the activity's plan tab view before the list changes.
                    activity.childs_frag_plan_tv.requestFocus();
                    deletePlan = data.getStringArrayListExtra("deletePosition");

                    //循环遍历dleatePlan 的id 判定mList删除元素
                    for (int i = 0; i < deletePlan.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (deletePlan.get(i).equals(mList.get(j).getVid())) {
                                mList.remove(j);
                            }
                        }
                    }
                    // This only redraws the grid. Because onActivityResult runs before onResume,
                    // the switch to the add button for an emptied list happens in onResume.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Maps entries with keys vname, vid, cid, pic, url and aid to beans. A JSONException on any
     * entry stops the loop and returns the beans built so far. A body that is not JSON or has no
     * "list" returns null, because planList is created only after that array is read.
     */
    public static ArrayList<NewHotBean> getPlanList(String s) {
        ArrayList<NewHotBean> planList = null;
        try {
            JSONObject object = new JSONObject(s);
            JSONArray jsonArray = object.getJSONArray("list");
            planList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                NewHotBean nBean = new NewHotBean();
                JSONObject jb = jsonArray.getJSONObject(i);
                nBean.setTitle(jb.getString("vname"));
                nBean.setVid(jb.getString("vid"));
                nBean.setCid(jb.getString("cid"));
                nBean.setPic(jb.getString("pic"));
                nBean.setUrl(jb.getString("url"));
                nBean.setAid(jb.getString("aid"));
                planList.add(nBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return planList;
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据列表是否为空切换显示
        if (mList != null && mAdapter != null) {
            if (mList.size() > 0) {
                childs_plan_frag_add_btn.setVisibility(View.INVISIBLE);
                childs_plan_frag_add_tv.setVisibility(View.INVISIBLE);
                childs_plan_frag_tgv.setVisibility(View.VISIBLE);
            } else if (mList.size() <= 0) {
                childs_plan_frag_add_btn.setVisibility(View.VISIBLE);
                childs_plan_frag_add_tv.setVisibility(View.VISIBLE);
                childs_plan_frag_tgv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
