/*
 * Lists stock items with their supplier counts in pages of ten, lets the user narrow the list to
 * one category through a dialog, and opens a per-item report in DetailActivity when an item or a
 * search suggestion is tapped. onCreateView binds the views, builds the category filter list and
 * dialog, wires the click, search and scroll listeners, then starts LoadProgressDialog, which
 * loads the first page off the main thread and shows it when done. stockItemList is the shared
 * page buffer: refreshStockList replaces it and loadMore appends to it, and both go through
 * refreshRecyclerView. The flags isAll, isFilter, isSearch and choseCategoryId decide which
 * StockManager query those two methods run.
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
import com.welmevia.android.pos.adapters.autocompleteadapter.StockSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStockSearchSuppliers;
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

public class StockSearchWithSuppliedSupplierFragment extends Fragment implements Serializable {
    private View mainLayoutView;
    private Context context;
    private MaterialSearchView searchView;
    private MaterialDialog filterDialog;
    private List<Category> categoryList;
    private TextView noTransactionTextView;
    private StockManager stockManager;
    private CategoryManager categoryManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private StockSearchAdapter stockSearchAdapter;
    private RVAdapterForStockSearchSuppliers rvAdapterForStockSearchSuppliers;
    private RVAdapterForStaffNameFilter rvAdapterForFilter;
    private TextView filterTextView;
    private TextView searchedResultTxt;
    private TextView searchtext;
    /**
     * Turns true once a category row is picked in the filter dialog; refreshStockList does nothing
     * until then.
     */
    private boolean isFilter = false;
    /**
     * Category used by the filtered queries; it stays 0 until a non-first filter row is picked.
     */
    private Long choseCategoryId = 0l;
    /**
     * True while the first ("all") filter row is the current choice, so paging uses the unfiltered
     * query.
     */
    private boolean isAll = true;
    private boolean isSearch = true;
    /**
     * Row 0 holds the themed "all" label and row i holds categoryList.get(i - 1), so filter
     * positions map to categories with an offset of one.
     */
    private List<String> filterList;
    /**
     * Holds only the pages fetched so far; its size is the offset for the next page.
     */
    private List<StockItem> stockItemList;

    public StockSearchWithSuppliedSupplierFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_stock_search_with_supplied_supplier, container, false);
        context = getContext();
        setHasOptionsMenu(true);

        // The title text comes from a theme attribute, so it follows the active theme's strings.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.product_by_supplier});
        String supplier = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(supplier);
        stockManager = new StockManager(context);
        categoryManager = new CategoryManager(context);
        linearLayoutManager = new LinearLayoutManager(context);
        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<>();
        // This has to run before the adapters and listeners below, because they use recyclerView,
        // filterTextView and searchView, which are looked up here.
        loadIngUI();
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        String all = a.getString(0);
        a.recycle();
        filterList.add(all);
        for (Category category : categoryList) {
            filterList.add(category.getName());
        }
        rvAdapterForFilter = new RVAdapterForStaffNameFilter(filterList, context);

        // The dialog shows rvAdapterForFilter, so that adapter must be built first.
        buildDateFilterDialog();

        rvAdapterForStockSearchSuppliers = new RVAdapterForStockSearchSuppliers(stockItemList, context);


        // Needs filterDialog and searchView to exist, since the listeners it installs use both.
        handleOnClick();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rvAdapterForStockSearchSuppliers);

        setListeners();
        // The first page is read in the background and only shown in onPostExecute.
        new LoadProgressDialog().execute();
        return mainLayoutView;
    }

    private void setListeners() {


        scrollListener();
        rvAdapterForStockSearchSuppliers.setClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                // pos indexes the list currently shown, which is stockItemList at click time.
                nextProcess(pos,stockItemList);
            }
        });


        // Returning false leaves each touch unconsumed, so it still reaches the views below.
        mainLayoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            // Asks for the next ten rows from the current list size; with 20 items loaded this
            // calls loadMore(20, 10).
            @Override
            public void onLoadMore() {
                rvAdapterForStockSearchSuppliers.setShowLoader(true);
                loadMore(stockItemList.size(), 10);
            }
        });
    }

    /**
     * result must be the list the position came from, because the id and name are read from
     * result.get(pos).
     */
    private void nextProcess(int pos, List<StockItem> result) {
        Bundle bundle = new Bundle();
        SimpleReportFragmentWithSearchView simpleReportFragmentWithSearchView = new SimpleReportFragmentWithSearchView();
        bundle.putString("reportType", "supplier by product");
        bundle.putLong("stockID", result.get(pos).getId());
        bundle.putString("stockName", result.get(pos).getName());
        simpleReportFragmentWithSearchView.setArguments(bundle);
        // The report fragment goes into the same bundle that carries its arguments, and the whole
        // bundle becomes the intent extras for DetailActivity.
        bundle.putSerializable("frag", simpleReportFragmentWithSearchView);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handleOnClick() {
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForStaffNameFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View mainLayoutView, int position) {
                // Position 0 is the "all" row; any other position p selects categoryList.get(p -
                // 1), so picking row 3 loads the category at index 2.
                filterTextView.setText(filterList.get(position));
                // Marks the list as filter-driven, so loadMore uses the category query when isAll
                // is false.
                isSearch = false;
                searchedResultTxt.setVisibility(View.INVISIBLE);
                isFilter = true;
                // The "all" label gets the bundled Zawgyi-One asset font, while category names get
                // POSUtil's typeface.
                Typeface zawgyiTypeface = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                if (position != 0) {
                    filterTextView.setTypeface(POSUtil.getTypeFace(context));
                    isAll = false;
                    choseCategoryId = categoryList.get(position - 1).getId();
                    // Starts again at offset 0, so the list is replaced rather than appended to.
                    refreshStockList(0, 10);
                } else {
                    filterTextView.setTypeface(zawgyiTypeface);
                    isAll = true;
                    refreshStockList(0, 10);
                }
                filterDialog.dismiss();
                scrollListener();
            }
        });
        stockSearchAdapter = new StockSearchAdapter(context, stockManager);

        //searchview adapter set
        searchView.setAdapter(stockSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the search adapter's suggestion list, not stockItemList, so that list
                // is passed in.
                nextProcess(i, stockSearchAdapter.getSuggestion());
            }
        });

        // Both callbacks only return false and do nothing with the text.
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
            public void onClick(View v) {



                // The dialog is built once in buildDateFilterDialog and shown again on each tap.
                filterDialog.show();
            }
        });
    }

    private void buildDateFilterDialog() {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_category});

        String filterByCategory = a.getString(0);
        filterDialog = new MaterialDialog.Builder(context)
                .title(filterByCategory)
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    public void initializingStockViewList() {
        // Runs on the AsyncTask's background thread and loads offset 0, limit 10, with no category
        // applied.
        stockItemList = stockManager.getAllStocksWithNoOfSuppliers(0, 10);
    }


    /**
     * Appends one page: the unfiltered query when "all" is the choice, the category query after a
     * category pick, and nothing otherwise.
     */
    public void loadMore(int start, int limit) {

        if (isAll) {
            stockItemList.addAll(stockManager.getAllStocksWithNoOfSuppliers(start, limit));
        } else if (!isSearch && isFilter) {
            stockItemList.addAll(stockManager.getAllStocksWithNoOfSuppliersByCategoryID(start, limit, choseCategoryId));
        }



        // The refresh is posted with a 500 ms delay, so the footer loader stays visible at least
        // that long before it is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvAdapterForStockSearchSuppliers.setShowLoader(false);
            }
        }, 500);
    }

    /**
     * Replaces stockItemList with a fresh page, but only after a filter choice; before that
     * isFilter is false and the old list is kept.
     */
    public void refreshStockList(int start, int limit) {
        if (isAll && isFilter) {
            stockItemList = stockManager.getAllStocksWithNoOfSuppliers(start, limit);
        } else if (!isAll && isFilter) {
            stockItemList = stockManager.getAllStocksWithNoOfSuppliersByCategoryID(start, limit, choseCategoryId);
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvAdapterForStockSearchSuppliers.setShowLoader(false);
            }
        }, 500);
    }

    private void refreshRecyclerView() {
        // The adapter gets the list only when it has rows; an empty result hides the RecyclerView
        // and shows the no-transaction text instead.
        if (stockItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvAdapterForStockSearchSuppliers.setStockItemList(stockItemList);
            rvAdapterForStockSearchSuppliers.notifyDataSetChanged();
        } else
        {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }


    private void loadUIFromToolbar() {

        // The search view lives in the host activity's layout, so it is found through
        // getActivity(), not mainLayoutView.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(com.example.searchview.R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(
                new int[]{R.attr.cursor});
        // Reads the cursor drawable from the theme, with 0 as the default when the attribute is
        // not set.
        int attributeResourceId = a.getResourceId(0, 0);
        searchView.setCursorDrawable(attributeResourceId);
    }

    public void loadIngUI() {
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        filterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.stock_list_rv);
        // Must come after the fragment views are bound, since the search text also gets POSUtil's
        // typeface.
        loadUIFromToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Attaches the menu's search item to searchView, so that item opens the search view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Shows a HUD while the first page loads; onPreExecute runs on the main thread, doInBackground
     * fills stockItemList, and onPostExecute shows it.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            initializingStockViewList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set spinner into process bar

            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);

            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            // The frame animation is started by hand here, so the custom spinner turns while the
            // HUD is up.
            frameAnimation.start();

            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);


            hud.show();


        }


        @Override
        protected void onPostExecute(String results) {
            refreshRecyclerView();
            // The isShowing check stops dismiss from being called on a HUD that is no longer
            // showing, since it is cancellable.
            if (hud.isShowing())
                hud.dismiss();

        }

        private void showSnackBar(String text) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, text, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
