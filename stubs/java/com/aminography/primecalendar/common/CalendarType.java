package com.aminography.primecalendar.common;

/**
 * Stand-in for CalendarType of the primecalendar library (not served by Maven Central).
 */
public enum CalendarType {
    CIVIL, JAPANESE
}
