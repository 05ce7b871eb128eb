/*
 * Pages a ViewPager through the caller's list of fragments, reporting one page. Position 0 is
 * titled Damage and any other position is titled Lost.
 */
package com.welmevia.android.pos.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class DamageAndLostViewPagerAdapter extends FragmentStatePagerAdapter {


    List<Fragment> damageAndLostFragment;


    public DamageAndLostViewPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.damageAndLostFragment = pages;

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may destroy a page and ask for it again later, so the list
        // must still hold that fragment at that point.
        return damageAndLostFragment.get(position);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Only index 0 maps to Damage; every other index, including a negative one, yields Lost.
        if (position == 0) {
            title = "Damage";
        } else {
            title = "Lost";
        }
        return title;
    }
}
