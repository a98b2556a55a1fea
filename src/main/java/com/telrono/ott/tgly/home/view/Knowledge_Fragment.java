/*
 * Shows the tile page for the "knowledge" category, reusing the child_song_fragment layout. A
 * FragmentPresenter fills the tiles once the page is visible and its view exists. Whichever of
 * setUserVisibleHint and onCreateView happens second triggers getData, which sends the string
 * built from the "tid" argument to the presenter. The presenter stores bitmaps per tile through
 * addView. Focus changes show the stored bitmap for the current state, and clicks forward the
 * tile's FragBean to the presenter.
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

public class Knowledge_Fragment extends Fragment implements IRecommendFragment, View.OnClickListener, View.OnFocusChangeListener{
    private View rootView;
    private IFragmentPresenter presenter;
    /**
     * Records the first visible hint so that an inflation that happens later still fetches. The
     * shown code never clears it.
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
        // super is called after this check, so getUserVisibleHint reports the previous hint and
        // only a false-to-true change fetches. Showing the page again after hiding it fetches
        // again.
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
        // The view is inflated and wired only once; later calls return the cached view unchanged.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.child_song_fragment, null);
            init();
            // Catches the case where the page was shown before inflation, when setUserVisibleHint
            // found rootView null and skipped the fetch.
            if (isVisibleToUser){
                getData();
            }
        }
        return rootView;
    }

    private void init() {
        cs_rela = (RelativeLayout) rootView.findViewById(R.id.cs_rela);
        // Creating the presenter here means getData can run from either lifecycle path without
        // meeting a null presenter.
        if (presenter==null){
            presenter=new FragmentPresenter(Knowledge_Fragment.this,"knowledge");
        }
        // This fragment handles focus and clicks for all eight tiles, using the tags set on each
        // view.
        cs_view01 = (ImageView) rootView.findViewById(R.id.cs_view01);
        cs_view01.setOnFocusChangeListener(this);
        cs_view01.setOnClickListener(this);
        cs_view02 = (ImageView) rootView.findViewById(R.id.cs_view02);
        cs_view02.setOnFocusChangeListener(this);
        cs_view02.setOnClickListener(this);
        cs_view03 = (ImageView) rootView.findViewById(R.id.cs_view03);
        cs_view03.setOnFocusChangeListener(this);
        cs_view03.setOnClickListener(this);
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
        // The "tid" argument must be present as an Integer, or the unboxing cast throws.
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
        // Children of cs_rela are counted in layout order. An index outside the child count
        // returns null and makes setTag throw.
        ImageView imageView = (ImageView) cs_rela.getChildAt(i);
        // Focused and unfocused images are kept under different keys, so both must be supplied
        // separately.
        if (!isFocused){
            imageView.setTag(R.string.onfocused_no_file,bitmap);
        }else{
            imageView.setTag(R.string.onfocused_yes_file,bitmap);
        }
        return imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The background comes from the bitmap stored for the new state, or from null if none was
        // stored.
        if(hasFocus){
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_yes_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }else{
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_no_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onClick(View v) {
        FragBean tag = (FragBean) v.getTag(R.string.view_data_bean);
        // A tile without a tagged FragBean ignores clicks.
        if(tag!=null){
            presenter.setIntent(tag);
        }
    }
}
