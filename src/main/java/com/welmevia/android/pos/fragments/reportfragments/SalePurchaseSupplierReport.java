/*
 * Shows a paged sale or purchase report grouped by customer or supplier, with filters for date
 * range and party, and offers printing, Excel export and email. onViewCreated reads the
 * "reportType" argument, builds the default filters, then runs LoadProgressDialog, which calls
 * initializeList off the UI thread and configRecyclerView back on it. Each filter change rewrites
 * the shared startDate, endDate and categoryID fields and runs the same load again, while
 * scrolling to the end appends further rows through loadMore. Print, export and email all work
 * from printReportItemList and totalAmt as the last load left them: printing goes to a bluetooth,
 * internal or wifi printer, and export and email go through the document pickers into
 * onActivityResult.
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
import android.support.annotation.NonNull;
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
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCustomerMD;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForSupplierMD;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForSalePurchaseItemReport;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.EmailFormat;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.Supplier;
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
 * SalePurchaseSupplierReport
 * this fragment reports sale amounts by customer or by supplier
 *
 */
public class SalePurchaseSupplierReport extends Fragment implements Serializable, TokenCompleteTextView.TokenListener<Recipient> {
    private RecyclerView recyclerView;
    private TextView dateFilterTextView;
    private RVAdapterForSalePurchaseItemReport mRVAdapterForSalePurchaseItemReport;
    private MaterialDialog dateFilterDialog, categoryFilterDialog, customRangeDialog;
    private FilterAdapter filterAdapter;
    private View mainLayoutView;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Translated labels for the date filter entries. The date filter click handler compares the
     * tapped entry's text with these labels, so each one must be set by configFilters before a
     * date is picked.
     */
    private String today, yesterday, thisWeek, lastWeek, thisMonth, lastMonth, customRange;
    private DatePickerDialog startDatePickerDialog;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private TextView startDateTextView, endDateTextView;
    /**
     * Dates picked in the custom range dialog. They reach startDate and endDate only when the
     * dialog's OK button is pressed, so a range that is picked and then cancelled has no effect on
     * the report.
     */
    private String customStartDate, customEndDate;
    /**
     * Range passed to every report query, page query and total query, and also used in print
     * headers and export file names. setDatesAndLimits sets both to today, and the date filter and
     * custom range handlers replace them.
     */
    private String startDate, endDate;
    private List<String> filterList;
    private Context context;
    private TextView categoryFilterView;
    private TextView totalValueView;
    private TextView noDataText;
    /**
     * Condition text handed to the ReportManager queries. "<> 0" is used for the All entry and "=
     * " plus a party id for a single customer or supplier; for example, picking a supplier with id
     * 7 gives "= 7".
     */
    private String categoryID;
    private List<Category> categoryList;
    private CategoryManager categoryManager;
    private ParentRVAdapterForReports rvAdapterForCategoryMD;
    private ReportManager reportManager;
    /**
     * First page window for the on-screen list. setDatesAndLimits sets it to 0 and 10, and later
     * pages go through loadMore with their own offsets.
     */
    private Integer startLimit;
    private Integer endLimit;
    /**
     * Rows shown in the recycler view. initializeList replaces the list, loadmore appends to it,
     * and configRecyclerView wraps it in a new adapter.
     */
    private List<ReportItem> reportItemList;
    /**
     * onLoadMore fetches another page only while this flag is true.
     */
    private boolean shouldLoad = true;
    private boolean isAll = true;
    /**
     * Grand total from the database total query. It is shown in totalValueView, printed in the
     * closing footer, put in the email data and passed to the Excel export.
     */
    private Double totalAmt;
    /**
     * Display name of the party filter entry currently selected; index 0 is the synthetic All
     * entry.
     */
    private String type;
    // report type means sale or purchase
    private String reportType;
    private List<Customer> customerList, customerFilterList;
    private List<Supplier> supplierList, supplierFilterList;
    private RVAdapterForCustomerMD rvAdapterForCustomerMD;
    private RVAdapterForSupplierMD rvAdapterForSupplierMD;
    /**
     * Remembers which date text view opened the shared picker, so onDateSet knows whether to
     * update the start or the end of the custom range.
     */
    private TextView traceDate;
    private TextView filtertextview;
    private String pageTitle;
    private BluetoothUtil bluetoothUtil;
    // list for print
    private List<ReportItem> printItemList;
    /**
     * Full list for the current filters, loaded with limits 0 and 0. Print pagination, the email
     * data and both Excel exports read this list, not the paged on-screen list.
     */
    private List<ReportItem> printReportItemList;
    private Integer itemReportSize;
    // default limit
    private Integer printDefaultLimit = 50;
    private Integer printSizeLimit;
    private Integer printStartLimit;
    private Integer printendLimit;
    /**
     * startStock and endStock are the 1-based item range shown in the page footer; widthText1 is
     * the width of the amount header column.
     */
    private Integer startStock, endStock, widthText1;
    /**
     * Business language setting, defaulting to "Unicode" when unset. It chooses the print font and
     * header strings; "Zawgyi" uses theme strings, and any other value uses fixed strings.
     */
    private String myan = "";

