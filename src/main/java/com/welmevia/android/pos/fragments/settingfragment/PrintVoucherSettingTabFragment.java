/*
 * Shows a Slip tab and a PDF tab and swaps the matching settings fragment into DetailActivity's
 * tab frame through its static replacingTabFragment. Both settings fragments are created once per
 * view creation and kept in fields, so switching tabs reuses the same instances. The tabs are
 * added in onCreateView. The first fragment is placed and the selection listener is attached in
 * onViewCreated.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.util.TabUtil;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * Hosts two tabs in DetailActivity: the slip voucher setting at position 0 and the PDF voucher
 * setting at position 1.
 */
public class PrintVoucherSettingTabFragment extends Fragment {

    private TabLayout tabLayout;
    private View mainLayoutView;
    private Context context;
    /**
     * Kept for the life of the view, so every switch to a tab hands over the same instance.
     */
    private PrintVoucherSettingFragment printVoucherSettingFragment;
    private PrintVoucherPDFSettingFragment printVoucherPDFSettingFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.outstanding_tab_fragments, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.print_voucher_setting));
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);

        printVoucherSettingFragment = new PrintVoucherSettingFragment();
        printVoucherPDFSettingFragment = new PrintVoucherPDFSettingFragment();
        // Tab order fixes the mapping the listener uses: position 0 is the slip setting, and any
        // other position is the PDF setting.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, "Slip")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, "PDF")));
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab is selected before the listener exists, so its fragment is shown here;
        // the view is in the activity by now, so tab_frame_replace can be found.
        DetailActivity.replacingTabFragment(printVoucherSettingFragment);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DetailActivity.replacingTabFragment(tab.getPosition() == 0 ? printVoucherSettingFragment : printVoucherPDFSettingFragment);
            }

            // Unselect and reselect need no action, so reselecting a tab keeps the fragment
            // already shown.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
