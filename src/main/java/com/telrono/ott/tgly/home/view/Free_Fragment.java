/*
 * Shows the "free" tile page: it fetches content through a FragmentPresenter once it is visible
 * and inflated, and it also keeps the shared Config.isFree flag in step with its visibility.
 * getData normally builds its request from the "tid" argument, but switches to a separate builder
 * for one tid. addView stores the normal and focused bitmaps that the presenter supplies on tiles
 * in free_rela, and onFocusChange shows the matching one. onClick returns the tile's FragBean to
 * the presenter.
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
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.utils.UrlClass;

public class Free_Fragment extends Fragment implements IRecommendFragment, View.OnClickListener, View.OnFocusChangeListener {
    private View rootView;
    private IFragmentPresenter presenter;
    private ImageView free_view01;
    private ImageView free_view02;
    private ImageView free_view03;
    private ImageView free_view04;
    private ImageView free_view05;
    private ImageView free_view06;
    private ImageView free_view07;
    private ImageView free_view08;
    private RelativeLayout free_rela;
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Because super runs last, getUserVisibleHint still holds the previous hint, so this
        // branch runs only when the page turns visible. Any other call clears Config.isFree,
        // including a second true hint while the page is already visible.
        if(isVisibleToUser&&!this.getUserVisibleHint()){
            Config.isFree=true;
            this.isVisibleToUser=isVisibleToUser;
           if(rootView!=null){
               getData();
           }
        }else{
            Config.isFree=false;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates free_fragment once and keeps it. If the page was already visible, the fetch
        // deferred from setUserVisibleHint happens here.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.free_fragment, null);
            init();
            if (isVisibleToUser){
                getData();
            }
        }

        return rootView;
    }

    /**
     * Only five tiles are wired to the focus and click handlers. The presenter is created once,
     * with the category "free".
     */
    private void init() {
        free_rela = (RelativeLayout) rootView.findViewById(R.id.free_rela);
        if( presenter==null){
            presenter=new FragmentPresenter(Free_Fragment.this,"free");
        }
        free_view01 = (ImageView) rootView.findViewById(R.id.free_view01);
        free_view01.setOnFocusChangeListener(this);
        free_view01.setOnClickListener(this);
        free_view02 = (ImageView) rootView.findViewById(R.id.free_view02);
        free_view02.setOnClickListener(this);
        free_view02.setOnFocusChangeListener(this);
        free_view03 = (ImageView) rootView.findViewById(R.id.free_view03);
        free_view03.setOnFocusChangeListener(this);
        free_view03.setOnClickListener(this);
        free_view04 = (ImageView) rootView.findViewById(R.id.free_view04);
        free_view04.setOnFocusChangeListener(this);
        free_view04.setOnClickListener(this);
        free_view05 = (ImageView) rootView.findViewById(R.id.free_view05);
        free_view05.setOnFocusChangeListener(this);
        free_view05.setOnClickListener(this);

    }

    private void getData() {
        // Unboxing throws if arguments are missing or hold no Integer under "tid".
        int tid=(int)this.getArguments().get("tid");
        String guideContents = UrlClass.getGuideContents(1, tid);
        // When tid is 18, the string from getFreeGuideContents replaces the one built just above.
        if(tid==18){
            guideContents=UrlClass.getFreeGuideContents();
        }
        presenter.getData(guideContents);
    }
    @Override
    public void onClick(View v) {
        FragBean tag = (FragBean) v.getTag(R.string.view_data_bean);
        // Clicks do nothing until a FragBean has been tagged on the tile.
        if(tag!=null){
            presenter.setIntent(tag);
        }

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
        // The index is a child position in free_rela; past the last child this is null and setTag
        // throws.
        ImageView imageView = (ImageView) free_rela.getChildAt(i);
        // The normal and focused bitmaps go under separate keys, so each tile takes one call per
        // state.
        if (!isFocused){
            imageView.setTag(R.string.onfocused_no_file,bitmap);
        }else{
            imageView.setTag(R.string.onfocused_yes_file,bitmap);
        }
        return imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A state with no stored bitmap yields a drawable built from null.
        if (hasFocus){
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_yes_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }else{
            Bitmap bitmap = (Bitmap) v.getTag(R.string.onfocused_no_file);
            v.setBackground(new BitmapDrawable(bitmap));
        }
    }
}
