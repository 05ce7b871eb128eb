package com.welmevia.android.pos.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateUtilityTest {

    @Test
    public void reportDatesAreYearMonthDayKeys() {
        assertEquals("20240307", DateUtility.makeDate("2024", "3", "7"));
        assertEquals("20241225", DateUtility.makeDate("2024", "12", "25"));
        assertEquals("07/03/2024", DateUtility.makeDateFormatWithSlash("20240307"));
        assertEquals("07/03/2024", DateUtility.makeDateFormatWithSlash("2024", "3", "7"));
    }

    @Test
    public void chartLabelsNameTheMonthAndDay() {
        assertEquals(" Mar, 2024", DateUtility.monthYearDes("202403"));
        assertEquals(" Nov, 2023", DateUtility.monthYearDes("202311"));
        assertArrayEquals(new String[]{"nd", "22"}, DateUtility.dayDes("20240322"));
        assertArrayEquals(new String[]{"th", "12"}, DateUtility.dayDes("20240312"));
        assertArrayEquals(new String[]{"th", "7"}, DateUtility.dayDes("20240307"));
    }

    @Test
    public void monthEndKnowsLeapYears() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.FEBRUARY, 10);
        assertEquals(29, DateUtility.getMonthEndDay(cal));
        cal.set(2023, Calendar.FEBRUARY, 10);
        assertEquals(28, DateUtility.getMonthEndDay(cal));
        assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
        cal.set(2023, Calendar.SEPTEMBER, 10);
        assertEquals(30, DateUtility.getMonthEndDay(cal));
    }
}
