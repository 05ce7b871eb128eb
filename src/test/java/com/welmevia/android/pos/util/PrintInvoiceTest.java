/*
 * Writes a sale voucher and a purchase voucher, each with its payment rows, as PDFs through
 * PrintInvoice, then reads the pages back as text with iText. The sale is recorded through the
 * data layer and read back by its voucher number. The purchase header and item exist only in
 * memory. setUp logs in, stores the business details used when printing, creates the output folder
 * and builds two payment rows. The expected "165" equals the rows' 120 + 45.
 */
package com.welmevia.android.pos.util;

import android.content.Context;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Sale and purchase vouchers with their payment history written as PDFs by PrintInvoice, then
 * read back as text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintInvoiceTest {

    /**
     * Set fresh in setUp for each test: the application context, the folder PrintInvoice writes
     * into, and the payment rows passed to both vouchers.
     */
    private Context context;
    private File folder;
    private List<ReportItem> payments;

    @Before
    public void setUp() throws Exception {
        // Logging in comes first, so the context and settings below belong to the started
        // application.
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        context = MainScreenTestSupport.app();
        new SettingManager(context).updateBusinessSetting("Corner Shop", "12 Main Road", "0911111", "", "", "");
        folder = new File(context.getFilesDir(), "pdf");
        // The folder is created before PrintInvoice is handed its path.
        folder.mkdirs();
        // The first row is the payment made with the voucher, the later ones are settlements, as
        // the outstanding payment screen lists them.
        payments = new ArrayList<>(Arrays.asList(new ReportItem("Initial Paid", "07/03/2024", 120),
                new ReportItem("Payment", "09/03/2024", 45)));
    }

    @Test
    public void salePdfCarriesTheVoucherAndItsPayments() throws Exception {
        // Adds a stock item coded MILK01 and returns its id for the sale line.
        Long milk = DataLayerTestSupport.addStock(context, "MILK01", 10, 60, 100);
        SalesManager salesManager = new SalesManager(context);
        String voucher = DataLayerTestSupport.sell(salesManager, "Daw Mya",
                DataLayerTestSupport.items(DataLayerTestSupport.item(milk, 2, 100)), 120, 1L);
        // The voucher number from the sale is turned back into the row id that the header and
        // detail queries need.
        Long saleId = salesManager.findIDBySalesInvoice(voucher);
        SalesHeader header = salesManager.getSalesHeaderView(saleId);
        // These texts are set on the loaded header object only, which is then passed to
        // PrintInvoice.
        header.setHeaderText("Thank you");
        header.setFooterText("");

        // The first argument is the file name stem, so the output is expected at sale.pdf inside
        // the folder.
        new PrintInvoice(context, folder.getAbsolutePath()).createSalePDFWithPaymentHistory("sale", payments, header,
                salesManager.getSaleDetailsBySalesID(saleId), new SettingManager(context).getBusinessSetting());

        String text = text(new File(folder, "sale.pdf"));
        assertContains(text, voucher, "Daw Mya", "MILK01", "09/03/2024", "165");
    }

    @Test
    public void purchasePdfCarriesTheVoucherAndItsPayments() throws Exception {
        // No purchase is saved; every header amount is set by hand, with zero discount and tax.
        PurchaseHeader header = new PurchaseHeader();
        header.setPurchaseVocherNo("P0000007");
        header.setSupplierName("Golden Dairy");
        header.setTotal(300.0);
        header.setSubtotal(300);
        header.setDiscountAmt(0);
        header.setTaxAmt(0.0);
        header.setTaxRate(0.0);
        header.setTaxType("Inclusive");
        header.setHeaderText("");
        header.setFooterText("");
        SalesAndPurchaseItem item = DataLayerTestSupport.item(1L, 5, 60);
        // The item name is set directly so it can be looked for in the extracted text.
        item.setItemName("Fresh milk");

        new PrintInvoice(context, folder.getAbsolutePath()).createPurchasePDFWithPaymentHistory("purchase", payments, header,
                DataLayerTestSupport.items(item), new SettingManager(context).getBusinessSetting());

        String text = text(new File(folder, "purchase.pdf"));
        assertContains(text, "P0000007", "Golden Dairy", "Fresh milk", "09/03/2024", "165");
    }

    private static String text(File pdf) throws Exception {
        // A missing file also has length 0, so this fails with the file's name before iText tries
        // to open it.
        assertTrue(pdf + " written", pdf.length() > 0);
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            StringBuilder text = new StringBuilder();
            // iText numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            // The failure message carries the whole extracted text, so a wrong layout can be seen
            // directly.
            assertTrue("'" + part + "' in:\n" + text, text.contains(part));
        }
    }
}
