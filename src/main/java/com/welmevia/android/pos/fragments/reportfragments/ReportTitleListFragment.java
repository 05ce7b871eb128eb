/*
 * Shows the report titles the logged-in user may open and starts DetailActivity for the chosen
 * one. onCreateView sets the action bar title, builds the rows through getList, and only then
 * attaches the tap listener. getList must run first because it sets purchaseOnly, which the
 * listener reads to move the lone purchase row to report position 1. Titles and icons are read
 * from theme attributes, so they follow the active theme. Which rows appear depends on the user's
 * role and, for the full list, on the license type.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForReportTitleList;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.ReportTitleItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportTitleListFragment extends Fragment implements Serializable {
    private View mainLayout;
    private RecyclerView reporttitle_rv;
    private RVAdapterForReportTitleList rvAdapterForReportTitleList;
    private Context context;
    private boolean purchaseOnly;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.report_title_list, null);

        context = getContext();
        // The theme attribute resolves to the title string; index 0 is the only attribute
        // requested.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.reports });
        String reports = ta.getString(0);

        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(reports);


        reporttitle_rv = (RecyclerView) mainLayout.findViewById(R.id.report_title);
        // getList runs here, before the listener exists, so purchaseOnly is already final when a
        // tap arrives.
        rvAdapterForReportTitleList = new RVAdapterForReportTitleList(getList());
        reporttitle_rv.setLayoutManager(new LinearLayoutManager(context));
        reporttitle_rv.setAdapter(rvAdapterForReportTitleList);


        // The adapter must be created before this, since the listener is set on it.
        settingClickListener();

        return mainLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No state is saved.
    }


    /**
     * A tap is routed by adapter position (the purchase-only row counts as 1): 0 sale, 1 purchase, 2 inventory, 3 outstanding, 4
     * financial, 5 STARMAN. Positions outside 0..5 start nothing.
     */
    private void settingClickListener() {

        rvAdapterForReportTitleList.setmItemClickListener(new RVAdapterForReportTitleList.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The purchase-only list holds its one title at index 0.
                if (purchaseOnly) pos = 1;
                Fragment productListFragment = new ReportTypeReportFragment();
                Bundle bundle = new Bundle();
                // The "type" extra carries the same value that picks the report, so a
                // purchase-only tap sends 1, not 0.
                bundle.putInt("type", pos);

                // One intent is built per tap, but only positions 0 to 5 start it.
                Intent intent = new Intent(context, DetailActivity.class);
                if (pos == 0) {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (pos == 1) {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (pos == 2) {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.INVENTORY_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (pos == 3) {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.OUTSTANDING_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (pos == 4) {

                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.FINANCAIL_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (pos == 5) {

                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STARMAN_REPORT);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Returns 1, 1, 4, or 5 to 6 rows depending on role, in the fixed order sale, purchase,
     * inventory, outstanding, financial, STARMAN, so a row's index matches its report position
     * except in the purchase-only list. The variable names do not match the titles they hold:
     * productLibrary holds the sale title, productList the purchase title, productSale the
     * inventory title and productPurchase the outstanding title.
     */
    private List<ReportTitleItem> getList() {
        String License = new ApiManager(context).findLicenseType();
        List<ReportTitleItem> list = new ArrayList<>();
        TypedArray msg = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.sale_report });
        String productLibrary = msg.getString(0);
        TypedArray msg1 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.purchase_report });
        String productList = msg1.getString(0);
        TypedArray msg2 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.inventory_report });
        String productSale = msg2.getString(0);
        TypedArray msg3 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.outstanding_report});
        String productPurchase = msg3.getString(0);
        TypedArray msg4 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.financial_report});
        String financialReport = msg4.getString(0);
        TypedArray msg5 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.starman_report});
        String starmanReport = msg5.getString(0);

        TypedArray img = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_sale });
        TypedArray img1 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_purchase });
        TypedArray img2 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_inventory });
        TypedArray img3 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_outstanding });
        TypedArray img4 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_financial });
        TypedArray img5 = context.getTheme().obtainStyledAttributes(
                new int[] { R.attr.ic_starman });

        // The reports shown depend on the role of the user logged in on this device.
        User user = new AccessLogManager(context).getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));
        // A SaleManager gets only the sale row, at index 0, which already maps to the sale report,
        // so no remapping is needed.
        if (user.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString())) {

            list.add(new ReportTitleItem(img.getDrawable(0), productLibrary));

            return list;
        } else if (user.getRole().equalsIgnoreCase(User.ROLE.PurchaseManager.toString())) {

            // Only this branch sets the flag, because its single row sits at index 0 but must open
            // the purchase report.
            purchaseOnly = true;
            list.add(new ReportTitleItem(img1.getDrawable(0), productList));

            return list;
        } else if (user.getRole().equalsIgnoreCase(User.ROLE.Manager.toString())) {
            list.add(new ReportTitleItem(img.getDrawable(0), productLibrary));
            list.add(new ReportTitleItem(img1.getDrawable(0), productList));
            list.add(new ReportTitleItem(img2.getDrawable(0), productSale));
            list.add(new ReportTitleItem(img3.getDrawable(0), productPurchase));

            return list;
        } else {
            list.add(new ReportTitleItem(img.getDrawable(0), productLibrary));
            list.add(new ReportTitleItem(img1.getDrawable(0), productList));
            list.add(new ReportTitleItem(img2.getDrawable(0), productSale));
            list.add(new ReportTitleItem(img3.getDrawable(0), productPurchase));
            list.add(new ReportTitleItem(img4.getDrawable(0), financialReport));
            // The comparison ignores case, so a license of "premium" adds the STARMAN row as index
            // 5. Any other license stops the list at five rows, 0 to 4.
            if(License.equalsIgnoreCase("TRIAL") || License.equalsIgnoreCase("PREMIUM")){
                list.add(new ReportTitleItem(img5.getDrawable(0), starmanReport));
            }

            return list;
        }
    }
}
