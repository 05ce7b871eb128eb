/*
 * Shows a cash flow report for a chosen date range. Income is sales plus other income plus
 * customer payments; expense is purchases plus expenses plus supplier payments; the net is the
 * difference of the two rounded totals. onCreateView looks up the views, then onViewCreated builds
 * the filter list, the dialogs and the listeners, and starts a background task that queries
 * ReportManager for the current startDate and endDate. Picking a preset in the date filter dialog,
 * or confirming the custom range dialog, overwrites startDate and endDate and starts a new task.
 * The worker thread hands the amounts to the UI thread through shared fields, not through the
 * task's return value.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CashFlowFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    TextView saleAmountTextView, incomeAmountTextView, purchseAmountTextView;
    TextView expenseAmountTextView, totalAmountTextView;
    TextView expenseTotalAmountTextView, incomeTotalAmountTextView, customerPaymentTextView, supplierPaymentTextView;
    private ReportManager reportManager;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private Context context;
    /**
     * startDate and endDate are the active range that every ReportManager query uses. The label
     * strings come from theme attributes and are matched against the tapped filter item.
     * customStartDate and customEndDate hold the custom dialog's picks until OK copies them into
     * the active range.
     */
    private String endDate, startDate, thisMonth, lastMonth, thisWeek, lastWeek, thisYear, lastYear, customRange, customStartDate, customEndDate;
    private MaterialDialog dateFilterDialog;
    /**
     * traceDate records which of the two custom range text views opened the shared date picker, so
     * onDateSet knows which date to overwrite.
     */
    private TextView dateFilterTextView, traceDate;
    private List<String> filterList;
    private ReportItem reportItem;
    private Double totalIncome, totalExpense;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private MaterialDialog customRangeDialog;
    private TextView endDateTextView, startDateTextView;
    private DatePickerDialog startDatePickerDialog;
    /**
     * These amounts are written by initializeList on the background thread and read by configUI on
     * the UI thread. They are only valid after a LoadProgressDialog has finished its
     * doInBackground.
     */
    private Double saleAmount, incomeAmount, purchaseAmount, expeseAmount, customerPaymentAmount, supplierPaymentAmount, incomeTotalAmount, expenseTotalAmount, totalAmount;
    private RelativeLayout incomeRelativeLayout, expenseRelativeLayout;
    /**
     * The arrow's selected state mirrors whether its section is collapsed: selected when hidden,
     * unselected when shown.
     */
    private ImageView expenseUpDownArrowBtn, incomeUpDownArrowBtn;

    public CashFlowFragment() {

    }

    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is cached here because initializeVariables, configFilters and the dialog
        // builders all use it later in onViewCreated.
        context = getContext();

        mainLayoutView = inflater.inflate(R.layout.fragment_cashflow, container, false);
        // The toolbar title is read from a theme attribute, not a string resource, so the text
        // follows the active theme.
        TypedArray cashflow = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cashflow_report});
        String cashflowText = cashflow.getString(0);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(cashflowText);

        // All views must be looked up here, before onViewCreated, because every later setup step
        // and listener dereferences these fields.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The order matters. reportManager and the initial month range must exist before the first
        // load. configFilters creates the adapter that buildDateFilterDialog embeds.
        // buildingCustomRangeDialog assigns the OK and cancel buttons that clicklisteners then
        // wires.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        // The label starts as "this month" to match the range set in setDatesAndLimits.
        setDateFilterTextView(thisMonth);
        buildingCustomRangeDialog();
        new LoadProgressDialog().execute("");
        clicklisteners();
        // Position 2 in filterList is thisMonth (order: this week, last week, this month, ...), so
        // the highlighted item matches the range loaded above.
        rvAdapterForDateFilter.setCurrentPos(2);
        // Both detail sections start collapsed; tapping their headers toggles them.
        incomeRelativeLayout.setVisibility(View.GONE);
        expenseRelativeLayout.setVisibility(View.GONE);

        mainLayoutView.findViewById(R.id.income_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only while the section is visible, so each tap flips it: a shown
                // section is hidden and its arrow selected, and a hidden one is shown with the
                // arrow cleared.
                if (incomeRelativeLayout.isShown()) {
                    incomeUpDownArrowBtn.setSelected(true);
                    incomeRelativeLayout.setVisibility(View.GONE);
                } else {
                    incomeUpDownArrowBtn.setSelected(false);
                    incomeRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mainLayoutView.findViewById(R.id.expense_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseRelativeLayout.isShown()) {
                    expenseUpDownArrowBtn.setSelected(true);
                    expenseRelativeLayout.setVisibility(View.GONE);
                } else {
                    expenseUpDownArrowBtn.setSelected(false);
                    expenseRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Runs on the AsyncTask's worker thread and only fills fields. Nothing touches views here;
     * configUI does that afterwards on the UI thread.
     */
    private void initializeList() {
        //Income
        saleAmount = reportManager.getCashInSaleAmount(startDate, endDate, "income");
        incomeAmount = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Income");
        customerPaymentAmount = reportManager.getCashOutstandingPayment(startDate, endDate, "customer");
        // The totals sum the unrounded Double values. A null return from any query would fail
        // during unboxing here.
        incomeTotalAmount = saleAmount+ incomeAmount + customerPaymentAmount;
        //expense
        purchaseAmount = reportManager.getCashInSaleAmount(startDate, endDate, "purchase");
        expeseAmount = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Expense");
        supplierPaymentAmount = reportManager.getCashOutstandingPayment(startDate, endDate, "supplier");
        expenseTotalAmount = purchaseAmount + expeseAmount + supplierPaymentAmount;

        // Each side is rounded before subtracting. For example, totals of 500 and 320 give a net
        // of 180, provided the rounding leaves both unchanged.
        totalAmount = POSUtil.getRoundAmount(incomeTotalAmount, context) - POSUtil.getRoundAmount(expenseTotalAmount, context);
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);

        incomeRelativeLayout = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_income);
        expenseRelativeLayout = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_expense);

        expenseUpDownArrowBtn = (ImageView) mainLayoutView.findViewById(R.id.expense_arrow);
        incomeUpDownArrowBtn = (ImageView) mainLayoutView.findViewById(R.id.income_arrow);

        saleAmountTextView = (TextView) mainLayoutView.findViewById(R.id.sales_amt_text_view);
        incomeAmountTextView = (TextView) mainLayoutView.findViewById(R.id.income_text_view);
        customerPaymentTextView = (TextView) mainLayoutView.findViewById(R.id.customer_payment_text_view);

        incomeTotalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_income_text_view);

        purchseAmountTextView = (TextView) mainLayoutView.findViewById(R.id.purchase_text_view);
        expenseAmountTextView = (TextView) mainLayoutView.findViewById(R.id.expense_text_view);
        supplierPaymentTextView = (TextView) mainLayoutView.findViewById(R.id.supplier_payment_text_view);

        expenseTotalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_expense_text_view);

        totalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount_textview);
    }

    private void initializeVariables() {
        // ReportManager is built from the cached context, so this must run after onCreateView has
        // set it.
        reportManager = new ReportManager(context);

        totalIncome = totalExpense = 0D;

        setDatesAndLimits();
    }

    /**
     * The default range is the current month, matching the label set in onViewCreated and the
     * adapter position 2.
     */
    private void setDatesAndLimits() {

        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
    }

    private void clicklisteners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        // Each preset branch sets the range, starts a fresh load and updates the label. Loads are
        // not cancelled, so quick successive picks can run overlapping tasks that write the same
        // fields.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();

                // The tapped item's label is compared case-insensitively with each preset label.
                // If two labels were equal, the earlier branch would always win.
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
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

                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    // The custom range item only opens the dialog. The range and the label change
                    // only when OK is pressed.
                    customRangeDialog.show();
                }
            }
        });


        // OK copies the pending custom dates into the active range. The label shows both dates
        // joined by " - " instead of the filter label.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - "
                        + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");

                // The dialog is dismissed after the load has been started; the task's progress
                // overlay is shown over the activity.
                customRangeDialog.dismiss();
            }
        });
        // This replaces the cancel listener already set in buildingCustomRangeDialog; both only
        // dismiss the dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });


    }

    /**
     * Every label is read from a theme attribute. The list order fixes the adapter positions, and
     * onViewCreated relies on thisMonth being at index 2.
     */
    private void configFilters() {
        TypedArray thisWeekColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray lastWeekColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray thisMonthColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});

        TypedArray thisYearColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYearColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});

        TypedArray customRangeColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});

        thisMonth = thisMonthColumn.getString(0);
        lastMonth = lastMonthColumn.getString(0);

        thisYear = thisYearColumn.getString(0);
        lastYear = lastYearColumn.getString(0);

        thisWeek = thisWeekColumn.getString(0);
        lastWeek = lastWeekColumn.getString(0);

        customRange = customRangeColumn.getString(0);

        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        // The adapter is created here, so buildDateFilterDialog and the item click listener in
        // clicklisteners both depend on this running first.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    /**
     * One picker instance serves both the start and the end field. It opens on today's date, and
     * the start or end text view that was tapped decides which custom date receives the result.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar cal = Calendar.getInstance();

        startDatePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                                          int year, int monthOfYear, int dayOfMonth) {

                        if (traceDate == startDateTextView) {
                            // The picker reports zero-based months like Calendar, hence the +1.
                            // For example, month index 2 is stored and shown as 3.
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        } else {
                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        }
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker leaves both custom dates and their text views as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

    }

    /**
     * Builds the custom range dialog and pre-fills it with the current month, from day 1 to the
     * last day returned by DateUtility.getMonthEndDate. Until the user picks dates, OK applies
     * that month.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        TypedArray titleArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        String dialogTitle = titleArray.getString(0);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dialogTitle)
                .customView(R.layout.custome_range, true).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();

        // The fields are found inside the dialog's custom view, so they exist only after build()
        // has run.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar cal = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)),
                Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1)));

        // Each default is kept in two forms: a display string with slashes for the text view, and
        // the makeDate string that ReportManager queries receive.
        customStartDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)),
                Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer monthEndDate = DateUtility.getMonthEndDate(cal);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)),
                Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate)));

        customEndDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)),
                Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // traceDate must be set before the picker opens, because onDateSet compares it by
                // reference to choose the target field.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any traceDate other than startDateTextView routes the picked date to the end
                // field.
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

    /**
     * Shows a preset label. The custom range path writes the formatted dates directly instead.
     */
    private void setDateFilterTextView(String type) {

        dateFilterTextView.setText(type);

    }

    private void buildDateFilterDialog() {
        TypedArray dateFilterColumn = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String dateFilterTitle = dateFilterColumn.getString(0);

        // The dialog embeds the filter adapter, so rvAdapterForDateFilter must already exist when
        // this runs.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(dateFilterTitle).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter,
                        new LinearLayoutManager(context)).build();
    }

    /**
     * Runs on the UI thread from onPostExecute and formats every amount through
     * POSUtil.convertDecimalType.
     */
    private void configUI() {
        saleAmountTextView.setText(POSUtil.convertDecimalType(saleAmount, context));
        incomeAmountTextView.setText(POSUtil.convertDecimalType(incomeAmount, context));
        customerPaymentTextView.setText(POSUtil.convertDecimalType(customerPaymentAmount, context));
        incomeTotalAmountTextView.setText(POSUtil.convertDecimalType(incomeTotalAmount, context));

        purchseAmountTextView.setText(POSUtil.convertDecimalType(purchaseAmount, context));
        expenseAmountTextView.setText(POSUtil.convertDecimalType(expeseAmount, context));
        supplierPaymentTextView.setText(POSUtil.convertDecimalType(supplierPaymentAmount, context));
        expenseTotalAmountTextView.setText(POSUtil.convertDecimalType(expenseTotalAmount, context));

        totalAmountTextView.setText(POSUtil.convertDecimalType(totalAmount, context));

        // A strictly greater income side gets the income colour. Equal totals, for example 200
        // against 200, fall through to the expense colour.
        if (incomeTotalAmount > expenseTotalAmount) {
            totalAmountTextView.setTextColor(context.getResources().getColor(R.color.income));
        } else {
            totalAmountTextView.setTextColor(context.getResources().getColor(R.color.expense));
        }


    }

    /**
     * Each execute runs initializeList off the UI thread, showing a progress overlay before it and
     * refreshing the views after it. The "success" result is ignored; the data travels in the
     * fragment's fields.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinning drawable is inflated and started
            // here before the worker begins.
            View progressView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) progressView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable ani = (AnimationDrawable) imageView.getBackground();
            ani.start();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(progressView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            configUI();
            // The isShowing check avoids dismissing an overlay that the user has already
            // cancelled.
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        /**
         * Shows a long snackbar anchored to the fragment's root view.
         */
        private void showSnackBar(String msg) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
