/*
 * Hosts two tabs, the recipient list and the email settings, and swaps the matching fragment into
 * view when a tab is selected. The swap goes through MainActivity for sale and purchase managers
 * and through DetailActivity for every other role. The logged-in user is looked up by this
 * device's id before the first fragment is shown. It also hides the activity's search view and
 * sets the action bar title from the theme.
 */
package com.welmevia.android.pos.fragments.settingfragment;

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
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.TabUtil;
import com.example.searchview.MaterialSearchView;

import java.io.Serializable;

public class EmailSettingTabFragment extends Fragment implements Serializable {

    private TabLayout tabLayout;
    private View mainLayoutView;
    private Context context;
    private EmailSettingFragment emailSettingFragment;
    private RecipientListFragment recipientListFragment;
    private MaterialSearchView searchView;
    private Customer customer;
    /**
     * Set in setupTabLayout. replaceFragement reads its role, so it must be set before any tab
     * fragment is shown.
     */
    User currentUser;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.outstanding_tab_fragments, null);
        context = this.getContext();
        int[] attrName = {R.attr.email_setting_text};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrName);
        String title = ta.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        tabLayout = mainLayoutView.findViewById(R.id.tab);
        searchView = getActivity().findViewById(R.id.search_view);
        // Hidden here; onCreateOptionsMenu ties it back to the search menu item if the menu is
        // created.
        searchView.setVisibility(View.GONE);
        MainActivity.setCurrentFragment(this);
        setHasOptionsMenu(false);
        setupTabLayout();
        return mainLayoutView;
    }

    private void setupTabLayout() {
        recipientListFragment = new RecipientListFragment();
        emailSettingFragment = new EmailSettingFragment();

        // Tab 0 gets the recipient list label and tab 1 the email setting label;
        // setCurrentTabFragment relies on this order.
        String dueTextString = context.getTheme().obtainStyledAttributes(new int[]{R.attr.recipient_list}).getString(0);
        String overLoadTextString = context.getTheme().obtainStyledAttributes(new int[]{R.attr.email_setting_text}).getString(0);

        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), dueTextString)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), overLoadTextString)));
        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The device id is looked up from this device's serial and then used to find who is logged
        // in.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial(context));
        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
        // The first tab added is already selected before the listener exists, so its fragment has
        // to be shown directly here.
        replaceFragement(recipientListFragment);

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
     * Places the fragment through MainActivity for the two manager roles and through
     * DetailActivity otherwise. The non-short-circuit | evaluates both role checks, and getRole
     * must not return null.
     */
    private void replaceFragement(Fragment fragment) {
        if (currentUser.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString()) |
                currentUser.getRole().equalsIgnoreCase(User.ROLE.PurchaseManager.toString())) {
            MainActivity.replacingTabFragment(fragment);
        } else {
            DetailActivity.replacingTabFragment(fragment);
        }
    }

    /**
     * Only positions 0 and 1 exist, and any other value does nothing. The fragment instances
     * created in setupTabLayout are reused on every switch.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                replaceFragement(recipientListFragment);
                break;
            case 1:
                replaceFragement(emailSettingFragment);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the main menu and hands its search item to the shared search view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is read but not acted on; all handling is left to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
