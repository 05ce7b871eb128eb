/*
 * Builds a paged list of loss records and one reusable add/edit dialog, all wired in onCreateView.
 * onCreateView stops early when AccessLogManager finds no user logged in on the device id derived
 * from POSUtil.getSerial. Row callbacks index lostItemList by position, and stockIdOf supplies the
 * item id for rows that carry only a code. The dialog shares chosenStock, editLostItem and the
 * day, month and year fields: showAddDialog sets them, the pickers change them, and saveLost reads
 * them to call LostManager's add or update. Rows and search hits both reach their detail through
 * showDetail.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockSearchAdapterForLost;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForLostItemList;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.LostManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.Calendar;
import java.util.List;

/**
 * Lost stock, newest first, ten rows at a time. The add button and a row's edit open one dialog
 * (item by name or code, quantity, date, remark); saving records the loss, and the database
 * lowers the item's stock by the quantity. A row can also be deleted or opened in
 * LostDetailNewFragment, and the host's search box finds losses by item name or code.
 */
public class LostListFragmentWithAddDialog extends Fragment {

    /**
     * Row count passed to getAllLosts for the first page and for each scroll-triggered load.
     */
    private static final int PAGE = 10;

    private View mainLayoutView;
    private Context context;
    private RecyclerView recyclerView;
    private TextView noTransactionTextView;
    private RVSwipeAdapterForLostItemList rvSwipeAdapterForLostItemList;
    /**
     * Backing list for the adapter. Scroll loads append to it, while reloadList replaces it with a
     * new list.
     */
    private List<LostItem> lostItemList;
    private LostManager lostManager;
    private StockManager stockManager;
    private User currentUser;
    private MaterialDialog addDialog, deleteAlertDialog;
    private AutoCompleteTextView stockAutoCompleteTextView;
    private EditText qtyEditText, remarkEditText;
    private TextView unitTextView, dateTextView;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    /**
     * The item picked in the dialog, and the loss being edited (null when adding).
     */
    private StockItem chosenStock;
    private LostItem editLostItem;
    /**
     * Date shown in the dialog, with month 1-based (1 is January). Only setDate writes these
     * fields.
     */
    private int day, month, year;
    /**
     * Position from the last delete tap, read when the confirm button is pressed.
     */
    private int deletepos;

