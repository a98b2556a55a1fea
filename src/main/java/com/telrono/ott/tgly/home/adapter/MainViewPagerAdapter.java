/*
 * Supplies the home ViewPager with fragments in the order addFragment received them. getItem
 * returns the stored instance at that position, and getCount is the list size.
 */
package com.telrono.ott.tgly.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 主界面ViewPager适配器。用State适配器：数据再次返回时MainActivity会新建适配器和片段，
 * 新片段(新的tid)不会被FragmentManager里按位置缓存的旧片段顶替
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments added after the adapter is attached to a ViewPager need notifyDataSetChanged, or
     * ViewPager reports that the count changed.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
