/*
 * Shows one supplier's name, business name, phone, address and formatted balance, using the same
 * contact_detail layout as the customer detail screen.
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
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * The supplier detail screen of DetailActivity (SUPPLIER_DETAIL): the Supplier passed under
 * "supplier" is read again from the database, so the balance shown is the current one.
 */
public class SupplierDetailView extends Fragment {

    private View mainLayout;
    private Context context;
    private Supplier supplier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.contact_detail, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.supplier));

        // The arguments must carry a Supplier under this key, since its id is read on the next
        // line. Only that id is used: the object is then replaced by the row SupplierManager
        // returns.
        supplier = (Supplier) getArguments().getSerializable("supplier");
        supplier = new SupplierManager(context).getSupplierById(supplier.getId());

        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(supplier.getName());
        ((TextView) mainLayout.findViewById(R.id.business_name_tv)).setText(supplier.getBusinessName());
        ((TextView) mainLayout.findViewById(R.id.phone_tv)).setText(supplier.getPhoneNo());
        ((TextView) mainLayout.findViewById(R.id.address_tv)).setText(supplier.getAddress());
        ((TextView) mainLayout.findViewById(R.id.balance_tv)).setText(POSUtil.convertDecimalType(supplier.getBalance(), context));
        return mainLayout;
    }
}
