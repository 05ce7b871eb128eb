/*
 * Shows a day-range report of sale transactions with invoice and amount totals, pages more rows in
 * as the list scrolls, and prints the whole range as image receipts. onCreateView resolves the
 * language setting and the logged-in user, and onViewCreated builds the filter lists, dialogs and
 * listeners. Each date or staff choice updates startDate, endDate and userId and runs
 * LoadProgressDialog, which queries in the background and then rebuilds the list and totals on the
 * UI thread. Printing slices the full result list into 50-row pages. Each page goes to the
 * Bluetooth or internal printer directly, or to a Wi-Fi printer through WifiPrintTask.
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
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStarNetSale;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.business.UserManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.User;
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

public class StarNetSaleReportFragment extends Fragment implements Serializable {
    /**
     * Bytes written to the printer stream right after each page image, by both the Bluetooth path
     * and the Wi-Fi path.
     */
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0};
    private RecyclerView starns_recyclerview;
    private TextView dateFilterTextView, custom_startTextView, custom_endTextView, traceDate,
            totalamountTextView, totalpaidamountTextView, totalLbl, paidamountLbl,totalInvNoTextView, saleStaffTextView;
    private View mainLayoutView;
    private RVAdapterForFilter rvAdapterForFilter, rvAdapterForDateFilter;
    private RVAdapterForStarNetSale rvAdapterForStarNetSalePurchase;
    private RVAdapterForStaffNameFilter rvAdapterForFilterBySeller;
    /**
     * filterList holds the date labels in a fixed order (this week, last week, this month, last
     * month, this year, last year, custom). expenseFilterList holds income and expense.
     * filterBySaleStaff holds the "all" label followed by one user name per entry of userlist.
     */
    private List<String> filterList,
            expenseFilterList,
            filterBySaleStaff;
    /**
     * Offset and limit for the first page of rows; nothing in this class changes them from 0 and
     * 10.
     */
    private int startLimit, endLimit;
    /**
     * startDate and endDate are the range passed to every query. The week, month, year and custom
     * fields hold theme strings that the date filter compares against the picked label. type holds
     * the picked staff label.
     */
    private String startDate, endDate, customStartDate, customEndDate, customRange, thisWeek, lastWeek, lastMonth, thisMonth, thisYear, lastYear, income, expense, type;
    private StarManReportManager reportManager;
    private MaterialDialog dateFilterDialog, customRangeDialog,  expenseFilterDialog, filterSellerDialog;
    private Button customRangeOkBtn, customRangeCancelBtn;
    /**
     * reportItemList is the paged list the adapter shows. printReportItemList is fetched with
     * offset and limit both 0 and is the list that printing slices into pages.
     */
    private List<SalesHistory> reportItemList,printReportItemList;
    /**
     * Range-wide sums from the report manager; they are not summed from the loaded rows.
     */
    private Double  totalAmt, totalPaidAmt;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Gates onLoadMore; it starts true and nothing here sets it otherwise.
     */
    private boolean shouldLoad = true;
    private String reportTitle;
    private Context context;
    /**
     * Staff id passed to every query. A sale-role user is always pinned to their own id; any other
     * role gets null after choosing the "all" entry, or the chosen user's id.
     */
    private Long userId;
    private User currentUser;
    private String allTrans;
    private List<User> userlist;
    private UserManager userManager;
    /**
     * Print paging state: itemReportSize is the row count, printSizeLimit is the number of full
     * pages, and startStock and endStock are the 1-based row range shown in a page footer.
     */
    private Integer itemReportSize, printSizeLimit, printStartLimit, printendLimit, startStock, endStock;
    private List<SalesHistory> printItemList;
    /**
     * Rows per printed page.
     */
    private Integer printDefaultLimit = 50;
    /**
     * Normalized in onCreateView to exactly "Zawgyi" or "Unicode". It selects the label conversion
     * and the font used for printing.
     */
    private String myan = "";
    /**
     * Assigned by the first direct print and used later by onActivityResult.
     */
    private BluetoothUtil bluetoothUtil;

    private Integer widthText1;

    /**
     * Inflates the layout, sets the action bar title, and resolves the language and the current
     * user before the view is handed back. Returning null when no user is logged in means the
     * framework skips onViewCreated, so no filters, dialogs or queries are ever built.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.star_netsale_fragment, null);
        context = getContext();
        reportTitle = ThemeUtil.getString(context, R.attr.star_netsale_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        setHasOptionsMenu(true);
        // Must follow the inflate, because loadUI looks its views up inside mainLayoutView. It
        // must also precede onViewCreated, which writes to saleStaffTextView.
        loadUI();
        AccessLogManager manager = new AccessLogManager(context);
        AuthorizationManager manager1 = new AuthorizationManager(context);
        // The device id, looked up from the hardware serial, is the key used to find who is logged
        // in on this device.
        Long deviceId = manager1.getDeviceId(POSUtil.getSerial(context));

        SettingManager settingManager = new SettingManager(context);
        myan = settingManager.getBusinessSettingLanguage();

        // A missing setting falls back to Unicode.
        if (myan == null){
            myan = "Unicode";
        }

        // Collapses the setting to two values. "zawgyi" in any case becomes "Zawgyi", and any
        // other value, for example "English", becomes "Unicode".
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")){
            myan = "Zawgyi";
        }else{
            myan = "Unicode";
        }


        currentUser = manager.getCurrentlyLoggedInUser(deviceId);
        // Without a user the fragment reports it and removes itself.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        } else {
            // A sale user only sees their own transactions
            if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString()))
                userId = currentUser.getId();
            return mainLayoutView;
        }
    }

    /**
     * The order is required. initializeVariables creates the staff adapter that
     * buildStaffFilterDialog uses. configFilters creates the date adapter for
     * buildDateFilterDialog. buildingCustomRangeDialog creates the OK and Cancel buttons that
     * clicklisteners wires. clicklisteners runs last because it attaches to all of them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildingCustomRangeDialog();
        buildStaffFilterDialog();
        clicklisteners();
        // Only marks position 2 (this month, by the order in configFilters) as selected. The dates
        // stay at today's and no query runs until a filter is picked.
        rvAdapterForDateFilter.setCurrentPos(2);
        rvAdapterForFilter.setCurrentPos(0);

    }


    /**
     * Sets up the lists, the report manager and the staff filter source, and defaults both ends of
     * the range to today.
     */
    private void initializeVariables() {
        printReportItemList = new ArrayList<>();
        reportItemList = new ArrayList<>();
        reportManager = new StarManReportManager(context);
        endDate = startDate = DateUtility.getTodayDate();

        startLimit = 0;
        endLimit = 10;

        allTrans = ThemeUtil.getString(context, R.attr.all);
        userManager = new UserManager(context);
        // Position p in filterBySaleStaff maps to userlist entry p - 1, because the "all" label is
        // inserted first below.
        userlist = userManager.getAllUserRoles();
        filterBySaleStaff = new ArrayList<>();
        filterBySaleStaff.add(allTrans);
        for (int i = 0; i < userlist.size(); i++) {
            filterBySaleStaff.add(userlist.get(i).getUserName());
        }

        rvAdapterForFilterBySeller = new RVAdapterForStaffNameFilter(filterBySaleStaff, context);
        // The default staff choice is the "all" label at position 0.
        type = filterBySaleStaff.get(0);
        saleStaffTextView.setText(type);
    }

    /**
     * Wires the staff, date and custom-range pickers. Every choice that changes the range or staff
     * runs a fresh LoadProgressDialog, which replaces the list and totals.
     */
    private void clicklisteners() {
        // Picking a staff entry updates the label and userId, then reloads.
        rvAdapterForFilterBySeller.setmItemClickListener((view, position) -> {
            filterSellerDialog.dismiss();
            type = filterBySaleStaff.get(position);
            saleStaffTextView.setText(type);
            if (filterBySaleStaff.get(position).equalsIgnoreCase(allTrans)) {
                //change font
                Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                saleStaffTextView.setTypeface(myTypeFace);

                saleStaffTextView.setText(allTrans);
                // A sale-role user stays on their own id whatever entry they pick.
                if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString()))
                    userId = currentUser.getId();
                else userId = null;
            } else {
                saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));
                saleStaffTextView.setText(filterBySaleStaff.get(position));
                if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString()))
                    userId = currentUser.getId();
                else userId = userlist.get(position - 1).getId();
            }
            // The reload runs in the background, and its result reaches the list in onPostExecute.
            LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
            loadProgressDialog.execute("");
            // Attaches a scroll listener so that reaching the end of the list pages in more rows.
            listenRV();
        });

        saleStaffTextView.setOnClickListener(v -> filterSellerDialog.show());

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // The picked label is matched by text against the theme strings from configFilters. Each
        // preset sets both dates from DateUtility, reloads and shows the label.
        rvAdapterForDateFilter.setmItemClickListener((view, position) -> {
            dateFilterDialog.dismiss();

            if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                startDate = DateUtility.getThisMonthStartDate();
                endDate = DateUtility.getThisMonthEndDate();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                startDate = DateUtility.getLastMonthStartDate();
                endDate = DateUtility.getLastMonthEndDate();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                startDate = DateUtility.getThisYearStartDate();
                endDate = DateUtility.getThisYearEndDate();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                startDate = DateUtility.getLastYearStartDate();
                endDate = DateUtility.getLastYearEndDate();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(thisWeek)) {
                startDate = DateUtility.getStartDateOfWeekString();
                endDate = DateUtility.getEndDateOfWeekString();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(lastWeek)) {
                startDate = DateUtility.getStartDateOfLastWeekString();
                endDate = DateUtility.getEndDateOfLastWeekString();
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                dateFilterTextView.setText(filterList.get(position));
            } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                customRangeDialog.show();
            }
            // Runs after every choice, including custom range before its dates are confirmed.
            listenRV();
        });

        // Copies the picked dates into the range. Until the pickers are used, these are the first
        // and last day of the current month, set in buildingCustomRangeDialog. The label then
        // shows both ends with slashes, and the list reloads.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = customStartDate;
                endDate = customEndDate;

                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                customRangeDialog.dismiss();
            }
        });

        // Leaves the current range untouched; this replaces the identical listener set when the
        // dialog was built.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });


        // A placeholder layout manager; configRecyclerView installs a new one with each new
        // adapter.
        starns_recyclerview.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Only onLoadMore does work. While shouldLoad is true it shows the adapter's loader row and
     * calls loadmore.
     */
    private void listenRV() {
        starns_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    rvAdapterForStarNetSalePurchase.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    /**
     * Reads seven date labels and the income and expense labels from the theme. The list order
     * fixes the positions used by setCurrentPos in onViewCreated; the click handler matches by
     * text rather than position.
     */
    private void configFilters() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray typedArray1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray typedArray2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray typedArray3 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray typedArray4 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray typedArray5 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray typedArray6 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        thisMonth = typedArray2.getString(0);
        lastMonth = typedArray3.getString(0);
        thisYear = typedArray4.getString(0);
        lastYear = typedArray5.getString(0);
        thisWeek = typedArray.getString(0);
        lastWeek = typedArray1.getString(0);
        customRange = typedArray6.getString(0);
        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);


        // Source for rvAdapterForFilter and the expense dialog, which are kept apart from the date
        // filter.
        TypedArray typedArray7 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.income});
        TypedArray typedarray8 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.expense});
        income = typedArray7.getString(0);
        expense = typedarray8.getString(0);
        expenseFilterList = new ArrayList<>();
        expenseFilterList.add(income);
        expenseFilterList.add(expense);
        rvAdapterForFilter = new RVAdapterForFilter(expenseFilterList, context);

    }

    /**
     * Binds the summary views. The currency is appended once per inflate, turning a label like
     * "Total" into "Total(" + currency + ")".
     */
    private void loadUI() {
        saleStaffTextView = mainLayoutView.findViewById(R.id.ns_staff_filterTxt);
        starns_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.nsdate_filterTxt);
        totalamountTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount_txt);
        totalpaidamountTextView =  (TextView) mainLayoutView.findViewById(R.id.total_paidamount_txt);
        totalInvNoTextView = (TextView) mainLayoutView.findViewById(R.id.total_invoice_txt);
        totalLbl = (TextView) mainLayoutView.findViewById(R.id.total_lbl);
        paidamountLbl = (TextView) mainLayoutView.findViewById(R.id.paidamount_lbl);
        totalLbl.append("("+AppConstant.CURRENCY+")");
        paidamountLbl.append("("+AppConstant.CURRENCY+")");
    }

    /**
     * Lists filterBySaleStaff through rvAdapterForFilterBySeller, so initializeVariables must run
     * first.
     */
    private void buildStaffFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_staff});
        filterSellerDialog = new MaterialDialog.Builder(context)
                .title(typedArray.getString(0))
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterBySeller, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Lists the date labels through rvAdapterForDateFilter, so configFilters must run first.
     */
    private void buildDateFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String filterby = typedArray.getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterby)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .build();
    }

    /**
     * Lists income and expense through rvAdapterForFilter.
     */
    private void buildExpenseFilterDialog() {
        String filterby = ThemeUtil.getString(context, R.attr.filter_by_expensetype);
        expenseFilterDialog = new MaterialDialog.Builder(context)
                .title(filterby)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Builds the shared date picker first, because the start and end text views open it. It then
     * defaults the custom range to the current month.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        String filterby = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(filterby)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .build();

        custom_startTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        custom_endTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Calendar.MONTH is zero-based, so a value of 2 becomes the month string "3". The start
        // day is always 1.
        custom_startTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));
        // Last day number of the current month, used for the default end date.
        Integer date = DateUtility.getMonthEndDate(calendar);
        custom_endTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(date)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(date));
        custom_startTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // traceDate records which text view opened the one shared picker, so onDateSet
                // knows which end to update.
                traceDate = custom_startTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");

            }
        });
        custom_endTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = custom_endTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

    }

    /**
     * A single picker serves both ends of the range. It opens on today's date, and cancelling it
     * changes nothing.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog dialog, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Compared by identity with the start view; any other caller updates the end date.
                // As in buildingCustomRangeDialog, monthOfYear is zero-based, hence the + 1.
                if (traceDate == custom_startTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    custom_startTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    custom_endTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread. It replaces reportItemList with a new list
     * object, which is how configRecyclerView knows to attach a new adapter.
     */
    private void initializeList() {
        reportItemList = reportManager.getAllSaleTransactions(startDate, endDate, startLimit, endLimit, userId);
        // Offset and limit 0 and 0; this is the list that prepareListToPrint pages through.
        printReportItemList = reportManager.getAllSaleTransactions(startDate, endDate, 0, 0, userId);
        // Both totals cover the whole range and staff filter, not just the rows loaded so far.
        totalPaidAmt = reportManager.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(startDate, endDate, userId);
        totalAmt = reportManager.getTotalOfTotalAmountOfAllSalesByNetAmt(startDate, endDate, userId);
    }

    public void configRecyclerView() {
        // A newly loaded list gets its adapter; a page appended to it only refreshes the rows.
        if (rvAdapterForStarNetSalePurchase == null || rvAdapterForStarNetSalePurchase.getReportItemList() != reportItemList) {
            starns_recyclerview.setLayoutManager(new LinearLayoutManager(context));
            rvAdapterForStarNetSalePurchase = new RVAdapterForStarNetSale(reportItemList, context, startDate, endDate);
            starns_recyclerview.setAdapter(rvAdapterForStarNetSalePurchase);
        } else {
            rvAdapterForStarNetSalePurchase.notifyDataSetChanged();
        }
        // The invoice count is the number of rows loaded, not the range total. For example, it
        // shows 10 after the first load and 19 after one loadmore of 9.
        if (!reportItemList.isEmpty()) {
            totalInvNoTextView.setText(String.valueOf(reportItemList.size()));
            totalamountTextView.setText(POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY);
            totalpaidamountTextView.setText(POSUtil.convertDecimalType(totalPaidAmt, context)+ " " + AppConstant.CURRENCY);

        } else {
            // With no rows, the counters show zero explicitly instead of formatting the stored
            // totals.
            rvAdapterForStarNetSalePurchase.notifyDataSetChanged();
            totalInvNoTextView.setText("0");
            totalpaidamountTextView.setText("0" + " " + AppConstant.CURRENCY);
            totalamountTextView.setText("0" + " " + AppConstant.CURRENCY);
        }


        /*Click Listener for view details
         * @param position position of the item in the recycler view*/
        rvAdapterForStarNetSalePurchase.setViewDetailsClickLister(position -> {
            // The row is read from reportItemList at click time, so rows appended by loadmore
            // resolve too. DetailActivity receives the sale id and role name and opens as
            // SALE_DETAIL.
            Bundle bundle = new Bundle();
            bundle.putLong("saleID", reportItemList.get(position).getId());
            bundle.putString("userRoleName", reportItemList.get(position).getUserRoleName());
            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
            i.putExtras(bundle);
            startActivity(i);
        });


    }

    /**
     * Waits 500 ms on the main thread, then appends the next rows to the same list object.
     * configRecyclerView therefore only refreshes the adapter already in place.
     */
    public void loadmore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts at the current size with limit 9. For example, with 10 rows loaded it
                // requests offset 10, limit 9.
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                rvAdapterForStarNetSalePurchase.setShowLoader(false);
                rvAdapterForStarNetSalePurchase.notifyItemRangeChanged(reportItemList.size(), 10);
                // The adapter is refreshed after every append, and so is the invoice count shown.
                configRecyclerView();
            }
        }, 500);
    }

    /**
     * Same query as the first page, with the current range and staff filter but a caller-chosen
     * offset and limit.
     */
    public List<SalesHistory> loadMore(int start, int limit) {
        return reportManager.getAllSaleTransactions(startDate, endDate, start, limit, userId);
    }

    /**
     * onPreExecute shows a spinner HUD on the UI thread, doInBackground runs the four queries, and
     * onPostExecute applies the results to the list and summary views.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD shows a custom view whose background animation is started before the HUD
            // appears.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            ((AnimationDrawable) imageView.getBackground()).start();
            // The HUD is cancellable, so the user can dismiss it while the queries are still
            // running.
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
        protected void onPostExecute(String result) {
            configRecyclerView();
            // Checks first, because a cancellable HUD may already be gone when the task finishes.
            if (hud.isShowing())
                hud.dismiss();
        }

        /**
         * Shows a long Snackbar over the main layout.
         */
        private void showSnackBar(String s) {
            Snackbar.make(mainLayoutView, s, Snackbar.LENGTH_LONG).show();
        }
    }

    // Print button selection listener

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the print item from R.menu.star_print, using the activity's inflater.
        getActivity().getMenuInflater().inflate(R.menu.star_print, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * Only star_print starts work, and the method reports every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.star_print:
                prepareListToPrint();
            break;
        }

        return true;
    }


    /**
     * Splits printReportItemList into 50-row pages using integer division. With 120 rows,
     * printSizeLimit is 2: it prints rows 0-50 (footer 1 - 50, page 1, first page) and rows 50-100
     * (footer 51 - 100, page 2), then the remainder 100-120 with the totals footer. With 30 rows,
     * the else branch prints one first page of 0-30 with totals.
     */
    private void prepareListToPrint() {
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;


        if(printSizeLimit > 0){
            Boolean isFirstPage = false;
            Integer pageNo = 0;

            for(int i=0;i < printSizeLimit;i++){
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // subList is a view over printReportItemList, and the two limits then advance by
                // one page.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printStartLimit + printDefaultLimit;
                pageNo = i + 1;
                if(i == 0){
                    isFirstPage = true;
                }else{
                    isFirstPage = false;
                }
                // Full pages pass isLastPage true, which in the print builders selects the
                // page-number footer rather than the totals.
                prepareToPrint(isFirstPage, true, pageNo, startStock, endStock);
            }

            // Prints leftover rows after the full pages, reusing the last page number with the
            // totals footer.
            if(printStartLimit != itemReportSize){
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                prepareToPrint(false, false, pageNo, startStock, endStock);

            }
        }else {
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            prepareToPrint(true, false, 0, startStock, endStock);
        }

    }


    /**
     * Routes on the printer setting: "bluetooth" or "internal" prints directly on this thread, and
     * "wifi" hands off to WifiPrintTask. Any other setting prints nothing.
     */
    private void prepareToPrint(Boolean isFirstPage, Boolean isLastPage, Integer pageNo, Integer startIndex, Integer endIndex){

        String printerSetting = POSUtil.getPrinterSetting(context);
        if (printerSetting.equalsIgnoreCase("bluetooth") ||
                printerSetting.equalsIgnoreCase("internal")) {

            preparePrintForInner(isFirstPage, isLastPage, pageNo, startIndex, endIndex);
        } else if (printerSetting.equalsIgnoreCase("wifi")) {

            // The flags become 1 or 0 so that all five values fit the task's Integer varargs. The
            // array order must match the indexes read in doInBackground.
            Integer firstPage = 0;
            Integer lastPage = 0;
            if (isFirstPage)
                firstPage = 1;
            if (isLastPage)
                lastPage = 1;


            Integer[] values = new Integer[] {firstPage, lastPage,pageNo, startIndex, endIndex };
            new WifiPrintTask().execute(values);

        }

    }


    /**
     * Builds one page as a bitmap and sends it to the internal printer or the Bluetooth stream. If
     * Bluetooth is not connected and there is no internal printer, it starts a connection instead
     * and this call prints nothing.
     */
    private void preparePrintForInner(Boolean isFirstPage, Boolean isLastPage, Integer pageNo, Integer startIndex, Integer endIndex) {
        String reportTitle;
        String voucherTitle ;
        String amountTitle ;
        String totalTitle ;
        String paidAmtTitle;
        String totalAmtTitle;
        String totalpaidAmtTitle;
        String invLabel = "Invoices";
        String pageLbl;

        // In Zawgyi mode the theme strings are used as they are. Otherwise each label is run
        // through Rabbit.zg2uni, and the report title field is replaced by a converted fixed title
        // that it keeps afterwards.
        if(myan.equalsIgnoreCase("Zawgyi")){
            reportTitle = this.reportTitle;
            voucherTitle = ThemeUtil.getString(context, R.attr.voucher_no);
            amountTitle = ThemeUtil.getString(context, R.attr.amount);
            totalTitle = ThemeUtil.getString(context, R.attr.total);
            paidAmtTitle = ThemeUtil.getString(context, R.attr.paid_amount);
            totalAmtTitle = ThemeUtil.getString(context, R.attr.total_amt_ns);
            totalpaidAmtTitle = ThemeUtil.getString(context, R.attr.total_paid_amt_ns);

        }else {
            this.reportTitle = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            reportTitle = this.reportTitle = Rabbit.zg2uni(this.reportTitle);
            voucherTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
            amountTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            totalTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            paidAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            totalAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_amt_ns));
            totalpaidAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid_amt_ns));
            invLabel = Rabbit.zg2uni("Invoices");
            pageLbl = Rabbit.zg2uni("Page");
        }


        // Kept in a field so that onActivityResult can reach the same instance.
        bluetoothUtil = BluetoothUtil.getInstance(this);

        final Spinner spinner = new Spinner(context);


        // The listener only reports the outcome of the connection attempt with toasts; the user
        // has to print again once connected.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String result = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, result);
                    } else {
                        String result = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, result);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String result = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, result);
                }

                @Override
                public void onDisconnected() {
                    String result = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, result);
                }
            });

            bluetoothUtil.createConnection(false);


        } else {

            Typeface tf ;


            // The font comes from the assets "fonts/" folder and matches the label encoding chosen
            // above.
            if(myan.equalsIgnoreCase("Zawgyi")){
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Zawgyi-One.ttf"));
            }else {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas canvas;
            Integer textSize = 20;

            // 80 mm paper uses text size 25 and any other printer uses the 58 mm canvas at size
            // 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf,textSize + 5);
            } else {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, textSize);
            }

            // Only the first page carries the title and the date line. The date line shows one
            // date when the range is a single day, and "start - end" otherwise.
            if (isFirstPage) {
                PrintCanvas.Row compNameRow = canvas.new Row();
                compNameRow.addColumn(canvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(compNameRow);
                canvas.nextLine();

                String dateInfo = "";
                dateInfo = DateUtility.makeDateFormatWithSlash(startDate);
                if (!endDate.equalsIgnoreCase(startDate)) {
                    dateInfo = dateInfo + " - " + DateUtility.makeDateFormatWithSlash(endDate);
                }
                PrintCanvas.Row dateRow = canvas.new Row();
                dateRow.addColumn(canvas.new Column(95, dateInfo, PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(dateRow);
                canvas.writeLine();

            }

            Integer invWidth, totalWidth, paidWidth;

            // Each set of header widths sums to 100, the width given to the full-width title and
            // total columns.
            if(POSUtil.is58MMPrinter(context)){
                invWidth = 27;
                totalWidth = 40;
                paidWidth = 33;
            }else {
                invWidth = 29;
                totalWidth = 40;
                paidWidth = 31;
            }

            PrintCanvas.Row titleRow = canvas.new Row();
            titleRow.addColumn(canvas.new Column(invWidth, voucherTitle, PrintCanvas.ALIGN.LEFT));

            titleRow.addColumn(canvas.new Column(totalWidth, amountTitle + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
            titleRow.addColumn(canvas.new Column(paidWidth, paidAmtTitle + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(titleRow);

            canvas.writeLine();

            // Item rows use fixed widths of 29, 33 and 33 whatever the paper size.
            for (SalesHistory starnetsale : printItemList) {

                PrintCanvas.Row itemRow = canvas.new Row();
                itemRow.addColumn(canvas.new Column(29, "#" + starnetsale.getVoucherNo(), PrintCanvas.ALIGN.LEFT));

                itemRow.addColumn(canvas.new Column(33, POSUtil.convertDecimalType(starnetsale.getTotalAmount(), context), PrintCanvas.ALIGN.RIGHT));
                itemRow.addColumn(canvas.new Column(33, POSUtil.convertDecimalType(starnetsale.getPaidAmt(), context), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(itemRow);

            }
            canvas.nextLine();
            canvas.writeLine();

            // Full pages end with the page number and their row range. The leftover or only page
            // ends with the range-wide totals.
            if(isLastPage){

                PrintCanvas.Row lastPageRow = canvas.new Row();
                lastPageRow.addColumn(canvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
                lastPageRow.addColumn(canvas.new Column(30, invLabel + " : ", PrintCanvas.ALIGN.CENTER));
                lastPageRow.addColumn(canvas.new Column(40, startIndex + " - " + endIndex, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(lastPageRow);
            }else {
                PrintCanvas.Row totalRow = canvas.new Row();
                totalRow.addColumn(canvas.new Column(100, totalAmtTitle + " : " +POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(totalRow);

                PrintCanvas.Row totalrow2 = canvas.new Row();
                totalrow2.addColumn(canvas.new Column(100, totalpaidAmtTitle + "     : " +POSUtil.convertDecimalType(totalPaidAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(totalrow2);

            }
            // Draws the canvas bitmap onto a new bitmap filled with white. PrintImage wraps that
            // copy for the Bluetooth stream, while the internal printer receives the original
            // canvas bitmap.
            Bitmap bitmap = Bitmap.createBitmap(canvas.getBitmap().getWidth(), canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas1.drawColor(Color.WHITE);
            canvas1.drawBitmap(canvas.getBitmap(), 0, 0, paint);
            PrintImage printImage = new PrintImage(bitmap);

            try {

                // The internal printer is initialized before each bitmap. The Bluetooth path
                // writes the image, then CUT_PAPER, then flushes.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception io) {
                io.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        }
    }

    /**
     * Builds the same page layout as preparePrintForInner but returns the image instead of sending
     * it. It runs on WifiPrintTask's background thread and takes the flags as 1 or 0.
     */
    private PrintImage preparePrintForWiFi(Integer isFirstPage, Integer isLastPage,Integer pageNo, Integer startIndex, Integer endIndex) {

        Boolean fPage = false, lPage = false;

        // Only 1 counts as true; any other value leaves the flag false.
        if(isFirstPage == 1){
            fPage = true;
        }
        if(isLastPage ==1){
            lPage = true;
        }
        String reportTitle;
        String voucherTitle ;
        String amountTitle ;
        String totalTitle ;
        String paidAmtTitle;
        String totalAmtTitle;
        String totalpaidAmtTitle;
        String invLabel = "Invoices";
        String pageLbl;

        // Label selection matches the direct print path, including replacing the report title
        // field when not in Zawgyi mode.
        if(myan.equalsIgnoreCase("Zawgyi")){
            reportTitle = this.reportTitle;
            voucherTitle = ThemeUtil.getString(context, R.attr.voucher_no);
            amountTitle = ThemeUtil.getString(context, R.attr.amount);
            totalTitle = ThemeUtil.getString(context, R.attr.total);
            paidAmtTitle = ThemeUtil.getString(context, R.attr.paid_amount);
            totalAmtTitle = ThemeUtil.getString(context, R.attr.total_amt_ns);
            totalpaidAmtTitle = ThemeUtil.getString(context, R.attr.total_paid_amt_ns);

        }else {
            this.reportTitle = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            reportTitle = this.reportTitle = Rabbit.zg2uni(this.reportTitle);
            voucherTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
            amountTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            totalTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            paidAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            totalAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_amt_ns));
            totalpaidAmtTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid_amt_ns));
            invLabel = Rabbit.zg2uni("Invoices");
            pageLbl = Rabbit.zg2uni("Page");
        }


        Typeface tf ;
        if(myan.equalsIgnoreCase("Zawgyi")){
            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Zawgyi-One.ttf"));
        }else {
            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }



        PrintCanvas canvas;
        Integer textSize = 20;
        if (POSUtil.is80MMPrinter(getContext())) {
            canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, textSize + 5);
        } else {
            canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, textSize);
        }




        // The first-page header and date line follow the same rules as in the direct print path.
        if (fPage) {
            PrintCanvas.Row compNameRow = canvas.new Row();
            compNameRow.addColumn(canvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(compNameRow);
            canvas.nextLine();

            String dateInfo = "";
            dateInfo = DateUtility.makeDateFormatWithSlash(startDate);
            if (!endDate.equalsIgnoreCase(startDate)) {
                dateInfo = dateInfo + " - " + DateUtility.makeDateFormatWithSlash(endDate);
            }
            PrintCanvas.Row dateRow = canvas.new Row();
            dateRow.addColumn(canvas.new Column(95, dateInfo, PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(dateRow);
            canvas.writeLine();

        }

        Integer invWidth, totalWidth, paidWidth;

        if(POSUtil.is58MMPrinter(context)){
            invWidth = 27;
            totalWidth = 40;
            paidWidth = 33;
        }else {
            invWidth = 29;
            totalWidth = 40;
            paidWidth = 31;
        }

        PrintCanvas.Row titleRow = canvas.new Row();
        titleRow.addColumn(canvas.new Column(invWidth, voucherTitle, PrintCanvas.ALIGN.LEFT));

        titleRow.addColumn(canvas.new Column(totalWidth, amountTitle + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
        titleRow.addColumn(canvas.new Column(paidWidth, paidAmtTitle + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(titleRow);

        canvas.writeLine();



        for (SalesHistory starnetsale : printItemList) {

            PrintCanvas.Row itemRow = canvas.new Row();

            itemRow.addColumn(canvas.new Column(29, "#" + starnetsale.getVoucherNo(), PrintCanvas.ALIGN.LEFT));
            itemRow.addColumn(canvas.new Column(33, POSUtil.convertDecimalType(starnetsale.getTotalAmount(), context), PrintCanvas.ALIGN.RIGHT));
            itemRow.addColumn(canvas.new Column(33, POSUtil.convertDecimalType(starnetsale.getPaidAmt(), context), PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(itemRow);

        }

        canvas.nextLine();
        canvas.writeLine();

        // Same footer choice as the direct path: the page number and range for full pages, and the
        // totals otherwise.
        if(lPage){

            PrintCanvas.Row lastPageRow = canvas.new Row();
            lastPageRow.addColumn(canvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
            lastPageRow.addColumn(canvas.new Column(30, invLabel + " : ", PrintCanvas.ALIGN.CENTER));
            lastPageRow.addColumn(canvas.new Column(40, startIndex + " - " + endIndex, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(lastPageRow);
        }else {
            PrintCanvas.Row totalRow = canvas.new Row();
            totalRow.addColumn(canvas.new Column(100, totalAmtTitle + " : " +POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(totalRow);

            PrintCanvas.Row totalrow2 = canvas.new Row();
            totalrow2.addColumn(canvas.new Column(100, totalpaidAmtTitle + "     : " +POSUtil.convertDecimalType(totalPaidAmt, context) + " " + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(totalrow2);
        }
        // Returns a white-backed copy so that the socket receives the same image data the
        // Bluetooth path would.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getBitmap().getWidth(), canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas1.drawColor(Color.WHITE);
        canvas1.drawBitmap(canvas.getBitmap(), 0, 0, paint);
        PrintImage printImage = new PrintImage(bitmap);
        return printImage;


    }


    /**
     * The spinner is created when the task is constructed in prepareToPrint and is shown before
     * the background work starts.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // Indexes follow the array built in prepareToPrint: first, last, page number, start
            // and end.
            Integer isFirstPage = integers[0];
            Integer isLastPage = integers[1];
            Integer pageNo = integers[2];
            Integer startIndex = integers[3];
            Integer endIndex = integers[4];

            String result = "error";
            OutputStream outputStream = null;
            Socket socket = null;
            try {
                // The printer IP and port come from the saved settings, and a new socket is opened
                // for each page.
                PrintImage printImage = preparePrintForWiFi(isFirstPage,isLastPage,pageNo, startIndex, endIndex);
                String ipAddress = POSUtil.getIPAddress(context);
                String portNumber = POSUtil.getPortNumber(context);
                Integer port = Integer.parseInt(portNumber);
                socket = new Socket(ipAddress, port);
                outputStream = socket.getOutputStream();
                outputStream.write(printImage.getPrintImageData());

                outputStream.write(CUT_PAPER);
                // Set only after both the image and CUT_PAPER are written; any caught I/O failure
                // leaves "error".
                result = "success";
            } catch (ConnectException ce) {
                ce.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                // Closes the socket whether or not the writes succeeded.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();
            // Shows the error or success toast from the theme strings according to the result
            // string.
            if (s.equalsIgnoreCase("error"))
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            else
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));
            super.onPostExecute(s);
        }
    }


    /**
     * Forwards each activity result to the BluetoothUtil instance from the last direct print.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, intent);
    }




}
