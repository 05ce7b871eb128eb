/*
 * Loads the payment breakdown of one sale by its id, lists its payments, and shows voucher number,
 * customer name, total, paid and balance. Edit and delete clicks on a row open dialogs that call
 * the manager. On success, refresh re-reads the whole detail from the database, hands the new
 * payment list to the adapter and redraws the header figures, so the screen shows stored state
 * rather than local arithmetic. outstandingPaymentDetail is the state shared by the click
 * handlers, the dialogs and showDetail.
 */
package com.welmevia.android.pos.fragments.outstanding;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForReceivableViewPaymentHistoryList;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.model.OutstandingPayment;
import com.welmevia.android.pos.database.model.OutstandingPaymentDetail;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

/**
 * The payments made on one sale (DetailActivity, RECEIVABLE_PAYMENT_DETAIL; the sale comes as a
 * SalesHistory under "saleheader"): the sale's total, paid and owed amounts and its payments, each
 * of which can be edited or deleted. The database triggers move the customer's balance.
 */
public class ReceivableItemViewDetailFragment extends Fragment {

    private View mainLayout;
    private Context context;
    private SalesHistory salesHistory;
    /**
     * Replaced on each refresh; the dialogs take their balance from whichever copy is current when
     * they open.
     */
    private OutstandingPaymentDetail outstandingPaymentDetail;
    private CustomerOutstandingManager customerOutstandingManager;
    private RVAdapterForReceivableViewPaymentHistoryList paymentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.outstanding_payment_detail, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.payment_history));
        customerOutstandingManager = new CustomerOutstandingManager(context);
        // Assumes the caller put a SalesHistory under this key; its id drives every query here,
        // and its customer id is passed on edits.
        salesHistory = (SalesHistory) getArguments().getSerializable("saleheader");

        outstandingPaymentDetail = customerOutstandingManager.getCustomerOutstandingPaymentsBySaleID(salesHistory.getId());
        paymentAdapter = new RVAdapterForReceivableViewPaymentHistoryList(outstandingPaymentDetail.getOutstandingPaymentList(), context);
        RecyclerView paymentRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.payment_rv);
        paymentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        paymentRecyclerView.setAdapter(paymentAdapter);

        // The position is looked up in outstandingPaymentDetail at click time rather than
        // captured, so it indexes the list last handed to the adapter, even after a refresh.
        paymentAdapter.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                showEditDialog(outstandingPaymentDetail.getOutstandingPaymentList().get(position));
            }
        });
        paymentAdapter.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                showDeleteDialog(outstandingPaymentDetail.getOutstandingPaymentList().get(position));
            }
        });

        showDetail();
        return mainLayout;
    }

    /**
     * Runs only after a successful edit or delete. It re-reads instead of patching the local list,
     * so paid and balance match what the database now holds.
     */
    private void refresh() {
        outstandingPaymentDetail = customerOutstandingManager.getCustomerOutstandingPaymentsBySaleID(salesHistory.getId());
        paymentAdapter.setOutstandingPaymentList(outstandingPaymentDetail.getOutstandingPaymentList());
        paymentAdapter.notifyDataSetChanged();
        showDetail();
    }

    private void showDetail() {
        ((TextView) mainLayout.findViewById(R.id.voucher_no_tv)).setText("#" + outstandingPaymentDetail.getVoucherNo());
        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(outstandingPaymentDetail.getName());
        ((TextView) mainLayout.findViewById(R.id.total_tv)).setText(POSUtil.convertDecimalType(outstandingPaymentDetail.getTotalAmount(), context));
        ((TextView) mainLayout.findViewById(R.id.paid_tv)).setText(POSUtil.convertDecimalType(outstandingPaymentDetail.getPaidAmt(), context));
        ((TextView) mainLayout.findViewById(R.id.balance_tv)).setText(POSUtil.convertDecimalType(outstandingPaymentDetail.getBalance(), context));
    }

    /**
     * The new amount may be at most what this payment and the balance still owed add up to; the
     * payment keeps its date.
     */
    private void showEditDialog(final OutstandingPayment payment) {
        // Ceiling for the edited amount: the payment's own amount is freed before the new one
        // counts. With a balance of 30 and a payment of 20, the payment may become at most 50.
        final double maxAmount = outstandingPaymentDetail.getBalance() + payment.getPaidAmt();
        // autoDismiss is off so a failed check leaves the dialog open; this is why the cancel
        // callback has to dismiss it explicitly.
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
        // The shared dialog layout has a remark field that editing an existing payment does not
        // use.
        dialog.findViewById(R.id.remark_et).setVisibility(View.GONE);
        amountEditText.setText(POSUtil.doubleToString(payment.getPaidAmt()));
        // The listener sits directly on the positive button, so validation can return early and
        // keep the dialog up.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountText = amountEditText.getText().toString().trim();
                // Rejects empty, non-numeric, zero and negative input; isNumber is checked first,
                // so parseDouble is reached only for text it accepts.
                if (amountText.isEmpty() || !POSUtil.isNumber(amountText) || Double.parseDouble(amountText) <= 0) {
                    amountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                    return;
                }
                Double amount = Double.parseDouble(amountText);
                if (amount > maxAmount) {
                    // The error text is the formatted ceiling itself, so the user sees the largest
                    // amount allowed.
                    amountEditText.setError(POSUtil.convertDecimalType(maxAmount, context));
                    return;
                }
                // Day, month and year come from the existing payment, so only the amount changes,
                // on the payment's stored date.
                if (customerOutstandingManager.updateCustomerOutstandingPayment(payment.getId(), salesHistory.getId(), amount,
                        salesHistory.getCustomerID(), payment.getDay(), payment.getMonth(), payment.getYear())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // Dismissed and refreshed only on success; on failure the dialog stays open
                    // with the typed amount and an error toast.
                    dialog.dismiss();
                    refresh();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
        dialog.show();
    }

    private void showDeleteDialog(final OutstandingPayment payment) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        ((TextView) dialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the delete runs, so a failure is reported by
                // toast with the dialog already gone.
                dialog.dismiss();
                if (customerOutstandingManager.deleteCustomerOutstandingPayment(payment.getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    // The reload drops the deleted row and updates paid and balance together.
                    refresh();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
        dialog.show();
    }
}
