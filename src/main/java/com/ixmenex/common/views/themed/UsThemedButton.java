/*
 * Button that styles itself in code right after construction. Every constructor ends in the
 * three-argument one, which calls initThemedButton. That method sets padding, a state-dependent
 * background built from DefSetting.APP_THEMED_PALETTE colors, and a palette text color. When the
 * Context is a LoginActivity, the normal background and the text color use fixed hex values
 * instead.
 */
package com.ixmenex.common.views.themed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.utils.DefSetting;

// 테마 설정이 필요한 어플리케이션 버튼용 커스텀 컴포넌트입니다
public class UsThemedButton extends AppCompatButton {
    //region 생성자

    public UsThemedButton(Context context) {
        this(context, null);
    }

    public UsThemedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsThemedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThemedButton();
    }

    //endregion

    private void initThemedButton() {
        // Runs after the superclass constructor, so this uniform padding replaces any padding from
        // XML.
        int padding = getResources().getDimensionPixelSize(R.dimen.small_padding);
        setPadding(padding, padding, padding, padding);

        ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor(DefSetting.APP_THEMED_PALETTE.defaultButtonPressColor));
        // The instanceof test matches only when the Context passed in is the activity itself, not
        // a wrapper around it.
        ColorDrawable defaultDrawable = new ColorDrawable(Color.parseColor(getContext() instanceof LoginActivity ? "#2C3E50" : DefSetting.APP_THEMED_PALETTE.defaultButtonColor));
        ColorDrawable disabledDrawable = new ColorDrawable(Color.parseColor(DefSetting.APP_THEMED_PALETTE.defaultButtonDisabledColor));

        // StateListDrawable uses the first entry whose states all match, so order matters; a minus
        // sign means the state must be absent.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                -android.R.attr.state_pressed,
                android.R.attr.state_focused
        }, defaultDrawable);
        // With the previous entry, this covers every enabled, unpressed state regardless of focus.
        stateListDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                -android.R.attr.state_pressed,
                -android.R.attr.state_focused
        }, defaultDrawable);
        // Reached only when the earlier entries fail; for example, a disabled but selected button
        // stops here and shows the pressed color.
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
        stateListDrawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_pressed
        }, pressedDrawable);
        stateListDrawable.addState(new int[] {
                android.R.attr.state_focused,
                -android.R.attr.state_enabled
        }, disabledDrawable);
        stateListDrawable.addState(new int[] {
                -android.R.attr.state_focused,
                -android.R.attr.state_enabled
        }, disabledDrawable);

        setBackground(stateListDrawable);
        setTextColor(Color.parseColor(getContext() instanceof LoginActivity ? "#ffffff" : DefSetting.APP_THEMED_PALETTE.componentInTextColor));
    }
}
