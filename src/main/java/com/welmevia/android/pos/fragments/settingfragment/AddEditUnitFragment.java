/*
 * Builds the unit form, prefills it from the id, name and description passed as arguments, and
 * saves through UnitManager when save is picked. The passed name is kept in oldName so the
 * duplicate check can ignore the unit's own name. unitId stays null for a new unit, and that null
 * selects addNewUnit over updateUnit.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.UnitManager;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * Form for one stock unit: name and description. With KEY_ID in the arguments (and the current
 * KEY_NAME and KEY_DESCRIPTION) the unit is edited, otherwise a new one is added.
 */
public class AddEditUnitFragment extends Fragment {

    public static final String KEY_ID = "unit_id";
    public static final String KEY_NAME = "unit_name";
    public static final String KEY_DESCRIPTION = "unit_description";

    private View mainLayoutView;
    private Context context;
    private EditText nameEditText, descriptionEditText;
    private UnitManager unitManager;
    /**
     * Boxed so that null can mean adding; only the KEY_ID argument sets it.
     */
    private Long unitId;
    /**
     * The name the unit had when the form opened, or null when adding.
     */
    private String oldName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_name_description, null);
        context = getContext();
        unitManager = new UnitManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.unit));
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.name_edt);
        descriptionEditText = (EditText) mainLayoutView.findViewById(R.id.description_edt);

        if (getArguments() != null && getArguments().containsKey(KEY_ID)) {
            // Autoboxed from getLong, so in edit mode the id is never null.
            unitId = getArguments().getLong(KEY_ID);
            oldName = getArguments().getString(KEY_NAME);
            nameEditText.setText(oldName);
            descriptionEditText.setText(getArguments().getString(KEY_DESCRIPTION));
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String name = nameEditText.getText().toString().trim();
            String description = descriptionEditText.getText().toString().trim();
            // For a new unit oldName is null and equalsIgnoreCase returns false, so the existence
            // check always runs; renaming "Box" to "box" skips it. An empty or taken name gets the
            // same error.
            if (name.isEmpty() || (!name.equalsIgnoreCase(oldName) && unitManager.checkUnitExists(name))) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else {
                // The unitId field alone picks insert or update.
                boolean saved = unitId == null ? unitManager.addNewUnit(name, description)
                        : unitManager.updateUnit(name, description, unitId);
                if (saved) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // The screen is left only after a successful write, so the typed values
                    // survive a failure.
                    getActivity().onBackPressed();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
