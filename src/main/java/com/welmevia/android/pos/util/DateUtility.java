/*
 * Builds date strings for the app's report ranges: today, yesterday, weeks, months and years.
 * Range methods start from Calendar.getInstance() (current time, default zone), move it with set
 * or add, and hand the year, the one-based month and the day to makeDate, which yields a compact
 * "yyyyMMdd" string. Month ends come from getMonthEndDay, which probes February by setting day 29
 * on the calendar it is given and so may change that calendar. Other helpers reformat "yyyyMMdd"
 * strings to "dd/MM/yyyy" or to short English labels, count days up to a calendar, and build the
 * text for summary headers.
 */
package com.welmevia.android.pos.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {
    /**
     * Three-letter English month names indexed 0 to 11, matching Calendar.MONTH; monthYearDes is
     * the only reader shown here.
     */
    static String mMonths[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Locale.ENGLISH keeps ASCII digits whatever the device language; the time comes from the
     * default time zone with a 24-hour clock, e.g. "2024-03-07 14:05:09".
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * Removes every slash, so "2024/03/07" becomes "20240307"; the order of the parts is left as
     * given.
     */
    public static String makeDateFromSlash(String date) {
        return date.replace("/", "");
    }

    /**
     * Calendar months run 0 to 11, hence the +1 before makeDate; on 7 March 2024 this returns
     * "20240307".
     */
    public static String getTodayDate() {
        Calendar cal = Calendar.getInstance();
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(cal.get(Calendar.DATE)));
    }

    public static String getYesterDayDate() {
        Calendar cal = Calendar.getInstance();
        // A lenient Calendar wraps day 0 into the previous month, so on 1 March 2024 this lands on
        // 29 February and yields "20240229".
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(cal.get(Calendar.DATE)));
    }


    public static String getThisMonthStartDate() {
        Calendar cal = Calendar.getInstance();
        // Only the day changes, so the month and year stay current; in March 2024 the result is
        // "20240301".
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }
    public static String getLast12MonthStartDate() {
        Calendar cal = Calendar.getInstance();
        // Going back 11 months and then to day 1 gives a range of 12 calendar months that includes
        // the current one: 15 March 2024 becomes 15 April 2023, then "20230401".
        cal.add(Calendar.MONTH,-11);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }
    public static String getLastMonthStartDate() {
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before stepping back a month, so the result is the first of the
        // previous month; 20 January 2024 gives "20231201".
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH,-1);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }
    public static String getThisYearStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 and January together give 1 January of the current year, e.g. "20240101".
        cal.set(Calendar.MONTH,Calendar.JANUARY);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }
    public static String getThisYearEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH,Calendar.DECEMBER);
        // December always has 31 days, so getMonthEndDay returns 31 and the result is, e.g.,
        // "20241231".
        cal.set(Calendar.DAY_OF_MONTH,getMonthEndDay(cal));
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }

    public static String getLastYearStartDate(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH,Calendar.JANUARY);
        // Moves to 1 January and then back one year, so in 2024 this yields "20230101".
        cal.add(Calendar.YEAR,-1);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }
    public static String getLastYearEndDate(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR,-1);
        cal.set(Calendar.MONTH,Calendar.DECEMBER);
        // getMonthEndDay sees December and returns 31 without touching the calendar, e.g.
        // "20231231" when run in 2024.
        cal.set(Calendar.DAY_OF_MONTH,getMonthEndDay(cal));
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1), Integer.toString(cal.get(Calendar.DATE)));
    }

    public static String getLastMonthEndDate() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so 31 March 2024 becomes 29
        // February 2024 and the month read below stays February.
        cal.add(Calendar.MONTH,-1);
        int endDate;
        // The end day is passed to makeDate on its own; for a February calendar getMonthEndDay
        // also moves the calendar's day, but the year and month it leaves are unchanged.
        endDate = getMonthEndDay(cal);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1),Integer.toString(endDate));
    }

    public static String getThisMonthEndDate(){
        Calendar cal = Calendar.getInstance();
        int endDate;
        // Uses the current month as is; in February 2023 the answer is 28, giving "20230228".
        endDate = getMonthEndDay(cal);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1),Integer.toString(endDate));


    }
    /**
     * Reads the current month's end day exactly as getThisMonthEndDate does, so both return the
     * same string.
     */
    public static String getLast12MotnEndDate() {
        Calendar cal = Calendar.getInstance();
        int endDate;
        endDate = getMonthEndDay(cal);
        return makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH)+1),Integer.toString(endDate));
    }

    /**
     * Concatenates the year unchanged with a month and day each padded to two digits: ("2024",
     * "3", "7") gives "20240307" and ("2024", "11", "25") gives "20241125". Month and day must
     * parse as integers, or parseInt throws NumberFormatException.
     */
    public static String makeDate(String year, String month, String date) {
        if (Integer.parseInt(month) < 10) {
            if (Integer.parseInt(date) < 10) {
                year += "0" + month + "0" + date + "";
            } else {
                year += "0" + month + date + "";
            }
        } else {
            if (Integer.parseInt(date) < 10) {
                year += month + "0" + date + "";
            } else {
                year += month + date + "";
            }
        }

        return year;
    }

    /**
     * Applies the same two-digit padding as the string overload, with the fields read from the
     * Date in the default time zone.
     */
    public static String makeDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String d = "";
        if (Integer.parseInt(month) < 10) {
            if (Integer.parseInt(day) < 10) {
                d = year + "0" + month + "0" + day + "";
            } else {
                d = year + "0" + month + day + "";
            }
        } else {
            if (Integer.parseInt(day) < 10) {
                d = year + month + "0" + day + "";
            } else {
                d = year + month + day + "";
            }
        }
        return d;
    }

    /**
     * Returns how many days the calendar's month has, with a separate branch for each month index
     * 0 to 11; only February needs a probe, because its length depends on the year.
     */
    public  static int getMonthEndDate(Calendar cal) {
        int endDate = 31;
        if (cal.get(Calendar.MONTH) == 0) {
            endDate = 31;
        } else if (cal.get(Calendar.MONTH) == 1) {

            // With a lenient Calendar a 29th that does not exist rolls over to 1 March, so the day
            // read back is 1 in a common year and 29 in a leap year.
            cal.set(Calendar.DAY_OF_MONTH, 29);

            int leapYear = cal.get(Calendar.DAY_OF_MONTH);
            if (leapYear == 29) {
                endDate = 29;
            } else {
                // Moves the calendar back to February 28 after the rollover, so the caller's
                // calendar still points at February.
                cal.set(Calendar.MONTH, 1);

                cal.set(Calendar.DAY_OF_MONTH, 28);
                endDate = 28;
            }


        } else if (cal.get(Calendar.MONTH) == 2) {
            endDate = 31;

        } else if (cal.get(Calendar.MONTH) == 3) {
            endDate = 30;

        } else if (cal.get(Calendar.MONTH) == 4) {
            endDate = 31;

        } else if (cal.get(Calendar.MONTH) == 5) {
            endDate = 30;

        } else if (cal.get(Calendar.MONTH) == 6) {
            endDate = 31;

        } else if (cal.get(Calendar.MONTH) == 7) {
            endDate = 31;

        } else if (cal.get(Calendar.MONTH) == 8) {
            endDate = 30;

        } else if (cal.get(Calendar.MONTH) == 9) {
            endDate = 31;

        } else if (cal.get(Calendar.MONTH) == 10) {
            endDate = 30;

        } else if (cal.get(Calendar.MONTH) == 11) {
            endDate = 31;
        }
        return endDate;
    }

    /**
     * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so stepping back (day - 1) days reaches
     * the Sunday that starts this week; on Wednesday 6 March 2024 (4) it goes back 3 days to 3
     * March. The time of day is kept.
     */
    public static Calendar getStartDateOfWeek() {
        Calendar cal = Calendar.getInstance();

        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, -(currentDay - 1));

        return cal;
    }

    /**
     * Repeats the Sunday step of getStartDateOfWeek and formats the result; on 6 March 2024 it
     * gives "20240303".
     */
    public static String getStartDateOfWeekString() {
        Calendar c = Calendar.getInstance();

        int currentDay = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, -(currentDay - 1));


        return makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(c.get(Calendar.DATE)));
    }

    public static String getEndDateOfWeekString() {
        Calendar c = getStartDateOfWeek();
        // Sunday plus 6 days is the Saturday that ends the week, e.g. "20240309" for the week of 3
        // March 2024.
        c.add(Calendar.DATE, 6);

        return makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(c.get(Calendar.DATE)));
    }

    public static String getStartDateOfLastWeekString() {
        Calendar c = Calendar.getInstance();
        // One WEEK_OF_MONTH back moves the date 7 days with the weekday unchanged; the Sunday step
        // then gives last week's Sunday, e.g. "20240225" on 6 March 2024.
        c.add(Calendar.WEEK_OF_MONTH, -1);

        int currentDay = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, -(currentDay - 1));


        return makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(c.get(Calendar.DATE)));
    }

    public static String getEndDateOfLastWeekString() {
        Calendar c = getStartDateOfWeek();
        // This week's Sunday minus 7 days plus 6 is the Saturday just before this week, e.g.
        // "20240302" on 6 March 2024.
        c.add(Calendar.WEEK_OF_MONTH, -1);
        c.add(Calendar.DATE, 6);

        return makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(c.get(Calendar.DATE)));
    }

    public static String getEndDateOfTwoWeekString() {
        Calendar c = getStartDateOfWeek();
        // Sunday plus 14 days minus 1 is the Saturday of next week, so the range runs over two
        // full weeks; from 3 March 2024 it gives "20240316".
        c.add(Calendar.WEEK_OF_MONTH, 2);
        c.add(Calendar.DATE, -1);
        return makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(c.get(Calendar.DATE)));
    }

    /**
     * Same Sunday-plus-6 step as getEndDateOfWeekString, returned as a Calendar for callers that
     * format it themselves.
     */
    public static Calendar getEndDateOfWeek() {
        Calendar c = getStartDateOfWeek();
        c.add(Calendar.DATE, 6);
        return c;
    }

    /**
     * Returns the number of days in the calendar's month: month indices 3, 5, 8 and 10 (April,
     * June, September, November) have 30, February 28 or 29, the rest 31. For February the
     * calendar's day ends up on the 29th in a leap year or the 28th otherwise; for other months
     * the calendar is not touched.
     */
    public static int getMonthEndDay(Calendar cal) {

        Integer endDate = 31;
        if (cal.get(Calendar.MONTH) == 1) {

            // Day 29 only stays in February in a leap year; otherwise restore Feb 28
            cal.set(Calendar.DAY_OF_MONTH, 29);

            // In a common year the lenient Calendar has already turned 29 February into 1 March,
            // so this reads 1 and the else branch runs.
            int leapYear = cal.get(Calendar.DAY_OF_MONTH);
            if (leapYear == 29) {
                endDate = 29;
            } else {
                cal.set(Calendar.MONTH, 1);

                cal.set(Calendar.DAY_OF_MONTH, 28);
                endDate = 28;
            }
        } else if (cal.get(Calendar.MONTH) == 3 || cal.get(Calendar.MONTH) == 5 || cal.get(Calendar.MONTH) == 8 || cal.get(Calendar.MONTH) == 10) {
            endDate = 30;

        } else {
            endDate = 31;

        }


        return endDate;
    }

    /**
     * Gives "dd/MM/yyyy", padding day and month to two digits: ("2024", "3", "7") gives
     * "07/03/2024". The year is used as given.
     */
    public static String makeDateFormatWithSlash(String y, String m, String d) {
        String date = "";
        if (Integer.parseInt(m) < 10) {
            m = "0" + m;
            if (Integer.parseInt(d) < 10) {
                date = "0" + d + "/" + m + "/" + y + "";
            } else {
                date = d + "/" + m + "/" + y + "";
            }

        } else {
            if (Integer.parseInt(d) < 10) {
                date = "0" + d + "/" + m + "/" + y + "";
            } else {
                date = d + "/" + m + "/" + y + "";
            }
        }
        return date;
    }

    /**
     * Splits a "yyyyMMdd" string by position into "dd/MM/yyyy": "20240307" gives "07/03/2024". The
     * input needs at least 8 characters, or substring throws StringIndexOutOfBoundsException.
     */
    public static String makeDateFormatWithSlash(String date) {
        String day = date.substring(6, 8);
        String mon = date.substring(4, 6);
        String year = date.substring(0, 4);
        String dateString = day + "/" + mon + "/" + year;
        return dateString;
    }

    /**
     * Counts whole days from today to the date in toCal. It returns 0 for the same day and -1 when
     * toCal is earlier. Time of day does not count.
     */
    public static int dateDifference(Calendar toCal) {

        int dayDiff = 0;
        Calendar nowCal = Calendar.getInstance();
        // Both dates are encoded the same way, with the zero-based month padded to two digits, so
        // comparing the numbers orders the dates like the calendar does.
        Long beginLong = Long.parseLong(makeDate(Integer.toString(nowCal.get(Calendar.YEAR)), Integer.toString(nowCal.get(Calendar.MONTH)), Integer.toString(nowCal.get(Calendar.DATE))));
        Long endLong = Long.parseLong(makeDate(Integer.toString(toCal.get(Calendar.YEAR)), Integer.toString(toCal.get(Calendar.MONTH)), Integer.toString(toCal.get(Calendar.DATE))));


        // Steps today forward one day at a time until its number reaches the target, so the loop
        // runs once for each day counted; from 30 March 2024 to 2 April 2024 it runs three times
        // and returns 3.
        while (beginLong < endLong) {
            dayDiff++;
            nowCal.add(Calendar.DATE, 1);
            beginLong = Long.parseLong(makeDate(Integer.toString(nowCal.get(Calendar.YEAR)), Integer.toString(nowCal.get(Calendar.MONTH)), Integer.toString(nowCal.get(Calendar.DATE))));
        }

        // A target in the past never enters the loop, leaving beginLong larger, so that case
        // reports -1.
        if ((endLong < beginLong)) {
            dayDiff = -1;
        }

        return dayDiff;

    }

    /**
     * Turns a string starting "yyyyMM" into a label like " Mar, 2024": it walks characters 5 down
     * to 0, building the month from indices 4 and 5 and then the year from indices 0 to 3. The
     * input needs at least 6 characters.
     */
    public static String monthYearDes(String str) {
        String monthDes = "";
        String parsingStr = "";
        for (int i = 5; i >= 0; i--) {
            parsingStr += str.charAt(i);

            if (i == 4) {

                // A tens digit of '0' means a single-digit month: the units digit picks the name,
                // so "202403" gives index 2 ("Mar"); a units digit of '0' or '1' maps to "Jan".
                if (parsingStr.charAt(1) == '0') {
                    String s = "" + parsingStr.charAt(0);
                    if (s.charAt(0) != '0' && s.charAt(0) != '1') {
                        monthDes += " " + mMonths[Integer.parseInt(s) - 1];
                    } else {
                        monthDes += " " + mMonths[0];
                    }
                } else {

                    // parsingStr holds the two month digits in reverse order, so reversing them
                    // gives the month number; "202411" gives "11", index 10, "Nov".
                    String s = new StringBuilder(parsingStr).reverse().toString();
                    Log.w("sadfsadf", Integer.parseInt(s) - 1 + " ss");
                    monthDes += " " + mMonths[Integer.parseInt(s) - 1];

                }
                parsingStr = "";
            }
            // The four year characters were collected in reverse, and reversing them gives "2024"
            // for the ", 2024" suffix.
            if (i == 0) {
                monthDes += ", " + new StringBuilder(parsingStr).reverse().toString();
            }
        }


        return monthDes;
    }

    /**
     * Takes the day digits at indices 6 and 7 of a "yyyyMMdd" string and returns {suffix, number}:
     * "20240322" gives {"nd", "22"}, "20240311" gives {"th", "11"} and "20240305" gives {"th",
     * "5"}.
     */
    public static String[] dayDes(String s) {
        String dateDescription = "";
        // A leading zero of the day is dropped, so days 1 to 9 come back as one digit.
        if (s.charAt(6) != '0') {
            dateDescription += "" + s.charAt(6);
        }
        // Days 11 to 13 always take "th"
        if (s.charAt(6) != '1' && s.charAt(7) == '1')
            dateDescription += "1st";
        else if (s.charAt(6) != '1' && s.charAt(7) == '2')
            dateDescription += "2nd";
        else if (s.charAt(6) != '1' && s.charAt(7) == '3')
            dateDescription += "3rd";
        else
            dateDescription += s.charAt(7) + "th";

        // Letters go to index 0 and digits to index 1, so the caller can style the suffix apart
        // from the number.
        String parsed[] = {"", ""};
        char charArr[] = dateDescription.toCharArray();
        for (Character c : charArr) {
            if (Character.isLetter(c)) {
                if (c.toString() != null)
                    parsed[0] += c.toString();
            } else {
                if (c.toString() != null)
                    parsed[1] += c.toString();
            }

        }
        return parsed;
    }

    /**
     * An instance method, unlike most of the class; it formats today as "Mar 7, 2024" from the
     * current month, day and year.
     */
    public String getTodayDateFromatForSummary() {
        String des = "";
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                des += " Jan " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 1:
                des += "Feb " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 2:
                des += "Mar " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 3:
                des += "Apr " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 4:
                des += "May " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 5:
                des += "Jun " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 6:
                des += "Jul " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 7:
                des += "Aug " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 8:
                des += "Sept " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 9:
                des += "Oct " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 10:
                des += "Nov " + Integer.toString(calendar.get(Calendar.DATE));
                break;
            case 11:
                des += "Dec " + Integer.toString(calendar.get(Calendar.DATE));
                break;
        }
        des += ", " + Integer.toString(calendar.get(Calendar.YEAR));
        return des;
    }

    /**
     * Produces "Mar 3, 2024 ~ Mar 9, 2024" for the week from Sunday to Saturday; each end carries
     * its own month and year, so a week that crosses a year shows both years.
     */
    public String getWeekDateFromatForSummary() {
        String des = "";
        Calendar calendar = getStartDateOfWeek();
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                des += " Jan " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 1:
                des += "Feb " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 2:
                des += "Mar " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 3:
                des += "Apr " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 4:
                des += "May " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 5:
                des += "Jun " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 6:
                des += "Jul " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 7:
                des += "Aug " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 8:
                des += "Sept " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 9:
                des += "Oct " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 10:
                des += "Nov " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
            case 11:
                des += "Dec " + Integer.toString(calendar.get(Calendar.DATE)) + ", " + Integer.toString(calendar.get(Calendar.YEAR));
                break;
        }
        // getEndDateOfWeek reads the clock again on its own, separately from the start calendar
        // above.
        Calendar toCalendar = getEndDateOfWeek();

        switch (toCalendar.get(Calendar.MONTH)) {
            case 0:
                des += " ~ Jan " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 1:
                des += " ~ Feb " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 2:
                des += " ~ Mar " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 3:
                des += " ~ Apr " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 4:
                des += " ~ May " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 5:
                des += " ~ Jun " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 6:
                des += " ~ Jul " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 7:
                des += " ~ Aug " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 8:
                des += " ~ Sept " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 9:
                des += " ~ Oct " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 10:
                des += " ~ Nov " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
            case 11:
                des += " ~ Dec " + Integer.toString(toCalendar.get(Calendar.DATE)) + ", " + Integer.toString(toCalendar.get(Calendar.YEAR));
                break;
        }
        return des;
    }

    /**
     * Gives the current month name and year, e.g. "Mar 2024", with no day.
     */
    public String getMonthDateFromatForSummary() {
        String des = "";

        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                des += "" + " Jan ";
                break;
            case 1:
                des += "" + "Feb ";
                break;
            case 2:
                des += "" + "Mar ";
                break;
            case 3:
                des += "" + "Apr ";
                break;
            case 4:
                des += "" + "May ";
                break;
            case 5:
                des += "" + "Jun ";
                break;
            case 6:
                des += "" + "Jul ";
                break;
            case 7:
                des += "" + "Aug ";
                break;
            case 8:
                des += "" + "Sept ";
                break;
            case 9:
                des += "" + "Oct ";
                break;
            case 10:
                des += "" + "Nov ";
                break;
            case 11:
                des += "" + "Dec ";
                break;
        }

        des += Integer.toString(calendar.get(Calendar.YEAR));
        return des;
    }

}
