/*
 * Shows a paged list of customers with outstanding balances, and opens a customer's payment
 * history when one is tapped. onCreateView binds the views, loads the first 10 customers into a
 * RecyclerView and wires up paging and the toolbar search view. Scrolling to the end appends
 * further pages to customerSupplierList. Submitting a search replaces that list with matching
 * customers and switches later pages to the same query. Tapping a row or a search suggestion
 * builds a report fragment and starts DetailActivity with it.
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
import com.welmevia.android.pos.adapters.autocompleteadapter.CustomerSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapterforreports.CustomerSupplier;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForCustomerSupplier;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;

import java.io.Serializable;
import java.util.List;

public class CustomerListFragmentWithSearchView extends Fragment implements Serializable {

    /**
     * isSearch picks the data source in loadmore, and shouldLoad gates whether scrolling to the
     * end fetches anything.
     */
    private boolean isSearch = false, shouldLoad = true;
    /**
     * The last submitted query, reused as the filter for every later search page.
     */
    private String searchText = "";
    private Context context;
    /**
     * Raw search results from customerSearch, kept until they are wrapped into
     * customerSupplierList.
     */
    private List<Customer> customerList;
    /**
     * The list the adapter shows, and the list that positions from row clicks index into.
     */
    private List<CustomerSupplier> customerSupplierList;
    private ParentRVAdapterForReports rvAdapterForReport;
    private CustomerManager customerManager;
    private CustomerSearchAdapter customerSearchAdapter;
    private RecyclerView customerListRecyclerView;
    private TextView noTransactionTextView;
    private MaterialSearchView searchView;
    private TextView searchtext, searchedResultTxt;
    private View mainLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Bound with a null parent, so the layout's own root params are not applied against the
        // container.
        mainLayout = inflater.inflate(R.layout.fragment_customer_list_fragment_with_search_view, null);

        context = getContext();

        setHasOptionsMenu(true);

        // The action bar title comes from a theme attribute, so it follows the active theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.customer_payment_history
        });
        String addLabel = typedArray.getString(0);
        typedArray.recycle();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(addLabel);

        customerManager = new CustomerManager(context);

        // Must run before configRecyclerView, which needs customerListRecyclerView, and before the
        // searchView calls below.
        loadUI();

        //set current fragment
        MainActivity.setCurrentFragment(this);
        // Creates rvAdapterForReport; the cast and setClickListener on the next line depend on it
        // already existing.
        configRecyclerView();
        ((RVAdapterForCustomerSupplier) rvAdapterForReport).setClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // A null id makes handleClickerListener look the customer up by position in
                // customerSupplierList.
                handleClickerListener(position, null);
            }
        });
        customerListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                // Shows the adapter's loader row before the delayed fetch in loadmore hides it
                // again.
                if (shouldLoad) {
                    ((RVAdapterForCustomerSupplier) rvAdapterForReport).setShowLoader(true);
                    loadmore();
                }
            }
        });

        customerSearchAdapter = new CustomerSearchAdapter(context, customerManager);
        searchView.setAdapter(customerSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is taken from the suggestion list, because this position indexes the
                // suggestions and not customerSupplierList.
                Long customerId = customerSearchAdapter.getSuggestion().get(position).getId();
                handleClickerListener(position, customerId);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting switches paging to the search query; the first 10 matches go into
                // customerList and replace the shown list.
                shouldLoad = true;
                isSearch = true;
                searchText = query;
                customerSearch(0, 10, query);
                // Search returns Customer objects, so they are wrapped into the CustomerSupplier
                // type the adapter takes.
                customerSupplierList = new CustomerSupplier().wrapCustomer(customerList);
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

    /**
     * The bundle both becomes the new fragment's arguments (reportType and ID) and, with the
     * fragment added under "frag", the intent extras for DetailActivity.
     */
    private void handleClickerListener(int position, Long id) {
        Bundle bundle = new Bundle();
        SimpleReportFragmentWithDateFilterSearch simpleReportFragment =
                new SimpleReportFragmentWithDateFilterSearch();
        bundle.putString("reportType", "customer payment history");

        // A row click passes a null id and resolves it by position; a suggestion click passes the
        // id directly.
        if (id == null) {
            bundle.putLong("ID", customerSupplierList.get(position).getId());
        } else {
            bundle.putLong("ID", id);

        }

        simpleReportFragment.setArguments(bundle);
        bundle.putSerializable("frag", simpleReportFragment);

        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On an empty list only the visibility changes; the adapter keeps whatever list it was last
     * given.
     */
    private void refreshRecyclerView() {
        if (customerSupplierList.size() > 0) {
            customerListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            ((RVAdapterForCustomerSupplier) rvAdapterForReport).setCustomerSupplierList(customerSupplierList);
            rvAdapterForReport.notifyDataSetChanged();

        } else {
            customerListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    public void configRecyclerView() {

        // Always the first page, offset 0 and up to 10 rows, whatever search state exists.
        customerSupplierList = customerManager.getOutstandingCustomers(0, 10);

        rvAdapterForReport = new RVAdapterForCustomerSupplier(customerSupplierList, context);

        customerListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        customerListRecyclerView.setAdapter(rvAdapterForReport);

    }

    /**
     * Reloads the first non-search page but leaves isSearch and searchText as they are, so later
     * pages still follow that mode.
     */
    public void startLoad() {
        customerSupplierList = customerManager.getOutstandingCustomers(0, 10);
        ((RVAdapterForCustomerSupplier) rvAdapterForReport).setCustomerSupplierList(customerSupplierList);
        rvAdapterForReport.notifyDataSetChanged();
    }

    public void loadmore() {
        // The handler is tied to the calling thread's looper; the scroll callback calls it, so the
        // run block also runs on that thread after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearch) {
                    // In search mode the shown list holds only search results, so its size is
                    // the offset.
                    customerSupplierList.addAll(loadMore(customerSupplierList.size(), 9, searchText));
                } else {
                    // The offset is the current list size and each extra page holds up to 9 rows;
                    // after the first page of 10, the offset is 10 and the list grows to at most
                    // 19.
                    customerSupplierList.addAll(loadMore(customerSupplierList.size(), 9));
                }
                ((RVAdapterForCustomerSupplier) rvAdapterForReport).setShowLoader(false);
                refreshRecyclerView();
            }
        }, 500);

    }

    public List<CustomerSupplier> loadMore(int offset, int limit) {
        return customerManager.getOutstandingCustomers(offset, limit);
    }

    /**
     * Wraps the search results the same way onQueryTextSubmit does, so appended pages match the
     * first search page's type.
     */
    public List<CustomerSupplier> loadMore(int offset, int limit, String text) {
        return new CustomerSupplier().wrapCustomer(customerManager.getAllOutstandingCustomersByNameOnSearch(offset, limit, text));
    }

    /**
     * Stores the result in customerList instead of returning it; callers then read that field.
     */
    public void customerSearch(int offset, int limit, String text) {
        customerList = customerManager.getAllOutstandingCustomersByNameOnSearch(offset, limit, text);
    }

    private void loadUIFromToolbar() {
        // The search view belongs to the activity's toolbar layout, not to this fragment's
        // inflated view.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{
                R.attr.cursor
        });

        // Falls back to 0 when the theme does not define the cursor attribute.
        int drawableRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        searchView.setCursorDrawable(drawableRes);

    }

    public void loadUI() {
        loadUIFromToolbar();
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        searchedResultTxt = (TextView) mainLayout.findViewById(R.id.searched_result_txt);

        searchedResultTxt.setTypeface(POSUtil.getTypeFace(context));
        customerListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.customer_list_rv);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Relies on searchView having been assigned in loadUI; this ties the toolbar's search
        // action to the search view.
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
