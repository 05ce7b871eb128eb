/*
 * Robolectric tests for stock import and export, started from the data management screen. setUp
 * seeds Rice under code R-1 and opens that screen. pick taps a button and answers its document
 * picker with a content uri registered on the shadow resolver. The import test writes a workbook
 * to a temp file and follows the preview activity that import starts. It checks the counts shown
 * there, saves, and waits for the toast. It then checks the new items, the new category and unit,
 * and the row whose code was already taken. The export test reads back the workbook the export
 * wrote.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock import and export from the data management screen, as the user picks the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockImportExportTest {

    /**
     * Reads items back to check what import saved.
     */
    private StockManager stockManager;
    /**
     * The data management screen whose buttons start import and export.
     */
    private DetailActivity dataManagement;

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
        stockManager = new StockManager(app());
        // Seeds code R-1, so the import row coded R-1 counts as a conflict.
        InventoryTestSupport.addStock("R-1", "Rice", 4, 1, 30);
        dataManagement = openDetail(DetailActivity.DETAILS_TYPE.DATA_MANAGEMENT_SETTING, null);
    }

    /** Taps the button and answers its document picker with the uri. */
    private void pick(int buttonId, Uri uri) {
        // Tapping the button must start an activity for result; getNextStartedActivityForResult
        // fails the test if none was started.
        dataManagement.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(dataManagement).getNextStartedActivityForResult();
        // Answering with RESULT_OK and the uri hands the chosen file to the screen, which then
        // reads or writes it through the resolver.
        shadowOf(dataManagement).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Writes one item row: name, code, category, unit and quantity in columns 0 to 4, then fixed
     * numbers 1, 100, 150 and 140 in columns 5 to 8.
     */
    private static void row(Sheet sheet, int index, String name, String code, String category, String unit, double qty) {
        Row row = sheet.createRow(index);
        row.createCell(0).setCellValue(name);
        row.createCell(1).setCellValue(code);
        row.createCell(2).setCellValue(category);
        row.createCell(3).setCellValue(unit);
        row.createCell(4).setCellValue(qty);
        row.createCell(5).setCellValue(1);
        row.createCell(6).setCellValue(100);
        row.createCell(7).setCellValue(150);
        row.createCell(8).setCellValue(140);
    }

    private String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void importingASheetAddsNewItemsAndFlagsACodeConflict() throws Exception {
        // The workbook goes to a real temp file so a FileInputStream can be registered as the
        // uri's content.
        File file = File.createTempFile("stock-import", ".xlsx");
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet("Stock");
            // Row 0 holds a title cell only; items start at row 1.
            sheet.createRow(0).createCell(0).setCellValue("Item Name");
            // Four rows: two teas in the new Drinks category and box unit, Coffee in Default, and
            // Brown rice reusing the seeded code R-1.
            row(sheet, 1, "Green tea", "T-1", "Drinks", "box", 6);
            row(sheet, 2, "Coffee", "K-1", "Default", "pcs", 3);
            row(sheet, 3, "Brown rice", "R-1", "Default", "pcs", 9);
            row(sheet, 4, "Lemon tea", "T-2", "Drinks", "box", 2);
            workbook.write(out);
        }
        Uri uri = Uri.parse("content://import.test/stock.xlsx");
        // Registered after the workbook is written and closed, so the stream holds the whole file.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(file));

        pick(R.id.import_stock_btn, uri);
        // Import opens its preview as another activity, which openDetail builds from the started
        // intent.
        Intent preview = shadowOf(dataManagement).getNextStartedActivity();
        DetailActivity activity = openDetail(preview);
        // 4 rows read, 1 new category (Drinks, since Default already exists), and 1 code conflict
        // (R-1).
        assertEquals("4", text(activity, R.id.stock_count));
        assertEquals("1", text(activity, R.id.new_category_count));
        assertEquals("1", text(activity, R.id.conflict_count));

        shadowOf(activity).clickMenuItem(R.id.save);
        // The save runs off the main thread and says so when it is done.
        assertTrue(InventoryTestSupport.waitUntil(() -> "Added Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Four items: the three new codes plus R-1, which is updated in place and not added.
        assertEquals(4, stockManager.getAllActiveStocks().size());
        StockItem tea = stockManager.getStocksByID(stockManager.getStockIDByStockCode("T-1"));
        assertEquals("Green tea", tea.getName());
        assertEquals("Drinks", tea.getCategoryName());
        assertEquals("box", tea.getUnitName());
        assertEquals(6.0, tea.getInventoryQty(), 0.001);
        // The Drinks category now exists under that name.
        assertNotNull(new CategoryManager(app()).findIdByName("Drinks"));
        // Two rows in one new category and unit share the one category and unit they add.
        StockItem lemonTea = stockManager.getStocksByID(stockManager.getStockIDByStockCode("T-2"));
        // Green tea and Lemon tea point to the same category and unit ids, so the new category and
        // unit were each created once.
        assertEquals(tea.getCategoryID(), lemonTea.getCategoryID());
        assertEquals(tea.getUnitID(), lemonTea.getUnitID());
        // The conflicting row updates the item that already has the code.
        assertEquals("Brown rice", stockManager.getStocksByID(stockManager.getStockIDByStockCode("R-1")).getName());
    }

    @Test
    public void exportWritesEveryItemToASheet() throws Exception {
        // A second item, so the export should hold two item rows.
        InventoryTestSupport.addStock("S-1", "Salt", 12, 2, 5);
        Uri uri = Uri.parse("content://export.test/stock.xlsx");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(uri, file);

        pick(R.id.export_stock_btn, uri);

        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(file.toByteArray())).getSheetAt(0);
        // Three rows: one row ahead of the items, then R-1 and S-1.
        assertEquals(3, sheet.getPhysicalNumberOfRows());
        // Codes sit in column 1 of rows 1 and 2; their order is not asserted, so the two are
        // joined and checked with contains.
        String codes = sheet.getRow(1).getCell(1).getStringCellValue() + "," + sheet.getRow(2).getCell(1).getStringCellValue();
        assertTrue(codes.contains("R-1") && codes.contains("S-1"));
    }
}
