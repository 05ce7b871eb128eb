/*
 * Lists stock items so the user can pick one product for a report. The reportType argument sets
 * the action bar title and decides which detail fragment a tap opens. LoadProgressDialog shows the
 * first 10 items, scrolling appends 10 more at a time, and a category dialog switches between all
 * stock and one category. The toolbar search view offers suggestions that go through the same tap
 * handler. The stockItemList field and the isAll, isFilter and isSearch flags are shared by
 * loadMore, refreshStockList and refreshRecyclerView, and these flags decide which StockManager
 * query runs. loadIngUI must run before handleOnClick and onCreateOptionsMenu, since it finds the
 * activity's search view.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.StockSearchAdapter;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSearchFragment extends Fragment  implements
        Serializable {
    private RecyclerView recyclerView;
    private RVAdapterForStaffNameFilter rvAdapterForFilter;
    private StockSearchAdapter rvAdapterForStockSearch;

    private Context context;
    private View mainLayoutView;

    private TextView filterTextView, noTransactionTextView, searchedResultTxt;

    private LinearLayoutManager linearLayoutManager;
    private StockManager stockManager;
    private List<StockItem> stockItemList;
    private List<String> filterList;
    private MaterialDialog filterDialog;
    private MaterialSearchView searchView;
    private TextView searchtext;
    /**
     * Becomes true once any choice is made in the category dialog; refreshStockList queries only
     * while it is set.
     */
    private boolean isFilter = false;
    private CategoryManager categoryManager;
    private List<Category> categoryList;
    /**
     * Id of the chosen category, used only while isAll is false.
     */
    private Long choseCategoryId = 0L;
    /**
     * True when "All" is selected, set again on every resume; loadMore then pages through all
     * stock.
     */
    private boolean isAll = true;
    /**
     * Starts true and is cleared by a category choice; loadMore pages by category only when it is
     * false and isFilter is true.
     */
    private boolean isSearch = true;
    private String reportType;
    private com.welmevia.android.pos.adapters.autocompleteadapter.StockSearchAdapter stockSearchAdapterForSearchView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mainLayoutView = inflater.inflate(R.layout.fragment_stock_search, container, false);
        context = getContext();
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");

        }
        String titleText = "";
        // Each known report type reads its title from a theme attribute; any other value leaves
        // the title empty.
        switch (reportType) {
            case "product price trend":
                TypedArray priceTrend = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.product_price_trend});
                titleText = priceTrend.getString(0);
                break;
            case "product by valuation":
                TypedArray monthly_sales = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.top_product_by_valuation});
                titleText = monthly_sales.getString(0);
                break;
            case "monthly gross profit by product":
                TypedArray monthly_sales_profit_gross_by_product = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.monthly_sales_profit_gross_by_product});
                titleText = monthly_sales_profit_gross_by_product.getString(0);
                break;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleText);

        stockManager = new StockManager(context);
        categoryManager = new CategoryManager(context);

        linearLayoutManager = new LinearLayoutManager(context);

        // Categories are read on the UI thread here; their order must match filterList, because
        // dialog positions are mapped back by index.
        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<>();

        loadIngUI();

        TypedArray allType = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.all});

        String all = allType.getString(0);
        // Entry 0 is always the themed "All" label, so every category sits one place after its
        // index in categoryList.
        filterList.add(all);
        for (Category category : categoryList) {
            filterList.add(category.getName());
        }

        rvAdapterForFilter = new RVAdapterForStaffNameFilter(filterList, context);
        // Must come after rvAdapterForFilter is built, since the dialog embeds that adapter.
        buildDateFilterDialog();
        // stockItemList is still unset at this point; the adapter receives rows later through
        // setStockItemList in refreshRecyclerView.
        rvAdapterForStockSearch = new StockSearchAdapter(stockItemList, context);

        handleOnClick();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rvAdapterForStockSearch);

        setListeners();

        new LoadProgressDialog().execute();

        return mainLayoutView;
    }

    private void setListeners() {
        scrollListener();

        rvAdapterForStockSearch.setClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                handleClickListener(position, stockItemList);
            }
        });

        mainLayoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets touches pass through to the views underneath.
                return false;
            }
        });
    }


    private void scrollListener() {

        // Clearing first stops repeated calls (from onResume and each filter choice) from stacking
        // listeners, each of which would call loadMore again.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onLoadMore() {
                rvAdapterForStockSearch.setShowLoader(true);
                // Uses the current list size as the offset: with 10 rows shown, this calls
                // loadMore(10, 10) for the next page.
                loadMore(stockItemList.size(), 10);
            }
        });
    }

    /**
     * Opens the report for the stock at the given position of the given list. Each case passes
     * reportType, the stock id and its name, with the name under "stock name" for price trend and
     * "stockName" otherwise. It sets that bundle as the new fragment's arguments, stores the
     * fragment in the same bundle under "frag" and starts DetailActivity with it.
     */
    private void handleClickListener(int position, List<StockItem> list) {
        switch (reportType) {
            case "product price trend":
                Bundle bundle = new Bundle();
                LineChartForPriceTrendFragment lineChartForPriceTrendFragment = new LineChartForPriceTrendFragment();

                bundle.putString("reportType", reportType);
                bundle.putLong("stockID", list.get(position).getId());
                bundle.putString("stock name", list.get(position).getName());

                lineChartForPriceTrendFragment.setArguments(bundle);
                bundle.putSerializable("frag", lineChartForPriceTrendFragment);

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case "product by valuation":
                Bundle bundleForTopProductByValulation = new Bundle();
                SimpleReportFragmentWithDateAndCategoryFilter topProductByValulationFragment = new SimpleReportFragmentWithDateAndCategoryFilter();

                bundleForTopProductByValulation.putString("reportType", "product by valuation");
                bundleForTopProductByValulation.putString("stockName", list.get(position).getName());
                bundleForTopProductByValulation.putLong("stockID", list.get(position).getId());

                topProductByValulationFragment.setArguments(bundleForTopProductByValulation);
                bundleForTopProductByValulation.putSerializable("frag", topProductByValulationFragment);

                Intent intent2 = new Intent(context, DetailActivity.class);
                intent2.putExtras(bundleForTopProductByValulation);
                startActivity(intent2);
                break;
            case "monthly gross profit by product":
                Bundle bundleMonthlySalesProfitGrossByProduct = new Bundle();
                BarChartWithSearchViewFragment monthlySalesProfitGrossByProductFragment = new BarChartWithSearchViewFragment();

                bundleMonthlySalesProfitGrossByProduct.putString("reportType", "monthly gross profit by product");
                bundleMonthlySalesProfitGrossByProduct.putString("stockName", list.get(position).getName());
                bundleMonthlySalesProfitGrossByProduct.putLong("stockID", list.get(position).getId());

                monthlySalesProfitGrossByProductFragment.setArguments(bundleMonthlySalesProfitGrossByProduct);
                bundleMonthlySalesProfitGrossByProduct.putSerializable("frag", monthlySalesProfitGrossByProductFragment);

                Intent intent3 = new Intent(context, DetailActivity.class);
                intent3.putExtras(bundleMonthlySalesProfitGrossByProduct);
                startActivity(intent3);
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the filter to "All" on each resume, including the first, then reattaches
        // scrolling and reloads the first page. choseCategoryId and isFilter keep their last
        // values.
        TypedArray allType = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        String all = allType.getString(0);
        filterTextView.setText(all);

        isAll = true;
        rvAdapterForFilter.setCurrentPos(0);
        scrollListener();
        new LoadProgressDialog().execute();
    }

    private void handleOnClick() {

        rvAdapterForFilter.setmItemClickListener(new RVAdapterForStaffNameFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                filterTextView.setText(filterList.get(position));
                isSearch = false;
                searchedResultTxt.setVisibility(View.INVISIBLE);
                isFilter = true;
                // Because of the "All" offset, position 3 picks categoryList.get(2). Either branch
                // reloads from offset 0 with limit 10.
                if (position != 0) {

                    filterTextView.setTypeface(POSUtil.getTypeFace(context));
                    isAll = false;
                    choseCategoryId = categoryList.get(position - 1).getId();
                    refreshStockList(0, 10);
                } else {
                    // "All" uses the Zawgyi-One asset font, while category names use POSUtil's
                    // typeface.
                    filterTextView.setTypeface(typeface);
                    isAll = true;
                    refreshStockList(0, 10);
                }
                scrollListener();
                filterDialog.dismiss();
            }
        });

        stockSearchAdapterForSearchView = new com.welmevia.android.pos.adapters.autocompleteadapter.StockSearchAdapter
                (context, stockManager);
        searchView.setAdapter(stockSearchAdapterForSearchView);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the search adapter's suggestion list, not stockItemList, so
                // the tapped suggestion is what gets opened.
                handleClickListener(position, stockSearchAdapterForSearchView.getSuggestion());
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
            }
        });
    }

    /**
     * Builds the category filter dialog whose list is rvAdapterForFilter; the dialog is shown when
     * the filter label is tapped.
     */
    private void buildDateFilterDialog() {
        TypedArray filterByStaffName = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.filter_by_category});
        String filterText = filterByStaffName.getString(0);

        filterDialog = new MaterialDialog.Builder(context).title(filterText)
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

    }

    public void initializingStockViewList() {
        stockItemList =  stockManager.getAllStocks(0, 10);
    }

    /**
     * Appends a page to stockItemList using the query the flags choose. If neither branch applies,
     * nothing is added but the view still refreshes. The refresh is posted 500 ms later through a
     * Handler made on the calling UI thread, and it also hides the footer loader that onLoadMore
     * turned on.
     */
    public void loadMore(int offset, int limit) {
        if (isAll) {
            stockItemList.addAll(stockManager.getAllStocks(offset, limit));

        } else if (!isSearch && isFilter) {

            stockItemList.addAll(stockManager.getStockListByCategory(offset, limit, choseCategoryId));

        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvAdapterForStockSearch.setShowLoader(false);
            }
        }, 500);

    }

    /**
     * Replaces the list with a fresh page, either all stock or the chosen category. It changes
     * nothing while isFilter is false, and here it is only called after the filter click has set
     * isFilter.
     */
    public void refreshStockList(int offset, int limit) {

        if (isAll && isFilter) {
            stockItemList = stockManager.getAllStocks(offset, limit);
        } else if (!isAll && isFilter) {
            stockItemList = stockManager.getStockListByCategory(offset, limit, choseCategoryId);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvAdapterForStockSearch.setShowLoader(false);
            }
        }, 500);
    }

    private void refreshRecyclerView() {

        // With an empty list, the recycler is hidden and the "no transaction" text is shown. The
        // adapter's data is left as it was.
        if (stockItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvAdapterForStockSearch.setStockItemList(stockItemList);
            rvAdapterForStockSearch.notifyDataSetChanged();
        }else {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    private void loadUIFromToolbar() {
        // The search view lives in the host activity's layout, so this needs the activity's view
        // to already hold R.id.search_view.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);

        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));
        TypedArray cursorIndicatorTypedArray = getActivity().getTheme().obtainStyledAttributes(
                new int[]{R.attr.cursor});
        int cursorIndicator = cursorIndicatorTypedArray.getResourceId(0, 0);
        searchView.setCursorDrawable(cursorIndicator);
    }

    public void loadIngUI() {
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        noTransactionTextView.setTypeface(POSUtil.getTypeFace(context));
        filterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.stock_list_rv);

        loadUIFromToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // Ties the toolbar search view to the action_search menu item, so tapping that item opens
        // it.
        searchView.setMenuItem(itemSearch);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Reloads the first 10 of all stock behind a spinner HUD, whatever filter is active. The
     * result is kept in loadedList and copied to stockItemList only on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;
        private List<StockItem> loadedList;

        @Override
        protected String doInBackground(String... strings) {
           loadedList = stockManager.getAllStocks(0, 10);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            View progressView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) progressView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();

            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(progressView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {

            stockItemList = loadedList;
            refreshRecyclerView();

            // The HUD is cancellable, so the user may already have closed it before loading ends.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String massage) {
            Snackbar.make(mainLayoutView, massage, Snackbar.LENGTH_LONG).show();
        }
    }


}
