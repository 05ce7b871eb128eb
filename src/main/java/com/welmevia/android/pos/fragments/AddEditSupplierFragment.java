/*
 * Builds the supplier form and fills its four fields from the Supplier argument when one is
 * present. The save click trims every field. If the trimmed name is empty it puts an error on the
 * name field and stops. Otherwise it updates that supplier by id or inserts a new one. The insert
 * reports its outcome through an InsertedBooleanHolder that addNewSupplier fills in, while the
 * update returns it directly. A success toast then finishes the host activity, and a failure toast
 * leaves the form open.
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
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * The supplier form of DetailActivity (ADD_EDIT_SUPPLIER). With a Supplier under "supplier" in
 * the arguments it edits that supplier, without one it adds a new supplier. Only the name is
 * required; saving closes the activity, and SupplierListFragment reloads on resume.
 */
public class AddEditSupplierFragment extends Fragment {

    private View mainLayout;
    private Context context;
    private EditText supplierNameEditText;
    private EditText businessNameEditText;
    private EditText supplierPhoneEditText;
    private EditText supplierAddressEditText;
    private Button saveButton;
    private SupplierManager supplierManager;
    private Supplier supplier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.add_edit_supplier, null);
        context = getContext();
        supplierManager = new SupplierManager(context);

        if (getArguments() != null) {
            // getSerializable returns null when the key is absent, so supplier stays null. That
            // leaves the fields empty and selects the insert path at save time.
            supplier = (Supplier) getArguments().getSerializable("supplier");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.supplier));

        supplierNameEditText = (EditText) mainLayout.findViewById(R.id.supplier_name_et);
        businessNameEditText = (EditText) mainLayout.findViewById(R.id.business_name_et);
        supplierPhoneEditText = (EditText) mainLayout.findViewById(R.id.supplier_phone_et);
        supplierAddressEditText = (EditText) mainLayout.findViewById(R.id.supplier_address_et);
        saveButton = (Button) mainLayout.findViewById(R.id.save);
        // The phone field gets no typeface call here, so it keeps the font from the layout.
        supplierNameEditText.setTypeface(POSUtil.getTypeFace(context));
        businessNameEditText.setTypeface(POSUtil.getTypeFace(context));
        supplierAddressEditText.setTypeface(POSUtil.getTypeFace(context));

        if (supplier != null) {
            supplierNameEditText.setText(supplier.getName());
            businessNameEditText.setText(supplier.getBusinessName());
            supplierPhoneEditText.setText(supplier.getPhoneNo());
            supplierAddressEditText.setText(supplier.getAddress());
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces counts as empty: "   " has length 0
                // after trim and is rejected at the check below.
                String name = supplierNameEditText.getText().toString().trim();
                String businessName = businessNameEditText.getText().toString().trim();
                String phone = supplierPhoneEditText.getText().toString().trim();
                String address = supplierAddressEditText.getText().toString().trim();

                if (name.length() < 1) {
                    supplierNameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
                    return;
                }

                boolean saved;
                // The branch depends only on whether a Supplier came in the arguments, not on the
                // field values, so an opened supplier is updated in place by its id.
                if (supplier != null) {
                    saved = supplierManager.updateSupplierByID(name, businessName, address, phone, supplier.getId());
                } else {
                    InsertedBooleanHolder holder = new InsertedBooleanHolder();
                    // The holder is read right after this call, so the result relies on
                    // addNewSupplier having set it before returning.
                    supplierManager.addNewSupplier(name, businessName, address, phone, holder);
                    saved = holder.isInserted();
                }

                if (saved) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // The activity is finished only on success, so after a failed save the typed
                    // values stay in the form.
                    getActivity().finish();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
        return mainLayout;
    }
}
