/*
 * Butter Knife binder for SalePaymentFragment: the constructor finds each of the eight annotated
 * views in the inflated layout and assigns it to the fragment's field, and unbind later clears
 * them. The fragment creates it through ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.welmevia.android.pos.fragments.salefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.views.IgnoableAutoCompleteTextView;

public class SalePaymentFragment_ViewBinding implements Unbinder {
    private SalePaymentFragment target;

    @UiThread
    public SalePaymentFragment_ViewBinding(SalePaymentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or its view has
        // another type; the quoted field name is used in that message.
        target.customerNameTV = Utils.findRequiredViewAsType(source, R.id.customer_in_sale_change, "field 'customerNameTV'", IgnoableAutoCompleteTextView.class);
        target.customerPhNoTV = Utils.findRequiredViewAsType(source, R.id.ph_in_sale_change, "field 'customerPhNoTV'", EditText.class);
        target.customerAddress = Utils.findRequiredViewAsType(source, R.id.address_in_sale_change, "field 'customerAddress'", EditText.class);
        target.totalAmountInput = Utils.findRequiredViewAsType(source, R.id.total_amount_in_sale_change, "field 'totalAmountInput'", EditText.class);
        target.paidAmountInput = Utils.findRequiredViewAsType(source, R.id.paid_amount_in_sale_change, "field 'paidAmountInput'", EditText.class);
        target.changeAmountInput = Utils.findRequiredViewAsType(source, R.id.change_in_sale_change, "field 'changeAmountInput'", EditText.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveBtn'", Button.class);
        target.printBtn = Utils.findRequiredViewAsType(source, R.id.print, "field 'printBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SalePaymentFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the destroyed views be released while the fragment object lives
        // on.
        target.customerNameTV = null;
        target.customerPhNoTV = null;
        target.customerAddress = null;
        target.totalAmountInput = null;
        target.paidAmountInput = null;
        target.changeAmountInput = null;
        target.saveBtn = null;
        target.printBtn = null;
    }
}
