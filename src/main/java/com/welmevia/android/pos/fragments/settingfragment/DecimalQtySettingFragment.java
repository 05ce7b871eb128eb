/*
 * Lets the user choose how many decimal places (none up to three) quantities use, previews the
 * choice on a fixed sample number, and saves it through SettingManager. onCreateView reads the
 * stored round position into four flags and makes only the stored option and options with more
 * places clickable. It then attaches the radio listener and checks the stored option. After any
 * selection the listener leaves exactly one flag set and reformats the preview. The save menu item
 * writes the precision of each flag that is set, so the flags are the state shared between the
 * listener and onOptionsItemSelected.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class DecimalQtySettingFragment extends Fragment {

    private SettingManager settingManager;
    private View mainLayoutView;
    private RadioButton noDecBtn, oneDecBtn, twoDecBtn, thrreDecBtn;
    private RadioGroup rdDisplayGp;
    private Context context;
    /**
     * After any pick in the radio listener exactly one of these is true; onOptionsItemSelected
     * saves the precision for each one that is true.
     */
    private boolean isNoDecimal, isOneDecimal, isTwoDecimal, isThreeDecimal;
    /**
     * Fixed sample 3.142 used only to preview the formatting.
     */
    private Double previewNo;
    /**
     * roundPosition holds the stored setting as text; only "0" to "3" map to a flag.
     */
    private String qty, roundPosition;
    private TextView previewText;
    private AppCompatImageView previewImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_decimal_qty_setting, null);
        context = this.getContext();

        // The title comes from a theme attribute, so it follows the active theme; the TypedArray
        // is recycled once the string is read.
        int[] names = {R.attr.decimal_setting};
        TypedArray ta = context.getTheme().obtainStyledAttributes(names);
        String title = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        loadUI();
        setHasOptionsMenu(true);
        settingManager = new SettingManager(context);
        roundPosition = settingManager.getRoundPosFromBusinessSetting();

        // Null is treated like "0". Any other unmatched value leaves all four flags false, so no
        // option gets checked below and saving writes nothing until the user picks one.
        if (roundPosition == null){
            isNoDecimal = true;
        } else if (roundPosition.equalsIgnoreCase("0")) {
            isNoDecimal = true;
        } else if (roundPosition.equalsIgnoreCase("1")) {
            isOneDecimal = true;
        } else if (roundPosition.equalsIgnoreCase("2")) {
            isTwoDecimal = true;
        } else if (roundPosition.equalsIgnoreCase("3")) {
            isThreeDecimal = true;
        }

        previewNo = 3.142;
        qty = "";
        // The first preview uses the app's own formatting helper; checking the stored option below
        // replaces it with that option's format.
        previewText.setText(POSUtil.convertDecimalType(previewNo,context));

        // Options with fewer places than the stored one become unclickable, so precision can only
        // stay or grow from here. For example, a stored "2" leaves only the two-place and
        // three-place buttons clickable.
        if (isThreeDecimal) {
            noDecBtn.setClickable(false);
            oneDecBtn.setClickable(false);
            twoDecBtn.setClickable(false);
            thrreDecBtn.setClickable(true);
        } else if (isTwoDecimal) {
            noDecBtn.setClickable(false);
            oneDecBtn.setClickable(false);
            twoDecBtn.setClickable(true);
            thrreDecBtn.setClickable(true);
        } else if (isOneDecimal) {
            noDecBtn.setClickable(false);
            oneDecBtn.setClickable(true);
            twoDecBtn.setClickable(true);
            thrreDecBtn.setClickable(true);
        } else {
            noDecBtn.setClickable(true);
            oneDecBtn.setClickable(true);
            twoDecBtn.setClickable(true);
            thrreDecBtn.setClickable(true);
        }

        // Attached before the setChecked calls below, so restoring the stored option also runs
        // this listener and sets the preview.
        rdDisplayGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (noDecBtn.getId() == checkedId) {
                    isNoDecimal = true;
                    isOneDecimal = false;
                    isTwoDecimal = false;
                    isThreeDecimal = false;
                    // For 3.142 the four branches show 3, 3.1, 3.14 and 3.142; the decimal
                    // separator follows the default locale.
                    qty = String.format("%.0f", previewNo);
                    previewText.setText("" + qty);
                } else if (oneDecBtn.getId() == checkedId) {
                    isOneDecimal = true;
                    isNoDecimal = false;
                    isTwoDecimal = false;
                    isThreeDecimal = false;
                    DecimalFormat df = new DecimalFormat("0.0");
                    qty = df.format(previewNo);
                    previewText.setText("" + qty);
                } else if (twoDecBtn.getId() == checkedId) {
                    isTwoDecimal = true;
                    isNoDecimal = false;
                    isOneDecimal = false;
                    isThreeDecimal = false;
                    DecimalFormat df = new DecimalFormat("0.00");
                    qty = df.format(previewNo);
                    previewText.setText("" + qty);
                } else {
                    isThreeDecimal = true;
                    isNoDecimal = false;
                    isOneDecimal = false;
                    isTwoDecimal = false;
                    DecimalFormat df = new DecimalFormat("0.000");
                    qty = df.format(previewNo);
                    previewText.setText("" + qty);
                }
            }
        });


        if (isNoDecimal) {
            noDecBtn.setChecked(true);
        } else {
            noDecBtn.setChecked(false);
        }
        if (isOneDecimal) {
            oneDecBtn.setChecked(true);
        } else {
            oneDecBtn.setChecked(false);
        }
        if (isTwoDecimal) {
            twoDecBtn.setChecked(true);
        } else {
            twoDecBtn.setChecked(false);
        }
        if (isThreeDecimal) {
            thrreDecBtn.setChecked(true);
        } else {
            thrreDecBtn.setChecked(false);
        }

        return mainLayoutView;
    }

    /**
     * Binds the views that onCreateView uses. It has to run before the clickable and checked
     * states are applied, because that code reads these fields. It also loads the warning image
     * into previewImg with Picasso.
     */
    private void loadUI() {
        rdDisplayGp = mainLayoutView.findViewById(R.id.rd_display_group);
        noDecBtn = mainLayoutView.findViewById(R.id.no_decimal);
        oneDecBtn = mainLayoutView.findViewById(R.id.one_dec_point);
        twoDecBtn = mainLayoutView.findViewById(R.id.two_dec_point);
        thrreDecBtn = mainLayoutView.findViewById(R.id.three_dec_point);

        previewText = mainLayoutView.findViewById(R.id.preview_decimal_text);
        previewImg = mainLayoutView.findViewById(R.id.previewimg);
        Picasso.get().load(R.drawable.warning_imgp).into(previewImg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item comes from the stock_from menu inflated in onCreateOptionsMenu. The
        // success toast shows even when no flag is set and nothing is written.
        if (item.getItemId() == R.id.save) {
            if (isNoDecimal){
                settingManager.updateDecimalPlace(0);
            }if(isOneDecimal){
                settingManager.updateDecimalPlace(1);
            }if(isTwoDecimal){
                settingManager.updateDecimalPlace(2);
            }if(isThreeDecimal){
                settingManager.updateDecimalPlace(3);
            }
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs because onCreateView calls setHasOptionsMenu(true); the activity's inflater
        // supplies the save item handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
