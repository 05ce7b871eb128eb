/*
 * Lists saved sales in a RecyclerView, reading them from SalesManager in pages of PAGE_SIZE that
 * are appended as the user scrolls to the last row. onCreateView sets up the views, the adapter,
 * the delete dialog, the shared search view and the listeners, but reads nothing. onResume then
 * calls refreshList, which empties the list and reads its first page through loadMore. The same
 * list object goes to the adapter when it is built and after each page, so row positions from its
 * click callbacks index salesHistoryList directly. Every row action starts DetailActivity with a
 * type extra, except delete, which goes through the confirm dialog and then reloads from the first
 * page.
 */
package com.welmevia.android.pos.fragments.salefragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.SaleHistorySearchAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleTransactions;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sale invoice tab of SaleListHistoryTabFragment: the saved sales, newest first, a page at a time.
 * A row opens the receipt, the edit form, the payments of its outstanding, or deletes the sale.
 * The search view of MainActivity finds a sale by "#voucher" or customer name.
 */
public class SaleHistoryListFragment extends Fragment {

    /**
     * Rows read per page; the next page is read when the last row comes into view.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Fixed bounds passed as the date range on every page read, so this tab sets no date filter of
     * its own.
     */
    private static final String START_DATE = "00000000";
    private static final String END_DATE = "99999999";

    private Context context;
    private View mainLayoutView;
    private RecyclerView recyclerView;
    private TextView noTransactionTextView;
    private FloatingActionButton addNewSaleFab;
    private RVSwipeAdapterForSaleTransactions rvSwipeAdapterForSaleTransactions;
    private SalesManager salesManager;
    /**
     * Rows read so far, in the order the pages came back; its size is the offset of the next page
     * read.
     */
    private List<SalesHistory> salesHistoryList = new ArrayList<>();
    private MaterialSearchView searchView;
    private SaleHistorySearchAdapter saleHistorySearchAdapter;
    private MaterialDialog deleteAlertDialog;
    /**
     * Confirm button of deleteAlertDialog; it exists only after buildDeleteAlertDialog runs, which
     * is why onCreateView calls that before setListeners.
     */
    private Button yesDeleteButton;
    /**
     * Row whose delete button was tapped last; read by the confirm button.
     */
    private int deletePosition;
    /**
     * Set when a page comes back shorter than PAGE_SIZE; it stops the scroll listener from reading
     * again until refreshList clears it.
     */
    private boolean isLastPage;

    /**
     * Views and the adapter are set up here, but no rows are read; the first page arrives in
     * onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.transaction_list_fragment, null);
        context = getContext();
        salesManager = new SalesManager(context);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.transaction_list_rv);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        addNewSaleFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_transaction);

        rvSwipeAdapterForSaleTransactions = new RVSwipeAdapterForSaleTransactions(salesHistoryList, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForSaleTransactions);

        buildDeleteAlertDialog();
        configSearchView();
        setListeners();
        return mainLayoutView;
    }

    /**
     * The list is read again each time the tab shows, so a sale saved, edited or paid in
     * DetailActivity is there on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Clearing first makes loadMore read from offset 0. The empty notice is judged from that first
     * page alone, and both a delete and a return from DetailActivity come through here, so
     * positions match the stored sales again.
     */
    private void refreshList() {
        salesHistoryList.clear();
        isLastPage = false;
        loadMore();
        noTransactionTextView.setVisibility(salesHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadMore() {
        // Reads the next page at offset size(). With 45 sales the reads return 20, 20 and 5 rows,
        // and the third, being shorter than 20, sets isLastPage. With exactly 40, the third read
        // returns none, sets the flag and leaves the list as it was.
        List<SalesHistory> page = salesManager.getAllSaleTransactions(salesHistoryList.size(), PAGE_SIZE, START_DATE, END_DATE, null, null);
        isLastPage = page.size() < PAGE_SIZE;
        salesHistoryList.addAll(page);
        // The full list is handed back and the whole adapter redrawn, not only the appended range.
        rvSwipeAdapterForSaleTransactions.setSalesHistoryList(salesHistoryList);
        rvSwipeAdapterForSaleTransactions.notifyDataSetChanged();
    }

    private void setListeners() {
        addNewSaleFab.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
            startActivity(intent);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // The flag is what keeps scroll events after the last page from each starting a
                // new read; the size()-1 test fires once the final loaded row is on screen.
                if (!isLastPage && layoutManager.findLastVisibleItemPosition() >= salesHistoryList.size() - 1) {
                    loadMore();
                }
            }
        });

