/*
 * Handles the payment step of a purchase. It shows the read-only total and an editable paid
 * amount, and collects the supplier's name, phone and address with autocomplete. The
 * PurchaseHeader comes from the "purchaseHeader" argument, and the user comes from the access log
 * for this device; without a user the fragment removes itself. On save, saveTransaction works out
 * the unpaid remainder and runs checkPayValidation. It then either adds a new purchase, turns a
 * held purchase into a saved one by adding it and deleting the hold, or updates an existing
 * purchase by id. After a successful save it finishes the activity with RESULT_OK.
 * checkPayValidation both checks the input and rewrites the paidAmount and balance fields.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.SupplierAutoSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForSupplierMD;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.IgnoableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PurchasePaymentFragment extends Fragment {
    /**
     * Set in onAttach and assigned again from getContext() in onCreateView.
     */
    private Context context;
    @BindView(R.id.save)
    Button saveBtn;
    @BindView(R.id.cancel)
    Button cancelBtn;


    @BindView(R.id.paid_amount_in_purchase_change)
    EditText paidAmountInput;
    @BindView(R.id.total_amount_in_purcahse_change)
    EditText totalAmountInput;


    private PurchaseHeader purchaseHeader;
    /**
     * For a stored purchase this starts as the header's paid amount plus outstanding payments.
     * checkPayValidation reassigns it from the input field.
     */
    private Double paidAmount = 0.0;
    private Double balance = 0.0;
    private Double totalAmount = 0.0;
    /**
     * Total of the supplier outstanding payments recorded against this purchase id. It stays 0.0
     * for a header without an id.
     */
    private Double supplier_paid = 0.0;

    /**
     * Both flags are copied from the header in onCreateView and pick which save path
     * saveTransaction takes.
     */
    private Boolean isPurchaseEdit = false;
    private Boolean isPurchaseHold = false;

    private User currentUser;

    private Unbinder unbinder;

    private PurchaseManager purchaseManager;

    @BindView(R.id.supplier_pay)
    IgnoableAutoCompleteTextView supplierNameTV;
    @BindView(R.id.phone_no_pay)
    EditText supplierPhNo;
    @BindView(R.id.address_in_purchase_change)
    EditText edtsupplierAddress;
    private String supplierName;
    private String supplierPhoneNo;
    private String supplierAddress;
    private SupplierAutoSearchAdapter supplierAutoCompleteAdapter;
    private SupplierManager supplierManager;
    private ArrayList<Supplier> supplierArrayList;
    private RVAdapterForSupplierMD rvAdapterForSupplierMD;
    private List<SalesAndPurchaseItem> updateList;
    private List<Long> deleteList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_pay, null);
        context = getContext();
        // Binding must happen before any @BindView field is touched; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Adjust-pan moves the window so the focused field stays visible above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        String payment = ThemeUtil.getString(context, R.attr.payment);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(payment);
        MainActivity.setCurrentFragment(this);

        //get current user
        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The logged-in user is looked up per device, using the id registered for this device's
        // serial.
        Long deviceID = authorizationManager.getDeviceId(POSUtil.getSerial(context));
        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceID);
        // With no logged-in user the fragment removes itself and returns no view, so none of the
        // setup below runs.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }


        supplierNameTV.setTypeface(POSUtil.getTypeFace(context));
        supplierPhNo.setTypeface(POSUtil.getTypeFace(context));
        edtsupplierAddress.setTypeface(POSUtil.getTypeFace(context));
        totalAmountInput.setTypeface(POSUtil.getTypeFace(context));
        paidAmountInput.setTypeface(POSUtil.getTypeFace(context));
        POSUtil.hideKeyboard(view, context);

        // Requires the "purchaseHeader" argument; if it is absent, getSerializable returns null
        // and the getTotal call below throws.
        purchaseHeader = (PurchaseHeader) getArguments().getSerializable("purchaseHeader");
        totalAmount = purchaseHeader.getTotal();

        SupplierOutstandingManager s_o_m = new SupplierOutstandingManager(context);
        // A null id means the purchase is not stored yet. Otherwise later outstanding payments are
        // added in; for example, header paid 30 plus outstanding 20 shows 50.
        if (purchaseHeader.getId() != null) {
            supplier_paid = s_o_m.getOutstandingPaidAmtByPurchaseID(purchaseHeader.getId());
            paidAmount = purchaseHeader.getPaidAmt() + supplier_paid;
        } else {
            paidAmount = purchaseHeader.getPaidAmt();
        }

        isPurchaseEdit = purchaseHeader.getPurchaseEdit();
        isPurchaseHold = purchaseHeader.getPurchaseHold();
        purchaseManager = new PurchaseManager(context);

        supplierManager = new SupplierManager(context);
        supplierArrayList = supplierManager.getAllSuppliersArrayList();
        rvAdapterForSupplierMD = new RVAdapterForSupplierMD(supplierArrayList, context);
        // Any purchase not on hold takes the voucher number from getPurchaseInvoiceNo; a held
        // purchase keeps its existing number, which the hold path saves with.
        if (!isPurchaseHold)
            purchaseHeader.setPurchaseVocherNo(purchaseManager.getPurchaseInvoiceNo());

        // For an edit, the supplier fields are prefilled. The "Default" placeholder name shows as
        // an empty field, and any other name fills the phone and address from the supplier record
        // found by id.
        if (purchaseHeader.getPurchaseEdit()) {
            isPurchaseEdit = true;
            isPurchaseHold = purchaseHeader.getPurchaseHold();

            if (purchaseHeader.getSupplierName().equalsIgnoreCase("Default")) {
                supplierNameTV.setText("");
            } else {
                supplierNameTV.setText(purchaseHeader.getSupplierName());
                supplierPhNo.setText(supplierManager.getSupplierById(purchaseHeader.getSupplierID()).getPhoneNo());
                edtsupplierAddress.setText(supplierManager.getSupplierById(purchaseHeader.getSupplierID()).getAddress());
            }
        }


        paidAmountInput.setError(null);
        // The total can't be edited here; it only displays the header's total, formatted by
        // POSUtil.
        totalAmountInput.setEnabled(false);
        totalAmountInput.setText(POSUtil.convertDecimalType(totalAmount, context));
        // An edit shows what has been paid so far. A new purchase is prefilled with the full
        // total, so saving unchanged records it as fully paid with a remainder of 0.
        if (isPurchaseEdit) {
            paidAmountInput.setText(POSUtil.convertDecimalType(paidAmount, context));
        } else
            paidAmountInput.setText(POSUtil.convertDecimalType(totalAmount, context));
        paidAmountInput.setSelectAllOnFocus(true);

        if (supplierNameTV.getText().toString().equalsIgnoreCase("Default")) {
            supplierPhNo.setText("");
            edtsupplierAddress.setText("");
        }

        supplierPhNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the phone field mirrored in supplierPhoneNo, with empty text stored as "";
                // saveTransaction reads the field again before saving.
                if (!POSUtil.isTextViewEmpty(supplierPhNo)) {
                    supplierPhoneNo = supplierPhNo.getText().toString().trim();
                } else {
                    supplierPhoneNo = "";
                }
            }
        });

        edtsupplierAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!POSUtil.isTextViewEmpty(edtsupplierAddress)) {
                    supplierAddress = edtsupplierAddress.getText().toString().trim();
                } else {
                    supplierAddress = "";
                }
            }
        });

        supplierNameTV.setSelectAllOnFocus(true);
        // A threshold of 1 lets suggestions appear after the first typed character.
        supplierNameTV.setThreshold(1);
        supplierAutoCompleteAdapter = new SupplierAutoSearchAdapter(context, supplierManager);
        supplierNameTV.setAdapter(supplierAutoCompleteAdapter);
        supplierNameTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter's current suggestion list, and the chosen
                // supplier's name, phone and address fill all three fields.
                supplierNameTV.setText(supplierAutoCompleteAdapter.getSuggestion().get(position).getName());
                supplierPhNo.setText(supplierAutoCompleteAdapter.getSuggestion().get(position).getPhoneNo());
                edtsupplierAddress.setText(supplierAutoCompleteAdapter.getSuggestion().get(position).getAddress());
            }
        });


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes out the outstanding payments added at load. During saveTransaction,
                // checkPayValidation then sets paidAmount from the input field whenever that field
                // holds text.
                paidAmount = paidAmount - supplier_paid;
                saveTransaction();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        supplierNameTV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The listener always returns false, so Enter and every other key keep their
                // normal handling.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    keyEvent.getAction();
                }
                return false;
            }
        });

        return view;
    }

    private void saveTransaction() {
        // Non-numeric text, including an empty field, is replaced with "0.0" so that parseDouble
        // below can't fail. As a result, checkPayValidation's empty-field check is not triggered
        // from this path.
        if (!POSUtil.isNumber(paidAmountInput.getText().toString()))
            paidAmountInput.setText("0.0");
        // The remainder is total minus the entered payment, floored at zero; for example, total
        // 100 and paid 120 gives -20, which becomes 0.0.
        Double remain = purchaseHeader.getTotal() - Double.parseDouble(paidAmountInput.getText().toString());
        if (remain < 0) remain = 0.0;

        supplierName = supplierNameTV.getText().toString().trim();
        supplierPhoneNo = supplierPhNo.getText().toString().trim();
        supplierAddress = edtsupplierAddress.getText().toString().trim();

        // A blank supplier is saved as "Default", the same placeholder that the edit prefill shows
        // as an empty field.
        if (supplierName == null || supplierName.equalsIgnoreCase(""))
            supplierName = "Default";

        // There are three paths: a held edit is added as a new purchase, a plain edit is updated
        // by id, and anything else is added as new.
        if (isPurchaseEdit) {
            if (isPurchaseHold) {
                if (checkPayValidation()) {
                    if (purchaseManager.addNewPurchase(purchaseHeader.getPurchaseVocherNo(), purchaseHeader.getSaleDate(),
                            supplierName, supplierPhoneNo, supplierAddress, "", totalAmount, purchaseHeader.getDiscountPercent(),
                            purchaseHeader.getTaxID(), purchaseHeader.getSubtotal(),
                            purchaseHeader.getDiscountAmt(), purchaseHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(remain, context), POSUtil.getRoundAmount(purchaseHeader.getTaxAmt(), context),
                            purchaseHeader.getDay(), purchaseHeader.getMonth(), purchaseHeader.getYear(), purchaseHeader.getTaxRate(),
                            purchaseHeader.getSalesAndPurchaseItemList(), purchaseHeader.getTaxType(), purchaseHeader.getDiscountID(), currentUser.getId())) {
                        // The hold record is deleted only after the add returns true, so a failed
                        // add leaves the held purchase in place.
                        purchaseManager.deleteHoldPurchase(purchaseHeader.getId());
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                        goToBack();
                    }
                }
            } else {
                if (checkPayValidation()) {
                    // An update keeps the stored id and passes the header's delete list. It sends
                    // no voucher number, tax type or user id.
                    if (purchaseManager.updatePurchaseByID(purchaseHeader.getId(), purchaseHeader.getSaleDate(),
                            supplierName, supplierPhoneNo, supplierAddress, totalAmount, purchaseHeader.getDiscountPercent(),
                            purchaseHeader.getTaxID(), purchaseHeader.getSubtotal(),
                            purchaseHeader.getDiscountAmt(), purchaseHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(remain, context), POSUtil.getRoundAmount(purchaseHeader.getTaxAmt(), context),
                            purchaseHeader.getDay(), purchaseHeader.getMonth(), purchaseHeader.getYear(), purchaseHeader.getTaxRate(),
                            purchaseHeader.getSalesAndPurchaseItemList(), purchaseHeader.getDeleteList(), purchaseHeader.getDiscountID())) {
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                        goToBack();
                    }
                }
            }

        } else {
            if (checkPayValidation()) {
                if (purchaseManager.addNewPurchase(purchaseHeader.getPurchaseVocherNo(), purchaseHeader.getSaleDate(),
                        supplierName, supplierPhoneNo, supplierAddress, "", totalAmount, purchaseHeader.getDiscountPercent(),
                        purchaseHeader.getTaxID(), purchaseHeader.getSubtotal(),
                        purchaseHeader.getDiscountAmt(), purchaseHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(remain, context), POSUtil.getRoundAmount(purchaseHeader.getTaxAmt(), context),
                        purchaseHeader.getDay(), purchaseHeader.getMonth(), purchaseHeader.getYear(), purchaseHeader.getTaxRate(),
                        purchaseHeader.getSalesAndPurchaseItemList(), purchaseHeader.getTaxType(), purchaseHeader.getDiscountID(), currentUser.getId())) {
                    // The toast and exit happen only when the manager returns true. On false the
                    // screen stays open and this method does nothing further.
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    goToBack();
                }
            }
        }
    }

    private void goToBack() {
        // RESULT_OK tells the calling activity that the purchase was saved, and finish closes the
        // whole activity, not just this fragment.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Returns false and sets a field error for each failed rule, and checks all rules so that
     * every error shows at once. As a side effect it reassigns paidAmount and balance. For
     * example, paid 120 against total 100 gives a balance of 20.
     */
    public boolean checkPayValidation() {
        boolean valid = true;
        if (paidAmountInput.getText().toString().trim().length() < 1) {
            TypedArray payVocherNoStyle = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_paid_amount});
            String cN = payVocherNoStyle.getString(0);
            paidAmountInput.setError(cN);
            valid = false;
        } else {
            // Double.valueOf throws on non-numeric text. saveTransaction guarantees a number
            // before calling this.
            paidAmount = Double.valueOf(paidAmountInput.getText().toString());
            balance = paidAmount - purchaseHeader.getTotal();
        }
        // Treats an empty field as paid 0, so the supplier rules below still apply.
        double paid = 0.0;
        if (paidAmountInput.getText().toString().trim().length() > 0)
            paid = Double.parseDouble(paidAmountInput.getText().toString());
        // An underpaid purchase with no supplier name flags both name and phone; for example, paid
        // 60 against total 100 fails, while paid 100 passes.
        if (supplierNameTV.getText().toString().trim().length() < 1) {
            if (paid < totalAmount) {
                supplierNameTV.setError("Enter Supplier Name");
                supplierPhNo.setError("Enter Supplier PhoneNumber");
                valid = false;
            }
        }

        // With a name entered, an underpaid purchase still needs a phone number.
        if (supplierNameTV.getText().toString().trim().length() > 0) {
            if (paid < totalAmount && supplierPhNo.getText().toString().trim().length() < 1) {
                supplierPhNo.setError("Enter Supplier PhoneNumber");
                valid = false;
            }
        }
        // A phone number without a name is rejected whatever the amount.
        if (supplierPhNo.getText().toString().trim().length() > 0) {
            if (supplierNameTV.getText().toString().trim().length() < 1) {
                supplierNameTV.setError("Enter Supplier Name");
                valid = false;
            }
        }


        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; binding happens before the logged-in user
        // check, so the unbinder exists even after the early return.
        unbinder.unbind();
    }
}