    // -------- Properties to Export and Email -----------------
    private String filepath;
    /**
     * Request codes that tell onActivityResult which result came back: a folder choice from the
     * tree picker or a created document.
     */
    private static final int RQS_OPEN_DOCUMENT_TREE = 3;
    private static final int CREATE_FILE = 4;
    private Uri URI = null;
    /**
     * Set to "export" or "mail" just before the folder picker opens, so onActivityResult knows
     * whether to create a file or attach and share one.
     */
    private String intent_type;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and finds the views that onViewCreated and the load task need. It
        // also enables the options menu that carries the print, export and email actions.
        mainLayoutView = inflater.inflate(R.layout.fragment_sale_purchase_supplier_report, container, false);
        context = getContext();

        // set has option menu for export,email and print
        setHasOptionsMenu(true);

        // Created here because onViewCreated reads the stored recipients from it for the email
        // autocomplete.
        emailSettingManager = new EmailSettingManager(context);

        // create objects of view controls
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.dateFilter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.itemList);
        categoryFilterView = (TextView) mainLayoutView.findViewById(R.id.categoryFilter);
        totalValueView = (TextView) mainLayoutView.findViewById(R.id.totalValue);
        filtertextview = (TextView) mainLayoutView.findViewById(R.id.type_filter);

        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The steps that follow depend on one another, so their order matters. reportType must be
        // known before initializeVariables builds the party lists, the party lists must exist
        // before buildCategoryChooserDialog makes its adapter, and every dialog and adapter must
        // exist before clickListeners attaches handlers to them.
        super.onViewCreated(view, savedInstanceState);
        // create list
        customerList = new ArrayList<>();
        supplierList = new ArrayList<>();

        // get sale/purchase from bundle
        if (getArguments() != null) {
            // The fragment needs a "reportType" argument. Without it reportType stays null and the
            // equalsIgnoreCase call below throws.
            reportType = getArguments().getString("reportType");
        }

        // With "sale" the filter label and page title come from the supplier theme strings. Every
        // other value uses the customer strings.
        if (reportType.equalsIgnoreCase("sale")) {
            filtertextview.setText(ThemeUtil.getString(context, R.attr.sale_supplier_filter));
            pageTitle = ThemeUtil.getString(context, R.attr.supplier_report);

        } else {
            filtertextview.setText(ThemeUtil.getString(context, R.attr.sale_customer_filter));
            pageTitle = ThemeUtil.getString(context, R.attr.customer_report);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pageTitle);
        // A null language setting falls back to "Unicode", so later equality checks on myan never
        // see null.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Unicode";
        }
        initializeVariables();
        // The first load starts now on a background thread, using the dates, limits and condition
        // that initializeVariables just set. The dialogs below are built on the UI thread while
        // the load runs.
        new LoadProgressDialog().execute("");
        // filter func
        configFilters();

        // dialog
        buildDateFilterDialog();
        // The dialog must be built before loadUIfromSendEmailDialog looks up its child views.
        buildSendEmailDialog();
        loadUIfromSendEmailDialog();

        // Sets customRangeOkBtn and the start and end text views, which clickListeners later uses.
        buildingCustomRangeDialog();
        buildCategoryChooserDialog();
        clickListeners();

        // recipient suggestions for the email dialog
        contacts = new ArrayList<>();
        contacts = emailSettingManager.getAllRecipient();
        autoCompleteTextView = (ContactsCompletionView) sendEmailDialog.findViewById(R.id.autocomplete_textview);
        filterAdapter = new FilterAdapter(context, R.layout.item_recipient_contact, contacts);
        autoCompleteTextView.setAdapter(filterAdapter);
        autoCompleteTextView.setTokenListener(this);
        autoCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    }

    private EmailSettingManager emailSettingManager;
    private MaterialDialog sendEmailDialog;
    private TextView senderAddressTextView, recipientAddressTextView, senderPwdTextView;
    private String senderEmailAddress, senderEmailpwd;
    private Button cancelEmailDialogBtn, saveEmailDialogBtn;
    private ArrayList<Recipient> contacts;
    private ContactsCompletionView autoCompleteTextView;
    private EditText remarkEditText;

    /**
     * Caches the email dialog's child views. recipientAddressTextView and the autocomplete field
     * found later are looked up by the same id.
     */
    private void loadUIfromSendEmailDialog() {

        senderAddressTextView = (TextView) sendEmailDialog.findViewById(R.id.sender_name_text_view);
        senderPwdTextView = (TextView) sendEmailDialog.findViewById(R.id.sender_pwd_text_view);
        recipientAddressTextView = (TextView) sendEmailDialog.findViewById(R.id.autocomplete_textview);
        cancelEmailDialogBtn = (Button) sendEmailDialog.findViewById(R.id.cancel);
        saveEmailDialogBtn = (Button) sendEmailDialog.findViewById(R.id.save);
        remarkEditText = (EditText) sendEmailDialog.findViewById(R.id.remark_et);

    }

    /**
     * Builds the email dialog with a custom layout and the Zawgyi-One typeface. The dialog is only
     * filled in and shown later.
     */
    private void buildSendEmailDialog() {
        sendEmailDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.send_email_dialog, true)
                .title("Send Email")
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

    }

    /**
     * Builds the seven date filter entries in a fixed order: today, yesterday, this week, last
     * week, this month, last month and custom range. The adapter keeps that order, and
     * buildDateFilterDialog needs this adapter, so this method must run first.
     */
    private void configFilters() {
        //load string translation from attr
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
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    /**
     * Sets up the report manager and the default dates, then builds the party filter list. The
     * list starts with a synthetic All entry and is followed by every customer (for sale) or
     * supplier (otherwise). Because of that extra entry, adapter position p maps to party index p
     * - 1; for example, customers [A id 3, B id 8] give [All, A, B], and tapping position 2 sets
     * categoryID to "= 8".
     */
    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        printReportItemList = new ArrayList<>();

        reportManager = new ReportManager(context);


        setDatesAndLimits();
        categoryManager = new CategoryManager(context);
        CustomerManager customerManager = new CustomerManager(context);
        SupplierManager supplierManager = new SupplierManager(context);
        if (reportType.equalsIgnoreCase("sale")) {

            customerList = customerManager.getAllCustomers();
            customerFilterList = new ArrayList<>();
            // Reads the translated "all" label from the current theme, which names the first
            // filter entry.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
            String all = typedArray.getString(0);
            // set all
            Customer customer = new Customer();
            customer.setName(all);
            customerFilterList.add(customer);
            for (Customer c : customerList) {
                customerFilterList.add(c);
            }

            type = customerFilterList.get(0).getName();
            categoryFilterView.setText(type);
            // The default condition selects every party, matching the All entry shown in
            // categoryFilterView.
            categoryID = "<> 0";

        } else {
            supplierList = supplierManager.getAllSuppliers();
            supplierFilterList = new ArrayList<>();
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
            String all = typedArray.getString(0);
            // set all
            Supplier supplier = new Supplier();
            supplier.setName(all);
            supplierFilterList.add(supplier);
            for (Supplier c : supplierList) {
                supplierFilterList.add(c);
            }

            type = supplierFilterList.get(0).getName();
            categoryFilterView.setText(type);
            categoryID = "<> 0";
        }
    }

    // initialize report item list
    private void initializeList() {
        if (reportType.equalsIgnoreCase("sale")) {
            reportItemList = reportManager.allSalesCustomer(startDate, endDate, startLimit, endLimit, categoryID);
            // prepare list for print
            printReportItemList = reportManager.allSalesCustomer(startDate, endDate, 0, 0, categoryID);
            // total amount from db query
            totalAmt = reportManager.getTotalAmountOfTotalAmountOfAllSalesByCustomer(startDate, endDate, categoryID);
        } else {
            reportItemList = reportManager.allSalesSupplier(startDate, endDate, startLimit, endLimit, categoryID);
            // prepare list for print
            printReportItemList = reportManager.allSalesSupplier(startDate, endDate, 0, 0, categoryID);
            // total amount from db query
            totalAmt = reportManager.getTotalAmountOfTotalAmountOfAllSalesBySupplier(startDate, endDate, categoryID);
        }

    }

    /**
     * custom range dialog
     */
    public void buildingCustomRangeDialog() {
        // The picker must exist before the text view click handlers below can show it.
        buildingCustomRangeDatePickerDialog();
        String dateRangeTitle = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dateRangeTitle)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));
        Integer lastDate = DateUtility.getMonthEndDate(calendar);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(lastDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(lastDate));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which end is being edited before the picker opens. The single picker's
                // callback reads traceDate to decide which field to change.
                traceDate = startDateTextView;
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

        // clickListeners later sets an identical cancel listener on this button, which replaces
        // this one.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

    }

    private void setDateFilterTextView(String dateFilter) {
        dateFilterTextView.setText(dateFilter);
    }

    /**
     * date filter dialog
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

    /**
     * custom range date picker dialog
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog =
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                 @Override
                                                 public void onDateSet(
                                                         DatePickerDialog view,
                                                         int year,
                                                         int monthOfYear,
                                                         int dayOfMonth
                                                 ) {

                                                     if (traceDate == startDateTextView) {
                                                         customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                                                         startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                                                     } else {
                                                         customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                                                         endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                                                     }
                                                 }
                                             }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * configuration the recycler view and load data
     */
    public void configRecyclerView() {
        //setting the recycler view layout manager and adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRVAdapterForSalePurchaseItemReport = new RVAdapterForSalePurchaseItemReport(reportItemList, context);
        recyclerView.setAdapter(mRVAdapterForSalePurchaseItemReport);
    }


    /**
     * set today date to (start date and end date) and (start limit and end limit)
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getTodayDate();
        endDate = startDate;
        startLimit = 0;
        endLimit = 10;
    }

    /**
     * click listener
     **/
    private void clickListeners() {


        if (reportType.equalsIgnoreCase("sale")) {
            // Position 0 is the All entry: it restores the Zawgyi-One typeface and the "<> 0"
            // condition. Any other position uses the party at position - 1 in the unprefixed list,
            // shows it in the POSUtil typeface, and then the report reloads with the new
            // condition.
            rvAdapterForCustomerMD.setmItemClickListener(new RVAdapterForCustomerMD.OnItemClickListener() {
                @Override
                public void onItemClick(View mainLayoutView, int position) {
                    categoryFilterDialog.dismiss();
                    Typeface newFont = Typeface.createFromAsset(context.getAssets(),
                            "Zawgyi-One.ttf");

                    if (reportType.equalsIgnoreCase("sale")) {
                        type = customerFilterList.get(position).getName();
                        categoryFilterView.setText(type);

                        if (position != 0) {
                            categoryFilterView.setTypeface(POSUtil.getTypeFace(context));
                            isAll = false;
                            // The offset skips the synthetic All entry; position 1 is the first
                            // customer, at index 0.
                            categoryID = "= " + customerList.get(position - 1).getId().toString();
                        } else {
                            categoryFilterView.setTypeface(newFont);
                            isAll = true;
                            categoryID = "<> 0";
                        }
                    } else {
                        type = supplierFilterList.get(position).getName();
                        categoryFilterView.setText(type);

                        if (position != 0) {
                            categoryFilterView.setTypeface(POSUtil.getTypeFace(context));
                            isAll = false;
                            categoryID = "= " + supplierList.get(position - 1).getId().toString();
                        } else {
                            categoryFilterView.setTypeface(newFont);
                            isAll = true;
                            categoryID = "<> 0";
                        }
                    }
                    // Adds another scroll listener to the recycler view and then starts a fresh
                    // load with the new condition.
                    scrollListener();
                    new LoadProgressDialog().execute("");
                }
            });
        } else {
            // Same handling as the customer handler above, but attached to the supplier adapter,
            // which exists when reportType is not "sale".
            rvAdapterForSupplierMD.setmItemClickListener(new RVAdapterForSupplierMD.OnItemClickListener() {
                @Override
                public void onItemClick(View mainLayoutView, int position) {
                    categoryFilterDialog.dismiss();
                    Typeface newFont = Typeface.createFromAsset(context.getAssets(),
                            "Zawgyi-One.ttf");

                    if (reportType.equalsIgnoreCase("sale")) {
                        type = customerFilterList.get(position).getName();
                        categoryFilterView.setText(type);

                        if (position != 0) {
                            categoryFilterView.setTypeface(POSUtil.getTypeFace(context));
                            isAll = false;
                            categoryID = "= " + customerList.get(position - 1).getId().toString();
                        } else {
                            categoryFilterView.setTypeface(newFont);
                            isAll = true;
                            categoryID = "<> 0";
                        }
                    } else {
                        type = supplierFilterList.get(position).getName();
                        categoryFilterView.setText(type);

                        if (position != 0) {
                            categoryFilterView.setTypeface(POSUtil.getTypeFace(context));
                            isAll = false;
                            categoryID = "= " + supplierList.get(position - 1).getId().toString();
                        } else {
                            categoryFilterView.setTypeface(newFont);
                            isAll = true;
                            categoryID = "<> 0";
                        }
                    }
                    scrollListener();
                    new LoadProgressDialog().execute("");
                }
            });
        }

        // implement scroll listener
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

        // Entries are recognised by their label text, not by position. Each preset sets both
        // dates, reloads and updates the label. Custom range only opens its dialog; the reload
        // happens on that dialog's OK button.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View mainLayoutView, int position) {
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(today)) {
                    startDate = DateUtility.getTodayDate();
                    endDate = startDate;
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(yesterday)) {
                    startDate = DateUtility.getYesterDayDate();
                    endDate = startDate;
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

                // implement scroll listener
                scrollListener();

            }
        });

        // Makes the picked custom dates the active range and shows them as "start - end" in slash
        // format, then reloads the report and closes the dialog.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView
                        .setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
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

        saveEmailDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cancelEmailDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailDialog.dismiss();
            }
        });


    }

    private void buildCategoryChooserDialog() {

        if (reportType.equalsIgnoreCase("sale")) {
            rvAdapterForCustomerMD = new RVAdapterForCustomerMD(customerFilterList, context);
            String title = ThemeUtil.getString(context, R.attr.filter_by_customer);
            categoryFilterDialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                    .adapter(rvAdapterForCustomerMD, new LinearLayoutManager(context))
                    .build();
        } else {
            rvAdapterForSupplierMD = new RVAdapterForSupplierMD(supplierFilterList, context);
            String title = ThemeUtil.getString(context, R.attr.filter_by_supplier);
            categoryFilterDialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                    .adapter(rvAdapterForSupplierMD, new LinearLayoutManager(context))
                    .build();
        }
    }

    // scroll listener for recycle view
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
                    mRVAdapterForSalePurchaseItemReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    // load the next page of report items after a short delay
    public void loadmore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                mRVAdapterForSalePurchaseItemReport.setShowLoader(false);
                mRVAdapterForSalePurchaseItemReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
            }
        }, 500);

    }

    /**
     * Uses the same query as initializeList, with the caller's offsets and the current dates and
     * condition.
     */
    public List<ReportItem> loadMore(int start, int end) {
        if (reportType.equalsIgnoreCase("sale")) {

            return reportManager.allSalesCustomer(startDate, endDate, start, end, categoryID);
        } else {
            return reportManager.allSalesSupplier(startDate, endDate, start, end, categoryID);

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

    //--------------------------- Export and Email ----------------------


    private void sendExcelFileWithMainIntent(Uri uri) {
        ExportAttachExcelFile export = new ExportAttachExcelFile();
        export.execute(uri);
    }


    // menu item for export, email and print
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Print paginates and prints at once. Export opens the folder picker, whose result comes back
     * as RQS_OPEN_DOCUMENT_TREE. Email either opens SendEmailFragment in DetailActivity with the
     * report packed into an EmailFormat, or, when isMainIntentActivity is false, goes through the
     * folder picker in "mail" mode. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_print:
                prepareListToPrint();
                break;
            case R.id.action_export:

                // Set before the picker starts so onActivityResult takes the create-file branch.
                intent_type = "export";
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, RQS_OPEN_DOCUMENT_TREE);


                break;
            case R.id.action_send_email:
                if (POSUtil.isMainIntentActivity(context)) {

                    // The email fragment gets the full list, the total and the date range of the
                    // last load, not just the visible page.
                    EmailFormat obj = new EmailFormat();
                    obj.setReportType(reportType);
                    obj.setReportItemList(printReportItemList);
                    obj.setTotalAmount(totalAmt);
                    obj.setStartDate(startDate);
                    obj.setEndDate(endDate);

                    Bundle bundle = new Bundle();
                    SendEmailFragment sendEmailFragment = new SendEmailFragment();
                    sendEmailFragment.setArguments(bundle);
                    bundle.putSerializable("frag", sendEmailFragment);
                    bundle.putSerializable("emailData", obj);
                    bundle.putSerializable("reportType", "salePurchaseItemReport");
                    Intent intent1 = new Intent(context, DetailActivity.class);

                    intent1.putExtras(bundle);
                    startActivity(intent1);


                } else {
                    intent_type = "mail";

                    Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent1, RQS_OPEN_DOCUMENT_TREE);


                }

                break;

        }
        return true;
    }

    /**
     * Slices printReportItemList into pages of printDefaultLimit rows. For example, 120 rows give
     * printSizeLimit 2: pages [0,50) and [50,100) print with footers "1 - 50" and "51 - 100", and
     * the first of them also carries the title header. The remainder [100,120) then prints with
     * the total footer. Fewer than 50 rows print as one page with the header and total; an empty
     * list prints just the header, column titles and total.
     */
    private void prepareListToPrint() {
        printItemList = new ArrayList<>();

        itemReportSize = printReportItemList.size();
        // Integer division: the count of full pages only, and any remainder is handled after the
        // loop.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        Integer pageCount = 0;

        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;

                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printStartLimit + printDefaultLimit;
                // Only the first full page gets the title and date header, and every full page
                // gets the page-number footer.
                prepareToPrint(i == 0, true, ++pageCount, startStock, endStock);
            }

            // Integer.equals compares values. When the size is an exact multiple of 50, the loop
            // has consumed every row and this remainder page, the only one with the total footer,
            // is skipped.
            if (!printStartLimit.equals(itemReportSize)) {
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                prepareToPrint(false, false, pageCount, startStock, endStock);
            }
        } else {
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            prepareToPrint(true, false, 0, startStock, endStock);
        }
    }

    /**
     * Written after each page image on the bluetooth and wifi paths.
     */
    private static final byte[] CUT_PAPER = {0x1d, 'V', 0};


    /**
     * The saved printer setting picks the route. "bluetooth" and "internal" draw and send on the
     * UI thread. "wifi" hands the job to WifiPrintTask, with the two flags turned into 1 or 0
     * because its parameters are all Integer. Any other setting prints nothing.
     */
    private void prepareToPrint(Boolean startPageNo, Boolean endPageno, Integer pageCount, Integer startStock, Integer endStock) {

        String curPrinter = POSUtil.getPrinterSetting(context);

        if (curPrinter.equalsIgnoreCase("bluetooth") || curPrinter.equalsIgnoreCase("internal")) {

            preparePrintForInner(startPageNo, endPageno, pageCount, startStock, endStock);

        } else if (curPrinter.equalsIgnoreCase("wifi")) {
            Integer startpageCount = (startPageNo) ? 1 : 0;
            Integer endPageCOunt = (endPageno) ? 1 : 0;

            new WifiPrintTask().execute(startpageCount, endPageCOunt, pageCount, startStock, endStock);
        }

    }

    /**
     * When no bluetooth connection exists and the device has no internal printer, this call only
     * starts a connection and reports its progress with toasts, so the page is not printed and the
     * user must print again. Otherwise it draws the page on a PrintCanvas and sends it to the
     * internal printer or over bluetooth.
     */
    private void preparePrintForInner(Boolean startPageNo, Boolean endPageno, Integer pageCount, Integer startStock, Integer endStock) {
        String name;
        String category_m;
        String items = "Items";

        String price_m;

        String total_m;
        // For "Zawgyi" the labels come from the theme. For any other language the page title and
        // "Items" are replaced through Rabbit.zg2uni and fixed strings are used for the headers;
        // this also overwrites the pageTitle field, which printDetail later reads.
        if ("Zawgyi".equals(myan)) {
            name = ThemeUtil.getString(context, R.attr.name);
            category_m = ThemeUtil.getString(context, R.attr.qty);
            price_m = ThemeUtil.getString(context, R.attr.amount);
            total_m = ThemeUtil.getString(context, R.attr.total);
        } else {
            if (reportType.equalsIgnoreCase("Sale")) {
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1040\u101a\u1039\u101e\u1030\u1021\u101c\u102d\u102f\u102f\u1000\u1039\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u102c\u1038";

            } else {
                pageTitle = "\u1000\u102f\u102f\u1014\u1039\u1031\u101b\u102c\u1004\u1039\u1038\u101e\u1030\u1021\u101c\u102d\u102f\u102f\u1000\u1039\u1031\u101b\u102c\u1004\u1039\u1038\u1021\u102c\u1038";

            }
            String free = Rabbit.zg2uni(pageTitle);
            pageTitle = free;
            items = Rabbit.zg2uni(items);
            Rabbit.zg2uni("Page");
            name = "\u1021\u1019\u100a\u103a";
            category_m = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            price_m = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            total_m = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";
        }
        // Kept in a field because onActivityResult forwards unmatched request codes to it.
        bluetoothUtil = BluetoothUtil.getInstance(this);
        Spinner spinner = new Spinner(context);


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

                        String connectTxt = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, connectTxt);
                    } else {
                        String notConnectText = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnectText);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String notConnectText = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnectText);
                }

                @Override
                public void onDisconnected() {
                    String notConnectText = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnectText);
                }
            });
            bluetoothUtil.createConnection(false);
        } else {
            Typeface font;
            if ("Zawgyi".equals(myan)) {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas printCanvas;
            // An 80 mm printer gets the wider paper size and font size 27; all other printers use
            // 58 mm and size 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 27);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, font, 20);
            }

            if (startPageNo) {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
                printCanvas.nextLine();

                // from Date -------------------------------------------------
                PrintCanvas.Row row2 = printCanvas.new Row();
                // Prints a single date when the range is one day, otherwise "start - end".
                row2.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + ((endDate.equalsIgnoreCase(startDate)) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row2);

                //line
                printCanvas.writeLine();
            }

            // description -------------------------------------------------------------
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(40, name, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(35, category_m, PrintCanvas.ALIGN.CENTER));
            // 25 when the printer is flagged as 80 mm or 58 mm, otherwise 30.
            widthText1 = (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) ? 25 : 30;
            row.addColumn(printCanvas.new Column(widthText1, price_m, PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);

            //line
            printCanvas.writeLine();

            for (ReportItem rp : printItemList) {


                PrintCanvas.Row row2 = printCanvas.new Row();
                // The row widths 45, 35 and 20 add up to 100, the same total as the full-width
                // title column.
                row2.addColumn(printCanvas.new Column(45, rp.getName(), PrintCanvas.ALIGN.LEFT));
                row2.addColumn(printCanvas.new Column(35, POSUtil.convertDecimalType(rp.getQty(), context), PrintCanvas.ALIGN.CENTER));
                row2.addColumn(printCanvas.new Column(20, POSUtil.convertDecimalType(rp.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row2);
            }
            printCanvas.nextLine();

            //line
            printCanvas.writeLine();

            // Full pages get the page number and item range, for example " Page No: 2" with "51 -
            // 100". The last or only page gets the grand total with the currency suffix.
            if (endPageno) {
                PrintCanvas.Row row2 = printCanvas.new Row();
                row2.addColumn(printCanvas.new Column(40, " Page No: " + pageCount.toString(), PrintCanvas.ALIGN.LEFT));
                row2.addColumn(printCanvas.new Column(30, items + " : ", PrintCanvas.ALIGN.CENTER));
                row2.addColumn(printCanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row2);

            } else {
                PrintCanvas.Row row2 = printCanvas.new Row();
                row2.addColumn(printCanvas.new Column(100, total_m + " : " + POSUtil.convertDecimalType(totalAmt, context) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row2);
            }


            // create an empty bitmap to draw on
            Bitmap bmp = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bmp);
            Paint paint = new Paint();
            cv.drawColor(Color.WHITE);

            // draw the printed content onto the white background
            cv.drawBitmap(printCanvas.getBitmap(), 0.f, 0.f, paint);
            PrintImage printImage = new PrintImage(bmp);
            try {

                // The internal printer receives the canvas bitmap through AidlUtil. The bluetooth
                // path writes the PrintImage data and the cut bytes, then flushes.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }

            } catch (Exception ex) {
                // Print errors are logged and shown to the user as an error toast.
                ex.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        }
    }


    /**
     * Builds the same page layout as preparePrintForInner but returns the image instead of sending
     * it; WifiPrintTask calls it on its background thread. For languages other than "Zawgyi" it
     * runs the current pageTitle through Rabbit.zg2uni without setting a fixed title first.
     */
    private PrintImage printDetail(Integer startPageCount, Integer endPageCount, Integer pageCount, Integer startStock, Integer endStock) {
        String name;
        String category_m;
        String items = "Items";

        String price_m;

        String total_m;
        if ("Zawgyi".equals(myan)) {
            name = ThemeUtil.getString(context, R.attr.name);
            category_m = ThemeUtil.getString(context, R.attr.qty);
            price_m = ThemeUtil.getString(context, R.attr.amount);
            total_m = ThemeUtil.getString(context, R.attr.total);
        } else {
            String free = Rabbit.zg2uni(pageTitle);
            pageTitle = free;
            items = Rabbit.zg2uni(items);
            Rabbit.zg2uni("Page");
            name = "\u1021\u1019\u100a\u103a";
            category_m = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
            price_m = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
            total_m = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";
        }
        // page flags arrive as 1/0 from the print task
        Boolean startPageNo = false;
        Boolean endPageno = false;

        // WifiPrintTask passes the page flags as 1 or 0; any other value counts as false.
        if (startPageCount == 1) {
            startPageNo = true;
        }

        if (endPageCount == 1) {
            endPageno = true;
        }
        Typeface font;
        if ("Zawgyi".equals(myan)) {
            font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

        } else {
            font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }

        PrintCanvas printCanvas;
        if (POSUtil.is80MMPrinter(getContext())) {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 27);
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, font, 20);
        }

        if (startPageNo) {
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
            printCanvas.nextLine();

            // from Date -------------------------------------------------
            PrintCanvas.Row row2 = printCanvas.new Row();
            row2.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + ((endDate.equalsIgnoreCase(startDate)) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row2);

            //line
            printCanvas.writeLine();
        }

        // description -------------------------------------------------------------
        PrintCanvas.Row row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(40, name, PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(35, category_m, PrintCanvas.ALIGN.CENTER));
        widthText1 = (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) ? 25 : 30;
        row.addColumn(printCanvas.new Column(widthText1, price_m, PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(row);

        //line
        printCanvas.writeLine();

        for (ReportItem rp : printItemList) {


            PrintCanvas.Row row2 = printCanvas.new Row();
            row2.addColumn(printCanvas.new Column(45, rp.getName(), PrintCanvas.ALIGN.LEFT));
            row2.addColumn(printCanvas.new Column(35, POSUtil.convertDecimalType(rp.getQty(), context), PrintCanvas.ALIGN.CENTER));
            row2.addColumn(printCanvas.new Column(20, POSUtil.convertDecimalType(rp.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row2);
        }
        printCanvas.nextLine();

        //line
        printCanvas.writeLine();

        if (endPageno) {
            PrintCanvas.Row row2 = printCanvas.new Row();
            row2.addColumn(printCanvas.new Column(40, " Page No: " + pageCount.toString(), PrintCanvas.ALIGN.LEFT));
            row2.addColumn(printCanvas.new Column(30, items + " : ", PrintCanvas.ALIGN.CENTER));
            row2.addColumn(printCanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row2);

        } else {
            PrintCanvas.Row row2 = printCanvas.new Row();
            row2.addColumn(printCanvas.new Column(100, total_m + " : " + POSUtil.convertDecimalType(totalAmt, context) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row2);
        }


        // create an empty bitmap to draw on
        Bitmap bmp = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        Paint paint = new Paint();
        cv.drawColor(Color.WHITE);

        // draw the printed content onto the white background
        cv.drawBitmap(printCanvas.getBitmap(), 0.f, 0.f, paint);
        PrintImage printImage = new PrintImage(bmp);
        return printImage;
    }

    /**
     * Estimates a pixel height from a row count: under 10 rows gives 1000, otherwise 2000 per full
     * block of ten plus 1000 for any remainder. For example, 20 rows give 2 × 2000 = 4000, and 25
     * rows give 2 × 2000 + 1000 = 5000.
     */
    private Integer calculatePrintHeight(Integer printDetailLimit) {
        Integer heightInPx = 1;
        if (printDetailLimit < 10) {
            heightInPx = 1000;
        } else {
            Integer noOfSection = printDetailLimit / 10;
            if (Integer.valueOf(printDetailLimit % 10) == 0) {
                heightInPx = noOfSection * 2000;
            } else {
                heightInPx = (noOfSection * 2000) + 1000;
            }
        }


        return heightInPx;
    }

    /**
     * Asks the system to create an Excel document with the suggested name, starting in the chosen
     * folder. The new document's URI comes back in onActivityResult as CREATE_FILE.
     */
    private void createExcelFile(Uri uri, String filename) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_TITLE, filename);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);


        startActivityForResult(intent, CREATE_FILE);
    }

    /**
     * Email path: writes the Excel report to the given URI in the background, then offers it
     * through a share chooser. The URI is kept in a field so onPostExecute can attach it.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<Uri, Void, Void> {
        Spinner spinner = new Spinner(context);
        Uri uri = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(Uri... uris) {

            String name;
            String category_m;

            String price_m;

            String total_m;
            // Picks one of two fixed header sets by language: one set for "Unicode" and another
            // for every other setting. The strings are passed on as they are.
            if (myan.equalsIgnoreCase("Unicode")) {

                name = "\u1021\u1019\u100a\u1039";
                category_m = "\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039";
                price_m = "\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c";
                total_m = "\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038";

            } else {

                name = "\u1021\u1019\u100a\u103a";
                category_m = "\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a";
                price_m = "\u1000\u103b\u101e\u1004\u1037\u103a\u1004\u103d\u1031";
                total_m = "\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038";

            }


            String[] headers = {name, category_m, price_m, total_m};
            uri = uris[0];
            String path = UriUtils.getPathFromUri(context, uri);
            // Exports the full list and total of the last load, titled "SaleItemReport" for sale
            // and "PurchaseItemReport" otherwise.
            ExportImportUtil.exportSalePurchaseItemReport(reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport", headers, printReportItemList, totalAmt, startDate, endDate, uri, context, myan);

            POSUtil.scanMedia(path, context);

            // export excel end

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            spinner.dismiss();
            // Any failure while building or starting the share intent is shown in a long toast
            // with the exception text.
            try {
                filepath = UriUtils.getPathFromUri(context, uri);

                String title = reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport";
                String name = title + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");

                String filename =

                        filepath + "/" + name;

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_STREAM, uri);


                getActivity().startActivity(Intent.createChooser(intent, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(context,
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // Intent to Create Folder, Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RQS_OPEN_DOCUMENT_TREE) {
            // When no data comes back, nothing is done.
            if (data != null) {
                Uri uri = data.getData();

                DocumentFile pickedDir = DocumentFile.fromTreeUri(getContext(), uri);
                Uri uriFILE = pickedDir.getUri();

                if (intent_type.equalsIgnoreCase("mail")) {

                    sendExcelFileWithMainIntent(uriFILE);

                } else {
                    // The name joins the report title and dates: a one-day range gives
                    // "SaleItemReport_<start>.xls", and a longer one gives
                    // "SaleItemReport_<start>_<end>.xls"; purchase uses "PurchaseItemReport_".
                    String title = (reportType.equalsIgnoreCase("sale") ? "SaleItemReport_" : "PurchaseItemReport_") + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                    createExcelFile(uriFILE, title);

                }

            }

        } else if (requestCode == CREATE_FILE) {
            if (data != null) {
                Uri uri = data.getData();

                DocumentFile pickedDir = DocumentFile.fromSingleUri(getContext(), uri);
                Uri uriFILE = pickedDir.getUri();


                new ExportTask().execute(uriFILE);
            }

        } else {
            bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);

        }
    }

    /**
     * Export path: writes the Excel report into the document the user just created, then dismisses
     * the spinner. It does not share the file.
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

            String name;
            String category_m;

            String price_m;

            String total_m;
            // For "Unicode" the fixed header strings pass through Rabbit.zg2uni before use; for
            // any other language they are used as written.
            if (myan.equalsIgnoreCase("Unicode")) {

                name = "\u1021\u1019\u100a\u1039";
                name = Rabbit.zg2uni(name);
                category_m = "\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039";
                category_m = Rabbit.zg2uni(category_m);
                price_m = "\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c";
                price_m = Rabbit.zg2uni(price_m);
                total_m = "\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038";
                total_m = Rabbit.zg2uni(total_m);

            } else {

                name = "\u1021\u1019\u100a\u1039";
                category_m = "\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039";
                price_m = "\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c";
                total_m = "\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038";

            }


            String[] headers = {name, category_m, price_m, total_m};
            Uri uri = uris[0];
            String path = UriUtils.getPathFromUri(context, uri);
            ExportImportUtil.exportSalePurchaseItemReport(reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport", headers, printReportItemList, totalAmt, startDate, endDate, uri, context, myan);

            POSUtil.scanMedia(path, context);

            // export excel end

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            spinner.dismiss();

        }
    }


    /**
     * Shows a spinner, runs initializeList on a background thread, then rebuilds the adapter on
     * the UI thread and shows the total. An empty first page shows "0" whatever totalAmt holds.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            spinner.show();


        }

        @Override
        protected String doInBackground(String... strings) {

            initializeList();


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            configRecyclerView();
            if (!reportItemList.isEmpty()) {
                totalValueView.setText(POSUtil.convertDecimalType(totalAmt, context));
            } else {
                mRVAdapterForSalePurchaseItemReport.notifyDataSetChanged();
                totalValueView.setText("0");
            }
            spinner.dismiss();
            //The code in this method takes place on the UI thread.

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }


    /**
     * Sends one page to the network printer. It builds the image with printDetail, connects to the
     * IP address and port from settings, writes the image data and the cut bytes, and returns
     * "success" or "error" for onPostExecute to report in a toast.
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


            String status = "error";
            Integer startPageNo = integers[0];
            Integer endPageno = integers[1];
            Integer pageCount = integers[2];
            Integer startStock = integers[3];
            Integer endStock = integers[4];
            PrintImage printImage = null;
            Socket socket = null;
            try {
                printImage = printDetail(startPageNo, endPageno, pageCount, startStock, endStock);
                String ipAddress = POSUtil.getIPAddress(context);
                int portNumber = Integer.parseInt(POSUtil.getPortNumber(context));

                // The Socket constructor connects at once, so a refused or unreachable printer
                // surfaces here as a ConnectException or IOException and the task returns "error".
                socket = new Socket(ipAddress, portNumber);

                OutputStream os = socket.getOutputStream();
                os.write(printImage.getPrintImageData());
                os.write(CUT_PAPER);

                status = "success";
            } catch (ConnectException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // The socket is closed whether or not the writes succeeded, and an error while
                // closing is only logged.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            spinner.dismiss();

            if (status.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));
            }


            super.onPostExecute(status);
        }


    }


}
