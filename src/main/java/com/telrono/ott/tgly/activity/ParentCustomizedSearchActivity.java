/*
 * Shows eight search pages in a ViewPager, one ParentCustomizedSearchFrag per fixed id, with a
 * RadioGroup of eight buttons acting as tabs. Focusing a button moves the pager to the page at the
 * same position. Selecting a page checks that button and records the page's id in moKuai_Id, so
 * the button order, the list order and the switch in onPageSelected must stay aligned. Ids listed
 * in Config.categry get their page built with a true flag instead of false. The back key brings
 * back the pager and tabs, and onDestroy frees the background bitmap and cancels HTTP requests
 * tagged with this activity.
 */
package com.telrono.ott.tgly.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.fragment.ParentCustomizedFrag;
import com.telrono.ott.tgly.fragment.ParentCustomizedSearchFrag;
import com.telrono.ott.tgly.utils.GetActivityUtil;
import com.telrono.ott.tgly.view.BitmapImage;

import java.util.ArrayList;
import java.util.List;

public class ParentCustomizedSearchActivity extends FragmentActivity implements View.OnFocusChangeListener {
    /**
     * Page fragments in display order, where index i is the page for the i-th radio button. The
     * adapter reads this list directly, so it must be complete before setAdapter runs.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPager pager;
    private RadioGroup group;
    private TextView tv_sousuo;
    private RadioButton button01, button02, button03, button04, button05, button06, button07, button08;
    /**
     * Id of the fragment on the current page, updated in onPageSelected. It starts at 1 because
     * page 0 holds id "1" and is shown first.
     */
    private int moKuai_Id = 1;
    /**
     * Ids whose pages get the true flag. It holds the same list reference as Config.categry, taken
     * in onCreate.
     */
    private ArrayList<String> getId_list;
    /**
     * Decoded in onCreate and recycled in onDestroy.
     */
    private Bitmap readBitMap;
    /**
     * Cache behind getCustomFragment.
     */
    private ParentCustomizedFrag customizedFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parentcustomizedsearch_activity);
        readBitMap = BitmapImage.readBitMap(this, R.drawable.suosou_benjing);
        group = (RadioGroup) findViewById(R.id.rg);
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        button01 = (RadioButton) findViewById(R.id.radioButton1);
        button01.setOnFocusChangeListener(this);
        // Button 1 starts checked to match page 0, which the pager shows first.
        button01.setChecked(true);
        button02 = (RadioButton) findViewById(R.id.radioButton2);
        button02.setOnFocusChangeListener(this);
        button03 = (RadioButton) findViewById(R.id.radioButton3);
        button03.setOnFocusChangeListener(this);
        button04 = (RadioButton) findViewById(R.id.radioButton4);
        button04.setOnFocusChangeListener(this);
        button05 = (RadioButton) findViewById(R.id.radioButton5);
        button05.setOnFocusChangeListener(this);
        button06 = (RadioButton) findViewById(R.id.radioButton6);
        button06.setOnFocusChangeListener(this);
        button07 = (RadioButton) findViewById(R.id.radioButton7);
        button07.setOnFocusChangeListener(this);
        button08 = (RadioButton) findViewById(R.id.radioButton8);
        button08.setOnFocusChangeListener(this);
        getId_list = Config.categry;

        // The page order by id is 1, 3, 5, 8, 4, 7, 6, 2. Every page starts with false and may be
        // replaced below.
        list.add(new ParentCustomizedSearchFrag("1", false));
        list.add(new ParentCustomizedSearchFrag("3", false));
        list.add(new ParentCustomizedSearchFrag("5", false));
        list.add(new ParentCustomizedSearchFrag("8", false));
        list.add(new ParentCustomizedSearchFrag("4", false));
        list.add(new ParentCustomizedSearchFrag("7", false));
        list.add(new ParentCustomizedSearchFrag("6", false));
        list.add(new ParentCustomizedSearchFrag("2", false));

        // For each matching id, the entry at that id's fixed index is replaced by a fragment for
        // that id built with true, so pages keep the order the buttons and onPageSelected use.
        if (getId_list != null && !getId_list.isEmpty()) {
            // Example: a Config.categry of ["5", "2"] replaces index 2 and index 7, leaving the
            // other six pages with false. Ids outside 1 to 8 match no branch and are ignored, and
            // a repeated id just replaces the same slot again.
            for (int i = 0; i < getId_list.size(); i++) {
                String no_view = getId_list.get(i);
                if (no_view.equals("1")) {
                    list.set(0, new ParentCustomizedSearchFrag("1", true));
                } else if (no_view.equals("2")) {
                    list.set(7, new ParentCustomizedSearchFrag("2", true));
                } else if (no_view.equals("3")) {
                    list.set(1, new ParentCustomizedSearchFrag("3", true));
                } else if (no_view.equals("4")) {
                    list.set(4, new ParentCustomizedSearchFrag("4", true));
                } else if (no_view.equals("5")) {
                    list.set(2, new ParentCustomizedSearchFrag("5", true));
                } else if (no_view.equals("6")) {
                    list.set(6, new ParentCustomizedSearchFrag("6", true));
                } else if (no_view.equals("7")) {
                    list.set(5, new ParentCustomizedSearchFrag("7", true));
                } else if (no_view.equals("8")) {
                    list.set(3, new ParentCustomizedSearchFrag("8", true));
                }
            }
        }
        pager = (ViewPager) findViewById(R.id.vp_sousuo);
        // FragmentPagerAdapter calls getItem only for positions whose fragment the fragment
        // manager does not already hold, so later changes to list do not reach pages already
        // created.
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps a page index to its button and id, the reverse of onFocusChange. For
                // example, page 4 checks button05 and sets moKuai_Id to 4, and page 7 checks
                // button08 and sets it to 2.
                switch (arg0) {
                    case 0:
                        button01.setChecked(true);
                        moKuai_Id = 1;
                        break;
                    case 1:
                        button02.setChecked(true);
                        moKuai_Id = 3;
                        break;
                    case 2:
                        button03.setChecked(true);
                        moKuai_Id = 5;
                        break;
                    case 3:
                        button04.setChecked(true);
                        moKuai_Id = 8;
                        break;
                    case 4:
                        button05.setChecked(true);
                        moKuai_Id = 4;
                        break;
                    case 5:
                        button06.setChecked(true);
                        moKuai_Id = 7;
                        break;
                    case 6:
                        button07.setChecked(true);
                        moKuai_Id = 6;
                        break;
                    case 7:
                        button08.setChecked(true);
                        moKuai_Id = 2;
                        break;
                }

            }

        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the pager and tab group again and hides tv_sousuo, then still passes the key
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pager.setVisibility(View.VISIBLE);
            group.setVisibility(View.VISIBLE);
            tv_sousuo.setVisibility(View.GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 回收图片
        if (readBitMap != null && !readBitMap.isRecycled()) {
            readBitMap.recycle();
            readBitMap = null;
        }
        // 清空fragment列表
        if (list != null) {
            list.clear();
        }

        // Cancels the OkHttpUtils requests tagged with this activity before it goes away.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean arg1) {
        // Each button id maps to the page at its own position, from radioButton1 to page 0 through
        // radioButton8 to page 7. The focus flag arg1 is not read, so any focus change on a button
        // moves the pager.
        switch (view.getId()) {
            case R.id.radioButton1:
                pager.setCurrentItem(0);
                break;
            case R.id.radioButton2:
                pager.setCurrentItem(1);
                break;
            case R.id.radioButton3:
                pager.setCurrentItem(2);
                break;
            case R.id.radioButton4:
                pager.setCurrentItem(3);
                break;
            case R.id.radioButton5:
                pager.setCurrentItem(4);
                break;
            case R.id.radioButton6:
                pager.setCurrentItem(5);
                break;
            case R.id.radioButton7:
                pager.setCurrentItem(6);
                break;
            case R.id.radioButton8:
                pager.setCurrentItem(7);
                break;
        }
    }

    /**
     * Serves the fragments in list by position, and the page count is list.size(), which is eight
     * while the activity is live.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg) {
            return list.get(arg);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Finds the first fragment of a running ParentActivity (see GetActivityUtil). The result is
     * cached once non-null. If several ParentActivity instances exist, the last one found wins. Any
     * lookup or cast failure is printed and leaves the result null, so callers must handle null.
     */
    public ParentCustomizedFrag getCustomFragment() {
        if (customizedFrag == null) {
            try {
                ParentActivity ac = (ParentActivity) GetActivityUtil.getGlobleActivity("activity.ParentActivity");
                if (ac != null) {
                    customizedFrag = (ParentCustomizedFrag) ac.fragments.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customizedFrag;
    }
}
