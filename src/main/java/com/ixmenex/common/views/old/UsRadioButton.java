/*
 * A radio button whose constructors each call an empty init(), so it behaves just like
 * AppCompatRadioButton.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class UsRadioButton extends androidx.appcompat.widget.AppCompatRadioButton  {

	public UsRadioButton(Context context)
	{
		super(context);
		init();
	}

	public UsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UsRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

}
