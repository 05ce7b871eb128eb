package com.welmevia.android.pos.fragments.inventoryfragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.util.DateUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustInventoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
    }

    @Test
    public void anAdjustmentSetsTheNewQuantityAndShowsInTheHistory() {
        Long flourId = InventoryTestSupport.addStock("F-1", "Flour", 8, 0, 30);
        DetailActivity activity = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null);

        InventoryTestSupport.pickStock((AutoCompleteTextView) activity.findViewById(R.id.item_name_or_code), "Flour");
        assertTrue(((TextView) activity.findViewById(R.id.old_inventory_qty)).getText().toString().startsWith("8"));
        ((EditText) activity.findViewById(R.id.new_inventory_qty)).setText("25");
        activity.findViewById(R.id.saveStock).performClick();
        activity.findViewById(R.id.save_adjust_stock_btn).performClick();

        StockManager stockManager = new StockManager(app());
        assertEquals(25.0, stockManager.getStocksByID(flourId).getInventoryQty(), 0.001);

        String today = DateUtility.getTodayDate();
        List<AdjustmentStock> history = stockManager.getAdjustStockListByDateRange(today, today, 0, 10, null, 0);
        assertEquals(1, history.size());

        Bundle bundle = new Bundle();
        bundle.putLong(AdjustStockDetailFragment.KEY, history.get(0).getAdjustmentStockId());
        DetailActivity detail = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_STOCK_DETAIL, bundle);
        String shownNumber = ((TextView) detail.findViewById(R.id.transition_no_text_view)).getText().toString();
        assertTrue(shownNumber.contains(history.get(0).getTransitionNo()));
        RecyclerView rows = detail.findViewById(R.id.stock_item_list_rv);
        assertTrue(rows.getAdapter().getItemCount() >= 1);
    }
}
