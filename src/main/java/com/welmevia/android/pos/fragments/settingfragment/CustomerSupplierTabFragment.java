/*
 * Builds the contacts screen as a two-tab strip. Each tab selection creates a fresh customer or
 * supplier list fragment and passes it to MainActivity's static replacingTabFragment, which puts
 * it in the tab frame. An options menu links the toolbar search item to MainActivity's search
 * view. Each time the view is created, this fragment records itself in MainActivity's
 * current-fragment slot.
 */
package com.welmevia.android.pos.fragments.settingfragment;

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

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.fragments.CustomerListFragment;
import com.welmevia.android.pos.fragments.SupplierListFragment;
import com.welmevia.android.pos.util.TabUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.example.searchview.MaterialSearchView;

/**
 * Contacts screen of MainActivity with two tabs: customers at position 0 and suppliers at
 * position 1. Each switch builds a new list fragment and hands it to
 * MainActivity.replacingTabFragment.
 */
public class CustomerSupplierTabFragment extends Fragment {

    private View mainLayoutView;
    private TabLayout tabLayout;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.outstanding_tab_fragments, null);
        setHasOptionsMenu(true);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.contacts));
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);
        // Stored through a static MainActivity setter on every view creation, before the first
        // list is swapped in.
        MainActivity.setCurrentFragment(this);

        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.customer))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.supplier))));
        // The first tab is selected before the listener exists, so its list is shown here.
        MainActivity.replacingTabFragment(new CustomerListFragment());
        // Each selection creates a new list instance, so a list's state is not kept when the user
        // switches away from its tab and back.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.replacingTabFragment(tab.getPosition() == 0 ? new CustomerListFragment() : new SupplierListFragment());
            }

            // Unselect and reselect need no action, so reselecting the shown tab keeps its current
            // list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return mainLayoutView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The search item is looked up in the menu inflated on this line, so the inflation must
        // come first. The search view is found through the activity because it lies outside this
        // fragment's layout.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        // The lists in the tab frame wait on MainActivity's search view; its toolbar item opens it.
        ((MaterialSearchView) getActivity().findViewById(R.id.search_view)).setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, menuInflater);
    }
}
