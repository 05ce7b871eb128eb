/*
 * Shows a cash-flow summary for a date range: cash income (sales, other income, customer payments)
 * against cash expense (purchases, other expenses, supplier payments), and their net total. Views
 * are bound in onCreateView; onViewCreated then sets up the managers, the default this-month
 * range, the filter list, both dialogs and the listeners, in an order where each step needs the
 * one before. Picking a filter or confirming a custom range writes the shared startDate/endDate
 * fields and starts LoadProgressDialog. That task queries ReportManager off the main thread into
 * the amount fields, then configUI renders them on the main thread.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.StarCF;
import com.welmevia.android.pos.util.AppConstant;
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
 * Screen fragment for the cash-flow report; all state lives in instance fields shared by the
 * listeners, the dialogs and the background task.
 */
public class StarCashFlowReportFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private TextView saleAmountTextView, purchaseAmountTextView, otherIncomeTextView, otherExpenseTextView,
            customerpaymentTextView, supplierpaymentTextView, allIncomeTotalTextView, allExpenseTotalTextView,
            totalTextView, totalIncomeTextView, totalExpenseTextView;
    private LinearLayout income_ll, expense_ll;
    private RelativeLayout rl_income, rl_expense;
    /**
     * Created empty in initializeVariables; no code in this class fills or reads these lists.
     */
    private List<ReportItem> incomeReportItemList, expenseReportItemList;

    /**
     * Boxed values that stay null until the first LoadProgressDialog run; configUI unboxes them,
     * so it must only run after initializeList.
     */
    private Double saleAmount, purchaseAmount, expeseAmount, incomeAmount, customerPaymentAmount, supplierPaymentAmount;
    /**
     * Per-side sums and the net result computed in initializeList; totalAmount is the difference
     * of the two rounded side totals.
     */
    private Double incomeTotalAmount, expenseTotalAmount, totalAmount;

    private Context context;
    private ReportManager reportManager;
    private StarManReportManager starManReportManager;

    /**
     * The range currently reported; every load reads these two strings, so a filter must set both
     * before starting LoadProgressDialog.
     */
    private String startDate, endDate;

    private MaterialDialog dateFilterDialog, customRangeDialog;
    private TextView dateFilterTextView, startDateTextView, endDateTextView;

    /**
     * Theme-resolved filter labels plus the custom range's pending dates;
     * customStartDate/customEndDate become the active range only when OK is pressed.
     */
    private String thisMonth, lastMonth, thisYear, lastYear, thisWeek, lastWeek, customRange, customStartDate, customEndDate;

    private StarCF starCF;

    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Remembers which date text view opened the shared picker, so onDateSet knows whether to fill
     * the start or the end date.
     */
    private TextView traceDate;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private ImageView income_arrow, expense_arrow;
    /**
     * Original colors of the total view, kept so a non-negative result can undo the expense color
     * set by an earlier negative one.
     */
    private ColorStateList totalDefaultColors;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from the fragment
        // container rather than the XML root.
        mainLayoutView = inflater.inflate(R.layout.star_cashflow_fragment, null);

        context = getContext();

        // The title text is read from a theme attribute, so it follows the active theme's strings;
        // this assumes the hosting activity is an AppCompatActivity with an action bar.
        String title = ThemeUtil.getString(context, R.attr.star_cashflow_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        // Views are bound here so that onViewCreated can attach listeners to them; loadUI must run
        // before clicklisteners.
        loadUI();

        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Steps below depend on each other in order: configFilters builds the adapter that
        // buildDateFilterDialog passes to the dialog, and buildingCustomRangeDialog creates the
        // OK/cancel buttons that clicklisteners wires.
        context = getContext();

        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildingCustomRangeDialog();
        clicklisteners();

        // Position 2 in filterList is "this month", matching the default range set in
        // initializeVariables, so the highlighted item agrees with startDate/endDate.
        rvAdapterForDateFilter.setCurrentPos(2);

    }

    /**
     * The list dialog shows filterList through the shared adapter; item clicks reach the listener
     * set in clicklisteners, not this builder.
     */
    private void buildDateFilterDialog() {
        String dialogTitle = ThemeUtil.getString(context, R.attr.filter_by_date);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(dialogTitle)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    /**
     * The picker is built first because the start and end text views' click handlers show it; the
     * custom view is then searched for the date fields and the buttons.
     */
    public void buildingCustomRangeDialog() {

        buildingCustomRangeDatePickerDialog();

        String dialogTitle = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dialogTitle)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        // One Calendar snapshot supplies the defaults. Calendar.MONTH is zero-based, hence +1: in
        // March it returns 2, giving "3".
        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        //default range: first to last day of the current month
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1)));
        // makeDate produces the stored range string, while makeDateFormatWithSlash above produces
        // the displayed text; the two must be kept in step whenever a date changes.
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1));

        // Last day of the snapshot's month as DateUtility.getMonthEndDate computes it; together
        // with day 1 this gives the whole current month as the default custom range.
        Integer lastDay = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(lastDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(lastDay));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showing the dialog so that onDateSet fills the start date.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting traceDate to the end view sends the picked date to the else branch of
                // onDateSet.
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
     * One DatePickerDialog serves both date fields and starts on today's date; traceDate decides
     * at set time which field is written.
     */
    public void buildingCustomRangeDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // Reference comparison on the view object; any value other than the start view,
                // including null, updates the end date.
                if (traceDate == startDateTextView) {
                    // The picker's monthOfYear is zero-based like Calendar, so +1 is applied
                    // before both the stored and the displayed strings are built.
                    customStartDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1),
                            Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    /**
     * Wires the filter dialog, the custom-range buttons and the expand/collapse toggles for the
     * income and expense detail panels.
     */
    private void clicklisteners() {

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // Filters are matched by label text, case-insensitively, against the theme-resolved
        // strings; if two labels were equal, the first branch would win.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Closed before branching, so even the custom-range choice first closes the list
                // and then opens its own dialog.
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    //this month start date and end date
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    // The label is updated right after the task starts; the task's onPostExecute
                    // runs later on the main thread, so the order has no effect on the rendered
                    // totals.
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    //last month start date and end date
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    //this year start date and end date
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    //last year start date and end date
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisWeek)) {
                    //this week start date and end date
                    startDate = DateUtility.getStartDateOfWeekString();
                    endDate = DateUtility.getEndDateOfWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastWeek)) {
                    //last week start date and end date
                    startDate = DateUtility.getStartDateOfLastWeekString();
                    endDate = DateUtility.getEndDateOfLastWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    //open custom range dialog
                    customRangeDialog.show();
                }
            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the pending custom dates into the active range. No check is made that
                // start comes before end, so the query gets the dates exactly as picked.
                startDate = customStartDate;
                endDate = customEndDate;
                // The label shows both ends reformatted with slashes, for example "start - end",
                // instead of a filter name.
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
        // Both detail panels start collapsed; clicking their header rows toggles them.
        rl_income.setVisibility(View.GONE);
        rl_expense.setVisibility(View.GONE);
        income_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when this view or any ancestor is not visible, so a hidden
                // parent also makes the click expand the panel. The arrow is selected while the
                // panel is collapsed.
                if (rl_income.isShown()) {
                    income_arrow.setSelected(true);
                    rl_income.setVisibility(View.GONE);
                } else {
                    income_arrow.setSelected(false);
                    rl_income.setVisibility(View.VISIBLE);
                }
            }
        });
        expense_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_expense.isShown()) {
                    expense_arrow.setSelected(true);
                    rl_expense.setVisibility(View.GONE);
                } else {
                    expense_arrow.setSelected(false);
                    rl_expense.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Resolves each filter label from its theme attribute, recycles the TypedArrays, and builds
     * filterList whose order fixes the adapter positions: 0 this week, 1 last week, 2 this month,
     * 3 last month, 4 this year, 5 last year, 6 custom range.
     */
    private void configFilters() {

        TypedArray this_week_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray last_week_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray this_month_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray last_month_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray this_year_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray last_year_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});

        TypedArray custom_range_array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});

        thisMonth = this_month_array.getString(0);
        lastMonth = last_month_array.getString(0);
        thisYear = this_year_array.getString(0);
        lastYear = last_year_array.getString(0);
        thisWeek = this_week_array.getString(0);
        lastWeek = last_week_array.getString(0);

        customRange = custom_range_array.getString(0);

        // TypedArrays come from a shared pool and must be recycled after their strings are copied
        // out; they are not read again.
        this_week_array.recycle();
        last_week_array.recycle();
        this_month_array.recycle();
        last_month_array.recycle();
        this_year_array.recycle();
        last_year_array.recycle();
        custom_range_array.recycle();

        filterList = new ArrayList<>();

        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        // The adapter is shared with dateFilterDialog and gets its click listener later, in
        // clicklisteners.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);

    }

    /**
     * Sets up the report managers and the default this-month range that the first load uses.
     */
    private void initializeVariables() {
        starCF = new StarCF();
        incomeReportItemList = new ArrayList<>();
        expenseReportItemList = new ArrayList<>();
        starManReportManager = new StarManReportManager(context);
        reportManager = new ReportManager(context);
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();

    }

    /**
     * Binds every view this class reads or writes by id; it must run before any listener or
     * configUI call touches them.
     */
    private void loadUI() {
        totalIncomeTextView = (TextView) mainLayoutView.findViewById(R.id.total_income_txt);
        totalExpenseTextView = (TextView) mainLayoutView.findViewById(R.id.total_expense_txt);
        saleAmountTextView = (TextView) mainLayoutView.findViewById(R.id.sales_amt_text_view);
        otherIncomeTextView = (TextView) mainLayoutView.findViewById(R.id.otherincome_text_view);
        supplierpaymentTextView = (TextView) mainLayoutView.findViewById(R.id.supplier_payment_text_view);
        allIncomeTotalTextView = (TextView) mainLayoutView.findViewById(R.id.all_income_total_text_view);
        purchaseAmountTextView = (TextView) mainLayoutView.findViewById(R.id.purchaseamonut_text_view);
        otherExpenseTextView = (TextView) mainLayoutView.findViewById(R.id.otherexpense_text_view);
        customerpaymentTextView = (TextView) mainLayoutView.findViewById(R.id.customer_payment_text_view);
        allExpenseTotalTextView = (TextView) mainLayoutView.findViewById(R.id.total_expense_text_view);
        totalTextView = (TextView) mainLayoutView.findViewById(R.id.total_text_view);
        // Captured before any result is shown, so it holds the layout's own colors.
        totalDefaultColors = totalTextView.getTextColors();
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.cfdate_filterTxt);
        rl_income = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_income_cf);
        rl_expense = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_expense_cf);
        income_ll = (LinearLayout) mainLayoutView.findViewById(R.id.income_ll_cf);
        expense_ll = (LinearLayout) mainLayoutView.findViewById(R.id.expense_ll_cf);
        income_arrow = (ImageView) mainLayoutView.findViewById(R.id.income_arrow_cashflow);
        expense_arrow = (ImageView) mainLayoutView.findViewById(R.id.expense_arrow_cashflow);
    }

    /**
     * Runs on the background thread and only writes fields. Sales and purchases use the same query
     * with a different type word, as do other income/expense and customer/supplier payments.
     */
    private void initializeList() {
        //income
        saleAmount = reportManager.getCashInSaleAmount(startDate, endDate, "income");
        incomeAmount = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Income");
        customerPaymentAmount = reportManager.getCashOutstandingPayment(startDate, endDate, "customer");
        // Plain sums of boxed Doubles; a null from any query would throw while unboxing inside the
        // background task.
        incomeTotalAmount = saleAmount + incomeAmount + customerPaymentAmount;
        //expense
        purchaseAmount = reportManager.getCashInSaleAmount(startDate, endDate, "purchase");
        expeseAmount = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Expense");
        supplierPaymentAmount = reportManager.getCashOutstandingPayment(startDate, endDate, "supplier");
        expenseTotalAmount = purchaseAmount + expeseAmount + supplierPaymentAmount;
        //total amount
        totalAmount = POSUtil.getRoundAmount(incomeTotalAmount, context) - POSUtil.getRoundAmount(expenseTotalAmount, context);
    }

    /**
     * Renders the fields written by initializeList; it runs in onPostExecute so the views are
     * touched only on the main thread.
     */
    private void configUI() {
        //for income
        totalIncomeTextView.setText(POSUtil.convertDecimalType(incomeTotalAmount, context) + " " + AppConstant.CURRENCY);
        totalExpenseTextView.setText(POSUtil.convertDecimalType(expenseTotalAmount, context) + " " + AppConstant.CURRENCY);
        saleAmountTextView.setText(POSUtil.convertDecimalType(saleAmount, context));
        otherIncomeTextView.setText(POSUtil.convertDecimalType(incomeAmount, context));
        customerpaymentTextView.setText(POSUtil.convertDecimalType(supplierPaymentAmount, context));
        allIncomeTotalTextView.setText(POSUtil.convertDecimalType(incomeTotalAmount, context) + " " + AppConstant.CURRENCY);
        //for expense
        purchaseAmountTextView.setText(POSUtil.convertDecimalType(purchaseAmount, context));
        otherExpenseTextView.setText(POSUtil.convertDecimalType(expeseAmount, context));
        supplierpaymentTextView.setText(POSUtil.convertDecimalType(customerPaymentAmount, context));
        // The expense total is wrapped in parentheses, the usual accounting mark for outflow.
        allExpenseTotalTextView.setText("(" + POSUtil.convertDecimalType(expenseTotalAmount, context) + " " + AppConstant.CURRENCY + ")");
        //for total amount
        if (incomeTotalAmount < expenseTotalAmount) {
            totalTextView.setText("(" + POSUtil.convertDecimalType(Math.abs(totalAmount), context) + ")");
            totalTextView.setTextColor(context.getResources().getColor(R.color.expense));
        } else {
            totalTextView.setText(POSUtil.convertDecimalType(totalAmount, context));
            totalTextView.setTextColor(totalDefaultColors);
        }
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's fields directly:
     * initializeList in the background, configUI and the HUD on the main thread. Each filter
     * choice starts a new instance.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            // The result string is not used by onPostExecute.
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a HUD with a looping frame animation on a dimmed background; it can be
            // cancelled by the user, so the isShowing check below avoids dismissing it twice.
            View dialogView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            ((AnimationDrawable) imageView.getBackground()).start();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dialogView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Rendering happens before the HUD is dismissed, so the new totals are in place when
            // the overlay goes away.
            configUI();
            if (hud.isShowing()) hud.dismiss();
        }

        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
