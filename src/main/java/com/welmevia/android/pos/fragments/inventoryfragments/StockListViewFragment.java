/*
 * Shows the store's active stock items as a swipeable list that loads ten rows at a time, with a
 * category filter, a search box and actions to add, edit, link, view and delete stock.
 * StockManager queries fill the shared stockItemList. refreshRecyclerView hands that list to
 * RVSwipeAdapterForStockList, or shows the empty-state text when the list is empty. The flags
 * isAll, isFilter and isSearch, together with choseCategoryId, decide which query the paging,
 * refresh and total-count methods run. onCreateView must build the dialogs and look up the views
 * before it attaches any listener. Detail screens open in DetailActivity, and onResume pulls their
 * changes back in.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.ActiveStockSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForStockList;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;
import com.github.clans.fab.FloatingActionMenu;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance owns one list screen. Its views, dialogs and managers are created in onCreateView
 * and reused through onResume.
 */
public class StockListViewFragment extends Fragment {

    private View mainLayoutView;
    private TextView stockCountTextView, filterTextView, totalStockItemsTextView, noTransactionTextView, stockValueTextView;
    private TextView searchedResultTxt;
    private RecyclerView recyclerView;
    private RVSwipeAdapterForStockList rvSwipeAdapterForStockList;
    private RVAdapterForStaffNameFilter rvAdapterForFilter;
    /**
     * Item whose edit screen was last opened. onResume reloads it by id, updates that row, then
     * clears it so the reload happens only once per edit.
     */
    private StockItem stockItem;
    /**
     * Backing list shared with the adapter. Full loads and filter changes replace it, paging
     * appends to it, and deletes remove from it in place.
     */
    private List<StockItem> stockItemList;
    /**
     * Category i here corresponds to filter entry i + 1, because filterList starts with the "all"
     * label.
     */
    private List<Category> categoryList;
    private List<String> filterList;
    private Context context;
    GestureDetector simpleOnGestureListener;
    private StockManager stockManager;
    private LinearLayoutManager linearLayoutManager;
    private CategoryManager categoryManager;
    private int stockCount;
    /**
     * True once a category filter entry has been picked. Search clears it, which stops paging and
     * total-count updates until a filter is chosen again.
     */
    private boolean isFilter = false;
    /**
     * Used only while isAll is false. It starts at 0 and is set from the tapped filter row.
     */
    private Long choseCategoryId = 0L;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton addNewStockFab, adjustStockFab;
    private String myan;
    /**
     * True while the unfiltered list is shown. Every query here then uses getAllActiveStocks, or a
     * null category for the count.
     */
    private boolean isAll = true;
    /**
     * isSearch set without isFilter blocks category paging in loadMore. isAdd makes onResume
     * reload the first page after the add screen was opened.
     */
    private boolean isSearch = true , isAdd;
    private boolean isZawgyi = false;


    private MaterialDialog filterDialog, deleteAlertDialog, stockLinkedExistDialog;
    /**
     * Row position recorded when delete is tapped and read later by the dialog's yes button. It
     * must still point at the same row when yes is pressed.
     */
    private int deletepos;
    private Button yesSaleDeleteMdButton;
    /**
     * Paging window last requested. loadMore sets startLimit to the current list size, so for
     * example 20 loaded rows ask for the page that starts at 20, with endLimit 10.
     */
    int startLimit, endLimit;
    /**
     * Last count returned by StockManager, shown in totalStockItemsTextView.
     */
    private Integer totalStockItems;
    private MaterialSearchView searchView;
    private ActiveStockSearchAdapter stockSearchAdapter;


    private GrantPermission grantPermission;


    public StockListViewFragment() {
    }

