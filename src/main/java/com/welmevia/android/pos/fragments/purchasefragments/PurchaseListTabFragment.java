/*
 * Shows the purchase list screen with two tabs: purchase invoices and held purchases. onCreateView
 * sets the action bar title from a theme attribute and enables the options menu. It calls loadUI
 * to find the activity's search view and this layout's tab bar, registers with MainActivity and
 * builds the tabs. Finally it shows the invoice list through MainActivity.replacingTabFragment.
 * Each tab selection creates a fresh list fragment, so nothing is kept between switches. loadUI
 * must run before setupTabLayout and before the menu is built, because both use the views it looks
 * up.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.util.TabUtil;
import com.example.searchview.MaterialSearchView;

public class PurchaseListTabFragment extends Fragment {

    private View mainLayoutView;
    private TabLayout tabLayout;
    private MaterialSearchView searchView;
    private Context context;

    public PurchaseListTabFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.damage_and_lost_tab_fragment, null);
        // Enabling the menu makes onCreateOptionsMenu run, and that method relies on searchView,
        // which loadUI sets.
        setHasOptionsMenu(true);
        context = getContext();
        TypedArray purchase = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purchase});
        String p = purchase.getString(0);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(p);
        // Assigns searchView and tabLayout, which setupTabLayout and onCreateOptionsMenu use, so
        // it has to come first.
        loadUI();
        MainActivity.setCurrentFragment(this);
        setupTabLayout();
        // The tab listener is not yet attached when the first tab is added, so the invoice list
        // for position 0 is shown directly.
        MainActivity.replacingTabFragment(new PurchaseHistoryListFragment());
        return mainLayoutView;
    }

    private void setupTabLayout() {
        TypedArray purchase_invoice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purchase_invoice});
        String p_h_l = purchase_invoice.getString(0);
        TypedArray heldInvoice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.hold});
        String held = heldInvoice.getString(0);
        // Adding the tabs in this order gives invoices position 0 and held purchases position 1,
        // as setCurrentTabFragment expects.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), p_h_l, 0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), held, 0)));
        // setOnTabSelectedListener sets a single listener, replacing any listener set earlier
        // through the same method.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Each call builds a new list fragment, so scroll position and other list state are not
     * carried over when tabs are switched.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                MainActivity.replacingTabFragment(new PurchaseHistoryListFragment());
                break;
            case 1:
                MainActivity.replacingTabFragment(new PurchaseHoldListFragment());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        // Wires the menu's search item to the activity's search view found in loadUIFromToolbar.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    private void loadUIFromToolbar() {
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        // Reads the cursor drawable from the theme; getResourceId falls back to 0 when the
        // attribute is not set, and that value is passed on as it is.
        TypedArray cursorStyle = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int cIndex = cursorStyle.getResourceId(0, 0);
        searchView.setCursorDrawable(cIndex);
    }

    public void loadUI() {
        loadUIFromToolbar();
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tablayout);
    }

}
