/*
 * Shows a profit-and-loss report for a chosen date range and lets the user switch ranges.
 * onCreateView binds the report views, then onViewCreated builds the filter labels, the filter
 * dialog, the custom-range dialog and their listeners, in an order where each step uses objects
 * made by the steps before it. Picking a preset or confirming a custom range sets the shared
 * startDate and endDate fields and starts a LoadProgressDialog task. That task queries
 * StarManReportManager and ReportManager off the UI thread, then has configUI compute and display
 * the income, expense and profit totals. Tapping the income or expense header expands or collapses
 * its detail section.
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
import com.welmevia.android.pos.database.model.StarPL;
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
 * Fragment whose report fields are filled only when a date filter is chosen or a custom range is
 * confirmed, since each of those paths starts a LoadProgressDialog.
 */
public class StarProfitLossReportFragment extends Fragment implements Serializable {
    private View mainLayoutView;
    private Context context;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private MaterialDialog dateFilterDialog;
    private ReportManager reportManager;
    private StarManReportManager starManReportManager;
    /**
     * Totals for the current range. They are replaced on the background thread by initializeList
     * and read on the UI thread by configUI.
     */
    private StarPL starPL;
    private List<ReportItem> incomeReportItemList;
    private List<ReportItem> expenseReportItemList;
    private TextView startDateTextView, endDateTextView;
    private MaterialDialog customRangeDialog;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Localized filter labels read from theme attributes in configFilters. Filter clicks are
     * matched against these strings.
     */
    private String thisMonth, lastMonth, thisWeek, lastWeek, thisYear, lastYear, customRange;
    /**
     * Tells the shared date picker callback which of the two custom-range text views to update. It
     * is set just before the picker is shown.
     */
    private TextView traceDate;

    private RelativeLayout rl_income, rl_expense;
    private LinearLayout income_ll, expense_ll;
    private ImageView income_arrow, expense_arrow;
    /**
     * Original text colors of the profit view, kept so a profit can restore them after a loss has
     * switched the view to the expense color.
     */
    private ColorStateList profitColor;


    /**
     * Range used by the next load. Both default to the current month and are replaced by a preset
     * choice or by the custom range on OK.
     */
    private String startDate;
    private String endDate;
    /**
     * Dates picked in the custom-range dialog. They are copied into startDate and endDate only
     * when OK is pressed, so Cancel leaves the active range unchanged while keeping the picks for
     * the next time the dialog opens.
     */
    private String customStartDate;
    private String customEndDate;


    private TextView dateFilterTextView, profitLossTextView, saleAmountTextView, soldItemValueTextView, purchaseDiscountTextView, otherIncomeTextView,
            totalIncomeTextView, saleDiscountTextView, saleTaxTextView, purchaseTaxTextView, lossItemValueTextView, otherExpenseTextView, totalExpenseTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs before onViewCreated, so the views that loadUI binds exist when the listeners are
        // attached later.
        this.mainLayoutView = inflater.inflate(R.layout.star_fragment_profit_loss, null);
        context = getContext();
        // The title comes from a theme attribute. The cast requires the host activity to be an
        // AppCompatActivity with a support action bar.
        String title = ThemeUtil.getString(context, R.attr.star_profitloss_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        loadUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // Order matters: configFilters creates the adapter that buildDateFilterDialog hands to the
        // dialog, and buildingCustomRangeDialog creates the OK button that clicklisteners wires.
        // Reordering these calls would hit null fields.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildingCustomRangeDialog();
        clicklisteners();
        // Position 2 is the this-month entry in filterList, which matches the default range set in
        // initializeVariables.
        rvAdapterForDateFilter.setCurrentPos(2);
    }

