/*
 * Lists held sales with the same adapter class and paging scheme as the sale tab, appending pages
 * as the user scrolls. The search text is kept in keyword and sent with every page query.
 * onCreateView builds the views, the delete dialog, the search listener and the row listeners.
 * Both onResume and each search keystroke call refreshList, which starts again from the first
 * page. Only the edit and delete row actions are wired here: edit opens the sale form with the
 * held voucher, and delete removes it after the confirm dialog.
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
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleTransactions;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Held sales tab of SaleListHistoryTabFragment. A held voucher is opened in the sale form, where
 * it is paid and turned into a sale, or it is deleted. Typing in MainActivity's search view narrows
 * the list by voucher number or customer.
 */
public class SaleHoldListFragment extends Fragment {

    private static final int PAGE_SIZE = 20;
    /**
     * The same fixed bounds go into every page read, so only keyword narrows this list.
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
    private List<SalesHistory> salesHoldList = new ArrayList<>();
    private MaterialSearchView searchView;
    private MaterialDialog deleteAlertDialog;
    private Button yesDeleteButton;
    /**
     * Set by a row's delete button and read by the confirm button.
     */
    private int deletePosition;
    /**
     * True once a page returns fewer than PAGE_SIZE rows; only refreshList clears it.
     */
    private boolean isLastPage;
    /**
     * The search text; null lists every held sale.
     */
    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.transaction_list_fragment, null);
        context = getContext();
        salesManager = new SalesManager(context);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.transaction_list_rv);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        addNewSaleFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_transaction);

        rvSwipeAdapterForSaleTransactions = new RVSwipeAdapterForSaleTransactions(salesHoldList, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForSaleTransactions);

        buildDeleteAlertDialog();
        configSearchView();
        setListeners();
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Each new keyword starts here, so paging always restarts at offset 0 with the current filter,
     * and the empty notice reflects the filtered result.
     */
    private void refreshList() {
        salesHoldList.clear();
        isLastPage = false;
        loadMore();
        noTransactionTextView.setVisibility(salesHoldList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadMore() {
        // Reads the next page at offset size(), passing keyword so that later pages keep the same
        // filter. A fresh InsertedBooleanHolder goes in on each read and is not looked at
        // afterwards. With 25 matches the reads return 20 and then 5, and the short page sets
        // isLastPage.
        List<SalesHistory> page = salesManager.getAllSalesHold(salesHoldList.size(), PAGE_SIZE, START_DATE, END_DATE,
                new InsertedBooleanHolder(), keyword);
        isLastPage = page.size() < PAGE_SIZE;
        salesHoldList.addAll(page);
        rvSwipeAdapterForSaleTransactions.setSalesHistoryList(salesHoldList);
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
                // Once the last page is in, the flag keeps further scroll events from reading
                // again.
                if (!isLastPage && layoutManager.findLastVisibleItemPosition() >= salesHoldList.size() - 1) {
                    loadMore();
                }
            }
        });

        // The held voucher goes to the sale form, which pays it and turns it into a sale.
        rvSwipeAdapterForSaleTransactions.setEditClickListener(position -> {
            // The held row is passed whole under "saleheader", the same key the sale tab uses for
            // editing.
            Bundle bundle = new Bundle();
            bundle.putSerializable("saleheader", salesHoldList.get(position));
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
            startActivity(intent);
        });

        rvSwipeAdapterForSaleTransactions.setDeleteClickLister(position -> {
            deletePosition = position;
            deleteAlertDialog.show();
        });

        yesDeleteButton.setOnClickListener(v -> {
            deleteAlertDialog.dismiss();
            // A held sale is deleted by its id alone. A false return leaves the list untouched,
            // while success reloads it from the first page so positions stay aligned.
            if (salesManager.deleteHoldSales(salesHoldList.get(deletePosition).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                refreshList();
            }
        });
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        // The title text comes from a theme attribute; the TypedArray is recycled once it has been
        // read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(typedArray.getString(0));
        typedArray.recycle();
        yesDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }

    private void configSearchView() {
        // When the host activity has no search view, the list stays unfiltered and keyword stays
        // null.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        // Held sales are narrowed in place; the sale tab's suggestions do not apply here.
        searchView.setAdapter(null);
        // Replaces any listener the sale tab set; each change re-queries the list instead of
        // showing suggestions.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit does nothing more, since the list already follows each keystroke;
                // returning true marks the event as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // "#A12 " becomes "A12", so the "#voucher" form works here too. A lone "#" or
                // blank text becomes null and brings back every held sale.
                String text = newText.replace("#", "").trim();
                keyword = text.isEmpty() ? null : text;
                // Every keystroke reruns the first-page query with the new keyword.
                refreshList();
                return true;
            }
        });
    }
}
