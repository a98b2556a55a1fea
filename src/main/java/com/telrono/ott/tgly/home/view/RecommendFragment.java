/*
 * Shows the recommendation page of the home pager as eight image tiles inside recommend_rela, and
 * loads its data lazily. Loading through a FragmentPresenter created with "rec" starts once the
 * view exists and the page has become visible, whichever happens last. addView stores a normal and
 * a focused bitmap as tags on the tile at a given child index. Focus changes swap the tile
 * background between those two bitmaps, and a click hands the tile's FragBean tag to
 * presenter.setIntent.
 */
package com.telrono.ott.tgly.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.home.bean.FragBean;
import com.telrono.ott.tgly.home.homeinterface.IFragmentPresenter;
import com.telrono.ott.tgly.home.homeinterface.IRecommendFragment;
import com.telrono.ott.tgly.home.presenter.FragmentPresenter;
import com.telrono.ott.tgly.utils.UrlClass;

/**
 * 精选推荐片段
 */
public class RecommendFragment extends Fragment implements IRecommendFragment, View.OnFocusChangeListener, View.OnClickListener {

    private View rootView;
    private IFragmentPresenter presenter;
    private boolean isVisibleToUser;
    private ImageView view01, view02, view03, view04, view05, view06, view07, view08;
    private RelativeLayout recommend_rela;

    public RecommendFragment() {
    }


    //判断是否显示
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only on a change from hidden to visible: getUserVisibleHint still returns the old
        // value because super is called afterwards. If the view is not built yet, the flag is left
        // for onCreateView to act on.
        if (isVisibleToUser && !getUserVisibleHint()) {
            this.isVisibleToUser = isVisibleToUser;
            if (rootView != null) {
                getData();

            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a later onCreateView returns it as it is, without
        // running init or loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_fragment, null);
            init();
            if (isVisibleToUser) {
                getData();
            }
        }
        return rootView;
    }

    private void init() {

        recommend_rela = (RelativeLayout) rootView.findViewById(R.id.recommend_rela);
        // The presenter is kept across calls; init creates it only the first time.
        if (presenter == null) {
            presenter = new FragmentPresenter(this, "rec");
        }
        view01 = (ImageView) rootView.findViewById(R.id.view01);
        view01.setOnFocusChangeListener(this);
        view01.setOnClickListener(this);
        view02 = (ImageView) rootView.findViewById(R.id.view02);
        view02.setOnFocusChangeListener(this);
        view02.setOnClickListener(this);
        view03 = (ImageView) rootView.findViewById(R.id.view03);
        view03.setOnFocusChangeListener(this);
        view03.setOnClickListener(this);
        view04 = (ImageView) rootView.findViewById(R.id.view04);
        view04.setOnFocusChangeListener(this);
        view04.setOnClickListener(this);
        view05 = (ImageView) rootView.findViewById(R.id.view05);
        view05.setOnFocusChangeListener(this);
        view05.setOnClickListener(this);
        view06 = (ImageView) rootView.findViewById(R.id.view06);
        view06.setOnFocusChangeListener(this);
        view06.setOnClickListener(this);
        view07 = (ImageView) rootView.findViewById(R.id.view07);
        view07.setOnFocusChangeListener(this);
        view07.setOnClickListener(this);
        view08 = (ImageView) rootView.findViewById(R.id.view08);
        view08.setOnFocusChangeListener(this);
        view08.setOnClickListener(this);
    }

    /**
     * Needs init to have run, because it calls presenter; the request URL comes from
     * UrlClass.getLeftGuide.
     */
    private void getData() {

        int id = (Integer) getArguments().get("tid");
       String url= UrlClass.getLeftGuide();
        presenter.getData(url);

    }

    //---实现接口---
    @Override
    public Fragment getFragment() {
        return this;

    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public ImageView addView(int index, Bitmap bitmap, boolean type) {

        // index is a child position in recommend_rela, and that child must be an ImageView. type
        // false stores the unfocused bitmap and true the focused one, each under its own tag key
        // that onFocusChange reads.
        ImageView imageView = (ImageView) recommend_rela.getChildAt(index);

        if (type == false) {
            imageView.setTag(R.string.onfocused_no_file, bitmap);
        } else {
            imageView.setTag(R.string.onfocused_yes_file, bitmap);
        }

        return imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Swaps the background to the focused or unfocused bitmap stored by addView, wrapping it
        // in a new BitmapDrawable on each change.
        if (hasFocus) {
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_yes_file);
            v.setBackground(new BitmapDrawable(bitmap));


        } else {
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_no_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }

    }

    @Override
    public void onClick(View v) {
        // Tiles with no FragBean under view_data_bean ignore clicks.
        FragBean bean = (FragBean) v.getTag(R.string.view_data_bean);
        if (bean != null) {
            presenter.setIntent(bean);
        }

    }
}
