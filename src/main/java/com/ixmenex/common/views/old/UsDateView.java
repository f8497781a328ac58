package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;

import com.ixmenex.common.views.newV2.UsDatePicker;

/**
 * 날짜 한 개(또는 From~To)를 보여주고 누르면 달력을 여는 뷰. 동작은 UsDatePicker 와 같다.
 */
public class UsDateView extends UsDatePicker {
    /**
     * From~To 중 어느 날짜인지.
     */
    public enum Type {FROM, TO}

    public UsDateView(Context context) {
        super(context);
    }

    public UsDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
