/*
 * Shows a paged receivable or payable outstanding header report, chosen by the required
 * "reportType" argument, which must be "receivable header" or "payable header". onCreateView binds
 * views and sets the title. onViewCreated resets the party filter, sets up the status filter and
 * the first page, starts LoadProgressDialog, and then builds the party and date dialogs.
 * LoadProgressDialog queries ReportManager off the main thread and then rebuilds the adapter, and
 * every filter change runs it again. Scrolling to the end appends rows through loadmore, and the
 * queries use only the selected party, the limits and the status token.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingHeaderReport;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.Supplier;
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
 * State lives in fields read both by UI callbacks and by LoadProgressDialog's background step, so
 * initializeList may replace reportItemList while the screen still shows the previous list.
 */
public class SimpleReportFragmentForOutstandingFilter extends Fragment implements Serializable {

    private View mainLayoutView;
    private Context context;
    private RecyclerView recyclerView;
    private ParentRVAdapterForReports rvAdapterForReport;
    /**
     * traceDate records which of the two custom-range date views opened the shared picker, so
     * onDateSet knows which date to write.
     */
    private TextView filterTextView, traceDate;
    private MaterialDialog customRangeDialog, filterMaterialDialog;
    private List<String> filterList;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private DatePickerDialog startDatePickerDialog;
    private Button customRangeOkBtn, customRangeCancelBtn;
    /**
     * startDate and endDate start as today from setDatesAndLimits and are overwritten by picks.
     * customStartDate and customEndDate hold the custom range in DateUtility.makeDate form.
     */
    private String startDate, endDate, customStartDate, customEndDate, today;
    private String thisWeek, thisMonth, lastWeek, lastMonth, allTrans, customRange;
    private String reportName;
    private RVAdapterForFilter rvAdapterForFilter, rvAdapterForDateFilter;
    /**
     * Outstanding status sent with every query. Setup sets it to 1 before the first load, and the
     * status dialog later sets it to -1, 0 or 1.
     */
    private int token = -1;
    private List<ReportItem> reportItemList;
    private List<String> outstandingFilterList;
    private ReportManager reportManager;
    private Supplier supplier;
    private Customer customer;
    /**
     * Only setDatesAndLimits writes these, as 0 and 10, so every full reload asks for that same
     * first window, while later pages use loadMore's own arguments.
     */
    private int startLimit, endLimit;
    /**
     * Checked before each load-more. Nothing in this class sets it to false, so reaching the end
     * of the list always pages.
     */
    private boolean shouldLoad = true;
    private TextView textViewByCusFilter, cusSupplierTextView;
    private RVAdapterForStaffNameFilter rvAdapterForFilterByCus;
    /**
     * Display names for the party dialog. Index 0 is the "all" label and index i is the name of
     * entity i-1 in filterListByCus or filterListBySupplier.
     */
    private List<String> filterListByCustomer;
    /**
     * Customers in the order listed in the dialog, filled only for receivable reports.
     */
    private List<Customer> filterListByCus;
    /**
     * Suppliers in the order listed in the dialog, filled only for payable reports.
     */
    private List<Supplier> filterListBySupplier;
    private SupplierOutstandingManager supplierOutstandingManager;
    private CustomerOutstandingManager customerOutstandingManager;
    /**
     * Party filter dialog for both report kinds. buildCustomerFiterDialog or
     * buildSupplierFilterDialog builds it, each with its own title.
     */
    private MaterialDialog customerFilterDialog;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report, viewGroup, false);
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
        }
        // Every branch here and below calls equalsIgnoreCase on reportName, so missing arguments
        // or a missing "reportType" key end in a NullPointerException.
        if (reportName.equalsIgnoreCase("receivable header")) {
            // The title comes from a theme attribute and so follows the active theme. The host
            // activity must be an AppCompatActivity with a support action bar.
            TypedArray customerNameFromTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.receivable});
            String fromTheme = customerNameFromTheme.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fromTheme);
        } else if (reportName.equalsIgnoreCase("payable header")) {
            TypedArray customerNameFromTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.payable});
            String fromTheme = customerNameFromTheme.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fromTheme);
        }

        // Views are bound before returning so the setup in onViewCreated can use filterTextView,
        // textViewByCusFilter and recyclerView.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The party filter is reset to "all" each time the view is created, so the first query
        // covers every party.
        customer = null;
        supplier = null;
        initializeVariables();

        // The first load starts before the party list is built. Its background step needs only
        // reportName, the null party, the limits and token, and all of these are set by now.
        new LoadProgressDialog().execute("");
        // configFilters must run before clicklistener, which reads the filterListByCustomer and
        // rvAdapterForFilterByCus that it creates.
        configFilters();
        buildCustomRangeDialog();
        clicklistener();

    }

    /**
     * Wires the party filter. The text view opens the dialog, and a pick sets customer or
     * supplier, relabels the view and reloads the report.
     */
    private void clicklistener() {

        textViewByCusFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerFilterDialog.show();

            }
        });

        // Shows the "all" label first, which matches the null party set in onViewCreated.
        setCustomerFilterTextView(filterListByCustomer.get(0));

        rvAdapterForFilterByCus.setmItemClickListener(new RVAdapterForStaffNameFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                customerFilterDialog.dismiss();
                // The "all" label is drawn with the bundled Zawgyi-One font and party names with
                // POSUtil's typeface, and the typeface is set again on each pick.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                if (reportName.equalsIgnoreCase("receivable header")) {
                    // The pick is recognised by its text, so a party whose name equals the "all"
                    // label, ignoring case, also clears the filter. Example: picking position 3
                    // sets customer to filterListByCus.get(2).
                    if (filterListByCustomer.get(position).equalsIgnoreCase(allTrans)) {
                        textViewByCusFilter.setTypeface(typeface);
                        setCustomerFilterTextView(filterListByCustomer.get(position));
                        customer = null;
                        // Each reload runs a new LoadProgressDialog, which replaces reportItemList
                        // and builds a fresh adapter.
                        new LoadProgressDialog().execute("");
                    } else {
                        textViewByCusFilter.setTypeface(POSUtil.getTypeFace(context));
                        setCustomerFilterTextView(filterListByCustomer.get(position));
                        // position 0 is the "all" entry, so names are offset by one
                        customer = filterListByCus.get(position - 1);
                        new LoadProgressDialog().execute("");
                    }
                    // Adds another load-more listener to recyclerView on each pick, and the
                    // listeners added earlier stay registered.
                    scrollListener();
                } else if (reportName.equalsIgnoreCase("payable header")) {
                    if (filterListByCustomer.get(position).equalsIgnoreCase(allTrans)) {
                        textViewByCusFilter.setTypeface(typeface);
                        setCustomerFilterTextView(filterListByCustomer.get(position));
                        supplier = null;
                        new LoadProgressDialog().execute("");

                    } else {
                        textViewByCusFilter.setTypeface(POSUtil.getTypeFace(context));
                        setCustomerFilterTextView(filterListByCustomer.get(position));
                        // The offset is the same as in the customer branch: position 1 is the
                        // first supplier.
                        supplier = filterListBySupplier.get(position - 1);
                        new LoadProgressDialog().execute("");
                    }
                    scrollListener();
                }
            }
        });
    }

    private void setCustomerFilterTextView(String cusName) {
        textViewByCusFilter.setText(cusName);
    }


    /**
     * Builds the custom date-range dialog and defaults it to the current month, running from day 1
     * to the day that DateUtility.getMonthEndDate returns.
     */
    private void buildCustomRangeDialog() {
        // The picker must exist before the date views' click listeners can show it.
        buildingCustomRangeDatePickerDialog();
        String customRange = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(customRange)
                .customView(R.layout.custome_range, true).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar mcurrentDate;

        mcurrentDate = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Calendar.MONTH is zero-based, hence the +1: in March it returns 2 and the text gets
        // month 3. The text uses the slash format, while customStartDate keeps
        // DateUtility.makeDate's format.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(mcurrentDate.get(Calendar.YEAR)), Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(mcurrentDate.get(Calendar.YEAR)), Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(1));
        // This local endDate is a day number and shadows the endDate field, which this method
        // leaves unchanged.
        Integer endDate = DateUtility.getMonthEndDate(mcurrentDate);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(mcurrentDate.get(Calendar.YEAR)), Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(mcurrentDate.get(Calendar.YEAR)), Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(endDate));


        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // traceDate is set before the shared picker opens so that onDateSet writes the
                // start date.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points traceDate at the end view so that the same picker writes the end date.
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, and dates already picked stay in their fields.
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * A single picker, opened at today's date, serves both date fields, and traceDate chooses
     * which one it updates.
     */
    private void buildingCustomRangeDatePickerDialog() {
        Calendar now = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // This compares the view by identity, so any other traceDate, null included,
                // updates the end date. monthOfYear is zero-based like Calendar.MONTH, so 0
                // becomes month 1.
                if (traceDate == startDateTextView) {

                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    // The pick also becomes startDate, replacing the today value from
                    // setDatesAndLimits.
                    startDate = customStartDate;

                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                    endDate = customEndDate;
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The dialog lists rvAdapterForFilterByCus, so that adapter must already be built, as
     * configFilters does before calling this.
     */
    private void buildCustomerFiterDialog() {

        TypedArray customerNameFromTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_customer});
        String fromTheme = customerNameFromTheme.getString(0);
        customerFilterDialog = new MaterialDialog.Builder(context)
                .title(fromTheme)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByCus, new LinearLayoutManager(context))
                .build();

    }

    /**
     * Builds the same dialog as buildCustomerFiterDialog but with the supplier title, stored in
     * the same customerFilterDialog field.
     */
    private void buildSupplierFilterDialog() {

        TypedArray customerNameFromTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_supplier});
        String fromTheme = customerNameFromTheme.getString(0);
        customerFilterDialog = new MaterialDialog.Builder(context)
                .title(fromTheme)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByCus, new LinearLayoutManager(context))
                .build();

    }

    /**
     * Reads the "all" label into allTrans, then loads the parties with outstanding amounts for
     * this report kind and builds the name list, its adapter and the dialog. For any other report
     * name only allTrans is set.
     */
    private void configFilters() {

        TypedArray all = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        allTrans = all.getString(0);

        if (reportName.equalsIgnoreCase("receivable header")) {

            customerOutstandingManager = new CustomerOutstandingManager(context);
            filterListByCustomer = new ArrayList<>();
            // Debug timing logs around the customer database read.
            Log.d("Trace", "-------db-in" + Calendar.getInstance().getTime());
            filterListByCus = customerOutstandingManager.getCustomerOutstandingListByName();
            Log.d("Trace", "-------db-out" + Calendar.getInstance().getTime());
            filterListByCustomer.add(allTrans);
            // Starting j at 1 leaves index 0 for the "all" label, so name j comes from entity j-1.
            // Example: with two customers the list is [all, name of 0, name of 1].
            for (int j = 1; j <= filterListByCus.size(); j++) {
                filterListByCustomer.add(filterListByCus.get(j - 1).getName().toString());
            }

            rvAdapterForFilterByCus = new RVAdapterForStaffNameFilter(filterListByCustomer, context);
            buildCustomerFiterDialog();

        } else if (reportName.equalsIgnoreCase("payable header")) {

            supplierOutstandingManager = new SupplierOutstandingManager(context);
            filterListByCustomer = new ArrayList<>();
            // Same layout as the customer list: the label first, then supplier names in query
            // order.
            filterListBySupplier = supplierOutstandingManager.getOutStandingListBySupplier();
            filterListByCustomer.add(allTrans);
            for (int j = 1; j <= filterListBySupplier.size(); j++) {
                filterListByCustomer.add(filterListBySupplier.get(j - 1).getName().toString());

            }
            rvAdapterForFilterByCus = new RVAdapterForStaffNameFilter(filterListByCustomer, context);
            buildSupplierFilterDialog();
        }


    }

    /**
     * Binds the layout's views and labels the party column from the customer or supplier theme
     * attribute, so reportName must already be set.
     */
    private void loadIngUI() {

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.simple_report_recycler_view);
        filterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_text_view);
        textViewByCusFilter = (TextView) mainLayoutView.findViewById(R.id.filter_by_customer);
        cusSupplierTextView = (TextView) mainLayoutView.findViewById(R.id.cus_supplier_textView);

        if (reportName.equalsIgnoreCase("receivable header")) {

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer});
            cusSupplierTextView.setText(typedArray.getString(0));

        } else if (reportName.equalsIgnoreCase("payable header")) {

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.supplier});
            cusSupplierTextView.setText(typedArray.getString(0));

        }
    }

    /**
     * Sets up the status filter: three theme labels in the order all, cleared, uncleared, a dialog
     * listing them, and uncleared as the default. It also sets paging and load-more listeners, so
     * filterTextView and recyclerView must be bound first.
     */
    private void initializeVariables() {

        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);

        outstandingFilterList = new ArrayList<>();
        TypedArray all = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        final String all_filter = all.getString(0);
        // Each TypedArray is recycled once its label has been read.
        all.recycle();

        outstandingFilterList.add(all_filter);
        TypedArray receivable = context.getTheme().obtainStyledAttributes(new int[]{R.attr.clear_outstanding});
        final String clear_outstanding_filter = receivable.getString(0);
        receivable.recycle();

        outstandingFilterList.add(clear_outstanding_filter);
        TypedArray noReceivable = context.getTheme().obtainStyledAttributes(new int[]{R.attr.unclear_outstanding});
        final String no_outstanding_filter = noReceivable.getString(0);
        noReceivable.recycle();

        outstandingFilterList.add(no_outstanding_filter);
        // Position 2 is the uncleared label and matches the token 1 set below, so the shown text,
        // the highlighted row and the first query agree.
        filterTextView.setText(no_outstanding_filter);
        rvAdapterForFilter = new RVAdapterForFilter(outstandingFilterList, context);
        rvAdapterForFilter.setCurrentPos(2);
        filterMaterialDialog = new MaterialDialog.Builder(context).adapter(rvAdapterForFilter, new LinearLayoutManager(context)).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
        // Paging must be reset before the first LoadProgressDialog reads startLimit and endLimit.
        setDatesAndLimits();
        token = 1;
        // With the listener added at the end of this method, two load-more listeners are
        // registered here.
        scrollListener();

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterMaterialDialog.show();
            }
        });
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // token: -1 = all, 0 = cleared, 1 = uncleared outstanding
                if (outstandingFilterList.get(position).equalsIgnoreCase(all_filter)) {
                    token = -1;
                    filterTextView.setText(all_filter);
                } else if (outstandingFilterList.get(position).equalsIgnoreCase(clear_outstanding_filter)) {
                    token = 0;
                    filterTextView.setText(clear_outstanding_filter);
                } else if (outstandingFilterList.get(position).equalsIgnoreCase(no_outstanding_filter)) {
                    token = 1;
                    filterTextView.setText(no_outstanding_filter);
                }
                // Once token is set, the dialog closes and a full reload runs, restarting from the
                // first page.
                filterMaterialDialog.dismiss();
                scrollListener();
                new LoadProgressDialog().execute("");
            }
        });


        // Only onLoadMore does any work, and it relies on rvAdapterForReport existing, which means
        // a load must already have finished.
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
                    // The loader row stays visible until loadmore's delayed runnable turns it off.
                    rvAdapterForReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }


    /**
     * Each call adds a new listener and removes none, so a single scroll to the end can trigger
     * several loadmore calls.
     */
    private void scrollListener() {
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
                    rvAdapterForReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }


    /**
     * Runs on LoadProgressDialog's background thread and replaces reportItemList with
     * ReportManager's result, which the adapter built afterwards uses. A null id asks for all
     * parties, and for other report names the earlier list stays.
     */
    private void initializeList() {
        if (reportName.equalsIgnoreCase("receivable header")) {

            if (customer != null) {
                reportItemList = reportManager.receivableHeaderList(customer.getId(), startLimit, endLimit, token);
            } else {
                Log.d("Trace", "---------2dbin" + Calendar.getInstance().getTime());
                reportItemList = reportManager.receivableHeaderList(null, startLimit, endLimit, token);
                Log.d("Trace", "---------2dbout" + Calendar.getInstance().getTime());
            }

        } else if (reportName.equalsIgnoreCase("payable header")) {

            if (supplier != null) {
                reportItemList = reportManager.payableHeaderList(supplier.getId(), startLimit, endLimit, token);
            } else {
                reportItemList = reportManager.payableHeaderList(null, startLimit, endLimit, token);
            }
        }
    }

    /**
     * Sets startDate and endDate to today and the first page window to 0 and 10.
     */
    private void setDatesAndLimits() {
        String date = DateUtility.getTodayDate();
        endDate = startDate = date;
        startLimit = 0;
        endLimit = 10;
    }

    /**
     * Builds a new layout manager and a new adapter over the current reportItemList after each
     * full load, so a reload starts again at the top. It is called from onPostExecute on the main
     * thread.
     */
    private void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (reportName.equalsIgnoreCase("receivable header")) {
            rvAdapterForReport = new RVAdapterForOutstandingHeaderReport(reportItemList, context);
            ((RVAdapterForOutstandingHeaderReport) rvAdapterForReport).setPayable(false);
            ((RVAdapterForOutstandingHeaderReport) rvAdapterForReport).setRvAdapterForOutstandingHeaderClickListener(new RVAdapterForOutstandingHeaderReport.ClickListener() {
                @Override
                public void onClick(ReportItem reportItem) {
                    Log.d("Trace", "---------dbin" + Calendar.getInstance().getTime());

                    // A row tap opens DetailActivity with extras holding the row's ReportItem, the
                    // kind "receivable", and a PayableReceivableDetailViewFragment under "frag".
                    Bundle bundle = new Bundle();
                    PayableReceivableDetailViewFragment reportFilterFragment = new PayableReceivableDetailViewFragment();
                    bundle.putString("reportType", "receivable");
                    bundle.putSerializable("reportItem", reportItem);
                    reportFilterFragment.setArguments(bundle);
                    bundle.putSerializable("frag", reportFilterFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    Log.d("Trace", "---------dbin" + Calendar.getInstance().getTime());

                }
            });
            recyclerView.setAdapter(rvAdapterForReport);
        } else if (reportName.equalsIgnoreCase("payable header")) {
            rvAdapterForReport = new RVAdapterForOutstandingHeaderReport(reportItemList, context);
            ((RVAdapterForOutstandingHeaderReport) rvAdapterForReport).setPayable(true);
            ((RVAdapterForOutstandingHeaderReport) rvAdapterForReport).setRvAdapterForOutstandingHeaderClickListener(new RVAdapterForOutstandingHeaderReport.ClickListener() {
                @Override
                public void onClick(ReportItem reportItem) {
                    // Same as the receivable click, but with reportType "payable".
                    Bundle bundle = new Bundle();
                    PayableReceivableDetailViewFragment reportFilterFragment = new PayableReceivableDetailViewFragment();
                    bundle.putString("reportType", "payable");
                    bundle.putSerializable("reportItem", reportItem);
                    reportFilterFragment.setArguments(bundle);
                    bundle.putSerializable("frag", reportFilterFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            recyclerView.setAdapter(rvAdapterForReport);
        }
    }


    /**
     * new Handler() binds to the calling thread's looper. onLoadMore is called on the main thread,
     * so the runnable and its query run there 500 ms later, after the loader row has appeared.
     */
    public void loadmore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page starts at the current row count and passes 9 as the end argument.
                // Example: after a first load of 10 rows this calls loadMore(10, 9), and an empty
                // result only hides the loader.
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                rvAdapterForReport.setShowLoader(false);
                // The existing adapter is told that the shared list has grown, so the scroll
                // position is kept.
                rvAdapterForReport.notifyDataSetChanged();
            }
        }, 500);

    }

    /**
     * Runs the same queries as initializeList, but with the given limits and into a new list,
     * leaving reportItemList untouched. It returns an empty list for other report names.
     */
    public List<ReportItem> loadMore(int startLimit, int endLimit) {
        List<ReportItem> list = new ArrayList<>();
        if (reportName.equalsIgnoreCase("receivable header")) {


            if (customer != null) {
                list = reportManager.receivableHeaderList(customer.getId(), startLimit, endLimit, token);
            } else {
                list = reportManager.receivableHeaderList(null, startLimit, endLimit, token);

            }

        } else if (reportName.equalsIgnoreCase("payable header")) {

            if (supplier != null) {
                list = reportManager.payableHeaderList(supplier.getId(), startLimit, endLimit, token);
            } else {
                list = reportManager.payableHeaderList(null, startLimit, endLimit, token);

            }
        }
        return list;
    }


    /**
     * Nothing is written to outState and super is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {


    }

    /**
     * onPreExecute shows a spinner HUD on the main thread, doInBackground runs initializeList off
     * it, and onPostExecute builds the adapter back on the main thread. Every filter change starts
     * another task, and earlier tasks are not cancelled.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD uses a custom view whose frame animation is started before the HUD is shown.
            View customView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) customView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            // setCancellable(true) lets the user close the HUD while the query runs, but the task
            // keeps going.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(customView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // configRecyclerView needs the list from doInBackground, which is why the adapter is
            // built here and not earlier.
            configRecyclerView();
            // The check covers a HUD that the user has already cancelled.
            if (hud.isShowing())
                hud.dismiss();
        }

        private void showSnackBar(String message) {
            Snackbar snackbar = Snackbar
                    .make(mainLayoutView, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
