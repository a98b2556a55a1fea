/*
 * Shows one page of up to eleven items as tiles, each with a title and four of them with an image.
 * The items come either from a list that Frag_FatherBaoDian left in a static field or from a GET
 * request for this fragment's page number. onCreateView inflates the layout once, and both data
 * paths end in setShuju, which fills the tiles. MyFouse grows the focused tile and shrinks the
 * tile focused before it, using the shared fields re and manimationSet. MyClick opens ActBaoDian
 * with the id of the clicked tile's item, and an optional ILoadingBar gets progressbar(false)
 * before loading and progressbar(true) after it.
 */
package com.telrono.ott.tgly.feagment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrono.ott.imageloader.DisplayImageLoader;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.activity.ActBaoDian;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.util.MyJson;

import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because of the two-argument constructor. When the
 * framework recreates the fragment it uses the empty constructor, so page is then 0 and bar is
 * null.
 */
@SuppressLint("ValidFragment")
public class Frg_baodian extends Fragment {
    /**
     * Inflated once and kept for the fragment's life, so showing the fragment again reuses the
     * filled tiles and does not load again.
     */
    private View root_view;
    private RelativeLayout re01;
    private RelativeLayout re02;
    private LinearLayout re03;
    private RelativeLayout re04;
    private RelativeLayout re05;
    private LinearLayout re06;
    private LinearLayout re07;
    private LinearLayout re08;
    private RelativeLayout re09;
    private RelativeLayout re10;
    private RelativeLayout re11;
    /**
     * Null until the items arrive. Once setShuju has run it holds at least eleven entries, which
     * the click and fill code index from 0 to 10.
     */
    private List<ParentBookChildBean> list;
    private TextView tv01;
    private TextView tv02;
    private TextView tv03;
    private TextView tv04;
    private TextView tv05;
    private TextView tv06;
    private TextView tv07;
    private TextView tv08;
    private TextView tv09;
    private TextView tv10;
    private TextView tv11;
    private ImageView im_03;
    private ImageView im_06;
    private ImageView im_07;
    private ImageView im_08;
    /**
     * Tile that last took part in a focus event, null before the first one. The next focus event
     * shrinks it.
     */
    private View re;
    /**
     * Animation set last started on re. The next focus event appends a shrink step to it and
     * starts it again.
     */
    private AnimationSet manimationSet;
    private boolean flag;
    private int page;//第几页数据
    private ILoadingBar bar;
    private static int pageid = 1;

    /**
     * page is sent as the page argument of the fetch URL. bar may be null, and every call on it is
     * guarded.
     */
    public Frg_baodian(int page, ILoadingBar bar) {
        this.page = page;
        this.bar = bar;
    }

