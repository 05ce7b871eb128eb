/*
 * Lets the user pick one of four printer connection types ("bluetooth", "wifi", "internal",
 * "wifidirect") and, for wifi, enter an IP address and port. onCreateView binds the views, fills
 * them from POSUtil, and only then attaches the radio listener that keeps defaultPrinter in step
 * with the checked button. The listener also shows the address panel only for wifi. Tapping the
 * save menu item runs checkValidation, then stores the chosen type and the internal-printer flag
 * through POSUtil, and for wifi writes the address and port to the "printer_setting" preferences.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private TextView ipAddressTextView, portNumberTextView;
    private EditText ipAddressEditText, portNumberEditText;
    private RadioGroup rdRadioGroup;
    private RadioButton internalBtn, wifiBtn, bluetoothBtn, wifiDirectBtn;
    private LinearLayout displaySettingLayout;

    /**
     * Holds the chosen connection token. assignOldValue loads it, the radio listener changes it,
     * and validation and save read it. Every comparison uses equalsIgnoreCase, so a stored value
     * in another letter case still matches.
     */
    private String defaultPrinter;
    private SettingManager settingManager;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.printer_setting, null);
        context = getContext();
        settingManager = new SettingManager(context);

        // The title comes from a theme attribute, so its text follows the active theme; the
        // TypedArray is recycled once the string is read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.printer_setting});
        String title = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        // Without this call onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);

        // loadUI must run before assignOldValue, which writes into the views it binds. The
        // listener is attached only afterwards, so the stored choice is applied without running
        // it.
        loadUI();
        assignOldValue();
        MainActivity.setCurrentFragment(this);
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch records the token and sets the panel's visibility, visible only for
                // wifi. A checkedId matching no button, such as -1 when the group is cleared,
                // leaves defaultPrinter unchanged.
                if (bluetoothBtn.getId() == checkedId) {
                    defaultPrinter = "bluetooth";
                    displaySettingLayout.setVisibility(View.GONE);
                } else if (wifiBtn.getId() == checkedId) {
                    defaultPrinter = "wifi";
                    displaySettingLayout.setVisibility(View.VISIBLE);
                } else if (internalBtn.getId() == checkedId) {
                    defaultPrinter = "internal";
                    displaySettingLayout.setVisibility(View.GONE);
                } else if (wifiDirectBtn.getId() == checkedId) {
                    defaultPrinter = "wifidirect";
                    displaySettingLayout.setVisibility(View.GONE);
                }
            }
        });

        return mainLayoutView;
    }

    private void loadUI() {
        ipAddressTextView = (TextView) mainLayoutView.findViewById(R.id.textView1);
        portNumberTextView = (TextView) mainLayoutView.findViewById(R.id.textView2);

        ipAddressEditText = (EditText) mainLayoutView.findViewById(R.id.ip_address_edt);
        portNumberEditText = (EditText) mainLayoutView.findViewById(R.id.port_number_edt);

        rdRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group);
        bluetoothBtn = (RadioButton) mainLayoutView.findViewById(R.id.bluetooth);
        wifiBtn = (RadioButton) mainLayoutView.findViewById(R.id.wifi);
        internalBtn = (RadioButton) mainLayoutView.findViewById(R.id.internal);
        wifiDirectBtn = (RadioButton) mainLayoutView.findViewById(R.id.wifi_direct);

        // This panel is made visible only while wifi is chosen, both in assignOldValue and in the
        // radio listener.
        displaySettingLayout = (LinearLayout) mainLayoutView.findViewById(R.id.display_wifi_direct_setting_layout);
    }

    private void assignOldValue() {

        String ipAddress = POSUtil.getIPAddress(context);
        String portNumber = POSUtil.getPortNumber(context);
        // defaultPrinter must be non-null here, since equalsIgnoreCase is called on it directly.
        defaultPrinter = POSUtil.getPrinterSetting(context);

        // The bluetooth test stands apart from the if/else chain below, but the four tokens
        // differ, so at most one button gets checked; an unrecognised value checks none and leaves
        // the panel in its layout state.
        if (defaultPrinter.equalsIgnoreCase("bluetooth")) {
            bluetoothBtn.setChecked(true);
        }
        if (defaultPrinter.equalsIgnoreCase("internal")) {
            internalBtn.setChecked(true);
        } else if (defaultPrinter.equalsIgnoreCase("wifi")) {
            wifiBtn.setChecked(true);
            // The panel is shown here because the radio listener is not yet attached and will not
            // react to this setChecked call.
            displaySettingLayout.setVisibility(View.VISIBLE);
        } else if (defaultPrinter.equalsIgnoreCase("wifidirect")) {
            wifiDirectBtn.setChecked(true);
        }

        // The stored address and port are filled in whatever type is chosen, so switching to wifi
        // later shows them already filled.
        ipAddressEditText.setText(ipAddress);
        portNumberEditText.setText(portNumber);
        clearError();
    }

    private void clearError() {
        ipAddressEditText.setError(null);
        portNumberEditText.setError(null);
    }

    /**
     * Only wifi needs input. A blank IP field gets an error and returns false; otherwise a blank
     * port field gets an error and returns false. For example, any non-blank IP with port "  "
     * trims to empty, so the port field is flagged and saving stops.
     */
    private boolean checkValidation() {
        if (defaultPrinter.equalsIgnoreCase("wifi")) {
            if (!ipAddressEditText.getText().toString().trim().isEmpty()) {
                String ptrn = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
                String ip = portNumberEditText.getText().toString().trim();
                Pattern pattern = Pattern.compile(ptrn);
                Matcher matcher = pattern.matcher(ip);

                if (portNumberEditText.getText().toString().trim().isEmpty()) {
                    String portNumberError = ThemeUtil.getString(context, R.attr.please_enter_port_number);
                    portNumberEditText.setError(portNumberError);
                    return false;
                } else {
                    return true;
                }
            } else {
                String ipAddressError = ThemeUtil.getString(context, R.attr.please_enter_ip_address);
                ipAddressEditText.setError(ipAddressError);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saving happens only for the save item; super is still called and its result returned.
        if (item.getItemId() == R.id.save) {
            saveOrUpdatePrinterSetting();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater loads the stock_from menu, which supplies the item whose id is
        // R.id.save.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void saveOrUpdatePrinterSetting() {

        if (checkValidation()) {
            // The internal flag is set true only for "internal" and cleared for the other three
            // types, so it always matches the type saved next.
            if (defaultPrinter.equalsIgnoreCase("internal")) {
                POSUtil.setInternalPrinter(getContext(), true);
            } else {
                POSUtil.setInternalPrinter(getContext(), false);
            }
            // The type is saved for every choice; for non-wifi types the address and port
            // preferences are left as they were.
            POSUtil.setPrinterSetting(context, defaultPrinter);
            if (defaultPrinter.equalsIgnoreCase("wifi")) {
                String ipAddress = ipAddressEditText.getText().toString().trim().isEmpty() ? "" : ipAddressEditText.getText().toString().trim();
                String portNumber = portNumberEditText.getText().toString().trim().isEmpty() ? "" : portNumberEditText.getText().toString().trim();

                // Address and port go to the private "printer_setting" preferences under
                // "ipaddress" and "portnumber"; apply() writes them in the background without
                // blocking the UI.
                SharedPreferences prefs = context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ipaddress", ipAddress);
                editor.putString("portnumber", portNumber);
                editor.apply();
            }

            // The toast appears only after a save that passed validation; failed validation leaves
            // an error on the field instead.
            String success = ThemeUtil.getString(context, R.attr.successfully_done);
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS, success);
        }

    }
}
