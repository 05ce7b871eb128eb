/*
 * Builds the currency form, loads the stored currency that matches the passed id, and inserts or
 * updates it through CurrencyManager on save. The loaded currency, or null when adding, decides
 * between addNewCurrency and updateCurrency and supplies the id to update. Validation is inline:
 * the sign and then the name must be non-empty, and there is no uniqueness check.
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

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.CurrencyManager;
import com.welmevia.android.pos.database.model.Currency;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * Form for one currency: its sign (such as "MMK" or "$"), its name and whether it is the default.
 * With KEY_ID in the arguments the stored currency is edited, otherwise a new one is added.
 */
public class AddEditCurrencyFragment extends Fragment {

    public static final String KEY_ID = "currency_id";

    private View mainLayoutView;
    private Context context;
    private EditText signEditText, nameEditText;
    private CheckBox defaultCheckBox;
    private CurrencyManager currencyManager;
    /**
     * Null when adding, or when no stored currency has the passed id; in that case a save inserts
     * a new row.
     */
    private Currency currency;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_currency, null);
        context = getContext();
        currencyManager = new CurrencyManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.currency));
        setHasOptionsMenu(true);

        signEditText = (EditText) mainLayoutView.findViewById(R.id.sign_edt);
        nameEditText = (EditText) mainLayoutView.findViewById(R.id.name_edt);
        defaultCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.default_chk);

        if (getArguments() != null && getArguments().containsKey(KEY_ID)) {
            long id = getArguments().getLong(KEY_ID);
            // Linear scan with no break, so the last currency with a matching id is kept.
            for (Currency c : currencyManager.getAllCurrencies()) {
                if (c.getId() == id) {
                    currency = c;
                }
            }
        }
        if (currency != null) {
            signEditText.setText(currency.getSign());
            // The name field shows the display name and the checkbox shows isActive, so these are
            // the values an edit starts from.
            nameEditText.setText(currency.getDisplayName());
            defaultCheckBox.setChecked(currency.isActive());
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String sign = signEditText.getText().toString().trim();
            String name = nameEditText.getText().toString().trim();
            // The checkbox becomes the 1 or 0 flag the manager takes.
            int isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            // Sign is checked before name, so when both are empty only the sign field is marked;
            // both marks reuse the enter-name prompt.
            if (sign.isEmpty()) {
                signEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (name.isEmpty()) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else {
                // The currency field alone picks the path: null inserts, otherwise the loaded
                // row's id is updated.
                boolean saved = currency == null ? currencyManager.addNewCurrency(sign, name, isDefault)
                        : currencyManager.updateCurrency(sign, name, isDefault, currency.getId());
                if (saved) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // Going back happens only after a successful write; a failure keeps the form
                    // filled.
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
        // The stock_from menu supplies the save item this form listens for.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
