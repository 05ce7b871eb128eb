/*
 * Robolectric tests that drive the sale screens of DetailActivity and the sale list fragments by
 * setting text and clicking views, then check the outcome through SalesManager, CustomerManager
 * and raw counts from DataLayerTestSupport. Before each test, setUp clears cached singletons,
 * activates a licence, logs the owner in and stocks two items. The helpers open each screen from
 * an intent, host list fragments in a bare themed activity, and run the main looper after each
 * tap. Robolectric records a started activity without launching it, so each test takes the
 * recorded intent and opens that screen itself. This is how a form reaches its payment screen and
 * a list reaches its detail screen.
 */
package com.welmevia.android.pos.fragments.salefragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.DatabaseHelper;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sale screens driven as a cashier uses them, behind an activated licence with the owner
 * logged in: the entry form, the payment screen, the sale and held-sale lists, the receipt and the
 * delivery lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleScreensTest {

    /**
     * Widest from and to bounds, handed as the date range to sales() and to the held-sale lookups
     * so the range does not hide the sales the tests make.
     */
    private static final String ALL_FROM = "00000000";
    private static final String ALL_TO = "99999999";

    private Context context;
    private SalesManager salesManager;
    /**
     * Stock ids from addStock, passed to stockQty to read each item's quantity after a sale, hold,
     * edit or delete.
     */
    private Long milk, bread;

    @Before
    public void setUp() throws Exception {
        // Drops singletons cached by an earlier test, so every manager made below works on this
        // test's application.
        DataLayerTestSupport.forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        // Turns on the global automatic-time setting before the licence is stored or any screen
        // opens.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        ApiManager apiManager = new ApiManager(context);
        // Stores a licence that runs from now until thirty days ahead. The end date comes from the
        // calendar shifted by Calendar.DATE.
        apiManager.updateLicense("30", new Date(), end.getTime());
        apiManager.updateLicenseType("PREMIUM");
        // commit writes the activation flag synchronously, so it is in place before the first
        // screen is built.
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();
        // MainActivity sets the screen font when the app starts; these screens open after it.
        POSUtil.setTypeFace(context, "Zawgyi-One.ttf");
        // Must run after the licence is stored, because it needs the owner id from ApiManager.
        logInOwner(apiManager);
        // The quantities and prices that the assertions rely on are the starting stock of 10 and
        // the sale price. One milk totals 100, and milk plus two bread totals 200, so bread sells
        // at 50. No assertion uses the other figure.
        milk = DataLayerTestSupport.addStock(context, "MILK01", 10, 60, 100);
        bread = DataLayerTestSupport.addStock(context, "BREAD01", 10, 30, 50);
        salesManager = new SalesManager(context);
    }

    /**
     * This device as MainActivity registers it, and an access log "in" for the owner, as the
     * passcode screen writes it.
     */
    private void logInOwner(ApiManager apiManager) {
        MainScreenTestSupport.registerThisDevice();
        MainScreenTestSupport.logIn(apiManager.getOwnerId());
    }

    private DetailActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found as soon as this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Builds the DetailActivity intent with the screen type under TYPE_KEY. A null extras bundle
     * is allowed and opens a new, empty form.
     */
    private DetailActivity open(DetailActivity.DETAILS_TYPE type, Bundle extras) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(intent);
    }

    /**
     * The list tabs live in MainActivity's tab frame; here a plain activity in the app's theme
     * holds the tab.
     */
    private AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() creates it, so the fragment's views are
        // inflated with the app's action-bar theme.
        controller.get().setTheme(POSUtil.getDefaultThemeActionBar(context));
        AppCompatActivity activity = controller.setup().get();
        // MainActivity's toolbar search view, which the list tabs look up.
        MaterialSearchView searchView = new MaterialSearchView(activity);
        // The id is what the list tabs search for. The 1x1 size keeps the view from covering the
        // list.
        searchView.setId(R.id.search_view);
        activity.addContentView(searchView, new ViewGroup.LayoutParams(1, 1));
        // commitNow attaches the fragment synchronously. The idle that follows runs whatever the
        // fragment posted while loading its list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only sets the text and does not run the looper, so callers tap a button afterwards to act on
     * the value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work posted by the click, such as showing a dialog or recording a started
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a barcode into the item box and presses the keyboard's done key.
     */
    private static void scanTyped(Activity form, String code) {
        AutoCompleteTextView search = form.findViewById(R.id.item_search_auto_complete);
        search.setText(code);
        // Sends the done action to the field's editor-action listener, as the soft keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Types part of a name and taps the first suggestion once the search has answered.
     */
    private static void pickByName(Activity form, String text) throws InterruptedException {
        AutoCompleteTextView search = form.findViewById(R.id.item_search_auto_complete);
        search.setText(text);
        // AutoCompleteTextView filtering runs on a worker thread, so this waits up to 200 rounds
        // of looper idle plus 10 ms, about two seconds, for suggestions to arrive. If none arrive,
        // it still clicks position 0.
        for (int i = 0; i < 200 && search.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Calls the item-click listener directly with a null parent and position 0, which is how
        // the first suggestion gets chosen.
        search.getOnItemClickListener().onItemClick(null, search, 0, 0);
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView binds no rows until it has been measured and laid out. A fixed 480x800
        // pass makes the visible rows exist, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pays the form: taps pay, opens the payment screen it asks for, fills it and saves.
     */
    private DetailActivity pay(DetailActivity form, String customer, String phone, String paid) {
        // Each pay call taps pay again, so it records a new payment screen to open.
        tap(form, R.id.pay_btn);
        // getNextStartedActivityForResult removes the record it returns, so repeated pay calls
        // each open their own payment screen.
        DetailActivity payment = open(shadowOf(form).getNextStartedActivityForResult().intent);
        type(payment, R.id.customer_in_sale_change, customer);
        type(payment, R.id.ph_in_sale_change, phone);
        type(payment, R.id.paid_amount_in_sale_change, paid);
        tap(payment, R.id.save);
        // The payment screen is returned so callers can use isFinishing to tell whether the save
        // was accepted or refused.
        return payment;
    }

    private List<SalesHistory> sales() {
        // Returns the first ten sales from offset 0 across the whole date range, with the newest
        // first: after three deliveries, get(0) is a delivery sale.
        return salesManager.getAllSaleTransactions(0, 10, ALL_FROM, ALL_TO, null, null);
    }

    @Test
    public void saleOfTwoItemsPaidInPartLowersStockAndRaisesTheCustomersBalance() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        // Paying an empty voucher is refused and opens nothing.
        tap(form, R.id.pay_btn);
        // A refused pay records no started activity, so the next record is null.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        assertEquals("Please add an item", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        scanTyped(form, "MILK01");
        pickByName(form, "BREAD");
        // Milk was added by barcode at row 0 and bread by name at row 1, so plus on row 1 raises
        // bread to 2.
        row(form, R.id.sale_item_rv, 1).findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn).performClick();
        // 100 for milk plus 2 x 50 for bread is 200. The expected text goes through
        // convertDecimalType so it matches the app's number format.
        assertEquals(POSUtil.convertDecimalType(200.0, context), ((TextView) form.findViewById(R.id.total_tv)).getText().toString());

        // Refused, and nothing saved: a paid amount of "." and a one-letter name with no phone.
        assertFalse(pay(form, "Daw Hla", "0912345", ".").isFinishing());
        assertFalse(pay(form, "A", "", "120").isFinishing());
        // The two refusals above saved nothing, so this third payment makes the only sale.
        DetailActivity payment = pay(form, "Daw Hla", "0912345", "120");

        assertTrue(payment.isFinishing());
        List<SalesHistory> sales = sales();
        assertEquals(1, sales.size());
        assertEquals(200.0, sales.get(0).getTotalAmount(), 0.001);
        assertEquals(120.0, sales.get(0).getPaidAmt(), 0.001);
        // Each item started at 10: one milk was sold, leaving 9, and two bread, leaving 8.
        assertEquals(9.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
        assertEquals(8.0, DataLayerTestSupport.stockQty(context, bread), 0.001);
        Long customerId = new CustomerManager(context).findIdByName("Daw Hla");
        // The customer still owes the unpaid part: 200 total minus 120 paid is 80.
        assertEquals(80.0, DataLayerTestSupport.customerBalance(context, customerId), 0.001);
    }

    /**
     * The minus button stops at one: a line of one and a half milk goes down to one, not to a half.
     */
    @Test
    public void minusButtonStopsAtOneForAFractionalQuantity() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        // Tapping the quantity field opens the line-edit dialog, which then becomes the latest
        // dialog.
        row(form, R.id.sale_item_rv, 0).findViewById(R.id.qty_in_sale_purchase_TIET).performClick();
        Dialog editDialog = ShadowDialog.getLatestDialog();
        ((EditText) editDialog.findViewById(R.id.qty_edt)).setText("1.5");
        editDialog.findViewById(R.id.save).performClick();
        row(form, R.id.sale_item_rv, 0).findViewById(R.id.minus_qty_in_sale_purchase_ImgBtn).performClick();

        // 1.5 milk would cost 150. Minus goes to 1 and gives 100, not the 50 that a half would
        // give.
        assertEquals(POSUtil.convertDecimalType(100.0, context), ((TextView) form.findViewById(R.id.total_tv)).getText().toString());
    }

    /**
     * A line discount that is not a number is refused, and a default amount discount taken as it
     * opens comes off as an amount: 30 off milk and bread at 150 leaves 120.
     */
    @Test
    public void discountsAreCheckedAndADefaultAmountStaysAnAmount() throws Exception {
        // Adds a discount named Member worth 30, which the discount picker below offers.
        new SettingManager(context).addNewDiscount("Member", 30.0, 0, "", 1);
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        pickByName(form, "BREAD");
        row(form, R.id.sale_item_rv, 0).findViewById(R.id.qty_in_sale_purchase_TIET).performClick();
        Dialog editDialog = ShadowDialog.getLatestDialog();
        ((EditText) editDialog.findViewById(R.id.item_discount_edt)).setText("%");
        editDialog.findViewById(R.id.save).performClick();
        // A still-showing dialog is how the refused discount shows itself. The dialog is dismissed
        // next so the discount picker becomes the latest dialog.
        assertTrue(editDialog.isShowing());
        editDialog.dismiss();

        tap(form, R.id.discount_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // Milk at 100 plus bread at 50 is 150, and the 30 comes off as an amount to leave 120, not
        // as a percentage.
        assertEquals(POSUtil.convertDecimalType(120.0, context), ((TextView) form.findViewById(R.id.total_tv)).getText().toString());
    }

    @Test
    public void heldSaleIsListedAndTurnedIntoASale() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        tap(form, R.id.hold_btn);
        // Holding finishes the form but moves no stock: milk stays at 10.
        assertTrue(form.isFinishing());
        assertEquals(10.0, DataLayerTestSupport.stockQty(context, milk), 0.001);

        AppCompatActivity holdList = host(new SaleHoldListFragment());
        // The voucher number is read from the held sale itself, to compare with the list row and
        // with the sale it becomes.
        String voucherNo = salesManager.getAllSalesHold(0, 10, ALL_FROM, ALL_TO, new InsertedBooleanHolder(), null).get(0).getVoucherNo();
        View heldRow = row(holdList, R.id.transaction_list_rv, 0);
        assertEquals("#" + voucherNo, ((TextView) heldRow.findViewById(R.id.sale_id_in_sale_transaction_view)).getText().toString());
        heldRow.findViewById(R.id.edit_sale_trans).performClick();

        // The edit action starts a plain activity, not one for a result, so its record is in
        // getNextStartedActivity.
        DetailActivity heldForm = open(shadowOf(holdList).getNextStartedActivity());
        pay(heldForm, "", "", "100");

        // The held sale becomes one sale under the same voucher number and leaves the hold list.
        // Only then is stock taken: milk goes to 9.
        assertEquals(1, sales().size());
        assertEquals(voucherNo, sales().get(0).getVoucherNo());
        assertEquals(0, salesManager.getAllSalesHold(0, 10, ALL_FROM, ALL_TO, new InsertedBooleanHolder(), null).size());
        assertEquals(9.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
    }

    @Test
    public void saleIsEditedFromTheListAndThenDeleted() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        pay(form, "", "", "100");
        assertEquals(9.0, DataLayerTestSupport.stockQty(context, milk), 0.001);

        AppCompatActivity saleList = host(new SaleHistoryListFragment());
        row(saleList, R.id.transaction_list_rv, 0).findViewById(R.id.edit_sale_trans).performClick();
        DetailActivity editForm = open(shadowOf(saleList).getNextStartedActivity());
        // The reopened form already holds the milk line at row 0, and plus takes it to 2.
        row(editForm, R.id.sale_item_rv, 0).findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn).performClick();
        pay(editForm, "", "", "200");

        assertEquals(1, sales().size());
        assertEquals(200.0, sales().get(0).getTotalAmount(), 0.001);
        // Editing replaces the sale's quantity and does not add to it: 2 milk in total leaves 8
        // from 10, not 7.
        assertEquals(8.0, DataLayerTestSupport.stockQty(context, milk), 0.001);

        // A fresh host is built, so its list loads again and shows the edited sale.
        saleList = host(new SaleHistoryListFragment());
        row(saleList, R.id.transaction_list_rv, 0).findViewById(R.id.delete).performClick();
        // The delete confirmation is accepted through its save button.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();

        assertEquals(0, sales().size());
        // Deleting the sale returns its 2 milk to stock, back to 10.
        assertEquals(10.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
    }

    @Test
    public void receiptShowsTheBusinessHeaderAndTotalsAndWritesA4AndA5Pdfs() throws Exception {
        // Only the business name is checked on the receipt below.
        new SettingManager(context).updateBusinessSetting("Corner Shop", "12 Main Road", "0911111", "", "", "");
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        scanTyped(form, "BREAD01");
        pay(form, "", "", "150");

        Bundle bundle = new Bundle();
        bundle.putLong(SaleDetailFragment.KEY, sales().get(0).getId());
        DetailActivity receipt = open(DetailActivity.DETAILS_TYPE.SALE_DETAIL, bundle);

        assertEquals("Corner Shop", ((TextView) receipt.findViewById(R.id.business_name)).getText().toString());
        // One milk and one bread were scanned, giving two receipt lines and 100 + 50 = 150.
        assertEquals(2, ((RecyclerView) receipt.findViewById(R.id.sale_item_list_rv)).getAdapter().getItemCount());
        assertEquals(POSUtil.convertDecimalType(150.0, context),
                ((TextView) receipt.findViewById(R.id.total_in_sale_detail_tv)).getText().toString());

        // The share action writes its PDF to this fixed path under the app's files folder.
        File pdf = new File(new File(context.getFilesDir(), "SalePDF Files"), "PrintInvoicePDF.pdf");
        for (String size : new String[]{"RdA4", "RdA5"}) {
            POSUtil.setPdfSize(context, size);
            POSUtil.setPdfDesign(context, "Classic");
            // The file is deleted before each pass, so a non-empty file proves that this size's
            // pass wrote it.
            pdf.delete();
            shadowOf(receipt).clickMenuItem(R.id.share);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(size, pdf.length() > 0);
            // ISO-8859-1 turns each byte into one character, so binary PDF bytes decode without
            // error. The check is that the PDF header starts the file.
            assertTrue(size, new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        }
    }

    /**
     * The receipt and the payments voucher opened from the sale list name the user who made the
     * sale, and the receipt prints on the built-in printer with that staff line.
     */
    @Test
    public void receiptAndPaymentsOpenedFromTheSaleListNameTheStaffAndPrint() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        // 40 is paid of the 100 total, so the sale has a customer balance to show.
        pay(form, "Daw Hla", "0912345", "40");

        AppCompatActivity saleList = host(new SaleHistoryListFragment());
        View saleRow = row(saleList, R.id.transaction_list_rv, 0);
        saleRow.findViewById(R.id.view_detail).performClick();
        DetailActivity receipt = open(shadowOf(saleList).getNextStartedActivity());
        // The sale is named by the user logged in during setUp, which is the owner.
        assertEquals("Owner", ((TextView) receipt.findViewById(R.id.sale_username_tv)).getText().toString());
        POSUtil.setPrinterSetting(context, "internal");
        POSUtil.setInternalPrinter(context, true);
        // Set to the internal printer before the menu tap. The print is not asserted; it only has
        // to run.
        shadowOf(receipt).clickMenuItem(R.id.default_print);

        // saleRow is the row view laid out earlier. The list is not reloaded, so it still belongs
        // to this sale.
        saleRow.findViewById(R.id.view_payments).performClick();
        DetailActivity payments = open(shadowOf(saleList).getNextStartedActivity());
        assertEquals("Owner", ((TextView) payments.findViewById(R.id.staff_text_view)).getText().toString());
    }

    /**
     * Save PDF: a folder, then a file name, and the receipt is written there as a PDF.
     */
    @Test
    public void savePdfWritesTheReceiptUnderTheChosenFolderAndName() throws Exception {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        pay(form, "", "", "100");
        Bundle bundle = new Bundle();
        bundle.putLong(SaleDetailFragment.KEY, sales().get(0).getId());
        DetailActivity receipt = open(DetailActivity.DETAILS_TYPE.SALE_DETAIL, bundle);
        File folder = Environment.getExternalStorageDirectory();
        // Makes sure the external storage folder exists, since the file is written straight into
        // it.
        folder.mkdirs();

        // The current toast count is noted, so the wait below can spot the toast that the save
        // shows.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(receipt).clickMenuItem(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Dialog fileNameDialog = ShadowDialog.getLatestDialog();
        ((EditText) fileNameDialog.findViewById(R.id.file_name)).setText("Receipt1");
        fileNameDialog.findViewById(R.id.save).performClick();

        File pdf = new File(folder, "Receipt1.pdf");
        // Waits up to 20 seconds, running the looper, until a new toast appears. The file is read
        // only after the save has reported back.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /**
     * Three sales with delivery, opened from the delivery tabs: one is marked delivered and the
     * others cancelled in a row, the first with a refund; each shows under its tab and opens its
     * receipt with the staff.
     */
    @Test
    public void deliveryIsMarkedDeliveredAndAnotherCancelledWithARefund() throws Exception {
        sellWithDelivery();
        sellWithDelivery();
        sellWithDelivery();
        // Three sales were made, and each one adds a sale row.
        assertEquals(3, sales().size());
        assertEquals("Delivery", sales().get(0).getType());
        // A sale with delivery keeps its user and tax type as a plain sale does.
        assertEquals(3.0, DataLayerTestSupport.number(context, "select count(*) from Sales where customField2 = ? and taxType is not null",
                String.valueOf(new ApiManager(context).getOwnerId())), 0);

        // the drawer's Delivery item, as MainActivity offers it after login
        MainActivity upcoming = MainScreenTestSupport.openMain(new SaleListHistoryTabFragment()).get();
        MainActivity.result.setSelection(11, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 of the upcoming list is delivered and confirmed in the dialog that follows.
        row(upcoming, R.id.delivery_pickup_list_rv, 0).findViewById(R.id.deliver).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Row 0 is read again after the delivery, and cancelling it is confirmed, which opens the
        // refund dialog.
        row(upcoming, R.id.delivery_pickup_list_rv, 0).findViewById(R.id.cancel_order).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog refundDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // a refund above what was paid is refused: Yes stores nothing
        ((EditText) refundDialog.findViewById(R.id.refund_amt)).setText("300");
        // 300 is more than the 100 paid, so Yes is refused and the Refund table stays empty.
        refundDialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0.0, DataLayerTestSupport.number(context, "select count(*) from Refund"), 0);
        ((EditText) refundDialog.findViewById(R.id.refund_amt)).setText("100");
        ((EditText) refundDialog.findViewById(R.id.remark_et)).setText("customer cancelled");
        // This refund of 100 is accepted for the first cancelled order.
        refundDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // the next order's refund dialog opens empty, and Yes stores no amount from the last one
        row(upcoming, R.id.delivery_pickup_list_rv, 0).findViewById(R.id.cancel_order).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The refund dialog reference kept above is read again. Its fields must be empty after the
        // second cancel.
        assertEquals("", ((EditText) refundDialog.findViewById(R.id.refund_amt)).getText().toString());
        assertEquals("", ((EditText) refundDialog.findViewById(R.id.remark_et)).getText().toString());
        refundDialog.getActionButton(DialogAction.POSITIVE).performClick();

        // One delivery has status 1 and two sales have become DeliveryCancel. The refunds add up
        // to only the 100 from the first cancel.
        assertEquals(1.0, DataLayerTestSupport.number(context, "select count(*) from Delivery where status = 1"), 0);
        assertEquals(2.0, DataLayerTestSupport.number(context, "select count(*) from Sales where type = ?", "DeliveryCancel"), 0);
        assertEquals(100.0, DataLayerTestSupport.number(context, "select sum(amount) from Refund"), 0);
        TabLayout tabs = upcoming.findViewById(R.id.tablayout);
        // Visits tab 1 and then tab 3. Tab 1 lists the one delivered order and tab 3 lists the two
        // cancelled ones, and each first row opens a receipt naming the owner.
        for (int tab = 1; tab <= 3; tab += 2) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab == 1 ? 1 : 2, ((RecyclerView) upcoming.findViewById(R.id.delivery_pickup_list_rv)).getAdapter().getItemCount());
            row(upcoming, R.id.delivery_pickup_list_rv, 0).findViewById(R.id.view_detail).performClick();
            DetailActivity receipt = open(shadowOf(upcoming).getNextStartedActivity());
            assertEquals("Owner", ((TextView) receipt.findViewById(R.id.sale_username_tv)).getText().toString());
        }
    }

    /**
     * OverDue under its "All" filter lists a delivery one day late, and not one due today.
     */
    @Test
    public void overDueListsADeliveryOneDayLate() throws Exception {
        sellWithDelivery();
        sellWithDelivery();
        // Moves the delivery with id 1 to yesterday. The second delivery stays due today.
        DatabaseHelper.getHelperInstance(context).getWritableDatabase()
                .execSQL("update Delivery set date = ? where id = 1", new Object[]{DateUtility.getYesterDayDate()});

        MainActivity main = MainScreenTestSupport.openMain(new SaleListHistoryTabFragment()).get();
        // The same drawer selection as in the delivery test brings up the delivery tabs.
        MainActivity.result.setSelection(11, true);
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's view comes from MainActivity.currentFragment, the fragment now showing, not
        // from a search of the activity.
        View overDue = MainActivity.currentFragment.getView();
        RecyclerView list = overDue.findViewById(R.id.delivery_pickup_list_rv);
        MainScreenTestSupport.tap(overDue.findViewById(R.id.filter_one));
        // Opens the first filter and taps its first row, the All filter.
        MainScreenTestSupport.tapInRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0, R.id.filterlayout);

        assertEquals(View.VISIBLE, list.getVisibility());
        // Only yesterday's delivery is listed; the one due today is not.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A sale of one milk with delivery, paid in full; the delivery is due today.
     */
    private void sellWithDelivery() {
        DetailActivity form = open(DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE, null);
        scanTyped(form, "MILK01");
        // Ticking delivery opens the delivery dialog, which needs an address before it is saved.
        tap(form, R.id.delivery_check_box);
        Dialog deliveryDialog = ShadowDialog.getLatestDialog();
        ((EditText) deliveryDialog.findViewById(R.id.delivery_address_edt)).setText("5 Bogyoke Road");
        deliveryDialog.findViewById(R.id.save).performClick();
        // Pays the full 100 of one milk with no customer, so each call adds one sale and takes one
        // milk from stock.
        pay(form, "", "", "100");
    }
}
