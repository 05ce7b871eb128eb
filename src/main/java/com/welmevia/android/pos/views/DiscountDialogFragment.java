/*
 * Lets the user either pick a saved discount from a list or type a value and mark it as an amount
 * or a percent, then passes the resulting Discount to the target fragment, which must implement
 * ActionDoneListener. newInstance stores the title in the arguments. Calling setDefaultDiscount
 * beforehand preselects a discount; otherwise the settings default is used. onCreateDialog binds
 * the views and fills the value and the switch from that default before setListeners attaches any
 * listeners. Typing a value unchecks the list, and clearing the text rechecks the default. Saving
 * does not dismiss the dialog here.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForDiscountMD;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.interfaces.ActionDoneListener;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class DiscountDialogFragment extends DialogFragment {

    private TextView valueTextView, titleTextView;
    private Button cancelButton;
    private Button saveButton;
    private RecyclerView recyclerView;
    private ToggleSwitch toggleSwitch;
    private Button amtToggleButton;
    private Button percentToggleButton;
    private List<Discount> discountList;
    private Discount defaultDiscount;
    private RVAdapterForDiscountMD rvAdapterForDiscountMD;
    private Context context;
    private SettingManager settingManager;

    /**
     * Marks whether a typed value is saved as a percent. It follows the switch position, where 0
     * means amount and 1 means percent.
     */
    private boolean isPercent;
    /**
     * Cleared when the switch changes or when a default discount is loaded.
     */
    private boolean isDicountPercent = true;



    /**
     * Only the title goes into the arguments; a discount given to setDefaultDiscount lives only in
     * a field.
     */
    public static DiscountDialogFragment newInstance(String title) {
        DiscountDialogFragment discountDialogFragment = new DiscountDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        discountDialogFragment.setArguments(args);
        return discountDialogFragment;
    }

    /**
     * This only takes effect before onCreateDialog, which reads the field once. A null value falls
     * back to the settings default.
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
        final View view = inflater.inflate(R.layout.fragment_discount_selection_dialog, null);
        // getArguments is non-null only when the fragment was built through newInstance.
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

        amtToggleButton = (Button) view.findViewById(R.id.amount_toggle_button);
        percentToggleButton = (Button) view.findViewById(R.id.percent_toggle_button);
        titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        titleTextView.setText(title);
        toggleSwitch = (ToggleSwitch) view.findViewById(R.id.toggle_btn);
        // The amount button is labeled with the currency constant, and the percent button keeps
        // its layout text.
        amtToggleButton.setText(AppConstant.CURRENCY);


        clickListeners();


        // With no default anywhere, an empty Discount is created so getId below has an object to
        // call. The activation flags change only the two buttons' state and do not affect
        // isPercent.
        if (defaultDiscount == null) {
            defaultDiscount = new Discount();
            percentToggleButton.setActivated(false);
            amtToggleButton.setActivated(true);
        } else {

            valueTextView.setText(POSUtil.convertDecimalType(defaultDiscount.getAmount(), context));
            if (defaultDiscount.getIsPercent() == 1) {
                // The switch is set before setListeners runs, so its change listener does not fire
                // here. That is why both flags are set by hand below.
                toggleSwitch.setCheckedTogglePosition(1);
            } else {
                toggleSwitch.setCheckedTogglePosition(0);
            }
            isDicountPercent = false;
            // For example, a default with getIsPercent 1 puts the switch at position 1, sets
            // isPercent to true, and lets a later typed value follow the switch.
            isPercent = defaultDiscount.getIsPercent() == 1;
        }

        // The adapter receives the default's id, taken from the empty Discount when none was
        // found.
        rvAdapterForDiscountMD = new RVAdapterForDiscountMD(discountList, defaultDiscount.getId(), context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This must come after the adapter is built, because setListeners attaches the adapter and
        // registers a listener on it.
        setListeners();
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Each click activates one of the two buttons and deactivates the other.
     */
    private void clickListeners() {
        percentToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                percentToggleButton.setActivated(true);
                amtToggleButton.setActivated(false);
            }
        });
        amtToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                percentToggleButton.setActivated(false);
                amtToggleButton.setActivated(true);

            }
        });
    }

    private void setListeners() {

        toggleSwitch.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                  isDicountPercent = false;
                // This reads the switch's current position rather than the position argument.
                // Position 0 means amount and any other position means percent.
                if (toggleSwitch.getCheckedTogglePosition() == 0) {
                    isPercent = false;

                } else {
                    isPercent = true;
                }
            }
        });
        recyclerView.setAdapter(rvAdapterForDiscountMD);

        rvAdapterForDiscountMD.setmItemClickListener(new RVAdapterForDiscountMD.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Clearing the text also runs afterTextChanged below with empty text, which calls
                // setDefaultChecked on the adapter.
                valueTextView.setText(null);
            }
        });

        valueTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any non-empty text calls setNoneChecked, so a typed value takes precedence over
                // a list choice.
                if (charSequence.length() != 0) {
                    rvAdapterForDiscountMD.setNoneChecked();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0)
                    rvAdapterForDiscountMD.setDefaultChecked();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // Until the toggle has been changed by the user or set from a default, a typed
                 // value is saved as a percent.
                 if (isDicountPercent)
                    isPercent = true;

                 Discount discount;
                // A typed value wins over the list and must parse as a double. For example, "10"
                // with isPercent true gives a Discount built with 10.0 as its third constructor
                // argument and isPercent 1.
                if(valueTextView.getText().length()!=0){
                     discount = new Discount(null, null, Double.parseDouble(valueTextView.getText().toString()));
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
                // call below.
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
