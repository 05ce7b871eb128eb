/*
 * Robolectric tests of the add and edit stock form, and of the stock detail screen, all shown in
 * DetailActivity. fillAndSave opens the form, fills every field and taps save. An activity that is
 * finishing counts as an accepted save. One that stays open with an error on a field counts as a
 * refusal. Results are checked through StockManager. The last test stores an item with a small PNG
 * image and checks that a tap on the image pager opens the fragment tagged "stock images".
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.database.model.StockItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockFormFragmentTest {

    /**
     * Reads saved items back so assertions check the database and not the form.
     */
    private StockManager stockManager;

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
        stockManager = new StockManager(app());
    }

    /**
     * With null extras the form opens blank in add mode; purchase price is fixed at 100 and
     * reorder level at 2, and the other fields come from the arguments.
     */
    private DetailActivity fillAndSave(Bundle extras, String name, String code, String qty, String salePrice) {
        DetailActivity activity = openDetail(DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK, extras);
        ((EditText) activity.findViewById(R.id.stock_name_edt)).setText(name);
        ((EditText) activity.findViewById(R.id.stock_code_edt)).setText(code);
        ((EditText) activity.findViewById(R.id.purchase_price_edt)).setText("100");
        ((EditText) activity.findViewById(R.id.sale_price_edt)).setText(salePrice);
        ((EditText) activity.findViewById(R.id.opening_qty_edt)).setText(qty);
        ((EditText) activity.findViewById(R.id.reorder_qty_edt)).setText("2");
        // Save is a menu item, so it is clicked through the shadow activity and not as a view.
        shadowOf(activity).clickMenuItem(R.id.save);
        return activity;
    }

    @Test
    public void twoItemsAreAddedAndOneIsEdited() {
        // isFinishing true means the form accepted the item and closed itself.
        assertTrue(fillAndSave(null, "Green tea", "T-1", "10", "150").isFinishing());
        assertTrue(fillAndSave(null, "Black tea", "T-2", "5", "120").isFinishing());
        assertEquals(2, stockManager.getAllActiveStocks().size());

        StockItem greenTea = stockManager.getStocksByID(stockManager.getStockIDByStockCode("T-1"));
        assertEquals(10.0, greenTea.getInventoryQty(), 0.001);
        // The sale price field is saved as the retail price, 150 here.
        assertEquals(150.0, greenTea.getRetailPrice(), 0.001);

        Bundle edit = new Bundle();
        // With the saved item under "stock" and the "stockedit" marker, the form opens filled with
        // that item, as the name assertion shows.
        edit.putSerializable("stock", greenTea);
        edit.putString("stockedit", "stockedit");
        DetailActivity activity = openDetail(DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK, edit);
        EditText nameEditText = activity.findViewById(R.id.stock_name_edt);
        assertEquals("Green tea", nameEditText.getText().toString());
        // Only the name and quantity change; the code is left as T-1 so the edit is checked to
        // keep it.
        nameEditText.setText("Jasmine tea");
        ((EditText) activity.findViewById(R.id.opening_qty_edt)).setText("12");
        shadowOf(activity).clickMenuItem(R.id.save);

        // The same id now carries the new name and quantity 12, and the count stays at 2, so the
        // edit updated the item in place and did not add a second one.
        StockItem edited = stockManager.getStocksByID(greenTea.getId());
        assertEquals("Jasmine tea", edited.getName());
        assertEquals("T-1", edited.getCodeNo());
        assertEquals(12.0, edited.getInventoryQty(), 0.001);
        assertEquals(2, stockManager.getAllActiveStocks().size());
    }

    @Test
    public void anEmptyNameOrATakenCodeIsRefused() {
        // Takes code T-1 so the second save below collides with it.
        InventoryTestSupport.addStock("T-1", "Green tea", 10, 0, 100);

        // An empty name keeps the form open and puts the error on the name field.
        DetailActivity noName = fillAndSave(null, "", "T-9", "1", "10");
        assertFalse(noName.isFinishing());
        assertNotNull(((EditText) noName.findViewById(R.id.stock_name_edt)).getError());

        // A code that is already used keeps the form open and puts the error on the code field.
        DetailActivity takenCode = fillAndSave(null, "Other tea", "T-1", "1", "10");
        assertFalse(takenCode.isFinishing());
        assertNotNull(((EditText) takenCode.findViewById(R.id.stock_code_edt)).getError());

        // Only the seeded item exists, so neither refused form saved anything.
        assertEquals(1, stockManager.getAllActiveStocks().size());
    }

    @Test
    public void aStockWithAnImageOpensAndShowsItLarge() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap compressed to PNG gives real image bytes for the StockImage.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Same argument order as addStock: category and unit ids 1, quantity 5, reorder level 1,
        // and all four prices 2.
        stockManager.addNewStock("S-1", null, "Soap", 1L, 1L, 5.0, 1.0, 2.0, 2.0, 2.0, 2.0,
                new ArrayList<>(Arrays.asList(new StockImage(png.toByteArray()))), "");
        Bundle stock = new Bundle();
        // Read back from the database so the item passed to the detail screen carries its id and
        // the saved image.
        stock.putSerializable("stock", stockManager.getStocksByID(stockManager.getStockIDByStockCode("S-1")));
        DetailActivity detail = openDetail(DetailActivity.DETAILS_TYPE.STOCK_DETAIL, stock);
        ViewPager images = detail.findViewById(R.id.stock_images_vp);
        // A down and an up at the same point 50 ms apart make a tap inside the pager.
        long now = SystemClock.uptimeMillis();
        images.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the fragment transaction the tap posted before the tag is looked up.
        InventoryTestSupport.idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("stock images"));
    }
}
