package com.aminography.primecalendar.common;

/**
 * Stand-in for DateHolder of the primecalendar library (not served by Maven Central): a year,
 * zero-based month and day of month.
 */
public class DateHolder {
    public final int year;
    public final int month;
    public final int dayOfMonth;

    public DateHolder(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }
}
