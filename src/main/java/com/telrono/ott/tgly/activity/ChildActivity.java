/*
 * Hosts four fragments that are switched by radio buttons grouped by hand: checking one replaces
 * the fragment in child_fl and unchecks the others. Remote-control focus on a button checks it.
 * onCreate first copies the user id and screen metrics into ChangLiang's static fields, then
 * builds the layout and selects the first tab. The static haizi_frag_1 refers to the last collect
 * fragment created and is cleared in onDestroy. progressbar shows or hides the shared loading bar.
 */
package com.telrono.ott.tgly.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.Config;
import com.telrono.ott.tgly.R;
import com.telrono.ott.tgly.feagment.FragChildCollect;
import com.telrono.ott.tgly.feagment.FragChildRankList;
import com.telrono.ott.tgly.feagment.Frag_ChildHistory;
import com.telrono.ott.tgly.feagment.Frag_ChildSweetStore;
import com.telrono.ott.tgly.interfaces.ILoadingBar;
import com.telrono.ott.tgly.interfaces.IMyClick;

import java.util.ArrayList;

/**
 *<p>描述：宝贝空间，通过单选按钮切换甜点收藏、排行、甜点商店、兑换记录</>
 */
public class ChildActivity extends FragmentActivity implements ILoadingBar {

    /**
     * The current sweets fragment; the collect grid's adapter sends its combine clicks here.
     */
    public static IMyClick haizi_frag_1;
    private ProgressBar child_loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 版本C的启动页缺失：由它设置的用户id和屏幕参数在这里按当前登录的用户和屏幕设置
        // (版本C自己注册的用户已经在ChangLiang.uid里)
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only a Config.UID above 0 replaces ChangLiang.uid. Otherwise the value already in
        // ChangLiang.uid stays.
        if (Config.UID > 0) {
            ChangLiang.uid = String.valueOf(Config.UID);
        }
        ChangLiang.width = dm.widthPixels;
        ChangLiang.heigth = dm.heightPixels;
        ChangLiang.dpi = dm.densityDpi;
        setContentView(R.layout.activity_child);
        child_loading_pb = (ProgressBar) findViewById(R.id.child_loading_pb);
        // The position in this array is the index passed to showTab: 0 is collect, 1 rank, 2
        // store, 3 history.
        int[] tabs = {R.id.rb_child_collect, R.id.rb_child_rank, R.id.rb_child_store, R.id.rb_child_history};
        final ArrayList<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            // index and rb are final per-iteration copies, so each listener captures its own tab.
            final int index = i;
            final RadioButton rb = (RadioButton) findViewById(tabs[i]);
            buttons.add(rb);
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the checked transition acts. Unchecking the other buttons calls this
                    // listener with false, which does nothing, so there is no recursion.
                    if (b) {
                        showTab(index);
                        for (RadioButton other : buttons) {
                            if (other != rb) {
                                // Unchecking the other buttons here is what keeps exactly one tab
                                // checked.
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            // 遥控器焦点移到哪个标签就切换到哪一页
            rb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // setChecked(true) on a button that is already checked fires no change, so
                        // refocusing the current tab does not rebuild its fragment.
                        rb.setChecked(true);
                    }
                }
            });
        }
        // If focusing already checked the first button through its focus listener, the following
        // setChecked does nothing. Otherwise setChecked is what calls showTab(0).
        buttons.get(0).requestFocus();
        buttons.get(0).setChecked(true);
    }

    /**
     * Each tab switch replaces the container's fragment with a new one, as the parent area does,
     * so a tab shows the data as it is when the child opens it.
     */
    private void showTab(int index) {
        Fragment fragment;
        if (index == 0) {
            FragChildCollect collect = new FragChildCollect();
            // Only this branch sets haizi_frag_1. Switching to another tab leaves it pointing at
            // the last collect fragment.
            haizi_frag_1 = collect;
            fragment = collect;
        } else if (index == 1) {
            fragment = new FragChildRankList();
        } else if (index == 2) {
            fragment = new Frag_ChildSweetStore();
        } else {
            fragment = new Frag_ChildHistory();
        }
        // replace removes the previous tab's fragment. commit schedules the transaction, so the
        // new fragment is attached after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.child_fl, fragment).commit();
    }

    /**
     * false shows the loading bar, true hides it when the data has arrived.
     */
    @Override
    public void progressbar(boolean setValue) {
        child_loading_pb.setVisibility(setValue ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field stops it from keeping the fragment reachable after this screen
        // is destroyed.
        haizi_frag_1 = null;
        super.onDestroy();
    }
}
