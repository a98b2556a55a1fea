/*
 * Shows one page of a module list in a TvGridView and steers remote-control focus across page
 * changes. getNewFragment stores the page and module id as arguments. On first creation, initView
 * builds the request URL from the id, Config.UID and the page, and passes it with this fragment to
 * SortModuleHttp.getData. setData fills the grid, reports the first bean's total to the hosting
 * SortModuleActivity and attaches click handling through SortModuleLogic. The focus methods read
 * the grid's child views and the activity's shared oldPage field.
 */
package com.telrono.ott.tgly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ManyPlayActivity;
import com.telrono.ott.tgly.activity.SortModuleActivity;
import com.telrono.ott.tgly.adapter.SortModuleAdapter;
import com.telrono.ott.tgly.bean.SortModuleBean;
import com.telrono.ott.tgly.classlogic.SortModuleLogic;
import com.telrono.ott.tgly.utils.SortModuleHttp;
import com.telrono.ott.tgly.utils.UrlClass;
import com.telrono.ott.tgly.view.TvGridView;

import java.util.ArrayList;

public class SortModuleFragment extends Fragment {
    private View root_view;
    private TvGridView sort_module_gridView;
    private SortModuleAdapter adapter;
    private int page;
    private SortModuleActivity activity;
    public ArrayList<SortModuleBean> sortModuleBeans;
    private ArrayList<View> childViews;

    //设置焦点
    public void setFoucView(int pos) {
        // The child list is fetched on the first call only and reused afterwards; pos must be a
        // valid index into it.
        if (childViews == null) {
            childViews = sort_module_gridView.getChildViews();
        }
        if (childViews != null) {
            View view = childViews.get(pos);
            view.requestFocus();
        }

    }

    /**
     * Both values go into the arguments bundle under the keys that initView reads back, so they
     * survive fragment recreation.
     */
    public static SortModuleFragment getNewFragment(int page, int id) {
        SortModuleFragment sortModuleFragment = new SortModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("module_id_key", id);
        sortModuleFragment.setArguments(bundle);
        return sortModuleFragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getUserVisibleHint still returns the old value here because super runs afterwards, so
        // focus is reset whenever the fragment was not visible before this call.
        if (!getUserVisibleHint()) {
            setViewFouce();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in root_view, so inflation and the data request in initView
        // happen only on the first call.
        if (root_view == null) {
            activity = (SortModuleActivity) getActivity();
            root_view = inflater.inflate(R.layout.sort_module_fragment, null);
            initView();
        }
        // A cached view may still be attached to an earlier container; it is detached first
        // because the framework cannot add a view that already has a parent.
        ViewGroup view_group = (ViewGroup) root_view.getParent();
        if (view_group != null) {
            view_group.removeView(root_view);
        }

        return root_view;
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Missing arguments fall back to page 1 and module id 0.
        page = bundle.getInt("page", 1);
        int cid = bundle.getInt("module_id_key", 0);
        String url = UrlClass.getSortModuleUrl(cid + "", Config.UID + "", page + "");
        SortModuleHttp.getData(url, SortModuleFragment.this);
        sort_module_gridView = (TvGridView) root_view.findViewById(R.id.sort_module_gridView);


    }

    public void setData(ArrayList<SortModuleBean> sortModuleBeans) {
        this.sortModuleBeans = sortModuleBeans;


        // A null or empty list is still stored but leaves the adapter, grid and activity count
        // unchanged.
        if (sortModuleBeans != null && !sortModuleBeans.isEmpty()) {
            adapter = new SortModuleAdapter(sortModuleBeans, activity);
            sort_module_gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            int total = sortModuleBeans.get(0).getTotal();
            activity.setCount(total);

            SortModuleLogic.childOnClick(activity, sort_module_gridView, sortModuleBeans, adapter);

        }
    }

    public void setViewFouce() {

        if (activity != null) {
            ArrayList<View> childViews = sort_module_gridView.getChildViews();
            if (childViews != null) {
                if (childViews.size() > 3) {
                    View last_view = childViews.get(3);
                    View fist_view = childViews.get(0);
                    // Paging forward focuses the first cell, otherwise the fourth: with oldPage 2
                    // and page 3 child 0 gets focus, with oldPage 3 and page 2 child 3 does.
                    if (activity.oldPage < page) {
                        if (fist_view != null) {
                            fist_view.requestFocus();
                        }
                        fist_view.setFocusableInTouchMode(true);
                        fist_view.requestFocusFromTouch();

                    } else {
                        if (last_view != null) {
                            last_view.requestFocus();
                            last_view.setFocusableInTouchMode(true);
                            last_view.requestFocusFromTouch();
                        }

                    }
                }
            }
            // oldPage is recorded even when the grid has four or fewer children, so the next
            // comparison uses this page.
            activity.oldPage = page;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // When ManyPlayActivity.payModuleID is set, the bean with that id gets days set to 10, the
        // grid is redrawn and the shared id is cleared to an empty string.
        if (sortModuleBeans != null) {
            if (!ManyPlayActivity.payModuleID.equals("")) {
                for (int i = 0; i < sortModuleBeans.size(); i++) {
                    if (sortModuleBeans.get(i).getId().equals(ManyPlayActivity.payModuleID)) {
                        sortModuleBeans.get(i).setDays(10);
                        adapter.notifyDataSetChanged();
                        ManyPlayActivity.payModuleID = "";
                    }
                }
            }
        }

    }
}
