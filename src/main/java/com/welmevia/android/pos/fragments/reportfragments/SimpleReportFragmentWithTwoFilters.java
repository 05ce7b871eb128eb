/*
 * Lists the items one chosen staff member sold between a start and an end date, in pages of
 * PAGE_SIZE rows, under a date filter and a staff filter. onViewCreated sets the defaults: this
 * month and the first user from getAllUserRoles. It builds both filter dialogs through
 * configFilters and starts LoadProgressDialog, which replaces the shown list with the first page.
 * The scroll listener appends later pages using the same startDate, endDate and selectedUser,
 * starting at the list's current size. Each filter pick resets those fields and loads again from
 * offset 0, and shouldLoad stops paging once a page comes back short.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterSaleStaffsFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStockQty;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.Spinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sales detail by sale staff: the items one staff member sold in a date range, with quantity and
 * amount, filtered by date and by staff member. Further pages load as the list scrolls.
 */
public class SimpleReportFragmentWithTwoFilters extends Fragment implements Serializable {

    /**
     * Rows per query. A page with fewer rows than this is taken as the end of the data.
     */
    private static final int PAGE_SIZE = 10;
    private Context context;
    private View mainLayoutView;
    private ReportManager reportManager;
    /**
     * The one list object given to the adapter. Every load and every appended page writes into it
     * rather than replacing it.
     */
    private List<ReportItem> reportItemList;
    /**
     * Query range passed to salesDetailBySaleStaff. Both are set together, from one of the four
     * DateUtility pairs.
     */
    private String startDate, endDate;
    private TextView dateFilterTextView, staffFilterTextView;
    private RecyclerView recyclerView;
    private RVAdapterForStockQty rvAdapterForReport;
    private MaterialDialog dateFilterDialog, staffFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RVAdapterSaleStaffsFilter staffFilterAdapter;
    private List<String> filterList;
    private List<User> staffList;
    /**
     * User whose sales are queried. Its id goes into every query and its name into the staff
     * filter label.
     */
    private User selectedUser;
    /**
     * Theme-resolved labels. They fill filterList and are also compared against the picked label
     * to choose the date range, so each label must be distinct.
     */
    private String thisMonth, lastMonth, thisYear, lastYear;
    /**
     * Set after every first-page load and cleared when an appended page comes back short, so
     * scrolling stops asking once the data runs out.
     */
    private boolean shouldLoad = true;

    public SimpleReportFragmentWithTwoFilters() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report_with_two_filters, container, false);
        // Kept in a field because the dialogs, the managers and the Spinner in LoadProgressDialog
        // all need it later.
        context = getContext();
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        staffFilterTextView = (TextView) mainLayoutView.findViewById(R.id.staff_filter);
        staffFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.simple_report_recycler_view);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.sales_detail_by_sale_staff));

        reportManager = new ReportManager(context);
        reportItemList = new ArrayList<>();
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        staffList = ApiDAO.getApiDAOInstance(context).getAllUserRoles();
        // The first user is the default staff filter.
        selectedUser = staffList.get(0);

        // Must run before the label is set on the next line, because thisMonth is only assigned
        // inside configFilters.
        configFilters();
        dateFilterTextView.setText(thisMonth);
        staffFilterTextView.setText(selectedUser.getUserName());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForReport = new RVAdapterForStockQty(reportItemList, context);
        recyclerView.setAdapter(rvAdapterForReport);
        // Only onLoadMore acts; the scroll-direction callbacks are left empty.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    // The offset is the number of rows already shown. After a first page of 10,
                    // this asks for rows 10 to 19; if it gets 4, the list holds 14 and paging
                    // stops.
                    List<ReportItem> more = reportManager.salesDetailBySaleStaff(startDate, endDate, reportItemList.size(), PAGE_SIZE, selectedUser.getId());
                    // A short page is the last one.
                    shouldLoad = more.size() == PAGE_SIZE;
                    reportItemList.addAll(more);
                    rvAdapterForReport.notifyDataSetChanged();
                }
            }
        });
        // First load for the default filters. It runs after the adapter is attached so the refill
        // shows at once.
        new LoadProgressDialog().execute("");
    }

    /**
     * Builds the four date labels and the two list dialogs, and wires the dialogs to the filter
     * views. Each pick changes the query fields and reloads.
     */
    private void configFilters() {
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
        staffFilterAdapter = new RVAdapterSaleStaffsFilter(staffList, context);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.filter_by_date))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
        staffFilterDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.sale_staff))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(staffFilterAdapter, new LinearLayoutManager(context))
                .build();

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        staffFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffFilterDialog.show();
            }
        });
        // The position indexes filterList. A label that matches none of the four leaves the dates
        // as they were, but the label and the reload still happen.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dateFilterDialog.dismiss();
                String filter = filterList.get(position);
                if (filter.equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                } else if (filter.equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                } else if (filter.equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                } else if (filter.equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                }
                dateFilterTextView.setText(filter);
                // The reload starts again from offset 0 with the new range and resets shouldLoad.
                new LoadProgressDialog().execute("");
            }
        });
        staffFilterAdapter.setmItemClickListener(new RVAdapterSaleStaffsFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                staffFilterDialog.dismiss();
                // The position indexes staffList, the same list the staff dialog's adapter was
                // built from.
                selectedUser = staffList.get(position);
                staffFilterTextView.setText(selectedUser.getUserName());
                new LoadProgressDialog().execute("");
            }
        });
    }

    /**
     * Writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Shows a spinner, queries the first page in doInBackground off the main thread, and swaps it
     * into the shown list in onPostExecute on the main thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Created together with the task, using the fragment's context.
         */
        private Spinner spinner = new Spinner(context);
        /**
         * Carries the query result from the background step to onPostExecute.
         */
        private List<ReportItem> firstPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Always offset 0: a new filter or a first load starts the list over.
            firstPage = reportManager.salesDetailBySaleStaff(startDate, endDate, 0, PAGE_SIZE, selectedUser.getId());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter keeps the same list object, so it is refilled in place.
            reportItemList.clear();
            reportItemList.addAll(firstPage);
            // A full page of 10 allows scrolling to ask for more. Seven rows, for example, means
            // there is nothing further.
            shouldLoad = firstPage.size() == PAGE_SIZE;
            rvAdapterForReport.notifyDataSetChanged();
            spinner.dismiss();
        }
    }
}