    public LostListFragmentWithAddDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.damage_lost_list, null);
        context = getContext();

        // Each loss keeps the user who recorded it, so the screen needs a logged-in user.
        currentUser = new AccessLogManager(context)
                .getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));
        // Without a user, the bare layout is returned: no adapter, dialogs, listeners or search
        // exist.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            return mainLayoutView;
        }

        lostManager = new LostManager(context);
        stockManager = new StockManager(context);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.damage_lost_rv);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        FloatingActionButton addFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);

        // Offset 0 with PAGE rows fetches the first page.
        lostItemList = lostManager.getAllLosts(0, PAGE);
        rvSwipeAdapterForLostItemList = new RVSwipeAdapterForLostItemList(lostItemList, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForLostItemList);
        // Shows the empty-state text instead of the list when the first page is empty.
        refreshRecyclerView();

        // Both dialogs must exist before the listeners below, which show them.
        buildAddDialog();
        buildDeleteAlertDialog();

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog(null);
            }
        });

        rvSwipeAdapterForLostItemList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                // Passing the row's record opens the dialog in edit mode instead of add mode.
                showAddDialog(lostItemList.get(pos));
            }
        });

        rvSwipeAdapterForLostItemList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                deletepos = pos;
                deleteAlertDialog.show();
            }
        });

        rvSwipeAdapterForLostItemList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                LostItem item = lostItemList.get(pos);
                // Rows may lack the stock id, so stockIdOf resolves it before the detail is
                // fetched.
                showDetail(item.getDate(), stockIdOf(item), item.getId());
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
                // Shows the loader row while the next page is fetched.
                rvSwipeAdapterForLostItemList.setShowLoader(true);
                // The Handler posts to the looper of the thread that called onLoadMore, so the
                // fetch and the adapter updates run there after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The current size serves as the offset: with 20 rows loaded, the call
                        // asks for up to 10 rows from offset 20 and appends them. An empty result
                        // changes nothing.
                        lostItemList.addAll(lostManager.getAllLosts(lostItemList.size(), PAGE));
                        rvSwipeAdapterForLostItemList.setShowLoader(false);
                        refreshRecyclerView();
                    }
                }, 500);
            }
        });

        setUpSearchView();
        return mainLayoutView;
    }

    /**
     * The search box belongs to the host activity's toolbar; a host without one has no search.
     */
    private void setUpSearchView() {
        // Looked up in the activity's view tree, not in this fragment's layout.
        final MaterialSearchView searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        final StockSearchAdapterForLost searchAdapter = new StockSearchAdapterForLost(context);
        searchView.setAdapter(searchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each suggestion is a StockItem that carries the loss's id and date parts next to
                // the item's own id, so no code lookup is needed here.
                StockItem found = searchAdapter.getSuggestion().get(position);
                // Rebuilds the loss date from the suggestion's year, month and day so showDetail
                // can fetch that day.
                String date = DateUtility.makeDate(found.getLostAndDamageYear(), found.getLostAndDamageMonth(), found.getLostAndDamageDay());
                showDetail(date, found.getId(), found.getLostAndDamageID());
                searchView.closeSearch();
            }
        });
    }

    /**
     * Uses the date as both bounds, so the detail covers one day. The result travels serialized
     * under LostDetailNewFragment.KEY, and the DETAIL_TYPE extra selects the lost-detail screen in
     * DetailActivity.
     */
    private void showDetail(String date, Long stockId, Long lostId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LostDetailNewFragment.KEY, lostManager.getLostDetail(date, date, stockId, lostId));
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.LOST_DETAIL);
        startActivity(intent);
    }

    /**
     * The lost list rows carry the item's code but not its id, so the id is looked up by code.
     */
    private Long stockIdOf(LostItem lostItem) {
        // An id present on the row is used as is, with no database lookup.
        if (lostItem.getStockID() != null) {
            return lostItem.getStockID();
        }
        // Otherwise the item is found by its code through StockManager, and its id is taken from
        // the result.
        return stockManager.findStockByStockCode(lostItem.getStockCodeNo()).getId();
    }

    /**
     * Hands the current list to the adapter every time, because reloadList swaps in a new list
     * object the adapter would otherwise never see.
     */
    private void refreshRecyclerView() {
        if (lostItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        rvSwipeAdapterForLostItemList.setLostItemViewList(lostItemList);
        rvSwipeAdapterForLostItemList.notifyDataSetChanged();
    }

    /**
     * Reads the first page again, after a save or a delete.
     */
    private void reloadList() {
        // Pages loaded by scrolling are dropped, and the list returns to its first PAGE rows.
        lostItemList = lostManager.getAllLosts(0, PAGE);
        refreshRecyclerView();
    }

    private void buildAddDialog() {
        addDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.lost_product))
                .customView(R.layout.damage_lost_add_dialog, true)
                .build();
        stockAutoCompleteTextView = (AutoCompleteTextView) addDialog.findViewById(R.id.stock_name_or_code_actv);
        stockAutoCompleteTextView.setTypeface(POSUtil.getTypeFace(context));
        qtyEditText = (EditText) addDialog.findViewById(R.id.damage_lost_qty_edt);
        unitTextView = (TextView) addDialog.findViewById(R.id.damage_lost_unit_tv);
        dateTextView = (TextView) addDialog.findViewById(R.id.damage_lost_date_tv);
        remarkEditText = (EditText) addDialog.findViewById(R.id.damage_lost_remark_edt);
        remarkEditText.setTypeface(POSUtil.getTypeFace(context));

        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(context, stockManager);
        // Suggestions appear after one typed character.
        stockAutoCompleteTextView.setThreshold(1);
        stockAutoCompleteTextView.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        stockAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When adding, this is the only place that sets chosenStock. The name written back
                // here is what saveLost compares with the box text.
                chosenStock = stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(position);
                stockAutoCompleteTextView.setText(chosenStock.getName());
                // Clears an earlier "Enter Item Name or Code!" error once an item is picked.
                stockAutoCompleteTextView.setError(null);
                unitTextView.setText(chosenStock.getUnitName());
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker counts months from 0 and setDate from 1. Picking December gives
                // monthOfYear 11, stored as 12, and reopening passes 12 - 1 = 11 back.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int y, int monthOfYear, int dayOfMonth) {
                        setDate(y, monthOfYear + 1, dayOfMonth);
                    }
                }, year, month - 1, day);
                datePickerDialog.setThemeDark(POSUtil.isNightMode(context));
                datePickerDialog.show(getActivity().getFragmentManager(), "Lost Date");
            }
        });

        addDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        addDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLost();
            }
        });
    }

    /**
     * Stores the 1-based date and shows it as slash-separated text from DateUtility. Both the
     * picker and showAddDialog come through here, so the fields and the label stay in step.
     */
    private void setDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(y), Integer.toString(m), Integer.toString(d)));
    }

    /**
     * Opens the dialog empty with today's date, or filled from the loss to edit.
     */
    private void showAddDialog(LostItem lostItem) {
        // Set first, so saveLost later knows whether this dialog session adds or updates.
        editLostItem = lostItem;
        if (lostItem == null) {
            chosenStock = null;
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is 0-based, hence the + 1 to match setDate.
            setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
            stockAutoCompleteTextView.setText("");
            qtyEditText.setText("");
            remarkEditText.setText("");
            unitTextView.setText("");
        } else {
            // The item is reloaded by the id from stockIdOf so its current name and unit fill the
            // dialog, and saveLost needs that name to match the box text.
            chosenStock = stockManager.getStocksByID(stockIdOf(lostItem));
            // The stored date parts are strings; a non-numeric part makes parseInt throw
            // NumberFormatException.
            setDate(Integer.parseInt(lostItem.getYear()), Integer.parseInt(lostItem.getMonth()), Integer.parseInt(lostItem.getDay()));
            // Setting the text this way keeps the dropdown closed.
            stockAutoCompleteTextView.setText(chosenStock.getName(), false);
            qtyEditText.setText(POSUtil.convertDecimalType(lostItem.getStockQty(), context));
            remarkEditText.setText(lostItem.getRemark());
            unitTextView.setText(chosenStock.getUnitName());
        }
        addDialog.show();
    }

    /**
     * Checks the item, then the quantity, and stops at the first failure with an error on that
     * field, leaving the dialog open.
     */
    private void saveLost() {
        // The box text must still equal the picked item's name. Editing "Sugar" to "Sugar 1kg"
        // after picking fails here even though chosenStock is set.
        if (chosenStock == null || chosenStock.getId() == null
                || !stockAutoCompleteTextView.getText().toString().equals(chosenStock.getName())) {
            stockAutoCompleteTextView.setError("Enter Item Name or Code!");
            return;
        }
        // An empty quantity is caught here, and text Double.parseDouble rejects, such as "2,5",
        // gets the same error below.
        if (POSUtil.isTextViewEmpty(qtyEditText)) {
            qtyEditText.setError("Enter qty");
            return;
        }
        Double qty;
        try {
            qty = Double.parseDouble(qtyEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            qtyEditText.setError("Enter qty");
            return;
        }
        String remark = remarkEditText.getText().toString().trim();

        // LostManager takes the date parts in the order year, month, day.
        boolean saved;
        // Both add and update report their own boolean, and that decides the toast and whether the
        // dialog closes.
        if (editLostItem == null) {
            saved = lostManager.addNewLost(chosenStock.getId(), qty, remark, Integer.toString(year), Integer.toString(month),
                    Integer.toString(day), currentUser.getId());
        } else {
            saved = lostManager.updateLost(editLostItem.getId(), chosenStock.getId(), qty, remark, currentUser.getId(),
                    Integer.toString(year), Integer.toString(month), Integer.toString(day));
        }
        // Only a successful save closes the dialog and reloads. On failure the entered values stay
        // in the dialog for another try.
        if (saved) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            addDialog.dismiss();
            reloadList();
        } else {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
        }
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deletepos indexes the list as shown when delete was tapped. The success toast
                // depends on deleteLost's result, while the dismiss and reload always run.
                if (lostManager.deleteLost(lostItemList.get(deletepos).getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                }
                deleteAlertDialog.dismiss();
                reloadList();
            }
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
    }
}
