/*
 * Wraps a single EditText, built in getContentView, inside an AbstView and exposes text, hint,
 * style, focus, keyboard and validation controls on it. The field holds either plain text or a CDS
 * code/display pair: setText drops the pair, while setCDS writes the display text and then stores
 * the pair. An optional number-format mode strips commas, shows integers through
 * DefCommon.formatDecimal and right-aligns the field, and a TextWatcher keeps the alignment in
 * line with that mode, the hint and the default gravity. Input type and key listener are saved and
 * restored together for read-only mode. The button and Enter handlers hide the keyboard, clear
 * focus and run the validator before calling their listeners.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.utils.DefCommon;

public class UsEditText extends AbstView {

    protected static final String TAG = UsEditText.class.getSimpleName();

    /**
     * Style codes accepted by setStyle and by the edit_style attribute; any other value leaves the
     * title and edit backgrounds unchanged.
     */
    public static final int STYLE_UNDER_LINE = 0;
    public static final int STYLE_BORDER = 1;
    public static final int STYLE_BORDER_EDIT = 2;
    public static final int STYLE_BORDER_TITLE = 3;
    public static final int STYLE_NONE = 4;
    public static final int STYLE_TEXT_VIEW = 5;

    /**
     * Fetched in getContentView; used to hide the keyboard and to ask for it in requestFocusText.
     */
    InputMethodManager inputMethodManager;

    protected CDS mCurrentCds;
    protected EditText mEditView;
    protected KeyListener mEditKeyListener;

    /**
     * Input type to restore when read-only is turned off; it stays null until setInputType or
     * setReadOnly(true) records one, and TYPE_CLASS_TEXT is used while it is null.
     */
    private Integer mLastInputType;
    private boolean mUseNumberFormat;
    /**
     * Text written back by clear(); replaced through setClearText.
     */
    private String mStrClear = "";
    /**
     * Gravity the TextWatcher falls back to when number format is off and the field has text or no
     * hint; setGravity updates it.
     */
    private int mDefaultGravity = Gravity.CENTER;

    protected OnTextChangedListener mTextChangedListener;

    /**
     * Keeps an edit only if the whole resulting text parses as a long within the bounds, or as a
     * non-negative value below the lower bound that more digits can still bring into range.
     * Returning null keeps the edit; returning "" drops it.
     */
    private class MinMaxInputFilter implements InputFilter {

        /**
         * Bounds may be given in either order, because isInRange and Math.min both handle that.
         */
        Long min;
        Long max;

        public MinMaxInputFilter(Long min, Long max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text the edit would produce: the replaced range dstart..dend is
                // removed from dest, then source is inserted at dstart. For dest "12", dstart =
                // dend = 2 and source "3", newVal is "123".
                String oldVal = dest.toString().substring(0, dstart) + "" + dest.toString().substring(dend, dest.toString().length());
                String newVal = oldVal.substring(0, dstart) + "" + source.toString() + "" + oldVal.substring(dstart, oldVal.length());
                // In number-format mode the shown text carries grouping commas, so they are
                // removed before parsing; "1,234" becomes 1234.
                if (mUseNumberFormat)
                    newVal = newVal.replace(",", "");

                // Text that is not a long, including an empty result, throws here and falls
                // through to the rejecting return.
                long input = Long.parseLong(newVal);

                // With min 10 and max 500, "123" passes the range check. A first digit "5" is
                // below 10 but not negative, so it is kept because another digit can still reach
                // 10 or more. "600" is rejected.
                if (isInRange(min, max, input) || (input >= 0 && input < Math.min(min, max)))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        /**
         * True when c lies between a and b inclusive, whichever of the two is larger;
         * isInRange(500, 10, 123) is true.
         */
        private boolean isInRange(long a, long b, long c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    public UsEditText(Context context) {
        super(context);
    }

    public UsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UsEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the inner EditText that the rest of the class drives, with a padding of 3 dp
     * converted to pixels for the screen density. The original key listener is stored before
     * anything changes it, so setReadOnly(false) can put it back.
     */
    @Override
    protected View getContentView() {
        inputMethodManager
                = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        mEditView = new EditText(getContext());
        mEditKeyListener = mEditView.getKeyListener();
        mEditView.setBackgroundResource(R.drawable.selector_us_edit_text_underline);
        mEditView.setSingleLine();
        // Runs after mEditView is assigned because setTextSize writes to it; the size is a pixel
        // value from the dimension resource.
        setTextSize(getResources().getDimensionPixelSize(R.dimen.font_kor_size_def));
        mEditView.setPadding(padding, padding, 0, 0);
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Realigns after every edit. Number mode right-aligns; otherwise an empty field with a
            // hint is start-aligned so the hint reads from the left, and any other state uses
            // mDefaultGravity.
            @Override
            public void afterTextChanged(Editable s) {
                if (mUseNumberFormat) {
                    mEditView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                } else {
                    if (s.length() == 0 && mEditView.getHint() != null)
                        mEditView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    else
                        mEditView.setGravity(mDefaultGravity);
                }
            }
        });

        // Tapping the field asks for focus and the keyboard through the delayed request.
        mEditView.setOnClickListener(v -> requestFocusText());

        return mEditView;
    }

    /**
     * Before the EditText exists, gravity goes to the container itself. Afterwards it also becomes
     * the default that the TextWatcher returns to, so it survives later edits.
     */
    public void setGravity(int gravity) {
        if (mEditView == null)
            super.setGravity(gravity);
        else {
            mDefaultGravity = gravity;
            mEditView.setGravity(gravity);
        }
    }

    /**
     * Returns the first non-null child whether or not it holds focus; the superclass result is
     * reached only when there are no children.
     */
    @Override
    public View getFocusedChild() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (null != child) {
                return child;
            }
        }
        return super.getFocusedChild();
    }

    /**
     * Focus sits on the inner EditText, so clearing only the container would leave it focused.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        mEditView.clearFocus();
    }

    /**
     * Number format is read and applied first, outside the loop; the loop then visits only the
     * attributes present in the XML. An edit_text value is written straight to the EditText rather
     * than through setText(String), so it is not comma-formatted and does not reset the CDS pair.
     */
    protected void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UsEditText);
            setUseNumberFormat(typedArray.getBoolean(R.styleable.UsEditText_edit_number_format, false));

            // attribute indices within R.styleable.UsEditText
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = typedArray.getIndex(i);
                switch (index) {
                    case R.styleable.UsEditText_edit_hint:
                        setHint(typedArray.getString(index));
                        break;
                    case R.styleable.UsEditText_edit_text_size:
                        setTextSize(typedArray.getDimensionPixelSize(index, 15));
                        break;
                    case R.styleable.UsEditText_edit_input_type:
                        setInputType(typedArray.getInt(index, EditorInfo.TYPE_NULL));
                        break;
                    case R.styleable.UsEditText_edit_single_line:
                        mEditView.setSingleLine(typedArray.getBoolean(index, true));
                        break;

                    case R.styleable.UsEditText_edit_text:
                        mEditView.setText(typedArray.getString(index));
                        break;
                    case R.styleable.UsEditText_edit_style:
                        setStyle(typedArray.getInt(index, STYLE_UNDER_LINE));
                        break;
                    case R.styleable.UsEditText_edit_read_only:
                        setReadOnly(typedArray.getBoolean(index, true));
                        break;
                    case R.styleable.UsEditText_edit_enabled:
                        setEditEnable(typedArray.getBoolean(index, true));
                        break;
                    case R.styleable.UsEditText_edit_bold:
                        setBold(typedArray.getBoolean(index, false));
                        break;
                }
            }
            // TypedArray must be recycled once all attributes are read.
            typedArray.recycle();
        }
    }

    /**
     * Besides setting alignment, pushes the current content back through setText or setCDS so it
     * is reformatted under the new mode. setCDS is used when a pair is held because setText alone
     * would drop it.
     */
    public void setUseNumberFormat(boolean useNumberFormat) {
        mUseNumberFormat = useNumberFormat;
        if (useNumberFormat) {
            mEditView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mEditView.setGravity(Gravity.CENTER);
        }

        if (getCDS() == null)
            setText(getText());
        else
            setCDS(getCDS());
    }

    public void setHint(String str) {
        mEditView.setHint(str);
    }

    public void setHint(int res) {
        mEditView.setHint(res);
    }

    /**
     * 스타일 속성을 설정
     * @param style
     */
    public void setStyle(int style) {

        switch (style) {
            case STYLE_UNDER_LINE:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setBackgroundResource(0);
                mEditView.setBackgroundResource(R.drawable.selector_us_edit_text_underline);
                break;
            case STYLE_BORDER:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setBackgroundResource(R.drawable.us_edit_text_border);
                mEditView.setBackgroundResource(R.drawable.us_edit_text_border);
                break;
            case STYLE_BORDER_TITLE:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setBackgroundResource(R.drawable.us_edit_text_border);
                mEditView.setBackgroundResource(R.drawable.selector_us_edit_text_underline);
                break;
            case STYLE_BORDER_EDIT:
                mTitleView.setVisibility(View.GONE);
                mTitleView.setBackgroundResource(0);
                mEditView.setBackgroundResource(R.drawable.us_edit_text_border);
                break;
            // Only this style also sets the title weight to 0, besides hiding the title.
            case STYLE_NONE:
                mTitleView.setVisibility(View.GONE);
                mTitleView.setBackgroundResource(0);
                setTitleWeight(0);
                mEditView.setBackgroundResource(0);
                break;
            case STYLE_TEXT_VIEW:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setBackgroundResource(0);
                mEditView.setBackgroundResource(0);
        }
    }

    /**
     * Passes a null context to the validator, unlike the button and Enter handlers, which pass the
     * view's context; true when no validator is set.
     */
    public boolean isValidate() {
        return mValidater == null || mValidater.validate(null, getText());
    }

    /**
     * Hides the keyboard and clears focus first. It then calls listener with this view, not the
     * button, and only if there is no validator or the validator accepts the text.
     */
    @Override
    public void setOnButtonClickListener(OnClickListener listener) {
        mButton.setOnClickListener((view) -> {
            hideSoftInputAndClearFocus();
            if (mValidater == null || mValidater.validate(getContext(), getText()))
                listener.onClick(this);
        });
    }

    public void hideSoftInputAndClearFocus() {
        // keypad 숨기기
        inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);

        // 포커스 삭제
        clearFocus();
    }

    public interface OnKeyEnterDownListener {
        public void onKeyEnterDown(String text);
    }

    /**
     * Replaces any key listener set on the inner EditText. Enter is handled on key-up only and is
     * consumed even when the listener is null or the text is empty; other keys return false and
     * are handled normally.
     */
    public void setOnKeyEnterDownListener(OnKeyEnterDownListener listener) {
        mEditView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInputAndClearFocus();
                    String text = getText();
                    if (listener != null && !text.isEmpty()) {
                        if (mValidater == null || mValidater.validate(getContext(), text))
                            listener.onKeyEnterDown(text);
                    }
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * No-op TextWatcher, so subclasses override only the callbacks they need.
     */
    public abstract static class OnTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keeps at most one listener registered through this method by removing the previous one; a
     * null argument is ignored and leaves the current one in place. Listeners added with
     * addTextChangedListener are not tracked here.
     */
    public void setTextChangedListener(OnTextChangedListener textChangedListener) {
        if (textChangedListener == null)
            return;

        if (mTextChangedListener != null)
            mEditView.removeTextChangedListener(mTextChangedListener);

        mTextChangedListener = textChangedListener;
        mEditView.addTextChangedListener(mTextChangedListener);
    }

    public void setEditEnable(boolean enable) {
        mEditView.setEnabled(enable);
    }

    public boolean isEditEnabled() {
        return mEditView.isEnabled();
    }

    public String getText() {
        return mEditView.getText().toString();
    }

    public boolean isEmpty() {
        return getText().isEmpty();
    }

    /**
     * use setClearText(), READ ONLY, DF등의 속성이 적용되지 않습니다.
     */
    @Deprecated
    public void clear() {
        // Re-enables both the container and the EditText through the overridden setEnabled.
        setText(mStrClear);
        setEnabled(true);
    }

    public void setIntText(int text) {
        setText(String.valueOf(text));
    }

    public void setText(int text, Object... formatArgs) {
        setText(getContext().getString(text, formatArgs));
    }

    public void setClearText(int strResId, Object... formatArgs) {
        setClearText(getContext().getString(strResId, formatArgs));
    }

    public void setClearText(String text) {
        mStrClear = text;
        clear();
    }

    /**
     * In number mode the text, with commas removed, is parsed with Integer.parseInt, so it must be
     * an integer within int range or NumberFormatException propagates; null or empty text shows
     * "0".
     */
    public void setText(String text) {
        if (mUseNumberFormat) {
            if (text != null && !text.isEmpty())
                mEditView.setText(DefCommon.formatDecimal(Integer.parseInt(text.replace(",", ""))));
            else
                mEditView.setText("0");
        } else
            mEditView.setText(text);

        // Plain text drops any held CDS pair; setCDS and setCDSConlon store it again right after
        // calling this.
        mCurrentCds = null;
    }

    public void setBold(boolean bold) {
        if (bold) {
            // Toggles only the fake-bold paint flag and keeps the other flags.
            mEditView.setPaintFlags(mEditView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        } else {
            mEditView.setPaintFlags(mEditView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
        }
    }

    public void setTextSize(int size) {
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setCDS(String code, String display) {
        setCDS(new CDS(code, display));
    }

    public void setCDS(CDS cds) {
        setText(cds != null ? cds.getDisplay() : "");
        mCurrentCds = cds;
    }

    /**
     * Shows code and display joined by " : ", so code "A1" and display "Box" give "A1 : Box"; null
     * shows empty text and clears the pair.
     */
    public void setCDSConlon(CDS cds) {
        setText(cds != null ? cds.getCode() + " : " + cds.getDisplay() : "");
        mCurrentCds = cds;
    }

    public CDS getCDS() {
        return mCurrentCds;
    }

    /**
     * Keeps the inner EditText's enabled state in step with the container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditView.setEnabled(enabled);
    }

    /**
     * input type을 설정합니다.
     *
     * @param type input type
     * @see EditorInfo
     */
    public void setInputType(int type) {
        // Recorded so that setReadOnly(false) can restore this type.
        mEditView.setInputType(type);
        mLastInputType = type;
    }

    public void setSelectAll() {
        mEditView.setSelection(0, mEditView.length());
    }

    public void setSelectLast() {
        mEditView.setSelection(mEditView.length());
    }

    public void setSelection(int index) {
        mEditView.setSelection(index);
    }

    public void requestFocusText() {
        // Request focus and show the keyboard after a short delay; fall back to the activity if it is not shown
        mEditView.postDelayed(() -> {
            mEditView.requestFocus();

            // showSoftInput returns false when the request is not accepted. The fallback casts the
            // context, so in that case it must be a MenuActivity or a ClassCastException is
            // thrown.
            if (!inputMethodManager.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT))
                ((MenuActivity) getContext()).hideImplicitKeybarod(false);
        }, 50);
    }

    /**
     * Replaces every filter already set, including an AllCaps filter; setAllCaps and setFilters
     * likewise replace this one.
     */
    public void setMinMaxValue(long min, long max) {
        mEditView.setFilters(new InputFilter[]{new MinMaxInputFilter(min, max)});
    }

    public void setAllCaps(boolean isAllCaps) {
        mEditView.setFilters(isAllCaps ? new InputFilter[]{new InputFilter.AllCaps()} : new InputFilter[]{});
    }

    public void setFilters(InputFilter[] inputFilters) {
        mEditView.setFilters(inputFilters);
    }

    /**
     * Locking saves the current input type and removes the key listener so keys cannot change the
     * text, while leaving the text selectable. Unlocking restores the saved type, or
     * TYPE_CLASS_TEXT if none was saved, and the key listener kept in getContentView.
     */
    public void setReadOnly(boolean readonly) {
        if (readonly) {
            mLastInputType = mEditView.getInputType();
            mEditView.setInputType(InputType.TYPE_NULL);
            mEditView.setKeyListener(null);
        } else {
            mEditView.setInputType(mLastInputType != null ? mLastInputType : InputType.TYPE_CLASS_TEXT);
            mEditView.setKeyListener(mEditKeyListener);
        }
        mEditView.setTextIsSelectable(readonly);
    }

    public EditText getEditText() {
        return mEditView;
    }

    /**
     * Reports the inner EditText's focus rather than the container's.
     */
    @Override
    public boolean isFocused() {
        return mEditView.isFocused();
    }

    /**
     * Adds without removing earlier listeners, unlike setTextChangedListener.
     */
    public void addTextChangedListener(OnTextChangedListener textChangedListener) {
        mEditView.addTextChangedListener(textChangedListener);
    }

    /**
     * Back is caught before the input method sees it: focus is cleared and the event is consumed.
     * This happens for both key-down and key-up, since the action is not checked.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
