package com.aminography.primedatepicker.picker.callback;

import com.aminography.primecalendar.PrimeCalendar;

/**
 * Stand-in for RangeDaysPickCallback of the primedatepicker library (not served by Maven Central).
 */
public interface RangeDaysPickCallback extends BaseDayPickCallback {
    void onRangeDaysPicked(PrimeCalendar startDay, PrimeCalendar endDay);
}
