/*
 * Holds theme colors as hex strings. The constructor applies the default palette, so a new
 * instance has every field filled. Calling setDefaultThemedColor later puts back every default
 * value over any changes.
 */
package com.ixmenex.common.model.Common;

/**
 * Theme 색을 설정하기 위한 모델
 */
public class ThemedColorPalette {
    public String topBarColor;
    public String componentInTextColor;
    public String checkBoxActivateColor;
    public String radioButtonCheckedColor;
    public String radioButtonTextColor;
    public String bottomButtonColor;

    public String defaultButtonColor;
    public String defaultButtonPressColor;
    public String defaultButtonDisabledColor;

    public ThemedColorPalette() {
        setDefaultThemedColor();
    }

    /**
     * 기본 Theme Color로 셋팅하기 위한 메소드
     */
    public void setDefaultThemedColor() {
        // The top bar, the default button and the bottom button share one hex value.
        topBarColor = "#FFD400";
        defaultButtonColor = "#FFD400";
        defaultButtonPressColor = "#FDF0B4";
        defaultButtonDisabledColor = "#FCE986";
        componentInTextColor = "#000000";
        // The checkbox and the checked radio button share one accent value.
        checkBoxActivateColor = "#3DB5EA";
        radioButtonCheckedColor = "#3DB5EA";
        radioButtonTextColor = "#FFFFFF";
        bottomButtonColor = "#FFD400";
    }
}
