/*
 * Hosts the sale section as two tabs, sale invoice and hold, and swaps the content fragment in
 * MainActivity when a tab is selected. onCreateView sets the title from the theme's sale
 * attribute, finds the toolbar search view and the tab layout, adds both tabs and shows
 * SaleHistoryListFragment first. Tab position 0 maps to SaleHistoryListFragment and position 1 to
 * SaleHoldListFragment.
 */
package com.welmevia.android.pos.fragments.salefragments;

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

public class SaleListHistoryTabFragment extends Fragment {

    private Context context;
    private View mainLayoutView;
    private TabLayout tabLayout;
    private MaterialSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The damage_and_lost_tab_fragment layout supplies the tablayout view used here.
        mainLayoutView = inflater.inflate(R.layout.damage_and_lost_tab_fragment, null);

        // Needed so onCreateOptionsMenu is called and the search action can be wired.
        setHasOptionsMenu(true);

        context = getContext();
        TypedArray saleListString = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale
        });


        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(saleListString.getString(0));
        saleListString.recycle();
        // Must precede setupTabLayout, which uses the tabLayout that loadUI assigns.
        loadUI();
        MainActivity.setCurrentFragment(SaleListHistoryTabFragment.this);
        setupTabLayout();
        // The tab listener is attached only after the tabs are added, so the first tab's initial
        // selection fires no callback; its fragment is shown here directly.
        MainActivity.replacingTabFragment(new SaleHistoryListFragment());

        return mainLayoutView;
    }

    private void setupTabLayout() {

        // Each tab label is read from its own theme attribute, and both arrays are recycled after
        // the tabs are built.
        TypedArray saleInvoiceArray = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_invoice
        });

        TypedArray holdArray = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.hold
        });

        // The order of these two addTab calls fixes the positions that setCurrentTabFragment
        // switches on.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), saleInvoiceArray.getString(0), 0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), holdArray.getString(0), 0)));
        saleInvoiceArray.recycle();
        holdArray.recycle();

        // Only a change of selection swaps content; reselecting the current tab does nothing.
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
     * A new fragment instance is created on every switch; positions other than 0 and 1 leave the
     * content as it is.
     */
    private void setCurrentTabFragment(int pos) {
        switch (pos) {
            case 0:
                MainActivity.replacingTabFragment(new SaleHistoryListFragment());
                break;

            case 1:
                MainActivity.replacingTabFragment(new SaleHoldListFragment());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Uses the activity's inflater for the main menu and ties its search action to the toolbar
        // search view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is read but not used; every item goes to the superclass.
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    private void loadUIFromToolbar() {
        // Finds the activity's toolbar search view and applies the theme's cursor drawable, or 0
        // if the theme has none.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        TypedArray cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int cursor_resource = cursor.getResourceId(0, 0);
        cursor.recycle();

        searchView.setCursorDrawable(cursor_resource);
    }

    public void loadUI() {
        loadUIFromToolbar();
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tablayout);
    }
}
