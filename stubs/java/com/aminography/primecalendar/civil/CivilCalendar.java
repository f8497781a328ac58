package com.aminography.primecalendar.civil;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.common.CalendarType;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for CivilCalendar of the primecalendar library (not served by Maven Central): the
 * Gregorian calendar, starting at now.
 */
public class CivilCalendar extends PrimeCalendar {
    public CivilCalendar() {
        this(TimeZone.getDefault(), Locale.getDefault());
    }

    public CivilCalendar(TimeZone timeZone, Locale locale) {
        super(timeZone, locale);
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.CIVIL;
    }
}
