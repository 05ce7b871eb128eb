/*
 * Builds a detail screen for one purchase voucher in onCreateView. First initializeOldData loads
 * the purchased items, the purchase header and the payment rows; then updateViewData fills the
 * views from them. The first payment row is built from the passed item's amount and labelled as
 * the initial payment. Every later payment for that purchase id follows it. The total paid and the
 * remaining balance are computed from those rows.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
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

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForStockItemInSaleAndPurchaseDetail;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment history of one purchase voucher picked in the supplier payment history report
 * ("purchase header": id, voucher no, date, supplier, paid at purchase): its items and total, the
 * initial payment and every later payment, the total paid and the balance still payable.
 */
public class PurchaseOutstandingPaymentDetailFragment extends Fragment implements Serializable {

    private View mainLayout;
    private ReportItem reportItem;
    private Context context;
    private List<ReportItem> reportItemList;
    private List<SalesAndPurchaseItem> purchaseItemList;
    private PurchaseHeader purchaseHeader;
    /**
     * The sum of every row in reportItemList, including the initial payment. It is the amount
     * subtracted from the purchase total.
     */
    private Double totalPaidAmt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.purchase_out_payment_detail, container, false);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.detail));
        // The "purchase header" argument must be present. Its id keys every query below, and its
        // name, date and name1 fill the heading.
        reportItem = (ReportItem) getArguments().getSerializable("purchase header");
        // All loading happens synchronously on the UI thread before the view is returned, and it
        // must finish before updateViewData reads the results.
        initializeOldData();
        updateViewData();
        return mainLayout;
    }

    private void initializeOldData() {
        PurchaseManager purchaseManager = new PurchaseManager(context);
        purchaseItemList = purchaseManager.getPurchaseDetailsByPurchaseID(reportItem.getId());
        purchaseHeader = purchaseManager.getPurchaseHeaderByPurchaseID(reportItem.getId(), new InsertedBooleanHolder());
        reportItemList = new ArrayList<>();
        // The initial payment is not fetched from the payments query. It is taken from the passed
        // item's amount and date, so it always comes first in the list.
        reportItemList.add(new ReportItem(ThemeUtil.getString(context, R.attr.initial_paid), reportItem.getDate(), reportItem.getAmount()));
        reportItemList.addAll(new ReportManager(context).paymentListForPurchaseID(reportItem.getId()));
    }

    /**
     * Both the voucher number and the supplier come from the passed ReportItem (name and name1).
     * Only the total is read from the loaded purchase header.
     */
    private void updateViewData() {
        ((TextView) mainLayout.findViewById(R.id.voucher_no_text_view)).setText(reportItem.getName());
        ((TextView) mainLayout.findViewById(R.id.date_text_view)).setText(reportItem.getDate());
        ((TextView) mainLayout.findViewById(R.id.supplier_text_view)).setText(reportItem.getName1());
        ((TextView) mainLayout.findViewById(R.id.total_text_view)).setText(POSUtil.convertDecimalType(purchaseHeader.getTotal(), context));

        RecyclerView itemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.purchase_item_list_rv);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemRecyclerView.setAdapter(new RVAdapterForStockItemInSaleAndPurchaseDetail(purchaseItemList, context));

        RecyclerView outstandingRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.outstanding_recycler_view);
        outstandingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        outstandingRecyclerView.setAdapter(new RVAdapterForOutstandingReport(reportItemList, 3, context));

        // For example, a total of 1000, an initial payment of 400 and one later payment of 250
        // give 650 paid and a payable balance of 350.
        totalPaidAmt = 0.0;
        for (ReportItem ri : reportItemList) {
            totalPaidAmt += ri.getAmount();
        }
        ((TextView) mainLayout.findViewById(R.id.total_paid_text_view)).setText(POSUtil.convertDecimalType(totalPaidAmt, context));
        ((TextView) mainLayout.findViewById(R.id.payable_bal_text_view)).setText(POSUtil.convertDecimalType(purchaseHeader.getTotal() - totalPaidAmt, context));
    }
}
