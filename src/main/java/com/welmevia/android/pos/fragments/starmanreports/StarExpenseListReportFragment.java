/*
 * Shows a paged list of income or expense items for a chosen date range, with a running total.
 * onCreateView inflates the layout and finds the views. onViewCreated then builds the filter
 * lists, the three dialogs and the listeners. Choosing a preset range, a custom range or a type
 * sets startDate, endDate or type and runs LoadProgressDialog. That task loads the first page in
 * the background and replaces the rendered list. Scrolling to the end appends further pages
 * through loadmore, each offset by the current row count. The custom range dialog keeps picked
 * dates in customStartDate and customEndDate until OK copies them into the query range.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterforStarExpenseList;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.StarIncomeExpenseItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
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

public class StarExpenseListReportFragment extends Fragment implements Serializable {

    private Context context;

    private RecyclerView starexp_recyclerview;
    private TextView dateFilterTextView;
    private TextView expenseFilterTextView;
    private TextView totalexpenseTextView;
    private StarManReportManager starManReportManager;
    private MaterialDialog expenseFilterDialog;
    private MaterialDialog dateFilterDialog;
    private MaterialDialog customRangeDialog;
    private RVAdapterForFilter rvAdapterForFilter;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private List<String> expenseFilterList;
    private View mainLayoutView;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private DatePickerDialog startDatePickerDialog;
    private TextView traceDate;
    private String customEndDate;
    private String customStartDate;
    private String startDate;
    private String endDate;
    /**
     * Offset and size of the first page, passed to getStarExpenseList in the same argument slots
     * that loadMore uses for start and count, so the first page is rows 0 to 9.
     */
    private int startLimit;
    private int endLimit;
    /**
     * Query value passed to getStarExpenseList, either the literal "Income" or "Expense"; the
     * income and expense fields hold the theme labels shown to the user instead.
     */
    private String type;

    private String customRange;
    private String thisMonth;
    private String lastMonth;
    private String lastYear;
    private String thisYear;
    private String thisWeek;
    private String lastWeek;
    private String income;
    private String expense;
    /**
     * Gates onLoadMore; it starts true.
     */
    private boolean shouldLoad = true;


    /**
     * Filled by initializeList on the background thread; onPostExecute then makes the render list
     * point to this same object.
     */
    private ArrayList<StarIncomeExpenseItem> starIncomeExpenseItemArrayList;
    /**
     * Rows the adapter shows and the total is summed over; later pages are appended here.
     */
    private ArrayList<StarIncomeExpenseItem> renderstarIncomeExpenseItemArrayList;
    /**
     * Null means the next configRecyclerView call builds a fresh adapter instead of refreshing the
     * current one.
     */
    private RVAdapterforStarExpenseList rvAdapterForReport;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadUI below reads child views from this root, so it must be assigned first.
        mainLayoutView = inflater.inflate(R.layout.expenselist_fragment, null);
        context = getContext();
        // The title comes from a theme attribute, so the text follows the active theme's strings.
        String title = ThemeUtil.getString(context, R.attr.expense_type_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        loadUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: configFilters creates the two filter adapters that the dialog
        // builders and clicklisteners use, and buildingCustomRangeDialog creates the OK and cancel
        // buttons that clicklisteners attaches to.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildExpenseFilterDialog();
        buildingCustomRangeDialog();
        clicklisteners();
        // The positions index the lists built in configFilters: 2 is thisMonth in filterList and 1
        // is expense in expenseFilterList.
        rvAdapterForDateFilter.setCurrentPos(2);
        rvAdapterForFilter.setCurrentPos(1);
    }

    private void initializeVariables() {
        starIncomeExpenseItemArrayList = new ArrayList<StarIncomeExpenseItem>();
        renderstarIncomeExpenseItemArrayList = new ArrayList<StarIncomeExpenseItem>();
        starManReportManager = new StarManReportManager(context);
        // The default range is the current month, matching the highlighted date filter.
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
        // The default query type, used until the type filter is changed.
        type = "Income";
    }

    private void clicklisteners() {

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();

            }
        });

        expenseFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expenseFilterDialog.show();

            }
        });

        // Matches the tapped label case-insensitively against the theme strings read in
        // configFilters. Each preset sets both ends of the range, reloads, then shows the label.
        // For example, tapping position 3 (lastMonth) queries from DateUtility's last-month start
        // to its end.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                dateFilterDialog.dismiss();
                if (filterList.get(pos).equalsIgnoreCase(thisMonth)) {

                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(thisWeek)) {
                    startDate = DateUtility.getStartDateOfWeekString();
                    endDate = DateUtility.getEndDateOfWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(lastWeek)) {
                    startDate = DateUtility.getStartDateOfLastWeekString();
                    endDate = DateUtility.getEndDateOfLastWeekString();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(pos));
                } else if (filterList.get(pos).equalsIgnoreCase(customRange)) {
                    // No reload happens here; the range changes only when the custom dialog's OK
                    // button is pressed.
                    customRangeDialog.show();
                }

            }
        });

        // Maps the displayed label back to the literal query type; a label matching neither leaves
        // type and the list unchanged.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                expenseFilterDialog.dismiss();
                if (expenseFilterList.get(pos).equalsIgnoreCase(income)) {
                    type = "Income";
                    new LoadProgressDialog().execute("");
                    expenseFilterTextView.setText(expenseFilterList.get(pos));
                } else if (expenseFilterList.get(pos).equalsIgnoreCase(expense)) {
                    type = "Expense";
                    new LoadProgressDialog().execute("");
                    expenseFilterTextView.setText(expenseFilterList.get(pos));

                }

            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the dates held by the picker callback or the dialog defaults; until OK is
                // pressed, picked dates do not affect the query.
                startDate = customStartDate;
                endDate = customEndDate;
                // The label shows both dates in slash format, since a custom range has no fixed
                // preset name.
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });

        // A view keeps one click listener, so this replaces the identical dismiss listener set in
        // buildingCustomRangeDialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

        starexp_recyclerview.setLayoutManager(new LinearLayoutManager(context));

        starexp_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            // Shows the adapter's loader row before the delayed page fetch; loadmore hides it
            // again once the page is added.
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
     * Reads each localized label from the current theme. The order of filterList fixes the
     * positions the listeners and setCurrentPos rely on: 0 thisWeek, 1 lastWeek, 2 thisMonth, 3
     * lastMonth, 4 thisYear, 5 lastYear, 6 customRange.
     */
    private void configFilters() {
        TypedArray thisWeekAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_week});
        TypedArray lastWeekAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_week});
        TypedArray thisMonthAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYearAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYearAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray customAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});

        thisMonth = thisMonthAttr.getString(0);
        lastMonth = lastMonthAttr.getString(0);
        thisYear = thisYearAttr.getString(0);
        lastYear = lastYearAttr.getString(0);
        thisWeek = thisWeekAttr.getString(0);
        lastWeek = lastWeekAttr.getString(0);
        customRange = customAttr.getString(0);

        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);

        // Income is position 0 and expense position 1 in the type filter list.
        TypedArray incomeTypedArr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.income});
        TypedArray expenseTypedArr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.expense});
        income = incomeTypedArr.getString(0);
        expense = expenseTypedArr.getString(0);
        expenseFilterList = new ArrayList<>();
        expenseFilterList.add(income);
        expenseFilterList.add(expense);
        rvAdapterForFilter = new RVAdapterForFilter(expenseFilterList, context);

    }

    private void loadUI() {
        // Only views inside the main layout are found here; the custom range views live in the
        // dialog and are found in buildingCustomRangeDialog.
        starexp_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.expdate_filterTxt);
        expenseFilterTextView = (TextView) mainLayoutView.findViewById(R.id.expense_filterTxt);
        totalexpenseTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount_txt);
    }


    private void buildDateFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String title = typedArray.getString(0);
        // The dialog list is backed by rvAdapterForDateFilter, so configFilters must already have
        // run.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

    }

    private void buildExpenseFilterDialog() {
        String title = ThemeUtil.getString(context, R.attr.filter_by_expensetype);
        // Backed by rvAdapterForFilter; item taps are handled by the listener set in
        // clicklisteners.
        expenseFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();

    }

    public void buildingCustomRangeDialog() {
        // The picker must exist before the start and end listeners below can show it.
        buildingCustomRangeDatePickerDialog();
        String title = ThemeUtil.getString(context, R.attr.date_range);

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        // These views come from the dialog's custom view, so the dialog must be built before they
        // are looked up.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // Calendar.MONTH is zero-based, hence the plus one; January is 0 and is shown as 1. The
        // start defaults to day 1 of the current month.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString((calendar.get(Calendar.MONTH) + 1)), Integer.toString(1)));

        // Each date is kept in two forms: makeDate for the query and makeDateFormatWithSlash for
        // display.
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString((calendar.get(Calendar.MONTH) + 1)), Integer.toString(1));
        // This local shadows the endDate field, so the active query range is untouched. It holds
        // the day number used as the default end, for example 30 in a 30-day month.
        int endDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString((calendar.get(Calendar.MONTH) + 1)), Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString((calendar.get(Calendar.MONTH) + 1)), Integer.toString(endDate));


        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single picker serves both fields, so traceDate records which text view opened
                // it for onDateSet to route the result.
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

    /**
     * The picker opens on today's date. Its callback updates the custom date and the label of
     * whichever view traceDate marks.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // The check compares references; any other value, including null, falls to
                        // the end-date branch.
                        if (traceDate == startDateTextView) {
                            // monthOfYear is zero-based like Calendar.MONTH, so picking March (2)
                            // stores month 3.
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer.toString(dayOfMonth));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer.toString(dayOfMonth)));

                        } else {
                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer.toString(dayOfMonth));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString((monthOfYear + 1)), Integer.toString(dayOfMonth)));
                        }


                    }

                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
        );

        // Cancelling the picker leaves both custom dates as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });


    }


    /**
     * Runs inside doInBackground, off the main thread; it writes only the loaded list, and the UI
     * list is swapped later in onPostExecute.
     */
    private void initializeList() {
        starIncomeExpenseItemArrayList = starManReportManager.getStarExpenseList(startDate, endDate, startLimit, endLimit,type);
    }

    /**
     * Builds the adapter over a newly loaded list; pages appended to that list only refresh it.
     */
    public void configRecyclerView() {

        // After a reload, onPostExecute has cleared the adapter, so a new one is built over the
        // current render list; after an appended page, the same list grew in place and a refresh
        // is enough.
        if (rvAdapterForReport == null) {
            rvAdapterForReport = new RVAdapterforStarExpenseList(renderstarIncomeExpenseItemArrayList, context);
            starexp_recyclerview.setAdapter(rvAdapterForReport);
        } else {
            rvAdapterForReport.notifyDataSetChanged();
        }
        // The total covers only rows loaded so far, not the whole range. For example, rows of 10
        // and 15.5 show 25.5 plus the currency constant, and it grows as pages are appended.
        double totalAmount = 0;
        for (int i = 0; i < renderstarIncomeExpenseItemArrayList.size(); i++) {
            totalAmount += renderstarIncomeExpenseItemArrayList.get(i).getStarAmount();
        }

        totalexpenseTextView.setText(POSUtil.convertDecimalType(totalAmount, context)+" "+AppConstant.CURRENCY);
    }

    public void loadmore() {
        // The delayed task runs on the handler's thread; the fetch inside it is not moved to a
        // background thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rows already shown set the offset, and each later page asks for 9 rows. After
                // the first page of 10, the next call uses offset 10, then 19.
                renderstarIncomeExpenseItemArrayList.addAll(loadMore(renderstarIncomeExpenseItemArrayList.size(), 9));
                // The loader row is hidden before the refresh so the new rows replace it.
                rvAdapterForReport.setShowLoader(false);
                configRecyclerView();
            }
        }, 500);

    }

    public List<StarIncomeExpenseItem> loadMore(int start, int count) {
        // Uses the same range and type as the current first page, so appended pages continue the
        // same query.
        return starManReportManager.getStarExpenseList(startDate, endDate, start, count,type);
    }

    /**
     * The string argument and the "success" result carry no data; the task exists to run
     * initializeList off the main thread between a progress HUD and the list swap.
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
            // Builds the spinning image view used as the HUD's content; the animation is started
            // before the HUD is shown.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView loadingImg = (ImageView) view.findViewById(R.id.image_view);
            loadingImg.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable loadingImgAnimation = (AnimationDrawable) loadingImg.getBackground();
            loadingImgAnimation.start();
            // The HUD is cancellable, so the user can dismiss it while the query is still running.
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
        protected void onPostExecute(String s) {
            // Runs on the main thread after the load. The render list now points to the freshly
            // loaded list, and the adapter built over the previous list is dropped so
            // configRecyclerView builds a new one.
            renderstarIncomeExpenseItemArrayList = starIncomeExpenseItemArrayList;
            rvAdapterForReport = null;
            configRecyclerView();
            // The check avoids dismissing a HUD the user has already cancelled.
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        /**
         * Shows the message as a long Snackbar anchored to the fragment's root view.
         */
        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }

    }


}
