/*
 * Offers the same discount choice for purchases, but it reads amount versus percent straight from
 * the toggle switch at save time. There are no separate type buttons, text watcher or list click
 * handler. onCreateDialog fills the value and the switch from the given or settings default, then
 * setListeners wires only the save and cancel buttons. Save builds a Discount from the typed text,
 * or else takes the adapter's choice or the default, and hands it to the target fragment as an
 * ActionDoneListener.
 */
package com.welmevia.android.pos.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForDiscountMD;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.interfaces.ActionDoneListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class DiscountDialogFragmentForPurchase extends DialogFragment {

    private TextView valueTextView, titleTextView;
    private Button cancelButton;
    private Button saveButton;
    private RecyclerView recyclerView;
    private ToggleSwitch toggleSwitch;
    private List<Discount> discountList;
    private Discount defaultDiscount;
    private RVAdapterForDiscountMD rvAdapterForDiscountMD;
    private Context context;
    private SettingManager settingManager;
    /**
     * Assigned only in the save handler, so its value exists only for the moment the Discount is
     * built.
     */
    private boolean isPercent;


    /**
     * Only the title goes into the arguments, so a discount passed to setDefaultDiscount is kept
     * in a field only.
     */
    public static DiscountDialogFragmentForPurchase newInstance(String title) {
        DiscountDialogFragmentForPurchase discountDialogFragmentForPurchase = new DiscountDialogFragmentForPurchase();
        Bundle args = new Bundle();
        args.putString("title", title);
        discountDialogFragmentForPurchase.setArguments(args);
        return discountDialogFragmentForPurchase;
    }

    /**
     * This only takes effect before onCreateDialog reads the field once. A null value falls back
     * to the settings default.
     */
    public void setDefaultDiscount(Discount defaultDiscount) {
        this.defaultDiscount = defaultDiscount;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.fragment_discount_dialog_fragment_for_purchase, null);
        // getArguments is non-null only when the fragment came from newInstance.
        String title = getArguments().getString("title");
        valueTextView = (TextView) view.findViewById(R.id.value_text_view);
        saveButton = (Button) view.findViewById(R.id.button);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        context = getContext();
        settingManager = new SettingManager(context);
        discountList = settingManager.getAllDiscounts();

        if (defaultDiscount == null) {
            defaultDiscount = settingManager.getDefaultDiscount();
        }
        titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        titleTextView.setText(title);
        toggleSwitch = (ToggleSwitch) view.findViewById(R.id.toggle_btn);

        if (defaultDiscount == null) {
            // With no default anywhere, an empty Discount is created so getId below has an object
            // to call.
            defaultDiscount = new Discount();
        } else {

            // Unlike the sale dialog, the amount is formatted with POSUtil.doubleToString and no
            // context.
            valueTextView.setText(POSUtil.doubleToString(defaultDiscount.getAmount()));
            // A stored getIsPercent of 1 maps to switch position 1, and any other value maps to
            // position 0.
            if (defaultDiscount.getIsPercent() == 1) {
                toggleSwitch.setCheckedTogglePosition(1);
            } else {
                toggleSwitch.setCheckedTogglePosition(0);
            }
        }

        // The adapter receives the default's id, taken from the empty Discount when none was
        // found.
        rvAdapterForDiscountMD = new RVAdapterForDiscountMD(discountList, defaultDiscount.getId(), context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setListeners();
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    private void setListeners() {

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Discount discount;
                // A typed value wins over the adapter's choice and must parse as a double.
                if(valueTextView.getText().length()!=0){
                    discount = new Discount(null, null, Double.parseDouble(valueTextView.getText().toString()));
                    // For example, text "5" with the switch at 0 gives isPercent 0, and the same
                    // text with the switch at 1 gives isPercent 1.
                    isPercent = toggleSwitch.getCheckedTogglePosition() == 1;
                    if (isPercent)
                        discount.setIsPercent(1);
                    else
                        discount.setIsPercent(0);
                }else{
                    // With empty text, the adapter's discount is used. If that is null, the
                    // default is used, which may be the empty Discount created above.
                    discount=rvAdapterForDiscountMD.getDiscount();
                    if(discount==null)
                        discount=defaultDiscount;
                }
                // A target fragment that does not implement ActionDoneListener throws
                // ClassCastException here, and a missing one throws NullPointerException on the
                // next call.
                ActionDoneListener actionDoneListener = (ActionDoneListener) getTargetFragment();
                actionDoneListener.onActionDone(discount);
            }
        });



        // Cancel closes the dialog without notifying the target fragment.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

}
