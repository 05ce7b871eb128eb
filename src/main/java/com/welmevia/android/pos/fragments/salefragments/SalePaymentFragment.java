/*
 * Shows the payment step of a sale. It reads a SalesHeader passed in the fragment arguments, shows
 * its total and a paid amount, and keeps a change field in step with what is typed. On Save or
 * Print it stores the sale through SalesManager. Both buttons run isInputDataValid first, which
 * also sets paidAmount from the input, then pick one of three store methods: saveTransaction for a
 * new sale, saveHeldTransaction for a held one, updateTransaction for an edited one. The store
 * methods read the shared fields customerName, phoneNo, cusAddress, paidAmount and totalAmount, so
 * the click handlers fill those first, and lastSaveFailed carries the held or update outcome back
 * to them.
 */
package com.welmevia.android.pos.fragments.salefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.CustomerAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.CustomerAutoSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCustomerMD;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.interfaces.OnTrasactionFinishListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.IgnoableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SalePaymentFragment extends Fragment {

    /**
     * Paid figure handed to SalesManager. It starts as the header's paid amount (plus
     * customer_paid for an existing sale), is replaced from the input by isInputDataValid, and is
     * then reduced by customer_paid before storing.
     */
    private Double paidAmount = 0.0;
    /**
     * Amount already paid on this sale's outstanding, looked up by sale id; stays 0.0 for a header
     * with no id.
     */
    private Double customer_paid = 0.0;
    /**
     * Sale being paid, read from the "saleHeader" argument; its items, tax, discount and date
     * parts are passed through to the store calls.
     */
    private SalesHeader salesHeader;

    //Customer
    private CustomerAutoCompleteAdapter customerAutoCompleteAdapter;
    private CustomerAutoSearchAdapter customerSearchAdapter;
    private RVAdapterForCustomerMD rvAdapterForCustomerMD;
    private List<Customer> customerList;
    private ArrayList<Customer> customers;

    @BindView(R.id.customer_in_sale_change)
    IgnoableAutoCompleteTextView customerNameTV;
    @BindView(R.id.ph_in_sale_change)
    EditText customerPhNoTV;
    @BindView(R.id.address_in_sale_change)
    EditText customerAddress;
    @BindView(R.id.total_amount_in_sale_change)
    EditText totalAmountInput;
    @BindView(R.id.paid_amount_in_sale_change)
    EditText paidAmountInput;

    @BindView(R.id.change_in_sale_change)
    EditText changeAmountInput;

    @BindView(R.id.save)
    Button saveBtn;
    @BindView(R.id.print)
    Button printBtn;
    private Timer timer;
    private Context context;
    private Double totalAmount = 0.0;
    private String customerName;
    private String phoneNo;
    private String cusAddress;
    private CustomerManager customerManager;
    private SalesManager salesManager;
    /**
     * Voucher number of the stored sale: set by saveTransaction for a new sale (null when storing
     * fails), or taken from the header when editing.
     */
    private String saleInvoiceNo;
    /**
     * isSaleEdit comes from the header's edit flag and isHold from its hold flag; together they
     * choose which store method Save and Print call.
     */
    private Boolean isSaleEdit = false, isHold = false;
    private OnTrasactionFinishListener onTrasactionFinishListener;
    private Unbinder unbinder;
    private String discountPercent;
    /**
     * Set by saveHeldTransaction and updateTransaction to whether SalesManager reported failure;
     * when true, Save and Print keep this screen open.
     */
    private boolean lastSaveFailed;


    public SalePaymentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sale_change, null);
        context = getContext();
        unbinder = ButterKnife.bind(this, view);
        // Pan mode keeps the focused field visible above the soft keyboard instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        String title = ThemeUtil.getString(context, R.attr.payment);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        MainActivity.setCurrentFragment(this);
        customerNameTV.setTypeface(POSUtil.getTypeFace(context));
        customerPhNoTV.setTypeface(POSUtil.getTypeFace(context));
        customerAddress.setTypeface(POSUtil.getTypeFace(context));
        totalAmountInput.setTypeface(POSUtil.getTypeFace(context));
        paidAmountInput.setTypeface(POSUtil.getTypeFace(context));
        changeAmountInput.setTypeface(POSUtil.getTypeFace(context));

        POSUtil.hideKeyboard(view, context);

        // This screen needs a SalesHeader under the key "saleHeader"; totalAmount and the paid
        // figures all come from it.
        salesHeader = (SalesHeader) getArguments().getSerializable("saleHeader");

        totalAmount = salesHeader.getTotal();
        CustomerOutstandingManager c = new CustomerOutstandingManager(context);

        // An existing sale also counts what the customer already paid on its outstanding
        if (salesHeader.getId() != null) {
            customer_paid = c.getOutstandingPaidAmtBySalesID(salesHeader.getId());
            // For example, a stored paid amount of 50 with 30 already paid on the outstanding
            // shows 80 here; Save and Print later take the 30 off again.
            paidAmount = salesHeader.getPaidAmt() + customer_paid;

        } else {
            paidAmount = salesHeader.getPaidAmt();
        }

        customerManager = new CustomerManager(context);
        salesManager = new SalesManager(context);
        customers = (ArrayList) customerManager.getAllCustomers(0, 100);


        customerList = customerManager.getAllCustomers(0, 100);
        rvAdapterForCustomerMD = new RVAdapterForCustomerMD(customerList, context);
        customerNameTV.setSelectAllOnFocus(true);
        // Suggestions start after one typed character; picking one fills name, phone and address
        // from the adapter's current suggestion list at that position.
        customerNameTV.setThreshold(1);
        customerSearchAdapter = new CustomerAutoSearchAdapter(context, customerManager);
        customerNameTV.setAdapter(customerSearchAdapter);
        customerNameTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                customerNameTV.setText(customerSearchAdapter.getSuggestion().get(pos).getName());
                customerPhNoTV.setText(customerSearchAdapter.getSuggestion().get(pos).getPhoneNo());
                customerAddress.setText(customerSearchAdapter.getSuggestion().get(pos).getAddress());
            }
        });
        if (salesHeader.getSaleEdit()) {

            isSaleEdit = true;
            isHold = salesHeader.getSaleHold();

            // A sale stored under "Default" shows a blank name, since Save writes "Default" for an
            // empty name; otherwise phone and address are looked up by the header's customer id.
            if (salesHeader.getCustomerName().equalsIgnoreCase("Default")) {
                customerNameTV.setText("");
            } else {
                customerNameTV.setText(salesHeader.getCustomerName().toString().trim());
                String phno = customerManager.getCustomerByID(salesHeader.getCustomerID()).getPhoneNo();
                customerPhNoTV.setText(phno);

                customerAddress.setText(customerManager.getCustomerByID(salesHeader.getCustomerID()).getAddress());
            }

            saleInvoiceNo = salesHeader.getSaleVocherNo();
        } else {
            isSaleEdit = false;
        }
        if (customerNameTV.getText().toString().equalsIgnoreCase("Default")) {
            customerPhNoTV.setText("");
            customerAddress.setText("");
        }

        customerNameTV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    event.getAction();
                }
                // Returning false leaves Enter and every other key to the view's normal handling.
                return false;
            }
        });
        // Total and change are display-only; only the paid amount can be typed.
        changeAmountInput.setEnabled(false);
        paidAmountInput.setError(null);
        totalAmountInput.setEnabled(false);
        totalAmountInput.setText(POSUtil.convertDecimalType(salesHeader.getTotal(), context));
        // An edited sale shows what was paid so far; a new sale starts fully paid at the total.
        if (isSaleEdit) {
            paidAmountInput.setText(POSUtil.convertDecimalType(paidAmount, context));
        } else {
            paidAmountInput.setText(POSUtil.convertDecimalType(totalAmount, context));
        }

        paidAmountInput.setSelectAllOnFocus(true);
        paidAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that is not a number yet, such as empty or ".", is skipped.
                if (POSUtil.isNumber(paidAmountInput.getText().toString())) {
                    Double paid = Double.parseDouble(paidAmountInput.getText().toString());
                    // Change is paid minus total, shown only when positive: total 100 and paid 120
                    // give 20, while paid 80 gives 0.
                    Double c = paid - totalAmount;
                    if (c > 0) {

                        changeAmountInput.setText(POSUtil.convertDecimalType(c, context));
                    } else {
                        changeAmountInput.setText("0");

                    }
                }
            }
        });
        saveBtn.setOnClickListener(v -> {
            // isInputDataValid must run first: besides checking input, it sets paidAmount from the
            // field, capped at totalAmount.
            if (isInputDataValid()) {

                customerName = customerNameTV.getText().toString().trim();
                phoneNo = customerPhNoTV.getText().toString().trim();
                cusAddress = customerAddress.getText().toString().trim();

                // Takes out the outstanding amount added on load, so only the sale's own payment
                // is stored: 80 entered with 30 already paid stores 50.
                paidAmount = paidAmount - customer_paid;

                // A blank name is stored as "Default", which a later edit shows as blank again.
                if (customerName == null || customerName.equalsIgnoreCase("")) {
                    customerName = "Default";
                }
                POSUtil.hideKeyboard(view, context);
                // A new, non-held sale gets a fresh voucher number; a held sale is stored only
                // while isExitVoucherNo reports its number as unused; any other edit updates the
                // existing record.
                if (!isSaleEdit && !isHold) {
                    saleInvoiceNo = saveTransaction();
                } else if (isHold) {
                    if (!salesManager.isExitVoucherNo(saleInvoiceNo)) {

                        saveHeldTransaction(saleInvoiceNo);
                    }

                } else if (!isHold) {
                    updateTransaction();
                }
                // The activity closes with RESULT_OK only when a voucher number exists and the
                // last held or update store did not fail.
                if (saleInvoiceNo != null && !lastSaveFailed) {

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        printBtn.setOnClickListener(v -> {
            if (isInputDataValid()) {

                customerName = customerNameTV.getText().toString().trim();
                phoneNo = customerPhNoTV.getText().toString().trim();
                cusAddress = customerAddress.getText().toString().trim();
                // As for Save, what was already paid on the outstanding is left out.
                paidAmount = paidAmount - customer_paid;

                if (customerName == null || customerName.equalsIgnoreCase("")) {
                    customerName = "Default";
                }
                POSUtil.hideKeyboard(view, context);
                // Stays 0 when a held sale's voucher number is already in use, since that branch
                // then looks nothing up.
                long saleID = 0;
                if (!isSaleEdit && !isHold) {

                    saleInvoiceNo = saveTransaction();
                    // A failed new-sale store returns null, so the screen stays open and no detail
                    // is opened.
                    if (saleInvoiceNo == null) {
                        return;
                    }
                    saleID = salesManager.findIDBySalesInvoice(saleInvoiceNo);

                } else if (isHold) {
                    if (!salesManager.isExitVoucherNo(saleInvoiceNo)) {

                        saveHeldTransaction(saleInvoiceNo);
                        saleID = salesManager.findIDBySalesInvoice(saleInvoiceNo);
                    }

                } else if (!isHold) {
                    updateTransaction();
                    saleID = salesManager.findIDBySalesInvoice(saleInvoiceNo);

                }
                if (lastSaveFailed) {
                    return;
                }
                // The detail screen gets the stored sale's id and the header's current user name.
                Bundle bundle = new Bundle();
                bundle.putLong("saleID", saleID);
                bundle.putString("userRoleName", salesHeader.getCurrentUserName());

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
                intent.putExtras(bundle);

                // The current activity is finished with RESULT_OK before the detail activity is
                // started from it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                getActivity().startActivityForResult(intent, 1);
            }

        });

        return view;
    }

    /**
     * Stores a held sale under the given voucher number and, on success, deletes the hold record
     * by the header's id and shows a success toast. The balance is total minus paid, floored at 0
     * and rounded: total 100 and paid 70 pass 30. A null or 0 tax id is replaced by 1 before
     * storing.
     */
    private void saveHeldTransaction(String saleInvoiceNo) {
        // The change text is passed as shown in the field, not recomputed.
        String change = changeAmountInput.getText().toString();
        Double c = totalAmount - paidAmount;
        if (c < 0) {
            c = 0.0;
        }
        if (salesHeader.getTaxID() == null || salesHeader.getTaxID() == 0) {
            salesHeader.setTaxID((long) 1);
        }

        ThemeUtil.getString(context, R.attr.no_remark);
        boolean added = salesManager.addHeldSales(saleInvoiceNo, customerName, phoneNo, cusAddress, totalAmount,
                salesHeader.getDisInPercent(), salesHeader.getTaxID(),
                salesHeader.getSubtotal(),
                salesHeader.getType(), salesHeader.getDiscountAmt(),
                salesHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(c, context),
                salesHeader.getTaxAmt(), salesHeader.getTaxRate(), salesHeader.getDay(), salesHeader.getMonth(), salesHeader.getYear(),
                salesHeader.getSalesAndPurchaseItemList(), null, salesHeader.getSaleDelivery(), salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId(), change);
        lastSaveFailed = !added;
        if (added) {

            salesManager.deleteHoldSales(salesHeader.getId());

            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }

    }

    /**
     * Stores a new sale from the shared fields and the header and returns the voucher number
     * SalesManager gives back; a success toast is shown only for a non-null number, and a null
     * return is the only failure signal.
     */
    private String saveTransaction() {
        String change = changeAmountInput.getText().toString();


        // Unpaid balance, floored at 0 so a payment above the total never passes a negative
        // balance.
        Double c = totalAmount - paidAmount;
        if (c < 0) {
            c = 0.0;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(
                new int[]{
                        R.attr.no_remark

                });

        a.getString(0);
        String saleVocherNo = salesManager.addNewSales(customerName, phoneNo, cusAddress, totalAmount,
                salesHeader.getDisInPercent(), salesHeader.getTaxID(),
                salesHeader.getSubtotal(),
                salesHeader.getType(), salesHeader.getDiscountAmt(),
                salesHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(c, context),
                salesHeader.getTaxAmt(), salesHeader.getTaxRate(), salesHeader.getDay(), salesHeader.getMonth(), salesHeader.getYear(),
                salesHeader.getSalesAndPurchaseItemList(), null, salesHeader.getSaleDelivery(), salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId(), change);
        if (saleVocherNo != null) {


            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            return saleVocherNo;
        } else {

            return null;
        }
    }

    /**
     * Updates the existing sale by the header's voucher number and id, also passing its sale date
     * and delete list, and records the outcome in lastSaveFailed.
     */
    private void updateTransaction() {
        if (salesHeader.getTaxID() == null || salesHeader.getTaxID() == 0) {
            salesHeader.setTaxID((long) 1);
        }
        String change = changeAmountInput.getText().toString();
        // Same floored balance as for a new sale: total 100 and paid 100 pass 0.
        Double c = totalAmount - paidAmount;
        if (c < 0) {
            c = 0.0;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(
                new int[]{
                        R.attr.no_remark

                });

        a.getString(0);
        boolean b = salesManager.updateSalesBySalesID(salesHeader.getSaleVocherNo(), salesHeader.getId(),
                salesHeader.getSaleDate(), customerName, phoneNo, cusAddress, totalAmount,
                salesHeader.getDisInPercent(),
                salesHeader.getTaxID(), salesHeader.getSubtotal(),
                salesHeader.getDiscountAmt(),
                salesHeader.getRemark(), paidAmount, POSUtil.getRoundAmount(c, context),
                salesHeader.getTaxAmt(),
                salesHeader.getDay(), salesHeader.getMonth(), salesHeader.getYear(), salesHeader.getType(),
                salesHeader.getTaxRate(), salesHeader.getSalesAndPurchaseItemList(), salesHeader.getDeleteList(), null, salesHeader.getSaleDelivery(), salesHeader.getTaxType(), salesHeader.getDiscountID(), salesHeader.getUserId(), change);

        lastSaveFailed = !b;
        if (b) {
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so this fragment keeps no views after its view is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * Checks the paid amount and customer fields, setting an error on each failing field, and
     * returns false if any rule fails. As a side effect a numeric paid amount is copied into
     * paidAmount, capped at totalAmount: total 100 and paid 120 store 100.
     */
    public boolean isInputDataValid() {

        boolean b = true;

        if (!POSUtil.isNumber(paidAmountInput.getText().toString())) {

            // The message comes from the theme attribute please_enter_paid_amount.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    new int[]{
                            R.attr.please_enter_paid_amount

                    });
            String enterAmount = a.getString(0);
            paidAmountInput.setError(enterAmount);
            b = false;

        } else {
            paidAmount = Double.valueOf(paidAmountInput.getText().toString());
            if (paidAmount > totalAmount) {
                paidAmount = totalAmount;
            }

        }
        Double paid = 0.0;
        if (POSUtil.isNumber(paidAmountInput.getText().toString())) {
            paid = Double.parseDouble(paidAmountInput.getText().toString());

        }
        // A payment below the total needs a customer: total 100 and paid 60 with a blank name
        // flags both name and phone.
        if (customerNameTV.getText().toString().trim().length() < 1 && paid < totalAmount) {
            customerNameTV.setError("Enter Customer Name");
            customerPhNoTV.setError("Enter Customer PhoneNumber");
            b = false;
        }
        // This branch checks any non-blank name.
        if (customerNameTV.getText().toString().trim().length() > 0 && paid < totalAmount && customerPhNoTV.getText().toString().trim().length() < 1) {
            // With a name but no phone on a part payment, only the phone is flagged.
            customerPhNoTV.setError("Enter Customer PhoneNumber");
            b = false;
        }
        // A phone number with no name fails whatever the amount paid.
        if (customerPhNoTV.getText().toString().trim().length() > 0 && customerNameTV.getText().toString().trim().length() < 1) {
            customerNameTV.setError("Enter Customer Name");
            b = false;
        }
        return b;
    }
}
