/*
 * Backs a ViewPager with a fixed list of titled fragments. The same position indexes the list for
 * both the fragment and its tab title, so the two always stay matched. getItem hands back the
 * fragment instance held in the list.
 */
package com.lanrotor.cherryroam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;

import java.util.List;

/**
 * The account page's tabs: each pair is a tab title and its fragment.
 */
public class MyAccountAdapter extends FragmentStatePagerAdapter {

    private final List<Pair<String, Fragment>> pages;

    public MyAccountAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
