package com.aminography.primedatepicker.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.civil.CivilCalendar;
import com.aminography.primedatepicker.picker.callback.BaseDayPickCallback;
import com.aminography.primedatepicker.picker.callback.RangeDaysPickCallback;
import com.aminography.primedatepicker.picker.callback.SingleDayPickCallback;
import com.aminography.primedatepicker.picker.theme.LightThemeFactory;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stand-in for PrimeDatePicker of the primedatepicker library (not served by Maven Central), built
 * on Android's DatePickerDialog. A single day is picked in one dialog; a range in two, the start
 * day first and then the end day (swapped if given in reverse order). Bottom sheet and dialog
 * pickers look the same here.
 */
public class PrimeDatePicker extends DialogFragment {
    public static final Companion Companion = new Companion();

    private PrimeCalendar mToday;
    private BaseDayPickCallback mCallback;
    private PrimeCalendar mInitialStart;
    private PrimeCalendar mInitialEnd;
    private LightThemeFactory mTheme = new LightThemeFactory();
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static class Companion {
        public Builder bottomSheetWith(PrimeCalendar today) {
            return new Builder(today);
        }

        public Builder dialogWith(PrimeCalendar today) {
            return new Builder(today);
        }
    }

    public static class Builder {
        private final PrimeDatePicker mPicker = new PrimeDatePicker();

        Builder(PrimeCalendar today) {
            mPicker.mToday = today;
        }

        public Builder pickSingleDay(SingleDayPickCallback callback) {
            mPicker.mCallback = callback;
            return this;
        }

        public Builder pickRangeDays(RangeDaysPickCallback callback) {
            mPicker.mCallback = callback;
            return this;
        }

        public Builder initiallyPickedSingleDay(PrimeCalendar day) {
            mPicker.mInitialEnd = day;
            return this;
        }

        public Builder initiallyPickedRangeDays(PrimeCalendar start, PrimeCalendar end) {
            mPicker.mInitialStart = start;
            mPicker.mInitialEnd = end;
            return this;
        }

        public Builder applyTheme(LightThemeFactory theme) {
            mPicker.mTheme = theme;
            return this;
        }

        public PrimeDatePicker build() {
            return mPicker;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean range = mCallback instanceof RangeDaysPickCallback;
        PrimeCalendar first = range ? mInitialStart : mInitialEnd;
        return newDialog(first != null ? first : mToday, (view, year, month, day) -> {
            PrimeCalendar picked = newDay(year, month, day);
            if (!range) {
                ((SingleDayPickCallback) mCallback).onSingleDayPicked(picked);
                return;
            }
            DatePickerDialog endDialog = newDialog(mInitialEnd != null ? mInitialEnd : picked, (v, y, m, d) -> {
                PrimeCalendar end = newDay(y, m, d);
                boolean reversed = end.getTime().before(picked.getTime());
                ((RangeDaysPickCallback) mCallback).onRangeDaysPicked(reversed ? end : picked, reversed ? picked : end);
            });
            endDialog.setTitle(mTheme.getSelectionBarRangeDaysLabelFormatter().invoke(picked) + " ~");
            endDialog.show();
        });
    }

    private DatePickerDialog newDialog(PrimeCalendar day, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), listener, day.getYear(), day.getMonth(), day.getDayOfMonth());
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mTheme.getActionBarPositiveTextColor()));
        return dialog;
    }

    private PrimeCalendar newDay(int year, int month, int day) {
        PrimeCalendar calendar = new CivilCalendar(TimeZone.getDefault(), mToday.getLocale());
        calendar.setTime(new GregorianCalendar(year, month, day).getTime());
        return calendar;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // For a range, this fires as soon as the start day is set. At that point the end-day
        // dialog, which is shown outside this fragment, is still open and onRangeDaysPicked has
        // not yet run. The library's picker instead dismisses only after the whole pick.
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }
}
