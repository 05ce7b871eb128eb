/*
 * Shows the reorder (low stock) report for all categories or for one of them, as a list that grows
 * in pages as the user scrolls, with the number of rows shown as its total. onCreateView finds the
 * views, then onViewCreated builds the category list, the chooser dialog and its click handler,
 * and starts the first load, each step using fields set by the one before. The first page is
 * queried on an AsyncTask worker thread, and the main thread then builds a new adapter. Later
 * pages are fetched on the main thread after a short delay, and paging stops once a page comes
 * back empty. isAll selects which query overload runs, with or without categoryID.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStarStockReport;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StarStockReorderReportFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private RecyclerView staritem_recyclerview;
    private RVAdapterForStarStockReport rvAdapterForStarStockReport;

    private MaterialDialog categoryFilterDialog;
    private ParentRVAdapterForReports rvAdapterForCategoryMD;

    private TextView categoryFilterTextView;
    private String defaultFilterOneText;

    private CategoryManager categoryManager;
    private List<Category> categoryList, categoryFilterList;
    private StarManReportManager starManReportManager;
    private List<ReportItem> reportItemList;
    private String startDate, endDate;
    private int startLimit, endLimit;
    private Context context;
    private String categoryID;
    private String reportTitle;
    private String type;
    private boolean shouldLoad = true;
    private boolean isAll = true;
    private TextView totalQtyTextView, totalAmountTextView;
    private Double totalQty, totalAmt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainLayoutView = inflater.inflate(R.layout.star_stockreorder_fragment, null);
        context = getContext();
        reportTitle = ThemeUtil.getString(context, R.attr.low_stock_product);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(reportTitle);

        // This runs before onViewCreated, so the views exist by the time initializeVariables
        // writes the default filter text.
        loadUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the chooser adapter is built over categoryFilterList, and
        // clicklisteners casts and uses the adapter that buildCategoryChooserDialog creates.
        initializeVariables();
        buildCategoryChooserDialog();
        clicklisteners();
        // The load runs asynchronously, and listenRV also resets shouldLoad to true for it.
        new LoadProgressDialog().execute("");
        listenRV();


    }


    private void initializeVariables() {

        // Starts as an empty list so it is non-null before the first load; initializeList later
        // replaces it with the list the query returns.
        reportItemList = new ArrayList<>();
        starManReportManager = new StarManReportManager(context);
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        // The first page is queried with start 0 and end 10; later pages start from the current
        // list size instead.
        startLimit = 0;
        endLimit = 10;
        // query condition that matches every category
        categoryID = "0 or 1 = 1";
        categoryList = new CategoryManager(context).getAllCategories();
        categoryFilterList = new ArrayList<>();

        String all = ThemeUtil.getString(context, R.attr.all);
        Category allCategory = new Category(all);
        // The "all" entry takes index 0, so each real category is one index later here than in
        // categoryList.
        categoryFilterList.add(allCategory);
        categoryFilterList.addAll(categoryList);

        defaultFilterOneText = categoryFilterList.get(0).getName();

        categoryFilterTextView.setText(defaultFilterOneText);
    }

    /**
     * Wires the category picker: a click closes the dialog, shows the chosen name, sets categoryID
     * and isAll, then reloads from the first page.
     */
    private void clicklisteners() {

        ((RVAdapterForCategoryMD) rvAdapterForCategoryMD).setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                categoryFilterDialog.dismiss();
                defaultFilterOneText = categoryFilterList.get(position).getName();
                categoryFilterTextView.setText(defaultFilterOneText);

                // Example: with categories A, B and C, position 3 is C and reads
                // categoryList.get(2); position 0 sets isAll, so the queries ignore categoryID.
                if (position != 0) {
                    categoryFilterTextView.setTypeface(POSUtil.getTypeFace(context));
                    categoryID = categoryList.get(position-1).getId().toString();
                    isAll = false;
                } else {
                    Typeface font = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                    categoryFilterTextView.setTypeface(font);
                    categoryID = "0 or 1=1";
                    isAll = true;
                }
                // Reruns the first load for the new filter; initializeList replaces
                // reportItemList, so earlier appended pages are dropped.
                new LoadProgressDialog().execute("");
                listenRV();
            }
        });

        categoryFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryFilterDialog.show();
            }
        });
        staritem_recyclerview.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * Clears any earlier scroll listeners before adding one, so a refilter never leaves two
     * listeners each fetching the same page.
     */
    private void listenRV() {

        shouldLoad = true;
        staritem_recyclerview.clearOnScrollListeners();
        staritem_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {

                // shouldLoad turns false once a page comes back empty, and listenRV turns it back
                // on for a new filter.
                if (shouldLoad) {
                    rvAdapterForStarStockReport.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    private void loadUI() {
        staritem_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        categoryFilterTextView = (TextView) mainLayoutView.findViewById(R.id.category_filterTxt);
        totalQtyTextView = (TextView) mainLayoutView.findViewById(R.id.total_itemqty_txt);
        totalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_amount_txt);
    }

    /**
     * The field is typed as ParentRVAdapterForReports but holds an RVAdapterForCategoryMD, which
     * is why clicklisteners can cast it back.
     */
    private void buildCategoryChooserDialog() {

        rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryFilterList, context);
        String filter_by_category = ThemeUtil.getString(context, R.attr.filter_by_category);
        categoryFilterDialog = new MaterialDialog.Builder(context)
                .title(filter_by_category)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForCategoryMD, new LinearLayoutManager(context))
                .build();
    }



    /**
     * Runs on the AsyncTask worker thread and only sets fields; isAll picks the overload with or
     * without the category condition.
     */
    private void initializeList() {
        if(isAll) {
            reportItemList = starManReportManager.getAllReorderStocks(startLimit, endLimit);
            // The total is the number of rows listed, not a separate count query: 10 after the
            // first page, and loadmore adds each later page.
            totalQty = Double.parseDouble(String.valueOf(reportItemList.size()));
        } else {
            reportItemList = starManReportManager.getAllReorderStocks(startLimit, endLimit, categoryID);
            totalQty = Double.parseDouble(String.valueOf(reportItemList.size()));
        }
    }

    /**
     * Must run on the main thread because it writes to views. It builds a new adapter over
     * reportItemList each time. Appended pages update the adapter and the count in loadmore.
     */
    public void configRecyclerView(){

        totalQtyTextView.setText(POSUtil.convertDecimalType(totalQty,context));

        staritem_recyclerview.setLayoutManager(new LinearLayoutManager(context));

        rvAdapterForStarStockReport = new RVAdapterForStarStockReport(reportItemList, context, "stockreorder");

        staritem_recyclerview.setAdapter(rvAdapterForStarStockReport);
    }

    /**
     * The Handler is created on the thread that calls this, the main thread for scroll callbacks,
     * so the query and view updates run there after 500 ms.
     */
    public void loadmore() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The current size is the start and 9 the end limit; after a first page of 10 rows
                // this calls loadMore(10, 9).
                List<ReportItem> nextPage = loadMore(reportItemList.size(),9);
                // Example: a 9-row page keeps paging on and the count goes from 10 to 19; a later
                // empty page turns shouldLoad off and the count stays 19.
                shouldLoad = !nextPage.isEmpty();
                reportItemList.addAll(nextPage);
                rvAdapterForStarStockReport.setShowLoader(false);
                rvAdapterForStarStockReport.notifyDataSetChanged();
                totalQty = Double.parseDouble(String.valueOf(reportItemList.size()));
                totalQtyTextView.setText(POSUtil.convertDecimalType(totalQty,context));

            }
        }, 500);

    }

    /**
     * Returns one page for the current filter, using the same query choice as initializeList so
     * appended rows match the first page.
     */
    public List<ReportItem> loadMore(int startLimit, int endLimit) {
        if(isAll) {
            return starManReportManager.getAllReorderStocks(startLimit, endLimit);
        } else {
            return starManReportManager.getAllReorderStocks(startLimit, endLimit, categoryID);
        }
    }

    /**
     * Shows a HUD before the query, runs initializeList off the main thread, then builds the list
     * and hides the HUD in onPostExecute; the string result is not read.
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
            // Inflates a custom view whose image background is an AnimationDrawable, started here
            // so it spins while the HUD is shown.
            View hudView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView iv = (ImageView) hudView.findViewById(R.id.image_view);
            iv.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable animation = (AnimationDrawable) iv.getBackground();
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
            // Builds the adapter over the list initializeList just assigned, so new rows appear
            // only after this main-thread step.
            configRecyclerView();
            // The HUD is cancellable, so the user may already have closed it; the check avoids
            // dismissing it twice.
            if(hud.isShowing()) {
                hud.dismiss();
            }
        }

    }
}
