/*
 * Shows the customer payment history as an endlessly scrolling list with a grand total. The first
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
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForReceivableHistoryList;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivable tab of PaymentHistoryTabFragment: the payments customers made on their sales,
 * newest first, twenty at a time, with the total received.
 */
public class ReceivableHistoryFragment extends Fragment {

    /**
     * The same pair of bounds goes to both the list query and the total query, so the rows and the
     * total describe one range.
     */
    private static final String START_DATE = "000000000000";
    private static final String END_DATE = "9999999999999999";

    private View mainLayout;
    private Context context;
    private CustomerOutstandingManager customerOutstandingManager;
    private List<SalesHistory> receivableHistoryList;
    private RVAdapterForReceivableHistoryList receivableHistoryAdapter;
    /**
     * Stays true until a page comes back empty; after that, reaching the end of the list makes no
     * further queries.
     */
    private boolean shouldLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.payment_history_list, null);
        context = getContext();
        customerOutstandingManager = new CustomerOutstandingManager(context);

        receivableHistoryList = customerOutstandingManager.getReceivableHistoryListById(0, 20, START_DATE, END_DATE, null);
        receivableHistoryAdapter = new RVAdapterForReceivableHistoryList(context, receivableHistoryList, new ArrayList<SalesHistory>());
        RecyclerView historyRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.history_rv);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyRecyclerView.setAdapter(receivableHistoryAdapter);
        historyRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    // The offset is the number of rows already held: after the first page of 20 it
                    // is 20, and after a second full page it is 40.
                    List<SalesHistory> more = customerOutstandingManager.getReceivableHistoryListById(receivableHistoryList.size(), 20, START_DATE, END_DATE, null);
                    // An empty page switches loading off for good; a short but non-empty page
                    // still allows one more query.
                    shouldLoad = !more.isEmpty();
                    receivableHistoryList.addAll(more);
                    receivableHistoryAdapter.notifyDataSetChanged();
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
                customerOutstandingManager.getTotalReceivableHistoryAmt(START_DATE, END_DATE, null), context));
        // The total above is read by its own query over the whole range, not summed from loaded
        // rows. The empty-state view is set only here, from the first page, and is not revisited
        // as later pages arrive.
        mainLayout.findViewById(R.id.no_transaction).setVisibility(receivableHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
        return mainLayout;
    }
}
