/*
 * Builds the settings screen as a list of rows and turns a tap on a row into a DetailActivity
 * launch for the matching settings page. onCreateView reads the license type through ApiManager.
 * configRecyclerView then creates one SettingList per row, picks the premium or pro row list and
 * attaches an adapter; only after that are the click and language listeners registered on that
 * adapter. Each row object is kept in a field, so the click listener identifies a tapped row by
 * comparing it with these fields. The language switch writes a flag to the THEME preferences and
 * restarts MainActivity.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.SettingListAdapter;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.model.SettingList;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welmevia.android.pos.activities.DetailActivity.DETAILS_TYPE.*;

public class SettingFragment extends Fragment {

    private RecyclerView settingRecyclerView;
    /**
     * Rows currently on screen. This is the same list object handed to the adapter, so a position
     * reported by the adapter indexes straight into it in the click listener.
     */
    private ArrayList<SettingList> settingListViewArrayList;
    /**
     * Premium row set with 17 entries, the only set that includes the control server and decimal
     * rows.
     */
    private ArrayList<SettingList> premium_settingListViewArrayList;
    /**
     * Pro row set with 15 entries: the premium rows without control server and decimal.
     */
    private ArrayList<SettingList> pro_settingListViewArrayList;
    /**
     * Manager row set with 14 entries: the pro rows without user role.
     */
    private ArrayList<SettingList> manager_settingListViewArrayList;
    private SettingListAdapter settingListAdapter;
    /**
     * Each row object below is created once in configRecyclerView and also serves as the key the
     * click listener compares a tapped row against.
     */
    private SettingList companySetting;
    private SettingList documentSetting;
    private SettingList printVoucherSetting;
    private SettingList searchMethodSetting;
    private SettingList dataManagementSetting;
    private SettingList userRoleSetting;
    private SettingList taxtSetting;
    private SettingList unitSetting;
    private SettingList categorySetting;
    private SettingList currencySetting;
    private SettingList nightMode;
    private SettingList myanmarSetting;
    private SettingList themeSetting;
    private SettingList discountSetting;
    private SettingList controlServerSetting;
    private SettingList emailSetting;
    private SettingList decimalSetting;
    private SettingList customerSetting;
    private SettingList supplierSetting;
    private SettingList printerSetting;
    private User currentUser;

    private Context context;
    private View mainLayoutView;
    ApiManager apiManager;
    /**
     * Read once in onCreateView; configRecyclerView shows the premium rows only when this equals
     * PREMIUM, ignoring case.
     */
    String licenseType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent view, so the root is not attached here and is returned from
        // this method instead.
        mainLayoutView = inflater.inflate(R.layout.setting, null);
        context = getContext();
        apiManager = new ApiManager(context);
        // Must be set before configRecyclerView runs, because that method branches on it.
        licenseType = apiManager.findLicenseType();
        settingRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.setting_rv);

        // The action bar title is read from a theme attribute rather than a fixed string resource,
        // so it comes from whichever theme is active.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{com.welmevia.android.pos.R.attr.setting});
        String titleStg = typedArray.getString(0);
        // TypedArray objects must be recycled after use; the title string was already copied out
        // above.
        typedArray.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleStg);

        // Creates settingListAdapter. The two listener registrations below dereference it, so this
        // call has to come first.
        configRecyclerView();

        // Registered through MainActivity's static setter. The language listener later replaces it
        // with a sale history fragment before restarting.
        MainActivity.setCurrentFragment(this);

        // Compares the tapped row with each row field in turn using equals and opens
        // DetailActivity with the matching DETAIL_TYPE extra. A row that matches no branch does
        // nothing.
        settingListAdapter.setClickListener((position) -> {
            if (settingListViewArrayList.get(position).equals(companySetting)) {
                // Example: with the pro list, position 0 holds companySetting, so a tap there
                // sends BUSSINESS_SETTING.
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", BUSSINESS_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(documentSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DOCUMENT_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(printVoucherSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", PRINT_VOUCHER_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(searchMethodSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", SEARCH_METHOD_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(dataManagementSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DATA_MANAGEMENT_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(userRoleSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                // The user role row exists in the premium and pro lists, so this branch is
                // reachable under either license.
                intent.putExtra("DETAIL_TYPE", USER_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(taxtSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", TAX_SETUP);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(customerSetting) || settingListViewArrayList.get(position).equals(supplierSetting)) {
                // customer and supplier entries open nothing
            } else if (settingListViewArrayList.get(position).equals(categorySetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", CATEGORY_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(unitSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", UNIT_SETTING);
                startActivity(intent);

            } else if (settingListViewArrayList.get(position).equals(themeSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", THEME_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(currencySetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", CURRENCY_SETTING);
                startActivity(intent);
            } else if (settingListViewArrayList.get(position).equals(myanmarSetting)) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", MYANMAR_FONT_SETTING);
                startActivity(intent);

            } else if(settingListViewArrayList.get(position).equals(discountSetting)){
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DISCOUNT_SETUP);
                startActivity(intent);
            }else if(settingListViewArrayList.get(position).equals(controlServerSetting)){
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", CONTROL_SERVER);
                startActivity(intent);
            }else if(settingListViewArrayList.get(position).equals(emailSetting)){
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", EMAIL_SETTING);
                startActivity(intent);
            }else if(settingListViewArrayList.get(position).equals(decimalSetting)){
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DECIMAL_SETTING);
                    startActivity(intent);
            }else if(settingListViewArrayList.get(position).equals(printerSetting)){
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", PRINTER_SETTING);
                startActivity(intent);
            }
        });

        // Checked stores MYANMAR_KEY as false and unchecked stores it as true. Both branches then
        // reopen the app on a fresh MainActivity.
        settingListAdapter.setLanguageViewOnCheckChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                SharedPreferences.Editor editor = context.getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
                editor.putBoolean("MYANMAR_KEY", false);
                // commit writes synchronously, so the flag is stored before the activity is
                // restarted below.
                editor.commit();
                // Replaces this settings fragment, registered earlier, with a new sale history
                // fragment before MainActivity is relaunched.
                MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Both branches pass the same navi extra, so MainActivity starts the same way
                // whichever value was stored.
                intent.putExtra("navi", true);
                startActivity(intent);
                // Finishing the current activity leaves only the newly started MainActivity on
                // top.
                getActivity().finish();

            } else {
                SharedPreferences.Editor editor = context.getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
                editor.putBoolean("MYANMAR_KEY", true);
                editor.commit();
                MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("navi", true);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return mainLayoutView;
    }

    /**
     * Resolves each row's icon and label from theme attributes and builds the row objects. It
     * assembles the three row sets and attaches the chosen one to the RecyclerView as a vertical
     * list.
     */
    private void configRecyclerView() {

        // Each icon and label is looked up by a theme attribute id rather than a fixed resource
        // id, so the values depend on the theme applied to the context.
        Drawable ic_business = ThemeUtil.getDrawable(context, R.attr.ic_business);
        Drawable ic_document = ThemeUtil.getDrawable(context, R.attr.ic_document);

        Drawable ic_print_voucher = ThemeUtil.getDrawable(context, R.attr.ic_print_voucher);

        Drawable ic_search_method = ThemeUtil.getDrawable(context, R.attr.ic_search_method);

        Drawable tax = ThemeUtil.getDrawable(context, R.attr.ic_tax);
        Drawable user_role = ThemeUtil.getDrawable(context, R.attr.ic_user);
        Drawable currency = ThemeUtil.getDrawable(context, R.attr.ic_currency);

        Drawable customer = ThemeUtil.getDrawable(context, R.attr.ic_user);
        Drawable supplier = ThemeUtil.getDrawable(context, R.attr.ic_user);

        Drawable unit = ThemeUtil.getDrawable(context, R.attr.ic_unit);
        Drawable category = ThemeUtil.getDrawable(context, R.attr.ic_category);
        Drawable dataIcon = ThemeUtil.getDrawable(context, R.attr.ic_data);
        Drawable theme = ThemeUtil.getDrawable(context, R.attr.ic_theme);
        Drawable ic_myanmar_font = ThemeUtil.getDrawable(context, R.attr.ic_myanmar_font_setting);
        Drawable discountIcon = ThemeUtil.getDrawable(context, R.attr.disc);
        Drawable ic_control_server = ThemeUtil.getDrawable(context, R.attr.ic_control_server);
        Drawable ic_email = ThemeUtil.getDrawable(context, R.attr.ic_email_icon);
        Drawable ic_decimal = ThemeUtil.getDrawable(context, R.attr.ic_decimal_icon);
        Drawable ic_printer = ThemeUtil.getDrawable(context, R.attr.printBtn);
        String business_setting = ThemeUtil.getString(context, R.attr.business_setting);
        String document_setting = ThemeUtil.getString(context, R.attr.document_setting);
        String print_voucher_setting = ThemeUtil.getString(context, R.attr.print_voucher_setting);
        String search_method_setting = ThemeUtil.getString(context, R.attr.search_method_setting);
        String currency_setting = ThemeUtil.getString(context, R.attr.currency);
        String tax_setup = ThemeUtil.getString(context, R.attr.tax_setup);
        String role = ThemeUtil.getString(context, R.attr.user_role);
        String unit_setting = ThemeUtil.getString(context, R.attr.unit);
        String category_setting = ThemeUtil.getString(context, R.attr.category);
        String data_management = ThemeUtil.getString(context, R.attr.data_management);
        String theme_setting = ThemeUtil.getString(context, R.attr.theme);
        String myanmar_font_setting = ThemeUtil.getString(context, R.attr.myanmar_font_setting);
        String disc = ThemeUtil.getString(context, R.attr.new_discount);
        String str_control_server = ThemeUtil.getString(context, R.attr.str_control_server);
        String str_email = ThemeUtil.getString(context, R.attr.email_setting);
        String str_decimalSettings = ThemeUtil.getString(context, R.attr.decimal_setting);
        String str_printer_setting = ThemeUtil.getString(context, R.attr.printer_setting);

        // Each row pairs one icon with one label. These instances, not their text, are what the
        // click listener matches on.
        companySetting = new SettingList(ic_business, business_setting);
        documentSetting = new SettingList(ic_document, document_setting);

        printVoucherSetting = new SettingList(ic_print_voucher, print_voucher_setting);

        searchMethodSetting = new SettingList(ic_search_method, search_method_setting);

        currencySetting = new SettingList(currency, currency_setting);
        taxtSetting = new SettingList(tax, tax_setup);
        userRoleSetting = new SettingList(user_role, role);

        myanmarSetting = new SettingList(ic_myanmar_font, myanmar_font_setting);
        unitSetting = new SettingList(unit, unit_setting);
        categorySetting = new SettingList(category, category_setting);
        dataManagementSetting = new SettingList(dataIcon, data_management);
        themeSetting = new SettingList(theme, theme_setting);
        discountSetting = new SettingList(discountIcon,disc);
        controlServerSetting = new SettingList(ic_control_server,str_control_server);
        emailSetting = new SettingList(ic_email,str_email);
        decimalSetting = new SettingList(ic_decimal,str_decimalSettings);
        printerSetting = new SettingList(ic_printer,str_printer_setting);

        // The order here is the on-screen order under a PREMIUM license.
        premium_settingListViewArrayList = new ArrayList<SettingList>(Arrays.asList(
                companySetting,
                userRoleSetting,
                controlServerSetting,
                searchMethodSetting,
                decimalSetting,
                documentSetting,
                printVoucherSetting,
                printerSetting,
                emailSetting,
                myanmarSetting,
                discountSetting,
                currencySetting,
                taxtSetting,
                unitSetting,
                categorySetting,
                dataManagementSetting,
                themeSetting));

        // Used for every license type other than PREMIUM.
        pro_settingListViewArrayList = new ArrayList<SettingList>(Arrays.asList(
                companySetting,
                userRoleSetting,
                searchMethodSetting,
                documentSetting,
                printVoucherSetting,
                printerSetting,
                emailSetting,
                myanmarSetting,
                discountSetting,
                currencySetting,
                taxtSetting,
                unitSetting,
                categorySetting,
                dataManagementSetting,
                themeSetting));

        manager_settingListViewArrayList = new ArrayList<SettingList>(Arrays.asList(
                companySetting,
                searchMethodSetting,
                documentSetting,
                printVoucherSetting,
                printerSetting,
                emailSetting,
                myanmarSetting,
                discountSetting,
                currencySetting,
                taxtSetting,
                unitSetting,
                categorySetting,
                dataManagementSetting,
                themeSetting));

        // Example: a license type of premium or Premium selects the 17-row list; PRO or any other
        // value selects the 15-row list.
        if(licenseType.equalsIgnoreCase("PREMIUM")){
            settingListViewArrayList = premium_settingListViewArrayList;
        }else{
            settingListViewArrayList = pro_settingListViewArrayList;
        }

        // LinearLayoutManager with only a context lays the rows out vertically.
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the selected list itself, so its positions line up with
        // settingListViewArrayList.
        settingListAdapter = new SettingListAdapter(settingListViewArrayList);
        settingRecyclerView.setAdapter(settingListAdapter);


    }

}
