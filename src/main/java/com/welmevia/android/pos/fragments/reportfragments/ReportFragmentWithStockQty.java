/*
 * A stock balance report filtered by category, which can also be exported to a spreadsheet. A
 * category pick sets categoryID and starts LoadProgressDialog. That task fetches the totals and
 * rows on a worker thread, then fills the totals and the list on the UI thread. The export menu
 * item opens the system document picker. The chosen file location comes back through
 * onActivityResult, and ExportTask then queries the data again with the current categoryID and
 * writes it to that location.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStockQty;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stock balance report: quantity and value of every stock item of the chosen category, with the
 * category totals, and an export of the whole list to an .xls file. The first entry of the
 * category chooser stands for every category.
 */
public class ReportFragmentWithStockQty extends Fragment implements Serializable {

    /**
     * The request code that onActivityResult matches to recognise the picker started by the export
     * action.
     */
    public static final int CREATE_FILE = 4;

    private View mainLayoutView;
    private RecyclerView recyclerView;
    private TextView categoryFilterTextView;
    private TextView totalQtyTextView;
    private TextView totalAmountTextView;
    private MaterialDialog categoryFilterDialog;
    private RVAdapterForCategoryMD rvAdapterForCategoryMD;
    private RVAdapterForStockQty rvAdapterForStockQty;

    private Context context;
    private ReportManager reportManager;
    private List<Category> categoryList;
    private List<Category> categoryFilterList;
    private List<ReportItem> reportItemList;
    /**
     * Passed unchanged to the three ReportManager stock queries. It holds either a category id as
     * text or the "all" condition.
     */
    private String categoryID;
    private String reportTitle;
    /**
     * Written by the worker thread in initializeList and read on the UI thread in
     * configRecyclerView, after the task has finished.
     */
    private Double totalQty;
    private Double totalAmt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_report_with_stock_qty, container, false);
        context = getContext();
        // Needed so that onCreateOptionsMenu is called and the export item appears.
        setHasOptionsMenu(true);
        reportTitle = ThemeUtil.getString(context, R.attr.stock_balance);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        categoryFilterTextView = (TextView) mainLayoutView.findViewById(R.id.category_filter);
        totalQtyTextView = (TextView) mainLayoutView.findViewById(R.id.total_qty);
        totalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportManager = new ReportManager(context);
        reportItemList = new ArrayList<>();
        // the same condition the stock balance queries take for every category
        categoryID = "0 or 1 = 1";
        categoryList = new CategoryManager(context).getAllCategories();
        categoryFilterList = new ArrayList<>();
        // The "all" entry is put in front of the real categories, so each category's dialog
        // position is one more than its index in categoryList.
        categoryFilterList.add(new Category(ThemeUtil.getString(context, R.attr.all)));
        categoryFilterList.addAll(categoryList);
        categoryFilterTextView.setText(categoryFilterList.get(0).getName());

        rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryFilterList, context);
        categoryFilterDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.filter_by_category))
                .adapter(rvAdapterForCategoryMD, new LinearLayoutManager(context))
                .build();
        rvAdapterForCategoryMD.setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                categoryFilterDialog.dismiss();
                categoryFilterTextView.setText(categoryFilterList.get(position).getName());
                // position 0 is the "all" entry, so the categories sit one further on
                categoryID = position == 0 ? "0 or 1 = 1" : categoryList.get(position - 1).getId().toString();
                new LoadProgressDialog().execute("");
            }
        });
        categoryFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryFilterDialog.show();
            }
        });
        // The first load uses the "all" condition set above.
        new LoadProgressDialog().execute("");
    }

    /**
     * Runs on the worker thread: the totals cover the whole category, the list every item of it.
     */
    private void initializeList() {
        // All three queries read categoryID at the moment the worker runs, so a pick made during a
        // load changes what the next load returns.
        totalQty = reportManager.totalStockItems(categoryID);
        totalAmt = reportManager.totalStockAmount(categoryID);
        reportItemList = reportManager.stockQtyByCategoryID(0, 0, categoryID);
    }

    /**
     * Must run on the UI thread after initializeList. A new adapter is made on each load instead
     * of updating the old one.
     */
    private void configRecyclerView() {
        totalQtyTextView.setText(POSUtil.convertDecimalType(totalQty, context));
        // The total amount is followed by the app's currency constant. The total quantity has no
        // unit.
        totalAmountTextView.setText(POSUtil.convertDecimalType(totalAmt, context) + " " + AppConstant.CURRENCY);
        rvAdapterForStockQty = new RVAdapterForStockQty(reportItemList, context);
        recyclerView.setAdapter(rvAdapterForStockQty);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's MenuInflater; the inflater parameter is not used.
        getActivity().getMenuInflater().inflate(R.menu.stock_balance_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/vnd.ms-excel");
            // Only a suggested name; the user may rename the file or choose where it goes.
            intent.putExtra(Intent.EXTRA_TITLE, "StockBalance_" + DateUtility.getTodayDate() + ".xls");
            startActivityForResult(intent, CREATE_FILE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // the picker was closed without a file
        if (requestCode == CREATE_FILE && resultData != null && resultData.getData() != null) {
            // The picker's returned Uri is the place the export writes to.
            new ExportTask().execute(resultData.getData());
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<Uri, Void, Void> {
        @Override
        protected Void doInBackground(Uri... uris) {
            String[] columns = {ThemeUtil.getString(context, R.attr.name), ThemeUtil.getString(context, R.attr.qty),
                    ThemeUtil.getString(context, R.attr.amount), ThemeUtil.getString(context, R.attr.total)};
            String today = DateUtility.getTodayDate();
            // Queries the data again instead of using reportItemList, so the file reflects the
            // current categoryID. Today's date is given as both the start and the end of the
            // report period.
            ExportImportUtil.exportStocksBalanceReport("StockBalance", columns, reportManager.stockQtyByCategoryID(0, 0, categoryID),
                    reportManager.totalStockItems(categoryID), reportManager.totalStockAmount(categoryID), today, today, uris[0], reportTitle, context);
            return null;
        }
    }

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
            // The HUD shows a custom view holding an animated spinner drawable. The animation is
            // started before the HUD is displayed.
            View hudView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) hudView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
            animation.start();
            hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(hudView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            configRecyclerView();
            // The HUD is cancellable, so the user may already have closed it before the load
            // finishes.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }
    }
}
