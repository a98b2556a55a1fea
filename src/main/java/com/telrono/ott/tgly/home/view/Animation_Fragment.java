/*
 * Shows one page of image tiles for the "animation" category, filled by a FragmentPresenter and
 * reacting to focus and clicks. Content is fetched only once the page is both visible and
 * inflated: setUserVisibleHint and onCreateView each check the other's state before calling
 * getData, which passes the string built from the "tid" argument to the presenter. The presenter
 * then calls addView to attach a normal and a focused bitmap to tiles by child index.
 * onFocusChange swaps a tile's background between those two bitmaps, and onClick sends the tile's
 * tagged FragBean back to the presenter.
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

public class Animation_Fragment extends Fragment implements IRecommendFragment, View.OnClickListener, View.OnFocusChangeListener {
    private View rootView;
    private IFragmentPresenter presenter;
    /**
     * Set to true on the first visible hint so that onCreateView can start the fetch if the hint
     * came before the view existed. The shown code never sets it back to false.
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

        // getUserVisibleHint still returns the old hint here because super runs afterwards, so
        // this branch fires only on a change from false to true. For example, hints of true,
        // false, then true fetch twice, while a repeated true does nothing.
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
        // The view is cached, so a later call returns the same tiles and presenter and starts no
        // new fetch.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.child_song_fragment, null);
            init();
            // Covers a page that became visible before its view was built, when setUserVisibleHint
            // skipped the fetch because rootView was null.
            if (isVisibleToUser){
                getData();
            }
        }

        return rootView;
    }

    /**
     * Must run before getData, which uses presenter. The presenter is created once per fragment
     * instance.
     */
    private void init() {
        cs_rela = (RelativeLayout) rootView.findViewById(R.id.cs_rela);
        if (presenter==null){
            presenter=new FragmentPresenter(Animation_Fragment.this,"animation");
        }
        cs_view01 = (ImageView) rootView.findViewById(R.id.cs_view01);
        cs_view01.setOnFocusChangeListener(this);
        cs_view01.setOnClickListener(this);
        cs_view02 = (ImageView) rootView.findViewById(R.id.cs_view02);
        cs_view02.setOnClickListener(this);
        cs_view02.setOnFocusChangeListener(this);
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
        // Throws if the fragment has no arguments or no Integer under "tid", because the unboxing
        // cast has nothing to convert.
        int tid = (int) this.getArguments().get("tid");
        String guideContents = UrlClass.getGuideContents(1, tid);
        presenter.getData(guideContents);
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
    public ImageView addView(int i, Bitmap bitmap, boolean isFocused) {
        // i is the child position inside cs_rela, not the digit in a field name. An index past the
        // last child gives null, and the setTag below then throws.
        ImageView imageView = (ImageView) cs_rela.getChildAt(i);
        // The two keys hold separate bitmaps, so each focus state needs its own call before it has
        // an image.
        if (!isFocused){
            imageView.setTag(R.string.onfocused_no_file,bitmap);
        }else{
            imageView.setTag(R.string.onfocused_yes_file,bitmap);
        }
        return imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses whatever addView stored for the new state. A tile with no tag gets a drawable built
        // from a null bitmap.
        if (hasFocus){
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_yes_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }else{
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_no_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }

    }

    @Override
    public void onClick(View v) {
        // The FragBean is tagged outside this class; until it is set, clicks on the tile are
        // ignored.
        FragBean tag = (FragBean) v.getTag(R.string.view_data_bean);
        if(tag!=null){
            presenter.setIntent(tag);
        }
    }
}
