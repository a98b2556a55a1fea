/*
 * Shows the tile page for the "child" category, with the same lifecycle as the other tile pages.
 * The data fetch waits until the page is both visible and inflated. getData turns the "tid"
 * argument into the string the presenter loads. The presenter calls back into addView to store
 * per-tile bitmaps and reads the fragment and its context through getFragment and getMContext.
 * Focus changes then pick a stored bitmap as the tile background, and clicks forward the tile's
 * FragBean to the presenter.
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
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.UrlClass;

public class Child_Song_Fragment extends Fragment implements IRecommendFragment, View.OnClickListener, View.OnFocusChangeListener {
    private View rootView;
    private IFragmentPresenter presenter;
    /**
     * Remembers that a visible hint arrived, so that onCreateView can run the fetch that
     * setUserVisibleHint had to skip while rootView was null.
     */
    private boolean isVisibleToUser;
    private ImageView cs_view01;
    private ImageView cs_view02;
    private ImageView cs_view03;
    private ImageView cs_view04;
    private ImageView cs_view05;
    private ImageView cs_view06;
    private ImageView cs_view07;
    private ImageView cs_view08;
    private RelativeLayout cs_rela;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super records the new one, so only a false-to-true change
        // triggers a fetch. Each time the page is shown again after being hidden, it reloads.
        if (isVisibleToUser&&!this.getUserVisibleHint()){
           this.isVisibleToUser=isVisibleToUser;
           if (rootView!=null){
               getData();
           }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, wired and possibly fetched only once per fragment instance. Later
        // calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.child_song_fragment, null);
            init();
            if (isVisibleToUser) {
                getData();
            }

        }

        return rootView;
    }


    private void init() {
        cs_rela = (RelativeLayout) rootView.findViewById(R.id.cs_rela);
        if (presenter == null) {
            // The presenter is created before any getData call can use it. The "child" argument is
            // passed through unchanged.
            presenter = new FragmentPresenter(Child_Song_Fragment.this, "child");
        }

        // Every tile routes focus and clicks to this fragment, and the tags on each tile decide
        // what those handlers do.
        cs_view01 = (ImageView) rootView.findViewById(R.id.cs_view01);
        cs_view01.setOnFocusChangeListener(this);
        cs_view01.setOnClickListener(this);
        cs_view02 = (ImageView) rootView.findViewById(R.id.cs_view02);
        cs_view02.setOnFocusChangeListener(this);
        cs_view02.setOnClickListener(this);
        cs_view03 = (ImageView) rootView.findViewById(R.id.cs_view03);
        cs_view03.setOnClickListener(this);
        cs_view03.setOnFocusChangeListener(this);
        cs_view04 = (ImageView) rootView.findViewById(R.id.cs_view04);
        cs_view04.setOnFocusChangeListener(this);
        cs_view04.setOnClickListener(this);
        cs_view05 = (ImageView) rootView.findViewById(R.id.cs_view05);
        cs_view05.setOnFocusChangeListener(this);
        cs_view05.setOnClickListener(this);
        cs_view06 = (ImageView) rootView.findViewById(R.id.cs_view06);
        cs_view06.setOnFocusChangeListener(this);
        cs_view06.setOnClickListener(this);
        cs_view07 = (ImageView) rootView.findViewById(R.id.cs_view07);
        cs_view07.setOnFocusChangeListener(this);
        cs_view07.setOnClickListener(this);
        cs_view08 = (ImageView) rootView.findViewById(R.id.cs_view08);
        cs_view08.setOnFocusChangeListener(this);
        cs_view08.setOnClickListener(this);
    }

    private void getData() {

        // The "tid" argument must be an Integer. Missing arguments or a missing key throw when the
        // value is unboxed.
        int tid = (int) this.getArguments().get("tid");
        String guideContents = UrlClass.getGuideContents(1, tid);
        presenter.getData(guideContents);
        LogUtil.i("aaaaa==getData");
    }

    @Override
    public void onClick(View v) {
        FragBean tag = (FragBean) v.getTag(R.string.view_data_bean);
        // A tile whose FragBean has not been tagged yet ignores clicks instead of sending null to
        // the presenter.
        if (tag != null) {
            presenter.setIntent(tag);
        }
    }

    @Override
    public ImageView addView(int i, Bitmap bitmap, boolean isFocused) {

        // The index counts children of cs_rela in layout order.
        ImageView imageView = (ImageView) cs_rela.getChildAt(i);
        // Unlike the sibling pages, an out-of-range index or a null bitmap leaves every tag
        // unchanged. The possibly null view is still returned to the caller.
        if (imageView != null && bitmap != null) {
            if (!isFocused) {
                imageView.setTag(R.string.onfocused_no_file, bitmap);
            } else {
                imageView.setTag(R.string.onfocused_yes_file, bitmap);
            }
        }
        return imageView;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Which bitmap becomes the background depends on which key addView filled for that state,
        // so each state needs its own addView call.
        if (hasFocus) {
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_yes_file);
            v.setBackground(new BitmapDrawable(bitmap));
        } else {
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_no_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }
    }
}
