/*
 * Shows a paged cash flow report of income, expense and balance rows for a chosen date range, with
 * totals summed over the rows loaded so far. A filter dialog of preset ranges, or a custom range
 * dialog, sets the shared startDate and endDate fields. LoadProgressDialog then fetches the first
 * page in the background and passes it to configRecyclerView, which rebuilds the adapter and the
 * totals. Scrolling to the end calls loadmore, which appends further pages to the shown list until
 * an empty page clears shouldLoad. Setup in onViewCreated relies on the views and context captured
 * in onCreateView, and on the filter adapter being built before the dialog and listeners that use
 * it.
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
import android.os.Parcelable;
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
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterforStarCFByDate;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.StarCFByDateDetail;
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

public class StarCashFlowByDateReportFragment extends Fragment implements Serializable {
    private RecyclerView starcf_recyclerview;
    /**
     * Rows currently shown and summed. After each full load it refers to the same list object as
     * starCFByDateDetailList, and loadmore appends pages to it.
     */
    private ArrayList<StarCFByDateDetail> renderstarCFByDateDetailList;
    /**
     * First page returned by the most recent query. Each initializeList call on the background
     * thread replaces it with a new list.
     */
    private ArrayList<StarCFByDateDetail> starCFByDateDetailList;
    private View mainLayoutView;
    private TextView dateFilterTextView;
    private TextView totalIncomeTextView;
    private TextView totalExpenseTextView;
    private TextView totalBalanceTextView;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RVAdapterforStarCFByDate rvAdapterForReport;
    private Context context;
    private List<String> filterList;
    private StarManReportManager starManReportManager;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Range bounds passed to every query, including load-more pages, so later pages always come
     * from the range chosen last.
     */
    private String startDate;
    private String endDate;
    /**
     * Pending custom range picked in the date picker. It is copied into startDate and endDate only
     * when the custom range OK button is pressed.
     */
    private String customStartDate;
    private String customEndDate;
    private MaterialDialog customRangeDialog;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    /**
     * Holds whichever of the two date text views opened the shared picker. onDateSet compares it
     * by reference to decide which bound to update.
     */
    private TextView traceDate;
    private TextView startDateTextView;
    private TextView endDateTextView;
    /**
     * Localized filter labels read from the theme. Taps in the filter dialog are matched against
     * them by text, not by position.
     */
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;
    private String thisWeek;
    private String lastWeek;
    private String customRange;
    /**
     * Cleared when a load-more page comes back empty and set again after each full reload, so
     * scrolling stops querying once the range is exhausted.
     */
    private boolean shouldLoad = true;
    /**
     * Offset and limit for the first page only. Later pages take their offset from the size of the
     * shown list.
     */
    private int startLimit;
    private int endLimit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view; the fragment manager attaches the returned view itself.
        mainLayoutView = inflater.inflate(R.layout.cashflowbydate_fragment, null);
        context = getContext();
        // Title text comes from a theme attribute. The cast requires the host activity to be an
        // AppCompatActivity with a support action bar.
        String title = ThemeUtil.getString(context, R.attr.cash_flow_bydate_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        // Views are looked up here because the setup in onViewCreated attaches listeners and
        // adapters to them.
        loadUI();

        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the date filter dialog needs the filter adapter made in configFilters,
        // and clicklisteners needs both dialogs and their buttons to exist.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildingCustomRangeDialog();
        clicklisteners();
        listenRV();
        // Index 2 is the this-month entry in filterList, which matches the default range set in
        // initializeVariables.
        rvAdapterForDateFilter.setCurrentPos(2);
    }

    private void initializeVariables() {
        starCFByDateDetailList = new ArrayList<>();
        renderstarCFByDateDetailList = new ArrayList<>();
        starManReportManager = new StarManReportManager(context);
        // The default range is the current month.
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
    }

    private void clicklisteners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dateFilterDialog.dismiss();
                // The tapped label is matched case-insensitively against the theme strings. Each
                // preset sets both bounds, starts a reload and shows its label. The custom range
                // entry only opens its dialog and leaves the label to the OK button.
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
                // Commits the picker's pending dates. The label joins both bounds in slash format
                // with " - " before the reload starts.
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });

        // Replaces the cancel listener set in buildingCustomRangeDialog; both listeners only
        // dismiss the dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

        // The layout manager has to be set here because loadmore saves and restores its scroll
        // state around each adapter rebuild.
        starcf_recyclerview.setLayoutManager(new LinearLayoutManager(context));

    }

    private void listenRV() {
        starcf_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                // onLoadMore can fire repeatedly near the end of the list. The flag blocks these
                // calls once an empty page has been seen. The loader row stays visible until the
                // delayed fetch finishes.
                if (shouldLoad) {
                    rvAdapterForReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    private void configFilters() {
        // Labels are read from theme attributes. Each TypedArray is recycled after its string is
        // taken.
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
        thisMonthArray.recycle();
        lastMonthArray.recycle();
        thisYearArray.recycle();
        lastYearArray.recycle();
        thisWeekArray.recycle();
        lastWeekArray.recycle();
        customRangeArray.recycle();

        // The order here fixes the dialog positions: 0 this week, 1 last week, 2 this month, 3
        // last month, 4 this year, 5 last year, 6 custom range.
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

    private void loadUI() {
        starcf_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.cfbydate_date_filterTxt);
        totalIncomeTextView = (TextView) mainLayoutView.findViewById(R.id.total_income_txt);
        totalExpenseTextView = (TextView) mainLayoutView.findViewById(R.id.total_expense_txt);
        totalBalanceTextView = (TextView) mainLayoutView.findViewById(R.id.total_balance_txt);
    }

    private void buildDateFilterDialog() {
        // The dialog lists the filter adapter built in configFilters and uses the Zawgyi-One font
        // asset for both title and content.
        String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    public void buildingCustomRangeDialog() {

        // The picker must exist before the date text view listeners below can show it.
        buildingCustomRangeDatePickerDialog();
        String title = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        // These views belong to the dialog's custom layout, so they can only be found after
        // build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar now = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // Calendar.MONTH is zero-based, so one is added. For a calendar set in March, month index
        // 2 becomes "3", and the start defaults to day 1 of that month.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1));

        // The last day of the current month, so the default custom range covers the whole month,
        // for example days 1 to 30 in a 30-day month.
        Integer lastDayOfMonth = DateUtility.getMonthEndDate(now);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(lastDayOfMonth)));
        customEndDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(lastDayOfMonth));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both text views open the same picker instance; traceDate tells onDateSet which
                // one to update.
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

    public void buildingCustomRangeDatePickerDialog() {
        Calendar cal1 = Calendar.getInstance();

        // A single picker serves both bounds and opens on today's date.
        startDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Any selection not started from the start view updates the end bound.
                        // monthOfYear is zero-based, hence the +1.
                        if (traceDate == startDateTextView) {
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        } else {
                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        }

                    }
                },
                cal1.get(Calendar.YEAR),
                cal1.get(Calendar.MONTH),
                cal1.get(Calendar.DAY_OF_MONTH)
        );

        // Cancelling the picker leaves the pending custom dates unchanged.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void initializeList() {

        // Runs on the AsyncTask background thread and fetches the first page for the current range
        // with startLimit 0 and endLimit 10.
        starCFByDateDetailList = starManReportManager.getStarCFByDateDetailList(startDate, endDate, startLimit, endLimit);

    }

    public void configRecyclerView() {
        // Totals cover only the rows loaded so far, not the whole range. For example, two loaded
        // rows with income 100 and 50 show a total of 150 followed by the currency code.
        double totalIncome = 0;
        double totalExpense = 0;
        double totalBalance = 0;
        for (int i = 0; i < renderstarCFByDateDetailList.size(); i++) {
            totalIncome += renderstarCFByDateDetailList.get(i).getStarIncome();
            totalExpense += renderstarCFByDateDetailList.get(i).getStarExpense();
            totalBalance += renderstarCFByDateDetailList.get(i).getStarBalance();

        }
        // A new adapter is created on every call, which resets the scroll position; loadmore saves
        // and restores it around this call.
        rvAdapterForReport = new RVAdapterforStarCFByDate(renderstarCFByDateDetailList, context);
        starcf_recyclerview.setAdapter(rvAdapterForReport);
        totalIncomeTextView.setText(POSUtil.convertDecimalType(totalIncome,context) + " " + AppConstant.CURRENCY);
        totalExpenseTextView.setText(POSUtil.convertDecimalType(totalExpense,context) + " " + AppConstant.CURRENCY);
        totalBalanceTextView.setText(POSUtil.convertDecimalType(totalBalance,context) + " " + AppConstant.CURRENCY);

    }

    public void loadmore() {
        // Delays the fetch by 500 ms on the main thread so the loader row can appear first. The
        // query then runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset is the number of rows already shown. For example, after a first page
                // of 10 rows, the next call passes 10 and 9 as the two limits.
                List<StarCFByDateDetail> page = loadMore(renderstarCFByDateDetailList.size(), 9);
                // An empty page turns off further loading until the next full reload.
                shouldLoad = !page.isEmpty();
                // Appends in place. While this list still aliases starCFByDateDetailList, that
                // list grows too.
                renderstarCFByDateDetailList.addAll(page);
                rvAdapterForReport.setShowLoader(false);
                // The scroll state is captured before configRecyclerView swaps the adapter, then
                // restored so the view stays where the user was.
                Parcelable scrollState = starcf_recyclerview.getLayoutManager().onSaveInstanceState();
                configRecyclerView();
                starcf_recyclerview.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 500);
    }

    /**
     * Runs the same query as initializeList, but with limits given by the caller, and returns the
     * page without storing it.
     */
    public List<StarCFByDateDetail> loadMore(int startLimit, int endLimit) {
        return starManReportManager.getStarCFByDateDetailList(startDate, endDate, startLimit, endLimit);
    }

    /**
     * Reloads the first page for the current range behind a progress HUD. doInBackground runs the
     * query off the UI thread, and onPostExecute applies the result on the UI thread.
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

            // A custom view with a frame animation started before the HUD shows it.
            View custom_view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

            ImageView imageView = (ImageView) custom_view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();

            // The HUD is cancellable by the user, but no cancel handling is attached to this task,
            // so onPostExecute still applies the result.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(custom_view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // The shown list becomes the freshly fetched page and loading is turned back on. Any
            // pages appended for the previous range are dropped.
            renderstarCFByDateDetailList = starCFByDateDetailList;
            shouldLoad = true;
            configRecyclerView();

            // The HUD may already be gone if the user cancelled it, hence the check.
            if (hud.isShowing()) {
                hud.dismiss();
            }


        }

        /**
         * method to show snackbar
         *
         * @param message message to display
         */
        private void showSnackBar(String message) {
            // Anchored to the fragment's root view and shown for the long duration.
            Snackbar snakbar = Snackbar.make(mainLayoutView, message,
                    Snackbar.LENGTH_LONG);
            snakbar.show();
        }
    }
}
