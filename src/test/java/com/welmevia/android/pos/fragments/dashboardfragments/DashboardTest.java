/*
 * Seeds today's sale and expense, plus an earlier sale on the 1st of this month when today is not
 * the 1st. It then swaps the dashboard into MainActivity and compares the totals the screen shows
 * with those amounts. The day page, at pager position 0, must show 40 of sales and 15 of expense.
 * The month page, at position 2, must show the sum from the month report query, which the test
 * first pins to 60 or 40. Shown text is compared through POSUtil.convertDecimalType, so the checks
 * hold whatever number format that applies.
 */
package com.welmevia.android.pos.fragments.dashboardfragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ExpenseManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static org.junit.Assert.assertEquals;

/**
 * The dashboard behind an activated licence: its day page shows today's totals and its month page
 * this month's, as the report queries give them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

    @Test
    public void dayAndMonthPagesShowTheirPeriodsTotals() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        Context app = MainScreenTestSupport.app();
        Calendar now = Calendar.getInstance();
        // Today's day, month and year as strings. Calendar.MONTH counts from 0, hence the + 1.
        String d = String.valueOf(now.get(Calendar.DATE)), m = String.valueOf(now.get(Calendar.MONTH) + 1), y = String.valueOf(now.get(Calendar.YEAR));
        Long rice = DataLayerTestSupport.addStock(app, "RICE", 20, 5, 10);
        SalesManager sales = new SalesManager(app);
        // A sale of 4 rice at 10 each, total 40, dated today.
        sales.addNewSales("Ko Aung", "0911", "Yangon", 40, "0", 1L, 40, "Sales", 0.0, "", 40, 0, 0.0, 0.0,
                d, m, y, items(item(rice, 4, 10)), null, null, "Inclusive", 1L, 1L, "0");
        // On the 1st, this earlier sale would fall on today and swell the day total, so it is made
        // only from the 2nd onward. The month then holds 40 + 20 = 60.
        if (now.get(Calendar.DATE) > 1) {
            sales.addNewSales("Ko Aung", "0911", "Yangon", 20, "0", 1L, 20, "Sales", 0.0, "", 20, 0, 0.0, 0.0,
                    "1", m, y, items(item(rice, 2, 10)), null, null, "Inclusive", 1L, 1L, "0");
        }
        // An expense of 15 dated today, so it appears on the day page.
        new ExpenseManager(app).addNewIncomeOrExpense("Power", "Expense", 15.0, "", d, m, y, DateUtility.makeDate(y, m, d));

        MainActivity main = MainScreenTestSupport.openMain(new SaleListHistoryTabFragment()).get();
        // as the drawer's dashboard item opens it
        MainActivity.replacingFragment(new DashBoardWithFilter());
        // Runs the fragment change so that the view pager exists before it is looked up.
        MainScreenTestSupport.idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        TabsPagerAdapter pages = (TabsPagerAdapter) pager.getAdapter();
        // instantiateItem returns the fragment the adapter holds for position 0, which is the day
        // page.
        Fragment day = (Fragment) pages.instantiateItem(pager, 0);
        assertEquals(POSUtil.convertDecimalType(40.0, app), text(day, R.id.sales_total_text_view));
        assertEquals(POSUtil.convertDecimalType(15.0, app), text(day, R.id.expense_text_view));

        // Moving to position 2 and idling lets the month page build its view before it is read.
        // Position 1 is not checked.
        pager.setCurrentItem(2);
        MainScreenTestSupport.idle();
        Fragment month = (Fragment) pages.instantiateItem(pager, 2);
        double monthSales = new ReportManager(app).getTotalAmountOfTotalAmountOfAllSales(DateUtility.getThisMonthStartDate(),
                DateUtility.getThisMonthEndDate(), " IS NOT NULL");
        // Pins the query result to the seeded data before the screen is compared with it: 40 + 20
        // = 60 from the 2nd of the month onward, or 40 on the 1st.
        assertEquals(now.get(Calendar.DATE) > 1 ? 60.0 : 40.0, monthSales, 0.001);
        assertEquals(POSUtil.convertDecimalType(monthSales, app), text(month, R.id.sales_total_text_view));
    }

    /**
     * The page must already have its view, or getView returns null.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
