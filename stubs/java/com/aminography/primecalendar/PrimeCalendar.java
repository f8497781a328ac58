package com.aminography.primecalendar;

import com.aminography.primecalendar.common.CalendarType;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for PrimeCalendar of the primecalendar library (com.aminography), which Maven Central
 * does not serve. One day kept in a java.util.GregorianCalendar, with the members this app calls.
 */
public abstract class PrimeCalendar implements Cloneable {
    private final GregorianCalendar mInternalCalendar;
    private final Locale mLocale;
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;
    private int mFirstDayOfWeek;

    protected PrimeCalendar(TimeZone timeZone, Locale locale) {
        mInternalCalendar = new GregorianCalendar(timeZone, locale);
        mLocale = locale;
        mFirstDayOfWeek = mInternalCalendar.getFirstDayOfWeek();
        invalidate();
    }

    public abstract CalendarType getCalendarType();

    protected GregorianCalendar getInternalCalendar() {
        return mInternalCalendar;
    }

    public Locale getLocale() {
        return mLocale;
    }

    protected int getInternalYear() {
        return mYear;
    }

    protected int getInternalMonth() {
        return mMonth;
    }

    protected void setInternalYear(int year) {
        mYear = year;
    }

    protected void setInternalMonth(int month) {
        mMonth = month;
    }

    protected void setInternalDayOfMonth(int dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    protected void setInternalFirstDayOfWeek(int firstDayOfWeek) {
        mFirstDayOfWeek = firstDayOfWeek;
    }

    public int getYear() {
        return mYear;
    }

    /**
     * Zero-based, as in java.util.Calendar.
     */
    public int getMonth() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDayOfMonth;
    }

    public int getFirstDayOfWeek() {
        return mFirstDayOfWeek;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        setInternalFirstDayOfWeek(firstDayOfWeek);
    }

    public void setTime(Date date) {
        mInternalCalendar.setTime(date);
        invalidate();
    }

    public Date getTime() {
        store();
        return mInternalCalendar.getTime();
    }

    /**
     * Copies the internal calendar's date into the year, month and day fields.
     */
    protected void invalidate() {
        setInternalYear(mInternalCalendar.get(Calendar.YEAR));
        setInternalMonth(mInternalCalendar.get(Calendar.MONTH));
        setInternalDayOfMonth(mInternalCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes the year, month and day fields back into the internal calendar.
     */
    protected void store() {
        mInternalCalendar.set(mYear, mMonth, mDayOfMonth);
    }

    /**
     * Lets a calendar put its own month and weekday names into the symbols used for its labels.
     */
    protected void configSymbols(DateFormatSymbols symbols) {
    }

    private DateFormatSymbols symbols() {
        DateFormatSymbols symbols = new DateFormatSymbols(mLocale);
        configSymbols(symbols);
        return symbols;
    }

    public String getMonthName() {
        return symbols().getMonths()[getMonth()];
    }

    public String getMonthNameShort() {
        return symbols().getShortMonths()[getMonth()];
    }

    public String getWeekDayName() {
        store();
        return new DateFormatSymbols(mLocale).getWeekdays()[mInternalCalendar.get(Calendar.DAY_OF_WEEK)];
    }

    public String getWeekDayNameShort() {
        store();
        return new DateFormatSymbols(mLocale).getShortWeekdays()[mInternalCalendar.get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * For example "2024/03/05".
     */
    public String getShortDateString() {
        return String.format(Locale.ROOT, "%04d/%02d/%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }

    /**
     * For example "Tuesday, 5 March 2024".
     */
    public String getLongDateString() {
        return getWeekDayName() + ", " + getDayOfMonth() + " " + getMonthName() + " " + getYear();
    }
}
