/*
 * Drives each settings screen of DetailActivity through its views under Robolectric and checks
 * what it stores. The stored values are read back through POSUtil, SettingManager, CurrencyManager
 * and DamageManager. Each test calls open to build a fresh activity for one DETAILS_TYPE, types
 * into its fields with type, and presses the menu save item with save. The add-and-delete tests
 * then reopen the matching list screen. There, deleteRow or a row's delete button brings up a
 * confirmation dialog whose save button finishes the delete.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.CurrencyManager;
import com.welmevia.android.pos.database.business.DamageManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Currency;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.util.POSUtil;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {

    private Context context;
    /**
     * Replaced by every call to open; type, save and deleteRow always act on the latest activity.
     */
    private DetailActivity activity;
    private SettingManager settingManager;

    /**
     * Starts behind the licence: automatic time on, an activated PREMIUM licence valid for 30 days
     * (the decimal setting needs PREMIUM).
     */
    @Before
    public void setUp() throws Exception {
        com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        ApiManager apiManager = new ApiManager(context);
        apiManager.updateLicense("30", new Date(), end.getTime());
        apiManager.updateLicenseType("PREMIUM");
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();
        settingManager = new SettingManager(context);
        // Picasso finds its context through a provider that Robolectric does not start.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
            // one Picasso serves the whole run
        }
    }

    /**
     * Merges any extras, such as an id to edit, into the intent. It returns the fragment in
     * R.id.frame_replace, which is null if the screen put none there.
     */
    private Fragment open(DetailActivity.DETAILS_TYPE type, Bundle extras) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
    }

    /**
     * setText replaces the whole field, so an empty string clears it, as the printer test needs.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void save() {
        // Goes through the activity's options menu, the same path a tap on the save action takes.
        shadowOf(activity).clickMenuItem(R.id.save);
    }

    /** Long-presses the list row that starts with the text, then confirms the delete dialog. */
    private void deleteRow(String text) {
        ListView listView = activity.findViewById(R.id.item_list);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItem(i).toString().startsWith(text)) {
                // The listener is called directly with a null view and the position as the id.
                // Every row whose text starts with the prefix gets a long-press, so "VAT" also
                // matches longer names that begin with it.
                listView.getOnItemLongClickListener().onItemLongClick(listView, null, i, i);
            }
        }
        // Confirms only the most recent dialog, so at least one row must have matched.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
    }

    @Test
    public void searchMethodChoiceIsSaved() {
        open(DetailActivity.DETAILS_TYPE.SEARCH_METHOD_SETTING, null);
        ((RadioButton) activity.findViewById(R.id.keyword_rd)).setChecked(true);
        save();
        assertTrue(POSUtil.isKeyWordMethod(context));
        // The keyword method being on and the ahead method off shows the two choices exclude each
        // other.
        assertFalse(POSUtil.isAheadMethod(context));
    }

    @Test
    public void decimalPlacesChangeHowAQuantityShows() {
        open(DetailActivity.DETAILS_TYPE.DECIMAL_SETTING, null);
        ((RadioButton) activity.findViewById(R.id.two_dec_point)).setChecked(true);
        save();
        // The decimal place count is stored as the string "2", not as a number.
        assertEquals("2", settingManager.getRoundPosFromBusinessSetting());
        // With two places, 3.142 is shown as 3.14, formatted the same way String.format does for
        // the default locale.
        assertEquals(String.format("%.2f", 3.142), POSUtil.convertDecimalType(3.142, context));
    }

    @Test
    public void documentPrefixAndNextNumberAreUsedByTheNextVoucher() {
        open(DetailActivity.DETAILS_TYPE.DOCUMENT_SETTING, null);
        Spinner spinner = activity.findViewById(R.id.menu_spinner);
        // Picks the spinner item by its visible text, so the test does not depend on where Damage
        // sits in the list.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Damage".equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        type(R.id.prefix_edt, "DM");
        type(R.id.start_number_edt, "57");
        type(R.id.suffix_edt, "X");
        save();
        String invoiceNo = new DamageManager(context).getDamageInvoiceNo();
        // The invoice number is the failure message. The check fixes only the prefix, that the
        // number appears, and the suffix, not the separators or padding between them.
        assertTrue(invoiceNo, invoiceNo.startsWith("DM") && invoiceNo.contains("57") && invoiceNo.endsWith("X"));
    }

    @Test
    public void wifiPrinterNeedsAnAddressAndKeepsIt() {
        open(DetailActivity.DETAILS_TYPE.PRINTER_SETTING, null);
        ((RadioButton) activity.findViewById(R.id.wifi)).setChecked(true);
        type(R.id.ip_address_edt, "");
        save();
        // Saving wifi with an empty address must leave the stored printer setting as something
        // other than wifi.
        assertFalse("wifi".equals(POSUtil.getPrinterSetting(context)));

        // The second save happens in the same activity, now with an address and a port filled in.
        type(R.id.ip_address_edt, "192.168.1.50");
        type(R.id.port_number_edt, "9100");
        save();
        assertEquals("wifi", POSUtil.getPrinterSetting(context));
        assertEquals("192.168.1.50", POSUtil.getIPAddress(context));
        assertEquals("9100", POSUtil.getPortNumber(context));
    }

    @Test
    public void pdfVoucherSettingSavedWithoutPickingAColourKeepsTheStoredColour() {
        // Stores PDF voucher settings, including the colour, before the screen opens, so the
        // screen has a stored colour to keep.
        POSUtil.editPreferencesPDFVoucher("Corner shop", context, "Yangon", "0911", "#1565c0", null, "");
        open(DetailActivity.DETAILS_TYPE.PRINT_VOUCHER_SETTING, null);
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        // Runs the tab's fragment switch at once, so save acts on the page the second tab shows.
        activity.getSupportFragmentManager().executePendingTransactions();
        save();
        assertEquals("#1565c0", POSUtil.getColor(context));
    }

    @Test
    public void myanmarFontChoiceIsApplied() {
        open(DetailActivity.DETAILS_TYPE.MYANMAR_FONT_SETTING, null);
        ((RadioButton) activity.findViewById(R.id.emb)).setChecked(true);
        // This screen saves through its own apply button rather than the menu save item.
        activity.findViewById(R.id.apply).performClick();
        assertEquals("Zawgyi", settingManager.getBusinessSettingLanguage());
        assertTrue(POSUtil.isEmbended(context));
    }

    @Test
    public void currencyIsAddedAsDefaultAndDeleted() {
        open(DetailActivity.DETAILS_TYPE.ADD_EDIT_CURRENCY, null);
        type(R.id.sign_edt, "EUR");
        type(R.id.name_edt, "Euro");
        ((CheckBox) activity.findViewById(R.id.default_chk)).setChecked(true);
        save();
        Currency euro = null;
        for (Currency currency : new CurrencyManager(context).getAllCurrencies()) {
            if ("EUR".equals(currency.getSign())) {
                euro = currency;
            }
            // Every currency's active flag must equal whether its sign is EUR, so exactly the new
            // default is active.
            assertEquals(currency.getSign(), "EUR".equals(currency.getSign()), currency.isActive());
        }

        Bundle edit = new Bundle();
        edit.putLong(AddEditCurrencyFragment.KEY_ID, euro.getId());
        // Reopening with KEY_ID must load the saved currency into the form, which the name field
        // shows.
        open(DetailActivity.DETAILS_TYPE.ADD_EDIT_CURRENCY, edit);
        assertEquals("Euro", ((TextView) activity.findViewById(R.id.name_edt)).getText().toString());

        open(DetailActivity.DETAILS_TYPE.CURRENCY_SETTING, null);
        // Takes the new currency to be the last of getAllCurrencies. This assumes the list screen
        // shows currencies in that same order.
        int position = new CurrencyManager(context).getAllCurrencies().size() - 1;
        activity.<android.support.v7.widget.RecyclerView>findViewById(R.id.currency_rv)
                .findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        for (Currency currency : new CurrencyManager(context).getAllCurrencies()) {
            assertFalse("EUR".equals(currency.getSign()));
        }
    }

    @Test
    public void taxNeedsARateThenIsAddedAsDefaultAndDeleted() {
        // The baseline count includes any taxes that already exist, so the checks below compare
        // against it rather than zero.
        int taxCount = settingManager.getAllTaxs().size();
        open(DetailActivity.DETAILS_TYPE.ADD_EDIT_TAX, null);
        type(R.id.name_edt, "VAT");
        save();
        // Saving with a name but no rate must add no tax.
        assertEquals(taxCount, settingManager.getAllTaxs().size());

        // Same activity as before; only the rate is added before saving again.
        type(R.id.rate_edt, "5");
        ((CheckBox) activity.findViewById(R.id.default_chk)).setChecked(true);
        save();
        Tax tax = settingManager.getDefaultTax();
        assertEquals("VAT", tax.getName());
        assertEquals(5.0, tax.getRate(), 0.0);

        open(DetailActivity.DETAILS_TYPE.TAX_SETUP, null);
        deleteRow("VAT");
        // After the delete, the count must be back at the baseline.
        assertEquals(taxCount, settingManager.getAllTaxs().size());
    }

    @Test
    public void discountIsAddedAsDefaultAndDeleted() {
        open(DetailActivity.DETAILS_TYPE.ADD_EDIT_DISCOUNT, null);
        type(R.id.name_edt, "Member");
        type(R.id.amount_edt, "10");
        ((CheckBox) activity.findViewById(R.id.default_chk)).setChecked(true);
        save();
        Discount discount = settingManager.getDefaultDiscount();
        assertEquals("Member", discount.getName());
        // The test expects a discount saved without touching any type control to be stored as a
        // percentage, with 1 meaning percent.
        assertEquals(1, discount.getIsPercent());

        open(DetailActivity.DETAILS_TYPE.DISCOUNT_SETUP, null);
        deleteRow("Member");
        for (Discount d : settingManager.getAllDiscounts()) {
            assertFalse("Member".equals(d.getName()));
        }
    }
}
