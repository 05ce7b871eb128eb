/*
 * Shows payment history as two tabs inside the host activity: receivable history at position 0 and
 * payable history at position 1. onCreateView inflates the layout, takes the action bar title from
 * a theme attribute, hides the activity's search view and registers itself with MainActivity. It
 * then calls setupTabLayout, which builds both list fragments once, adds the tabs and asks
 * DetailActivity to show the receivable list. From then on the tab listener swaps between the two
 * stored fragments by position. setupTabLayout depends on the context and tabLayout fields that
 * onCreateView assigns first.
 */
package com.welmevia.android.pos.fragments.outstanding;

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
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.TabUtil;
import com.example.searchview.MaterialSearchView;

import java.io.Serializable;

public class PaymentHistoryTabFragment extends Fragment implements Serializable {
    private View mainLayoutView;
    private TabLayout tabLayout;
    private PayableHistoryFragment payableList;
    private ReceivableHistoryFragment receivableList;
    private MaterialSearchView searchView;
    private TextView searchtext;
    private Context context;
    private Customer customer;


    public PaymentHistoryTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.outstanding_tab_fragments, null);
        context = getContext();
        // The title comes from the theme, so each theme supplies its own text; index 0 is the only
        // attribute requested.
        TypedArray actionBarStyle = context.getTheme().obtainStyledAttributes(new int[]{R.attr.payment_history});
        String title = actionBarStyle.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);
        // The search view belongs to the activity's layout, not this fragment's, so it is found
        // through getActivity() and then hidden for this screen.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));
        searchView.setVisibility(View.GONE);
        MainActivity.setCurrentFragment(this);
        setHasOptionsMenu(false);
        // Must run after context and tabLayout are assigned above, because setupTabLayout uses
        // both.
        setupTabLayout();
        return mainLayoutView;
    }


    private void setupTabLayout() {
        // Each list is created once per view creation and reused on every tab switch, so switching
        // back shows the same fragment object.
        payableList = new PayableHistoryFragment();
        receivableList = new ReceivableHistoryFragment();

        TypedArray actionBarStylePayable = context.getTheme().obtainStyledAttributes(new int[]{R.attr.payable_payment_history});
        String titlePayableHistory = actionBarStylePayable.getString(0);
        TypedArray actionBarStyleReceivable = context.getTheme().obtainStyledAttributes(new int[]{R.attr.receivable_payment_history});
        String titleReceivableHistory = actionBarStyleReceivable.getString(0);
        // The order of addTab fixes the positions: receivable is 0 and payable is 1, matching the
        // cases in setCurrentTabFragment.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), titleReceivableHistory)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), titlePayableHistory)));

        // The listener is attached only after the tabs are added, so the first tab's list has to
        // be shown explicitly here.
        DetailActivity.replacingTabFragment(receivableList);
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
     * Maps a tab position to its list; a position other than 0 or 1 leaves the current list in
     * place.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                DetailActivity.replacingTabFragment(receivableList);
                break;
            case 1:
                DetailActivity.replacingTabFragment(payableList);
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the activity's main menu and hands its search item to the shared search view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
