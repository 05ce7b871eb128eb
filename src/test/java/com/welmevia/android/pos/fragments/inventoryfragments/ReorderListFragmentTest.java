/*
 * Robolectric tests for the reorder list, opened inside DetailActivity the way the reorder report
 * opens it. One test checks how many items the list and its count label show. The other test runs
 * export through a document picker, answering it with a content uri whose output stream the shadow
 * resolver captures. It then parses the written workbook with Apache POI and looks for the two
 * items due for reorder.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReorderListFragmentTest {

    /**
     * The DetailActivity built in setUp and set up, holding the reorder list each test reads.
     */
    private DetailActivity activity;

    /**
     * Rice and oil are at or under their reorder level of 5, salt is above it. The list opens as
     * the reorder report does, the fragment handed to DetailActivity under "frag".
     */
    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
        // addStock takes code, name, quantity, reorder level and purchase price; Oil's quantity
        // equals its level of 5, so the boundary counts as under.
        InventoryTestSupport.addStock("R-1", "Rice", 2, 5, 10);
        InventoryTestSupport.addStock("R-2", "Salt", 20, 5, 3);
        InventoryTestSupport.addStock("R-3", "Oil", 5, 5, 8);

        Bundle bundle = new Bundle();
        ReorderListFragment fragment = new ReorderListFragment();
        // The fragment receives this bundle as its arguments before the same bundle is put into
        // the intent.
        bundle.putString("reportType", "reorder qty");
        fragment.setArguments(bundle);
        bundle.putSerializable("frag", fragment);
        Intent intent = new Intent(app(), DetailActivity.class);
        intent.putExtras(bundle);
        // openDetail sets the activity up and runs the main looper until it is idle, so the list
        // is filled before the tests read it.
        activity = InventoryTestSupport.openDetail(intent);
    }

    @Test
    public void theListShowsTheItemsUnderTheirReorderLevel() {
        RecyclerView recyclerView = activity.findViewById(R.id.reorder_rv);
        // One loader row follows the items.
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // The count label shows 2, Rice and Oil, and leaves out the loader row that the adapter
        // count includes.
        assertEquals("2", ((TextView) activity.findViewById(R.id.reorder_count_tv)).getText().toString());
    }

    @Test
    public void exportWritesTheReorderItemsToASheet() throws Exception {
        // The uri only has to match the one registered with the shadow resolver; nothing is
        // written to disk.
        Uri uri = Uri.parse("content://export.test/reorder.xlsx");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Whatever the export writes to this uri lands in the in-memory stream, which is read back
        // below.
        shadowOf(app().getContentResolver()).registerOutputStream(uri, file);

        // The export menu item must start a create-document picker for a result; the assertion
        // after it checks the action.
        shadowOf(activity).clickMenuItem(R.id.action_export);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // Answering the picker with RESULT_OK and the uri is what makes the fragment write the
        // sheet.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // Parses the captured bytes as an xlsx workbook; an empty stream here means nothing was
        // written.
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(file.toByteArray())).getSheetAt(0);
        // Row 0 holds the date and row 1 the column titles; the items follow.
        assertEquals(4, sheet.getPhysicalNumberOfRows());
        // Names sit in column 1 of rows 2 and 3; the order is not asserted, so the two are joined
        // and checked with contains.
        String names = sheet.getRow(2).getCell(1).getStringCellValue() + "," + sheet.getRow(3).getCell(1).getStringCellValue();
        assertTrue(names.contains("Rice") && names.contains("Oil"));
    }
}
