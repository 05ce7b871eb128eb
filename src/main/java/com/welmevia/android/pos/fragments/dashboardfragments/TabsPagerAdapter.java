/*
 * Supplies the four dashboard pages shown in a tabbed pager: day, week, month and year. Each page
 * is a DashboardFragmentV1 that learns its period from a "title" string argument. The four
 * instances are created once in the constructor, and getItem hands back the same instance each
 * time with a fresh argument bundle. getPageTitle uses the same positional order, resolving each
 * label from a theme attribute through ThemeUtil.
 */
package com.welmevia.android.pos.fragments.dashboardfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.ThemeUtil;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private DashboardFragmentV1 dashboardFragmentForDay;
    private DashboardFragmentV1 dashboardFragmentForWeek;
    private DashboardFragmentV1 dashboardFragmentForMonth;
    private DashboardFragmentV1 dashboardFragmentForYear;


    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        dashboardFragmentForDay = new DashboardFragmentV1();
        dashboardFragmentForWeek = new DashboardFragmentV1();
        dashboardFragmentForMonth = new DashboardFragmentV1();
        dashboardFragmentForYear = new DashboardFragmentV1();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Positions outside 0 to 3 return null; getCount keeps the pager from asking for them.
        switch (position) {
            case 0:
                bundle.putString("title", "day");
                dashboardFragmentForDay.setArguments(bundle);
                return dashboardFragmentForDay;
            case 1:
                bundle.putString("title", "week");
                dashboardFragmentForWeek.setArguments(bundle);
                return dashboardFragmentForWeek;
            case 2:
                bundle.putString("title", "month");
                dashboardFragmentForMonth.setArguments(bundle);
                return dashboardFragmentForMonth;
            case 3:
                bundle.putString("title", "year");
                dashboardFragmentForYear.setArguments(bundle);
                return dashboardFragmentForYear;
            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Labels come from theme attributes rather than plain strings, so they follow the active
        // theme.
        switch (position) {
            case 0:
                return ThemeUtil.getString(context, R.attr.day);
            case 1:
                return ThemeUtil.getString(context, R.attr.week);
            case 2:
                return ThemeUtil.getString(context, R.attr.month_title);
            case 3:
                return ThemeUtil.getString(context, R.attr.year);
            default:
                // Reached only for positions outside 0 to 3.
                return "apple";
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem and getPageTitle.
        return 4;
    }

}
