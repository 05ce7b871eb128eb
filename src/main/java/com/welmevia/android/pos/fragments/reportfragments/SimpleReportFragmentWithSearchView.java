/*
 * Shows one stock's report, and the only report type it handles is "supplier by product".
 * onCreateView reads the reportType, stockID and stockName arguments, sets the action bar title
 * and binds the views. onViewCreated then creates the managers, fixes the paging window and starts
 * LoadProgressDialog. That task fetches the rows on a worker thread behind a progress HUD. On the
 * UI thread it then builds the adapter and fills the header from the result, so setup must finish
 * before the task starts.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForProductBySupplier;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SimpleReportFragmentWithSearchView extends Fragment implements Serializable {
    private RecyclerView recyclerView;
    private ParentRVAdapterForReports rvAdapterForReport;

    private Context context;
    /**
     * reportName holds the reportType argument and picks both the query and the adapter; chartDesc
     * holds the stockName argument and is shown in the header.
     */
    private String reportName, chartDesc;
    private View mainLayoutView;
    private TextView chartDescTextView;
    private StockManager stockManager;
    /**
     * Id of the stock being reported on, taken from the arguments; Bundle.getLong yields 0 when
     * the key is absent.
     */
    private Long stockID;


    private List<ReportItem> reportItemList;
    private ReportManager reportManager;

    private String startDate, endDate;
    /**
     * Row window passed to supplierByProduct; setDatesAndLimits fixes it at 0 and 10, so only the
     * first page is ever requested.
     */
    private int startLimit, endLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report_fragment_with_search_view, container, false);
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
            stockID = getArguments().getLong("stockID");
            chartDesc = getArguments().getString("stockName");
        }
        // Only "supplier by product", matched ignoring case, sets a themed title; any other report
        // type leaves the activity's current title in place.
        if (reportName.equalsIgnoreCase("supplier by product")) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.product_by_supplier});
            String title = typedArray.getString(0);
            typedArray.recycle();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        this.setHasOptionsMenu(true);
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initializeVariables();
        // Started only after initializeVariables, because doInBackground uses reportManager and
        // the limits that call sets up.
        new LoadProgressDialog().execute("");
        clickListeners();
    }

    private void loadIngUI() {
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.simple_report_recycler_view);
        TypedArray cursorIndicatorArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int cursorIndicator = cursorIndicatorArray.getResourceId(0, 0);
        cursorIndicatorArray.recycle();
        chartDescTextView = (TextView) mainLayoutView.findViewById(R.id.stock_name_text_view);
        chartDescTextView.setTypeface(POSUtil.getTypeFace(context));
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
        stockManager = new StockManager(context);
    }

    private void initializeList() {
        // Runs on the worker thread and replaces reportItemList; for any other reportName the
        // empty list from initializeVariables is kept.
        if (reportName.equalsIgnoreCase("supplier by product")) {
            reportItemList = reportManager.supplierByProduct(stockID, startLimit, endLimit);
        }
    }


    private void setDatesAndLimits() {
        // Builds strings for the first and last day of the current year, each the four-digit year
        // followed by "0101" or "1231".
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        startLimit = 0;
        endLimit = 10;
    }

    private void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only this report type gets an adapter, and that adapter must match the ReportItem rows
        // that supplierByProduct returns.
        if (reportName.equalsIgnoreCase("supplier by product")) {
            rvAdapterForReport = new RVAdapterForProductBySupplier(reportItemList, context);
        }
        recyclerView.setAdapter(rvAdapterForReport);
    }

    private void clickListeners() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Loads the report rows off the UI thread while a cancellable spinner HUD is shown, then hands
     * them to the list and header.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The "please wait" text is read from the theme here, but the HUD's details label is
            // set to an empty string below.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait});
            String loadingText = typedArray.getString(0);
            typedArray.recycle();

            View progressView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) progressView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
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
        protected void onPostExecute(String s) {
            // The adapter is built only here, after doInBackground has filled reportItemList, so
            // it receives the loaded rows rather than the initial empty list.
            configRecyclerView();
            // With rows, the header shows the stock name and is not clickable. With no rows and a
            // known name, it shows the themed "no supplier" text followed by the name. With
            // neither, only clickability changes.
            if (!reportItemList.isEmpty()) {
                TypedArray supplied = context.getTheme().obtainStyledAttributes(new int[]{R.attr.supplied_supplier});
                String sniffText = supplied.getString(0);
                supplied.recycle();
                chartDescTextView.setText(chartDesc);
                chartDescTextView.setClickable(false);
            } else {
                if (chartDesc != null) {
                    TypedArray there_no = context.getTheme().obtainStyledAttributes(new int[]{R.attr.there_is_no_supplied_supplier_for});
                    String notFFound = there_no.getString(0);
                    there_no.recycle();
                    chartDescTextView.setText(notFFound + " " + chartDesc);
                    chartDescTextView.setClickable(true);

                } else {
                    chartDescTextView.setClickable(true);
                }
            }

            // The HUD is cancellable, so the user may already have closed it before loading ends.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String massage) {
            Snackbar.make(mainLayoutView, massage, Snackbar.LENGTH_LONG).show();
        }
    }


}
