/*
 * Lists suppliers in a swipe adapter, loading a first page of ten and appending more pages when
 * the scroll listener reports the end of the list. The shared supplierList field backs every click
 * handler by position. A search submit or a reload after adding replaces it, and
 * refreshRecyclerView pushes it to the adapter. Flags carry state between callbacks: isAdd and the
 * remembered supplier tell onResume what to reload, isSearch picks the query for later pages, and
 * shouldLoad stops paging once a page comes back empty. Deletes go through a confirm dialog whose
 * yes button is wired once in onCreateView.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.SupplierSearchAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwiperAdapterForSupplierList;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.example.searchview.MaterialSearchView;

import java.util.List;

/**
 * The supplier tab of the contacts screen: suppliers ten at a time with more pages on scroll,
 * search through the activity's toolbar search view, and DetailActivity to add, edit or view.
 * Deleting asks first and is refused while the supplier still has a balance.
 */
public class SupplierListFragment extends Fragment {

    private View mainLayout;
    private Context context;
    private FloatingActionButton addNewSupplierFab;
    private RecyclerView supplierListRecyclerView;
    private TextView noTransactionTextView;
    private RVSwiperAdapterForSupplierList rvSwiperAdapterForSupplierList;
    private SupplierSearchAdapter supplierSearchAdapter;
    private SupplierManager supplierManager;
    private List<Supplier> supplierList;
    private MaterialDialog deleteAlertDialog;
    private MaterialDialog deniedDeleteAlertDialog;
    private Button yesDeleteButton;
    private MaterialSearchView searchView;
    private Supplier supplier;
    /**
     * Position of the row whose delete was requested. The yes button reads it after the dialog
     * closes.
     */
    private int deletepos;
    /**
     * shouldLoad starts true so the first scroll to the end can fetch. Once a search is submitted,
     * isSearch is true, so later pages filter by searchText.
     */
    private boolean isAdd, isSearch, shouldLoad = true;
    private String searchText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.supplier, null);
        context = getContext();
        supplierManager = new SupplierManager(context);

        // The dialogs are built first because the yes button captured here gets its click handler
        // later in this method.
        buildDeleteAlertDialogs();
        // loadUI must run before the adapter is attached, since it finds the RecyclerView, the fab
        // and the activity's search view.
        loadUI();
        MainActivity.setCurrentFragment(this);

        // Offset 0 and count 10 give the first page, and loadMore continues from the list's
        // current size.
        supplierList = supplierManager.getAllSuppliers(0, 10);
        rvSwiperAdapterForSupplierList = new RVSwiperAdapterForSupplierList(supplierList, context);
        supplierListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        supplierListRecyclerView.setAdapter(rvSwiperAdapterForSupplierList);

        addNewSupplierFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells onResume to reload the first page when DetailActivity returns.
                isAdd = true;
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SUPPLIER);
                startActivity(intent);
            }
        });

        rvSwiperAdapterForSupplierList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Kept so onResume can reload this supplier by id once DetailActivity returns.
                supplier = supplierList.get(position);
                isAdd = false;
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("supplier", supplierList.get(position));
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SUPPLIER);
                startActivity(intent);
            }
        });

        rvSwiperAdapterForSupplierList.setDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                openDetail(supplierList.get(position));
            }
        });

        rvSwiperAdapterForSupplierList.setCallClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Only the first comma-separated number is dialled, so a phone field of
                // "0912,0934" dials "0912". ACTION_DIAL opens the dialler with the number filled
                // in.
                intent.setData(Uri.parse("tel:" + supplierList.get(position).getPhoneNo().split(",")[0]));
                startActivity(intent);
            }
        });

        rvSwiperAdapterForSupplierList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // The confirm dialog is shared by all rows, so the position is kept in a field for
                // the yes handler.
                deletepos = position;
                deleteAlertDialog.show();
            }
        });

        yesDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDialog.dismiss();
                // A true result from checkSupplierBalance lets the delete go ahead, and a false
                // one shows the denial dialog instead.
                if (supplierManager.checkSupplierBalance(supplierList.get(deletepos).getId())) {
                    // the supplier with id 1 is the default one and is never deleted
                    if (supplierList.get(deletepos).getId() != 1) {
                        supplierManager.deleteSupplier(supplierList.get(deletepos).getId());
                        // The local list is trimmed by position rather than reloaded, so the other
                        // loaded pages stay as they are.
                        supplierList.remove(deletepos);
                        rvSwiperAdapterForSupplierList.setSupplierList(supplierList);
                        rvSwiperAdapterForSupplierList.notifyDataSetChanged();
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    }
                } else {
                    deniedDeleteAlertDialog.show();
                }
            }
        });

        supplierListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Once a page comes back empty, this stays false until a search submit or a query
                // text change sets it true again.
                if (shouldLoad) {
                    rvSwiperAdapterForSupplierList.setShowLoader(true);
                    loadMore();
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        supplierSearchAdapter = new SupplierSearchAdapter(context, supplierManager);
        searchView.setAdapter(supplierSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                searchView.closeSearch();
                // The clicked suggestion is taken from the search adapter's own list by index, not
                // from supplierList.
                openDetail(supplierSearchAdapter.getSuggestion().get(i));
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                shouldLoad = true;
                isSearch = true;
                searchText = query;
                // The submitted query replaces supplierList with the first ten matches and
                // remembers the text for later pages.
                supplierList = supplierManager.getAllSuppliersByNameOnSearch(0, 10, query);
                refreshRecyclerView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                shouldLoad = true;
                return false;
            }
        });

        refreshRecyclerView();
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the supplier that was opened for editing
        if (supplier != null) {
            // The edited row is read again by id and passed to the adapter's updateItem. The
            // marker is then cleared so later resumes skip this step.
            rvSwiperAdapterForSupplierList.updateItem(supplierManager.getSupplierById(supplier.getId()));
            supplier = null;
        }

        // a supplier added in DetailActivity shows up with the first page reloaded
        if (isAdd) {
            isAdd = false;
            // A fresh first page of ten replaces every page loaded so far.
            supplierList = supplierManager.getAllSuppliers(0, 10);
            refreshRecyclerView();
        }
    }

    private void openDetail(Supplier supplier) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("supplier", supplier);
        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SUPPLIER_DETAIL);
        startActivity(intent);
    }

    private void loadMore() {
        // The fetch waits 500 ms on a Handler, so the loader switched on in onLoadMore shows
        // before the rows arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset is the number of rows already held, so pages follow each other.
                List<Supplier> more = isSearch
                        ? supplierManager.getAllSuppliersByNameOnSearch(supplierList.size(), 9, searchText)
                        : supplierManager.getAllSuppliers(supplierList.size(), 9);
                // With 10 rows held, the next call asks for 9 rows from offset 10. An empty result
                // sets shouldLoad to false, so onLoadMore stops requesting pages.
                shouldLoad = !more.isEmpty();
                supplierList.addAll(more);
                rvSwiperAdapterForSupplierList.setShowLoader(false);
                refreshRecyclerView();
            }
        }, 500);
    }

    private void refreshRecyclerView() {
        // An empty list hides the RecyclerView and shows the no-transaction text instead.
        if (supplierList.size() > 0) {
            supplierListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            supplierListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        rvSwiperAdapterForSupplierList.setSupplierList(supplierList);
        rvSwiperAdapterForSupplierList.notifyDataSetChanged();
    }

    private void buildDeleteAlertDialogs() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        // The confirm layout's save button is kept as yesDeleteButton, and onCreateView gives it
        // the delete handler.
        yesDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDialog.dismiss();
            }
        });

        deniedDeleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.alert_dialog_with_only_ok_button, true)
                .build();
        ((TextView) deniedDeleteAlertDialog.findViewById(R.id.title)).setText("This supplier still has a balance and cannot be deleted.");
        deniedDeleteAlertDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deniedDeleteAlertDialog.dismiss();
            }
        });
    }

    private void loadUI() {
        // The search view belongs to the activity's layout rather than this fragment's, so it is
        // looked up through getActivity().
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        ((TextView) searchView.findViewById(R.id.searchTextView)).setTypeface(POSUtil.getTypeFace(context));
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        supplierListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.supplier_list_rv);
        addNewSupplierFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_supplier);
    }
}
