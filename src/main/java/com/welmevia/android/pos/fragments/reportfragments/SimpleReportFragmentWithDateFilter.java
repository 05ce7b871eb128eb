/*
 * Shows one of four paged reports in a RecyclerView, filtered by a date range: inventory
 * valuation, damage list, lost list, or product category by supplier. The report is picked by the
 * "reportType" argument. onViewCreated builds the filter list, the preset-range dialog and the
 * custom-range dialog, then starts LoadProgressDialog. That task queries ReportManager off the UI
 * thread for the first page and, when it finishes, builds a new report adapter. The shared fields
 * startDate and endDate hold the active range: every filter choice rewrites them and restarts the
 * load, while scrolling to the end appends more pages through loadmore.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForInventoryValuation;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForReportWithDateNameQty;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterforProductCategoryBySupplier;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance serves whichever report reportName names; the switches below key on the exact
 * lower-case report names.
 */
public class SimpleReportFragmentWithDateFilter extends Fragment implements Serializable {

    private Context context;
    private View mainLayoutView;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private RecyclerView recyclerView;
    private List<String> filterList;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Copied from the "reportType" argument. The switches in initializeList, configRecyclerView
     * and loadMore match it case-sensitively, while onCreateView and onPostExecute compare
     * ignoring case.
     */
    private String reportName;
    private ReportManager reportManager;
    /**
     * Active range in the DateUtility.makeDate form, passed to every query; it defaults to the
     * current month.
     */
    private String startDate;
    private String endDate;
    /**
     * Offset and count arguments for the first page, set only in setDatesAndLimits to 0 and 10.
     */
    private int startLimit;
    private int endLimit;
    private ParentRVAdapterForReports rvAdapterForReport;
    /**
     * Receives the latest query result, from the background task or from loadMore. After a
     * load-more it is no longer the list the adapter renders.
     */
    private List<ReportItem> reportItemList;
    /**
     * List the adapter renders: onPostExecute points it at the first page, and loadmore appends
     * later pages to it.
     */
    private List<ReportItem> renderReportItemList;
    /**
     * Gates onLoadMore; it starts true and no method here changes it.
     */
    private boolean shouldLoad = true;
    private LinearLayout dateFilterLayout;
    private LinearLayout totalLinearLayout;
    private TextView totalValueTextView;
    /**
     * Theme-resolved filter labels. The filter click handler matches the tapped text against them,
     * so they double as keys.
     */
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;
    private String customRange;
    /**
     * Range chosen in the custom dialog, seeded with the current month. It is kept between
     * openings and applied only when OK is pressed.
     */
    private String customStartDate;
    private String customEndDate;


    //custom range dialog variables
    private MaterialDialog customRangeDialog;
    private TextView startDateTextView;
    private TextView endDateTextView;
    /**
     * One picker instance serves both the start and end fields.
     */
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog startDatePickerDialog;
    /**
     * Holds whichever date field was tapped last, so onDateSet knows which end of the range to
     * write.
     */
    private TextView traceDate;
    private Button customRangeOkBtn, customRangeCancelBtn;


    public SimpleReportFragmentWithDateFilter() {
        // Required empty public constructor
    }


