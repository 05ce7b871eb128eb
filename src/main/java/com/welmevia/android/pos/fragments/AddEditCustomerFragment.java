/*
 * Builds a customer form, fills it from an optional Customer, checks the name and writes through
 * CustomerManager when Save is pressed. onCreateView does all the set-up: it inflates the layout,
 * reads the argument, sets the title and typefaces, prefills the fields when editing and installs
 * the save listener. The listener trims the three inputs and decides between update and insert by
 * whether a customer was passed in. On failure it shows an error toast and leaves the form open so
 * the user can retry.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * The customer form of DetailActivity (ADD_EDIT_CUSTOMER). With a Customer under "customer" in
 * the arguments it edits that customer, without one it adds a new customer with a balance of 0.
 * Only the name is required; saving closes the activity, and CustomerListFragment reloads on
 * resume.
 */
public class AddEditCustomerFragment extends Fragment {

    private View mainLayout;
    private Context context;
    private EditText customerNameEditText;
    private EditText customerPhoneEditText;
    private EditText customerAddressEditText;
    private Button saveButton;
    private CustomerManager customerManager;
    private Customer customer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own root layout parameters aren't resolved against
        // container; the fragment system attaches the returned view itself.
        mainLayout = inflater.inflate(R.layout.add_edit_customer, null);
        // Captured once and used later inside the click listener for the manager, strings,
        // typefaces and toasts.
        context = getContext();
        customerManager = new CustomerManager(context);

        if (getArguments() != null) {
            // getSerializable returns null when the key is absent, which leaves customer null and
            // the form in add mode.
            customer = (Customer) getArguments().getSerializable("customer");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.customer));

        customerNameEditText = (EditText) mainLayout.findViewById(R.id.cust_name_in_add_customer_TIET);
        customerPhoneEditText = (EditText) mainLayout.findViewById(R.id.cust_phone_in_add_customer_TIET);
        customerAddressEditText = (EditText) mainLayout.findViewById(R.id.cust_address_in_add_customer_TIET);
        saveButton = (Button) mainLayout.findViewById(R.id.save);
        // Only the name and address fields get the custom typeface; the phone field keeps its
        // default.
        customerNameEditText.setTypeface(POSUtil.getTypeFace(context));
        customerAddressEditText.setTypeface(POSUtil.getTypeFace(context));

        // Prefill happens only when editing, so in add mode all three fields start as the layout
        // defines them.
        if (customer != null) {
            customerNameEditText.setText(customer.getName());
            customerPhoneEditText.setText(customer.getPhoneNo());
            customerAddressEditText.setText(customer.getAddress());
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before both the check and the save, so surrounding spaces are
                // never stored.
                String name = customerNameEditText.getText().toString().trim();
                String phone = customerPhoneEditText.getText().toString().trim();
                String address = customerAddressEditText.getText().toString().trim();

                // Checks the trimmed length, so a name of only spaces is rejected too; phone and
                // address may be empty.
                if (name.length() < 1) {
                    customerNameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_customer_name));
                    return;
                }

                boolean saved;
                if (customer != null) {
                    // Both manager calls take name, address and phone in that order, with address
                    // before phone.
                    saved = customerManager.updateCustomer(name, address, phone, customer.getId());
                } else {
                    // addNewCustomer reports its outcome through the holder rather than a return
                    // value, so saved is read from the holder after the call.
                    InsertedBooleanHolder holder = new InsertedBooleanHolder();
                    customerManager.addNewCustomer(name, address, phone, 0.0, holder);
                    saved = holder.isInserted();
                }

                if (saved) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // Finishing the host activity returns to the previous screen; the save is
                    // already written at this point.
                    getActivity().finish();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
        return mainLayout;
    }
}
