/*
 * Lets the user pick a menu from a spinner holding the names of all stored menus and shows that
 * menu's document-number setting in three text fields. The toolbar's save item writes the edited
 * fields back for the selected menu. The name list links the spinner to the database: a spinner
 * position indexes it both when loading and when saving. The SettingManager calls receive the menu
 * name, not an id. Nothing is written until the save item is tapped.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.DocumentNumberSetting;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the voucher numbering of one document kind at a time (Damage, Lost, Sales, Purchase,
 * Customer Outstanding, Supplier Outstanding, Adjustment Stock): prefix, next number and suffix.
 * Picking a kind loads its stored setting; Save writes the shown values for that kind.
 */
public class DocumentSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private Spinner menuSpinner;
    private EditText prefixEditText, startNumberEditText, suffixEditText;
    private SettingManager settingManager;
    /**
     * Spinner labels in the order they were added, so a spinner position maps straight to a menu
     * name.
     */
    private List<String> menuNameList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.document_setting, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.document_setting));
        setHasOptionsMenu(true);

        menuSpinner = (Spinner) mainLayoutView.findViewById(R.id.menu_spinner);
        prefixEditText = (EditText) mainLayoutView.findViewById(R.id.prefix_edt);
        startNumberEditText = (EditText) mainLayoutView.findViewById(R.id.start_number_edt);
        suffixEditText = (EditText) mainLayoutView.findViewById(R.id.suffix_edt);

        menuNameList = new ArrayList<>();
        // The model class is written out in full because android.view.Menu is already imported for
        // the options menu.
        for (com.welmevia.android.pos.database.model.Menu menu : settingManager.getAllMenus()) {
            menuNameList.add(menu.getName());
        }
        menuSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, menuNameList));
        menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadSetting(menuNameList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads the first entry at once instead of waiting for the spinner's selection callback.
        // With no menus, the fields stay empty and the save handler does nothing.
        if (!menuNameList.isEmpty()) {
            loadSetting(menuNameList.get(0));
        }
        return mainLayoutView;
    }

    private void loadSetting(String menuName) {
        DocumentNumberSetting setting = settingManager.getDocSettingByMenuID(menuName);
        // A menu with no stored setting leaves the fields untouched, so they can still show the
        // previously loaded menu's values.
        if (setting != null) {
            prefixEditText.setText(setting.getPrefix());
            startNumberEditText.setText(String.valueOf(setting.getNextNumber()));
            suffixEditText.setText(setting.getSuffix());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save && !menuNameList.isEmpty()) {
            int startNo;
            try {
                // The next number must parse as an int after trimming, so blank text or text such
                // as "12a" fails here.
                startNo = Integer.parseInt(startNumberEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                startNumberEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                // On a bad number the save is abandoned and the error is shown on the field, while
                // the menu item is still passed on to the superclass.
                return super.onOptionsItemSelected(item);
            }
            // Prefix and suffix are saved trimmed. The menu name comes from the spinner's current
            // position, not from the last loaded setting.
            if (settingManager.updateDocumentNumberSetting(prefixEditText.getText().toString().trim(), startNo,
                    menuNameList.get(menuSpinner.getSelectedItemPosition()), suffixEditText.getText().toString().trim())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated through the activity's inflater; onOptionsItemSelected acts only on the item
        // with the save id.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
