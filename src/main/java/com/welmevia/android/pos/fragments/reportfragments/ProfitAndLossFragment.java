/*
 * Shows a profit-and-loss report for a date range that the user picks. onCreateView inflates the
 * layout and binds its views. onViewCreated then sets the range to the current month, builds the
 * filter list and both dialogs, and starts LoadProgressDialog. That task queries ReportManager off
 * the main thread and then calls configUI to fill in and total the figures. Every filter choice or
 * confirmed custom range overwrites startDate and endDate and starts a fresh LoadProgressDialog.
 * The setup order matters: configFilters creates the filter adapter that buildDateFilterDialog and
 * clicklisteners use, and buildingCustomRangeDialog assigns the buttons that clicklisteners wires.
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
import android.support.v7.widget.RecyclerView;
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
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForProfitAndLossExpMgr;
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

/**
 * Keeps the current date range, the labels of the date filters and the latest query results in
 * fields. The background task and the click handlers all read and write these same fields.
 */
public class ProfitAndLossFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private ReportManager reportManager;
    private ReportItem reportItem;
    private TextView dateFilterTextView;
    private RecyclerView incomeRecyclerView;
    private RecyclerView expenseRecyclerView;
    /**
     * The inclusive range passed to every ReportManager query. Presets set it from DateUtility,
     * and the custom range OK button copies customStartDate and customEndDate into it.
     */
    private String startDate, endDate;
    private MaterialDialog dateFilterDialog;
    private TextView salesAmtTextView;
    private TextView soldItemValueTextView;
    private TextView purchaseDiscountTextView;
    private TextView salesDiscountTextView;
    private TextView salesTaxTextView;
    private TextView purchaseTaxTextView;
    private TextView damageLossTextView;
    private TextView totalIncomeTextView;
    private TextView totalExpenseTextView;
    private TextView profitLossTextView;
    /**
     * Running totals rebuilt from scratch on each configUI call, so reloading for a new range
     * never adds to old values.
     */
    private Double totalIncome;
    private Double totalExpense;
    private Double profitLoss;
    private List<ReportItem> incomeReportItemList;
    private List<ReportItem> expenseReportItemList;
    private RVAdapterForProfitAndLossExpMgr rvAdapterForProfitAndLossExpMgr;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private Context context;
    private RelativeLayout expenseRelativeLayout;
    private RelativeLayout incomeRelativeLayout;
    /**
     * Filter labels read from theme attributes in configFilters. Each one is both an entry in
     * filterList and the value that clicked entries are matched against.
     */
    private String lastMonth;
    private String lastYear;
    private String thisMonth;
    private String customRange;
    private MaterialDialog customRangeDialog;
    private String thisYear;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    private List<String> filterList;
    private TextView startDateTextView;
    private TextView endDateTextView;
    /**
     * Holds whichever of the two custom range text views last opened the shared date picker. The
     * picker callback compares it by reference to decide which end of the range to set.
     */
    private TextView traceDate;
    /**
     * Custom range ends in DateUtility.makeDate form. They default to the first and last day of
     * the current month, and take effect only when OK is pressed.
     */
    private String customStartDate;
    private String customEndDate;
    private DatePickerDialog startDatePickerDialog;
    private String thisWeek;
    private String lastWeek;
    private ImageView expenseUpDownArrowBtn;
    private ImageView incomeUpDownArrowBtn;
    private TextView incomeValueTextView;
    private TextView expenseValueTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views here, because onViewCreated and its helpers use these fields right after
     * this method returns. The title is read from the theme, and the activity is assumed to be an
     * AppCompatActivity with a support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getContext();

        mainLayoutView = inflater.inflate(R.layout.fragment_profit_and_loss, container, false);

        String toolbarTitle = context.getTheme().obtainStyledAttributes(new int[]{R.attr.profit_or_lost}).getString(0);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(toolbarTitle);

        loadIngUI();

        return mainLayoutView;
    }


    /**
     * The setup calls run in dependency order, and the first load starts only after the manager
     * and the range exist. The tap listeners that collapse each section are attached last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        // The label matches the range that setDatesAndLimits chose, so the header and the data
        // agree on first display.
        setDateFilterTextView(thisMonth);
        buildingCustomRangeDialog();

        new LoadProgressDialog().execute("");

        clicklisteners();
        // Index 2 of filterList is thisMonth, given the order in configFilters (thisWeek,
        // lastWeek, thisMonth, ...), so the highlighted entry matches the default range.
        rvAdapterForDateFilter.setCurrentPos(2);
        // Both detail sections start collapsed, showing only their one-line totals.
        incomeRelativeLayout.setVisibility(View.GONE);
        expenseRelativeLayout.setVisibility(View.GONE);
        // Toggles the income details. When they are shown, the details hide and the summary total
        // appears, with the arrow marked selected. Otherwise the reverse happens. isShown also
        // needs every ancestor to be visible, so a hidden parent counts as collapsed.
        mainLayoutView.findViewById(R.id.income_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incomeRelativeLayout.isShown()) {
                    incomeUpDownArrowBtn.setSelected(true);
                    incomeRelativeLayout.setVisibility(View.GONE);
                    incomeValueTextView.setVisibility(View.VISIBLE);
                } else {
                    incomeUpDownArrowBtn.setSelected(false);
                    incomeRelativeLayout.setVisibility(View.VISIBLE);
                    incomeValueTextView.setVisibility(View.GONE);
                }
            }
        });

        // Works the same way as the income toggle, for the expense details and total.
        mainLayoutView.findViewById(R.id.expense_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseRelativeLayout.isShown()) {
                    expenseUpDownArrowBtn.setSelected(true);
                    expenseRelativeLayout.setVisibility(View.GONE);
                    expenseValueTextView.setVisibility(View.VISIBLE);
                } else {
                    expenseUpDownArrowBtn.setSelected(false);
                    expenseRelativeLayout.setVisibility(View.VISIBLE);
                    expenseValueTextView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Runs on the background thread from doInBackground. All three queries use the same startDate
     * and endDate, so the summary and both lists describe one range. It replaces the fields that
     * configUI later reads on the main thread.
     */
    private void initializeList() {
        reportItem = reportManager.profitAndLossAmt(startDate, endDate);
        incomeReportItemList = reportManager.profitAndLossIncomeList(startDate, endDate);
        expenseReportItemList = reportManager.profitAndLossExpenseList(startDate, endDate);
    }

    /**
     * Looks up views only inside mainLayoutView, so it must run after inflation. Any id missing
     * from the layout leaves its field null.
     */
    private void loadIngUI() {
        dateFilterTextView = mainLayoutView.findViewById(R.id.date_filter);
        incomeRecyclerView = mainLayoutView.findViewById(R.id.income_rv);
        expenseRecyclerView = mainLayoutView.findViewById(R.id.expense_rv);
        salesAmtTextView = mainLayoutView.findViewById(R.id.sales_amt_text_view);
        soldItemValueTextView = mainLayoutView.findViewById(R.id.sold_item_value_text_view);
        purchaseDiscountTextView = mainLayoutView.findViewById(R.id.purchase_discount_text_view);
        salesDiscountTextView = mainLayoutView.findViewById(R.id.sale_discount_text_view);
        salesTaxTextView = mainLayoutView.findViewById(R.id.sale_tax_text_view);
        purchaseTaxTextView = mainLayoutView.findViewById(R.id.purchase_tax_text_view);
        damageLossTextView = mainLayoutView.findViewById(R.id.damageloss_text_view);
        totalIncomeTextView = mainLayoutView.findViewById(R.id.total_income_text_view);
        totalExpenseTextView = mainLayoutView.findViewById(R.id.total_expense_text_view);
        profitLossTextView = mainLayoutView.findViewById(R.id.profit_or_loss_text_view);
        incomeRelativeLayout = mainLayoutView.findViewById(R.id.rl_income);
        expenseRelativeLayout = mainLayoutView.findViewById(R.id.rl_expense);
        expenseUpDownArrowBtn = mainLayoutView.findViewById(R.id.expense_arrow);
        incomeUpDownArrowBtn = mainLayoutView.findViewById(R.id.income_arrow);
        incomeValueTextView = mainLayoutView.findViewById(R.id.income_value);
        expenseValueTextView = mainLayoutView.findViewById(R.id.expense_value);

    }

    /**
     * Creates the ReportManager used by every query and zeroes the totals. The income list starts
     * empty, but initializeList replaces it before configUI reads it.
     */
    private void initializeVariables() {
        incomeReportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        totalIncome = totalExpense = profitLoss = 0.0;
        setDatesAndLimits();
    }

    /**
     * Sets the default range to the current calendar month.
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
    }

    /**
     * Filter entries are matched by label text with equalsIgnoreCase in a fixed order, so the
     * first label that matches wins. Each preset sets the range before it starts the task, because
     * doInBackground reads the range fields.
     */
    private void clicklisteners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //set textview and dismiss dialog.
                dateFilterDialog.dismiss();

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
                    customRangeDialog.show();
                }
            }
        });

        // Copies the picked dates into the active range and shows them as "start - end" with
        // slashes in place of a preset label. It then reloads and closes the dialog.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));

                new LoadProgressDialog().execute("");

                customRangeDialog.dismiss();

            }
        });

        // Replaces the cancel listener that buildingCustomRangeDialog set earlier on the same
        // button, since setOnClickListener keeps only the last listener. Both only dismiss the
        // dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * Reads the seven localized labels from theme attributes. Their order in filterList fixes each
     * position: 0 this week, 1 last week, 2 this month, 3 last month, 4 this year, 5 last year, 6
     * custom range. The adapter is built here, so this must run before buildDateFilterDialog and
     * clicklisteners.
     */
    private void configFilters() {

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
        filterList = new ArrayList<String>();

        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }


    /**
     * Builds one picker, opening on today, that serves both ends of the custom range. The listener
     * writes to the start or end fields depending on traceDate.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (traceDate == startDateTextView) {
                    // The picker's month is zero-based, so one is added. For example, picking
                    // March gives monthOfYear 2, which is passed on as "3".
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));


                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Cancelling the picker changes nothing, so both custom dates keep their last values.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


    }

    /**
     * Builds the custom range dialog and prefills it with the current month. The day number from
     * DateUtility.getMonthEndDate is used as the last day. The picker is built first, because the
     * text view listeners show it.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        String company_name = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range}).getString(0);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(company_name)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        // The views are found inside the built dialog's custom view, so these lookups must follow
        // build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar currentDate = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(currentDate.get(Calendar.YEAR)), Integer.toString(currentDate.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(currentDate.get(Calendar.YEAR)),
                Integer.toString(currentDate.get(Calendar.MONTH) + 1),
                Integer.toString(1));

        Integer lastDate = DateUtility.getMonthEndDate(currentDate);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(currentDate.get(Calendar.YEAR)), Integer.toString(currentDate.get(Calendar.MONTH) + 1), Integer.toString(lastDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(currentDate.get(Calendar.YEAR)),
                Integer.toString(currentDate.get(Calendar.MONTH) + 1),
                Integer.toString(lastDate));

        // Each text view records itself in traceDate before showing the shared picker, which is
        // how onDateSet knows which date to update.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }


    private void setDateFilterTextView(String textViewString) {
        dateFilterTextView.setText(textViewString);
    }

    /**
     * The dialog lists rvAdapterForDateFilter, so configFilters must already have created the
     * adapter.
     */
    private void buildDateFilterDialog() {
        String dialog_title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(dialog_title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Runs on the main thread from onPostExecute, after initializeList has filled reportItem and
     * both lists. The figures shown in parentheses are the ones subtracted or counted as expenses.
     */
    private void configUI() {
        salesAmtTextView.setText(POSUtil.convertDecimalType(reportItem.getTotalAmt(), context));
        soldItemValueTextView.setText("(" + POSUtil.convertDecimalType(reportItem.getValue(), context) + ")");
        purchaseDiscountTextView.setText(POSUtil.convertDecimalType(reportItem.getBalance(), context));
        salesDiscountTextView.setText("(" + POSUtil.convertDecimalType(reportItem.getAmount(), context) + ")");
        salesTaxTextView.setText("(" + POSUtil.convertDecimalType(reportItem.getSalesTax(), context) + ")");
        purchaseTaxTextView.setText("(" + POSUtil.convertDecimalType(reportItem.getPurTax(), context) + ")");
        damageLossTextView.setText(POSUtil.convertDecimalType(reportItem.getDamagelost(), context));

        // calculate total income
        totalIncome = reportItem.getTotalAmt() - reportItem.getValue() + reportItem.getBalance();
        // calculate total expense
        totalExpense = reportItem.getAmount() + reportItem.getSalesTax() + reportItem.getPurTax() + reportItem.getDamagelost();

        incomeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter field is reassigned for the expense list below, so it ends up referring only
        // to the expense adapter.
        rvAdapterForProfitAndLossExpMgr = new RVAdapterForProfitAndLossExpMgr(incomeReportItemList, context);
        incomeRecyclerView.setAdapter(rvAdapterForProfitAndLossExpMgr);

        // calculate total income
        for (ReportItem reportItem : incomeReportItemList) {
            totalIncome = totalIncome + reportItem.getAmount();
        }

        expenseRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForProfitAndLossExpMgr = new RVAdapterForProfitAndLossExpMgr(expenseReportItemList, context);
        expenseRecyclerView.setAdapter(rvAdapterForProfitAndLossExpMgr);

        // calculate total expense
        for (ReportItem reportItem : expenseReportItemList) {
            totalExpense = totalExpense + reportItem.getAmount();
        }

        totalIncomeTextView.setText(POSUtil.convertDecimalType(totalIncome, context));
        incomeValueTextView.setText(POSUtil.convertDecimalType(totalIncome, context));
        totalExpenseTextView.setText(POSUtil.convertDecimalType(totalExpense, context));
        expenseValueTextView.setText(POSUtil.convertDecimalType(totalExpense, context));

        // Only the magnitude is displayed and the colour marks the sign. 550 - 100 = 450 is shown
        // in the income colour. A result of -120 is shown as 120 in the expense colour, and
        // exactly zero also takes the expense colour.
        profitLoss = totalIncome - totalExpense;
        if (profitLoss > 0) {
            profitLossTextView.setText(POSUtil.convertDecimalType(profitLoss, context));
            profitLossTextView.setTextColor(context.getResources().getColor(R.color.income));

        } else {
            profitLossTextView.setText(POSUtil.convertDecimalType(Math.abs(profitLoss), context));
            profitLossTextView.setTextColor(context.getResources().getColor(R.color.expense));
        }

    }

    /**
     * Empty override that does not call super, so this fragment puts nothing into the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Each load shows a progress overlay, runs the queries off the main thread, then renders and
     * hides the overlay. A new instance is created for each load, since an AsyncTask runs only
     * once. The "success" result is ignored by onPostExecute.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so each task instance owns
         * exactly one overlay.
         */
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Builds a custom spinner view whose frame animation is started by hand before it goes
            // into the overlay.
            View v = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView spinImageView = (ImageView) v.findViewById(R.id.image_view);
            spinImageView.setBackgroundResource(R.drawable.spin_animation);

            AnimationDrawable animationDrawable = (AnimationDrawable) spinImageView.getBackground();
            animationDrawable.start();

            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(v)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // configUI runs whether or not the user dismissed the overlay. The isShowing check
            // avoids dismissing one that is already gone.
            configUI();
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String snackStr) {
            Snackbar.make(mainLayoutView, snackStr, Snackbar.LENGTH_LONG)
                    .show();
        }

    }
}
