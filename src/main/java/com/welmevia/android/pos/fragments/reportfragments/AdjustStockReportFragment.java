/*
 * Shows the stock adjustments of a chosen date range in a swipe list, and lets each row open its
 * detail, open its edit screen or be deleted. onViewCreated builds a four-entry date filter dialog
 * from theme strings and starts on this month. Every pick sets the range through setDates and
 * reloads through loadList. loadList queries StockManager, builds a new adapter with the three row
 * actions and attaches it, and a confirmed delete reloads the same way. The label fields must be
 * loaded before setDates first runs, because it tells the ranges apart by comparing the picked
 * label with them.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForAdjustStockHistoryList;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.fragments.inventoryfragments.AdjustStockDetailFragment;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stock adjustment report: the adjustments of a date range, newest first; each one opens its
 * detail (DA:ADJUST_STOCK_DETAIL), which prints it, or its edit screen, or is deleted once confirmed.
 */
public class AdjustStockReportFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private RecyclerView recyclerView;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RVSwipeAdapterForAdjustStockHistoryList adjustStockAdapter;
    private List<AdjustmentStock> adjustmentStockList;
    private List<String> filterList;
    private StockManager stockManager;
    private Context context;
    private String startDate;
    private String endDate;
    /**
     * Theme labels of the filter entries; setDates matches the picked label against these texts,
     * not against positions.
     */
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_adjust_stock_report, container, false);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.report_adjust_stock_title));
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stockManager = new StockManager(context);
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        // The order of entries gives the dialog's row positions: 0 is this month, 1 last month, 2
        // this year and 3 last year.
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.filter_by_date))
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                // The picked label both updates the filter text view and chooses the range before
                // the list is queried again.
                setDates(filterList.get(position));
                loadList();
            }
        });
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        // The screen opens on this month's range.
        setDates(thisMonth);
        loadList();
    }

    /**
     * Comparison ignores case, and any label other than last month, this year or last year, this
     * month included, falls through to this month's range.
     */
    private void setDates(String filter) {
        dateFilterTextView.setText(filter);
        if (filter.equalsIgnoreCase(lastMonth)) {
            startDate = DateUtility.getLastMonthStartDate();
            endDate = DateUtility.getLastMonthEndDate();
        } else if (filter.equalsIgnoreCase(thisYear)) {
            startDate = DateUtility.getThisYearStartDate();
            endDate = DateUtility.getThisYearEndDate();
        } else if (filter.equalsIgnoreCase(lastYear)) {
            startDate = DateUtility.getLastYearStartDate();
            endDate = DateUtility.getLastYearEndDate();
        } else {
            startDate = DateUtility.getThisMonthStartDate();
            endDate = DateUtility.getThisMonthEndDate();
        }
    }

    /**
     * Every adjustment of the range by every user (no staff filter), automatic ones included.
     */
    private void loadList() {
        // Offset 0 and a limit of Integer.MAX_VALUE bring the whole range back as one list, so
        // there is no paging here.
        adjustmentStockList = stockManager.getAdjustStockListByDateRange(startDate, endDate, 0, Integer.MAX_VALUE, null, 0);
        // A fresh adapter is built on each load and replaces the old one, which keeps its
        // positions in step with the new list.
        adjustStockAdapter = new RVSwipeAdapterForAdjustStockHistoryList(adjustmentStockList, "reportTypeFragment");
        adjustStockAdapter.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_STOCK_DETAIL);
                // Only the adjustment id is passed, under the detail fragment's key.
                intent.putExtra(AdjustStockDetailFragment.KEY, adjustmentStockList.get(position).getAdjustmentStockId());
                startActivity(intent);
            }
        });
        adjustStockAdapter.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK);
                // The edit screen receives the whole adjustment object, while the detail screen
                // gets just the id.
                intent.putExtra("editStockList", adjustmentStockList.get(position));
                startActivity(intent);
            }
        });
        adjustStockAdapter.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(final int position) {
                // A new confirmation dialog is built for each tap, so the position is captured by
                // this closure instead of being stored in a field.
                final MaterialDialog deleteAlertDialog = new MaterialDialog.Builder(context).customView(R.layout.confirm_dialog, true).build();
                ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
                deleteAlertDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by id, then dismisses and reloads, which rebuilds the adapter
                        // with fresh positions.
                        stockManager.deleteAdjustStockList(adjustmentStockList.get(position).getAdjustmentStockId());
                        deleteAlertDialog.dismiss();
                        loadList();
                    }
                });
                deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAlertDialog.dismiss();
                    }
                });
                deleteAlertDialog.show();
            }
        });
        recyclerView.setAdapter(adjustStockAdapter);
    }
}
