/*
 * Lists purchases in pages of twenty, appended to one list that the adapter shares. onResume
 * clears the list and reloads from offset zero, and scrolling to the last row loads the next page.
 * The current list size is the offset, and a short page stops further loading. Row actions index
 * purchaseHistoryList by adapter position. Delete stores the position, confirms in a dialog, then
 * reloads from the start. setListeners needs the dialog's button, so onCreateView builds the
 * dialog first.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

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
import com.welmevia.android.pos.adapters.autocompleteadapter.PurchaseHistorySearchAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwiperAdapterForPurchaseTransactions;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase invoice tab of PurchaseListTabFragment: saved purchases, newest first, a page at a
 * time. A row opens the purchase detail, the edit form, the payments of its payable, or deletes
 * the purchase. MainActivity's search view finds a purchase by "#voucher" or supplier name.
 */
public class PurchaseHistoryListFragment extends Fragment {

    /**
     * A page shorter than this marks the end. For example, 45 purchases load as 20, 20 and 5 rows,
     * and the 5-row page sets isLastPage.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Together with END_DATE, these are the widest eight-digit bounds, so the purchase query is
     * not narrowed by date.
     */
    private static final String START_DATE = "00000000";
    private static final String END_DATE = "99999999";

    private Context context;
    private View mainLayoutView;
    private RecyclerView recyclerView;
    private TextView noTransactionTextView;
    private FloatingActionButton addNewPurchaseFab;
    private RVSwiperAdapterForPurchaseTransactions rvSwiperAdapterForPurchaseTransactions;
    private PurchaseManager purchaseManager;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what it
     * shows once notified.
     */
    private List<PurchaseHistory> purchaseHistoryList = new ArrayList<>();
    private MaterialSearchView searchView;
    private PurchaseHistorySearchAdapter purchaseHistorySearchAdapter;
    private MaterialDialog deleteAlertDialog;
    private Button yesDeleteButton;
    /**
     * Set when a row's delete is tapped and read later when the dialog's yes button is pressed.
     */
    private int deletePosition;
    /**
     * Becomes true after a short page; only refreshList resets it.
     */
    private boolean isLastPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.transaction_list_fragment, null);
        context = getContext();
        purchaseManager = new PurchaseManager(context);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.transaction_list_rv);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        addNewPurchaseFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_transaction);

        rvSwiperAdapterForPurchaseTransactions = new RVSwiperAdapterForPurchaseTransactions(purchaseHistoryList, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwiperAdapterForPurchaseTransactions);

        // Must run before setListeners, which attaches a listener to yesDeleteButton; in the other
        // order that field would still be null.
        buildDeleteAlertDialog();
        configSearchView();
        setListeners();
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes purchases added, edited or deleted in DetailActivity
        // show on return.
        refreshList();
    }

    private void refreshList() {
        // Clearing first makes the following loadMore use offset 0.
        purchaseHistoryList.clear();
        isLastPage = false;
        loadMore();
        // The empty message is decided only after the first page, since later pages only add rows.
        noTransactionTextView.setVisibility(purchaseHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadMore() {
        // The offset is the number of rows already held. With 40 loaded, this asks for rows 40 to
        // 59.
        List<PurchaseHistory> page = purchaseManager.getAllPurchases(purchaseHistoryList.size(), PAGE_SIZE, new InsertedBooleanHolder(),
                START_DATE, END_DATE, null);
        // If exactly 20 rows remain, that full page leaves this false. The next call then returns
        // 0 rows and sets it true.
        isLastPage = page.size() < PAGE_SIZE;
        purchaseHistoryList.addAll(page);
        // The adapter gets the same list back, and notifyDataSetChanged redraws every row, not
        // just the new ones.
        rvSwiperAdapterForPurchaseTransactions.setPurchaseHistoryList(purchaseHistoryList);
        rvSwiperAdapterForPurchaseTransactions.notifyDataSetChanged();
    }

    private void setListeners() {
        addNewPurchaseFab.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
            startActivity(intent);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // The next page loads once the last held row is visible.
                if (!isLastPage && layoutManager.findLastVisibleItemPosition() >= purchaseHistoryList.size() - 1) {
                    loadMore();
                }
            }
        });

        // Positions index purchaseHistoryList directly, which works because the adapter holds that
        // same list.
        rvSwiperAdapterForPurchaseTransactions.setViewDetailClickListener(position -> openPurchaseDetail(purchaseHistoryList.get(position)));

        rvSwiperAdapterForPurchaseTransactions.setEditClickListener(position -> {
            Bundle bundle = new Bundle();
            // Edit passes the list row itself under the form's key, whereas the detail screen
            // passes a purchase fetched by id.
            bundle.putSerializable(AddEditNewPurchaseFragment.KEY, purchaseHistoryList.get(position));
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
            startActivity(intent);
        });

        rvSwiperAdapterForPurchaseTransactions.setViewPaymentsClickListerner(position -> {
            Bundle bundle = new Bundle();
            // The literal equals PurchaseDetailFragment.KEY, but here the id opens the payable
            // voucher screen.
            bundle.putLong("purchaseId", purchaseHistoryList.get(position).getId());
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.PAYABLE_DETIL_VOUCHER);
            startActivity(intent);
        });

        rvSwiperAdapterForPurchaseTransactions.setDeleteClickListener(position -> {
            // The position is kept in a field because the delete happens later, from the dialog's
            // button.
            deletePosition = position;
            deleteAlertDialog.show();
        });

        yesDeleteButton.setOnClickListener(v -> {
            deleteAlertDialog.dismiss();
            // Deletes by the id of the remembered row. The list is reloaded only on success, and a
            // failed delete shows no message.
            if (purchaseManager.deletePurchase(purchaseHistoryList.get(deletePosition).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                refreshList();
            }
        });
    }

    private void openPurchaseDetail(PurchaseHistory purchaseHistory) {
        Bundle bundle = new Bundle();
        bundle.putLong(PurchaseDetailFragment.KEY, purchaseHistory.getId());
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
        startActivity(intent);
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        // Reads the confirm text from the current theme; the TypedArray is recycled right after
        // use.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(typedArray.getString(0));
        typedArray.recycle();
        // In the shared confirm layout, the "save" button acts as the yes button.
        yesDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }

    private void configSearchView() {
        // The search view is looked up in the host activity's layout; if it is absent, search is
        // not set up.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        purchaseHistorySearchAdapter = new PurchaseHistorySearchAdapter(context, purchaseManager, null);
        searchView.setAdapter(purchaseHistorySearchAdapter);
        // Removes any query listener already on the activity's shared search view.
        searchView.setOnQueryTextListener(null);
        searchView.setOnItemClickListener((parent, view, position, id) -> {
            // The suggestions are indexed by the tapped position, and the search is closed before
            // the detail screen opens.
            PurchaseHistory purchaseHistory = purchaseHistorySearchAdapter.getSuggestion().get(position);
            searchView.closeSearch();
            openPurchaseDetail(purchaseHistory);
        });
    }
}
