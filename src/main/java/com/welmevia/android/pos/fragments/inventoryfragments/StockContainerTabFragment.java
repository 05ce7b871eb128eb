package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.util.TabUtil;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * Inventory screen with four tabs: the stock list at position 0, damaged stock at 1, lost stock at
 * 2 and the reorder list at 3, whose badge counts the items at or under their reorder level. Each
 * switch builds a new child fragment and hands it to MainActivity.replacingTabFragment. The menu
 * opens a new stock adjustment.
 */
public class StockContainerTabFragment extends Fragment {

    private View mainLayoutView;
    private TabLayout tabLayout;
    private Context context;

    public StockContainerTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.damage_and_lost_tab_fragment, null);
        setHasOptionsMenu(true);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.inventory));

        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tablayout);
        MainActivity.setCurrentFragment(this);
        setupTabLayout();
        // The first tab is selected while the tabs are added, before the listener is set, so its
        // content is shown here directly.
        MainActivity.replacingTabFragment(new StockListViewFragment());
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Damage, lost and adjustments change stock, so the badge is recounted on every return.
        TabLayout.Tab reorderTab = tabLayout.getTabAt(3);
        if (reorderTab != null) {
            TabUtil.updateTabBadge(reorderTab, new StockManager(context).getReorderCount());
        }
    }

    private void setupTabLayout() {
        int reorderCount = new StockManager(context).getReorderCount();
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.inventory), 0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.damaged_product), 0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.lost_product), 0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.low_stock_product), reorderCount)));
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
    }

    /**
     * A new fragment is created on every selection, so each list is read again when its tab is
     * chosen.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                MainActivity.replacingTabFragment(new StockListViewFragment());
                break;
            case 1:
                MainActivity.replacingTabFragment(new DamageListFragmentWithAddDailog());
                break;
            case 2:
                MainActivity.replacingTabFragment(new LostListFragmentWithAddDialog());
                break;
            case 3:
                MainActivity.replacingTabFragment(new ReorderListFragment());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem adjustItem = menu.add(ThemeUtil.getString(context, R.attr.to_adjust_stock));
        adjustItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK);
                startActivity(intent);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}
