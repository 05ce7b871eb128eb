/*
 * Shows units from UnitManager in a plain list and sends add, edit and delete actions off this
 * screen. onCreateView wires the views, the listeners and one reusable confirm dialog, and
 * onResume then fills unitList and a parallel list of names, so a row position indexes both. Add
 * and edit go to DetailActivity by intent. Deletes run through the dialog, using the row index
 * saved in deletepos, and the list is reloaded afterwards.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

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
import com.welmevia.android.pos.database.business.UnitManager;
import com.welmevia.android.pos.database.model.Unit;
import com.welmevia.android.pos.fragments.settingfragment.AddEditUnitFragment;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stock units. Tapping a row opens it in AddEditUnitFragment, the add button opens an
 * empty form, and a long press asks before deleting. The seeded unit (id 1) is kept, and a unit
 * that stock items still use is refused by the database.
 */
public class UnitFragment extends Fragment {

    /**
     * Compared against each unit's id on long press; a row with this id gets no delete dialog.
     */
    private static final long DEFAULT_UNIT_ID = 1L;

    private View mainLayoutView;
    private Context context;
    private ListView unitListView;
    private FloatingActionButton addNewUnitFab;
    private UnitManager unitManager;
    private List<Unit> unitList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Row index saved on long press and read when delete is confirmed, so unitList must not be
     * reloaded while the dialog is open.
     */
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.category_unit_list, null);
        context = getContext();
        unitManager = new UnitManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.unit));

        unitListView = (ListView) mainLayoutView.findViewById(R.id.item_list);
        addNewUnitFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_item);
        // The dialog is built once per view and reused for every delete; only deletepos changes
        // between uses.
        buildDeleteAlertDialog();

        // With a null unit the intent carries no id, name or description extras, so the form opens
        // blank.
        addNewUnitFab.setOnClickListener(v -> startActivity(editIntent(null)));
        // Positions match unitList because loadUnitList adds names in the same order as the units.
        unitListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(editIntent(unitList.get(position))));
        unitListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (unitList.get(position).getId() == DEFAULT_UNIT_ID) {
                // Returning false leaves the long press unconsumed and no dialog is shown.
                return false;
            }
            deletepos = position;
            deleteAlertDialog.show();
            return true;
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list shows what the add/edit screen saved.
        loadUnitList();
    }

    /**
     * Replaces unitList and sets a fresh adapter each time, so the click listeners always index
     * the current list.
     */
    private void loadUnitList() {
        unitList = unitManager.getAllUnits();
        List<String> rows = new ArrayList<>();
        for (Unit unit : unitList) {
            rows.add(unit.getUnit());
        }
        unitListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Sends the unit's id, name and description as extras rather than the Unit object itself.
     */
    private Intent editIntent(Unit unit) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_UNIT);
        if (unit != null) {
            intent.putExtra(AddEditUnitFragment.KEY_ID, unit.getId());
            intent.putExtra(AddEditUnitFragment.KEY_NAME, unit.getUnit());
            intent.putExtra(AddEditUnitFragment.KEY_DESCRIPTION, unit.getDescription());
        }
        return intent;
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView title = (TextView) deleteAlertDialog.findViewById(R.id.title);
        title.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        confirmDeleteButton.setOnClickListener(v -> {
            // A false return shows the error toast, and nothing is removed from the list locally.
            if (unitManager.deleteUnit(unitList.get(deletepos).getId())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
            // Reloads after both success and failure, so the rows always match the database.
            loadUnitList();
            deleteAlertDialog.dismiss();
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
    }
}
