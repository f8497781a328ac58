/*
 * Inflates a counter text layout and wraps its text view, a reading toggle and two themed buttons.
 * Checking the toggle starts the scanner through ScannerHelper, and unchecking it stops the
 * scanner. The XML attribute can hide the toggle. The text is reset to the value set by
 * setDefaultText whenever clear runs, including at the end of init.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmenex.R;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.themed.UsThemedButton;

public class UsCountTextView extends LinearLayout {

	TextView mTvText;
	ToggleButton mBtnReading;
	UsThemedButton mBtn1;
	UsThemedButton mBtn2;
	
	/**
	 * clear restores this value. It stays empty until setDefaultText changes it.
	 */
	String initialText = "";
	String anyText = "";
	
	public UsCountTextView(Context context) {
		super(context);
		init(null);
	}

	public UsCountTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	/**
	 * Only the selected look of the toggle changes here. The checked state is untouched, so the
	 * scanner is not started or stopped.
	 */
	public void isReading(boolean isTrue) {
		mBtnReading.setSelected(isTrue);
	}

	private void init(AttributeSet attr) {
		inflate(getContext(), R.layout.us_counter_text_view, this);

		mBtnReading = findViewById(R.id.readingBtn);
		mBtnReading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ScannerHelper.Start();
				} else {
					ScannerHelper.Stop();
				}
			}
		});

		mTvText = findViewById(R.id.tv_text);
		mBtn1 = findViewById(R.id.btn1);
		mBtn2 = findViewById(R.id.btn2);

		if (attr != null) {
			TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.UsCountTextView);
			int count = array.getIndexCount();

			for (int i = 0; i < count; i++) {
				int id = array.getIndex(i);
				// The case is a position in R.styleable.UsCountTextView.
				switch (id) {
					case R.styleable.UsCountTextView_count_use_read_button:
						useReadButton(array.getBoolean(id, false));
						break;
				}
			}
			array.recycle();
		}

		// initialText is still empty at this point, so the text starts blank.
		clear();
	}

	/**
	 * The size is in pixels, not sp.
	 */
	public void setTextSize(int size) {
		mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTextBold() {
		mTvText.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * Hides or shows both the toggle and its parent container, so the space it sits in goes away
	 * too. setToggleButtonVisible changes only the toggle.
	 */
	public void useReadButton(boolean use) {
		mBtnReading.setVisibility(use ? View.VISIBLE : View.GONE);
		((View) mBtnReading.getParent()).setVisibility(use ? View.VISIBLE : View.GONE);
	}
	
	public void setAnyText(String text) {
		anyText = text;
		mTvText.setText(text);
	}
	
	public void setText(String text) {
		mTvText.setText(text);
	}
	
	/**
	 * Sets the text and also makes it what clear will restore.
	 */
	public void setDefaultText(String text) {
		initialText = text;
		setText(text);
	}

	private void setIntText(TextView tv, int i) {
		tv.setText(String.valueOf(i));
	}

	public void clear() {
		setText(initialText);
	}

	public void setBtn1Text(String text) {
		mBtn1.setText(text);
	}

	public void setBtn2Text(String text) {
		mBtn2.setText(text);
	}

	public void setOnBtn1ClickListener(OnClickListener listener) {
		mBtn1.setOnClickListener(listener);
	}

	public void setOnBtn2ClickListener(OnClickListener listener) {
		mBtn2.setOnClickListener(listener);
	}

	/**
	 * Hides both buttons, while useBtn1 and useBtn2 control them one at a time.
	 */
	public void disableButton() {
		mBtn1.setVisibility(View.GONE);
		mBtn2.setVisibility(View.GONE);
	}
	
	public void useBtn1(boolean isUse) {
		mBtn1.setVisibility(isUse ? View.VISIBLE : View.GONE);
	}

	public void useBtn2(boolean isUse) {
		mBtn2.setVisibility(isUse ? View.VISIBLE : View.GONE);
	}

	public void setBtn1Enable(boolean isEnable) {
		mBtn1.setEnabled(isEnable);
	}

	public void setBtn2Enable(boolean isEnable) {
		mBtn2.setEnabled(isEnable);
	}

	public void setToggleButtonVisible(boolean visible) {
		mBtnReading.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
