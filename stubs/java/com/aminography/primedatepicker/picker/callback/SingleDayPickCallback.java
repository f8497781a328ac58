package com.aminography.primedatepicker.picker.callback;

import com.aminography.primecalendar.PrimeCalendar;

/**
 * Stand-in for SingleDayPickCallback of the primedatepicker library (not served by Maven Central).
 */
public interface SingleDayPickCallback extends BaseDayPickCallback {
    void onSingleDayPicked(PrimeCalendar singleDay);
}
