/*
 * Flat AppCompatButton used beside row views: each constructor calls init, which removes the
 * minimum width and vertical padding, centers text, drops focusability and applies the side
 * button's background.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.ixmenex.R;

public class UsButton extends AppCompatButton {

	public UsButton(Context context) {
		super(context);
		init();
	}

	public UsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UsButton(Context context, AttributeSet attrs, int arg) {
		super(context, attrs, arg);
		init();
	}

	private void init() {
		// Both the TextView minimum and the View minimum are cleared, because either one alone
		// could keep the button wide.
		setMinWidth(0);
		setMinimumWidth(0);
		setGravity(Gravity.CENTER);
		setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
		setFocusable(false);
		setBackgroundResource(R.drawable.abstview_btn);
	}

}
