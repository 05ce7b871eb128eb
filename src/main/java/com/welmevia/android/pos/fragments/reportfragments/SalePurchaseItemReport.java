/*
 * Shows a sale or purchase item report as a paged list filtered by date range and category, and
 * prints, exports or emails it. onViewCreated reads the report type, builds the date,
 * custom-range, category and email dialogs, and starts LoadProgressDialog. That task queries
 * ReportManager in the background, then rebuilds the list adapter and the total label. The filter
 * listeners change the shared startDate, endDate and categoryID fields and run the task again,
 * while scrolling to the end appends more rows to reportItemList. Printing splits
 * printReportItemList into pages of fifty and sends each page as an image to a Bluetooth, internal
 * or Wi-Fi printer; export and email go through the document pickers and onActivityResult to write
 * a spreadsheet file.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForSalePurchaseItemReport;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.EmailFormat;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.util.UriUtils;
import com.welmevia.android.pos.views.ChipAutoCompleteView.ContactsCompletionView;
import com.welmevia.android.pos.views.ChipAutoCompleteView.FilterAdapter;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.veltenix.printapi.PrintCanvas;
import com.tokenautocomplete.TokenCompleteTextView;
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

/**
 * Report screen fragment that also serves as the token listener for the recipient chip field
 * inside the send-email dialog. Most of its state lives in fields shared between the UI listeners,
 * the AsyncTask inner classes and the print and export paths, so the order in which onViewCreated
 * fills them matters.
 */
public class SalePurchaseItemReport extends Fragment implements Serializable, TokenCompleteTextView.TokenListener<Recipient> {
    private String customRange;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    /**
     * Offset and count of the first page of list rows, set to 0 and 10 by setDatesAndLimits; later
     * pages are fetched by loadMore with offsets taken from the current list size instead.
     */
    private Integer startLimit;
    private Integer endLimit;
    private String today;
    private String yesterday;
    private String thisWeek;
    private String lastWeek;
    private String thisMonth;
    private String lastMonth;
    /**
     * Checked by the scroll listener before it fetches more rows; starts as true.
     */
    private boolean shouldLoad = true;
    private boolean isAll = true;
    /**
     * Not a bare id but a comparison fragment handed to ReportManager: "<> 0" while the
     * all-categories entry is selected, or "= " followed by the chosen category's id.
     */
    private String categoryID;
    private CategoryManager categoryManager;
    private List<Category> categoryList;
    /**
     * Same entries as categoryList with one extra "all" entry in front, so index n here matches
     * index n - 1 in categoryList; the category click handler relies on that offset.
     */
    private List<Category> categoryFilterList;

    private TextView categoryFilterView;
    private MaterialDialog categoryFilterDialog;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RecyclerView recyclerView;
    private TextView totalValueView;
    private TextView noDataText;
    /**
     * Rows shown in the list; replaced by initializeList on each reload and grown in place by
     * loadmore while scrolling.
     */
    private List<ReportItem> reportItemList;
    /**
     * Rows fetched with limits 0 and 0 for the same range and category; this list, not the paged
     * one, feeds printing, spreadsheet export and the email data.
     */
    private List<ReportItem> printReportItemList;
    private Integer itemReportSize;
    private String type;
    private Double totalAmt;
    private Context context;
    /**
     * Date filter labels in display order; the click handler matches the chosen label text against
     * the stored labels, not its position.
     */
    private List<String> filterList;
    private RVAdapterForSalePurchaseItemReport mRVAdapterForSalePurchaseItemReport;
    private String reportType;
    private View mainLayoutView;
    private String pageTitle;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private DatePickerDialog startDatePickerDialog;
    private EmailSettingManager emailSettingManager;
    private TextView traceDate;
    /**
     * Dates chosen in the custom-range dialog; they only become the query range when its OK button
     * copies them into startDate and endDate.
     */
    private String customStartDate;
    private String customEndDate;
    /**
     * Current query range as strings from DateUtility, shared by list queries, print headers,
     * export file names and the email data.
     */
    private String startDate, endDate;
    private MaterialDialog customRangeDialog;
    private ParentRVAdapterForReports rvAdapterForCategoryMD;
    private ReportManager reportManager;
    private Integer widthText1;
    /**
     * Language setting read in onViewCreated; "Zawgyi" selects theme strings and the Zawgyi font
     * when printing, and "Unicode", the default when the setting is null, selects converted labels
     * for ExportTask.
     */
    private String myan = "";
    /**
     * Slice of printReportItemList for the page being printed, reassigned by prepareListToPrint
     * before each page and read by both print paths.
     */
    private List<ReportItem> printItemList;
    private Integer startStock, endStock, printSizeLimit, printStartLimit, printendLimit;
    /**
     * Rows per printed page; with 120 rows this gives two full pages and one page of 20.
     */
    private Integer printDefaultLimit = 50;
    private BluetoothUtil bluetoothUtil;

