/*
 * Shows one tab's outstanding rows in a shared RecyclerView, swapping between two adapters that
 * hold this fragment's own row and selection lists. Tab changes, onResume and each successful
 * single payment go through refreshList, which refills the current tab's list in place and updates
 * the total and the empty view. Single payments go through showPaymentDialog with a PaymentAction
 * that routes to addReceivablePayment or addPayablePayment, and paySelected calls those same two
 * methods once per selected row. isPayable picks which list, adapter and manager each step uses,
 * so it must match the tab shown.
 */
package com.welmevia.android.pos.fragments.outstanding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForPurchasePayableList;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForSaleRecievableList;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.TabUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Outstanding screen of MainActivity with two tabs: sales still owed by customers (receivable,
 * position 0) and purchases still owed to suppliers (payable, position 1). A payment is added on
 * one row, or in select mode on several rows at once, each of which is then paid in full. Every
 * payment gets its own voucher number (CO or SO series); the database triggers move the
 * customer's or supplier's balance.
 */
public class PayableAndReceivableTabFragment extends Fragment {

    /**
     * The same pair bounds every list and total query in refreshList; both are passed unchanged.
     */
    private static final String START_DATE = "000000000000";
    private static final String END_DATE = "9999999999999999";

    private View mainLayoutView;
    private Context context;
    private TabLayout tabLayout;
    private RecyclerView outstandingRecyclerView;
    private TextView totalTextView;
    private TextView noTransactionTextView;
    private Button selectPayButton;
    private Button paySelectedButton;
    private CustomerOutstandingManager customerOutstandingManager;
    private SupplierOutstandingManager supplierOutstandingManager;
    /**
     * The adapters receive these list objects in their constructors, so the lists are cleared and
     * refilled, never reassigned, or the adapters would keep showing stale rows.
     */
    private List<SalesHistory> receivableList = new ArrayList<>();
    private List<SalesHistory> selectedReceivableList = new ArrayList<>();
    private List<PurchaseHistory> payableList = new ArrayList<>();
    private List<PurchaseHistory> selectedPayableList = new ArrayList<>();
    private RVAdapterForSaleRecievableList receivableAdapter;
    private RVAdapterForPurchasePayableList payableAdapter;
    /**
     * isPayable is true only while the tab at position 1 is selected. isSelectMode is toggled by
     * the select button and reset on every tab change and after a bulk payment.
     */
    private boolean isPayable, isSelectMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.payable_receivable_tab, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.outstanding));
        MainActivity.setCurrentFragment(this);

        customerOutstandingManager = new CustomerOutstandingManager(context);
        supplierOutstandingManager = new SupplierOutstandingManager(context);

        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);
        outstandingRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.outstanding_rv);
        totalTextView = (TextView) mainLayoutView.findViewById(R.id.total_outstanding);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        selectPayButton = (Button) mainLayoutView.findViewById(R.id.select_pay_btn);
        paySelectedButton = (Button) mainLayoutView.findViewById(R.id.pay_selected_btn);
        outstandingRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Both adapters must exist before the tab listener or setSelectMode can touch them.
        configReceivableAdapter();
        configPayableAdapter();

        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.receivable))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.payable))));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isPayable = tab.getPosition() == 1;
                // Switching tabs drops select mode and clears both selection lists, so a selection
                // never carries over to the other tab.
                setSelectMode(false);
                outstandingRecyclerView.setAdapter(isPayable ? payableAdapter : receivableAdapter);
                refreshList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        selectPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(!isSelectMode);
            }
        });

        paySelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected();
            }
        });

        outstandingRecyclerView.setAdapter(receivableAdapter);
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Payments edited or deleted in DetailActivity show up when this screen comes back.
        refreshList();
    }

    private void configReceivableAdapter() {
        receivableAdapter = new RVAdapterForSaleRecievableList(context, receivableList, selectedReceivableList);
        receivableAdapter.setAddPaymentListener(new ClickListener() {
            @Override
            public void onClick(final int position) {
                // The row is captured when the button is tapped, so the dialog pays that sale even
                // if the list is reloaded while it is open.
                final SalesHistory sale = receivableList.get(position);
                showPaymentDialog(sale.getBalance(), new PaymentAction() {
                    @Override
                    public boolean pay(Double amount, String remark) {
                        return addReceivablePayment(sale, amount, remark);
                    }
                });
            }
        });
        receivableAdapter.setSelectedPayListenter(new ClickListener() {
            @Override
            public void onClick(int position) {
                SalesHistory sale = receivableList.get(position);
                // remove returns false when the row was not selected, so a tap toggles it: the
                // first tap adds it and the second removes it.
                if (!selectedReceivableList.remove(sale)) {
                    selectedReceivableList.add(sale);
                }
                receivableAdapter.notifyItemChanged(position);
            }
        });
        receivableAdapter.setViewDetailListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("saleheader", receivableList.get(position));
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.RECEIVABLE_PAYMENT_DETAIL);
                startActivity(intent);
            }
        });
        receivableAdapter.setmItemClickLister(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(ReceivableDetailFragment.KEY, receivableList.get(position).getId());
                // The user name is looked up by the sale's voucher number and passed along with
                // the row id.
                intent.putExtra("userRoleName", customerOutstandingManager.getSaleUserName(receivableList.get(position).getVoucherNo()));
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER);
                startActivity(intent);
            }
        });
    }

    private void configPayableAdapter() {
        payableAdapter = new RVAdapterForPurchasePayableList(context, payableList, selectedPayableList);
        payableAdapter.setAddPaymentListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                final PurchaseHistory purchase = payableList.get(position);
                showPaymentDialog(purchase.getBalance(), new PaymentAction() {
                    @Override
                    public boolean pay(Double amount, String remark) {
                        return addPayablePayment(purchase, amount, remark);
                    }
                });
            }
        });
        payableAdapter.setSelectedPayListenter(new ClickListener() {
            @Override
            public void onClick(int position) {
                PurchaseHistory purchase = payableList.get(position);
                if (!selectedPayableList.remove(purchase)) {
                    selectedPayableList.add(purchase);
                }
                payableAdapter.notifyItemChanged(position);
            }
        });
        payableAdapter.setViewDetailListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("purchaseheader", payableList.get(position));
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.PAYABLE_PAYMENT_DETAIL);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears both selection lists and updates both adapters at once, whichever tab is showing, so
     * the two stay consistent.
     */
    private void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        selectedReceivableList.clear();
        selectedPayableList.clear();
        receivableAdapter.setIsSelectedPay(selectMode);
        payableAdapter.setIsSelectedPay(selectMode);
        paySelectedButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        receivableAdapter.notifyDataSetChanged();
        payableAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the rows of the current tab in place, since the adapters hold these same lists.
     */
    private void refreshList() {
        // The list and the total come from separate manager calls for the current tab.
        Double total;
        int size;
        if (isPayable) {
            payableList.clear();
            payableList.addAll(supplierOutstandingManager.getSupplierOutstandingList(0, 100, START_DATE, END_DATE));
            payableAdapter.notifyDataSetChanged();
            total = supplierOutstandingManager.getTotalPayableAmt(START_DATE, END_DATE, null);
            size = payableList.size();
        } else {
            receivableList.clear();
            receivableList.addAll(customerOutstandingManager.getCustomerOutstandingList(0, 100, START_DATE, END_DATE, null));
            receivableAdapter.notifyDataSetChanged();
            total = customerOutstandingManager.getTotalReceivableAmt(START_DATE, END_DATE, null);
            size = receivableList.size();
        }
        totalTextView.setText(POSUtil.convertDecimalType(total, context));
        // An empty list hides the RecyclerView and shows the no-transaction text instead.
        noTransactionTextView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        outstandingRecyclerView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pays the whole balance of every selected row, after the user confirms the total.
     */
    private void paySelected() {
        // With nothing selected, only an error toast is shown and no dialog is built.
        if ((isPayable ? selectedPayableList : selectedReceivableList).isEmpty()) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            return;
        }
        // Sums the full balance of each selected row; for example, balances of 150.0 and 50.5 give
        // 200.5, which appears in the dialog title.
        double total = 0;
        if (isPayable) {
            for (PurchaseHistory purchase : selectedPayableList) total += purchase.getBalance();
        } else {
            for (SalesHistory sale : selectedReceivableList) total += sale.getBalance();
        }

        final MaterialDialog confirmDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        ((TextView) confirmDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.payment)
                + " " + POSUtil.convertDecimalType(total, context));
        confirmDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The &= keeps looping after a failure, so the other rows are still paid and one
                // failed row turns the final toast into an error. For example, three rows where
                // the second fails leave rows one and three paid.
                boolean paid = true;
                if (isPayable) {
                    for (PurchaseHistory purchase : selectedPayableList) {
                        // Each call fetches a fresh invoice number just before inserting, so
                        // payments in one batch do not share a number.
                        paid &= addPayablePayment(purchase, purchase.getBalance(), "");
                    }
                } else {
                    for (SalesHistory sale : selectedReceivableList) {
                        paid &= addReceivablePayment(sale, sale.getBalance(), "");
                    }
                }
                confirmDialog.dismiss();
                FusionToast.toast(context, paid ? FusionToast.TOAST_TYPE.SUCCESS : FusionToast.TOAST_TYPE.ERROR);
                // Leaving select mode clears the selections before the reload, so no stale row
                // objects stay selected.
                setSelectMode(false);
                refreshList();
            }
        });
        confirmDialog.show();
    }

    private boolean addReceivablePayment(SalesHistory sale, Double amount, String remark) {
        // Calendar.MONTH counts from zero, hence the +1; March reads as 2 and is sent as "3". Day,
        // month and year go as separate strings.
        Calendar now = Calendar.getInstance();
        // Customer id comes before the sale id here, while addPayablePayment passes the purchase
        // id before the supplier id, so keep each order as it stands.
        return customerOutstandingManager.addCustomerOutstandingPayment(customerOutstandingManager.getCustomerOutstandingPaymentInvoiceNo(),
                sale.getCustomerID(), sale.getId(), amount, Integer.toString(now.get(Calendar.DAY_OF_MONTH)),
                Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.YEAR)), remark);
    }

    private boolean addPayablePayment(PurchaseHistory purchase, Double amount, String remark) {
        Calendar now = Calendar.getInstance();
        return supplierOutstandingManager.addSupplierOutstandingPayment(supplierOutstandingManager.getSupplierOutstandingPaymentInvoiceNo(),
                purchase.getId(), purchase.getSupplierID(), amount, Integer.toString(now.get(Calendar.DAY_OF_MONTH)),
                Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.YEAR)), remark);
    }

    /**
     * Asks for the amount, at most the balance still owed, and a remark; the dialog stays open on
     * an empty or too large amount.
     */
    private void showPaymentDialog(final double balance, final PaymentAction action) {
        // autoDismiss(false) stops the OK button from closing the dialog by itself, which lets
        // validation keep it open; the cancel callback therefore has to dismiss it explicitly.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.payment))
                .customView(R.layout.outstanding_payment_dialog, true)
                .positiveText(ThemeUtil.getString(context, R.attr.ok))
                .negativeText(ThemeUtil.getString(context, R.attr.cancel))
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        final EditText amountEditText = (EditText) dialog.findViewById(R.id.paid_amount_et);
        final EditText remarkEditText = (EditText) dialog.findViewById(R.id.remark_et);
        // Prefilled with the whole balance, so tapping OK unchanged pays the row in full.
        amountEditText.setText(POSUtil.doubleToString(balance));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountText = amountEditText.getText().toString().trim();
                // isNumber is checked before parseDouble, so text like "abc" is rejected here
                // instead of throwing; "0" and negative values are rejected as well.
                if (amountText.isEmpty() || !POSUtil.isNumber(amountText) || Double.parseDouble(amountText) <= 0) {
                    amountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                    return;
                }
                Double amount = Double.parseDouble(amountText);
                // For example, with a balance of 80 an entry of 100 is refused and the error text
                // shows the balance, while the dialog stays open.
                if (amount > balance) {
                    amountEditText.setError(POSUtil.convertDecimalType(balance, context));
                    return;
                }
                // On failure the dialog stays open with the same input so the user can retry; only
                // success dismisses it and reloads the list.
                if (action.pay(amount, remarkEditText.getText().toString().trim())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    dialog.dismiss();
                    refreshList();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lets one payment dialog serve both tabs; pay returns true when the manager recorded the
     * payment.
     */
    private interface PaymentAction {
        boolean pay(Double amount, String remark);
    }
}
