/*
 * Shows the supplier payment history as an endlessly scrolling list with a grand total. The first
 * page of twenty rows is read when the view is created. Each load-more event from the scroll
 * listener reads the next twenty, starting at the count already held, and appends them to the list
 * given to the adapter. The total and the empty-state view are set only once, from their own query
 * and from the first page.
 */
package com.welmevia.android.pos.fragments.outstanding;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForPayableHistoryList;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The payable tab of PaymentHistoryTabFragment: the payments made to suppliers on purchases,
 * newest first, twenty at a time, with the total paid.
 */
public class PayableHistoryFragment extends Fragment {

    /**
     * The same pair of bounds goes to both the list query and the total query, so the rows and the
     * total cover one range.
     */
    private static final String START_DATE = "000000000000";
    private static final String END_DATE = "9999999999999999";

    private View mainLayout;
    private Context context;
    private SupplierOutstandingManager supplierOutstandingManager;
    private List<PurchaseHistory> payableHistoryList;
    private RVAdapterForPayableHistoryList payableHistoryAdapter;
    /**
     * Stays true until a page comes back empty; after that, scrolling to the end makes no further
     * queries.
     */
    private boolean shouldLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.payment_history_list, null);
        context = getContext();
        supplierOutstandingManager = new SupplierOutstandingManager(context);

        payableHistoryList = supplierOutstandingManager.getPayableHistoryList(0, 20, START_DATE, END_DATE, null);
        payableHistoryAdapter = new RVAdapterForPayableHistoryList(context, payableHistoryList, new ArrayList<PurchaseHistory>());
        RecyclerView historyRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.history_rv);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyRecyclerView.setAdapter(payableHistoryAdapter);
        historyRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    // The offset is the number of rows already held: after the first page of 20 it
                    // is 20, and after a second full page it is 40.
                    List<PurchaseHistory> more = supplierOutstandingManager.getPayableHistoryList(payableHistoryList.size(), 20, START_DATE, END_DATE, null);
                    // An empty page switches loading off for good; a short but non-empty page
                    // still allows one more query.
                    shouldLoad = !more.isEmpty();
                    payableHistoryList.addAll(more);
                    payableHistoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        ((TextView) mainLayout.findViewById(R.id.total_tv)).setText(POSUtil.convertDecimalType(
                supplierOutstandingManager.getTotalPayableHistoryAmt(START_DATE, END_DATE, null), context));
        // The total above comes from its own query over the whole range, not from the rows loaded
        // so far. The empty-state view is set only here, from the first page, and is not revisited
        // as later pages load.
        mainLayout.findViewById(R.id.no_transaction).setVisibility(payableHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
        return mainLayout;
    }
}
