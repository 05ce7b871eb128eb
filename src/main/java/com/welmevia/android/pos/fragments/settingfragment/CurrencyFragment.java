/*
 * Shows all stored currencies in a RecyclerView and sends the add button and each row's edit
 * action to DetailActivity's add/edit-currency screen. A row's delete action opens a confirm
 * dialog, and the currency is deleted only when that dialog is confirmed. The edit and delete
 * callbacks index the currencyList field by adapter position. That field is replaced on every
 * reload and handed to the adapter each time, so positions and rows stay aligned. Rows are loaded
 * in onCreateView, again in onResume, and again after each confirmed delete.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForCurrencyList;
import com.welmevia.android.pos.database.business.CurrencyManager;
import com.welmevia.android.pos.database.model.Currency;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.List;

/**
 * Lists the currencies in swipeable rows. Edit opens AddEditCurrencyFragment, delete asks first,
 * and the add button opens an empty form. The adapter keeps currency 1 from being deleted.
 */
public class CurrencyFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private RecyclerView currencyRecyclerView;
    private FloatingActionButton addNewCurrencyFab;
    private RVSwipeAdapterForCurrencyList rvSwipeAdapterForCurrencyList;
    private CurrencyManager currencyManager;
    private List<Currency> currencyList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Adapter position of the row whose delete was requested. The delete listener sets it before
     * showing the dialog, and the dialog's confirm button reads it, so only one delete can be
     * pending at a time.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.currency_setting, null);
        context = getContext();
        currencyManager = new CurrencyManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.currency));

        currencyRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.currency_rv);
        addNewCurrencyFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        // The dialog is built once here and reused for every delete, so it has to exist before any
        // delete listener can call show on it.
        buildAlertDialog();

        // Initial load, so the adapter has a list to draw from before onResume refreshes it.
        currencyList = currencyManager.getAllCurrencies();
        rvSwipeAdapterForCurrencyList = new RVSwipeAdapterForCurrencyList(currencyList, context);
        currencyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        currencyRecyclerView.setAdapter(rvSwipeAdapterForCurrencyList);

        addNewCurrencyFab.setOnClickListener(v -> startActivity(editIntent(null)));
        rvSwipeAdapterForCurrencyList.setEditClickListener(position ->
                startActivity(editIntent(currencyList.get(position).getId())));
        rvSwipeAdapterForCurrencyList.setDeleteClickListener(position -> {
            deletepos = position;
            deleteAlertDialog.show();
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadCurrencyList();
    }

    /**
     * Fetches a fresh list and gives it to the adapter before notifying it. This keeps the
     * position passed to the edit and delete callbacks indexing the same list the rows were drawn
     * from.
     */
    private void loadCurrencyList() {
        currencyList = currencyManager.getAllCurrencies();
        rvSwipeAdapterForCurrencyList.setCurrencyList(currencyList);
        rvSwipeAdapterForCurrencyList.notifyDataSetChanged();
    }

    /**
     * Builds the DetailActivity intent for the add/edit screen. The id is a boxed Long so that
     * null can stand for a new currency, in which case KEY_ID is left out and the form opens
     * empty.
     */
    private Intent editIntent(Long currencyId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_CURRENCY);
        if (currencyId != null) {
            intent.putExtra(AddEditCurrencyFragment.KEY_ID, currencyId);
        }
        return intent;
    }

    private void buildAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView mTitle = (TextView) deleteAlertDialog.findViewById(R.id.title);
        mTitle.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        confirmDeleteButton.setOnClickListener(v -> {
            // The list is reloaded even when deleteCurrency returns false, so the rows match the
            // database either way; only a successful delete shows a toast.
            if (currencyManager.deleteCurrency(currencyList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
            loadCurrencyList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
