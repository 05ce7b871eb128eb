/*
 * Supplies a ViewPager with two tabs, each built as a ServerTabsFragment from its position. Tab
 * titles come from the array the caller passes in.
 */
package com.welmevia.android.pos.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welmevia.android.pos.fragments.settingfragment.controlserver.ServerTabsFragment;

public class ServerTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * tabTitles must hold at least this many entries, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int PAGE_COUNT = 2;
    private Context context;
    private String tabTitles[];

    public ServerTabsPagerAdapter(FragmentManager fm, String[] tabTitles,
                                  Context context) {
        super(fm);
        this.context = context;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so a new instance is not made on every swipe.
        return ServerTabsFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
