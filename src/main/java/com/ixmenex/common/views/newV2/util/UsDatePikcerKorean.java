/*
 * Supplies a Gregorian calendar to the date picker library, with Korean or English names and a
 * week that starts on Saturday. Year, month and day sit in the base class's internal fields:
 * invalidate copies them out of the wrapped GregorianCalendar and store writes them back. Month
 * and year lengths come from fixed tables chosen by the usual leap-year rule. Name lookups pick
 * the Korean or English arrays from the locale kept at construction. Both constructors run init,
 * so the internal fields are filled before any getter reads them.
 */
package com.ixmenex.common.views.newV2.util;

import com.aminography.primecalendar.base.BaseCalendar;
import com.aminography.primecalendar.common.CalendarType;
import com.aminography.primecalendar.common.DateHolder;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UsDatePikcerKorean extends BaseCalendar {
    /**
     * Indexed by zero-based month; the leap table differs only in February, with 29 days.
     */
    private int[] mNormalMonthLength = new int[]{31, 28, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31};
   private int[] mLeapYearMonthLength =
            new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Each aggregated table has 13 entries: entry m is the number of days before zero-based month
     * m, and entry 12 is the year's length. For example, non-leap entry 2 is 31 + 28 = 59.
     */
    private int[] mNormalMonthLengthAggregated =
            new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    private int[] mLeapYearMonthLengthAggregated =
            new int[]{0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

    protected String[] mMonthNames = new String[]{"1월", "2월", "3월", "4월", "5월", "6월", "7월", "8월", "9월", "10월", "11월", "12월"};
    /**
     * All weekday arrays are Saturday-first; the switch statements and toSymbolWeekdays rely on
     * that order.
     */
    protected String[] mWeekDays = new String[]{
            "토요일",
            "일요일", "월요일", "화요일", "수요일", "목요일", "금요일"};
    protected String[] mEras = new String[]{"기원후", "기원전"};
    protected String[] mAmPm = new String[]{"AM", "PM"};
    /**
     * This is the same array as the full month names, so the Korean short and full month names are
     * identical, and a change to one array changes both.
     */
    protected String[] mShortMonthNames = mMonthNames;
    protected String[] mShortWeekNames = new String[]{"토", "일", "월", "화",
            "수", "목", "금"};
    /* for English */
    protected String[] mMonthNamesEn =
            new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
                    "November", "December"};
    protected String[] mWeekDaysEn = new String[]{"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday"};
    protected String[] mErasEn = new String[]{"AD", "BC"};
    /**
     * Shares the Korean AM/PM array, so both locales show the same markers.
     */
    protected String[] mAmPmEn = mAmPm;
    protected String[] mShortMonthNamesEn = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    protected String[] mShortWeekDaysEn = new String[]{"Sa", "Su", "Mo", "Tu", "We", "Th", "Fr"};


    private Locale mLocale;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public UsDatePikcerKorean(TimeZone timeZone, Locale locale) {
        super(timeZone, locale);
        // Kept for the name lookups below, which compare it with Locale.KOREAN.
        this.mLocale = locale;
        init();
    }

    public UsDatePikcerKorean() {
        // Defaults to the device time zone and Korean names.
        this(TimeZone.getDefault(), Locale.KOREAN);
    }

    public void init() {
        // invalidate must come first so the internal fields match the wrapped calendar. The
        // internal first day is then seeded from getFirstDayOfWeek, which is Saturday.
        invalidate();
        setInternalFirstDayOfWeek(getFirstDayOfWeek());
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.JAPANESE;
    }

    /**
     * Get user friendly month name.
     */
    @Override
    public String getMonthName() {
        int monthName = getInternalMonth();
        // The locale is compared by reference, so Korean names are chosen only when the
        // Locale.KOREAN constant itself was passed; any other locale gets English. The internal
        // month is zero-based, matching the array index.
        return mLocale == Locale.KOREAN ? mMonthNames[monthName] : mMonthNamesEn[monthName];
    }

    @Override
    public String getMonthNameShort() {
        int monthName = getInternalMonth();
        return mLocale == Locale.KOREAN ? mShortMonthNames[monthName] : mShortMonthNamesEn[monthName];
    }

    /**
     * Get user friendly day name.
     */
    @Override
    public String getWeekDayName() {
        String[] weekDays = mLocale == Locale.KOREAN ? mWeekDays : mWeekDaysEn;
        // Converts Calendar's DAY_OF_WEEK (1 for Sunday through 7 for Saturday) into a
        // Saturday-first index: Saturday 7 gives 0 and Monday 2 gives 2. Any value outside 1 to 7
        // throws.
        switch (getInternalCalendar().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                return weekDays[0];
            case Calendar.SUNDAY:
                return weekDays[1];
            case Calendar.MONDAY:
                return weekDays[2];
            case Calendar.TUESDAY:
                return weekDays[3];
            case Calendar.WEDNESDAY:
                return weekDays[4];
            case Calendar.THURSDAY:
                return weekDays[5];
            case Calendar.FRIDAY:
                return weekDays[6];
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public String getWeekDayNameShort() {
        String[] shortWeekNames = mLocale == Locale.KOREAN ? mShortWeekNames : mShortWeekDaysEn;
        // Same Saturday-first mapping as getWeekDayName, applied to the short names.
        switch (getInternalCalendar().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                return shortWeekNames[0];
            case Calendar.SUNDAY:
                return shortWeekNames[1];
            case Calendar.MONDAY:
                return shortWeekNames[2];
            case Calendar.TUESDAY:
                return shortWeekNames[3];
            case Calendar.WEDNESDAY:
                return shortWeekNames[4];
            case Calendar.THURSDAY:
                return shortWeekNames[5];
            case Calendar.FRIDAY:
                return shortWeekNames[6];
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Get user friendly month day count.
     */
    @Override
    public int getMonthLength() {
        // For example, February (month 1) gives 29 in a leap year and 28 otherwise.
        if (isKoreanLeapYear(this.getInternalYear())) {
            return this.mLeapYearMonthLength[this.getInternalMonth()];
        } else {
            return this.mNormalMonthLength[this.getInternalMonth()];
        }
    }

    /**
     * Returns true if the current year is a leap year.
     */
    @Override
    public boolean isLeapYear() {
        return isKoreanLeapYear(getInternalYear());
    }

    @Override
    public void setFirstDayOfWeek(int value) {
        setInternalFirstDayOfWeek(value);
    }

    @Override
    public Map<Integer, Integer> getMaximum() {
        // Upper bounds per field: at most 6 weeks in a month, 53 weeks and 366 days in a year.
        Map<Integer, Integer> maximum = new HashMap<Integer, Integer>();
        maximum.put(Calendar.WEEK_OF_YEAR, 53);
        maximum.put(Calendar.WEEK_OF_MONTH, 6);
        maximum.put(Calendar.DAY_OF_MONTH, 31);
        maximum.put(Calendar.DAY_OF_YEAR, 366);
        maximum.put(Calendar.DAY_OF_WEEK_IN_MONTH, 6);
        return maximum;
    }

    @Override
    public Map<Integer, Integer> getMinimum() {
        Map<Integer, Integer> maximum = new HashMap<Integer, Integer>();
        maximum.put(Calendar.WEEK_OF_YEAR, 1);
        // The week-of-month minimum of 0 covers a month's first partial week, as GregorianCalendar
        // does.
        maximum.put(Calendar.WEEK_OF_MONTH, 0);
        maximum.put(Calendar.DAY_OF_MONTH, 1);
        maximum.put(Calendar.DAY_OF_YEAR, 1);
        maximum.put(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
        return maximum;
    }

    @Override
    public Map<Integer, Integer> getLeastMaximum() {
        Map<Integer, Integer> maximum = new HashMap<Integer, Integer>();
        // The smallest value each maximum can take, for example 28 days in a non-leap February and
        // 365 days in a non-leap year.
        maximum.put(Calendar.WEEK_OF_YEAR, 52);
        maximum.put(Calendar.WEEK_OF_MONTH, 4);
        maximum.put(Calendar.DAY_OF_MONTH, 28);
        maximum.put(Calendar.DAY_OF_YEAR, 365);
        maximum.put(Calendar.DAY_OF_WEEK_IN_MONTH, 4);
        return maximum;
    }

    @Override
    protected void store() {
        // Writes the internal year, zero-based month and day back into the wrapped calendar. This
        // is the reverse of invalidate.
        getInternalCalendar().set(getInternalYear(),
                getInternalMonth(),
                getDayOfMonth());
    }

    @Override
    protected void invalidate() {
        GregorianCalendar gregorianCalendar = getInternalCalendar();
        // Calendar.MONTH is zero-based, which is what the month tables and name arrays index by.
        setInternalYear(gregorianCalendar.get(Calendar.YEAR));
        setInternalMonth(gregorianCalendar.get(Calendar.MONTH));
        setInternalDayOfMonth(gregorianCalendar.get(Calendar.DATE));
    }

    @Override
    protected void configSymbols(DateFormatSymbols symbols) {
        // This reads the base class's locale rather than mLocale, again compared by reference with
        // Locale.KOREAN.
        if (getLocale() == Locale.KOREAN) {
            symbols.setEras(mEras);
            symbols.setMonths(mMonthNames);
            symbols.setShortMonths(mShortMonthNames);
            // Weekday arrays are converted because DateFormatSymbols indexes weekdays by
            // DAY_OF_WEEK, not in Saturday-first order.
            symbols.setWeekdays(toSymbolWeekdays(mWeekDays));
            symbols.setShortWeekdays(toSymbolWeekdays(mShortWeekNames));
            symbols.setAmPmStrings(mAmPm);
        } else {
            symbols.setEras(mErasEn);
            symbols.setMonths(mMonthNamesEn);
            symbols.setShortMonths(mShortMonthNamesEn);
            symbols.setWeekdays(toSymbolWeekdays(mWeekDaysEn));
            symbols.setShortWeekdays(toSymbolWeekdays(mShortWeekDaysEn));
            symbols.setAmPmStrings(mAmPmEn);
        }
    }

    @Override
    public int monthLength$library(int year, int month) {
        // Uses the same leap rule as getMonthLength, but for the year and zero-based month passed
        // in rather than the current date.
        if (isKoreanLeapYear(year)) {
            return this.mLeapYearMonthLength[month];
        } else {
            return this.mNormalMonthLength[month];
        }
    }

    @Override
    public int yearLength$library(int year) {
        if (isKoreanLeapYear(year)) {
            // Entry 12 is the total of all months, so this returns 366 or 365.
            return this.mLeapYearMonthLengthAggregated[12];
        } else {
            return this.mNormalMonthLengthAggregated[12];
        }
    }

    @Override
    public int dayOfYear$library() {
        if (isKoreanLeapYear(getYear())) {
            // This adds the days before the month to the day of the month. For non-leap zero-based
            // month 2, day 1, it gives 59 + 1 = 60.
            return mLeapYearMonthLengthAggregated[getMonth()] +
                    getDayOfMonth();
        } else {
            return mNormalMonthLengthAggregated[getMonth()] +
                    getDayOfMonth();
        }
    }

    @Override
    public DateHolder dayOfYear$library(int year, int offset) {
        int[] monthAggregation;

        if (isKoreanLeapYear(year)) {
            monthAggregation = this.mLeapYearMonthLengthAggregated;
        } else {
            monthAggregation = this.mNormalMonthLengthAggregated;
        }

        // If no month matches, for example when offset is 0 or less, the month stays 0 and the day
        // equals the offset.
        int newMonth = 0;
        for (int i = 0; i < monthAggregation.length; ++i) {
            // The offset must be from 1 to the year's length. For 1 to 365 or 366 the first test
            // fails when i is 12, so index 13 is never read; a larger offset reaches index 13 and
            // throws ArrayIndexOutOfBoundsException.
            if (offset > monthAggregation[i] && offset <= monthAggregation[i + 1]) {
                newMonth = i;
            }
        }

        // Trace for a non-leap year with offset 60: entry 2 is 59 and entry 3 is 90, so 59 < 60 ≤
        // 90 picks month 2 and the day is 60 − 59 = 1.
        int newDayOfMonth = offset - monthAggregation[newMonth];
        return new DateHolder(year, newMonth, newDayOfMonth);
    }

    private boolean isKoreanLeapYear(int year) {
        // This is the Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not a leap
        // year; 2000 is divisible by 400, so it is one.
        return (((year % 4 == 0) && (year % 100 != 0)) ||
                (year % 400 == 0));
    }

    /**
     * Maps a Saturday-first weekday array onto the table indexed by Calendar.DAY_OF_WEEK.
     */
    private static String[] toSymbolWeekdays(String[] saturdayFirst) {
        String[] table = new String[8];
        // Slot 0 is left empty because DAY_OF_WEEK values run from 1 to 7.
        table[0] = "";
        for (int i = 0; i < 7; i++) {
            // Trace: i = 0 gives (7 − 1) % 7 + 1 = 7, Saturday; i = 1 gives 7 % 7 + 1 = 1, Sunday;
            // i = 6 gives 12 % 7 + 1 = 6, Friday.
            table[(Calendar.SATURDAY + i - 1) % 7 + 1] = saturdayFirst[i];
        }
        return table;
    }

    /**
     * 한 주는 토요일부터 시작한다.
     */
    @Override
    public int getFirstDayOfWeek() {
        return Calendar.SATURDAY;
    }

}
