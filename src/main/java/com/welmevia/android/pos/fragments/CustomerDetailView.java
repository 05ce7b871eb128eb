/*
 * Shows one customer's name, business name, phone, address and formatted balance in the
 * contact_detail layout, which is also used for suppliers.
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
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * The customer detail screen of DetailActivity (CUSTOMER_DETAIL): the Customer passed under
 * "customer" is read again from the database, so the balance shown is the current one.
 */
public class CustomerDetailView extends Fragment {

    private View mainLayout;
    private Context context;
    private Customer customer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.contact_detail, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.customer));

        // The arguments must carry a Customer under this key, since its id is read on the next
        // line. Only that id is used: the object is then replaced by the row CustomerManager
        // returns.
        customer = (Customer) getArguments().getSerializable("customer");
        customer = new CustomerManager(context).getCustomerByID(customer.getId());

        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(customer.getName());
        ((TextView) mainLayout.findViewById(R.id.business_name_tv)).setText(customer.getBusinessName());
        ((TextView) mainLayout.findViewById(R.id.phone_tv)).setText(customer.getPhoneNo());
        ((TextView) mainLayout.findViewById(R.id.address_tv)).setText(customer.getAddress());
        ((TextView) mainLayout.findViewById(R.id.balance_tv)).setText(POSUtil.convertDecimalType(customer.getBalance(), context));
        return mainLayout;
    }
}