    /**
     * Keeps the attaching context for the dialogs, intents and managers built later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from a container are not applied to the
        // root view.
        mainLayoutView = inflater.inflate(R.layout.stock_list_fragment, null);
        context = getContext();

        stockValueTextView = (TextView) mainLayoutView.findViewById(R.id.stock_value);

        stockManager = new StockManager(context);
        categoryManager = new CategoryManager(context);
        linearLayoutManager = new LinearLayoutManager(context);
        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<String>();

        // Must run before the yes-button listener further down, because it is the step that
        // assigns yesSaleDeleteMdButton.
        buildDeleteAlertDialog();

        buildStockLinkedAlertDialog();

        // Must run before any listener is attached, since it looks up addNewStockFab,
        // recyclerView, filterTextView and the activity's searchView.
        loadIngUI();

        addNewStockFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tells onResume to reload the first page when the user returns from the add
                // screen.
                isAdd = true;

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
                startActivity(intent);

            }
        });


        // The localized "all" label comes from a theme attribute and always takes filter position
        // 0.
        String allFilterName = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all}).getString(0);
        filterList.add(allFilterName);

        for (Category c : categoryList) {
            filterList.add(c.getName());
        }

        // Created before buildDateFilterDialog and handleOnClick, which both use this adapter.
        rvAdapterForFilter = new RVAdapterForStaffNameFilter(filterList, context);

        buildDateFilterDialog();

        // The first real page reaches the adapter later, through LoadProgressDialog.onPostExecute
        // and refreshRecyclerView.
        rvSwipeAdapterForStockList = new RVSwipeAdapterForStockList(stockItemList, context);

        handleOnClick();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rvSwipeAdapterForStockList);

        // A downward fling faster than 100 hides the add button and a fast upward fling shows it.
        // Returning false lets RecyclerView still perform its normal fling.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (velocityY > 100) {
                    addNewStockFab.hide();
                } else if (velocityY < -100) {
                    addNewStockFab.show();
                }
                return false;
            }
        });

        // Handling more item display in the Recycler View

        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {

                rvSwipeAdapterForStockList.setShowLoader(true);
                loadMore(stockItemList.size(), 10);

            }
        });

        // Loading Progress Dialog
        new StockListViewFragment.LoadProgressDialog().execute();

        // Returns false so touches on the root layout are not consumed and still reach child
        // views.
        mainLayoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Shows the progress HUD and queries the first ten rows off the main thread. onPostExecute
        // then replaces stockItemList and refreshes the list and the total.
        new StockListViewFragment.LoadProgressDialog().execute();

        rvSwipeAdapterForStockList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {

                deletepos = pos;
                // Stock for which findLinkedStatusById returns true only gets the informational
                // dialog, so the delete confirmation is never offered for it.
                if (stockManager.findLinkedStatusById(stockItemList.get(pos).getId(), 0)) {
                    stockLinkedExistDialog.show();
                } else {
                    deleteAlertDialog.show();
                }


            }
        });


        yesSaleDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row is deleted first, then the same position is removed from the
                // in-memory list.
                stockManager.deleteStock(stockItemList.get(deletepos).getId());

                // Removing the last remaining row needs a full refresh so refreshRecyclerView can
                // swap in the empty-state text. Otherwise removal is animated, and the range
                // change rebinds later rows so their click positions shift down by one.
                if (stockItemList.size() == 1) {

                    stockItemList.remove(deletepos);
                    rvSwipeAdapterForStockList.setStockItemList(stockItemList);
                    rvSwipeAdapterForStockList.notifyDataSetChanged();
                    refreshRecyclerView();
                } else {
                    stockItemList.remove(deletepos);
                    rvSwipeAdapterForStockList.notifyItemRemoved(deletepos);
                    rvSwipeAdapterForStockList.notifyItemRangeChanged(deletepos, stockItemList.size());
                }

                // Recounts from the database after the delete, following the current filter flags.
                setTotalStockItems();

                deleteAlertDialog.dismiss();
            }
        });

        return mainLayoutView;
    }

    /**
     * Reuses the confirm_dialog layout as a one-button message. Cancel is hidden and save only
     * closes the dialog.
     */
    private void buildStockLinkedAlertDialog() {
        stockLinkedExistDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        String linkedMessage = context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_linked_msg}).getString(0);

        TextView textView = (TextView) stockLinkedExistDialog.findViewById(R.id.title);
        textView.setText(linkedMessage);


        View button = stockLinkedExistDialog.findViewById(R.id.cancel);
        button.setVisibility(View.GONE);

        View okBtn = stockLinkedExistDialog.findViewById(R.id.save);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockLinkedExistDialog.dismiss();
            }
        });

    }

    /**
     * Categories may have changed on another screen, so the filter names are rebuilt from the
     * database on every resume, keeping "all" at position 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        String allFilterName = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all}).getString(0);


        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<String>();
        filterList.add(allFilterName);
        for (Category c : categoryList) {
            filterList.add(c.getName());
        }
        rvAdapterForFilter.setFilterNameList(filterList);
        rvAdapterForFilter.notifyDataSetChanged();

        // Set only by the edit click. The item is re-read by id so the row shows what the edit
        // screen saved.
        if (stockItem != null) {
            stockItem = stockManager.getStocksByID(stockItem.getId());
            rvSwipeAdapterForStockList.updateItem(stockItem);
            stockItem = null;
        }

        // Reloads the first page so a newly added stock item can appear.
        if (isAdd) {
            new StockListViewFragment.LoadProgressDialog().execute();
        }

    }

    /**
     * Wires the row actions, filter selection and search. It uses adapters and views created
     * earlier in onCreateView.
     */
    private void handleOnClick() {

        rvSwipeAdapterForStockList.setLinkBtnClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {

                Bundle bundle = new Bundle();
                // The cast requires StockItem to be Serializable, otherwise it throws
                // ClassCastException. The result of findLinkedStatusById decides whether
                // DetailActivity opens the link editor or the existing-link display.
                bundle.putSerializable("stock", (Serializable) stockItemList.get(pos));
                bundle.putString("stocklink", "stocklink");
                if (!stockManager.findLinkedStatusById(stockItemList.get(pos).getId(), 2)) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.LINK_STOCK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.DISPLAY_STOCK_LINK);
                    startActivity(intent);
                }

            }
        });


        rvSwipeAdapterForStockList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("stock", (Serializable) stockItemList.get(pos));
                bundle.putString("stockedit", "stockedit");
                // Remembered so onResume can refresh just this row after editing.
                stockItem = stockItemList.get(pos);

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
                startActivity(intent);

            }
        });

        rvAdapterForFilter.setmItemClickListener(new RVAdapterForStaffNameFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                // Category names switch to POSUtil's typeface. The "all" entry keeps the Zawgyi
                // face set in loadIngUI.
                if (position != 0) {
                    filterTextView.setTypeface(POSUtil.getTypeFace(context));
                }


                filterTextView.setText(filterList.get(position));
                isSearch = false;
                isFilter = true;
                // Each filter choice registers another load-more listener with the same behaviour
                // as the one added in onCreateView.
                recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
                    @Override
                    public void onScrollUp() {
                    }

                    @Override
                    public void onScrollDown() {
                    }

                    @Override
                    public void onLoadMore() {

                        rvSwipeAdapterForStockList.setShowLoader(true);
                        loadMore(stockItemList.size(), 10);

                    }
                });
                if (position != 0) {
                    isAll = false;
                    // Offset by one for the leading "all" entry. Tapping position 3 selects
                    // categoryList.get(2).
                    choseCategoryId = categoryList.get(position - 1).getId();
                    startLimit = 0;
                    endLimit = 10;
                    // isFilter is already true here, so refreshStockList runs its category query
                    // from row 0.
                    refreshStockList();

                } else {
                    isAll = true;
                    startLimit = 0;
                    endLimit = 10;
                    refreshStockList();
                }

                filterDialog.dismiss();
                // Runs after the flags are updated, so the count matches the filter just chosen.
                setTotalStockItems();
            }
        });

        // Suggestions come from ActiveStockSearchAdapter backed by the same StockManager.
        stockSearchAdapter = new ActiveStockSearchAdapter(context, stockManager);
        searchView.setAdapter(stockSearchAdapter);

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With this flag combination, loadMore appends nothing and setTotalStockItems
                // leaves the count unchanged. A later LoadProgressDialog run would query by
                // choseCategoryId.
                isSearch = true;
                isAll = false;
                isFilter = false;
                Bundle bundle = new Bundle();
                // The position refers to the adapter's current suggestion list, not to
                // stockItemList.
                bundle.putSerializable("stock", (Serializable) stockSearchAdapter.getSuggestion().get(position));
                StockDetailViewFragment stockDetailViewFragment = new StockDetailViewFragment();
                stockDetailViewFragment.setArguments(bundle);

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STOCK_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);


                searchView.closeSearch();
            }
        });


        // Both callbacks return false, so the search view keeps its default handling of typed and
        // submitted text.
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

        rvSwipeAdapterForStockList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("stock", (Serializable) stockItemList.get(pos));
                StockDetailViewFragment stockDetailViewFragment = new StockDetailViewFragment();
                stockDetailViewFragment.setArguments(bundle);

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STOCK_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.show();
            }
        });

    }

    /**
     * A null category asks for all stock. Any state other than "all" or an active filter leaves
     * the displayed total untouched.
     */
    private void setTotalStockItems() {
        if (isAll) {
            totalStockItems = stockManager.getTotalStockItems(null);
            totalStockItemsTextView.setText(totalStockItems.toString());

        } else if ((!isAll) && (isFilter)) {
            totalStockItems = stockManager.getTotalStockItems(choseCategoryId);
            totalStockItemsTextView.setText(totalStockItems.toString());
        }
    }

    /**
     * Lists filterList through rvAdapterForFilter under a theme-provided title. Taps are handled
     * by the filter item listener in handleOnClick.
     */
    private void buildDateFilterDialog() {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_category});
        filterDialog = new MaterialDialog.Builder(context)
                .title(a.getString(0))
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    private void buildDeleteAlertDialog() {

        // Its save button becomes yesSaleDeleteMdButton. onCreateView attaches the delete action
        // to it, and cancel only closes the dialog.
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        String deleteMessage = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete}).getString(0);

        TextView textView = (TextView) deleteAlertDialog.findViewById(R.id.title);
        textView.setText(deleteMessage);

        yesSaleDeleteMdButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        View noButton = deleteAlertDialog.findViewById(R.id.cancel);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDialog.dismiss();
            }
        });

    }


    /**
     * Loads the first ten rows synchronously on the calling thread, without refreshing the
     * adapter.
     */
    public void initializingStockViewList() {
        startLimit = 0;
        endLimit = 10;
        if (isAll) {
            stockItemList = stockManager.getAllActiveStocks(startLimit, endLimit);
        } else {
            stockItemList = stockManager.getStockListByCategory(startLimit, endLimit, choseCategoryId);
        }
    }

    // For more items loading

    public void loadMore(int startLimit, int endLimit) {
        // The parameters shadow the fields, so they are copied explicitly.
        this.startLimit = startLimit;
        this.endLimit = endLimit;

        // Rows are fetched synchronously on the calling thread. A search state without a filter
        // appends nothing.
        if (isAll) {
            stockItemList.addAll(stockManager.getAllActiveStocks(startLimit, endLimit));
        } else if (!isSearch && isFilter) {
            stockItemList.addAll(stockManager.getStockListByCategory(startLimit, endLimit, choseCategoryId));
        }
        Handler handler = new Handler();
        // The refresh is posted 500 ms later on the thread that called this method, so the loader
        // row stays visible briefly before the new rows are bound.
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForStockList.setShowLoader(false);
            }
        }, 500);
    }

    //Refresh Stock List

    public void refreshStockList() {
        // The list is replaced, not appended. When isFilter is false, neither query runs and the
        // existing list is only redisplayed.
        if (isAll && isFilter) {
            stockItemList = stockManager.getAllActiveStocks(startLimit, endLimit);
        } else if (!isAll && isFilter) {
            stockItemList = stockManager.getStockListByCategory(startLimit, endLimit, choseCategoryId);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForStockList.setShowLoader(false);
            }
        }, 500);
    }

    // Refreshing Recycler View
    private void refreshRecyclerView() {


        // An empty list hides the RecyclerView and shows the no_transaction text. In that case the
        // adapter keeps whatever list it held before.
        if (stockItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvSwipeAdapterForStockList.setStockItemList(stockItemList);
            rvSwipeAdapterForStockList.notifyDataSetChanged();

        } else {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }

    }

    private void loadUIFromToolbar() {

        // The search view belongs to the hosting activity's layout, so it is looked up through
        // getActivity.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);

        // Cursor drawable id taken from the theme, defaulting to 0 when the attribute is not set.
        int cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor}).getResourceId(0, 0);
        searchView.setCursorDrawable(cursor);

    }


    /**
     * Looks up this fragment's views and the toolbar search view. Callers must run it after
     * mainLayoutView is inflated.
     */
    public void loadIngUI() {
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        filterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        // The filter label starts in the bundled Zawgyi-One.ttf font.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
        filterTextView.setTypeface(face);
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.stock_list_rv);
        addNewStockFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_stock);
        totalStockItemsTextView = (TextView) mainLayoutView.findViewById(R.id.total_items);

        // Loading UI from the activity's toolbar
        loadUIFromToolbar();
    }


    /**
     * Inner class, so it reads the fragment's isAll, choseCategoryId and stockManager. It always
     * fetches rows 0 to 10 and hands them over in onPostExecute.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;
        private List<StockItem> loadedList;

        /**
         * Runs off the main thread and only stores the rows. The UI is touched later, in
         * onPostExecute.
         */
        protected String doInBackground(String... params) {
            if (isAll) {
                loadedList = stockManager.getAllActiveStocks(0, 10);
            } else {
                loadedList = stockManager.getStockListByCategory(0, 10, choseCategoryId);
            }
            return null;
        }


        /**
         * Runs on the main thread before the query. It builds a HUD around a frame-animated
         * spinner.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            View spinnerCustomLayout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

            ImageView spinnerImageView = (ImageView) spinnerCustomLayout.findViewById(R.id.image_view);
            spinnerImageView.setBackgroundResource(R.drawable.spin_animation);
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) spinnerImageView.getBackground();
            // Start the animation
            frameAnimation.start();

            // The HUD is cancellable, so the user may close it early. The query still finishes,
            // and onPostExecute still applies the rows.
            this.hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(spinnerCustomLayout)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();

        }


        /**
         * Resets the paging window to match the page just loaded, then swaps the list and updates
         * the total.
         */
        protected void onPostExecute(String result) {
            startLimit = 0;
            endLimit = 10;
            stockItemList = loadedList;
            refreshRecyclerView();
            setTotalStockItems();
            // The check avoids dismissing a HUD the user already cancelled.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        /**
         * Shows a SnackBar with the given message.
         * @param message Message to show as notification status
         */
        private void showSnackBar(String message) {
            // Duration 0 equals Snackbar.LENGTH_INDEFINITE, so the bar stays until dismissed or
            // replaced.
            Snackbar.make(mainLayoutView, message, 0).show();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission's result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Granted.
        } else {
            // Android returns true here after an earlier denial without "don't ask again". The
            // dialog then asks again for both storage permissions with request code 200.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(Html.fromHtml("<font color='" + "#424242" + "'>" + "Inform and request" + "</font>"))
                        .setMessage(Html.fromHtml("<font color='" + "#424242" + "'>" + "Please enable storage requestPermissions to perform backup and restore functions!" + "</font>"))
                        .setPositiveButton(Html.fromHtml("<font color='" + "#424242" + "'>" + "Ok" + "</font>"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                            }
                        }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));
            } else {
                // Without a rationale, the OK button re-requests write access and opens this app's
                // system settings page, where the permission can be granted by hand.
                new AlertDialog.Builder(getContext())
                        .setTitle(Html.fromHtml("<font color='" + "#424242" + "'>" + "Inform and request" + "</font>"))
                        .setMessage(Html.fromHtml("<font color='" + "#424242" + "'>" + "Please enable storage requestPermissions from settings to get access to the storage!" + "</font>"))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));
            }
        }
    }

}
