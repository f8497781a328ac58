package com.aminography.primecalendar.common;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.civil.CivilCalendar;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for CalendarFactory of the primecalendar library (not served by Maven Central). Only
 * the civil calendar is made here.
 */
public class CalendarFactory {
    public static PrimeCalendar newInstance(CalendarType type, Locale locale) {
        if (type != CalendarType.CIVIL) throw new IllegalArgumentException("unsupported calendar: " + type);
        return new CivilCalendar(TimeZone.getDefault(), locale);
    }
}
