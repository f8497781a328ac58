/*
 * An image button with zero minimum width, no top or bottom padding, its side padding kept, no
 * focus and a shared button background; every constructor runs that setup after the superclass.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.ixmenex.R;

public class UsImageButton extends AppCompatImageButton {

	public UsImageButton(Context context) {
		super(context);
		init();
	}

	public UsImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UsImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setMinimumWidth(0);
		setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
		setFocusable(false);
		setBackgroundResource(R.drawable.abstview_btn);
	}

}
