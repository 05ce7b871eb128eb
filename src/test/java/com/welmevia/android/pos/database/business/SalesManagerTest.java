/*
 * Exercises SalesManager against the Robolectric database in four cases. A sale moves stock and
 * the customer balance, and deleting it undoes both. A held sale becomes a real sale, and a sale
 * below zero breaks down a linked larger unit. The PDF voucher header is taken from an activated
 * registration. Each test gets a new context and SalesManager, and checks results through
 * DataLayerTestSupport queries and manager lookups.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.database.model.VoucherTitle;
import com.welmevia.android.pos.information.AppInfo;
import com.welmevia.android.pos.information.DeviceInfo;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.PaymentInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.customerBalance;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static com.welmevia.android.pos.database.DataLayerTestSupport.stockQty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesManagerTest {

    /**
     * User id passed as the last argument of each sale and hold.
     */
    private static final Long OWNER = 1L;

    private Context context;
    private SalesManager salesManager;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        salesManager = new SalesManager(context);
    }

    @Test
    public void saleTakesStockAndOwesBalanceUntilDeleted() {
        Long stock = addStock(context, "TEA", 10, 2, 5);

        // Three at 20 makes 60 with 40 paid, so 20 is owed and TEA falls from 10 to 7.
        String voucherNo = sell(salesManager, "Ko Aung", items(item(stock, 3, 20)), 40, OWNER);

        assertEquals("S0001", voucherNo);
        Long customer = new CustomerManager(context).findIdByName("Ko Aung");
        assertEquals(7, stockQty(context, stock), 0);
        assertEquals(20, customerBalance(context, customer), 0);
        // The single detail line keeps the quantity of 3 that was sold.
        assertEquals(3, salesManager.getSaleDetailsBySalesID(salesManager.findIDBySalesInvoice(voucherNo)).get(0).getQty(), 0);

        // Deleting takes both the sales id and its voucher number; it returns the 3 to stock and
        // clears the 20 owed.
        assertTrue(salesManager.deleteSales(salesManager.findIDBySalesInvoice(voucherNo), voucherNo));
        assertEquals(10, stockQty(context, stock), 0);
        assertEquals(0, customerBalance(context, customer), 0);
    }

    @Test
    public void heldSaleBecomesASaleUnderItsVoucher() {
        Long stock = addStock(context, "TEA", 10, 2, 5);
        List<SalesAndPurchaseItem> items = items(item(stock, 3, 20));

        // Holding records the sale without moving stock, which stays at 10, and lists it once
        // among the holds.
        SalesHeader held = salesManager.holdNewSales("Ko Aung", "0911", "Yangon", 60, "0", 1L, 60, "Sales", 0.0, "", 60, 0, 0, 0,
                "7", "3", "2024", items, null, null, "Inclusive", 1L, OWNER);
        assertEquals(10, stockQty(context, stock), 0);
        assertEquals(1, salesManager.getAllSalesHold(0, 10, "20240101", "20241231", new InsertedBooleanHolder(), "").size());

        // The held voucher number and items are reused, with 40 paid and 20 owed; the hold row is
        // removed by its own call afterwards.
        assertTrue(salesManager.addHeldSales(held.getSaleVocherNo(), "Ko Aung", "0911", "Yangon", 60, "0", 1L, 60, "Sales", 0.0, "",
                40, 20, 0.0, 0.0, "7", "3", "2024", held.getSalesAndPurchaseItemList(), null, null, "Inclusive", 1L, OWNER, "0"));
        salesManager.deleteHoldSales(held.getId());

        // The sale now exists under the voucher number given at hold time.
        assertNotNull(salesManager.findIDBySalesInvoice(held.getSaleVocherNo()));
        assertEquals(7, stockQty(context, stock), 0);
        assertEquals(20, customerBalance(context, new CustomerManager(context).findIdByName("Ko Aung")), 0);
        assertEquals(0, salesManager.getAllSalesHold(0, 10, "20240101", "20241231", new InsertedBooleanHolder(), "").size());
    }

    /**
     * One carton breaks into ten packs: selling five packs with one in stock takes one carton
     * apart, leaving six packs and one carton, and records the break-down under the sale's voucher.
     */
    @Test
    public void saleBelowZeroBreaksDownLinkedStock() {
        // CARTON starts at 2 and PACK at 1.
        Long carton = addStock(context, "CARTON", 2, 20, 30);
        Long pack = addStock(context, "PACK", 1, 2, 3);
        StockManager stockManager = new StockManager(context);
        StockLink link = new StockLink();
        link.setFormStockId(carton);
        link.setToStockId(pack);
        // A level-1 link from carton to pack at a rate of 10 packs per carton.
        link.setStockLevel(1);
        link.setStockRate(10.0);
        assertTrue(stockManager.addLevel1Link(link));

        // Selling 5 packs from 1 would leave -4; breaking one carton adds 10, giving 6 packs and
        // leaving 1 carton.
        String voucherNo = sell(salesManager, "Default", items(item(pack, 5, 3)), 15, OWNER);

        assertEquals(6, stockQty(context, pack), 0);
        assertEquals(1, stockQty(context, carton), 0);
        // The break-down is saved as a stock adjustment under the sale's voucher number.
        assertTrue(stockManager.findVoucherInAdjustStock(voucherNo));
    }

    /**
     * Activation stores the registration's business where the PDF voucher falls back to it when
     * no voucher address was saved: name, phone, and the state as the address.
     */
    @Test
    public void pdfVoucherOfAnActivatedInstallShowsTheRegisteredBusiness() {
        Registration registration = new Registration();
        registration.setBusinessName("Corner shop");
        registration.setUserName("Owner name");
        registration.setBusinessType("Grocery");
        registration.setPhone("09 555 0101");
        registration.setTownship("Bahan");
        registration.setState("Yangon");
        LicenceInfo licenceInfo = new LicenceInfo();
        licenceInfo.setStartDate(new Date());
        // The licence runs 30 days from now; the L keeps 30 × 86,400,000 ms = 2,592,000,000 in
        // long arithmetic, since that is past the int maximum.
        licenceInfo.setEndDate(new Date(System.currentTimeMillis() + 30L * 86400000));
        // Activation with this subscription stores the registration details that the voucher
        // header reads next.
        POSUtil.acitvate(new Subscription(false, licenceInfo, new PaymentInfo(), registration, new AppInfo(),
                new DeviceInfo(context)), context);

        VoucherTitle title = new SalesManager(context).getPdfVoucherData();

        assertEquals("Corner shop", title.getShopName());
        // The address is the registered state, not the township.
        assertEquals("Yangon", title.getShopAddress());
        assertEquals("09 555 0101", title.getShopPhNo());
    }
}
