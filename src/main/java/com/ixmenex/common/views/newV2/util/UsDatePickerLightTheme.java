/*
 * Adjusts the date picker library's light theme. The weekday header colours for Saturday, Sunday
 * and the other days come from app resources at construction. It also fixes the action and
 * today-label blue, a red rounded-square mark for the picked day, and a range label that uses
 * hyphens instead of slashes. The header colour getter reads the fields on each call, so values
 * changed through the setters show up the next time the header colours are built.
 */
package com.ixmenex.common.views.newV2.util;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primedatepicker.common.BackgroundShapeType;
import com.aminography.primedatepicker.picker.theme.LightThemeFactory;
import com.ixmenex.R;

import java.util.Calendar;

import kotlin.jvm.functions.Function1;

public class UsDatePickerLightTheme extends LightThemeFactory {

    private int SATURDAY_COLOR;
    private int SUNDAY_COLOR;
    private int DEFAULT_DAY_COLOR;

    public UsDatePickerLightTheme(Context context){
        // Colours are resolved once here; the theme does not reread the resources later.
        SATURDAY_COLOR = context.getResources().getColor(R.color.us_dateview_saturday);
        SUNDAY_COLOR = context.getResources().getColor(R.color.us_dateview_sunday);
        DEFAULT_DAY_COLOR = context.getResources().getColor(R.color.tab_text_unenable);
    }

    @Override
    public SparseIntArray getCalendarViewWeekLabelTextColors(){
        // Keys are the Calendar day constants, 1 for Sunday through 7 for Saturday, so the seven
        // puts exactly fill the initial capacity.
        SparseIntArray colors = new SparseIntArray(7);
        colors.put(Calendar.SUNDAY, SUNDAY_COLOR);
        colors.put(Calendar.MONDAY, DEFAULT_DAY_COLOR);
        colors.put(Calendar.TUESDAY, DEFAULT_DAY_COLOR);
        colors.put(Calendar.WEDNESDAY, DEFAULT_DAY_COLOR);
        colors.put(Calendar.THURSDAY, DEFAULT_DAY_COLOR);
        colors.put(Calendar.FRIDAY, DEFAULT_DAY_COLOR);
        colors.put(Calendar.SATURDAY, SATURDAY_COLOR);
        return colors;
    }

    @Override
    public int getActionBarPositiveTextColor(){
        // This blue is also used for the today label below.
        return Color.parseColor("#0091EA");
    }

    @Override
    public int getCalendarViewTodayLabelTextColor(){
        return Color.parseColor("#0091EA");
    }

    @Override
    public int getCalendarViewPickedDayBackgroundColor(){
        return Color.parseColor("#C62828");
    }

    @Override
    public BackgroundShapeType getPickedDayBackgroundShapeType() {
        return BackgroundShapeType.ROUND_SQUARE;
    }

    @Override
    public Function1<PrimeCalendar, String> getSelectionBarRangeDaysLabelFormatter(){
        return (calendar) -> {
            // Every "/" in the library's short date text becomes "-"; other characters are left as
            // they are.
            return calendar.getShortDateString().replace("/", "-");
        };
    }

    /**
     * The setters replace the resource colours, and the change takes effect because
     * getCalendarViewWeekLabelTextColors reads these fields on each call.
     */
    public int getSATURDAY_COLOR() {
        return SATURDAY_COLOR;
    }

    public void setSATURDAY_COLOR(int SATURDAY_COLOR) {
        this.SATURDAY_COLOR = SATURDAY_COLOR;
    }

    public int getSUNDAY_COLOR() {
        return SUNDAY_COLOR;
    }

    public void setSUNDAY_COLOR(int SUNDAY_COLOR) {
        this.SUNDAY_COLOR = SUNDAY_COLOR;
    }

    public int getDEFAULT_DAY_COLOR() {
        return DEFAULT_DAY_COLOR;
    }

    public void setDEFAULT_DAY_COLOR(int DEFAULT_DAY_COLOR) {
        this.DEFAULT_DAY_COLOR = DEFAULT_DAY_COLOR;
    }
}
