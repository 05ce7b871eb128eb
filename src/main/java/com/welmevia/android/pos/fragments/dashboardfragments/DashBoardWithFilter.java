package com.welmevia.android.pos.fragments.dashboardfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * The dashboard: one tab each for today, this week, this month and this year, each page a
 * DashboardFragmentV1 from TabsPagerAdapter.
 */
public class DashBoardWithFilter extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.dashboard_with_filter, container, false);
        viewPager = (ViewPager) mainLayoutView.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tablayout);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(getContext(), R.attr.dashboard));
        // The pages live inside this fragment, so they use its child fragment manager.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), getContext()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