    public Frg_baodian() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getUserVisibleHint() still returns the old value here, because super runs afterwards. So
        // progressbar(false) is called only if the fragment was not visible before and its items
        // have not arrived.
        if (!getUserVisibleHint() && list == null && bar != null) {
            bar.progressbar(false);

        }


        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and loads. Later calls return the same view with its tiles
        // already filled.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.frg_baodian, null);
            initView();
            // The parent's list is used once and then cleared, so any later instance fetches its
            // own page from the server.
            if (Frag_FatherBaoDian.list != null) {
                list = Frag_FatherBaoDian.list;
                setShuju();
                Frag_FatherBaoDian.list = null;
            } else {
                xutilHttp(ChangLiang.getBaoDianUrl(ChangLiang.uid, "" + page));
            }
        }
        // A view can have only one parent. The cached view is detached from its last container, or
        // adding it again would throw an IllegalStateException.
        ViewGroup parent = (ViewGroup) root_view.getParent();
        if (parent != null) {
            parent.removeView(root_view);
        }
        return root_view;
    }

    private void initView() {
        tv01 = (TextView) root_view.findViewById(R.id.tv_01);
        tv02 = (TextView) root_view.findViewById(R.id.tv_02);
        tv03 = (TextView) root_view.findViewById(R.id.tv_03);
        tv04 = (TextView) root_view.findViewById(R.id.tv_04);
        tv05 = (TextView) root_view.findViewById(R.id.tv_05);
        tv06 = (TextView) root_view.findViewById(R.id.tv_06);
        tv07 = (TextView) root_view.findViewById(R.id.tv_07);
        tv08 = (TextView) root_view.findViewById(R.id.tv_08);
        tv09 = (TextView) root_view.findViewById(R.id.tv_09);
        tv10 = (TextView) root_view.findViewById(R.id.tv_10);
        tv11 = (TextView) root_view.findViewById(R.id.tv_11);
        im_03 = (ImageView) root_view.findViewById(R.id.im_03);
        im_06 = (ImageView) root_view.findViewById(R.id.im_06);
        im_07 = (ImageView) root_view.findViewById(R.id.im_07);
        im_08 = (ImageView) root_view.findViewById(R.id.im_08);
        re01 = (RelativeLayout) root_view.findViewById(R.id.re_qianlan);
        re02 = (RelativeLayout) root_view.findViewById(R.id.re_juhong);
        re03 = (LinearLayout) root_view.findViewById(R.id.re_hong);
        re04 = (RelativeLayout) root_view.findViewById(R.id.re_shenlv);
        re05 = (RelativeLayout) root_view.findViewById(R.id.re_qianlan01);
        re06 = (LinearLayout) root_view.findViewById(R.id.re_hui);
        re07 = (LinearLayout) root_view.findViewById(R.id.re_shenlan);
        re08 = (LinearLayout) root_view.findViewById(R.id.re_lan);
        re09 = (RelativeLayout) root_view.findViewById(R.id.re_shenlv02);
        re10 = (RelativeLayout) root_view.findViewById(R.id.re_qianlan02);
        re11 = (RelativeLayout) root_view.findViewById(R.id.re_cuilv);
        re01.setOnFocusChangeListener(new MyFouse());
        re02.setOnFocusChangeListener(new MyFouse());
        re03.setOnFocusChangeListener(new MyFouse());
        re04.setOnFocusChangeListener(new MyFouse());
        re05.setOnFocusChangeListener(new MyFouse());
        re06.setOnFocusChangeListener(new MyFouse());
        re07.setOnFocusChangeListener(new MyFouse());
        re08.setOnFocusChangeListener(new MyFouse());
        re09.setOnFocusChangeListener(new MyFouse());
        re10.setOnFocusChangeListener(new MyFouse());
        re11.setOnFocusChangeListener(new MyFouse());
        re01.setOnClickListener(new MyClick());
        re02.setOnClickListener(new MyClick());
        re03.setOnClickListener(new MyClick());
        re04.setOnClickListener(new MyClick());
        re05.setOnClickListener(new MyClick());
        re06.setOnClickListener(new MyClick());
        re07.setOnClickListener(new MyClick());
        re08.setOnClickListener(new MyClick());
        re09.setOnClickListener(new MyClick());
        re10.setOnClickListener(new MyClick());
        re11.setOnClickListener(new MyClick());
    }

    /**
     * Sends one GET request. The callback stores the parsed items in list before it fills the
     * tiles.
     */
    private void xutilHttp(String url) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        list = MyJson.getBaoDian(json);
                        // An empty result shows a toast and finishes the host activity, so no
                        // blank page is shown.
                        if (list.size() != 0) {
                            setShuju();
                        } else {
                            Toast.makeText(getActivity(), "没有获取数据，请稍后再试", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }


                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The toast is shown only while the fragment is attached. The bar gets the
                        // same progressbar(true) call that a successful fill makes.
                        Context context = getActivity();
                        if (context != null)
                            Toast.makeText(getActivity(), "无网络服务", Toast.LENGTH_SHORT)
                                    .show();
                        if (bar != null) {
                            bar.progressbar(true);
                        }
                    }
                });
    }

    /**
     * Item i fills tv(i+1). Only items 2, 5, 6 and 7 have an image view. A short last page is
     * filled up with empty items, so its remaining tiles stay blank and open nothing.
     */
    private void setShuju() {
        // Pads the list in place. Example: a page of 7 items gets 4 empty items at indexes 7 to
        // 10, so tv08 to tv11 and im_08 are set from empty items.
        while (list.size() < 11) {
            list.add(new ParentBookChildBean());
        }
        tv01.setText(list.get(0).getTitle());
        tv02.setText(list.get(1).getTitle());
        tv03.setText(list.get(2).getTitle());
        tv04.setText(list.get(3).getTitle());
        tv05.setText(list.get(4).getTitle());
        tv06.setText(list.get(5).getTitle());
        tv07.setText(list.get(6).getTitle());
        tv08.setText(list.get(7).getTitle());
        tv09.setText(list.get(8).getTitle());
        tv10.setText(list.get(9).getTitle());
        tv11.setText(list.get(10).getTitle());
        String pic = list.get(2).getPic();
        DisplayImageLoader.displayImage(pic, im_03);
        DisplayImageLoader.displayImage(list.get(5).getPic(), im_06);
        DisplayImageLoader.displayImage(list.get(6).getPic(), im_07);
        DisplayImageLoader.displayImage(list.get(7).getPic(), im_08);
        // Reached on both data paths, once the titles are set and the four image loads have been
        // started.
        if (bar != null) {
            bar.progressbar(true);
        }
    }

    private FragmentTransaction fragmentTransaction;
    private ActBaoDian fragBaoDian;

    /**
     * This maps each tile's id to the list item at the same position as in setShuju. A click
     * before the list has loaded does nothing.
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (list == null) {
                return;
            }
            // Stays null for a view id not listed below, and then no activity is started.
            String id = null;
            switch (view.getId()) {
                case R.id.re_qianlan:
                    id = list.get(0).getId();
                    break;
                case R.id.re_juhong:
                    id = list.get(1).getId();
                    break;
                case R.id.re_hong:
                    id = list.get(2).getId();
                    break;
                case R.id.re_shenlv:
                    id = list.get(3).getId();
                    break;
                case R.id.re_qianlan01:
                    id = list.get(4).getId();
                    break;
                case R.id.re_hui:
                    id = list.get(5).getId();
                    break;
                case R.id.re_shenlan:
                    id = list.get(6).getId();
                    break;
                case R.id.re_lan:
                    id = list.get(7).getId();
                    break;
                case R.id.re_shenlv02:
                    id = list.get(8).getId();
                    break;
                case R.id.re_qianlan02:
                    id = list.get(9).getId();
                    break;
                case R.id.re_cuilv:
                    id = list.get(10).getId();
                    break;
                default:
                    break;
            }
            getChildFragmentManager();
            Bundle arg = new Bundle();
            fragBaoDian = new ActBaoDian();
            arg.putString("id", id);
            // Only a non-null id starts ActBaoDian, with the id passed as the "id" extra.
            if (id != null) {
                Intent intent = new Intent(getActivity(), ActBaoDian.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

        }

    }

    /**
     * hasFocus is not read, so a tile losing focus and a tile gaining it run the same steps.
     */
    class MyFouse implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (re != null) {
                // Appended to the previous tile's set, after its grow step from 1.0 to 1.1. When
                // the set restarts, the two scales multiply: 1.0 × 1.1 = 1.1 at the start and 1.1
                // × (1/1.1) = 1.0 at the end, so the tile shrinks back to normal size over 1000
                // ms.
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.1f, 1 / 1.1f, 1.1f, 1 / 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation1.setDuration(1000);
                manimationSet.addAnimation(scaleAnimation1);
                manimationSet.setFillAfter(true);
                re.startAnimation(manimationSet);
                ChangLiang.left = 1;
            }
            // Raising the view keeps the enlarged tile drawn over its neighbours. The grow below
            // is centred on the tile and held at 1.1 by setFillAfter.
            view.bringToFront();
            AnimationSet as = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1 * 1.1f, 1f, 1 * 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            as.addAnimation(scaleAnimation);
            as.setFillAfter(true);
            view.startAnimation(as);
            // The new set is the one the next focus event will extend with a shrink step.
            manimationSet = as;
            // A view whose id is not listed leaves re unchanged, so the next shrink still targets
            // the older tile.
            switch (view.getId()) {
                case R.id.re_qianlan:
                    re = re01;
                    break;
                case R.id.re_juhong:
                    re = re02;
                    break;
                case R.id.re_hong:
                    re = re03;
                    break;
                case R.id.re_shenlv:
                    re = re04;
                    break;
                case R.id.re_qianlan01:
                    re = re05;
                    break;
                case R.id.re_hui:
                    re = re06;
                    break;
                case R.id.re_shenlan:
                    re = re07;
                    break;
                case R.id.re_lan:
                    re = re08;
                    break;
                case R.id.re_shenlv02:
                    re = re09;
                    break;
                case R.id.re_qianlan02:
                    re = re10;
                    break;
                case R.id.re_cuilv:
                    re = re11;
                    break;
                default:
                    break;
            }

        }

    }

}
