/*
 * Builds a tab bar from the TABS labels. Each selection creates a fresh list fragment for that tab
 * and hands it to MainActivity.replacingTabFragment. The first three labels are also sent as the
 * "type" argument of DeliveryFragment, while the last position maps to DeliveryCancelListFragment
 * instead. The fragment registers itself with MainActivity as the current fragment and links
 * MainActivity's search view to the search item of the menu it inflates.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.util.TabUtil;

/**
 * Shows the deliveries in four tabs: the Upcoming, Delivered and OverDue lists of DeliveryFragment
 * (its "type" argument) and the cancelled ones of DeliveryCancelListFragment. The selected tab's
 * content is swapped in through MainActivity, as in SaleListHistoryTabFragment.
 */
public class DeliveryTabFragment extends Fragment {

    /**
     * The order matters: a tab's index selects its fragment, and its label text is sent as the
     * type, so renaming a label changes what DeliveryFragment receives.
     */
    private static final String[] TABS = {"Upcoming", "Delivered", "OverDue", "Cancelled"};

    private MaterialSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.damage_and_lost_tab_fragment, null);
        setHasOptionsMenu(true);
        Context context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(context.getTheme().obtainStyledAttributes(new int[]{R.attr.ship_to}).getString(0));
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        MainActivity.setCurrentFragment(this);

        TabLayout tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tablayout);
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, tab, 0)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab is selected on creation and no selection callback fires for it.
        setCurrentTabFragment(0);
        return mainLayoutView;
    }

    /**
     * Position 3 (TABS.length - 1) opens the cancel list, while position 1, for example, builds a
     * DeliveryFragment with type "Delivered". A new fragment is built on every call, so nothing
     * carries over between tab switches.
     */
    private void setCurrentTabFragment(int position) {
        if (position == TABS.length - 1) {
            MainActivity.replacingTabFragment(new DeliveryCancelListFragment());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", TABS[position]);
            DeliveryFragment deliveryFragment = new DeliveryFragment();
            deliveryFragment.setArguments(bundle);
            MainActivity.replacingTabFragment(deliveryFragment);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The search item from R.menu.main is attached to the activity's search view that
        // onCreateView stored in searchView.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, menuInflater);
    }
}
