/*
 * Checks DateUtility's string date helpers against fixed cases and against java.time, which serves
 * as an independent reference. The helpers cover yyyyMMdd keys built from year, month and day
 * parts, the day-first slash form, chart labels and month lengths. They also cover the start and
 * end keys of report periods, weeks and days left. Period and days-left expectations come from
 * LocalDate.now() or Calendar.getInstance() at run time, so they hold for whatever day the suite
 * runs.
 */
package com.welmevia.android.pos.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateUtilityTest {

    @Test
    public void reportDatesAreYearMonthDayKeys() {
        // Single-digit month and day parts are zero-padded into the key: "3" and "7" give
        // 20240307.
        assertEquals("20240307", DateUtility.makeDate("2024", "3", "7"));
        assertEquals("20241225", DateUtility.makeDate("2024", "12", "25"));
        // The slash form puts the day first, whether built from a key or from parts: 20240307
        // reads 07/03/2024.
        assertEquals("07/03/2024", DateUtility.makeDateFormatWithSlash("20240307"));
        assertEquals("07/03/2024", DateUtility.makeDateFormatWithSlash("2024", "3", "7"));
    }

    @Test
    public void chartLabelsNameTheMonthAndDay() {
        // The label keeps a leading space before the short month name, then a comma and the year.
        assertEquals(" Mar, 2024", DateUtility.monthYearDes("202403"));
        assertEquals(" Nov, 2023", DateUtility.monthYearDes("202311"));
        // The suffix comes first and the day second, without a leading zero: 22 gives "nd", 12
        // gives "th" rather than "nd", and 07 gives "7".
        assertArrayEquals(new String[]{"nd", "22"}, DateUtility.dayDes("20240322"));
        assertArrayEquals(new String[]{"th", "12"}, DateUtility.dayDes("20240312"));
        assertArrayEquals(new String[]{"th", "7"}, DateUtility.dayDes("20240307"));
    }

    @Test
    public void monthEndKnowsLeapYears() {
        Calendar cal = Calendar.getInstance();
        // 2024 is a leap year, so February ends on the 29th; in 2023 it ends on the 28th.
        cal.set(2024, Calendar.FEBRUARY, 10);
        assertEquals(29, DateUtility.getMonthEndDay(cal));
        cal.set(2023, Calendar.FEBRUARY, 10);
        assertEquals(28, DateUtility.getMonthEndDay(cal));
        // Finding the month end must leave the caller's calendar in February rather than moving it
        // into the next month.
        assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
        cal.set(2023, Calendar.SEPTEMBER, 10);
        assertEquals(30, DateUtility.getMonthEndDay(cal));
    }

    private static String key(LocalDate date) {
        // BASIC_ISO_DATE prints a LocalDate as yyyyMMdd with no separators, the same shape as
        // DateUtility's keys.
        return date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    public void reportPeriodsStartAndEndOnTheRightDays() {
        LocalDate today = LocalDate.now();
        // minusMonths clamps the day, so 31 March 2024 gives 29 February 2024; only the month
        // matters once withDayOfMonth is applied.
        LocalDate lastMonth = today.minusMonths(1);
        LocalDate lastYear = today.minusYears(1);
        assertEquals(key(today), DateUtility.getTodayDate());
        assertEquals(key(today.minusDays(1)), DateUtility.getYesterDayDate());
        assertEquals(key(today.withDayOfMonth(1)), DateUtility.getThisMonthStartDate());
        assertEquals(key(today.withDayOfMonth(today.lengthOfMonth())), DateUtility.getThisMonthEndDate());
        assertEquals(key(lastMonth.withDayOfMonth(1)), DateUtility.getLastMonthStartDate());
        assertEquals(key(lastMonth.withDayOfMonth(lastMonth.lengthOfMonth())), DateUtility.getLastMonthEndDate());
        assertEquals(key(today.withDayOfYear(1)), DateUtility.getThisYearStartDate());
        // The year end is built as the year followed by 1231, because December always has 31 days.
        assertEquals(today.getYear() + "1231", DateUtility.getThisYearEndDate());
        assertEquals(key(lastYear.withDayOfYear(1)), DateUtility.getLastYearStartDate());
        assertEquals(lastYear.getYear() + "1231", DateUtility.getLastYearEndDate());
        // The twelve months include the current one: in March 2024 they start on 20230401 and end
        // on the last day of March 2024.
        assertEquals(key(today.minusMonths(11).withDayOfMonth(1)), DateUtility.getLast12MonthStartDate());
        assertEquals(key(today.withDayOfMonth(today.lengthOfMonth())), DateUtility.getLast12MotnEndDate());
    }

    @Test
    public void weeksRunFromSundayToSaturday() {
        LocalDate today = LocalDate.now();
        // getValue counts Monday as 1 through Sunday as 7, so % 7 turns Sunday into 0; a Wednesday
        // goes back 3 days, and a Sunday stays put.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        assertEquals(key(sunday), DateUtility.getStartDateOfWeekString());
        assertEquals(key(sunday.plusDays(6)), DateUtility.getEndDateOfWeekString());
        assertEquals(key(sunday.minusDays(7)), DateUtility.getStartDateOfLastWeekString());
        assertEquals(key(sunday.minusDays(1)), DateUtility.getEndDateOfLastWeekString());
        // The two-week span ends on next week's Saturday, 13 days after this week's Sunday.
        assertEquals(key(sunday.plusDays(13)), DateUtility.getEndDateOfTwoWeekString());
    }

    @Test
    public void daysLeftCountWholeDaysAndPastIsMinusOne() {
        Calendar cal = Calendar.getInstance();
        assertEquals(0, DateUtility.dateDifference(cal));
        cal.add(Calendar.DATE, 40);
        assertEquals(40, DateUtility.dateDifference(cal));
        // After adding 40 days and then taking away 43, the date lies 3 days in the past, which is
        // reported as -1 rather than -3.
        cal.add(Calendar.DATE, -43);
        assertEquals(-1, DateUtility.dateDifference(cal));
    }
}