        // The position comes from the adapter and indexes salesHistoryList, because the adapter
        // was last given this same list.
        rvSwipeAdapterForSaleTransactions.setViewDetailsClickLister(position -> openSaleDetail(salesHistoryList.get(position)));

        rvSwipeAdapterForSaleTransactions.setEditClickListener(position -> {
            SalesHistory salesHistory = salesHistoryList.get(position);
            // A voucher already used in a stock adjustment cannot be edited.
            if (new StockManager(context).findVoucherInAdjustStock(salesHistory.getVoucherNo())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("saleheader", salesHistory);
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                startActivity(intent);
            }
        });

        // Opens the payments against this sale's outstanding by its id, together with the user
        // name found for its voucher.
        rvSwipeAdapterForSaleTransactions.setViewPaymentsClickLister(position -> {
            Bundle bundle = new Bundle();
            bundle.putLong("saleID", salesHistoryList.get(position).getId());
            bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(salesHistoryList.get(position).getVoucherNo()));
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER);
            startActivity(intent);
        });

        // The tapped position is kept because the confirm button is a separate listener that reads
        // it when the user confirms.
        rvSwipeAdapterForSaleTransactions.setDeleteClickLister(position -> {
            deletePosition = position;
            deleteAlertDialog.show();
        });

        yesDeleteButton.setOnClickListener(v -> {
            SalesHistory salesHistory = salesHistoryList.get(deletePosition);
            deleteAlertDialog.dismiss();
            // Payments taken later against the sale's outstanding would be left without their
            // sale, so such a sale stays.
            if (salesManager.isPaymentExists(salesHistory.getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Payment exists for this sale");
            } else if (salesManager.deleteSales(salesHistory.getId(), salesHistory.getVoucherNo())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                refreshList();
            }
        });
    }

    /**
     * Shared by the row's view button and by a picked search suggestion. The sale goes in twice:
     * its id under SaleDetailFragment.KEY, and the whole object under "saleheader".
     */
    private void openSaleDetail(SalesHistory salesHistory) {
        Bundle bundle = new Bundle();
        bundle.putLong(SaleDetailFragment.KEY, salesHistory.getId());
        bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(salesHistory.getVoucherNo()));
        bundle.putSerializable("saleheader", salesHistory);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.SALE_DETAIL);
        startActivity(intent);
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        // The title text comes from a theme attribute, so it follows the active theme; the
        // TypedArray is recycled once it has been read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(typedArray.getString(0));
        typedArray.recycle();
        yesDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }

    /**
     * The search view lives in MainActivity's toolbar; a picked suggestion opens that sale.
     */
    private void configSearchView() {
        // The search view belongs to the host activity; when the activity has none, the tab works
        // without search.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        // This tab and SaleHoldListFragment share that search view, and each overwrites the
        // other's adapter and query listener. Here typing only fills suggestions, so the query
        // listener is cleared.
        saleHistorySearchAdapter = new SaleHistorySearchAdapter(context, -1, salesManager, null);
        searchView.setAdapter(saleHistorySearchAdapter);
        searchView.setOnQueryTextListener(null);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current suggestions, not salesHistoryList.
                SalesHistory salesHistory = saleHistorySearchAdapter.getSuggestion().get(position);
                searchView.closeSearch();
                openSaleDetail(salesHistory);
            }
        });
    }
}