    /**
     * Request code for the folder picker used by export and by the non-main email route;
     * onActivityResult routes on it.
     */
    private static final int RQS_OPEN_DOCUMENT_TREE = 3;

    private TextView senderAddressTextView;
    private TextView senderPwdTextView;
    private TextView recipientAddressTextView;
    private EditText remarkEditText;

    private MaterialDialog sendEmailDialog;

    private Button cancelEmailDialogBtn;
    private Button saveEmailDialogBtn;

    private ContactsCompletionView autoCompleteTextView;
    private FilterAdapter filterAdapter;

    private ArrayList<Recipient> contacts;

    private String senderEmailAddress;

    private String senderEmailpwd;
    /**
     * Request code for the create-document screen opened after a folder is picked for export; its
     * result starts ExportTask.
     */
    private static final int CREATE_FILE = 4;
    private Uri URI = null;
    /**
     * Either "export" or "mail", set just before the folder picker is launched and read in
     * onActivityResult to decide what to do with the chosen folder.
     */
    private String intent_type;
    private String filepath;


    public SalePurchaseItemReport() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and finds the list, the filter labels and the total view;
        // everything that needs the report type or the context waits for onViewCreated.
        mainLayoutView = inflater.inflate(R.layout.fragment_sale_purchase_item_report, container, false);
        context = getContext();
        // Without this the print, export and email menu from onCreateOptionsMenu would not be
        // shown.
        setHasOptionsMenu(true);
        emailSettingManager = new EmailSettingManager(context);
        // SetUp Views
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.dateFilter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.itemList);
        categoryFilterView = (TextView) mainLayoutView.findViewById(R.id.categoryFilter);
        totalValueView = (TextView) mainLayoutView.findViewById(R.id.totalValue);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get Arguments from Bundle if any
        if (getArguments() != null) {
            // The "reportType" argument decides the whole screen: "sale", ignoring case, selects
            // sale queries and titles, any other value selects purchase.
            reportType = getArguments().getString("reportType");
        }
        if (reportType.equalsIgnoreCase("sale")) {
            // The title comes from a theme attribute, so it follows the language of the active
            // theme.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale_item_report});
            pageTitle = typedArray.getString(0);
        } else {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purchase_item_report});
            pageTitle = typedArray.getString(0);
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(pageTitle);

        SettingManager settingManager = new SettingManager(context);
        myan = settingManager.getBusinessSettingLanguage();
        // A missing language setting is treated as "Unicode", which later decides print fonts and
        // export labels.
        if(myan == null){
            myan = "Unicode";
        }

        // Must run before LoadProgressDialog, because it sets the dates, limits and categoryID
        // that initializeList reads on the background thread.
        initializeVariables();

        // Starts the first load; the remaining setup below runs at once on the main thread while
        // the queries are in progress, and the list adapter only exists after the task's
        // onPostExecute.
        new LoadProgressDialog().execute("");
        // configFilters has to come before buildDateFilterDialog, since the dialog is built around
        // rvAdapterForDateFilter created there.
        configFilters();
        buildDateFilterDialog();
        // The email dialog must be built before loadUIfromSendEmailDialog and the chip field
        // lookup below, which find views inside it.
        buildSendEmailDialog();
        loadUIfromSendEmailDialog();
        buildingCustomRangeDialog();
        buildCategoryChooserDialog();
        // Called after all dialogs are built: it casts the category adapter made in
        // buildCategoryChooserDialog and sets listeners on buttons found in the custom-range and
        // email dialogs, which would still be null earlier.
        clickListeners();
        contacts = new ArrayList<Recipient>();
        // The stored recipients replace the empty list just created; the chip field's suggestions
        // come from this list.
        contacts = emailSettingManager.getAllRecipient();
        autoCompleteTextView = (ContactsCompletionView) sendEmailDialog.findViewById(R.id.autocomplete_textview);
        filterAdapter = new FilterAdapter(context, R.layout.item_recipient_contact, contacts);
        autoCompleteTextView.setAdapter(filterAdapter);
        autoCompleteTextView.setTokenListener(this);
        // With the Select click style a tapped chip is selected rather than removed at once.
        autoCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    }

    /**
     * Loads the chip field with a one-entry fixed contact list instead of the stored recipients.
     */
    private void loadRecipientContact() {
        contacts = new ArrayList<Recipient>();
        contacts.add(new Recipient("Sample Recipient", "recipient@mail.example"));
        autoCompleteTextView = (ContactsCompletionView) sendEmailDialog.findViewById(R.id.autocomplete_textview);
        filterAdapter = new FilterAdapter(context, R.layout.item_recipient_contact, contacts);
        autoCompleteTextView.setAdapter(filterAdapter);
    }

    private void loadUIfromSendEmailDialog() {
        // Looks up the email dialog's inputs; the recipient text view and the chip field share the
        // same view id, so both fields point at one view.
        senderAddressTextView = (TextView) sendEmailDialog.findViewById(R.id.sender_name_text_view);
        senderPwdTextView = (TextView) sendEmailDialog.findViewById(R.id.sender_pwd_text_view);
        recipientAddressTextView = (TextView) sendEmailDialog.findViewById(R.id.autocomplete_textview);
        cancelEmailDialogBtn = (Button) sendEmailDialog.findViewById(R.id.cancel);
        saveEmailDialogBtn = (Button) sendEmailDialog.findViewById(R.id.save);
        remarkEditText = (EditText) sendEmailDialog.findViewById(R.id.remark_et);
    }

    private void buildSendEmailDialog() {
        // Built once and kept; the same dialog object is reused each time it is shown.
        sendEmailDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.send_email_dialog, true)
                .title("Send Email")
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    private void configFilters() {
        // Labels come from theme attributes, so they follow the theme language; the same strings
        // are later compared in the date filter click handler.
        today = ThemeUtil.getString(getContext(), R.attr.today);
        yesterday = ThemeUtil.getString(getContext(), R.attr.yesterday);
        thisWeek = ThemeUtil.getString(getContext(), R.attr.this_week);
        lastWeek = ThemeUtil.getString(getContext(), R.attr.last_week);
        thisMonth = ThemeUtil.getString(getContext(), R.attr.this_month);
        lastMonth = ThemeUtil.getString(getContext(), R.attr.last_month);
        customRange = ThemeUtil.getString(getContext(), R.attr.custom_range);

        filterList = new ArrayList<>();
        filterList.add(today);
        filterList.add(yesterday);
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(customRange);

        // The list order above is the order shown in the date filter dialog.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        printReportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        // Sets both dates to today and the first page to offset 0, count 10 before any query runs.
        setDatesAndLimits();
        //prepare data for all category in one time
        categoryManager = new CategoryManager(context);
        // Categories are read once here; if categories change while the screen is open, the filter
        // dialog keeps the old list.
        categoryList = categoryManager.getAllCategories();
        categoryFilterList = new ArrayList<>();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        // Synthetic entry for all categories built from a theme label; for categories A and B the
        // filter list becomes all, A, B.
        Category allCategory = new Category(typedArray.getString(0));
        categoryFilterList.add(allCategory);
        for (Category category : categoryList) {
            categoryFilterList.add(category);
        }
        type = categoryFilterList.get(0).getName();
        categoryFilterView.setText(type);
        // Starts unfiltered, matching the "all" label just shown.
        categoryID = "<> 0";
    }

    /**
     * Runs on the AsyncTask background thread and makes three queries for the current range and
     * category: one page of rows, the unpaged print list and the total. It assigns new list
     * objects, which is why configRecyclerView builds a new adapter afterwards.
     */
    private void initializeList() {
        if (reportType.equalsIgnoreCase("sale")) {
            reportItemList = reportManager.allSales(startDate, endDate, startLimit, endLimit, categoryID);
            printReportItemList = reportManager.allSales(startDate, endDate, 0, 0, categoryID);
            totalAmt = reportManager.getTotalAmountOfTotalAmountOfAllSales(startDate, endDate, categoryID);
        } else {
            reportItemList = reportManager.allPurchases(startDate, endDate, startLimit, endLimit, categoryID);
            printReportItemList = reportManager.allPurchases(startDate, endDate, 0, 0, categoryID);
            totalAmt = reportManager.getTotalAmountOfTotalAmountOfAllPurchases(startDate, endDate, categoryID);
        }

    }

    /**
     * Builds the picker first, then the range dialog, and presets the range to the first and last
     * day of the current month so OK works without picking anything.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        // dialog
        String title = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);


        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Calendar months are zero-based, so a month index of 2 is shown and stored as "3". The
        // text views get the slash format for display, while customStartDate and customEndDate get
        // the makeDate form used in queries.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString((calendar.get(Calendar.MONTH)) + 1),
                Integer.toString(1)));

        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString((calendar.get(Calendar.MONTH)) + 1),
                Integer.toString(1));
        // Last day of the current month from DateUtility, used for the preset end date.
        Integer endDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString((calendar.get(Calendar.MONTH)) + 1),
                Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(endDate));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // traceDate must be set before the picker opens, because the shared picker's
                // callback uses it to choose the field to update.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });
    }

    private void setDateFilterTextView(String date) {
        dateFilterTextView.setText(date);
    }

    /**
     * Date filter dialog listing filterList through rvAdapterForDateFilter; its item clicks are
     * wired in clickListeners.
     */
    private void buildDateFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String title = typedArray.getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();

    }

    public void buildingCustomRangeDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();

        // Built once with today's date as the initial selection and shown for both the start and
        // end fields.
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // One picker serves both fields. traceDate, set by whichever text view opened it,
                // decides which one is updated. monthOfYear is zero-based, so +1 is needed.
                if (traceDate == startDateTextView) {

                    customStartDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth)));

                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth)));
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

    }

    public void configRecyclerView() {
        // A fresh adapter is needed on each reload because initializeList replaces reportItemList
        // with a new list object that the old adapter does not hold.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRVAdapterForSalePurchaseItemReport = new RVAdapterForSalePurchaseItemReport(reportItemList, context);
        recyclerView.setAdapter(mRVAdapterForSalePurchaseItemReport);

    }

    private void setDatesAndLimits() {
        // Both ends of the range start as today, so the first load covers a single day.
        startDate = endDate = DateUtility.getTodayDate();
        startLimit = 0;
        endLimit = 10;
    }

    private void clickListeners() {
        ((RVAdapterForCategoryMD) rvAdapterForCategoryMD).setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                categoryFilterDialog.dismiss();
                type = categoryFilterList.get(position).getName();
                categoryFilterView.setText(type);
                // The all label is drawn with the Zawgyi asset font, while real category names use
                // the typeface from POSUtil.
                Typeface typeFace = Typeface.createFromAsset(
                        context.getAssets(),
                        "Zawgyi-One.ttf");

                if (position != 0) {
                    categoryFilterView.setTypeface(POSUtil.getTypeFace(context));
                    isAll = false;
                    categoryID = "= " + categoryList.get(position - 1).getId().toString();
                } else {
                    categoryFilterView.setTypeface(typeFace);
                    isAll = true;
                    categoryID = "<> 0";
                }
                scrollListener();
                new LoadProgressDialog().execute("");

            }
        });
        scrollListener();

        categoryFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryFilterDialog.show();
            }
        });
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                // Each preset sets startDate and endDate from DateUtility, reloads the list and
                // shows the chosen label. The custom range entry only opens its dialog; the query
                // range changes when that dialog's OK is pressed.
                if (filterList.get(position).equalsIgnoreCase(today)) {
                    startDate = endDate = DateUtility.getTodayDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(yesterday)) {
                    startDate = endDate = DateUtility.getYesterDayDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(thisWeek)) {
                    startDate = DateUtility.getStartDateOfWeekString();
                    endDate = DateUtility.getEndDateOfWeekString();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastWeek)) {
                    startDate = DateUtility.getStartDateOfLastWeekString();
                    endDate = DateUtility.getEndDateOfLastWeekString();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");

                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    customRangeDialog.show();
                }
                scrollListener();
            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the picked range into the query fields, shows it as two slash-formatted
                // dates joined by " - ", then reloads the list with it.
                startDate = customStartDate;
                endDate = customEndDate;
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

        saveEmailDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Cancel only closes the email dialog; nothing entered in it is kept elsewhere.
        cancelEmailDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailDialog.dismiss();
            }
        });

    }

    private void buildCategoryChooserDialog() {
        // The field is declared as ParentRVAdapterForReports but holds an RVAdapterForCategoryMD,
        // which is why clickListeners casts it before setting the item listener.
        rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryFilterList, context);
        String title = ThemeUtil.getString(context, R.attr.filter_by_category);
        categoryFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForCategoryMD, new LinearLayoutManager(context))
                .build();
    }

    private void scrollListener() {
        // When the list reaches its end and shouldLoad is true, the adapter shows its loading row
        // and loadmore fetches the next rows.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    mRVAdapterForSalePurchaseItemReport.setShowLoader(true);
                    loadmore();
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }

    public void loadmore() {
        // Waits 500 ms on a Handler bound to the current thread's looper, then fetches on that
        // thread. The offset is the current list size: with 10 rows shown, it asks for rows from
        // offset 10 with a count of 9 and appends them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                mRVAdapterForSalePurchaseItemReport.setShowLoader(false);
                // Hides the loading row and refreshes a block of 10 positions starting at the last
                // index after the append.
                mRVAdapterForSalePurchaseItemReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
            }
        }, 500);
    }


    /**
     * Fetches rows for the current date range and category starting at currentSize; totalSize is
     * passed through to ReportManager as the count.
     */
    public List<ReportItem> loadMore(int currentSize, int totalSize) {
        if (reportType.equalsIgnoreCase("sale")) {
            return reportManager.allSales(startDate, endDate, currentSize, totalSize, categoryID);
        } else {
            return reportManager.allPurchases(startDate, endDate, currentSize, totalSize, categoryID);
        }
    }

    /**
     * Reload task: shows a spinner, runs initializeList off the main thread, then rebuilds the
     * adapter and the total label on the main thread. The spinner is created when the task object
     * is constructed, on the calling thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context);

        @Override
        protected String doInBackground(String... strings) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();

        }

        @Override
        protected void onPostExecute(String s) {
            configRecyclerView();
            // With rows, the total is formatted through POSUtil; with no rows the label is set to
            // "0" and the new adapter is refreshed.
            if (!reportItemList.isEmpty()) {
                totalValueView.setText(POSUtil.convertDecimalType(totalAmt, context));
            } else {
                mRVAdapterForSalePurchaseItemReport.notifyDataSetChanged();
                totalValueView.setText("0");
            }
            spinner.dismiss();


        }
    }

    @Override
    public void onTokenAdded(Recipient token) {
        Log.d("Main", "A Token added");
    }

    @Override
    public void onTokenRemoved(Recipient token) {
        Log.d("Main", "A Token removed");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated through the activity's menu inflater; the items are handled in
        // onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_print:
                prepareListToPrint();
                break;
            case R.id.action_export:
                // Export is two steps: pick a folder here, then onActivityResult opens the
                // create-document screen in that folder.
                intent_type = "export";
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, RQS_OPEN_DOCUMENT_TREE);
                break;

            case R.id.action_send_email:

                // When POSUtil reports the main intent activity, the report data goes in an
                // EmailFormat to DetailActivity together with a SendEmailFragment. Otherwise a
                // folder is picked and the spreadsheet is shared through ACTION_SEND.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportType);
                    // The unpaged print list is sent, so the email data does not depend on how far
                    // the on-screen list was scrolled.
                    emailFormat.setReportItemList(printReportItemList);
                    emailFormat.setTotalAmount(totalAmt);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle bundle = new Bundle();
                    SendEmailFragment searchDialog = new SendEmailFragment();
                    searchDialog.setArguments(bundle);
                    bundle.putSerializable("frag", searchDialog);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", "salePurchaseItemReport");

                    Intent detailActivityIntent = new Intent(context, DetailActivity.class);
                    detailActivityIntent.putExtras(bundle);
                    startActivity(detailActivityIntent);
                } else {
                    intent_type = "mail";
                    Intent intentMail = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intentMail, RQS_OPEN_DOCUMENT_TREE);
                }

                break;

            default:
                break;
        }

        return true;
    }

    private void sendExcelFileWithMainIntent(Uri uri){
        // Writes the spreadsheet into the picked folder and then opens the share chooser, both
        // inside ExportAttachExcelFile.
        new ExportAttachExcelFile().execute(uri);
    }

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows. With 120 rows,
     * printSizeLimit is 2: page 1 prints rows 0 to 49 numbered 1 to 50 with the header, page 2
     * prints rows 50 to 99 numbered 51 to 100. The remaining 20 rows print last without header or
     * page footer, and with the total line.
     */
    private void prepareListToPrint() {
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        Boolean first = true;
        Boolean isMore = false;
        Boolean nextPage = false;
        Integer pageNumber = 0;
        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                pageNumber = i + 1;
                isMore = true;
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // subList shares storage with printReportItemList, so the page slice reflects that
                // list's contents.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit += printDefaultLimit;
                // Only the first page gets the header; every full page gets the page and row-range
                // footer instead of the total.
                prepareToPrint(i == 0 ? true : false, isMore, pageNumber, startStock, endStock);

            }
            // Runs only when rows remain after the full pages; with exactly 100 rows no extra page
            // is printed here.
            if (printStartLimit != itemReportSize) {
                isMore = false;
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                prepareToPrint(nextPage, isMore, pageNumber, startStock, endStock);
            }
        } else {
            // Fewer than 50 rows, or none: one page holding all rows, with header and total line;
            // with 30 rows the slice is 0 to 30.
            startStock = 0;
            endStock = 0;
            isMore = false;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            prepareToPrint(first, isMore, pageNumber, startStock, endStock);
        }

    }

    private void prepareToPrint(Boolean showHeader, Boolean showPageNumber, Integer pageNumber, Integer startNo, Integer endNo) {
        // Bluetooth and internal settings draw and send the image on the calling thread; "wifi"
        // hands the page to WifiPrintTask; any other setting prints nothing.
        String printerSetting = POSUtil.getPrinterSetting(context);
        if (printerSetting.equalsIgnoreCase("bluetooth") || printerSetting.equalsIgnoreCase("internal")) {
            preparePrintForInner(showHeader, showPageNumber, pageNumber, startNo, endNo);
        } else if (printerSetting.equalsIgnoreCase("wifi")) {
            // The AsyncTask takes Integer parameters, so the two flags travel as 1 or 0 and
            // printDetail turns them back into booleans.
            Integer isHeader = showHeader ? 1 : 0;
            Integer isPageNumber = showPageNumber ? 1 : 0;
            new WifiPrintTask().execute(isHeader, isPageNumber, pageNumber, startNo, endNo);
        }
    }

    /**
     * Draws one page of printItemList on a PrintCanvas and sends it to the internal printer or the
     * Bluetooth stream. If neither is available it does not print, but starts a Bluetooth
     * connection and reports its outcome in toasts.
     */
    private void preparePrintForInner(Boolean showHeader, Boolean showPageNumber, Integer pageNumber, Integer startNo, Integer endNo) {
        String itemTile = "Items", nameTitle = "", qtyTitle = "", amountTitle = "", totalTitle = "";
        Typeface typeFace;
        // "Zawgyi" takes column titles from the theme; any other setting uses fixed titles and
        // replaces pageTitle with a fixed title converted through Rabbit.zg2uni.
        if (myan.equalsIgnoreCase("Zawgyi")) {
            nameTitle = ThemeUtil.getString(context, R.attr.name);
            qtyTitle = ThemeUtil.getString(context, R.attr.qty);
            amountTitle = ThemeUtil.getString(context, R.attr.amount);
            totalTitle = ThemeUtil.getString(context, R.attr.total);
        } else {
            if (reportType.equalsIgnoreCase("Sale")) {
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            } else {
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1040\u101a\u1039\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }
            pageTitle = Rabbit.zg2uni(pageTitle);

            itemTile = Rabbit.zg2uni(itemTile);
            Rabbit.zg2uni("Page");

            nameTitle = "\u1021\u1019\u100a\u103a";
            qtyTitle = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            amountTitle = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            totalTitle = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";

        }

        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(context);

        // An internal printer counts as ready even without a Bluetooth connection.
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            if (myan.equalsIgnoreCase("Zawgyi")) {
                // The font file must match the label encoding chosen above: Zawgyi-One for
                // "Zawgyi", the Pyidaungsu font otherwise.
                typeFace = Typeface.createFromAsset(
                        context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                typeFace = Typeface.createFromAsset(
                        context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas.Row row;
            PrintCanvas printCanvas;
            boolean is80MMPRinter = POSUtil.is80MMPrinter(getContext());
            //using the now-rich canvas API to build the canvas
            if (is80MMPRinter) {
                // Paper width comes from the printer setting: 80 mm with text size 25, anything
                // else is drawn as 58 mm with size 20.
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeFace, 25);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeFace, 20);
            }
            if (showHeader) {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
                printCanvas.nextLine();

                row = printCanvas.new Row();
                // A single-day range prints one date; otherwise it prints "start - end", both in
                // slash format.
                row.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
                printCanvas.writeLine();
            }

            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(40, nameTitle, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(35, qtyTitle, PrintCanvas.ALIGN.CENTER));
            // The amount title column is 25 wide on 80 mm and 58 mm printers and 30 otherwise;
            // data rows below use fixed widths of 45, 35 and 20.
            widthText1 = POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context) ? 25 : 30;
            row.addColumn(printCanvas.new Column(widthText1, amountTitle, PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);
            printCanvas.writeLine();

            for (ReportItem ri : printItemList) {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(45, ri.getName(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(35, POSUtil.convertDecimalType(ri.getQty(), context), PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(20, POSUtil.convertDecimalType(ri.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
            }
            printCanvas.nextLine();
            printCanvas.writeLine();
            // Full pages end with the page number and their row range; the single or last page
            // ends with the report total and AppConstant.CURRENCY.
            if (showPageNumber) {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(40, " Page No: " + pageNumber.toString(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(30, itemTile + " : ", PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(40, startNo + " - " + endNo, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            } else {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, totalTitle + " : " + POSUtil.convertDecimalType(totalAmt, context) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            }
            // Copies the canvas bitmap onto an ARGB_8888 bitmap filled with white first, so
            // transparent areas come out white in the PrintImage data sent over Bluetooth.
            Bitmap newBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newBitmap);
            Paint paint = new Paint();
            c.drawColor(Color.WHITE);
            c.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
            PrintImage pi = new PrintImage(newBitmap);

            try {
                // The internal printer is checked before the Bluetooth stream. Any exception from
                // either path is logged and shown to the user as an error toast.
                if (POSUtil.isInternalPrinter(getContext())) {
                    // The internal printer receives the canvas bitmap directly; only the Bluetooth
                    // path uses the converted PrintImage data.
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(pi.getPrintImageData());
                    // The fixed CUT_PAPER bytes follow the image, and the flush pushes both out
                    // before the method returns.
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        } else {
            // The current page is not printed in this call; the listener below only reports
            // whether the connection attempt succeeded, so the user has to print again afterwards.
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
                        String message = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, message);
                    } else {
                        String message = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                }

                @Override
                public void onDisconnected() {
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                }
            });

            bluetoothUtil.createConnection(false);
        }
    }


    /**
     * Builds the same page layout as preparePrintForInner but returns it as a PrintImage for
     * WifiPrintTask, which calls it on its background thread. It differs in using text size 27 on
     * 80 mm paper and in choosing the font together with the labels.
     */
    private PrintImage printDetail(Integer isHeader, Integer isPageNumber, Integer pageNumber, Integer startNo, Integer endNo) {
        Boolean showHeader = false;
        Boolean showPageNumber = false;
        // Converts the 1 or 0 flags sent through WifiPrintTask back into booleans.
        showHeader = isHeader == 1 ? true : false;
        showPageNumber = isPageNumber == 1 ? true : false;
        String itemTile = "Items", nameTitle = "", qtyTitle = "", amountTitle = "", totalTitle = "";
        Typeface typeFace;
        if (myan.equalsIgnoreCase("Zawgyi")) {
            nameTitle = ThemeUtil.getString(context, R.attr.name);
            qtyTitle = ThemeUtil.getString(context, R.attr.qty);
            amountTitle = ThemeUtil.getString(context, R.attr.amount);
            totalTitle = ThemeUtil.getString(context, R.attr.total);
            typeFace = Typeface.createFromAsset(
                    context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Zawgyi-One.ttf"));
        } else {
            if(reportType.equalsIgnoreCase("sale")){
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }else{
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u1040\u101a\u1039\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }
            pageTitle = Rabbit.zg2uni(pageTitle);

            typeFace = Typeface.createFromAsset(
                    context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            nameTitle = "\u1021\u1019\u100a\u103a";
            qtyTitle = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            amountTitle = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            totalTitle = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";
        }

        PrintCanvas.Row row;
        PrintCanvas printCanvas;
        boolean is80MMPRinter = POSUtil.is80MMPrinter(getContext());
        //using the now-rich canvas API to build the canvas
        if (is80MMPRinter) {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeFace, 27);
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeFace, 20);
        }
        if (showHeader) {
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
            printCanvas.nextLine();

            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);
            printCanvas.writeLine();
        }
        row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(40, nameTitle, PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(35, qtyTitle, PrintCanvas.ALIGN.CENTER));
        widthText1 = POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context) ? 25 : 30;
        row.addColumn(printCanvas.new Column(widthText1, amountTitle, PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(row);
        printCanvas.writeLine();

        for (ReportItem ri : printItemList) {
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(45, ri.getName(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(35, POSUtil.convertDecimalType(ri.getQty(), context), PrintCanvas.ALIGN.CENTER));
            row.addColumn(printCanvas.new Column(20, POSUtil.convertDecimalType(ri.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);
        }
        printCanvas.nextLine();
        printCanvas.writeLine();
        if (showPageNumber) {
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(40, " Page No: " + pageNumber.toString(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(30, itemTile + " : ", PrintCanvas.ALIGN.CENTER));
            row.addColumn(printCanvas.new Column(40, startNo + " - " + endNo, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
        } else {
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(100, totalTitle + " : " + POSUtil.convertDecimalType(totalAmt, context) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
        }
        Bitmap newBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        Paint paint = new Paint();
        c.drawColor(Color.WHITE);
        c.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
        PrintImage image = new PrintImage(newBitmap);
        return image;
    }

    /**
     * Height estimate of 1000 per ten rows plus 1000 for a partial block: 9 rows give 1000, 20
     * rows give 4000 (base 2, remainder 0), 25 rows give 5000 (base 2, remainder 5).
     */
    private Integer calculatePrintHeight(Integer size) {
        Integer total = 1000;
        if (size < 10) {
            total = 1000;
        } else {

            Integer base = size / 10;
            Integer decimal = size % 10;
            if (decimal == 0) {
                total = base * 2000;
            } else {
                total = (base * 2000) + 1000;
            }

        }
        return total;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Folder picker result: the picked tree uri is used either as the share target for email
        // or as the starting folder for creating the export file.
        if (requestCode == RQS_OPEN_DOCUMENT_TREE) {
            // the picker was closed without a choice
            if (resultData == null || resultData.getData() == null) {
                return;
            }

            Uri treeUri = resultData.getData();
            Uri uri = DocumentFile.fromTreeUri(getContext(), treeUri).getUri();
            if(intent_type.equalsIgnoreCase("mail")){
                sendExcelFileWithMainIntent(uri);
            }else{
                String pageTitle = "SaleItemReport";
                if(!reportType.equalsIgnoreCase("sale")){
                    pageTitle = "PurchaseItemReport";
                }
                // File name is the report name, then the start date, plus the end date only when
                // the range spans more than one day, for example SaleItemReport_start_end.xls.
                pageTitle = pageTitle + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                createExcelFile(uri,pageTitle);
            }

        } else if (requestCode == CREATE_FILE) {
            // the file was not created
            if (resultData == null || resultData.getData() == null) {
                return;
            }
            Uri treeUri = resultData.getData();
            // Result of the create-document screen: the new file's uri is what ExportTask writes
            // to.
            Uri uri = DocumentFile.fromSingleUri(getContext(), treeUri).getUri();
            new ExportTask().execute(uri);

        } else {
            // Any other request code is passed on to BluetoothUtil, which started its own activity
            // for result when connecting.
            bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, resultData);
        }
    }

    private void createExcelFile(Uri directory, String pageTitle) {
        // Opens the create-document screen with an openable spreadsheet MIME type, the suggested
        // file name and the picked folder as its starting location; the result returns under
        // CREATE_FILE.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_TITLE, pageTitle);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, directory);
        startActivityForResult(intent, CREATE_FILE);
    }

    /**
     * Fixed byte sequence written after every page image on both the Bluetooth and the Wi-Fi path.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};


    /**
     * Sends one page to the network printer off the main thread. Parameters arrive in the order
     * header flag, page-number flag, page number, first row number, last row number, and the
     * result string "success" or "error" selects the toast.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... voids) {
            String message = "error";
            Integer isHeader = voids[0];
            Integer isPageNumber = voids[1];
            Integer pageNumber = voids[2];
            Integer startNo = voids[3];
            Integer endNo = voids[4];
            Socket socket = null;
            try {
                PrintImage image = printDetail(isHeader, isPageNumber, pageNumber, startNo, endNo);
                String strIPAddress = POSUtil.getIPAddress(context);
                // Address and port come from POSUtil settings, and the port string is parsed to an
                // int before the socket opens.
                int ipPort = Integer.parseInt(POSUtil.getPortNumber(context));
                socket = new Socket(strIPAddress, ipPort);
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(image.getPrintImageData());
                outputStream.write(CUT_PAPER);
            } catch (ConnectException ce) {
                ce.printStackTrace();
                return message;
            } catch (IOException e) {
                e.printStackTrace();
                return message;
            } finally {
                // The socket is closed whether the write succeeded or failed; a failing close is
                // only logged.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when drawing, connecting and writing all finished without an
            // IOException.
            message = "success";
            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            spinner.dismiss();
            if (message.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));
            }
            super.onPostExecute(message);
        }
    }

    /**
     * Writes the export spreadsheet to the uri from the create-document screen, then asks POSUtil
     * to scan the file's path so it shows up for other apps.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<Uri, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();

        }

        @Override
        protected Void doInBackground(Uri... uris) {
            String name = "\u1021\u1019\u100a\u1039", quantity = "\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", amount = "\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", total = "\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038";
            // The fixed labels are used as they are unless the language setting is "Unicode", in
            // which case each one goes through Rabbit.zg2uni.
            boolean isUnicode = myan.equalsIgnoreCase("Unicode");
            if (isUnicode) {
                name = Rabbit.zg2uni("\u1021\u1019\u100a\u1039");
                quantity = Rabbit.zg2uni("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039");
                amount = Rabbit.zg2uni("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c");
                total = Rabbit.zg2uni("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038");
            }
            // Label order is name, quantity, amount, total, the order passed to ExportImportUtil.
            String[] names = {name, quantity, amount, total};
            final Uri uri = uris[0];
            // The path is taken from the uri only for the media scan; the spreadsheet itself is
            // written through the uri.
            String path = UriUtils.getPathFromUri(context, uri);
            ExportImportUtil.exportSalePurchaseItemReport(reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport", names, printReportItemList, totalAmt, startDate, endDate, uri, context,myan);
            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();

        }
    }

    /**
     * Writes the spreadsheet into the picked folder uri and then opens a share chooser for it.
     * filepath and uri are fields so that onPostExecute can read what doInBackground stored.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<Uri, Void, Void> {
        Spinner spinner = new Spinner(context);
        String filepath = "";
        Uri uri = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(Uri... uris) {
            String name, quantity, amount, total;
            boolean isUnicode = myan.equalsIgnoreCase("Unicode");
            // Picks one of two fixed label sets directly by the language setting instead of
            // converting them.
            if (isUnicode) {
                name = "\u1021\u1019\u100a\u1039";
                quantity = "\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039";
                amount = "\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c";
                total = "\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038";
            } else {
                name = "\u1021\u1019\u100a\u103a";
                quantity = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
                amount = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
                total = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";
            }
            String[] names = {name, quantity, amount, total};
            uri = uris[0];
            filepath = UriUtils.getPathFromUri(context, uri);
            ExportImportUtil.exportSalePurchaseItemReport(reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport", names, printReportItemList, totalAmt, startDate, endDate, uri, context,myan);
            POSUtil.scanMedia(filepath, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {
                String reportName = "SaleItemReport";
                if (reportType.equalsIgnoreCase("sale")) {
                    reportName = "SaleItemReport";
                } else {
                    reportName = "PurchaseItemReport";

                }
                reportName = reportName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                String path = filepath + "/" + reportName;
                // The share intent carries the picked uri as EXTRA_STREAM and the chooser lets the
                // user pick a mail app. Any failure, including a fragment no longer attached to an
                // activity, is caught and shown in a long toast.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                getActivity().startActivity(Intent.createChooser(intent, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(context, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
