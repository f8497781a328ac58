/*
 * A date field that shows either one date or a from–to range as tappable text, and opens a date
 * picker to change it. The shown dates live in two java.util.Calendar fields, mFromCalendar and
 * mToCalendar. Single mode reads and writes only the to-calendar. setSelectionMode decides which
 * text views are visible, and setDayPickCallback builds the matching callback. onClick copies the
 * stored dates into the picker. When the user picks, the callback writes the new dates back,
 * refreshes the text and notifies the OnDateSelectedListener with the old and new values. init
 * depends on getContentView having already created the text views, because setSelectionMode and
 * displayDate touch them directly.
 */
package com.ixmenex.common.views.newV2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.civil.CivilCalendar;
import com.aminography.primecalendar.common.CalendarFactory;
import com.aminography.primecalendar.common.CalendarType;
import com.aminography.primedatepicker.common.PickType;
import com.aminography.primedatepicker.picker.PrimeDatePicker;
import com.aminography.primedatepicker.picker.callback.BaseDayPickCallback;
import com.aminography.primedatepicker.picker.callback.RangeDaysPickCallback;
import com.aminography.primedatepicker.picker.callback.SingleDayPickCallback;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.util.UsDatePickerLightTheme;
import com.ixmenex.common.views.old.AbstView;
import com.ixmenex.common.views.old.UsDateView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class UsDatePicker extends AbstView implements View.OnClickListener {

    /**
     * Public, non-final statics hold the two modes callers pass in. Range mode is represented by
     * RANGE_START, and the rest of the class treats RANGE_END the same way.
     */
    public static PickType PICKER_MODE_SINGLE = PickType.SINGLE;
    public static PickType PICKER_MODE_RANGE = PickType.RANGE_START;

    private UsDatePicker.OnDateSelectedListener mListener;
    private PickType mPickerType;

    /**
     * This holds a SingleDayPickCallback in single mode or a RangeDaysPickCallback in range mode.
     * onClick casts it to the type that matches mPickerType.
     */
    private BaseDayPickCallback mDayPickCallback;

    private PrimeDatePicker mDatePicker = null;
    /**
     * Clears the reference once the picker is dismissed, so a closed picker is not kept alive
     * through this view.
     */
    private DialogInterface.OnDismissListener mDefaultDismissListener = dialog -> {
        mDatePicker = null;
    };

    /**
     * When true, onClick opens the picker as a bottom sheet; when false, it opens as a dialog.
     * init sets it to true before any attribute can override it.
     */
    private boolean mShowTypeBottomSheet;

    /**
     * In single mode this is the only date shown and returned; in range mode it is the end date.
     */
    private Calendar mToCalendar;
    private Calendar mFromCalendar;
    private Context mContext;
    private LinearLayout mContentLayout;
    private TextView mTvFrom;
    private TextView mTvHyphen;
    private TextView mTvTo;

    public UsDatePicker(final Context context) {
        super(context);
    }

    public UsDatePicker(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public UsDatePicker(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UsDatePicker(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View getContentView() {
        mContext = this.getContext();
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setClickable(true);
        mContentLayout.setFocusable(true);
        mContentLayout.setOnClickListener(UsDatePicker.this);

        // The dimension is already in pixels, so the text views below set it with COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        final int textSize = (int) getResources().getDimension(R.dimen.font_kor_size_def);

        mTvFrom = new TextView(mContext);
        // Width 0 with weight 1 splits the row's spare width evenly between the from and to
        // labels, with the hyphen between them at its natural width.
        mTvFrom.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        mTvFrom.setSingleLine();
        mTvFrom.setTextColor(DefConst.COLOR_STATE_LIST);
        mTvFrom.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTvFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mTvHyphen = new TextView(mContext);
        mTvHyphen.setText("-");

        mTvTo = new TextView(mContext);
        mTvTo.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        mTvTo.setSingleLine();
        mTvTo.setTextColor(DefConst.COLOR_STATE_LIST);
        mTvTo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The calendar icon starts on the to-label, which matches single mode; setSelectionMode
        // moves it when range mode is chosen.
        mTvTo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_us_date_picker, 0, 0, 0);
        mTvTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mContentLayout.addView(mTvFrom);
        mContentLayout.addView(mTvHyphen);
        mContentLayout.addView(mTvTo);

        return mContentLayout;
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // This runs while mPickerType is still null, so displayDate returns early here. The text
        // is filled in later, when setSelectionMode assigns a mode.
        setToday();
        mShowTypeBottomSheet = true;

        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UsDatePicker);
            // Attribute value 2 selects range mode
            PickType selectionMode = typedArray.getInt(R.styleable.UsDatePicker_date_selection_mode, -1) == 2 ? PICKER_MODE_RANGE : PICKER_MODE_SINGLE;
            setSelectionMode(selectionMode);

            boolean firstViewVisible;

            final int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                final int attr = typedArray.getIndex(i);
                switch (attr) {
                    case R.styleable.UsDatePicker_date_picker_show_type:
                        // A show-type value of 1 means bottom sheet and any other value means
                        // dialog. The default only applies if the value can't be read as an
                        // integer, because the loop visits only attributes that are present.
                        firstViewVisible = typedArray.getInt(attr, 1) == 1;
                        setShowTypeBottomSheet(firstViewVisible);
                        break;
                    case R.styleable.UsDatePicker_date_calendar_icon_visible:
                        firstViewVisible = typedArray.getBoolean(attr, true);
                        setCalendarResourceVisible(firstViewVisible);
                        break;
                }
            }
            typedArray.recycle();
        } else {
            setSelectionMode(PICKER_MODE_SINGLE);
        }

        // The mode was already set above, so the setSelectionMode call inside does nothing here.
        // This line mainly builds the callback that matches the mode.
        setDayPickCallback(mPickerType);
    }

    public void setDayPickCallback() {
        setDayPickCallback(PICKER_MODE_SINGLE);
    }

    /**
     * This should be called again whenever the mode changes. onClick casts mDayPickCallback
     * according to mPickerType, so the callback must match the mode.
     */
    public void setDayPickCallback(PickType pickerMode) {
        setSelectionMode(pickerMode);

        if (mPickerType == PickType.SINGLE) {
            mDayPickCallback = (SingleDayPickCallback) calendar -> {
                Log.d(this.getClass().getSimpleName(), "1) onSingleDay -> " + calendar.getLongDateString());
                Log.d(this.getClass().getSimpleName(), "2) onSingleDay -> " + calendar.getShortDateString());

                // This captures the to-date text before it changes, because single mode stores its
                // date in the to-calendar.
                String previousFrom = getToDateText();
                // setDate(String) sets both calendars to the picked day. The short date string has
                // every slash removed before it goes to the CODE-type parser.
                setDate(calendar.getShortDateString().replace("/", ""));
                displayDate();

                if (mListener != null) {
                    // In single mode, the listener gets null for both from arguments, the earlier
                    // to-text as previousToDate, and the new to-text as toDate.
                    mListener.onDateSelected(PickType.SINGLE, null, previousFrom, null, getToDateText());
                }
            };
        } else {
            mDayPickCallback = (RangeDaysPickCallback) (startDay, endDay) -> {
                Log.d(this.getClass().getSimpleName(), String.format("1) From: %s\nTo: %s", startDay.getLongDateString(), endDay.getLongDateString()));
                Log.d(this.getClass().getSimpleName(), String.format("2) From: %s\nTo: %s", startDay.getShortDateString(), endDay.getShortDateString()));

                String previousFrom = getFromDateText();
                String previousTo = getToDateText();
                setDateFrom(startDay.getShortDateString().replace("/", ""));
                setDateTo(endDay.getShortDateString().replace("/", ""));
                displayDate();

                if (mListener != null) {
                    // In range mode, all four strings are passed, so the listener can compare the
                    // old range with the new one.
                    mListener.onDateSelected(PickType.RANGE_START, previousFrom, previousTo, getFromDateText(), getToDateText());
                }
            };
        }
    }

    public void setSelectionMode(PickType pickerType) {
        // This does nothing when the mode is unchanged, so views and text are only updated on a
        // real switch.
        if (mPickerType != pickerType) {
            this.mPickerType = pickerType;

            switch (mPickerType) {
                case SINGLE:
                    mTvFrom.setVisibility(GONE);
                    mTvHyphen.setVisibility(GONE);

                    // In single mode, only the to-label is shown, so the icon sits there.
                    mTvTo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_us_date_picker, 0, 0, 0);
                    break;
                case RANGE_START:
                case RANGE_END:
                    mTvFrom.setVisibility(VISIBLE);
                    mTvHyphen.setVisibility(VISIBLE);

                    // In range mode, the icon moves to the from-label and the to-label's icon is
                    // removed, so only one icon shows across the row.
                    mTvFrom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_us_date_picker, 0, 0, 0);
                    mTvTo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            displayDate();
        }
    }

    public void setOnDateSelectedListener(final UsDatePicker.OnDateSelectedListener listener) {
        mListener = listener;
    }

    public void setShowTypeBottomSheet(final boolean pShowTypeBottomSheet) {
        mShowTypeBottomSheet = pShowTypeBottomSheet;
    }

    private Locale getLocale(Context context) {
        // On API 24 and above, this takes the first entry of the configuration's locale list;
        // older versions read the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
    }

    public void setToday() {
        // The default range is seven days back. An app menu option can override it if its
        // DS_VALUE1 parses as a number. When the option is missing or not numeric, the offset
        // stays at -7.
        AppMenuOptions today = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "OPT_C0007"));
        setToday(Calendar.DAY_OF_MONTH, today != null && NumberUtils.isCreatable(today.DS_VALUE1) ? NumberUtils.toInt(today.DS_VALUE1, -7) : -7);
    }

    /**
     * The to-calendar is set to now, and the from-calendar to now shifted by offset units of
     * field. For example, (DAY_OF_MONTH, -7) gives a range that starts seven days before today and
     * ends today.
     */
    public void setToday(int field, int offset) {
        mToCalendar = Calendar.getInstance();

        mFromCalendar = Calendar.getInstance();
        mFromCalendar.add(field, offset);

        displayDate();
    }

    public String getFromDateText() {
        return DefCommon.formatDate(CDS.Type.CODE, mFromCalendar);
    }

    public String getToDateText() {
        return DefCommon.formatDate(CDS.Type.CODE, mToCalendar);
    }

    /**
     * This returns the to-date, which is the only date in single mode.
     */
    public String getDateText() {
        return getToDateText();
    }

    public String getDateText(final UsDateView.Type type) {
        return type == UsDateView.Type.FROM ? getFromDateText() : getToDateText();
    }

    /**
     * If parsing fails, the exception is caught and printed, and the from-date keeps its earlier
     * value.
     */
    public void setDateFrom(final String dateText) {
        try {
            setDateFrom(DefCommon.parseDate(CDS.Type.CODE, dateText));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setDateTo(final String dateText) {
        try {
            setDateTo(DefCommon.parseDate(CDS.Type.CODE, dateText));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setDateFrom(final Date date) {
        mFromCalendar.setTime(date);

        displayDate();
    }

    public void setDateTo(final Date date) {
        mToCalendar.setTime(date);

        displayDate();
    }

    public void setDate(final UsDateView.Type type, final String dateText) {
        if (type == UsDateView.Type.FROM) {
            setDateFrom(dateText);
        } else {
            setDateTo(dateText);
        }
    }

    /**
     * This passes the same text as both start and end, so both calendars hold one day. A parse
     * failure here is not caught, unlike the single-side setters.
     */
    public void setDate(final String dateText) {
        setDate(dateText, dateText);
    }

    public void setDate(final String dateTextFrom, final String dateTextTo) {
        setDate(DefCommon.parseDate(CDS.Type.CODE, dateTextFrom), DefCommon.parseDate(CDS.Type.CODE, dateTextTo));
    }

    public void setDate(final Date dateFrom, final Date dateTo) {
        mFromCalendar.setTime(dateFrom);
        mToCalendar.setTime(dateTo);

        displayDate();
    }

    private void displayDate() {
        // mPickerType is null until the first setSelectionMode call, and switching on a null enum
        // would throw.
        if (mPickerType == null) {
            return;
        }

        switch (mPickerType) {
            case SINGLE:
                mTvTo.setText(DefCommon.formatDate(CDS.Type.DISPLAY, mToCalendar));
                break;
            case RANGE_START:
            case RANGE_END:
                mTvFrom.setText(DefCommon.formatDate(CDS.Type.DISPLAY, mFromCalendar));
                mTvTo.setText(DefCommon.formatDate(CDS.Type.DISPLAY, mToCalendar));
                break;
        }
    }

    /**
     * This only changes the to-label's icon. setSelectionMode sets the icon again on its next real
     * mode switch, which may override this setting.
     */
    public void setCalendarResourceVisible(final boolean visible) {
        if (visible) {
            mTvTo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_us_date_picker, 0, 0, 0);
        } else {
            mTvTo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setCalendarResourceVisibleFrom(final boolean visible) {
        if (visible) {
            mTvFrom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_us_date_picker, 0, 0, 0);
        } else {
            mTvFrom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Disabling the wrapper is not enough here: the inner layout and both labels are disabled
        // too, so clicks stop and the colour state list shows the disabled colours.
        super.setEnabled(enabled);

        mContentLayout.setEnabled(enabled);
        mTvFrom.setEnabled(enabled);
        mTvTo.setEnabled(enabled);
    }

    /**
     * This works like setEnabled but leaves the enabled state of the outer view itself unchanged.
     */
    public void setDateEnabled(boolean enabled) {
        mContentLayout.setEnabled(enabled);
        mTvFrom.setEnabled(enabled);
        mTvTo.setEnabled(enabled);
    }

    /**
     * The outer view and the content layout always follow enabled, but only the label for the
     * given type changes. Any type other than FROM or TO changes neither label.
     */
    public void setEnabled(final UsDateView.Type type, final boolean enabled) {
        super.setEnabled(enabled);

        mContentLayout.setEnabled(enabled);
        if (type == UsDateView.Type.FROM) {
            mTvFrom.setEnabled(enabled);
        } else if (type == UsDateView.Type.TO) {
            mTvTo.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(final View view) {
        // now is handed to the picker builder as its base calendar, built in the device's current
        // locale.
        PrimeCalendar now = CalendarFactory.newInstance(CalendarType.CIVIL, getLocale(mContext));
        UsDatePickerLightTheme theme = new UsDatePickerLightTheme(mContext);
        PrimeCalendar initialToCalendar;

        switch (mPickerType) {
            // The default branch covers SINGLE as well as any unexpected mode, so the picker
            // always opens in some form.
            default:
                initialToCalendar = new CivilCalendar();
                // The stored java.util.Calendar is copied into a CivilCalendar by its time value,
                // because the picker works with PrimeCalendar.
                initialToCalendar.setTime(mToCalendar.getTime());
                if (mShowTypeBottomSheet) {
                    mDatePicker =
                            PrimeDatePicker.Companion.bottomSheetWith(now)
                                    .pickSingleDay((SingleDayPickCallback) mDayPickCallback)
                                    .initiallyPickedSingleDay(initialToCalendar)
                                    .applyTheme(theme)
                                    .build();
                } else {
                    mDatePicker =
                            PrimeDatePicker.Companion.dialogWith(now)
                                    .pickSingleDay((SingleDayPickCallback) mDayPickCallback)
                                    .applyTheme(theme)
                                    .build();
                }
                break;
            case RANGE_START:
            case RANGE_END:
                PrimeCalendar initialFromCalendar = new CivilCalendar();
                initialFromCalendar.setTime(mFromCalendar.getTime());
                initialToCalendar = new CivilCalendar();
                initialToCalendar.setTime(mToCalendar.getTime());
                if (mShowTypeBottomSheet) {
                    mDatePicker =
                            PrimeDatePicker.Companion.bottomSheetWith(now)
                                    .pickRangeDays((RangeDaysPickCallback) mDayPickCallback)
                                    .initiallyPickedRangeDays(initialFromCalendar, initialToCalendar)
                                    .applyTheme(theme)
                                    .build();
                } else {
                    mDatePicker =
                            PrimeDatePicker.Companion.dialogWith(now)
                                    .pickRangeDays((RangeDaysPickCallback) mDayPickCallback)
                                    .initiallyPickedRangeDays(initialFromCalendar, initialToCalendar)
                                    .applyTheme(theme)
                                    .build();
                }
                break;
        }

        // The view's context must be a MenuActivity, since its fragment manager hosts the picker.
        // Any other context makes this cast throw.
        mDatePicker.show(((MenuActivity) mContext).getSupportFragmentManager(), this.getClass().getSimpleName());
        // The dismiss listener is attached after show.
        mDatePicker.setOnDismissListener(mDefaultDismissListener);
    }

    /**
     * This fires the listener with the current dates passed as both the previous and the new
     * values. Callers can use it to push the current state through the same path as a real pick.
     */
    public void performDateSelected() {
        if (mListener != null) {
            mListener.onDateSelected(mPickerType, getFromDateText(), getToDateText(), getFromDateText(), getToDateText());
        }
    }

    /**
     * The from arguments are null in single mode; in range mode, all four carry CODE-formatted
     * date text.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(final PickType selectionMode, final String previousFromDate, final String previousToDate, final String fromDate, final String toDate);
    }
}
