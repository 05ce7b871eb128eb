/*
 * Shows a paged payables or receivables report, where the "reportType" argument picks supplier
 * payables or, for any other value, receivables, and this choice drives the title, labels and
 * queries. onCreateView inflates the layout and binds views; onViewCreated then prepares the list
 * and manager and starts a background task that shows a progress overlay while the first page
 * loads. When that finishes, configRecyclerView sums the loaded balances into the header totals
 * and binds the adapter. Scrolling to the end appends later pages through a delayed query, after
 * which totals and list are recomputed over every row loaded so far.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.graphics.Color;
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

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStarOutstandingReport;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StarOutstandingReportFragment extends Fragment implements Serializable {
    private List<ReportItem> reportItemList;
    private int startLimit;
    private int endLimit;
    /**
     * Gates scroll-triggered paging in onLoadMore; it starts true.
     */
    private boolean shouldLoad = true;
    private Context context;
    private RVAdapterForStarOutstandingReport rvAdapterForStarOutstandingReport;
    private RecyclerView staroutstanding_recyclerview;
    private TextView totalOutstandingTextView;
    private TextView totalAmountTextView;
    private TextView outstandingLbl, balanceLbl, totalOutstandingBalanceLbl;

    private StarManReportManager starManReportManager;
    private View mainLayoutView;
    /**
     * Header totals, recomputed in configRecyclerView: the summed balance and the number of rows
     * currently loaded.
     */
    private Double totalAmt, totalOutstandingNo;
    private String type, reportType;
    private String reportTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.star_outstandingcustomer_fragment,null);
        context = getContext();
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }
        // Matching is case-insensitive and anything but "supplier" means receivables; reportType
        // must arrive in the arguments, since a null value would throw on this call.
        if(reportType.equalsIgnoreCase("supplier")){
            reportTitle = ThemeUtil.getString(context, R.attr.payable);
        }else{
            reportTitle = ThemeUtil.getString(context, R.attr.receivable);
        }
        (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(reportTitle);
        // loadUI binds the RecyclerView that initializeVariables and the scroll listener use
        // later, so it has to run here, before onViewCreated.
        loadUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeVariables();
        // Starts the first-page load; the paging listener attached next relies on the adapter that
        // this task's onPostExecute creates.
        new LoadProgressDialog().execute("");
        clicklisteners();
    }

    private void initializeVariables(){
        reportItemList = new ArrayList<>();
            starManReportManager = new StarManReportManager(context);
            startLimit = 0;
            // Bounds for the first page only; later pages take the loaded row count as their
            // offset.
            endLimit = 10;
            staroutstanding_recyclerview.setLayoutManager(new LinearLayoutManager(context));
    }

    private void clicklisteners(){
        staroutstanding_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Shows the adapter's loading row until the delayed runnable in loadmore hides it
                // again.
                if(shouldLoad) {
                    rvAdapterForStarOutstandingReport.setShowLoader(true);
                    loadmore();}
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }
    private void loadUI(){
        staroutstanding_recyclerview = (RecyclerView) mainLayoutView.findViewById(R.id.itemlist_rv);
        totalOutstandingTextView = (TextView) mainLayoutView.findViewById(R.id.total_oc_txt);
        totalAmountTextView = (TextView) mainLayoutView.findViewById(R.id.total_outstandingamount_txt);
        totalOutstandingBalanceLbl = (TextView) mainLayoutView.findViewById(R.id.textView2);
        outstandingLbl = (TextView) mainLayoutView.findViewById(R.id.textView1);
        balanceLbl= (TextView) mainLayoutView.findViewById(R.id.textView5);
        if(reportType.equalsIgnoreCase("supplier")){
            outstandingLbl.setText(ThemeUtil.getString(context, R.attr.supplier_total));
            totalOutstandingBalanceLbl.setText(ThemeUtil.getString(context, R.attr.total_payable));
        }
    }
    private void initializeList(){
        if(reportType.equalsIgnoreCase("supplier")){
            reportItemList = starManReportManager.payableHeaderList(null,startLimit,endLimit);
        }
        else{
            reportItemList = starManReportManager.receivableHeaderList(null,startLimit,endLimit);
        }
    }

    public void configRecyclerView() {
        totalAmt = 0.0;
        totalOutstandingNo = 0.0;
        // Both totals cover only the rows loaded so far; for example, rows with balances 100 and
        // 50 give a count of 2 and an amount of 150.
        totalOutstandingNo = (double) reportItemList.size();
        for(int i=0;i<reportItemList.size();i++){
            totalAmt = totalAmt + reportItemList.get(i).getBalance();

        }
        totalAmountTextView.setText(POSUtil.convertDecimalType(totalAmt,context)+" "+AppConstant.CURRENCY);
        totalOutstandingTextView.setText(POSUtil.convertDecimalType(totalOutstandingNo,context));

        // The first call builds the adapter over the list; later calls refresh it, so rows
        // appended by loadmore are shown.
        if (staroutstanding_recyclerview.getAdapter() == null) {
            staroutstanding_recyclerview.setLayoutManager(new LinearLayoutManager(context));
            rvAdapterForStarOutstandingReport = new RVAdapterForStarOutstandingReport(reportItemList,context);
            staroutstanding_recyclerview.setAdapter(rvAdapterForStarOutstandingReport);
        } else {
            rvAdapterForStarOutstandingReport.notifyDataSetChanged();
        }

    }

    public void loadmore(){
        // Appends the next page after a short delay and rebuilds the list and totals
        Handler handler = new Handler();
        // The Handler is bound to the thread running the scroll callback, so after 500 ms the
        // runnable, including its database query, runs on that same thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset is the current row count, so with 10 rows loaded the next request is
                // for offset 10 with limit 9.
                reportItemList.addAll(loadMore(reportItemList.size(),9));
                rvAdapterForStarOutstandingReport.setShowLoader(false);
                rvAdapterForStarOutstandingReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
                // Recomputes the totals over the enlarged list and, because the adapter now
                // exists, refreshes it instead of rebuilding it.
                configRecyclerView();
            }
        }, 500);

    }

    /**
     * Makes the same supplier-or-receivable choice as initializeList but with caller-given offset
     * and limit, returning the manager's list as is.
     */
    public List<ReportItem> loadMore(int offset, int limit){

        List<ReportItem> items ;
        if(reportType.equalsIgnoreCase("supplier")){
            items = starManReportManager.payableHeaderList(null,offset,limit);
        }else{
            items = starManReportManager.receivableHeaderList(null,offset,limit);
        }
        return items;
    }
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud ;
        @Override
        protected String doInBackground(String... strings) {

            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View customView = View.inflate(getContext(),R.layout.process_dialog_custom_layout,null);
            ImageView imageView = (ImageView)customView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable)imageView.getBackground();
            frameAnimation.start();
            // Cancellable, so the user can dismiss the overlay early, while the background load
            // keeps running regardless.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(customView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            configRecyclerView();
            // Checked because the user may already have cancelled the overlay.
            if(hud.isShowing()){
                hud.dismiss();
            }
        }
    }
}
