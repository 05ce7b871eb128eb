/*
 * Edits voucher printing options: header and footer text, printer type (58 mm, 80 mm or internal),
 * print quality, a paid watermark and, for 80 mm printers only, single or double line item
 * display. onCreateView seeds a set of boolean flags from POSUtil preferences and registers
 * listeners that keep those flags in step with the radio buttons and checkbox. Only after that
 * does it check the stored options, so the listeners also run once for the initial state. The Save
 * menu item writes the flags and texts back through POSUtil, and a preview dialog built once is
 * refilled from the current texts and flags on each Preview tap.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;

public class PrintVoucherSettingFragment extends Fragment {
    private EditText headerTxt, footerTxt;
    private View mainLayoutView;
    private RadioGroup rdRadioGroup, rdPrintRadioGroup;
    private RadioButton mm58, mm80, innerPrinter, highPrintRadionBtn, lowPrintRadionBtn;
    /**
     * Working copy of the selection: seeded from POSUtil in onCreateView, changed only by the
     * listeners, and read by the preview and Save handlers.
     */
    private boolean isMM80,isHighPrintQuality, isLowPrintQuality, isMM58, isInternal, isPaidWaterMark;
    private CheckBox usePaidWaterMarkChk;
    private Context context;
    private Button preview;
    private BusinessSetting businessSetting;
    private SettingManager settingManager;

    private RadioButton  singleDisplay, doubleDisplay;
    private RadioGroup rdDisplayRadioGroup;
    private boolean isSingleDisplay = false;
    private boolean isDoubleDisplay;
    private LinearLayout displaySettingLayout;


    /**
     * Views inside the preview dialog, looked up once in buildPreviewDialog and updated on every
     * Preview tap.
     */
    TextView previewHeaderTV,previewFooterTV, itemNameTV,itemNameTV2,unitPerPriceTV,unitPerPriceTV2,unitTitleTV;
    MaterialDialog previewDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.print_voucher_setting, null);
        context=getContext();
        // loadUI must run before anything touches headerTxt, the display group or the preview
        // button, because it assigns those fields.
        loadUI();
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the Save item would not appear.
        setHasOptionsMenu(true);
        isMM80 = POSUtil.is80MMPrinter(getContext());
        isMM58 = POSUtil.is58MMPrinter(getContext());
        isInternal = POSUtil.isInternalPrinter(getContext());
        isPaidWaterMark = POSUtil.isPaidWaterMark(getContext());
        isHighPrintQuality = POSUtil.isHighPrintQuality(getContext());
        isLowPrintQuality = POSUtil.isLowPrintQuality(getContext());
        isSingleDisplay = POSUtil.isSingleLineDisplay(getContext());
        isDoubleDisplay = POSUtil.isDoubleLineDisplay(getContext());

        rdRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group);
        mm58 = (RadioButton) mainLayoutView.findViewById(R.id.mm_58);
        mm80 = (RadioButton) mainLayoutView.findViewById(R.id.mm_80);
        innerPrinter = (RadioButton) mainLayoutView.findViewById(R.id.internal);
        settingManager = new SettingManager(mainLayoutView.getContext());
        businessSetting = settingManager.getBusinessSetting();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.print_voucher_setting});
        String uom = typedArray.getString(0);
        typedArray.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(uom);
        loadOldValue();
        // Built before the Preview listener is registered, since that listener writes into the
        // dialog's text views.
        buildPreviewDialog();
        // Any checked id other than the 58 mm or internal button counts as 80 mm; the display
        // options are visible only for 80 mm, because only that case changes the preview layout.
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mm58.getId() == checkedId) {
                    isMM80 = false;
                    isInternal = false;
                    isMM58=true;
                    displaySettingLayout.setVisibility(View.GONE);
                } else if (innerPrinter.getId() == checkedId) {
                    isInternal = true;
                    isMM80 = false;
                    isMM58=false;
                    displaySettingLayout.setVisibility(View.GONE);
                } else {
                    isInternal = false;
                    isMM80 = true;
                    isMM58=false;
                    displaySettingLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        rdDisplayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the single-line button is treated as double line.
                if (singleDisplay.getId() == checkedId) {
                    isSingleDisplay = true;
                    isDoubleDisplay = false;
                } else {
                    isDoubleDisplay = true;
                    isSingleDisplay = false;
                }
            }
        });
        // Checking the stored option here runs the listener registered above, so the display flags
        // match the preference as soon as the view appears.
        if (POSUtil.isSingleLineDisplay(context)) {
            singleDisplay.setChecked(true);
        } else {
            singleDisplay.setChecked(false);
        }
        if (POSUtil.isDoubleLineDisplay(context)) {
            doubleDisplay.setChecked(true);
        } else {
            doubleDisplay.setChecked(false);
        }



        // Checking the stored printer type fires the printer-type listener, which also sets the
        // display layout's visibility; if no stored type matches, the layout keeps its visibility
        // from the XML.
        if (POSUtil.is80MMPrinter(context)) {
            mm80.setChecked(true);
        } else {
            mm80.setChecked(false);
        }
        if (POSUtil.is58MMPrinter(context)) {
            mm58.setChecked(true);
        } else {
            mm58.setChecked(false);
        }
        if (POSUtil.isInternalPrinter(context)) {
            innerPrinter.setChecked(true);
        } else {
            innerPrinter.setChecked(false);
        }

        // Registered before the stored value is applied below, so isPaidWaterMark follows the
        // checkbox from the start.
        usePaidWaterMarkChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPaidWaterMark = isChecked;
            }
        });

        if (POSUtil.isPaidWaterMark(context)) {
            usePaidWaterMarkChk.setChecked(true);
        } else {
            usePaidWaterMarkChk.setChecked(false);
        }



        // Only the two known buttons change the quality flags; any other id leaves them as they
        // were.
        rdPrintRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (highPrintRadionBtn.getId() == checkedId) {
                    isLowPrintQuality = false;
                    isHighPrintQuality = true;
                } else if (lowPrintRadionBtn.getId() == checkedId) {
                    isLowPrintQuality = true;
                    isHighPrintQuality = false;
                }
            }
        });

        if (POSUtil.isHighPrintQuality(context)) {
            highPrintRadionBtn.setChecked(true);
        } else {
            highPrintRadionBtn.setChecked(false);
        }
        if (POSUtil.isLowPrintQuality(context)) {
            lowPrintRadionBtn.setChecked(true);
        } else {
            lowPrintRadionBtn.setChecked(false);
        }

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed length decides visibility, so a header made only of spaces hides the
                // header line instead of showing a blank one.
                if (headerTxt.getText().toString().trim().length() > 0) {
                    previewHeaderTV.setVisibility(View.VISIBLE);
                    previewHeaderTV.setText(headerTxt.getText());
                } else {
                    previewHeaderTV.setVisibility(View.GONE);
                }

                if (footerTxt.getText().toString().trim().length() > 0) {
                    previewFooterTV.setVisibility(View.VISIBLE);
                    previewFooterTV.setText(footerTxt.getText());
                } else {
                    previewFooterTV.setVisibility(View.GONE);
                }

                // Single-line display on an 80 mm printer shows a separate unit and price column;
                // every other combination folds quantity and price into the item name, for example
                // Apple with 1 x 300 on its second line.
                if (isSingleDisplay && isMM80) {
                    unitTitleTV.setVisibility(View.VISIBLE);
                    itemNameTV.setText("Apple");
                    itemNameTV2.setText("Acer Laptop");
                    unitPerPriceTV.setVisibility(View.VISIBLE);
                    unitPerPriceTV2.setVisibility(View.VISIBLE);

                } else {
                    unitTitleTV.setVisibility(View.GONE);
                    itemNameTV.setText("Apple\n1 x 300");
                    itemNameTV2.setText("Acer Laptop\n1x100");
                    unitPerPriceTV.setVisibility(View.GONE);
                    unitPerPriceTV2.setVisibility(View.GONE);
                }
                previewDialog.show();
            }
        });

        return mainLayoutView;
    }

    /**
     * Looks up the views that the later steps of onCreateView depend on and gives both text fields
     * the app's current typeface.
     */
    private void loadUI() {
        headerTxt = (EditText) mainLayoutView.findViewById(R.id.header_txt_voucher);
        headerTxt.setTypeface(POSUtil.getTypeFace(context));
        footerTxt = (EditText) mainLayoutView.findViewById(R.id.footer_txt_voucher);
        footerTxt.setTypeface(POSUtil.getTypeFace(context));

        preview = (Button) mainLayoutView.findViewById(R.id.preview);
        rdPrintRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.print_quality_rg);
        highPrintRadionBtn = (RadioButton) mainLayoutView.findViewById(R.id.high_quality_radio_button);
        lowPrintRadionBtn = (RadioButton) mainLayoutView.findViewById(R.id.low_quality_radio_button);
        usePaidWaterMarkChk = (CheckBox) mainLayoutView.findViewById(R.id.use_paid_watermark);

        displaySettingLayout = (LinearLayout)mainLayoutView.findViewById(R.id.display_setting_layout);
        rdDisplayRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_display_group);
        singleDisplay = (RadioButton) mainLayoutView.findViewById(R.id.single_line);
        doubleDisplay = (RadioButton) mainLayoutView.findViewById(R.id.double_line);

    }
    /**
     * Pre-fills the header and footer fields with the stored texts, so Save writes them back
     * unchanged unless they are edited.
     */
    private void loadOldValue() {
        String oldHeaderTxt = POSUtil.getHeaderTxt(context);
        String oldFooterTxt = POSUtil.getFooterTxt(context);
        headerTxt.setText(oldHeaderTxt);
        footerTxt.setText(oldFooterTxt);
    }
    /**
     * The dialog's custom view exists only after build(), so the findViewById lookups below must
     * come after it; the title text comes from the theme's preview attribute.
     */
    private void buildPreviewDialog() {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.preview});
        String previewTitle = styledAttributes.getString(0);
        styledAttributes.recycle();
        previewDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.print_voucher_preview, true)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .title(previewTitle)
                .build();

        previewHeaderTV = (TextView) previewDialog.findViewById(R.id.header_text);
        previewFooterTV = (TextView) previewDialog.findViewById(R.id.footer_text);
        previewHeaderTV.setTypeface(POSUtil.getTypeFace(context));
        previewFooterTV.setTypeface(POSUtil.getTypeFace(context));
        unitTitleTV =(TextView) previewDialog.findViewById(R.id.unit_title_textview);
        unitPerPriceTV =(TextView) previewDialog.findViewById(R.id.unitperprice_textview);
        unitPerPriceTV2 =(TextView) previewDialog.findViewById(R.id.unitperprice_textview2);

        itemNameTV = (TextView)previewDialog.findViewById(R.id.item_name_textView1);
        itemNameTV2= (TextView) previewDialog.findViewById(R.id.item_name_textView2);


        // Cancel only dismisses the dialog; the same instance is shown again on the next Preview
        // tap.
        previewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Header and footer are always written; each printer-type flag that is true then triggers
        // its own setMM80Printer call, in the order 80 mm, 58 mm, internal.
        if (item.getItemId() == R.id.save) {
            POSUtil.editPreferencesVoucher(headerTxt.getText().toString(),context,footerTxt.getText().toString());
            if (isMM80) {
                POSUtil.setMM80Printer(getContext(), "80MM");
            }
            if (isMM58) {
                POSUtil.setMM80Printer(getContext(), "58MM");
            }
            if (isInternal) {
                POSUtil.setMM80Printer(getContext(), "Internal");
            }

            // The current watermark flag is written in either branch, so unchecking the box is
            // saved as well.
            if (isPaidWaterMark) {
                POSUtil.setPaidWaterMark(getContext(), isPaidWaterMark);
            } else {
                POSUtil.setPaidWaterMark(getContext(), isPaidWaterMark);
            }
            // Quality follows the same pattern: the high-quality call comes second, and when
            // neither flag is set nothing is written for quality.
            if (isLowPrintQuality) {
                POSUtil.setPrintQuality(getContext(), "lowPrintQuality");
            }
            if (isHighPrintQuality) {
                POSUtil.setPrintQuality(getContext(), "highPrintQuality");
            }
            // Both display choices go through setSingleLineDisplay, with "singleDisplay" or
            // "doubleDisplay" as the value; the success toast follows whatever was written.
            if (isSingleDisplay) {
                POSUtil.setSingleLineDisplay(getContext(), "singleDisplay");
            }
            if (isDoubleDisplay) {
                POSUtil.setSingleLineDisplay(getContext(), "doubleDisplay");
            }
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }
        // Calling super lets other menu items reach the default handling; the Save branch does not
        // consume the event.
        return super.onOptionsItemSelected(item);
    }

    private void editPreferences(String key, SharedPreferences sp) {
        POSUtil.editPreferencesVoucher(headerTxt.getText().toString(),context,footerTxt.getText().toString());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the item with id save that onOptionsItemSelected handles.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
