package com.aminography.primedatepicker.picker.theme;

import android.graphics.Color;
import android.util.SparseIntArray;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primedatepicker.common.BackgroundShapeType;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for LightThemeFactory of the primedatepicker library (not served by Maven Central): the
 * colours and labels a picker takes. The stand-in picker, built on DatePickerDialog, uses the
 * positive button colour and the range label formatter.
 */
public class LightThemeFactory {
    public SparseIntArray getCalendarViewWeekLabelTextColors() {
        return new SparseIntArray();
    }

    public int getActionBarPositiveTextColor() {
        return Color.BLACK;
    }

    public int getCalendarViewTodayLabelTextColor() {
        return Color.BLACK;
    }

    public int getCalendarViewPickedDayBackgroundColor() {
        return Color.BLACK;
    }

    public BackgroundShapeType getPickedDayBackgroundShapeType() {
        return BackgroundShapeType.CIRCLE;
    }

    public Function1<PrimeCalendar, String> getSelectionBarRangeDaysLabelFormatter() {
        return PrimeCalendar::getShortDateString;
    }
}
