/*
 * Robolectric tests of the report adapters' loader row, which sits after the data rows. bind
 * creates and binds a holder the way a RecyclerView would, using the view type for that position.
 * The test adds a page to the list the adapter was given, turns the loader off and notifies the
 * adapter. It then checks that the new row takes the loader's old place and the loader moves to
 * the end, hidden. A second test checks that the outstanding report also shows its loader.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A paged report list (the stocks with their suppliers) ends with a loader row: its progress bar shows while the next page loads,
 * then the page's rows follow the earlier ones and the loader moves to the end again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagingAdapterLoaderTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons();
        // Shared adapters and DAOs are cleared first, and the context carries the app theme so the
        // row layouts inflate.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Eng_Blue);
        // The font MainActivity sets at start; the rows use it.
        POSUtil.setTypeFace(context, "Pyidaungsu-2.5.3_Regular.ttf");
    }

    private static StockItem stock(String name) {
        StockItem item = new StockItem();
        item.setName(name);
        // The code is the first two letters of the name in upper case, so "Biscuit" gets "BI"; a
        // name shorter than two characters would throw.
        item.setCodeNo(name.substring(0, 2).toUpperCase());
        item.setCategoryName("Snacks");
        return item;
    }

    private static RecyclerView.ViewHolder bind(ParentRVAdapterForReports adapter, FrameLayout parent, int position) {
        // The view type is taken from the position, so the same call yields a stock row or a
        // loader holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void loaderRowShowsWhileTheNextPageLoadsThenThePageFollows() {
        FrameLayout parent = new FrameLayout(context);
        List<StockItem> stocks = new ArrayList<>();
        stocks.add(stock("Biscuit"));
        stocks.add(stock("Chocolate bar"));
        ParentRVAdapterForReports adapter = new RVAdapterForStockSearchSuppliers(stocks, context);

        // Two stocks plus the loader row make three positions, so position 2 is the loader.
        assertEquals(3, adapter.getItemCount());
        adapter.setShowLoader(true);
        RecyclerView.ViewHolder loader = bind(adapter, parent, 2);
        assertTrue(loader instanceof LoaderViewHolder);
        assertEquals(View.VISIBLE, ((LoaderViewHolder) loader).mProgressBar.getVisibility());

        // The test relies on the adapter reading the list it was given, so this row counts once
        // the adapter is notified.
        stocks.add(stock("Milk tea"));
        adapter.setShowLoader(false);
        adapter.notifyDataSetChanged();

        // Three stocks plus the loader give four; the new stock now sits at position 2, where the
        // loader was.
        assertEquals(4, adapter.getItemCount());
        RVAdapterForStockSearchSuppliers.StockItemViewHolder row =
                (RVAdapterForStockSearchSuppliers.StockItemViewHolder) bind(adapter, parent, 2);
        assertEquals("Milk tea", row.itemNameTextView.getText().toString());
        loader = bind(adapter, parent, 3);
        // With the loader turned off, its row stays at the end but its progress bar is gone.
        assertEquals(View.GONE, ((LoaderViewHolder) loader).mProgressBar.getVisibility());
    }

    @Test
    public void outstandingReportShowsItsLoaderWhenAskedThroughTheReportType() {
        List<ReportItem> customers = new ArrayList<>();
        customers.add(new ReportItem());
        ParentRVAdapterForReports adapter = new RVAdapterForOutstandingHeaderReport(customers, context);

        adapter.setShowLoader(true);
        // One report item plus the loader, so the last position, 1, is the loader row.
        RecyclerView.ViewHolder loader = bind(adapter, new FrameLayout(context), adapter.getItemCount() - 1);
        assertEquals(View.VISIBLE, ((LoaderViewHolder) loader).mProgressBar.getVisibility());
    }
}
