package com.ixmenex.common.views.newV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.UsEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UsTextField extends ConstraintLayout {
    private final String DEFAULT_ERROR_MSG = "error !";

    private TextInputLayout mTextInputLayout;       /* 텍스트필드 레이아웃 */
    private TextInputEditText mTextInputEditText;   /* 텍스트필드 안의 텍스트에딧 */
    private CDS mCurrentCds;    /* 공통코드객체 */
    private String mOriginHint; /* 힌트 오리진 텍스트 */
    private String mTitle;  /*설정된 타이틀 명*/
    private String mErrorText;     /* 오류 텍스트 */
    private InputMethodManager inputMethodManager;      /* 입력기 매니저 */
    private View.OnClickListener mRightButtonClickListener; /* 텍스트필드의 오른쪽 버튼 클릭 리스너 */
    protected KeyListener mEditKeyListener;     /*키 리스너*/
    private Integer mLastInputType;

    public UsTextField(Context context) {
        super(context);
        init(context, null);
    }

    public UsTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UsTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_us_text_field, this);

        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mTextInputLayout = findViewById(R.id.textInputLayout);
        mTextInputEditText = findViewById(R.id.textInputEditText);

        if (attrs != null) {
            //attrs를 un_text_filed_array와 맵핑하여 설정한다.
            @SuppressLint("Recycle")
            TypedArray un_text_filed_array = getContext().obtainStyledAttributes(attrs, R.styleable.UsTextField);

            //widget에 타입 설정
            setInputType(InputType.TYPE_CLASS_TEXT);

            //정해놓은 attrs 개수만큼 순회해 설정한다.
            int count = un_text_filed_array.getIndexCount();
            // The cases are attribute indexes from R.styleable.UsTextField, applied in the order
            // getIndexCount yields them. TYPE_CLASS_TEXT is set just before this loop, so a
            // read-only attribute always records a real input type to restore later.
            for (int i = 0; i < count; i++) {
                int attr = un_text_filed_array.getIndex(i);
                switch (attr) {

                    //입력 텍스트를 모두 대문자로 바꾸는 필터 설정
                    case R.styleable.UsTextField_field_all_caps:
                        setFilter(new InputFilter[]{new InputFilter.AllCaps()});
                        break;

                    //텍스트필드 최대 입력 길이 설정
                    case R.styleable.UsTextField_field_max_length:
                        // 20 is used only when the attribute holds no integer.
                        setCounterLength(un_text_filed_array.getInt(attr, 20));
                        break;

                    case R.styleable.UsTextField_field_hint:
                        String hint = un_text_filed_array.getString(attr);
                        // A blank hint is stored as "", so mOriginHint is not null once this
                        // attribute is read.
                        if (StringUtils.isBlank(hint)) hint = "";
                        mOriginHint = hint;
                        setHint(hint);
                        break;

                    //텍스트필드 타입 설정
                    case R.styleable.UsTextField_field_input_type:
                        setInputType(un_text_filed_array.getInt(attr, InputType.TYPE_CLASS_TEXT));
                        break;

                    //설정된 타이틀 이름 set
                    case R.styleable.UsTextField_field_title:
                        setTitle(un_text_filed_array.getString(attr));
                        break;

                    //텍스트필드 텍스트 set
                    case R.styleable.UsTextField_field_text:
                        setText(un_text_filed_array.getString(attr));
                        break;

                    //텍스트필드 에러 텍스트 set
                    case R.styleable.UsTextField_field_error_text:
                        setErrorText(un_text_filed_array.getString(attr));
                        break;

                    //텍스트필드 밑줄 부분 두께 설정
                    case R.styleable.UsTextField_field_stroke_width:
                        // Both widths take the same value, so the stroke keeps its thickness when
                        // focus changes.
                        mTextInputLayout.setBoxStrokeWidth((un_text_filed_array.getInt(attr, 1)));
                        mTextInputLayout.setBoxStrokeWidthFocused((un_text_filed_array.getInt(attr, 1)));
                        break;

                    //텍스트필드 edit text 수정불가로 설정
                    case R.styleable.UsTextField_field_read_only:
                        setReadOnly(un_text_filed_array.getBoolean(attr, true));
                        break;

                    //텍스트필드 백그라운드 색상 설정
                    case R.styleable.UsTextField_field_background_color:
                        // Color.parseColor throws IllegalArgumentException for a string that is
                        // not a color such as "#RRGGBB".
                        mTextInputLayout.setBackgroundColor(Color.parseColor(un_text_filed_array.getString(attr)));
                        break;

                    //텍스트필드 text alignment 설정
                    case R.styleable.UsTextField_field_text_alignment:
                        setTextEditAlignment(un_text_filed_array.getInt(attr, TextView.TEXT_ALIGNMENT_GRAVITY));
                        break;

                    //텍스트필드 우측 버튼 Drawable 설정
                    case R.styleable.UsTextField_field_right_icon:
                        setRightIconDrawable(un_text_filed_array.getDrawable(attr));
                        break;

                    //텍스트필드 우측 버튼 mode 설정
                    case R.styleable.UsTextField_field_right_icon_mode:
                        setRightIconMode(un_text_filed_array.getInt(attr, TextInputLayout.END_ICON_CLEAR_TEXT));
                        break;
                }
            }
            un_text_filed_array.recycle();
        }

        //텍스트에딧 포커스 변화에 따른 동작 설정
        mTextInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            //포커스가 없어졌을 시 포커스를 지운다.
            if (!hasFocus) hideSoftInputAndClearFocus();

            //포커스 유무에 따른 텍스트필드의 hint 변경
            setHint(hasFocus ? (StringUtils.isBlank(mTitle) ? getHintText() : getTitle()) : (StringUtils.isBlank(getText()) ? mOriginHint : mTitle));
        });

        //텍스트가 바뀌었을 때 텍스트입력레이아웃의 힌트 텍스트 변화에 대한 동작 설정
        mTextInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //텍스트 입력전에 할 이벤트가 있으면 여기 작성한다.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //텍스트 입력이 들어오는 도중에 할 이벤트가 있으면 여기 작성한다.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //텍스트가 비었고 우측 버튼이 지우기 모드이면 오리진 힌트로 되돌린다.
                if (editable.length() == 0 && mTextInputLayout.getEndIconMode() == TextInputLayout.END_ICON_CLEAR_TEXT)
                    setHint(mOriginHint);
            }
        });

        //텍스트 필드에 클릭 리스너 동작 설정
        mTextInputEditText.setOnClickListener(v -> requestFocusText());

        //자식 뷰보다 먼저 포커스를 받도록 설정
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Together with FOCUS_BEFORE_DESCENDANTS, this lets the container take focus itself before
        // its children.
        setFocusableInTouchMode(true);

        //textInputLayout의 외곽선 색깔 설정
        mTextInputLayout.setBoxStrokeColor(Color.parseColor((getContext() instanceof LoginActivity) ? "#2C3E50" : DefSetting.APP_THEMED_PALETTE.defaultButtonColor));

        //textInputEdittext의 하이라이트 색깔 설정
        mTextInputEditText.setHighlightColor(Color.parseColor((getContext() instanceof LoginActivity) ? "#2C3E50" : DefSetting.APP_THEMED_PALETTE.defaultButtonColor));
    }

    //레이아웃 시 자식 뷰를 배치한다.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out on every layout pass, even when this view's own bounds stay the same.
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 텍스트를 모두 선택한 상태로 만든다.
     */
    public void setSelectAll() {
        mTextInputEditText.setSelection(0, mTextInputEditText.length());
    }

    /**
     * 커서를 맨 끝으로 보낸다.
     */
    public void setSelectLast() {
        mTextInputEditText.setSelection(mTextInputEditText.length());
    }

    /**
     * 키보드를 숨기고 포커스를 지운다.
     */
    public void hideSoftInputAndClearFocus() {
        inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        // The focus listener also calls this method on focus loss. The edit text has already lost
        // focus by then, so the overridden clearFocus does not trigger the listener again.
        this.clearFocus();
    }

    /**
     * 엔터 키를 뗐을 때 입력된 텍스트로 리스너를 호출하도록 설정하는 메소드
     * @param listener
     */
    public void setOnKeyEnterDownListener(final UsEditText.OnKeyEnterDownListener listener) {
        mTextInputEditText.setOnKeyListener((v, keyCode, event) -> {
            // Only the key release is handled. ACTION_DOWN returns false, so the edit text still
            // receives the Enter press.
            if ((event.getAction() == KeyEvent.ACTION_UP)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                hideSoftInputAndClearFocus();
                String text = getText();
                // getText returns "" for blank input, so whitespace-only text does not reach the
                // listener. Focus is still cleared and the event is still consumed.
                if(listener!= null && !text.isEmpty())
                    listener.onKeyEnterDown(text);
                return true;
            }
            return false;
        });
    }

    /**
     * 키보드의 완료 또는 다음 액션 시 doneProcess를 실행하도록 설정하는 메소드
     * @param doneProcess
     */
    public void setOnEditorNextDoneActionListener(Action.P0 doneProcess) {
        // doneProcess must not be null. Every editor action is consumed, including actions other
        // than DONE and NEXT, so the default IME handling for NEXT does not run.
        mTextInputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                doneProcess.apply();
            }
            return true;
        });
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        mTextInputEditText.clearFocus();
    }

    @Override
    public boolean isFocused() {
        // Focus is reported from the inner edit text, not from this container.
        // dispatchKeyEventPreIme relies on this.
        return mTextInputEditText.isFocused();
    }

    /**
     * 텍스트 에딧 포커스와 동시에 키보드 실행 시키는 메소드
     */
    public void requestFocusText() {
        //50ms 뒤에 포커스를 주고 키보드를 띄운다. 키보드가 뜨지 않으면 MenuActivity에 처리를 맡긴다.
        mTextInputEditText.postDelayed(() -> {
            // Running this 50 ms later lets it happen after the current event has been handled.
            mTextInputEditText.requestFocus();
            setSelectLast();
            // showSoftInput returns false when the keyboard was not shown. If the context is not a
            // MenuActivity, the cast fails and the case is only logged.
            if(!inputMethodManager.showSoftInput(mTextInputEditText, InputMethodManager.SHOW_IMPLICIT)) {
                try{
                    ((MenuActivity) getContext()).hideImplicitKeybarod(false);
                } catch (ClassCastException e){
                    Log.d(getClass().getSimpleName(), "UsTextField::requestFocusText => ClassCastException..getContext() is not a MenuActivity");
                }
            }
        }, 50);
    }

    /**
     * 텍스트필드의 text를 모두 대문자화 시켜주는 메소드
     */
    public void setAllCaps(boolean isAllCaps) {
        if (isAllCaps) {
            setFilter(new InputFilter[]{new InputFilter.AllCaps()});
        } else {
            List<InputFilter> kept = new ArrayList<>();
            for (InputFilter filter : mTextInputEditText.getFilters()) {
                if (!(filter instanceof InputFilter.AllCaps)) kept.add(filter);
            }
            mTextInputEditText.setFilters(kept.toArray(new InputFilter[0]));
        }
    }

    /**
     * 텍스트에딧에 적용할 필터 동작을 설정하는 메소드
     * 현재에 있던 필터까지 복사하여 새로운 필터 추가
     * @param filters
     */
    public void setFilter(InputFilter[] filters) {
        InputFilter[] origin = mTextInputEditText.getFilters();
        if(origin.length > 0) {
            List<InputFilter> list = new ArrayList<>(Arrays.asList(origin));
            list.addAll(Arrays.asList(filters));
            // The new filters are appended after the existing ones and never replace them. Each
            // call adds another copy, and AllCaps from the attribute stays in the list.
            filters = list.toArray(origin);
        }
        mTextInputEditText.setFilters(filters);
    }

    /**
     * 텍스트필드의 InputType 설정해주는 메소드
     * @param type
     */
    public void setInputType(int type) {
        mTextInputEditText.setInputType(type);
    }

    /**
     * 텍스트필드의 errorText 설정 메소드
     * @param errorText
     */
    public void setErrorText(String errorText) {
        this.mErrorText = errorText;
    }

    /**
     * 텍스트필드의 최대 입력 길이 설정 메소드
     * @param counterLength
     */
    public void setCounterLength(final int counterLength) {
        //최대 입력 길이를 설정한다.
        mTextInputLayout.setCounterMaxLength(counterLength);

        //최대 입력 길이가 0보다 클 경우 에러 출력을 켜고 에디트텍스트 감지가 실행된다.
        if (counterLength > 0) {
            // Each call with a positive length adds another watcher, and watchers from earlier
            // calls keep checking their own lengths. With zero or a negative value, only the
            // counter maximum is set and no error check is added.
            mTextInputLayout.setErrorEnabled(true);
            mTextInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // String length counts UTF-16 units. A length equal to the limit is not an
                    // error, so a limit of 10 accepts 10 characters and flags the 11th.
                    if(editable.toString().length() > counterLength) {
                        //edittext와 textInputLayout에 에러를 발생시킨다.
                        mTextInputEditText.setError(StringUtils.isBlank(mErrorText) ? DEFAULT_ERROR_MSG : mErrorText);
                        mTextInputLayout.setError(!StringUtils.isBlank(mErrorText) ? mErrorText : DEFAULT_ERROR_MSG);
                    } else {
                        //edittext와 textInputLayout에 에러를 끈다.
                        mTextInputEditText.setError(null);
                        mTextInputLayout.setError(null);
                    }
                }
            });
        }
    }

    /**
     * 공통코드 code 값과 display 값으로 set하기 위한 메소드
     * @param strCode
     * @param strDisplay
     */
    public void setCDS(String strCode, String strDisplay) {
        setCDS(new CDS(strCode,strDisplay));
    }

    /**
     * 공통코드 객체값으로 언텍스트필드에 set하기 위한 메소드
     * @param cds
     */
    public void setCDS(CDS cds) {
        // setText clears mCurrentCds, so the object must be assigned after it.
        setText(cds != null ? cds.getDisplay() : "");
        mCurrentCds = cds;
    }

    /**
     * 코드 값과 display 값을 같이 set하기 위한 메소드
     * @param cds
     */
    public void setCDSColon(CDS cds){
        // A code "A1" with display "Box" shows as "A1 : Box". null shows "" and clears the stored
        // object.
        setText(cds != null ? (cds.getCode() + " : " + cds.getDisplay()) : "");
        mCurrentCds = cds;
    }

    /**
     * 해당 textField의 현재 공통코드객체 값을 return하기 위한 메소드
     * @return
     */
    public CDS getCDS() {
        return mCurrentCds;
    }

    /**
     * 텍스트필드 텍스트, 힌트 set하기 위한 메소드
     * @param text
     */
    public void setText(String text) {
        mTextInputEditText.setText(text);
        // Empty text shows the origin hint, otherwise the title. Any stored CDS object is cleared.
        setHint(StringUtils.isBlank(text) ? mOriginHint : mTitle);
        mCurrentCds = null;
    }

    /**
     * 텍스트필드의 텍스트 값을 스트링으로 return하기 위한 메소드
     * @return
     */
    public String getText() {
        // Never returns null. Blank or whitespace-only text comes back as "".
        return StringUtils.isBlank(mTextInputEditText.getText()) ? "" : mTextInputEditText.getText().toString();
    }

    /**
     * 텍스트필드 오리진 힌트 set하기 위한 메소드
     * @param hint String
     */
    public void setOriginHint(String hint) {
        mOriginHint = hint;
        setHint(hint);
    }

    /**
     * 텍스트필드 hint text를 set하기위한 메소드
     * @param hint
     */
    public void setHint(String hint) {
        mTextInputLayout.setHint(hint);
    }

    /**
     * 텍스트필드의 hint text를 return 하기 위한 메소드
     * @return
     */
    public String getHintText(){
        return StringUtils.isBlank(mTextInputLayout.getHint()) ? "" : mTextInputLayout.getHint().toString();
    }

    /**
     * 설정된 title set
     * @param title
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 설정된 title string return
     * @return
     */
    public String getTitle() {
        // A blank title is returned as "", while the field itself may still hold null.
        return StringUtils.isBlank(mTitle) ? "" : mTitle;
    }

    /**
     * 텍스트필드 수정 불가능하게 설정하는 메소드
     * @param readOnlyEnabled
     */
    public void setReadOnly(boolean readOnlyEnabled) {
        if (readOnlyEnabled) {
            // The current type is kept so that turning read-only off restores it. TYPE_CLASS_TEXT
            // is used when no type was stored.
            mLastInputType = mTextInputEditText.getInputType();
            mTextInputEditText.setInputType(InputType.TYPE_NULL);
            mTextInputEditText.setKeyListener(null);
        } else {
            mTextInputEditText.setInputType(mLastInputType != null ? mLastInputType : InputType.TYPE_CLASS_TEXT);
            // mEditKeyListener is protected and stays null unless a subclass sets it. Otherwise the
            // listener from the restored input type is kept.
            if (mEditKeyListener != null) mTextInputEditText.setKeyListener(mEditKeyListener);
        }
        mTextInputEditText.setTextIsSelectable(readOnlyEnabled);
    }

    public boolean isReadOnly() {
        // Follows the selectable flag that setReadOnly sets to match its argument.
        return mTextInputEditText.isTextSelectable();
    }

    /**
     * 텍스트필드 우측 버튼의 mode 설정하기 위한 메소드
     * @param endIconMode
     */
    public void setRightIconMode(int endIconMode) {
        Drawable previousDrawable = mTextInputLayout.getEndIconDrawable();
        mTextInputLayout.setEndIconMode(endIconMode);
        if (endIconMode != TextInputLayout.END_ICON_CLEAR_TEXT) {
            // For modes other than clear-text, the drawable present before the mode change is
            // applied again explicitly.
            if (previousDrawable != null) setRightIconDrawable(previousDrawable);
        }
    }

    /**
     * 텍스트필드 우측 버튼 drawable 설정하기 위한 메소드
     * @param iconDrawable
     */
    public void setRightIconDrawable(Drawable iconDrawable) {
        mTextInputLayout.setEndIconDrawable(iconDrawable);
    }

    /**
     * id로 drawable 설정
     * @param id
     */
    public void setRightIconDrawable(int id) {
        mTextInputLayout.setEndIconDrawable(id);
    }

    /**
     * 우측 버튼의 리스너 설정하는 메소드
     * @param listener
     */
    public void setOnRightIconClickListener(OnClickListener listener) {
        mRightButtonClickListener = listener;
        mTextInputLayout.setEndIconOnClickListener(listener);
    }

    public void setRightIconVisible(boolean visible) {
        mTextInputLayout.setEndIconVisible(visible);
    }

    public void addOnTextChangedListener(TextWatcher listener) {
        mTextInputEditText.addTextChangedListener(listener);
    }

    public void removeTextChangedListener(TextWatcher listener) {
        mTextInputEditText.removeTextChangedListener(listener);
    }

    public void setEndIconVisible(boolean visible) {
        // When the icon is already in the requested state, it is flipped first, so the final call
        // always changes the visibility.
        if(visible == mTextInputLayout.isEndIconVisible()) mTextInputLayout.setEndIconVisible(!visible);
        mTextInputLayout.setEndIconVisible(visible);
    }

    public void setEditEnable(boolean enabled) {
        mTextInputEditText.setEnabled(enabled);
        if (!enabled) {
            // Disabled fields get a transparent background for this company code, and disabled
            // stroke colors for all others.
            if (DefSetting.CD_COMPANY.equals("BLSKOREA")) {
                mTextInputLayout.setBoxBackgroundColor(Color.TRANSPARENT);
            } else {
                mTextInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(getContext(), R.color.sel_textfield_edit_disabled_state_colors));
            }
        } else {
            mTextInputLayout.setBoxBackgroundColor(Color.TRANSPARENT);
            mTextInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(getContext(), R.color.sel_textfield_edit_enabled_state_colors));
        }
    }

    public void setTextEditAlignment(int alignment) {
        mTextInputEditText.setTextAlignment(alignment);
    }

    public void setGravity(int alignment) {
        mTextInputEditText.setGravity(alignment);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is taken before the IME while editing. The cleared focus then makes the focus
        // listener hide the keyboard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFocused()) {
            clearFocus();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public boolean performButtonClick() {
        // performClick returns false when the layout itself has no click listener. In that case
        // the stored right-icon listener runs, receiving this view rather than the icon.
        boolean retVal = mTextInputLayout.performClick();
        if (!retVal && mRightButtonClickListener != null) {
            mRightButtonClickListener.onClick(this);
            return true;
        }
        return retVal;
    }

    public void setTextInputPadding(int left, int top, int right, int bottom) {
        mTextInputEditText.setPadding(left, top, right, bottom);
    }

    public void setTextSize(float size) {
        mTextInputEditText.setTextSize(size);
    }
}
