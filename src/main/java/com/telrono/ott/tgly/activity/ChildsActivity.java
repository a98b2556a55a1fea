/*
 * Nursery-rhyme home screen with three fragment tabs (plan, new, hot) in a pager that does not
 * swipe. The tab text views act as buttons: selectorFrag swaps their background images and moves
 * the pager to the same index, so the SELECTOR constants must match the order of fragList. The
 * intent's "type" extra (1 to 3) picks the starting tab. The header shows Config.NAME in a custom
 * font and an icon chosen by Config.SEX. Pending OkHttp requests tagged with this activity are
 * cancelled on destroy.
 */
package com.telrono.ott.tgly.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.fragment.ChildsHotFrag;
import com.telrono.ott.tgly.fragment.ChildsNewFrag;
import com.telrono.ott.tgly.fragment.ChildsPlanFrag;
import com.telrono.ott.tgly.utils.SingleRes;
import com.telrono.ott.tgly.view.NoSlideViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 *儿歌首页
 */
public class ChildsActivity extends FragmentActivity implements View.OnClickListener {
    public TextView childs_frag_plan_tv, childs_frag_new_tv, childs_frag_hot_tv,childs_name_tv;
    private NoSlideViewpager childs_frag_vp;
    private Context context;
    private ImageView childs_sex_iv;
    /**
     * Fragment列表
     */
    private ArrayList<Fragment> fragList;
    private ChildsPlanFrag childsPlanFrag;
    private ChildsHotFrag childsHotFrag;
    private ChildsNewFrag childsNewFrag;
    /**
     * These indexes follow the order fragments are added to fragList (plan 0, new 1, hot 2), not
     * the order they are created.
     */
    private final int SELECTOR_PLAN = 0;
    private final int SELECTOR_NEW = 1;
    private final int SELECTOR_HOT = 2;
    private int type;
    /**
     * Valid only after init has built the list; an index outside 0 to 2 throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragment(int i){
        return fragList.get(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childs);
        context = this;
        // Becomes -1 when the extra is absent.
        type=getIntent().getIntExtra("type",-1);
        init();
        // Type values start at 1 and selector indexes start at 0, so type 2 maps to SELECTOR_NEW
        // (1). Any other type, including the -1 default, calls no selector: the pager stays on
        // item 0, the plan tab keeps focus from init, and the tab backgrounds stay as the layout
        // defines them.
        switch (type){
            case 1:
                childs_frag_plan_tv.requestFocus();
                selectorFrag(SELECTOR_PLAN);
                break;
            case 2:
                childs_frag_new_tv.requestFocus();
                selectorFrag(SELECTOR_NEW);
                break;
            case 3:
                childs_frag_hot_tv.requestFocus();
                selectorFrag(SELECTOR_HOT);
                break;
        }

    }

    private void init() {
        childs_frag_plan_tv = (TextView) findViewById(R.id.childs_frag_plan_tv);
        childs_frag_new_tv = (TextView) findViewById(R.id.childs_frag_new_tv);
        childs_frag_hot_tv = (TextView) findViewById(R.id.childs_frag_hot_tv);
        childs_name_tv= (TextView) findViewById(R.id.childs_name_tv);
        childs_sex_iv= (ImageView) findViewById(R.id.childs_sex_iv);

        // Any other SEX value, including the empty default, selects the girl icon.
        if( Config.SEX.equals("男")) {
            childs_sex_iv.setBackgroundResource(R.drawable.childs_boy_ioc);
        }else{
            childs_sex_iv.setBackgroundResource(R.drawable.childs_gril_ico);
        }
        childs_frag_vp = (NoSlideViewpager) findViewById(R.id.childs_frag_vp);
        childs_frag_plan_tv.setOnClickListener(this);
        childs_frag_new_tv.setOnClickListener(this);
        childs_frag_hot_tv.setOnClickListener(this);
        childs_frag_plan_tv.requestFocus();



        childs_name_tv.setText(Config.NAME);
        // The font is loaded from the assets path through SingleRes.getTypeface.
        childs_name_tv.setTypeface(SingleRes.getSingleRes().getTypeface(this,"fonts/hkhb.ttf"));

        childsPlanFrag=new ChildsPlanFrag();
        childsHotFrag=new ChildsHotFrag();
        childsNewFrag=new ChildsNewFrag();
        fragList=new ArrayList<>();
        fragList.add(childsPlanFrag);
        fragList.add(childsNewFrag);
        fragList.add(childsHotFrag);
        // The adapter serves the same fragment instances held in fragList, so getFragment and the
        // pager refer to the same objects.
        MyFragmentAdapter  m = new MyFragmentAdapter(getSupportFragmentManager(),fragList);
        childs_frag_vp.setAdapter(m);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.childs_frag_plan_tv:
                selectorFrag(SELECTOR_PLAN);
                break;
            case R.id.childs_frag_new_tv:
                selectorFrag(SELECTOR_NEW);
                break;
            case R.id.childs_frag_hot_tv:
                selectorFrag(SELECTOR_HOT);
                break;
        }

    }

    private void selectorFrag(int selectorFrag) {
        switch (selectorFrag){
            case SELECTOR_PLAN:
                childs_frag_plan_tv.setBackgroundResource(R.drawable.childs_plan_yes);
                childs_frag_new_tv.setBackgroundResource(R.drawable.childs_new_no);
                childs_frag_hot_tv.setBackgroundResource(R.drawable.childs_hot_no);
                break;
            case SELECTOR_NEW:
                childs_frag_new_tv.setBackgroundResource(R.drawable.childs_new_yes);
                childs_frag_plan_tv.setBackgroundResource(R.drawable.childs_plan_no);
                childs_frag_hot_tv.setBackgroundResource(R.drawable.childs_hot_no);
                break;
            case SELECTOR_HOT:
                childs_frag_hot_tv.setBackgroundResource(R.drawable.childs_hot_yes);
                childs_frag_plan_tv.setBackgroundResource(R.drawable.childs_plan_no);
                childs_frag_new_tv.setBackgroundResource(R.drawable.childs_new_no);
                break;

        }
        // Passing false jumps without a scroll animation. The selector value doubles as the pager
        // position.
        childs_frag_vp.setCurrentItem(selectorFrag, false);
    }
    public class MyFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int arg0) {
                // Returns the prebuilt instance at that position rather than creating a new
                // fragment.
                return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only requests tagged with this activity; it runs before super.onDestroy so their
        // callbacks do not reach a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
