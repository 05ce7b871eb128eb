/*
 * Shows the single business setting row from SettingManager in a form and writes the edited text
 * fields back on save. The row loaded in onCreateView is kept so its logo can be passed back
 * unchanged to updateBusinessSetting. Unlike the add and edit forms, a save stays on this screen
 * and only shows a toast.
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
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * Edits the shop's name, address, phone, e-mail and website. The stored business setting row is
 * loaded into the form and written back, with its logo, when Save is chosen from the menu.
 */
public class BussinessSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private EditText businessNameEditText, addressEditText, phoneEditText, emailEditText, websiteEditText;
    private SettingManager settingManager;
    /**
     * Loaded once when the view is built; at save time only its logo is reused.
     */
    private BusinessSetting businessSetting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.bussiness_setting, null);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.business_setting));
        // Required so this fragment's menu callbacks, and with them saving, are called.
        setHasOptionsMenu(true);

        businessNameEditText = (EditText) mainLayoutView.findViewById(R.id.business_name_edt);
        addressEditText = (EditText) mainLayoutView.findViewById(R.id.address_edt);
        phoneEditText = (EditText) mainLayoutView.findViewById(R.id.phone_edt);
        emailEditText = (EditText) mainLayoutView.findViewById(R.id.email_edt);
        websiteEditText = (EditText) mainLayoutView.findViewById(R.id.website_edt);

        // The row is read each time the view is built, so returning to the screen shows the last
        // saved values.
        businessSetting = settingManager.getBusinessSetting();
        businessNameEditText.setText(businessSetting.getBusinessName());
        addressEditText.setText(businessSetting.getAddress());
        phoneEditText.setText(businessSetting.getPhoneNo());
        emailEditText.setText(businessSetting.getEmail());
        websiteEditText.setText(businessSetting.getWebsite());
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Only the business name is required; address, phone, e-mail and website may be empty.
            // With a name present, the trimmed fields go to updateBusinessSetting with the loaded
            // logo and null in the remaining slots.
            if (businessNameEditText.getText().toString().trim().isEmpty()) {
                businessNameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (settingManager.updateBusinessSetting(businessNameEditText.getText().toString().trim(),
                    addressEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(), null,
                    emailEditText.getText().toString().trim(), websiteEditText.getText().toString().trim(),
                    null, null, null, businessSetting.getLogo(), null, null, null)) {
                // A successful save only shows a toast; the form stays open for further edits.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item this screen listens for.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
