/*
 * Shows the stock items that are at or under their reorder level, one page at a time, with a count
 * label, a search box and an export menu. onCreateView loads the first page, wires the list, the
 * reorder button, paging and search, and refreshRecyclerView keeps the count label, the
 * empty-state text and the adapter in step with stockItemList. Paging appends to that same list,
 * so its size is the offset of the next page. Export goes through the system document picker:
 * onOptionsItemSelected starts it and onActivityResult writes the file to the chosen location.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.ReorderHistorySearchAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForReorderList;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.io.Serializable;
import java.util.List;

/**
 * Stock items at or under their reorder level, ten rows at a time, with their count. It shows as
 * the inventory's reorder tab and, passed as a Serializable, as the reorder report in
 * DetailActivity. A row's reorder button opens a new purchase; the export menu item writes the
 * whole list to an .xlsx file the user picks.
 */
public class ReorderListFragment extends Fragment implements Serializable {

    /**
     * Rows per page; the first load asks for offset 0 and each later load asks for the next 10
     * starting at the current list size.
     */
    private static final int PAGE = 10;
    /**
     * Request code that ties the export document picker's result back to this fragment in
     * onActivityResult.
     */
    private static final int EXPORT_REORDER = 12;

    /**
     * The fields are transient because the fragment itself is passed as a Serializable; views,
     * context and managers are not written, so each is null until onCreateView assigns it again.
     */
    private transient View mainLayoutView;
    private transient Context context;
    private transient RecyclerView recyclerView;
    private transient TextView countTextView, noTransactionTextView;
    private transient RVSwipeAdapterForReorderList rvSwipeAdapterForReorderList;
    private transient StockManager stockManager;
    private transient List<StockItem> stockItemList;

    public ReorderListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.reorder_list, null);
        context = getContext();
        setHasOptionsMenu(true);
        stockManager = new StockManager(context);

        // As the report the fragment has DetailActivity's toolbar to itself.
        if (getArguments() != null && getArguments().getString("reportType") != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.low_stock_product));
        }

        countTextView = (TextView) mainLayoutView.findViewById(R.id.reorder_count_tv);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.reorder_rv);

        // stockItemList is the single list shared with the adapter; later pages are appended to it
        // in place.
        stockItemList = stockManager.getAllReorderStocks(0, PAGE);
        rvSwipeAdapterForReorderList = new RVSwipeAdapterForReorderList(stockItemList, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForReorderList);
        // Called once here so the count label and the empty-state text are set before the first
        // scroll.
        refreshRecyclerView();

        rvSwipeAdapterForReorderList.setReoderClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                // Opens DetailActivity on the add/edit purchase screen; the tapped row's position
                // is not put in the intent.
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                // The loader row is turned on first, so it can show during the 500 ms delay before
                // the next page is read.
                rvSwipeAdapterForReorderList.setShowLoader(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Next page from the current size. For example, with 10 rows loaded this
                        // asks for 10 more starting at offset 10, and the list grows to at most
                        // 20.
                        stockItemList.addAll(stockManager.getAllReorderStocks(stockItemList.size(), PAGE));
                        rvSwipeAdapterForReorderList.setShowLoader(false);
                        refreshRecyclerView();
                    }
                }, 500);
            }
        });

        setUpSearchView();
        return mainLayoutView;
    }

    /**
     * The search box belongs to the host activity's toolbar; DetailActivity has none.
     */
    private void setUpSearchView() {
        // The search box is looked up in the host activity, so the result is null when the host
        // has no view with this id.
        final MaterialSearchView searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        final ReorderHistorySearchAdapter searchAdapter = new ReorderHistorySearchAdapter(context, stockManager);
        searchView.setAdapter(searchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailActivity.class);
                // position indexes the adapter's current suggestion list, which must be the one
                // the search view shows; the item is cast to Serializable so it can travel as an
                // intent extra.
                intent.putExtra("stock", (Serializable) searchAdapter.getSuggestion().get(position));
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STOCK_DETAIL);
                startActivity(intent);
                // Closed after the detail screen is started, so the search bar is hidden when the
                // user returns.
                searchView.closeSearch();
            }
        });
    }

    private void refreshRecyclerView() {
        // The count comes from the database, not from the loaded list. With 23 items to reorder
        // and 10 loaded, the label reads 23.
        countTextView.setText(POSUtil.NumberFormat(stockManager.getReorderCount()));
        if (stockItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        // The same list object is handed back to the adapter, and notifyDataSetChanged redraws
        // every row, including those appended by paging.
        rvSwipeAdapterForReorderList.setStockItemList(stockItemList);
        rvSwipeAdapterForReorderList.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_print_export, menu);
        // The list is only exported; it is not printed or sent by email.
        menu.findItem(R.id.action_print).setVisible(false);
        menu.findItem(R.id.action_send_email).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // The suggested file name carries today's date; the user can still change it in the
            // picker.
            intent.putExtra(Intent.EXTRA_TITLE, "ReorderList_" + DateUtility.getTodayDate() + ".xlsx");
            startActivityForResult(intent, EXPORT_REORDER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code, or a result without a Uri writes nothing.
        if (requestCode == EXPORT_REORDER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            exportReorderList(data.getData());
        }
    }

    private void exportReorderList(Uri uri) {
        String title = ThemeUtil.getString(context, R.attr.low_stock_product);
        // The column headings are given in the order the export writes them: number, item name,
        // quantity.
        String[] columns = {ThemeUtil.getString(context, R.attr.number), ThemeUtil.getString(context, R.attr.item_name),
                ThemeUtil.getString(context, R.attr.qty)};
        // Offset and limit 0 ask for every item under its reorder level, not only the loaded page.
        ExportImportUtil.exportReorderItemReport("Reorder", columns, stockManager.getAllReorderStocks(0, 0),
                DateUtility.getTodayDate(), uri, context, title);
        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
    }
}
