/*
 * Lets the user pick between the default mail app and a custom mail client, and edit nine email
 * property values used for the custom client. The chosen mode is saved through POSUtil as soon as
 * a radio button is checked. The properties card is shown only in custom mode. The nine fields are
 * filled from EmailSettingManager when the view is created. Pressing the update button enables the
 * fields and turns on the options menu. The save item sends the nine texts back in the same order,
 * and a toast appears when the manager reports success.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForRecipientList;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.model.EmailProperty;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmailSettingFragment extends Fragment implements Serializable {

    private View mainLayout;
    private Button choose_email_setting, update_property_btn;
    private Context context;
    private CardView email_properties_cardView;
    private RVSwipeAdapterForRecipientList rvSwipeAdapterForRecipientList;
    private RecyclerView property_list_recycler_view;
    private List<Recipient> recipientList;
    private AppCompatImageButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9;
    private EditText propertyEt1, propertyEt2, propertyEt3, propertyEt4, propertyEt5, propertyEt6, propertyEt7, propertyEt8, propertyEt9;
    private RadioGroup rdRadioGroup;
    private RadioButton defaultMailIntentRdo, customMailRdo;
    /**
     * Starts from the stored mail mode and is switched by the radio listener.
     */
    private Boolean isCustomClientIntent;
    private String key1,key2,key3,key4,key5,key6,key7,key8,key9;
    private String value1,value2,value3,value4,value5,value6,value7,value8,value9;
    private EmailSettingManager emailSettingManager;
    /**
     * Filled by loadRecipientList with the manager's full property list.
     */
    private List<EmailProperty> emailPropertyList;
    private EmailProperty emailProperty;
    private Button confirmDeleteButton;
    private MaterialDialog deleteAlertDialog;
    private int deletepos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_email_setting, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(getContext(),R.attr.email_setting));
        MainActivity.setCurrentFragment(this);
        context = getContext();
        // Pans the window instead of resizing it, so a focused property field stays visible above
        // the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        isCustomClientIntent = POSUtil.isMainIntentActivity(context);
        recipientList = new ArrayList<>();
        emailPropertyList = new ArrayList<>();
        emailSettingManager = new EmailSettingManager(context);
        // Order matters here: loadUI binds the nine fields that loadData then writes into.
        loadRecipientList();
        loadUI();
        loadData();
        // The menu stays hidden until the update button is pressed, so save cannot fire before
        // editing is enabled.
        setHasOptionsMenu(false);


        // Registered before the initial setChecked calls below, so the first check also runs this
        // listener. That stores the same mode again, and in default mode it also hides the card
        // and shows the success toast.
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (defaultMailIntentRdo.getId() == id) {
                    isCustomClientIntent = false;
                    email_properties_cardView.setVisibility(View.GONE);
                    // The mode is stored right away and needs no save press; custom mode shows the
                    // card but no toast.
                    POSUtil.setMailIntent(getContext(), "defaultMail");
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                } else if (customMailRdo.getId() == id) {
                    isCustomClientIntent = true;
                    POSUtil.setMailIntent(getContext(), "customMail");
                    email_properties_cardView.setVisibility(View.VISIBLE);
                }

            }
        });

        // The radio buttons follow the stored mode. The card is made visible here only for custom
        // mode; for default mode the listener hides it.
        if (POSUtil.isMainIntentActivity(context)){
            email_properties_cardView.setVisibility(View.VISIBLE);
            defaultMailIntentRdo.setChecked(false);
            customMailRdo.setChecked(true);

        }else {
            defaultMailIntentRdo.setChecked(true);
            customMailRdo.setChecked(false);
        }

        update_property_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the menu on exposes the save item that onOptionsItemSelected handles.
                setHasOptionsMenu(true);
                propertyEt1.setEnabled(true);
                propertyEt2.setEnabled(true);
                propertyEt3.setEnabled(true);
                propertyEt4.setEnabled(true);
                propertyEt5.setEnabled(true);
                propertyEt6.setEnabled(true);
                propertyEt7.setEnabled(true);
                propertyEt8.setEnabled(true);
                propertyEt9.setEnabled(true);
            }
        });

        return mainLayout;
    }

    /**
     * Fills the nine fields in order from the manager's updated property list. The list must hold
     * at least nine entries, or get throws IndexOutOfBoundsException.
     */
    private void loadData(){
        List<String> updatedEmailAllProperty = emailSettingManager.getUpdatedEmailAllProperty();
        propertyEt1.setText(updatedEmailAllProperty.get(0));
        propertyEt2.setText(updatedEmailAllProperty.get(1));
        propertyEt3.setText(updatedEmailAllProperty.get(2));
        propertyEt4.setText(updatedEmailAllProperty.get(3));
        propertyEt5.setText(updatedEmailAllProperty.get(4));
        propertyEt6.setText(updatedEmailAllProperty.get(5));
        propertyEt7.setText(updatedEmailAllProperty.get(6));
        propertyEt8.setText(updatedEmailAllProperty.get(7));
        propertyEt9.setText(updatedEmailAllProperty.get(8));
    }

    /**
     * Binds the radio controls, the card, the update button and the nine label and field pairs.
     * Everything used later in onCreateView must be bound here first.
     */
    private void loadUI() {

        update_property_btn = mainLayout.findViewById(R.id.update_property_btn);
        email_properties_cardView = mainLayout.findViewById(R.id.email_properties_cardView);
        rdRadioGroup = mainLayout.findViewById(R.id.rd_group);
        defaultMailIntentRdo = mainLayout.findViewById(R.id.default_mail_rdo);
        customMailRdo = mainLayout.findViewById(R.id.custom_mail_rdo);
        textView1 = mainLayout.findViewById(R.id.property_one_textView);
        textView2= mainLayout.findViewById(R.id.property_two_textView);
        textView3= mainLayout.findViewById(R.id.property_three_textView);
        textView4= mainLayout.findViewById(R.id.property_four_textView);
        textView5= mainLayout.findViewById(R.id.property_five_textView);
        textView6= mainLayout.findViewById(R.id.property_six_textView);
        textView7= mainLayout.findViewById(R.id.property_seven_textView);
        textView8= mainLayout.findViewById(R.id.property_eight_textView);
        textView9= mainLayout.findViewById(R.id.property_nine_textView);
        propertyEt1 = mainLayout.findViewById(R.id.property_one_et);
        propertyEt2= mainLayout.findViewById(R.id.property_two_et);
        propertyEt3= mainLayout.findViewById(R.id.property_three_et);
        propertyEt4= mainLayout.findViewById(R.id.property_four_et);
        propertyEt5= mainLayout.findViewById(R.id.property_five_et);
        propertyEt6= mainLayout.findViewById(R.id.property_six_et);
        propertyEt7= mainLayout.findViewById(R.id.property_seven_et);
        propertyEt8= mainLayout.findViewById(R.id.property_eight_et);
        propertyEt9= mainLayout.findViewById(R.id.property_nine_et);

    }

    /**
     * This loads the email property list into emailPropertyList; recipientList stays as the empty
     * list created in onCreateView.
     */
    private void loadRecipientList() {
        emailPropertyList = emailSettingManager.getEmailAllProperty();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Collects the nine field texts in the same order loadData filled them, so each index
        // refers to the same property on both sides.
        if (item.getItemId() == R.id.save) {
            List<String> updatedEmailProperty = new ArrayList<>();
            updatedEmailProperty.add(propertyEt1.getText().toString());
            updatedEmailProperty.add(propertyEt2.getText().toString());
            updatedEmailProperty.add(propertyEt3.getText().toString());
            updatedEmailProperty.add(propertyEt4.getText().toString());
            updatedEmailProperty.add(propertyEt5.getText().toString());
            updatedEmailProperty.add(propertyEt6.getText().toString());
            updatedEmailProperty.add(propertyEt7.getText().toString());
            updatedEmailProperty.add(propertyEt8.getText().toString());
            updatedEmailProperty.add(propertyEt9.getText().toString());

            if (emailSettingManager.setUpdatePropertyValue(updatedEmailProperty)) {
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only after the update button enables the options menu, and it supplies the
        // save item.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
