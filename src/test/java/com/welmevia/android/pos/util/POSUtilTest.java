/*
 * Checks POSUtil's number text: grouped whole numbers, percentages with trailing zeros dropped,
 * and doubleToString, which truncates. It also checks that amount rounding follows the decimal
 * place stored through SettingManager. Each updateDecimalPlace call changes what later calls with
 * the same context read, so the assertions depend on their order.
 */
package com.welmevia.android.pos.util;

import android.content.Context;

import com.welmevia.android.pos.database.business.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class POSUtilTest {

    @Test
    public void numbersAreGroupedAndPercentsDropTrailingZeros() {
        // Ties go to the even neighbour: 1234567.5 becomes 1,234,568, while 2.5 becomes 2.
        assertEquals("1,234,568", POSUtil.NumberFormat(1234567.5));
        assertEquals("2", POSUtil.NumberFormat(2.5));
        // A null Double prints as "0" instead of failing.
        assertEquals("0", POSUtil.NumberFormat((Double) null));
        assertEquals("9,876,543,210", POSUtil.NumberFormat(9876543210L));
        assertEquals("3.14", POSUtil.PercentFromat(3.14159));
        assertEquals("12.5", POSUtil.PercentFromat(12.5));
        assertEquals("5", POSUtil.PercentFromat(5.0));
        // Truncation is toward zero, so 12.9 gives 12 and -3.7 gives -3.
        assertEquals("12", POSUtil.doubleToString(12.9));
        assertEquals("-3", POSUtil.doubleToString(-3.7));
    }

    @Test
    public void amountsFollowTheBusinessDecimalPlaces() {
        Context context = RuntimeEnvironment.getApplication();
        SettingManager settingManager = new SettingManager(context);

        settingManager.updateDecimalPlace(0);
        // With no decimal places, 2.5 rounds up to 3, unlike NumberFormat above, which gives 2.
        assertEquals("3", POSUtil.convertDecimalType(2.5, context));
        assertEquals(3.0, POSUtil.getRoundAmount(2.5, context), 0);
        assertEquals(0, (int) POSUtil.getRoundPosition(context));

        settingManager.updateDecimalPlace(1);
        // With one place, 1.25 rounds up to 1.3, and the matching decimal type name is
        // "oneDecimal".
        assertEquals("1.3", POSUtil.convertDecimalType(1.25, context));
        assertEquals("oneDecimal", POSUtil.getDefaultDecimalType(context));

        settingManager.updateDecimalPlace(3);
        assertEquals("1234.568", POSUtil.convertDecimalType(1234.5678, context));
        assertEquals(1234.568, POSUtil.getRoundAmount(1234.5678, context), 0);
        assertEquals(3, (int) POSUtil.getRoundPosition(context));
    }
}
