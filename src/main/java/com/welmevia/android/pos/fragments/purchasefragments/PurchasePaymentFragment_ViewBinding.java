/*
 * Binds the payment form's views of a PurchasePaymentFragment to its fields and later releases
 * them. The constructor looks up seven views in the given root by ID and casts each to its field's
 * type. unbind nulls the same fields so the fragment no longer holds the view tree. Construction
 * must come first, and unbind may run only once per binding.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.views.IgnoableAutoCompleteTextView;

public class PurchasePaymentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PurchasePaymentFragment target;

  @UiThread
  public PurchasePaymentFragment_ViewBinding(PurchasePaymentFragment target, View source) {
    this.target = target;

    // Butter Knife throws if a required view is missing from the source or has another type, and
    // the quoted string names the field in that message.
    target.supplierNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_pay, "field 'supplierNameTV'", IgnoableAutoCompleteTextView.class);
    target.supplierPhNo = Utils.findRequiredViewAsType(source, R.id.phone_no_pay, "field 'supplierPhNo'", EditText.class);
    target.edtsupplierAddress = Utils.findRequiredViewAsType(source, R.id.address_in_purchase_change, "field 'edtsupplierAddress'", EditText.class);
    target.totalAmountInput = Utils.findRequiredViewAsType(source, R.id.total_amount_in_purcahse_change, "field 'totalAmountInput'", EditText.class);
    target.paidAmountInput = Utils.findRequiredViewAsType(source, R.id.paid_amount_in_purchase_change, "field 'paidAmountInput'", EditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasePaymentFragment target = this.target;
    // A second unbind call reaches this check and fails rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierNameTV = null;
    target.supplierPhNo = null;
    target.edtsupplierAddress = null;
    target.totalAmountInput = null;
    target.paidAmountInput = null;
    target.saveBtn = null;
    target.cancelBtn = null;
  }
}
