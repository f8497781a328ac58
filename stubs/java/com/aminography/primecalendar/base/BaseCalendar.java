package com.aminography.primecalendar.base;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.common.DateHolder;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for BaseCalendar of the primecalendar library (not served by Maven Central): the base of
 * calendars that define their own month lengths and field limits.
 */
public abstract class BaseCalendar extends PrimeCalendar {
    public BaseCalendar(TimeZone timeZone, Locale locale) {
        super(timeZone, locale);
    }

    public abstract int getMonthLength();

    public abstract boolean isLeapYear();

    public abstract Map<Integer, Integer> getMaximum();

    public abstract Map<Integer, Integer> getMinimum();

    public abstract Map<Integer, Integer> getLeastMaximum();

    public abstract int monthLength$library(int year, int month);

    public abstract int yearLength$library(int year);

    public abstract int dayOfYear$library();

    public abstract DateHolder dayOfYear$library(int year, int dayOfYear);
}
