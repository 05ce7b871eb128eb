/*
 * Shows every stored tax as one line in a ListView. Taps and the add button open DetailActivity's
 * add/edit-tax screen, and a long press opens a confirm dialog before deleting. The tax list is
 * reloaded in onResume and after each confirmed delete, and each reload builds a new adapter from
 * it. The tap, long-press and confirm handlers therefore always index the same list the rows show.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the taxes. Tapping a row opens it in AddEditTaxFragment, the add button opens an empty
 * form, and a long press asks before deleting. Tax 1 ("No Tax") is kept.
 */
public class TaxSetupFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private ListView taxListView;
    private FloatingActionButton addNewTaxFab;
    private SettingManager settingManager;
    private List<Tax> taxList;
    private MaterialDialog deleteAlertDialog;
    /**
     * ListView position of the tax chosen for deletion. The long-press handler sets it, and the
     * dialog's confirm button reads it.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.setting_item_list, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.tax_setup));

        taxListView = (ListView) mainLayoutView.findViewById(R.id.item_list);
        addNewTaxFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        buildAlertDialog();

        // Passing null makes editIntent leave out the id, so the add/edit screen opens as an empty
        // form.
        addNewTaxFab.setOnClickListener(v -> startActivity(editIntent(null)));
        taxListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(editIntent(taxList.get(position).getId())));
        taxListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // For id 1 the handler returns false, so no dialog opens and the long press is left
            // unconsumed.
            if (taxList.get(position).getId() == 1) {
                return false;
            }
            deletepos = position;
            deleteAlertDialog.show();
            // Returning true marks the long press as handled, so it is not followed by a tap that
            // opens the edit screen.
            return true;
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadTaxList();
    }

    /**
     * Each row joins the name, the rate, " %  " and the type, plus "  *" only when isDefault is
     * exactly 1. For example, a tax named VAT with isDefault 1 reads "VAT  ", the rate, " %  ",
     * its type, then "  *".
     */
    private void loadTaxList() {
        taxList = settingManager.getAllTaxs();
        List<String> rows = new ArrayList<>();
        for (Tax tax : taxList) {
            rows.add(tax.getName() + "  " + tax.getRate() + " %  " + tax.getType()
                    + (tax.getIsDefault() == 1 ? "  *" : ""));
        }
        taxListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Builds the DetailActivity intent for the add/edit screen. A null id means a new tax, so
     * KEY_ID is added only for an existing one.
     */
    private Intent editIntent(Long taxId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_TAX);
        if (taxId != null) {
            intent.putExtra(AddEditTaxFragment.KEY_ID, taxId);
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
            // The list is reloaded even when deleteTax returns false, so the rows match the
            // database either way; only a successful delete shows a toast.
            if (settingManager.deleteTax(taxList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
            loadTaxList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