    /**
     * Inflates the layout, sets the action bar title for the report and binds the views; listeners
     * and data are set up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report_fragment_with_date_filter, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // reportType is required: if the arguments or the key are absent, reportName stays
            // null and the first equalsIgnoreCase below throws NullPointerException.
            reportName = bundle.getString("reportType");
        }


            if (reportName.equalsIgnoreCase("product category by supplier")) {
                // ConfigToolBar
                String headerTitle = ThemeUtil.getString(context, R.attr.product_category_by_supplier);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(headerTitle);
            } else if (reportName.equalsIgnoreCase("damage list")) {

                // ConfigToolBar
                String headerTitle = ThemeUtil.getString(context, R.attr.damaged_product);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(headerTitle);
            } else if (reportName.equalsIgnoreCase("lost list")) {


                // ConfigToolBar
                String headerTitle = ThemeUtil.getString(context, R.attr.lost_product);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(headerTitle);
            } else if (reportName.equalsIgnoreCase("inventory valuation")) {

                // ConfigToolBar
                String headerTitle = ThemeUtil.getString(context, R.attr.inventory_valuation);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(headerTitle);


                // Only inventory valuation shows the total row, which onPostExecute fills, and
                // only it hides the date filter layout.
                totalLinearLayout = (LinearLayout) mainLayoutView.findViewById(R.id.total_value_linear_layout);
                totalLinearLayout.setVisibility(View.VISIBLE);

                dateFilterLayout = (LinearLayout) mainLayoutView.findViewById(R.id.dateFilter_layout);
                dateFilterLayout.setVisibility(View.GONE);
            }

        // Must run here so dateFilterTextView and recyclerView exist before onViewCreated uses
        // them.
        loadUI();

        return mainLayoutView;
    }

    /**
     * Order matters. configFilters creates the filter adapter that buildDateFilterDialog shows and
     * clickListeners attaches to. buildingCustomRangeDialog must create the OK and Cancel buttons
     * before clickListeners sets their handlers. The last call loads the first page for the
     * default current-month range.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initializeVariables();

        configFilters();
        buildDateFilterDialog();
        // The label matches the current-month range already set by initializeVariables.
        setDateFilterTextView(thisMonth);

        buildingCustomRangeDialog();

        clickListeners();
        new LoadProgressDialog().execute("");
    }

    /**
     * Wires the filter text, the filter list items, the custom-range buttons and the recycler's
     * load-more scroll. Every path that changes the range ends by starting a new
     * LoadProgressDialog.
     */
    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter
                .setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {


                        // The tapped label is compared by text, not by position. Each preset sets
                        // both ends of the range from DateUtility and reloads from offset 0, which
                        // replaces the adapter.
                        dateFilterDialog.dismiss();

                        if (filterList.get(pos).equalsIgnoreCase(thisMonth)) {

                            startDate = DateUtility.getThisMonthStartDate();
                            endDate = DateUtility.getThisMonthEndDate();
                            new LoadProgressDialog().execute("");

                            setDateFilterTextView(filterList.get(pos));

                        } else if (filterList.get(pos).equalsIgnoreCase(lastMonth)) {

                            startDate = DateUtility.getLastMonthStartDate();
                            endDate = DateUtility.getLastMonthEndDate();
                            new LoadProgressDialog().execute("");

                            setDateFilterTextView(filterList.get(pos));


                        } else if (filterList.get(pos).equalsIgnoreCase(thisYear)) {

                            startDate = DateUtility.getThisYearStartDate();
                            endDate = DateUtility.getThisYearEndDate();
                            new LoadProgressDialog().execute("");

                            setDateFilterTextView(filterList.get(pos));

                        } else if (filterList.get(pos).equalsIgnoreCase(lastYear)) {

                            startDate = DateUtility.getLastYearStartDate();
                            endDate = DateUtility.getLastYearEndDate();
                            new LoadProgressDialog().execute("");

                            setDateFilterTextView(filterList.get(pos));


                        } else if (filterList.get(pos).equalsIgnoreCase(customRange)) {

                            // Custom range only opens the dialog; startDate and endDate change
                            // later, when its OK button is pressed.
                            customRangeDialog.show();

                        }

                    }
                });


        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's dates, picked or the default month, become the active range.
                startDate = customStartDate;
                endDate = customEndDate;
                // The filter text shows the range in slash format, while the queries receive the
                // makeDate form held in customStartDate and customEndDate.
                String _startDate = DateUtility.makeDateFormatWithSlash(customStartDate);
                String _endDate = DateUtility.makeDateFormatWithSlash(customEndDate);
                dateFilterTextView.setText(_startDate + " - " + _endDate);

                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });


        // The layout manager is set once here; configRecyclerView replaces the adapter after each
        // load.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // scroll listener for load more
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {


            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            // Called by RecyclerViewScrollListener to request more rows. The loader row stays
            // visible until loadmore's delayed runnable hides it.
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    rvAdapterForReport.setShowLoader(true);
                    loadmore();
                }
            }
        });

    }

    /**
     * filterList's order is the order shown in the filter dialog. The click handler matches by
     * text, so reordering does not change which range is chosen.
     */
    private void configFilters() {

        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        customRange = ThemeUtil.getString(context, R.attr.custom_range);
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        // Must exist before buildDateFilterDialog, which hands this adapter to the dialog.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);

    }

    /**
     * Builds the single picker used by both custom-range fields, opening at today's date.
     */
    public void buildingCustomRangeDatePickerDialog() {

        Calendar now = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Each field's click handler sets traceDate just before showing the picker, so
                // reference equality picks which end to write.
                if (traceDate == startDateTextView) {
                    // monthOfYear is zero-based, so one is added: January arrives as 0 and is
                    // stored as "1".
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                }
            }

        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Cancelling the picker leaves both custom dates unchanged.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Creates the picker, then the dialog, then looks up its date fields and buttons. Both dates
     * are seeded with the current month, so OK works without any pick.
     */
    public void buildingCustomRangeDialog() {

        buildingCustomRangeDatePickerDialog();
        String date = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(date)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();


        // findViewById on the built dialog reaches the views of the custome_range custom view.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar cal = Calendar.getInstance();

        // Ok and Cancel Button
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // The start defaults to day 1 of the current month; Calendar.MONTH is zero-based, hence
        // the + 1.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1));
        // Day number of the month's last day, from DateUtility, used for the default end date.
        Integer monthEndDate = DateUtility.getMonthEndDate(cal);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate));
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = startDateTextView;
                // Both fields open the same picker instance; only traceDate differs.
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        // clickListeners later assigns an equivalent dismiss handler to this same button,
        // replacing this one.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    /**
     * Takes the title from the filter_by_date theme attribute and shows rvAdapterForDateFilter as
     * the dialog's list. Item clicks go to the listener set in clickListeners.
     */
    private void buildDateFilterDialog() {

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String date = ta.getString(0);

        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(date)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    private void loadUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        totalValueTextView = (TextView) mainLayoutView.findViewById(R.id.total_value);

    }

    /**
     * Starts reportItemList empty and resets range and limits. This runs on every onViewCreated,
     * so a recreated view always begins at the current month.
     */
    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
    }

    /**
     * Runs inside doInBackground. It fetches the first page for the active range into
     * reportItemList; a reportName that matches no case leaves reportItemList unchanged.
     */
    private void initializeList() {

        switch (reportName) {


            case "inventory valuation":
                reportItemList = reportManager.inventoryValuation(
                        startDate,
                        endDate,
                        startLimit, endLimit
                );
                break;


            case "damage list":
                reportItemList = reportManager.damageList(
                        startDate,
                        endDate,
                        startLimit,
                        endLimit
                );
                break;
            case "lost list":
                reportItemList = reportManager.lostList(
                        startDate,
                        endDate,
                        startLimit,
                        endLimit
                );
                break;

            case "product category by supplier":
                reportItemList = reportManager.noOfProductCategoryBySupplier(
                        startDate,
                        endDate,
                        startLimit,
                        endLimit
                );
                break;

        }

    }

    /**
     * Builds a fresh adapter over renderReportItemList on every load, so earlier appended pages
     * are dropped and the list restarts at the first page. Lost and damage lists share one adapter
     * type.
     */
    public void configRecyclerView() {

        switch (reportName) {


            case "inventory valuation":
                rvAdapterForReport = new RVAdapterForInventoryValuation(
                        renderReportItemList,
                        context
                );

                break;


            case "lost list":
            case "damage list":
                rvAdapterForReport = new RVAdapterForReportWithDateNameQty(
                        renderReportItemList,
                        context
                );


                break;

            case "product category by supplier":
                rvAdapterForReport = new RVAdapterforProductCategoryBySupplier(
                        renderReportItemList,
                        context
                );

                ((RVAdapterforProductCategoryBySupplier) rvAdapterForReport).setClickListener(new ClickListener() {
                    @Override
                    public void onClick(int pos) {
                        // pos is reduced by one before indexing, so adapter position 1 opens the
                        // first report item. The detail item carries the supplier id and name,
                        // plus the active range in date and date1.
                        Bundle bundle = new Bundle();
                        ProductCategoryBySupplierDetailFragment productCategoryBySupplier = new ProductCategoryBySupplierDetailFragment();
                        ReportItem item = new ReportItem();
                        item.setId(renderReportItemList.get(pos - 1).getId());
                        item.setName(renderReportItemList.get(pos - 1).getName());
                        item.setDate(startDate);
                        item.setDate1(endDate);

                        // The same Bundle becomes the detail fragment's arguments and the Intent
                        // extras: DetailActivity gets the item under "supplier" and the fragment
                        // under "frag".
                        bundle.putSerializable("supplier", item);
                        productCategoryBySupplier.setArguments(bundle);
                        bundle.putSerializable("frag", productCategoryBySupplier);
                        Intent detailIntent = new Intent(context, DetailActivity.class);
                        detailIntent.putExtras(bundle);
                        startActivity(detailIntent);
                    }
                });
                break;
        }

        recyclerView.setAdapter(rvAdapterForReport);

    }

    /**
     * endLimit fills the same argument that loadMore fills with its page size, so the first
     * request asks for 10 rows from offset 0.
     */
    private void setDatesAndLimits() {

        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;

    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread, then queries there with offset equal
     * to the rows already shown and a page size of 9. It appends the result and hides the loader.
     * Example: after a first page of 10 rows the call is loadMore(10, 9).
     */
    public void loadmore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                renderReportItemList.addAll(loadMore(renderReportItemList.size(), 9));
                rvAdapterForReport.setShowLoader(false);
                rvAdapterForReport.notifyDataSetChanged();

            }
        }, 500);
    }

    /**
     * Runs the same per-report queries as initializeList, but with the caller's offset and count.
     * It stores the page in reportItemList and returns it; if no case matches, reportItemList's
     * previous contents are returned.
     */
    public List<ReportItem> loadMore(int start, int limit) {
        switch (reportName) {


            case "inventory valuation":
                reportItemList = reportManager.inventoryValuation(
                        "0",
                        endDate,
                        start, limit
                );
                break;


            case "damage list":
                reportItemList = reportManager.damageList(
                        startDate,
                        endDate,
                        start,
                        limit
                );
                break;
            case "lost list":
                reportItemList = reportManager.lostList(

                        startDate,
                        endDate,
                        start,
                        limit
                );
                break;

            case "product category by supplier":
                reportItemList = reportManager.noOfProductCategoryBySupplier(
                        startDate,
                        endDate,
                        start,
                        limit
                );
                break;
        }

        return reportItemList;
    }

    /**
     * Writes nothing to outState; onViewCreated rebuilds the range, dialogs and data each time the
     * view is created.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Loads the first page. onPreExecute shows a cancellable spinner, doInBackground runs
     * initializeList on a worker thread, and onPostExecute moves the result into a new adapter on
     * the UI thread. Cancelling the spinner hides it but does not stop the query.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            initializeList();

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The custom view's background is the spin_animation drawable, cast to
            // AnimationDrawable and started so the spinner animates.
            View customSplashView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imgview = (ImageView) customSplashView.findViewById(R.id.image_view);
            imgview.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable anim = (AnimationDrawable) imgview.getBackground();
            anim.start();
            hud = KProgressHUD.create(getActivity())

                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(customSplashView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);

            hud.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // The inventory total is queried here on the UI thread, for the same range as the
            // list.
            if (reportName.equalsIgnoreCase("inventory valuation")) {

                Double totalValueInventoryValuation = reportManager.totalInventoryValuation(startDate, endDate);
                totalValueTextView.setText(POSUtil.convertDecimalType(totalValueInventoryValuation, context));

            }
            // Both fields now refer to the same list until the next loadMore reassigns
            // reportItemList.
            renderReportItemList = reportItemList;
            configRecyclerView();

            // Checked because the user may already have cancelled the HUD.
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        private void showSnackBar(String text) {
            Snackbar.make(mainLayoutView, text, Snackbar.LENGTH_LONG)
                    .show();
        }


    }
}
