/*
 * Check box whose button tint is set in code at construction: gray when unchecked, and the
 * palette's checkBoxActivateColor when checked. Each constructor chains into the three-argument
 * one, so the tint is applied however the view is created.
 */
package com.ixmenex.common.views.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixmenex.common.utils.DefSetting;

public class UsThemedCheckBox extends AppCompatCheckBox {
    //region 생성자

    public UsThemedCheckBox(Context context) {
        this(context, null);
    }

    public UsThemedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThemedCheckBox();
    }

    //endregion


    private void initThemedCheckBox() {
        // Entries are matched in order; the palette string must be parseable by Color.parseColor,
        // or view creation throws.
        setButtonTintList(new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked }
        }, new int[] {
                Color.parseColor("#7a7a7a"),
                Color.parseColor(DefSetting.APP_THEMED_PALETTE.checkBoxActivateColor)
        }));
    }
}
