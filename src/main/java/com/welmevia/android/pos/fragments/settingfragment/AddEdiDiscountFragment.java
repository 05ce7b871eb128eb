/*
 * Builds the discount form, fills it from a stored discount when an id is passed, and saves it
 * through SettingManager when the menu's save item is picked. onCreateView sets every field, so
 * both menu callbacks depend on it having run first. The discount field stays null for a new
 * entry, and that null is what makes a save insert instead of update. checkValidation gates the
 * save, and because it has already parsed the amount, the save path can convert the text without
 * its own error handling. On success the form closes by going back; on failure it stays open with
 * an error toast.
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
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * Form for one discount: name, amount, percent or fixed amount, description and the default flag.
 * With KEY_ID in the arguments the stored discount is edited, otherwise a new one is added.
 */
public class AddEdiDiscountFragment extends Fragment {

    /**
     * Argument key holding the discount's row id as a long; its presence alone switches the form
     * into edit mode.
     */
    public static final String KEY_ID = "discount_id";

    private View mainLayoutView;
    private Context context;
    private EditText nameEditText, amountEditText, descriptionEditText;
    private RadioButton percentRadioButton, amountRadioButton;
    private CheckBox defaultCheckBox;
    private SettingManager settingManager;
    /**
     * The loaded discount, or null when adding or when no stored discount has the passed id.
     */
    private Discount discount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_discount, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.discount));
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so there would be no way to save.
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.name_edt);
        amountEditText = (EditText) mainLayoutView.findViewById(R.id.amount_edt);
        descriptionEditText = (EditText) mainLayoutView.findViewById(R.id.description_edt);
        percentRadioButton = (RadioButton) mainLayoutView.findViewById(R.id.percent_rd);
        amountRadioButton = (RadioButton) mainLayoutView.findViewById(R.id.amount_rd);
        defaultCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.default_chk);

        // Percent is the starting choice for a new discount; a loaded discount overrides it below.
        percentRadioButton.setChecked(true);
        if (getArguments() != null && getArguments().containsKey(KEY_ID)) {
            long id = getArguments().getLong(KEY_ID);
            // Scans every discount instead of looking one up by id; there is no break, so the last
            // match wins, and with no match the form behaves as an add.
            for (Discount d : settingManager.getAllDiscounts()) {
                if (d.getId() == id) {
                    discount = d;
                }
            }
        }
        if (discount != null) {
            nameEditText.setText(discount.getName());
            amountEditText.setText(String.valueOf(discount.getAmount()));
            descriptionEditText.setText(discount.getDescription());
            // The percent flag is an int: 1 selects percent, and any other value, such as 0,
            // selects fixed amount.
            percentRadioButton.setChecked(discount.getIsPercent() == 1);
            amountRadioButton.setChecked(discount.getIsPercent() != 1);
            defaultCheckBox.setChecked(discount.getIsDefault() == 1);
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The && short-circuits, so validation and its error marks only run for the save item.
        if (item.getItemId() == R.id.save && checkValidation()) {
            String name = nameEditText.getText().toString().trim();
            // This cannot throw because checkValidation already parsed the same trimmed text;
            // "12.5" becomes 12.5.
            Double amount = Double.valueOf(amountEditText.getText().toString().trim());
            int isPercent = percentRadioButton.isChecked() ? 1 : 0;
            String description = descriptionEditText.getText().toString().trim();
            Integer isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            boolean saved;
            if (discount == null) {
                Long newId = settingManager.addNewDiscount(name, amount, isPercent, description, isDefault);
                // addNewDiscount reports the new row id; a null or non-positive id counts as a
                // failed insert.
                saved = newId != null && newId > 0;
            } else {
                saved = settingManager.updateDiscount(name, amount, isPercent, description, isDefault, discount.getId());
            }
            if (saved) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                // Going back only after a successful write means a failed save keeps the entered
                // values for another try.
                getActivity().onBackPressed();
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        // The super result is returned for every item, save included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Name and amount are required, and a name may not be taken by another discount.
     */
    private boolean checkValidation() {
        // Fields are checked in order and only the first failure gets an error mark.
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            return false;
        }
        // When editing, the duplicate check is skipped if the name differs from the loaded one
        // only in case, so renaming "VIP" to "vip" is not rejected as a clash with itself; for a
        // new discount the check always runs.
        if ((discount == null || !name.equalsIgnoreCase(discount.getName())) && settingManager.checkDiscountNameAlreadyExists(name)) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            return false;
        }
        try {
            // Empty text throws NumberFormatException and is rejected; any text parseDouble
            // accepts, such as "-5" or "1e2", passes.
            Double.parseDouble(amountEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            amountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the stock_from menu through the activity's inflater; it supplies the R.id.save
        // item that onOptionsItemSelected listens for.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
