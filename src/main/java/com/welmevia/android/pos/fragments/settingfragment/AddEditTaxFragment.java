/*
 * Builds the tax form, loads the stored tax that matches the passed id, and inserts or updates it
 * through SettingManager on save. The tax field, null when adding, decides the path, and
 * checkValidation runs first and guarantees the rate text parses. The inclusive or exclusive
 * choice is stored as the string "Inclusive" or "Exclusive" and read back with a case-insensitive
 * comparison.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * Form for one tax: name, rate, inclusive or exclusive, description and the default flag. With
 * KEY_ID in the arguments the stored tax is edited, otherwise a new one is added.
 */
public class AddEditTaxFragment extends Fragment {

    public static final String KEY_ID = "tax_id";

    private View mainLayoutView;
    private Context context;
    private EditText nameEditText, rateEditText, descriptionEditText;
    private RadioButton inclusiveRadioButton, exclusiveRadioButton;
    private CheckBox defaultCheckBox;
    private SettingManager settingManager;
    /**
     * Null when adding, or when the passed id matches no stored tax.
     */
    private Tax tax;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_tax, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.tax));
        // Needed so the fragment's menu callbacks, and with them saving, are called.
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.name_edt);
        rateEditText = (EditText) mainLayoutView.findViewById(R.id.rate_edt);
        descriptionEditText = (EditText) mainLayoutView.findViewById(R.id.description_edt);
        inclusiveRadioButton = (RadioButton) mainLayoutView.findViewById(R.id.inclusive_rd);
        exclusiveRadioButton = (RadioButton) mainLayoutView.findViewById(R.id.exclusive_rd);
        defaultCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.default_chk);

        // Exclusive is the starting choice for a new tax.
        exclusiveRadioButton.setChecked(true);
        if (getArguments() != null && getArguments().containsKey(KEY_ID)) {
            long id = getArguments().getLong(KEY_ID);
            // There is no break, so the last tax with a matching id wins; with none the form acts
            // as an add.
            for (Tax t : settingManager.getAllTaxs()) {
                if (t.getId() == id) {
                    tax = t;
                }
            }
        }
        if (tax != null) {
            nameEditText.setText(tax.getName());
            rateEditText.setText(String.valueOf(tax.getRate()));
            descriptionEditText.setText(tax.getDescription());
            // The case-insensitive comparison lets "inclusive" or "INCLUSIVE" select inclusive,
            // while any other value, null included, selects exclusive.
            inclusiveRadioButton.setChecked("Inclusive".equalsIgnoreCase(tax.getType()));
            exclusiveRadioButton.setChecked(!"Inclusive".equalsIgnoreCase(tax.getType()));
            defaultCheckBox.setChecked(tax.getIsDefault() == 1);
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The short-circuit keeps validation and its error marks to the save item.
        if (item.getItemId() == R.id.save && checkValidation()) {
            String name = nameEditText.getText().toString().trim();
            // This cannot throw because checkValidation parsed the same trimmed text; "7" becomes
            // 7.0.
            Double rate = Double.valueOf(rateEditText.getText().toString().trim());
            // Writes the same spelling that onCreateView compares against when the tax is
            // reopened.
            String type = inclusiveRadioButton.isChecked() ? "Inclusive" : "Exclusive";
            String description = descriptionEditText.getText().toString().trim();
            Integer isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            boolean saved;
            if (tax == null) {
                Long newId = settingManager.addNewTax(name, rate, type, description, isDefault);
                // A non-null, positive row id means the insert worked.
                saved = newId != null && newId > 0;
            } else {
                saved = settingManager.updateTax(name, rate, type, description, isDefault, tax.getId());
            }
            if (saved) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().onBackPressed();
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        // The super result is returned for all items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Name and rate are required, and a name may not be taken by another tax.
     */
    private boolean checkValidation() {
        // Checks stop at the first failure, which gets the only error mark.
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            return false;
        }
        // Editing without changing the name beyond case skips the duplicate check, so the tax is
        // not flagged against its own row.
        if ((tax == null || !name.equalsIgnoreCase(tax.getName())) && settingManager.checkTaxNameAlreadyExists(name)) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            return false;
        }
        try {
            // An empty rate throws and is rejected; the error reuses the enter-amount prompt.
            Double.parseDouble(rateEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            rateEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
