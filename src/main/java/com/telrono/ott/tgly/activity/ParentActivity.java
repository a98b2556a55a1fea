/*
 * Hosts five parent-area fragments in a NoSlideViewpager and switches between them with radio
 * buttons instead of swiping. Insertion order in initView fixes the pages: customized 0, trend 1,
 * history 2, pay 3 and book 4. Each button's listener moves the pager to its page and unchecks the
 * other four. The flag extra picks the starting tab: an absent or 0 flag selects customized and
 * stores 1, 2 selects pay, and any other value leaves the pager on page 0 with no button checked.
 */
package com.telrono.ott.tgly.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lzy.okhttputils.OkHttpUtils;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.fragment.ParentBookFrag;
import com.telrono.ott.tgly.fragment.ParentCustomizedFrag;
import com.telrono.ott.tgly.fragment.ParentHistoryFrag;
import com.telrono.ott.tgly.fragment.ParentPayFrag;
import com.telrono.ott.tgly.fragment.ParentTrendFrag;
import com.telrono.ott.tgly.view.NoSlideViewpager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

/**
 *<p>描述：家长页面，通过单选按钮切换各个fragment</>
 */

public class ParentActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {

    private RadioButton rb_book, rb_customized, rb_tend, rb_history, rb_pay;
    /**
     * Holds the starting-tab value from the Intent after onCreate: 1 for customized, 2 for pay, or
     * whatever other value was passed.
     */
    public int flag;
    private NoSlideViewpager parent_viewpager;
    /**
     * A single list backs both the adapter and getFragment, and its order fixes each tab's page
     * index.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The book fragment is kept in this field and also sits at index 4 of fragments.
     */
    private ParentBookFrag pbf=new ParentBookFrag();
    private MyAdapter adapter;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        // initView must run first, because it finds the buttons and registers their listeners;
        // only then does setChecked below move the pager and uncheck the other buttons.
        initView();
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            flag = 1;
            rb_customized.requestFocus();
            rb_customized.setChecked(true);
        } else if (flag == 2) {
            rb_pay.requestFocus();
            rb_pay.setChecked(true);
        }

    }

    private void initView() {
        parent_viewpager = (NoSlideViewpager) findViewById(R.id.parent_viewpager);
        fragments.add(new ParentCustomizedFrag());
        fragments.add(new ParentTrendFrag());
        fragments.add(new ParentHistoryFrag());
        fragments.add(new ParentPayFrag());
        fragments.add(pbf);
        adapter = new MyAdapter(getSupportFragmentManager());
        parent_viewpager.setAdapter(adapter);
        parent_viewpager.setCurrentItem(0);
        rb_book = (RadioButton) findViewById(R.id.rb_book);
        rb_customized = (RadioButton) findViewById(R.id.rb_customized);
        rb_tend = (RadioButton) findViewById(R.id.rb_tend);
        rb_history = (RadioButton) findViewById(R.id.rb_history);
        rb_pay = (RadioButton) findViewById(R.id.rb_pay);

        // Unchecking the other buttons fires their listeners with false, which they ignore, so the
        // cascade stops after one level. Calling setChecked(true) on a button that is already
        // checked fires nothing.
        rb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    parent_viewpager.setCurrentItem(3);
                    rb_pay.setChecked(true);
                    rb_tend.setChecked(false);
                    rb_history.setChecked(false);
                    rb_customized.setChecked(false);
                    rb_book.setChecked(false);
                }
            }
        });
        rb_customized.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    rb_customized.setChecked(true);
                    parent_viewpager.setCurrentItem(0);
                    rb_tend.setChecked(false);
                    rb_history.setChecked(false);
                    rb_pay.setChecked(false);
                    rb_book.setChecked(false);


                }
            }
        });
        rb_tend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    rb_tend.setChecked(true);
                    parent_viewpager.setCurrentItem(1);
                    rb_customized.setChecked(false);
                    rb_history.setChecked(false);
                    rb_pay.setChecked(false);
                    rb_book.setChecked(false);

                    // Of the five tabs, only trend pulls focus back to its own button after
                    // switching.
                    rb_tend.requestFocus();
                }
            }
        });

        rb_history.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    rb_history.setChecked(true);
                    parent_viewpager.setCurrentItem(2);
                    rb_tend.setChecked(false);
                    rb_customized.setChecked(false);
                    rb_pay.setChecked(false);
                    rb_book.setChecked(false);
                }
            }
        });
        rb_book.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    parent_viewpager.setCurrentItem(4);
                    rb_book.setChecked(true);
                    rb_tend.setChecked(false);
                    rb_history.setChecked(false);
                    rb_pay.setChecked(false);
                    rb_customized.setChecked(false);
                }
            }
        });
    }

    public void showBookInfo(){
        parent_viewpager.setCurrentItem(5);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels any OkHttpUtils requests still pending under this activity's tag, so their
        // callbacks do not reach a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Returns the same instance the pager shows at that index, so index must be 0 to 4.
     */
    public Fragment getFragment(int index) {
        return fragments.get(index);
    }
    /**
     * Serves the fragments list directly, so there are five pages, in list order.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onPause() {
        // The same analytics page name is used on both pause and resume so the timing for this
        // screen stays together.
        MobclickAgent.onPageEnd("家长页面");
        MobclickAgent.onPause(this); //统计时长
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageEnd("家长页面");
        MobclickAgent.onResume(this); //统计时长
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }
}