    private void buildDateFilterDialog() {
        // Reads a single themed string at index 0. The TypedArray is recycled right after, as the
        // framework requires for pooled arrays.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String dialog_title = typedArray.getString(0);
        typedArray.recycle();
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(dialog_title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context)).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
    }

    /**
     * Builds the date picker first, because the start and end text views open it. Both views are
     * then pre-filled with the first and last day of the current month.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        String title = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
        // The views live inside the dialog's custom layout, so they are looked up on the built
        // dialog rather than on the fragment layout.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar cal = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Calendar.MONTH is zero-based, hence the +1. For example, the third month is stored as 2
        // and passed as "3". The same value is written twice: once with slashes for display and
        // once through makeDate for the query.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString((cal.get(Calendar.MONTH) + 1)), Integer
                .toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString((cal.get(Calendar.MONTH) + 1)), Integer
                .toString(1));
        // Day number of the last day of the current month, used as the default end day of the
        // range.
        Integer date = DateUtility.getMonthEndDate(cal);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(
                (cal.get(Calendar.MONTH) + 1)), Integer.toString(date)));
        // customEndDate is kept in the makeDate form, which is what the report queries receive
        // once OK copies it into endDate.
        customEndDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString((cal.get(Calendar.MONTH) + 1)), Integer.toString
                (date));

        startDateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both text views share one picker, so the field is recorded here before showing
                // it.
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
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * Creates one picker, initialized to today, that serves both the start and the end date. The
     * callback decides which side to fill from traceDate.
     */
    public void buildingCustomRangeDatePickerDialog() {
        final Calendar now = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Compares object identity with the start view. Any other value, including null,
                // updates the end date.
                if (traceDate == startDateTextView) {
                    // monthOfYear from the picker is zero-based, so 1 is added, the same as in the
                    // defaults built from Calendar.
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer
                            .toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer
                            .toString
                                    (dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer.toString
                            (dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer
                            .toString
                                    (dayOfMonth)));
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Wires the filter label, the preset list, the custom-range buttons and the expandable income
     * and expense sections.
     */
    private void clicklisteners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();

                // Labels are matched case-insensitively against the theme strings, and the first
                // matching branch wins. Each preset sets the range, starts a background load and
                // then shows the chosen label. Custom range only opens its dialog; the range and
                // label change when OK is pressed.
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
            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the picked dates. The label shows both ends joined by " - ", and the
                // load starts before the dialog is dismissed.
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " +
                        DateUtility.makeDateFormatWithSlash(endDate));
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

        //Expand Income
        rl_income.setVisibility(View.GONE);
        // Both detail sections start collapsed; the income one is hidden just above.
        rl_expense.setVisibility(View.GONE);
        // isShown is true only when the section and all its ancestors are visible, so a tap
        // toggles between hidden and visible and flips the arrow's selected state to match.
        income_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Reads each filter label from its own theme attribute and recycles every TypedArray after
     * reading.
     */
    private void configFilters() {
        //date range filters
        TypedArray typedArrayThisWeek = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray typedArrayLastWeek = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray typedArrayThisMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray typedArrayLastMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray typedArrayThisYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray typedArrayLastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray typedArrayCustomRange = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});

        thisMonth = typedArrayThisMonth.getString(0);
        lastMonth = typedArrayLastMonth.getString(0);
        thisYear = typedArrayThisYear.getString(0);
        lastYear = typedArrayLastYear.getString(0);
        thisWeek = typedArrayThisWeek.getString(0);
        lastWeek = typedArrayLastWeek.getString(0);
        customRange = typedArrayCustomRange.getString(0);
        typedArrayThisMonth.recycle();
        typedArrayLastMonth.recycle();
        typedArrayThisYear.recycle();
        typedArrayLastYear.recycle();
        typedArrayThisWeek.recycle();
        typedArrayLastWeek.recycle();
        typedArrayCustomRange.recycle();

        // The insertion order fixes the dialog positions: 0 this week, 1 last week, 2 this month,
        // 3 last month, 4 this year, 5 last year, 6 custom range. The position passed to
        // setCurrentPos depends on it.
        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void initializeVariables() {
        // Empty defaults, so configUI can run on zero values before any query has completed.
        starPL = new StarPL();
        incomeReportItemList = new ArrayList<>();
        expenseReportItemList = new ArrayList<>();
        starManReportManager = new StarManReportManager(context);
        reportManager = new ReportManager(context);
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
    }

    /**
     * Binds every report view from the inflated layout. It must run before profitColor is captured
     * and before any listener uses these views.
     */
    private void loadUI() {
        profitLossTextView = (TextView) mainLayoutView.findViewById(R.id.profit_or_loss_text_view);
        profitColor = profitLossTextView.getTextColors();
        saleAmountTextView = (TextView) mainLayoutView.findViewById(R.id.sales_amt_text_view);
        soldItemValueTextView = (TextView) mainLayoutView.findViewById(R.id.sold_item_value_text_view);
        purchaseDiscountTextView = (TextView) mainLayoutView.findViewById(R.id.purchase_discount_text_view);
        otherIncomeTextView = (TextView) mainLayoutView.findViewById(R.id.total_income_text_view);
        totalIncomeTextView = (TextView) mainLayoutView.findViewById(R.id.all_income_total_text_view);
        saleDiscountTextView = (TextView) mainLayoutView.findViewById(R.id.sale_discount_text_view);
        saleTaxTextView = (TextView) mainLayoutView.findViewById(R.id.sale_tax_text_view);
        purchaseTaxTextView = (TextView) mainLayoutView.findViewById(R.id.purchase_tax_text_view);
        lossItemValueTextView = (TextView) mainLayoutView.findViewById(R.id.inventory_loss_text_view);
        otherExpenseTextView = (TextView) mainLayoutView.findViewById(R.id.other_expense_text_view);
        totalExpenseTextView = (TextView) mainLayoutView.findViewById(R.id.total_expense_text_view);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.pldate_filterTxt);

        rl_income = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_income);
        rl_expense = (RelativeLayout) mainLayoutView.findViewById(R.id.rl_expense);
        income_ll = (LinearLayout) mainLayoutView.findViewById(R.id.income_ll);
        expense_ll = (LinearLayout) mainLayoutView.findViewById(R.id.expense_ll);
        income_arrow = (ImageView) mainLayoutView.findViewById(R.id.income_arrow);
        expense_arrow = (ImageView) mainLayoutView.findViewById(R.id.expense_arrow);
    }

    private void initializeList() {
        // Runs from doInBackground, so all three queries stay off the UI thread. Each call
        // replaces the field with a new result for the current startDate and endDate.
        starPL = starManReportManager.getprofitAndLossAmt(startDate, endDate);
        incomeReportItemList = reportManager.profitAndLossIncomeList(startDate, endDate);
        expenseReportItemList = reportManager.profitAndLossExpenseList(startDate, endDate);
    }

    private void configUI() {
        double other_income = 0.0;              //other income amount for calculation total income
        double other_expense = 0.0;             //other expense amount for calculation total expense
        double total_income = 0.0;              //total income amount
        double total_expense = 0.0;             //total expense amount
        double profitloss;                      //profit and loss

        //Calculate other income
        for (int i = 0; i < incomeReportItemList.size(); i++) {
            // Sums the extra income rows; an empty list leaves the sum at 0.0.
            other_income += incomeReportItemList.get(i).getAmount();
        }
        //Calculate other expense
        for (int j = 0; j < expenseReportItemList.size(); j++) {
            // Sums the extra expense rows in the same way; an empty list gives 0.0.
            other_expense += expenseReportItemList.get(j).getAmount();
        }

        //Calculate total income
        total_income = (starPL.getStarSaleAmount() - starPL.getStarSoldItemValue()) + starPL.getStarPurchaseDiscount() + other_income;

        //Calculate total expense
        total_expense = starPL.getStarSalesDiscount() + starPL.getStarSalesTax() + starPL.getStarPurchaseTax() + starPL.getStarDamagedLostAmount() +
                other_expense;

        //Calculate profit and loss
        profitloss = POSUtil.getRoundAmount(total_income, context) - POSUtil.getRoundAmount(total_expense, context);
        // Each total is rounded with POSUtil.getRoundAmount before subtracting. Example: sales
        // 1000, sold item value 600, purchase discount 50 and other income 20 give income 470;
        // expenses of 10, 30, 20 and 40 give 100, so a profit of 370 is shown in the original
        // color. Expenses of 500 would give -30, shown as "(30)".
        if (profitloss > 0.0) { //For Profit
            profitLossTextView.setText(POSUtil.convertDecimalType(profitloss, context));
            profitLossTextView.setTextColor(profitColor);
        } else {                //For Loss Amount
            // A loss is shown as its absolute value in parentheses, in the expense color. A result
            // of exactly zero also lands in this branch.
            profitLossTextView.setText("(" + POSUtil.convertDecimalType(Math.abs(profitloss), context) + ")");
            profitLossTextView.setTextColor(context.getResources().getColor(R.color.expense));
        }

        //Income Txt
        saleAmountTextView.setText(POSUtil.convertDecimalType(starPL.getStarSaleAmount(), context));
        soldItemValueTextView.setText(POSUtil.convertDecimalType(starPL.getStarSoldItemValue(), context));
        purchaseDiscountTextView.setText(POSUtil.convertDecimalType(starPL.getStarPurchaseDiscount(), context));
        otherIncomeTextView.setText(POSUtil.convertDecimalType(other_income, context));
        // Only the two totals carry the currency suffix; the individual line items are shown as
        // bare numbers.
        totalIncomeTextView.setText(POSUtil.convertDecimalType(total_income, context) + " " + AppConstant.CURRENCY);

        //Expense Txt
        saleDiscountTextView.setText(POSUtil.convertDecimalType(starPL.getStarSalesDiscount(), context));
        saleTaxTextView.setText(POSUtil.convertDecimalType(starPL.getStarSalesTax(), context));
        purchaseTaxTextView.setText(POSUtil.convertDecimalType(starPL.getStarPurchaseTax(), context));
        lossItemValueTextView.setText(POSUtil.convertDecimalType(starPL.getStarDamagedLostAmount(), context));
        otherExpenseTextView.setText(POSUtil.convertDecimalType(other_expense, context));
        totalExpenseTextView.setText(POSUtil.convertDecimalType(total_expense, context) + " " + AppConstant.CURRENCY);
    }

    /**
     * Each load uses a new instance. It shows a cancellable spinner, runs the queries in the
     * background and then redraws the report on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Progress overlay created in onPreExecute and dismissed in onPostExecute.
         */
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            // The returned string is not used by onPostExecute beyond completing the task.
            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a custom spinner view with a frame animation, which is started before the
            // overlay is shown.
            View layout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            // setCancellable(true) lets the user close the overlay, but the background query still
            // finishes and configUI still runs.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(layout)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);

            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the fields filled by initializeList. The overlay is
            // dismissed only if it is still showing, since the user may already have cancelled it.
            configUI();
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        /**
         * Shows a long snackbar anchored to the fragment's root layout.
         */
        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }

    }
}
