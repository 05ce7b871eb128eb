/*
 * Shows a sale or purchase item report for a chosen date range and category as a paged list, and
 * prints it on an internal, Bluetooth or Wi-Fi receipt printer. onCreateView reads the report type
 * and language, and onViewCreated builds the filter dialogs and their listeners in a fixed order.
 * Picking a filter sets the shared fields startDate, endDate and categoryID and starts
 * LoadProgressDialog. That task queries StarManReportManager in the background and then binds the
 * rows and totals through configRecyclerView, while scrolling appends further pages through
 * loadmore. The print menu cuts printReportItemList into 50-row slices in prepareListToPrint, and
 * each slice is drawn on a PrintCanvas and sent to the configured printer.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStarSalePurchaseItemReport;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.veltenix.printapi.PrintCanvas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

public class StarSaleItemReportFragment extends Fragment implements Serializable {
    private View mainLayoutView;
    private RecyclerView staritem_recyclerview;
    private TextView totalQtyTextView, totalAmountTextView, amountLable, dateFilterTextView,
            categoryFilterTextView, totalAmountLabel;
    /**
     * Replaced by configRecyclerView whenever a freshly queried list arrives, and kept when rows
     * are only appended to the same list.
     */
    private RVAdapterForStarSalePurchaseItemReport mRVAdapterForSalePurchaseItemReport;
    /**
     * reportItemList holds the rows shown on screen and grows as pages load, printReportItemList
     * holds the rows fetched for printing, and printItemList is the slice the print renderers read
     * instead of taking it as a parameter.
     */
    private List<ReportItem> reportItemList, printReportItemList, printItemList;
    private List<Category> categoryList, categoryFilterList;
    private CategoryManager categoryManager;
    private List<String> filterList;
    private StarManReportManager starManReportManager;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * startDate and endDate are the range in force for every query and print header; the this/last
     * labels are theme strings matched against the picked filter text; customStartDate and
     * customEndDate hold picker choices until OK copies them.
     */
    private String startDate, endDate, thisMonth, lastMonth, thisYear, lastYear, thisWeek, lastWeek, customRange, reportType, customStartDate, customEndDate, reportTitle;
    private Double totalQty, totalAmt;
    private MaterialDialog dateFilterDialog, categoryFilterDialog, customRangeDialog;
    private DatePickerDialog startDatePickerDialog;
    private TextView startDateTextView, endDateTextView;
    private Button customRangeOkBtn, customRangeCancelBtn;
    /**
     * Comparison fragment handed to the report queries: "<> 0" when All is chosen, or "= "
     * followed by a category id.
     */
    private String categoryID;
    private String type;
    /**
     * shouldLoad gates onLoadMore in the scroll listener; isAll records whether the All category
     * entry was chosen.
     */
    private boolean shouldLoad = true, isAll = true;
    private Context context;
    /**
     * Offset and limit of the first page that initializeList queries: 0 and 10.
     */
    private int startLimit, endLimit;
    /**
     * Remembers which date text view opened the shared picker, so onDateSet knows which field to
     * update.
     */
    private TextView traceDate;
    private BluetoothUtil bluetoothUtil;
    /**
     * Written to the printer stream right after each image's data, on both the Bluetooth and the
     * Wi-Fi path.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};
    /**
     * printDefaultLimit is the number of rows per printed page (50); the other fields carry page
     * bookkeeping between prepareListToPrint and prepareToPrint.
     */
    private Integer printDefaultLimit = 50, itemReportSize, printSizeLimit, printStartLimit, printendLimit, startStock, endStock;
    /**
     * Receives the amount column width during rendering; the renderers declare a local with the
     * same name for the name column, so this field is reached only through this.widthText1.
     */
    private Integer widthText1;
    /**
     * Declared with the parent adapter type; clicklisteners casts it back to
     * RVAdapterForCategoryMD to attach the item listener.
     */
    private ParentRVAdapterForReports rvAdapterForCategoryMD;
    /**
     * After onCreateView this holds only "Zawgyi" or "Unicode", and it picks the header strings
     * and the font used for printing.
     */
    private String myan = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the cached context is reused by every helper and background
        // task below.
        mainLayoutView = inflater.inflate(R.layout.star_saleitem_fragment, null);
        context = getContext();
        // The "reportType" argument selects the query family; any value other than "sale" is
        // treated as purchase.
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }

        if (reportType.equalsIgnoreCase("sale")) {
            reportTitle = ThemeUtil.getString(context, R.attr.sale_item_report);
        } else {
            reportTitle = ThemeUtil.getString(context, R.attr.purchase_item_report);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        // Must run before onViewCreated, because initializeVariables writes to
        // categoryFilterTextView, which is looked up here.
        loadUI();
        setHasOptionsMenu(true);
        // Normalises the stored language: null becomes "Unicode", any casing of "Zawgyi" becomes
        // "Zawgyi", and every other value becomes "Unicode".
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Unicode";
        }
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";

        } else {
            myan = "Unicode";


        }
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initializeVariables fills categoryFilterList before the category
        // dialog adapter is built, configFilters creates the date adapter the date dialog needs,
        // and the custom range dialog must exist before clicklisteners attaches to its OK and
        // Cancel buttons.
        super.onViewCreated(view, savedInstanceState);
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildCategoryChooserDialog();
        buildingCustomRangeDialog();
        clicklisteners();
        // Index 2 of filterList is the this-month label, which matches the default range set in
        // initializeVariables.
        rvAdapterForDateFilter.setCurrentPos(2);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        printReportItemList = new ArrayList<>();
        starManReportManager = new StarManReportManager(context);
        // The report starts on the current month; the date filter highlight set in onViewCreated
        // agrees with this.
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;

        categoryManager = new CategoryManager(context);
        categoryList = categoryManager.getAllCategories();

        // Index 0 is a synthetic All entry and index i (i > 0) is categoryList.get(i - 1); the
        // category click listener depends on this offset.
        categoryFilterList = new ArrayList<>();
        String allLabel = ThemeUtil.getString(context, R.attr.all);
        categoryFilterList.add(new Category(allLabel));
        for (Category c : categoryList) {
            categoryFilterList.add(c);
        }

        // The category label starts as the All entry's name, and categoryID below matches it.
        type = categoryFilterList.get(0).getName();
        categoryFilterTextView.setText(type);
        categoryID = "<> 0";
    }

    private void clicklisteners() {
        ((RVAdapterForCategoryMD) rvAdapterForCategoryMD).setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                categoryFilterDialog.dismiss();
                type = categoryFilterList.get(position).getName();
                categoryFilterTextView.setText(type);
                // Example: position 3 maps to categoryList index 2, and categoryID becomes "= "
                // plus that category's id.
                if (position != 0) {
                    categoryFilterTextView.setTypeface(POSUtil.getTypeFace(context));
                    isAll = false;
                    categoryID = "= " + categoryList.get(position - 1).getId().toString();

                } else {
                    // The All label is drawn with the Zawgyi-One font from the asset root, while
                    // real categories use POSUtil's typeface.
                    Typeface face = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                    categoryFilterTextView.setTypeface(face);
                    isAll = true;
                    categoryID = "<> 0";

                }
                // Reloads with the new category and keeps the same date range, then registers the
                // paging listener.
                new LoadProgressDialog().execute("");
                listenRV();
            }
        });

        categoryFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryFilterDialog.show();
            }
        });

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();

            }
        });

        // The pick is matched by label text against the theme strings; each known range sets
        // startDate and endDate, reloads, and shows the chosen label.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisWeek)) {
                    startDate = DateUtility.getStartDateOfWeekString();
                    endDate = DateUtility.getEndDateOfWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastWeek)) {
                    startDate = DateUtility.getStartDateOfLastWeekString();
                    endDate = DateUtility.getEndDateOfLastWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    customRangeDialog.show();
                }
                // Runs after every pick, including custom range.
                listenRV();
            }
        });


        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pending picker values become the active range only here, so cancelling the
                // dialog leaves the earlier range in force.
                startDate = customStartDate;
                endDate = customEndDate;

                // The label shows both formatted dates joined by " - " instead of a filter name.
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();

            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

        // configRecyclerView sets a fresh LinearLayoutManager again each time it creates a new
        // adapter.
        staritem_recyclerview.setLayoutManager(new LinearLayoutManager(context));

    }

    private void listenRV() {
        // Only onLoadMore does work; the scroll direction callbacks are left empty.
        staritem_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    // The loader row is shown at once, and loadmore hides it after its delayed
                    // fetch.
                    mRVAdapterForSalePurchaseItemReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    private void configFilters() {
        // Each label is resolved from the current theme, so the matching in the date listener
        // compares against the same localised text shown in the list.
        TypedArray thisWeekArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray lastWeekArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray thisMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray customRangeArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});

        thisMonth = thisMonthArray.getString(0);
        lastMonth = lastMonthArray.getString(0);
        thisYear = thisYearArray.getString(0);
        lastYear = lastYearArray.getString(0);
        thisWeek = thisWeekArray.getString(0);
        lastWeek = lastWeekArray.getString(0);
        customRange = customRangeArray.getString(0);


        // This order fixes the positions: 0 this week, 1 last week, 2 this month, 3 last month, 4
        // this year, 5 last year, 6 custom range; setCurrentPos(2) relies on it.
        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        // Built here because buildDateFilterDialog passes this adapter to the dialog, so
        // configFilters must run first.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void loadUI() {
        staritem_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.sidate_filterTxt);
        categoryFilterTextView = (TextView) mainLayoutView.findViewById(R.id.category_filterTxt);
        totalQtyTextView = (TextView) mainLayoutView.findViewById(R.id.total_itemqty_txt);
        totalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount_txt);
        totalAmountLabel = (TextView) mainLayoutView.findViewById(R.id.textView3);
        amountLable = (TextView) mainLayoutView.findViewById(R.id.amount_lbl);
        // The currency suffix is appended to the layout's amount label text each time the view is
        // created.
        amountLable.append("(" + AppConstant.CURRENCY + ")");
    }

    private void buildCategoryChooserDialog() {
        // Built over categoryFilterList, so click positions line up with that list and its leading
        // All entry.
        rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryFilterList, context);
        String title = ThemeUtil.getString(context, R.attr.filter_by_category);

        categoryFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForCategoryMD, new LinearLayoutManager(context))
                .build();
    }


    private void buildDateFilterDialog() {
        // The dialog title is read from a theme attribute, like the filter labels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String title = typedArray.getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    public void buildingCustomRangeDialog() {
        // The picker is created first because the date text view listeners below show it.
        buildingCustomRangeDatePickerDialog();
        String title = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        // These views come from the dialog's custom layout, so they exist only after build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Defaults to the first day of the current month; Calendar.MONTH is zero-based, hence +1
        // (for example, MONTH 2 gives "3").
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));
        // Last day of the current month, used as the default end date, so the default custom range
        // covers the whole month.
        Integer monthEndDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate));
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start field before the shared picker opens.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(),
                        "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(),
                        "StartDate");
            }
        });
        // Dismissing leaves customStartDate and customEndDate as picked, but the active range
        // changes only on OK.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // One picker instance serves both date fields and opens on today's date.
        startDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // A reference comparison with the start text view picks which field
                        // receives the date; monthOfYear is zero-based, so +1 gives the calendar
                        // month.
                        if (traceDate == startDateTextView) {
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                        } else {
                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        }


                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // Cancelling the picker changes nothing, so the pending dates keep their earlier values.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    //Initialize List
    private void initializeList() {
        // Runs inside LoadProgressDialog.doInBackground; totalQty is reset before summing so a
        // reload does not add to the earlier total.
        totalQty = 0D;
        if (reportType.equalsIgnoreCase("sale")) {
            // The displayed list gets the first page (offset startLimit, limit endLimit).
            reportItemList = starManReportManager.allSales(startDate, endDate, startLimit, endLimit, categoryID);
            // A second query with limits 0 and 0 supplies the rows that printing pages through.
            printReportItemList = starManReportManager.allSales(startDate, endDate, 0, 0, categoryID);
            // totalAmt comes from the manager for the whole range and category, while the loop
            // sums quantities of the rows in reportItemList, e.g. quantities 2, 3 and 5 give 10.
            totalAmt = starManReportManager.getTotalAmountOfTotalAmountOfAllSales(startDate, endDate, categoryID);
            for (int i = 0; i < reportItemList.size(); i++) {
                totalQty += (double) reportItemList.get(i).getQty();
            }
        } else {
            // The purchase branch mirrors the sale branch with the purchase queries.
            reportItemList = starManReportManager.allPurchases(startDate, endDate, startLimit, endLimit, categoryID);
            printReportItemList = starManReportManager.allPurchases(startDate, endDate, 0, 0, categoryID);
            totalAmt = starManReportManager.getTotalAmountOfTotalAmountOfAllPurchases(startDate, endDate, categoryID);
            for (int i = 0; i < reportItemList.size(); i++) {
                totalQty += (double) reportItemList.get(i).getQty();
            }
        }


    }

    public void configRecyclerView() {
        // Both totals are formatted through POSUtil.convertDecimalType, and the amount gets the
        // currency suffix.
        totalAmountTextView.setText(POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY);
        totalQtyTextView.setText(POSUtil.convertDecimalType(totalQty, context));
        // A newly loaded list gets its adapter; a page appended to it only refreshes the rows.
        if (mRVAdapterForSalePurchaseItemReport == null || mRVAdapterForSalePurchaseItemReport.getReportItemList() != reportItemList) {
            staritem_recyclerview.setLayoutManager(new LinearLayoutManager(context));
            mRVAdapterForSalePurchaseItemReport = new RVAdapterForStarSalePurchaseItemReport(reportItemList, context);
            staritem_recyclerview.setAdapter(mRVAdapterForSalePurchaseItemReport);
        } else {
            mRVAdapterForSalePurchaseItemReport.notifyDataSetChanged();
        }
    }

    public void loadmore() {

        // The Handler is created on the thread that calls loadmore (the scroll callback), so after
        // 500 ms the runnable and its query run on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset is the current list size: with 10 rows loaded, the next query starts
                // at 10; the second argument 9 is passed through to the query as given.
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                // Hides the loader row shown by the scroll listener before the rows are refreshed.
                mRVAdapterForSalePurchaseItemReport.setShowLoader(false);
                mRVAdapterForSalePurchaseItemReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
                // configRecyclerView refreshes the adapter over the grown list and rewrites the
                // totals.
                configRecyclerView();
            }
        }, 500);
    }

    public List<ReportItem> loadMore(int start, int end) {
        // Uses the same filter fields as initializeList, so appended pages match the filter in
        // force.
        if (reportType.equalsIgnoreCase("sale")) {

            return starManReportManager.allSales(startDate, endDate, start, end, categoryID);
        } else {
            return starManReportManager.allPurchases(startDate, endDate, start, end, categoryID);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated with the activity's menu inflater into the menu passed in.
        getActivity().getMenuInflater().inflate(R.menu.star_print, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the print item acts, but true is returned for every item, which marks all of them
        // as handled.
        if (item.getItemId() == R.id.star_print) {
            prepareListToPrint();
        }
        return true;
    }

    private void prepareListToPrint() {

        Boolean showHeader = false, showPageNo = false;
        printItemList = new ArrayList<>();
        // Example with 120 rows: printSizeLimit = 120 / 50 = 2, giving full pages of rows 0–49 and
        // 50–99 and then a remainder of rows 100–119.
        itemReportSize = printReportItemList.size();
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        if (printSizeLimit > 0) {

            // Each pass renders one full page; startStock and endStock are the 1-based row numbers
            // shown in its footer (1–50, 51–100).
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // subList is a view over printReportItemList, and the renderers read it through
                // the printItemList field.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printDefaultLimit + printendLimit;
                // Only the first page carries the title and date header.
                if (i == 0) {
                    showHeader = true;
                } else {
                    showHeader = false;
                }
                showPageNo = true;
                prepareToPrint(showHeader, showPageNo, i + 1, startStock, endStock);

            }

            // Rows left after the full pages print without header or page number, so their footer
            // shows the grand total; with exactly 100 rows this block is skipped.
            if (printStartLimit.intValue() != itemReportSize.intValue()) {
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                showHeader = false;
                showPageNo = false;
                // pageNo is passed as printSizeLimit, but the footer does not use it because
                // showPageNo is false.
                prepareToPrint(showHeader, showPageNo, printSizeLimit, startStock, endStock);

            }


        } else {
            // Fewer than 50 rows print as one slip with header and total footer; an empty list
            // prints a slip with only the header, column titles and total.
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            showHeader = true;
            showPageNo = false;
            prepareToPrint(showHeader, showPageNo, 0, startStock, endStock);
        }


    }

    private void prepareToPrint(Boolean showHeader, Boolean showPageNo, Integer pageNo, Integer fromStock, Integer toStock) {
        // The stored printer setting decides the path; values other than bluetooth, internal or
        // wifi print nothing.
        String printerSettingChoice = POSUtil.getPrinterSetting(context);
        // Bluetooth and internal printers share one renderer, which picks the output channel
        // itself.
        if (printerSettingChoice.equalsIgnoreCase("bluetooth") || printerSettingChoice.equalsIgnoreCase("internal")) {
            preparePrintForInner(showHeader, showPageNo, pageNo, fromStock, toStock);
        } else if (printerSettingChoice.equalsIgnoreCase("wifi")) {
            // AsyncTask takes Integer varargs, so the flags are encoded as 1 or 0; the array order
            // (header, footer, page, from, to) matches the index reads in doInBackground.
            Integer showH = 0, showF = 0;
            if (showHeader) {
                showH = 1;
            }
            if (showPageNo) {
                showF = 1;
            }
            Integer[] values = {showH, showF, pageNo, fromStock, toStock};
            new WifiPrintTask().execute(values);


        }
    }

    private void preparePrintForInner(Boolean showHeader, Boolean showPageNo, Integer pageNo, Integer fromStock, Integer toStock) {
        String account_txt = "Items", page_txt = "Page", amount_txt, total_txt, qty_txt;
        String name_txt;
        // In Zawgyi mode the column titles come from theme strings, and reportTitle keeps the
        // value set in onCreateView.
        boolean isZawgyi = myan.equalsIgnoreCase("Zawgyi");
        if (isZawgyi) {

            name_txt = ThemeUtil.getString(context, R.attr.name);
            qty_txt = ThemeUtil.getString(context, R.attr.qty);
            amount_txt = ThemeUtil.getString(context, R.attr.amount);
            total_txt = ThemeUtil.getString(context, R.attr.total);

        } else {

            // In Unicode mode the reportTitle field itself is overwritten with a literal converted
            // by Rabbit.zg2uni, and the column titles use Unicode literals.
            if (reportType.equalsIgnoreCase("sale")) {
                reportTitle = "\u1000\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            } else {
                reportTitle = "\u1000\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u101d\u101a\u1039\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }
            reportTitle = Rabbit.zg2uni(reportTitle);
            account_txt = Rabbit.zg2uni(account_txt);
            page_txt = Rabbit.zg2uni(page_txt);
            name_txt = "\u1021\u1019\u100a\u103a";
            qty_txt = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            amount_txt = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            total_txt = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";


        }
        // Stored in a field so onActivityResult can forward Bluetooth results to the same
        // instance.
        bluetoothUtil = BluetoothUtil.getInstance(this);

        final Spinner spinner = new Spinner(context);
        // With no Bluetooth connection and no internal printer, this only starts a connection and
        // returns without printing; the print has to be requested again after the connected toast.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                public void onPrepare() {
                    spinner.show();
                }

                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String connect = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, connect);
                    } else {
                        String not_connect = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, not_connect);
                    }
                }

                public void onFailure() {
                    spinner.dismiss();
                    String notConnect = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnect);
                }

                public void onDisconnected() {
                    String notConnect = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnect);
                }
            });
            bluetoothUtil.createConnection(false);
        } else {
            Typeface typeFace;
            // The font follows the language setting and is loaded from the assets' fonts folder.
            if (myan.equalsIgnoreCase("Zawgyi")) {
                typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }
            PrintCanvas printCanvas;
            // Paper width comes from the printer setting; the third argument is 25 for 80 mm paper
            // and 20 for 58 mm.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeFace, 25);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeFace, 20);
            }
            // A one-day range prints one date; otherwise the header shows start and end joined by
            // " - ".
            if (showHeader) {

                PrintCanvas.Row header1 = printCanvas.new Row();
                header1.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(header1);
                printCanvas.nextLine();
                PrintCanvas.Row header2 = printCanvas.new Row();
                header2.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(header2);
                printCanvas.writeLine();

            }
            // Column widths add up to 100 in every row: 40+24+36 for titles and 53+12+35 for
            // items, or 28+32+40 and 46+14+40 on 58 mm paper.
            Integer widthText1 = 40, widthText2 = 24, widthText3 = 36, voucherwidth = 53, qtywidth = 12;
            Integer amountwidth = 35;
            if (POSUtil.is58MMPrinter(context)) {
                widthText1 = 28;
                widthText2 = 32;
                widthText3 = 40;
                voucherwidth = 46;
                qtywidth = 14;
                amountwidth = 40;

            }
            PrintCanvas.Row headerTitle = printCanvas.new Row();
            headerTitle.addColumn(printCanvas.new Column(widthText1, name_txt, PrintCanvas.ALIGN.LEFT));
            headerTitle.addColumn(printCanvas.new Column(widthText2, qty_txt, PrintCanvas.ALIGN.CENTER));
            this.widthText1 = widthText3;
            headerTitle.addColumn(printCanvas.new Column(this.widthText1, amount_txt + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(headerTitle);
            printCanvas.writeLine();
            // One row is written for each item in the slice that prepareListToPrint stored in
            // printItemList.
            for (ReportItem reportItem : printItemList) {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(voucherwidth, reportItem.getName(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(qtywidth, POSUtil.convertDecimalType(reportItem.getQty(), context), PrintCanvas.ALIGN.RIGHT));
                row.addColumn(printCanvas.new Column(amountwidth, POSUtil.convertDecimalType(reportItem.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
            }
            printCanvas.nextLine();
            printCanvas.writeLine();
            // Full pages end with the page number and row span; other slips end with totalAmt,
            // which covers the whole filter and not just this slice.
            if (showPageNo) {
                PrintCanvas.Row footer = printCanvas.new Row();
                footer.addColumn(printCanvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
                footer.addColumn(printCanvas.new Column(30, account_txt + " : ", PrintCanvas.ALIGN.CENTER));
                footer.addColumn(printCanvas.new Column(40, fromStock + " - " + toStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(footer);
            } else {
                PrintCanvas.Row footer = printCanvas.new Row();
                footer.addColumn(printCanvas.new Column(100, total_txt + " : " + POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(footer);
            }

            // Copy the printed canvas onto a white background before converting it for the printer
            Bitmap bmp2 = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas2 = new Canvas(bmp2);
            Paint paint2 = new Paint();

            canvas2.drawColor(Color.WHITE);
            canvas2.drawBitmap(printCanvas.getBitmap(), 0, 0, paint2);
            PrintImage printImage1 = new PrintImage(bmp2);
            try {
                // The internal printer gets the raw canvas bitmap through AidlUtil; Bluetooth gets
                // the white-backed PrintImage data, then CUT_PAPER, then a flush.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage1.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }

        }

    }

    /**
     * Renders the same layout as preparePrintForInner but returns the image instead of sending it;
     * it runs on WifiPrintTask's background thread, and only a flag value of 1 counts as true.
     */
    private PrintImage preparePrintForWiFi(Integer showHeader, Integer showPageNo, Integer pageNo, Integer fromStock, Integer toStock) {
        Boolean showH = false, showPN = false;
        if (showHeader == 1) {
            showH = true;
        }
        if (showPageNo == 1) {
            showPN = true;
        }
        String account_txt = "Items", page_txt = "Page", amount_txt, total_txt, qty_txt;
        String name_txt;
        Typeface typeFace;
        boolean isZawgyi = myan.equalsIgnoreCase("Zawgyi");

        if (isZawgyi) {

            name_txt = ThemeUtil.getString(context, R.attr.name);
            qty_txt = ThemeUtil.getString(context, R.attr.qty);
            amount_txt = ThemeUtil.getString(context, R.attr.amount);
            total_txt = ThemeUtil.getString(context, R.attr.total);
            // Unlike the inner renderer, the font is chosen inside the language branch.
            typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

        } else {

            if (reportType.equalsIgnoreCase("sale")) {
                reportTitle = "\u1000\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            } else {
                reportTitle = "\u1000\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u101d\u101a\u1039\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }
            reportTitle = Rabbit.zg2uni(reportTitle);
            account_txt = Rabbit.zg2uni(account_txt);
            page_txt = Rabbit.zg2uni(page_txt);
            typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            name_txt = "\u1021\u1019\u100a\u103a";
            qty_txt = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            amount_txt = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            total_txt = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";


        }
        // Same paper sizes and text sizes as the internal and Bluetooth path.
        PrintCanvas printCanvas;
        if (POSUtil.is80MMPrinter(getContext())) {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeFace, 25);
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeFace, 20);
        }
        if (showH) {

            PrintCanvas.Row header1 = printCanvas.new Row();
            header1.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(header1);
            printCanvas.nextLine();
            PrintCanvas.Row header2 = printCanvas.new Row();
            header2.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(header2);
            printCanvas.writeLine();

        }
        // Same width tables as the inner renderer, so Wi-Fi and Bluetooth slips share one layout.
        Integer widthText1 = 40, widthText2 = 24, widthText3 = 36, voucherwidth = 53, qtywidth = 12;
        Integer amountwidth = 35;
        if (POSUtil.is58MMPrinter(context)) {
            widthText1 = 28;
            widthText2 = 32;
            widthText3 = 40;
            voucherwidth = 46;
            qtywidth = 14;
            amountwidth = 40;

        }
        PrintCanvas.Row headerTitle = printCanvas.new Row();
        headerTitle.addColumn(printCanvas.new Column(widthText1, name_txt, PrintCanvas.ALIGN.LEFT));
        headerTitle.addColumn(printCanvas.new Column(widthText2, qty_txt, PrintCanvas.ALIGN.CENTER));
        this.widthText1 = widthText3;
        headerTitle.addColumn(printCanvas.new Column(this.widthText1, amount_txt + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(headerTitle);
        printCanvas.writeLine();
        // Reads the printItemList field as it stands when this background call runs.
        for (ReportItem reportItem : printItemList) {
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(voucherwidth, reportItem.getName(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(qtywidth, POSUtil.convertDecimalType(reportItem.getQty(), context), PrintCanvas.ALIGN.RIGHT));
            row.addColumn(printCanvas.new Column(amountwidth, POSUtil.convertDecimalType(reportItem.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);
        }
        printCanvas.nextLine();
        printCanvas.writeLine();
        if (showPN) {
            PrintCanvas.Row footer = printCanvas.new Row();
            footer.addColumn(printCanvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
            footer.addColumn(printCanvas.new Column(30, account_txt + " : ", PrintCanvas.ALIGN.CENTER));
            footer.addColumn(printCanvas.new Column(40, fromStock + " - " + toStock, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(footer);
        } else {
            PrintCanvas.Row footer = printCanvas.new Row();
            footer.addColumn(printCanvas.new Column(100, total_txt + " : " + POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(footer);
        }
        // Copy the printed canvas onto a white background before converting it for the printer
        Bitmap bmp2 = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(bmp2);
        Paint paint2 = new Paint();

        canvas2.drawColor(Color.WHITE);
        canvas2.drawBitmap(printCanvas.getBitmap(), 0, 0, paint2);
        // The caller writes this image's data and CUT_PAPER to the socket.
        return new PrintImage(bmp2);
    }

    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        /**
         * Created together with the task, which happens on the main thread inside prepareToPrint.
         */
        private Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();

            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Integer... params) {
            // Stays "error" unless the image and CUT_PAPER writes both finish without an
            // IOException.
            String serverMsg = "error";
            Integer showHeader = params[0];
            Integer showFooter = params[1];
            Integer pageNo = params[2];
            Integer fromStock = params[3];
            Integer toStock = params[4];


            Socket s = null;
            try {
                // Rendering happens inside the try so an IOException while building the image also
                // ends as "error".
                PrintImage printImage = preparePrintForWiFi(showHeader, showFooter, pageNo, fromStock, toStock);
                // Address and port come from printer settings; the port is stored as a string and
                // parsed here.
                String ipAddress = POSUtil.getIPAddress(context);
                int port = Integer.parseInt(POSUtil.getPortNumber(context));
                // Each page opens its own connection.
                s = new Socket(ipAddress, port);
                OutputStream os = s.getOutputStream();
                os.write(printImage.getPrintImageData());
                os.write(CUT_PAPER);
                serverMsg = "success";
            } catch (ConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed in the finally block whether the writes succeeded or not.
                if (s != null) try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            return serverMsg;
        }

        protected void onPostExecute(String output) {
            spinner.dismiss();
            // Any result other than "error" is reported as success.
            if (output.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));
            }
            super.onPostExecute(output);
        }


    }

    /**
     * Runs the report queries off the main thread and binds the results on it, with a progress
     * overlay in between.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // A custom view with a frame animation replaces the HUD's default spinner.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getBackground();
            mAnimationDrawable.start();


            // The HUD is cancellable, so the user can dismiss it while loading continues.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // initializeList writes reportItemList, printReportItemList and the totals on the
            // background thread, and onPostExecute reads them.
            initializeList();
            return "success";
        }

        protected void onPostExecute(String file_url) {
            // Runs on the main thread, so views and the adapter are touched only here.
            configRecyclerView();
            // Checked because a cancellable HUD may already have been dismissed by the user.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String msg) {
            Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the BluetoothUtil obtained during printing.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }
}
