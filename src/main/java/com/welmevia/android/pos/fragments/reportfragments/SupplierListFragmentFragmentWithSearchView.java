/*
 * Shows a paged list of suppliers with outstanding balances and opens a supplier's payment history
 * in DetailActivity when a row or a search suggestion is tapped. The first page of 10 comes from
 * SupplierManager; scrolling to the end appends 9 more rows after a 500 ms delay. The activity's
 * toolbar MaterialSearchView gets a suggestion adapter, and submitting a query switches paging to
 * a name search. customerSupplierList is the shown list, while isSearch and searchText pick the
 * source that loadmore pages from. onCreateView must call loadUI before configRecyclerView, and
 * configRecyclerView before the adapter casts, since each uses what the earlier one assigns.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvadapterforreports.CustomerSupplier;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForCustomerSupplier;
import com.welmevia.android.pos.adapters.rvadapterforreports.SupplierSearchAdapter;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;

import java.io.Serializable;
import java.util.List;

public class SupplierListFragmentFragmentWithSearchView extends Fragment implements Serializable {

    /**
     * Raw rows from the last supplierSearch call, wrapped into customerSupplierList when a query
     * is submitted.
     */
    private List<Supplier> supplierList;
    private RecyclerView supplierListRecyclerView;
    private ParentRVAdapterForReports rvAdapterForReport;
    private Context context;
    private View mainLayout;
    private MaterialSearchView searchView;

    private TextView searchedResultTxt;
    private TextView noTransactionTextView;

    /**
     * The list bound to the adapter; loadmore appends to it and uses its size as the offset of the
     * next page.
     */
    private List<CustomerSupplier> customerSupplierList;
    /**
     * Set on the first submitted query and not cleared anywhere here, so from then on loadmore
     * pages through search results only.
     */
    private boolean isSearch = false;
    /**
     * Gates onLoadMore; both query callbacks set it back to true.
     */
    private boolean shouldLoad = true;
    private String searchText = "";
    private SupplierSearchAdapter supplierSearchAdapter;

    private SupplierManager supplierManager;

    private TextView searchtext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainLayout = inflater.inflate(R.layout.fragment_supplier_list_fragment_fragment_with_search_view, null);
        context = getContext();

        // Reads the localized title from the theme attribute; the TypedArray is recycled once the
        // string is taken.
        TypedArray staticPayment = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.supplier_payment_history
        });

        String supplierPaymentHistory = staticPayment.getString(0);
        staticPayment.recycle();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(supplierPaymentHistory);
        setHasOptionsMenu(true);
        supplierManager = new SupplierManager(context);

        // Assigns the search view and the recycler view, which configRecyclerView and the
        // listeners below need.
        loadUI();

        MainActivity.setCurrentFragment(SupplierListFragmentFragmentWithSearchView.this);

        this.configRecyclerView();

        ((RVAdapterForCustomerSupplier) rvAdapterForReport).setClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                // A null id makes handleClickListener take the id from customerSupplierList at
                // this position.
                handleClickListener(pos, null);
            }
        });

        supplierListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                // Shows the loader row; the delayed runnable in loadmore hides it again after
                // appending.
                if (shouldLoad) {
                    ((RVAdapterForCustomerSupplier) rvAdapterForReport).setShowLoader(true);
                    loadmore();
                }
            }
        });


        supplierSearchAdapter = new SupplierSearchAdapter(context, supplierManager);

        searchView.setAdapter(supplierSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the suggestion list, not customerSupplierList, so the id is
                // looked up here and passed on explicitly.
                Long supplierId = supplierSearchAdapter.getSuggestion().get(position).getId();
                handleClickListener(position, supplierId);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting stores the query and raises isSearch so that loadmore pages by name
                // from here on; the first 10 matches replace the shown list.
                shouldLoad = true;
                isSearch = true;
                searchText = newText;
                supplierSearch(0, 10, newText);
                customerSupplierList = new CustomerSupplier().wrapSupplier(supplierList);
                refreshRecyclerView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                shouldLoad = true;
                return false;
            }
        });

        // Shows either the first page or the no_transaction text if there are no outstanding
        // suppliers.
        refreshRecyclerView();
        return mainLayout;
    }

    /**
     * Builds a "supplier payment history" report fragment for one supplier and opens it in
     * DetailActivity. An explicit id wins; otherwise the id comes from the shown list, e.g.
     * tapping the third row gives pos 2 and the id of customerSupplierList.get(2).
     */
    private void handleClickListener(int pos, Long supplierId) {
        Bundle bundle = new Bundle();

        SimpleReportFragmentWithDateFilterSearch frag = new SimpleReportFragmentWithDateFilterSearch();


        bundle.putString("reportType", "supplier payment history");

        if (supplierId != null) {

            bundle.putLong("ID", supplierId);

        } else {

            bundle.putLong("ID", customerSupplierList.get(pos).getId());

        }

        frag.setArguments(bundle);

        // The same Bundle serves as the fragment's arguments and as the intent extras, and also
        // holds the fragment under "frag".
        bundle.putSerializable("frag", frag);
        Intent i = new Intent(context, DetailActivity.class);
        i.putExtras(bundle);

        startActivity(i);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * With an empty list only the visibility changes and the adapter keeps its previous rows.
     */
    private void refreshRecyclerView() {
        if (customerSupplierList.size() > 0) {
            supplierListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            ((RVAdapterForCustomerSupplier) rvAdapterForReport).setCustomerSupplierList(customerSupplierList);
            rvAdapterForReport.notifyDataSetChanged();
        } else {
            supplierListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the first 10 outstanding suppliers and binds them to a new adapter with a vertical
     * linear layout.
     */
    public void configRecyclerView() {
        customerSupplierList = supplierManager.getOutstandingSuppliers(0, 10);
        rvAdapterForReport = new RVAdapterForCustomerSupplier(customerSupplierList, context);
        supplierListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        supplierListRecyclerView.setAdapter(rvAdapterForReport);
    }

    /**
     * Resets to the first 10 outstanding suppliers without regard to isSearch.
     */
    public void startLoad() {
        customerSupplierList = supplierManager.getOutstandingSuppliers(0, 10);
        ((RVAdapterForCustomerSupplier) rvAdapterForReport).setCustomerSupplierList(customerSupplierList);
        rvAdapterForReport.notifyDataSetChanged();
    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper, then appends one page of 9.
     * Example: after the first page of 10 the offset is 10, so rows 10 to 18 are fetched and the
     * next offset is 19.
     */
    public void loadmore() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isSearch) {
                    // In search mode the shown list holds only search results, so its size is
                    // the offset.
                    customerSupplierList.addAll(loadMore(customerSupplierList.size(), 9, searchText));
                } else {
                    customerSupplierList.addAll(loadMore(customerSupplierList.size(), 9));

                }
                ((RVAdapterForCustomerSupplier) rvAdapterForReport).setShowLoader(false);

                refreshRecyclerView();
            }
        }, 500);
    }

    public void supplierSearch(int offset, int limit, String supplierName) {

        // Stores the result instead of returning it; the submit callback wraps supplierList into
        // CustomerSupplier rows.
        supplierList = supplierManager.getAllOutstandingSuppliersByNameOnSearch(offset, limit, supplierName);


    }

    /**
     * Next page of outstanding suppliers, already in CustomerSupplier form.
     */
    public List<CustomerSupplier> loadMore(int currentLength, int itemLimit) {
        return supplierManager.getOutstandingSuppliers(currentLength, itemLimit);
    }

    /**
     * Next page of the name search, wrapped into CustomerSupplier rows so it can be appended to
     * the shown list.
     */
    public List<CustomerSupplier> loadMore(int offset, int limit, String customer_name) {
        return new CustomerSupplier().wrapSupplier(supplierManager.getAllOutstandingSuppliersByNameOnSearch(offset, limit, customer_name));
    }

    private void loadUIFromToolbar() {

        // The search view belongs to the activity's toolbar, not to this fragment's layout.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));

        TypedArray cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{
                R.attr.cursor
        });

        // 0 is returned when the theme defines no cursor attribute.
        int edit_cursor = cursor.getResourceId(0, 0);
        cursor.recycle();

        searchView.setCursorDrawable(edit_cursor);
    }

    public void loadUI() {
        loadUIFromToolbar();

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        searchedResultTxt = (TextView) mainLayout.findViewById(R.id.searched_result_txt);
        supplierListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.supplier_list_rv);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not used; every item goes to the superclass.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Uses the activity's inflater for the main menu and ties its search action to the toolbar
        // search view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, menuInflater);
    }
}
