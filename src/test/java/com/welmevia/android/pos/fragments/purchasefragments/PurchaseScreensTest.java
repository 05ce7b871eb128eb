/*
 * Drives the purchase screens through a licence and a log-in that setUp builds step by step,
 * rather than through the shared start-up helper. setUp activates a premium licence for 30 days,
 * sets the screen font, registers the device, logs the owner in and adds two stock items. The
 * first test buys one of each item, one found by barcode and one from the name suggestions, and
 * pays on the payment screen. It then checks the purchase, the stock, the supplier balance and the
 * PDF saved from the purchase detail screen. The second test opens the purchase list search from
 * the toolbar.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase screens driven as a storekeeper uses them, behind an activated licence with the
 * owner logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseScreensTest {

    /**
     * The test application; every manager and intent in this class is built on it.
     */
    private Context context;
    /**
     * Ids of the two stock items the purchase test buys.
     */
    private Long milk, bread;

    @Before
    public void setUp() throws Exception {
        // Runs before any manager below is built on this test's application.
        DataLayerTestSupport.forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The licence runs from now until 30 days ahead, so it stays valid whatever day the test
        // runs.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        ApiManager apiManager = new ApiManager(context);
        apiManager.updateLicense("30", new Date(), end.getTime());
        apiManager.updateLicenseType("PREMIUM");
        // commit() writes synchronously, so the flag is stored before any activity reads it.
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();
        // MainActivity sets the screen font when the app starts; these screens open after it.
        POSUtil.setTypeFace(context, "Zawgyi-One.ttf");
        MainScreenTestSupport.registerThisDevice();
        MainScreenTestSupport.logIn(apiManager.getOwnerId());
        // The purchase test expects 11 of each item after buying one, and a total of 90 that
        // matches the 60 and 30 given here.
        milk = DataLayerTestSupport.addStock(context, "MILK01", 10, 60, 100);
        bread = DataLayerTestSupport.addStock(context, "BREAD01", 10, 30, 50);
    }

    /**
     * Builds a DetailActivity through create, start and resume and returns it.
     */
    private DetailActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view and then runs the work the click posted, so its result can be checked straight
     * away.
     */
    private static void tap(DetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseOfTwoItemsRaisesStockAndTheSuppliersBalance() throws Exception {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
        DetailActivity form = open(intent);
        AutoCompleteTextView search = form.findViewById(R.id.item_search_auto_complete);
        // One item by its typed barcode, the other picked from the name suggestions.
        search.setText("MILK01");
        // The Done action makes the screen look up the typed text as a barcode.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search.setText("BREAD");
        // Suggestions are filtered away from the main thread and posted back, so this loop idles
        // and sleeps 10 ms at a time, up to 200 times (about two seconds), until the adapter has a
        // row.
        for (int i = 0; i < 200 && search.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The listener is called directly for suggestion 0; the parent view is passed as null.
        search.getOnItemClickListener().onItemClick(null, search, 0, 0);
        // The pay button starts the payment screen for a result, and Robolectric only records that
        // intent, so the next line builds the screen from it.
        tap(form, R.id.pay_btn);

        DetailActivity payment = open(shadowOf(form).getNextStartedActivityForResult().intent);
        ((EditText) payment.findViewById(R.id.supplier_pay)).setText("Golden Farm");
        ((EditText) payment.findViewById(R.id.phone_no_pay)).setText("0977777");
        ((EditText) payment.findViewById(R.id.paid_amount_in_purchase_change)).setText("50");
        tap(payment, R.id.save);

        // isFinishing() shows that the save closed the payment screen.
        assertTrue(payment.isFinishing());
        // A range from eight zeros to eight nines spans any eight-digit date, so every stored
        // purchase comes back.
        List<PurchaseHistory> purchases = new PurchaseManager(context).getAllPurchases(0, 10, new InsertedBooleanHolder(), "00000000", "99999999", null);
        assertEquals(1, purchases.size());
        // One of each item at 60 and 30 comes to 90.
        assertEquals(90.0, purchases.get(0).getTotalAmount(), 0.001);
        assertEquals(11.0, DataLayerTestSupport.stockQty(context, milk), 0.001);
        assertEquals(11.0, DataLayerTestSupport.stockQty(context, bread), 0.001);
        Long supplierId = new SupplierManager(context).findIDByName("Golden Farm");
        // 90 bought with 50 paid leaves 40 owed to the new supplier.
        assertEquals(40.0, DataLayerTestSupport.supplierBalance(context, supplierId), 0.001);

        // The purchase opens in its detail screen, which saves it as a PDF.
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
        detailIntent.putExtra(PurchaseDetailFragment.KEY, purchases.get(0).getId());
        DetailActivity detail = open(detailIntent);
        assertEquals("Golden Farm", ((TextView) detail.findViewById(R.id.supplier_name_tv)).getText().toString());
        // The more-actions item writes the PDF, and a file longer than zero bytes shows that it
        // did.
        shadowOf(detail).clickMenuItem(R.id.action_more);
        assertTrue(new File(new File(context.getFilesDir(), "PurchasePDF Files"), "PurchaseInvoicePDF.pdf").length() > 0);
    }

    @Test
    public void purchaseListSearchOpensFromTheToolbar() {
        MainActivity activity = MainScreenTestSupport.openMain(new PurchaseListTabFragment()).get();
        // performIdentifierAction returns true only when the search item is found and handled.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(((MaterialSearchView) activity.findViewById(R.id.search_view)).isSearchOpen());
    }
}
